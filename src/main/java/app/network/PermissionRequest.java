package app.network;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.filelist.FileAdapter;
import app.filelist.FileViewHolder;
import app.files.DownloadableFile;
import app.host.FileListHost;

/**
 * A save of one file row to the public Downloads folder, prepared on a tap of the download button.
 * It runs at once, or from the screen's permission answer (proceed) when storage permission had to
 * be asked first. Kind 2 is the download; it is the only kind the file list builds.
 */
public final class PermissionRequest {
    public final FileAdapter adapter;
    public final DownloadableFile file;
    public final FileViewHolder holder;
    public final int kind;

    public PermissionRequest(FileAdapter adapter, DownloadableFile file, FileViewHolder holder, int kind) {
        this.adapter = adapter;
        this.file = file;
        this.holder = holder;
        this.kind = kind;
    }

    /**
     * Queues the download through DownloadManager under the name the host gives the file.
     */
    public final long execute() {
        FileListHost host = adapter.host;
        FragmentActivity activity = host.getActivity();
        if (activity == null) {
            return -1L;
        }
        String name = host.getFilePath(file, holder.getBindingAdapterPosition());
        if (TextUtils.isEmpty(name)) {
            name = file.fileName;
        }
        return file.upload(activity, file.getUrl(), name);
    }

    /**
     * Called by the screen once the permission request is answered.
     */
    public final void proceed() {
        execute();
    }
}
