package com.jaltetec.didgah.common.configuration;

import java.io.Serializable;

/**
 * A priority of letters and drafts. Items carry only the id; the configuration has the title and
 * the colour ("#RRGGBB").
 */
public class Priority implements Serializable {

    public int id;
    public String title;
    public String color;

    public Priority() {
    }

    public Priority(int id) {
        this.id = id;
    }

    /**
     * Two priorities are the same when their ids match.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof Priority && ((Priority) other).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return title;
    }
}
