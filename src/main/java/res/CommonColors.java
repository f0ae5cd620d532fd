package res;

/**
 * Resource ids, pointing at the app's R.
 */
public final class CommonColors {

    public static final int colorOnSurface = com.jaltetec.didgah.correspondence.R.attr.colorOnSurface;
}
