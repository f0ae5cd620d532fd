package util;

/**
 * What a file is to the letter or draft it is uploaded for; the id goes to the server with the
 * upload.
 */
public interface FileType {
    int getFileTypeId();
}
