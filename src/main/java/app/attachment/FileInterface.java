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
 * Base of every screen's file-list host. The screens name their answers differently (letter,
 * draft, trace, forward and message screens), so each question of FileListHost asks all of its
 * names here: a screen overrides the one it uses and the others keep their defaults.
 */
public abstract class FileInterface implements FileListHost {

    // region Activity

    @Override
    public FragmentActivity getActivity() {
        return getHostActivity();
    }

    public FragmentActivity getHostActivity() {
        return null;
    }

    // endregion

    // region Viewing

    @Override
    public boolean canViewAttachment() {
        return showAttachment() || canShowAttachment();
    }

    public boolean showAttachment() {
        return false;
    }

    public boolean canShowAttachment() {
        return false;
    }

    @Override
    public boolean canViewBodyFile() {
        return showBodyFile() || canShowBodyFile() || canShowBody();
    }

    public boolean showBodyFile() {
        return false;
    }

    public boolean canShowBodyFile() {
        return false;
    }

    public boolean canShowBody() {
        return false;
    }

    // endregion

    // region Saving

    @Override
    public boolean canDownloadAttachment(boolean check) {
        return canSaveAttachment(check) || canSaveOrShareAttachment(check) || saveOrShareAttachment(check);
    }

    public boolean canSaveAttachment(boolean check) {
        return false;
    }

    public boolean canSaveOrShareAttachment(boolean check) {
        return false;
    }

    public boolean saveOrShareAttachment(boolean check) {
        return false;
    }

    @Override
    public boolean canDownloadBodyFile(boolean check) {
        return canSaveBody(check) || canSaveOrShareBodyFile(check);
    }

    public boolean canSaveBody(boolean check) {
        return false;
    }

    public boolean canSaveOrShareBodyFile(boolean check) {
        return false;
    }

    @Override
    public Configuration.AccessResult getAccessResult() {
        Configuration.AccessResult accessResult = getSaveOrShareBodyAccess();
        return accessResult != null ? accessResult : getBodyAccess();
    }

    public Configuration.AccessResult getSaveOrShareBodyAccess() {
        return null;
    }

    public Configuration.AccessResult getBodyAccess() {
        return null;
    }

    /**
     * The command of saving or sharing a body file; null where the screen has none.
     */
    public Command getBodyFileCommand() {
        Command command = getSaveOrShareBodyCommand();
        return command != null ? command : getSaveBodyCommand();
    }

    public Command getSaveOrShareBodyCommand() {
        return null;
    }

    public Command getSaveBodyCommand() {
        return null;
    }

    @Override
    public void requestStoragePermission(PermissionRequest request) {
        setPermissionRequest(request);
    }

    public void setPermissionRequest(PermissionRequest request) {
    }

    // endregion

    // region Names

    @Override
    public String getFilePath(DownloadableFile file, int position) {
        return getFileName(file, position);
    }

    public String getFileName(DownloadableFile file, int position) {
        return getNodeName(file, position);
    }

    public String getNodeName(DownloadableFile file, int position) {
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
        onFileError(exception);
    }

    public void onFileError(ServiceException exception) {
        onException(exception);
    }

    public void onException(ServiceException exception) {
        handleException(exception);
    }

    public void handleException(ServiceException exception) {
        onExceptionOccurred(exception);
    }

    public void onExceptionOccurred(ServiceException exception) {
    }

    @Override
    public void onFileAdded() {
        onFilesChanged();
    }

    @Override
    public void onFilesChanged() {
        refreshAttachments();
    }

    public void refreshAttachments() {
        onFileUpdated();
    }

    public void onFileUpdated() {
    }

    @Override
    public void onFileRemoved() {
        checkEmptyAttachments();
    }

    public void checkEmptyAttachments() {
        onFileListEmpty();
    }

    public void onFileListEmpty() {
    }

    @Override
    public boolean shouldDeleteFromServer(DownloadableFile file) {
        return false;
    }

    // endregion
}
