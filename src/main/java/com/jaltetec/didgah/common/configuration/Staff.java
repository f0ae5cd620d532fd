package com.jaltetec.didgah.common.configuration;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One staff (post) of the signed-in user, as the configuration lists them.
 */
public class Staff implements Serializable {

    public String encId;
    public String title;
    public boolean isDefaultStaff;

    /**
     * Two staffs are the same when their ids match.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Staff)) {
            return false;
        }
        return TextUtils.equals(encId, ((Staff) other).encId);
    }

    @Override
    public int hashCode() {
        return encId == null ? 0 : encId.hashCode();
    }

    @Override
    public String toString() {
        return title;
    }
}
