/*
 * The file kinds that DownloadableFile.create and exchange map to concrete subclasses.
 */
package app.files;

public enum FileKind {

    BODY_FILE,
    ATTACHMENT,
    ATTACHMENT_REMOVABLE,
    BODY_FILE_REMOVABLE,
    ATTACHMENT_UPLOADABLE
}
