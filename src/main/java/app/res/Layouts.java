package app.res;

/**
 * Resource ids, pointing at the app's R.
 */
public final class Layouts {
    public static final int didgah_file_list_item_file = com.jaltetec.didgah.correspondence.R.layout.didgah_file_list_item_file;
}
