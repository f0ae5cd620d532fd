/*
 * Holds layout resource ids from the app's R, each copying the R field of the same name; the id is
 * inflated through a LayoutInflater, and a renamed layout file must be renamed here too.
 */
package res;

/**
 * Resource ids, pointing at the app's R.
 */
public final class CommonLayouts {

    public static final int activity_didgah_help = com.jaltetec.didgah.correspondence.R.layout.activity_didgah_help;
    public static final int fragment_didgah_help = com.jaltetec.didgah.correspondence.R.layout.fragment_didgah_help;
    public static final int navigation_drawer_header = com.jaltetec.didgah.correspondence.R.layout.navigation_drawer_header;
    public static final int navigation_view = com.jaltetec.didgah.correspondence.R.layout.navigation_view;
    public static final int sliding_pane_divider_view = com.jaltetec.didgah.correspondence.R.layout.sliding_pane_divider_view;
}
