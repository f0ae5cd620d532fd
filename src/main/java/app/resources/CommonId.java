/*
 * Holds the view ids of the release header row, copied from the correspondence app's R.id. They
 * point at the new-version notice, release date and version number text views, and their prefix
 * matches list_item_release_header in CommonLayout.
 */
package app.resources;

/**
 * Resource ids, pointing at the app's R.
 */
public final class CommonId {

    public static final int list_item_release_header__text_view_new_version_available = com.jaltetec.didgah.correspondence.R.id.list_item_release_header__text_view_new_version_available;
    public static final int list_item_release_header__text_view_release_date = com.jaltetec.didgah.correspondence.R.id.list_item_release_header__text_view_release_date;
    public static final int list_item_release_header__text_view_version_number = com.jaltetec.didgah.correspondence.R.id.list_item_release_header__text_view_version_number;
}
