package app.file;

import errors.ErrorListener;

import java.util.ArrayList;

/**
 * Receives the files of a letter or draft, split into body files and attachments, or the error
 * that stopped loading them. kind tells the screens' callbacks apart.
 */
public abstract class FileListListener implements ErrorListener {

    public final int kind;

    public FileListListener(int kind) {
        this.kind = kind;
    }

    public abstract void onFilesLoaded(ArrayList bodyFiles, ArrayList attachments);
}
