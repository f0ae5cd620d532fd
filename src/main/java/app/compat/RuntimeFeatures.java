package app.compat;

import java.util.Collections;

public abstract class RuntimeFeatures {

    public static final int NONE;

    static {
        // NONE is always zero; the empty iterator fetched next is discarded.
        NONE = 0;
        Collections.emptyIterator();
        // Probes whether the runtime knows about records; the outcome is not kept.
        try {
            Class.class.getMethod("isRecord");
        } catch (NoSuchMethodException ignored) {
        }
    }
}
