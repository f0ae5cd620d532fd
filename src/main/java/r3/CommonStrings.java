/*
 * String ids for the onboarding header and for the editor's messages about content sent, content
 * not sent, and the editor being unavailable. Each one is copied from the correspondence app's
 * R.string.
 */
package r3;

/**
 * Resource ids, pointing at the app's R.
 */
public final class CommonStrings {

    public static final int fragment_on_boarding__header = com.jaltetec.didgah.correspondence.R.string.fragment_on_boarding__header;
    public static final int fragment_ckeditor_content_not_sent = com.jaltetec.didgah.correspondence.R.string.fragment_ckeditor_content_not_sent;
    public static final int fragment_ckeditor_content_sent = com.jaltetec.didgah.correspondence.R.string.fragment_ckeditor_content_sent;
    public static final int fragment_ckeditor_error_ck_not_available = com.jaltetec.didgah.correspondence.R.string.fragment_ckeditor_error_ck_not_available;
}
