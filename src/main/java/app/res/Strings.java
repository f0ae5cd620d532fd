/*
 * Holds string ids for the attachment and body file download dialogs and their errors, each copied
 * from the same-named field of the correspondence app's R.string.
 */
package app.res;

/**
 * Resource ids, pointing at the app's R.
 */
public final class Strings {
    /**
     * The dialog_download_ titles belong to two dialogs, with a separate _open title for the body
     * file.
     */
    public static final int dialog_download_attachment__title = com.jaltetec.didgah.correspondence.R.string.dialog_download_attachment__title;
    public static final int dialog_download_body_file__title = com.jaltetec.didgah.correspondence.R.string.dialog_download_body_file__title;
    public static final int dialog_download_body_file__title_open = com.jaltetec.didgah.correspondence.R.string.dialog_download_body_file__title_open;
    /**
     * The error ids split by cause: access denied for attachments and for body files, a file issue
     * from the server for attachments, no fitting app installed, and a file that cannot be opened.
     */
    public static final int error__view_attachment_access_denied = com.jaltetec.didgah.correspondence.R.string.error__view_attachment_access_denied;
    public static final int error__view_attachment_file_has_issue_from_server = com.jaltetec.didgah.correspondence.R.string.error__view_attachment_file_has_issue_from_server;
    public static final int error__view_body_file_access_denied = com.jaltetec.didgah.correspondence.R.string.error__view_body_file_access_denied;
    public static final int file_appropriate_app_not_installed = com.jaltetec.didgah.correspondence.R.string.file_appropriate_app_not_installed;
    public static final int file_cannot_open = com.jaltetec.didgah.correspondence.R.string.file_cannot_open;
}
