package com.jaltetec.didgah.common.configuration;

import java.io.Serializable;

/**
 * A group of staffs that can be chosen as one recipient.
 */
public class StaffGroup implements Serializable {

    public String encId;
    public String title;
}
