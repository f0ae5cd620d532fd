/*
 * Holds drawable ids from the app's R, each copying the R field of the same name; the drawable
 * itself is loaded through a context, which picks the variant for the device's density and theme.
 */
package res;

/**
 * Resource ids, pointing at the app's R.
 */
public final class Drawables {

    public static final int background_navigation_drawer_header = com.jaltetec.didgah.correspondence.R.drawable.background_navigation_drawer_header;
    public static final int ic_arrow_down = com.jaltetec.didgah.correspondence.R.drawable.ic_arrow_down;
    public static final int ic_arrow_up = com.jaltetec.didgah.correspondence.R.drawable.ic_arrow_up;
    public static final int ic_page_close = com.jaltetec.didgah.correspondence.R.drawable.ic_page_close;
    public static final int ic_back = com.jaltetec.didgah.correspondence.R.drawable.ic_back;
}
