/*
 * Holds layout ids from the app's R, each copying the R field of the same name; the id is inflated
 * through setContentView or a LayoutInflater, and a renamed layout file must be renamed here too.
 */
package res;

/**
 * Resource ids, pointing at the app's R.
 */
public final class Layouts {

    public static final int activity_voice_recorder = com.jaltetec.didgah.correspondence.R.layout.activity_voice_recorder;
    public static final int expandable_textview = com.jaltetec.didgah.correspondence.R.layout.expandable_textview;
    public static final int activity_image_viewer = com.jaltetec.didgah.correspondence.R.layout.activity_image_viewer;
    public static final int activity_pdf_viewer = com.jaltetec.didgah.correspondence.R.layout.activity_pdf_viewer;
    public static final int fragment_pdf_viewer = com.jaltetec.didgah.correspondence.R.layout.fragment_pdf_viewer;
}
