package app.filecallback;

import app.attachment.FileInterface;
import app.files.DownloadableFile;

/**
 * File-list host of an editable form: on top of the shared FileInterface, a form says which of
 * its files the user may remove, and a removable file is also removed on the server.
 */
public abstract class BaseFileCallbackInterface extends FileInterface {

    public boolean canRemoveFile(DownloadableFile file) {
        return false;
    }

    @Override
    public boolean shouldDeleteFromServer(DownloadableFile file) {
        return canRemoveFile(file);
    }
}
