package com.jaltetec.didgah.common.configuration;

import java.io.Serializable;
import java.util.List;

/**
 * File extensions the server accepts for uploads; an empty valid list accepts every extension
 * that is not invalid.
 */
public class FileTypeValidationInfo implements Serializable {

    public List<String> validFileTypes;
    public List<String> invalidFileTypes;
}
