package compat;

import java.util.WeakHashMap;

/**
 * Views seen by the elevation helpers, held weakly.
 */
public final class ViewRegistry {

    public static WeakHashMap views = new WeakHashMap();

    private ViewRegistry() {
    }
}
