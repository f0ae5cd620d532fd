/*
 * Holds theme attribute ids from the app's R; an attribute id names no value itself and is
 * resolved through the current theme.
 */
package res;

/**
 * Resource ids, pointing at the app's R.
 */
public final class Attrs {

    public static final int colorAccent = com.jaltetec.didgah.correspondence.R.attr.colorAccent;
    public static final int colorPrimary = com.jaltetec.didgah.correspondence.R.attr.colorPrimary;
    public static final int colorPrimaryDark = com.jaltetec.didgah.correspondence.R.attr.colorPrimaryDark;
}
