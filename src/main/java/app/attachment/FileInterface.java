package app.attachment;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.common.configuration.Command;
import com.jaltetec.didgah.common.configuration.Configuration;

import app.error.ServiceException;
import app.files.DownloadableFile;
import app.host.FileListHost;
import app.network.PermissionRequest;

/**
 * Base of every screen's file-list host (letter, draft, trace, forward and message screens): each
 * question of FileListHost has a default answer here, and a screen overrides the ones it uses.
 */
public abstract class FileInterface implements FileListHost {

    // region Activity

    @Override
    public FragmentActivity getActivity() {
        return null;
    }

    // endregion

    // region Viewing

    @Override
    public boolean canViewAttachment() {
        return false;
    }

    @Override
    public boolean canViewBodyFile() {
        return false;
    }

    // endregion

    // region Saving

    @Override
    public boolean canDownloadAttachment(boolean check) {
        return false;
    }

    @Override
    public boolean canDownloadBodyFile(boolean check) {
        return false;
    }

    @Override
    public Configuration.AccessResult getAccessResult() {
        return null;
    }

    /**
     * The command of saving or sharing a body file; null where the screen has none.
     */
    public Command getBodyFileCommand() {
        return null;
    }

    @Override
    public void requestStoragePermission(PermissionRequest request) {
    }

    // endregion

    // region Names

    @Override
    public String getFilePath(DownloadableFile file, int position) {
        return file.fileName;
    }

    // endregion

    // region Events

    @Override
    public void onOpenFile() {
        logBodyFileDownload(getActivity());
    }

    /**
     * Screens that log the download of a body file send the log request here.
     */
    public void logBodyFileDownload(Context context) {
    }

    @Override
    public void onError(ServiceException exception) {
    }

    /**
     * A file was added through the list; screens that only refresh on any change leave this to
     * onFilesChanged.
     */
    @Override
    public void onFileAdded() {
        onFilesChanged();
    }

    @Override
    public void onFilesChanged() {
    }

    @Override
    public void onFileRemoved() {
    }

    @Override
    public boolean shouldDeleteFromServer(DownloadableFile file) {
        return false;
    }

    // endregion
}
