package app.host;

import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.common.configuration.Configuration;

import app.error.ServiceException;
import app.files.DownloadableFile;
import app.network.PermissionRequest;

/**
 * The screen that shows a file list (FileRecyclerView / FileAdapter): it answers the access
 * questions of the list and hears about its changes and errors.
 */
public interface FileListHost {

    FragmentActivity getActivity();

    boolean canViewAttachment();

    boolean canViewBodyFile();

    /**
     * With check false only the stored access is read (to enable the button); with true the
     * activity's access check runs (on a tap).
     */
    boolean canDownloadAttachment(boolean check);

    boolean canDownloadBodyFile(boolean check);

    /**
     * The name the file is opened or saved under; position is its row.
     */
    String getFilePath(DownloadableFile file, int position);

    /**
     * The save-or-share access handed to the viewer of a body file.
     */
    Configuration.AccessResult getAccessResult();

    void onOpenFile();

    void onError(ServiceException exception);

    void onFileAdded();

    void onFileRemoved();

    void onFilesChanged();

    boolean shouldDeleteFromServer(DownloadableFile file);

    void requestStoragePermission(PermissionRequest request);
}
