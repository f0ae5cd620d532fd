/*
 * Holds string ids copied from the same-named fields of the correspondence app's R.string. This
 * class and app.res.CommonStrings share a simple name in different packages, so the import decides
 * which set a caller gets.
 */
package app.resources;

/**
 * Resource ids, pointing at the app's R.
 */
public final class CommonStrings {

    /**
     * The first three serve the changes history list and its release header. The rest are settings
     * messages and the share-log preference title.
     */
    public static final int fragment_changes_history__empty_title = com.jaltetec.didgah.correspondence.R.string.fragment_changes_history__empty_title;
    public static final int list_item_release_header__release_date_title = com.jaltetec.didgah.correspondence.R.string.list_item_release_header__release_date_title;
    public static final int list_item_release_header__version_number_title = com.jaltetec.didgah.correspondence.R.string.list_item_release_header__version_number_title;
    public static final int activity_settings__message_no_log_file = com.jaltetec.didgah.correspondence.R.string.activity_settings__message_no_log_file;
    public static final int activity_settings__message_share_error = com.jaltetec.didgah.correspondence.R.string.activity_settings__message_share_error;
    public static final int activity_settings__message_create_zip_error = com.jaltetec.didgah.correspondence.R.string.activity_settings__message_create_zip_error;
    public static final int preference__share_log_title = com.jaltetec.didgah.correspondence.R.string.preference__share_log_title;
}
