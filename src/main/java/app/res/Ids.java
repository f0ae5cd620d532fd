/*
 * Holds view ids copied from the correspondence app's R.id: two image views (download and type)
 * and two text views (name and size). Their prefix matches the didgah_file_list_item_file layout
 * held in Layouts.
 */
package app.res;

/**
 * Resource ids, pointing at the app's R.
 */
public final class Ids {
    public static final int didgah_file_list_item_file__image_view_download = com.jaltetec.didgah.correspondence.R.id.didgah_file_list_item_file__image_view_download;
    public static final int didgah_file_list_item_file__image_view_type = com.jaltetec.didgah.correspondence.R.id.didgah_file_list_item_file__image_view_type;
    public static final int didgah_file_list_item_file__text_view_name = com.jaltetec.didgah.correspondence.R.id.didgah_file_list_item_file__text_view_name;
    public static final int didgah_file_list_item_file__text_view_size = com.jaltetec.didgah.correspondence.R.id.didgah_file_list_item_file__text_view_size;
}
