package app.res;

/**
 * Resource ids, pointing at the app's R.
 */
public final class Attributes {
    public static final int colorAccent = com.jaltetec.didgah.correspondence.R.attr.colorAccent;
    public static final int colorOnSurface = com.jaltetec.didgah.correspondence.R.attr.colorOnSurface;
}
