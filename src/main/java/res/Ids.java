/*
 * Holds view and menu item ids from the app's R, each field taking the value of the R field with
 * the same name. An id name maps to one int in the whole app, so two layouts that declare the same
 * name share that int, and a lookup returns the view of whichever tree it is run on. Renaming an
 * id in a layout or menu means renaming its line here as well.
 */
package res;

/**
 * Resource ids, pointing at the app's R.
 */
public final class Ids {

    public static final int activity_voice_recorder__frame_layout_container = com.jaltetec.didgah.correspondence.R.id.activity_voice_recorder__frame_layout_container;
    public static final int expand_collapse = com.jaltetec.didgah.correspondence.R.id.expand_collapse;
    public static final int expandable_text = com.jaltetec.didgah.correspondence.R.id.expandable_text;
    /**
     * The same R.id.toolbar as CommonIds.toolbar, so comparing or looking up with either gives the
     * same result.
     */
    public static final int toolbar = com.jaltetec.didgah.correspondence.R.id.toolbar;
    public static final int activity_image_viewer__image_view = com.jaltetec.didgah.correspondence.R.id.activity_image_viewer__image_view;
    public static final int activity_image_viewer__progress_bar = com.jaltetec.didgah.correspondence.R.id.activity_image_viewer__progress_bar;
    public static final int activity_image_viewer__text_view = com.jaltetec.didgah.correspondence.R.id.activity_image_viewer__text_view;
    public static final int activity_image_viewer__watermark_view = com.jaltetec.didgah.correspondence.R.id.activity_image_viewer__watermark_view;
    public static final int activity_pdf_viewer__container = com.jaltetec.didgah.correspondence.R.id.activity_pdf_viewer__container;
    public static final int fragment_pdf_viewer__container = com.jaltetec.didgah.correspondence.R.id.fragment_pdf_viewer__container;
    public static final int fragment_pdf_viewer__divider = com.jaltetec.didgah.correspondence.R.id.fragment_pdf_viewer__divider;
    public static final int fragment_pdf_viewer__pdf_view_pager = com.jaltetec.didgah.correspondence.R.id.fragment_pdf_viewer__pdf_view_pager;
    public static final int fragment_pdf_viewer__progressBar = com.jaltetec.didgah.correspondence.R.id.fragment_pdf_viewer__progressBar;
    public static final int fragment_pdf_viewer__slider = com.jaltetec.didgah.correspondence.R.id.fragment_pdf_viewer__slider;
    public static final int fragment_pdf_viewer__watermark_view = com.jaltetec.didgah.correspondence.R.id.fragment_pdf_viewer__watermark_view;
    /**
     * These two come from R.id like the rest; an id declared in a menu resource is what a selected
     * item's getItemId returns.
     */
    public static final int menu_activity_pdf_viewer__edit_pdf_file = com.jaltetec.didgah.correspondence.R.id.menu_activity_pdf_viewer__edit_pdf_file;
    public static final int menu_activity_pdf_viewer__item_download_pdf_file = com.jaltetec.didgah.correspondence.R.id.menu_activity_pdf_viewer__item_download_pdf_file;
}
