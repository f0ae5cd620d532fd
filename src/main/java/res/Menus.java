package res;

/**
 * Resource ids, pointing at the app's R.
 */
public final class Menus {
    public static final int activity_pdf_viewer = com.jaltetec.didgah.correspondence.R.menu.activity_pdf_viewer;
}
