/*
 * Holds string ids copied from the correspondence app's R.string: the upload attachment dialog's
 * title and network error, and the file size texts.
 */
package app.resources;

/**
 * Resource ids, pointing at the app's R.
 */
public final class Strings {
    public static final int dialog_upload_attachment__network_error = com.jaltetec.didgah.correspondence.R.string.dialog_upload_attachment__network_error;
    public static final int dialog_upload_attachment__title = com.jaltetec.didgah.correspondence.R.string.dialog_upload_attachment__title;
    /**
     * The file size ids run from byte through KB, MB and GB, plus file_size_calculating.
     */
    public static final int file_size_byte = com.jaltetec.didgah.correspondence.R.string.file_size_byte;
    public static final int file_size_calculating = com.jaltetec.didgah.correspondence.R.string.file_size_calculating;
    public static final int file_size_gb = com.jaltetec.didgah.correspondence.R.string.file_size_gb;
    public static final int file_size_kb = com.jaltetec.didgah.correspondence.R.string.file_size_kb;
    public static final int file_size_mb = com.jaltetec.didgah.correspondence.R.string.file_size_mb;
}
