/*
 * Holds view and menu item ids from the app's R, each field copying the R field of the same name.
 * An id name maps to one int across the app, so a lookup finds something only in a view tree or
 * menu that declares that id.
 */
package res;

/**
 * Resource ids, pointing at the app's R.
 */
public final class CommonIds {

    public static final int activity_didgah_help__fragment = com.jaltetec.didgah.correspondence.R.id.activity_didgah_help__fragment;
    public static final int fragment_didgah_help__menu_item_home = com.jaltetec.didgah.correspondence.R.id.fragment_didgah_help__menu_item_home;
    public static final int fragment_didgah_help__menu_item_refresh = com.jaltetec.didgah.correspondence.R.id.fragment_didgah_help__menu_item_refresh;
    public static final int fragment_didgah_help__progress_bar = com.jaltetec.didgah.correspondence.R.id.fragment_didgah_help__progress_bar;
    public static final int fragment_didgah_help__web_view = com.jaltetec.didgah.correspondence.R.id.fragment_didgah_help__web_view;
    public static final int navigation_view_container = com.jaltetec.didgah.correspondence.R.id.navigation_view_container;
    public static final int navigation_view_divider = com.jaltetec.didgah.correspondence.R.id.navigation_view_divider;
    /**
     * The same R.id.toolbar as Ids.toolbar, so either constant finds the same view.
     */
    public static final int toolbar = com.jaltetec.didgah.correspondence.R.id.toolbar;
}
