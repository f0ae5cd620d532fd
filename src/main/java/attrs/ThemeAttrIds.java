package attrs;

/**
 * Resource ids, pointing at the app's R.
 */
public final class ThemeAttrIds {
    public static final int colorAccent = com.jaltetec.didgah.correspondence.R.attr.colorAccent;
}
