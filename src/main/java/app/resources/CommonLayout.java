package app.resources;

/**
 * Resource ids, pointing at the app's R.
 */
public final class CommonLayout {

    public static final int list_item_release = com.jaltetec.didgah.correspondence.R.layout.list_item_release;
    public static final int list_item_release_header = com.jaltetec.didgah.correspondence.R.layout.list_item_release_header;
}
