/*
 * Turns taps on a file row into one of three operations: opening the file through FileCallback,
 * downloading it after a storage permission check, or removing it either from the local list or
 * through a server request. The constructor that takes a file builds the remove action. Each
 * branch asks the adapter's host for permissions, the activity or the removal mode.
 */
package app.filelist;

import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.correspondence.click.DraftOperationTask;
import app.error.ServiceException;
import app.files.AttachmentFile;
import app.files.BodyFile;
import app.files.DownloadableFile;
import app.files.RemovableAttachment;
import app.files.RemovableBodyFile;
import app.files.SmartFile;
import app.host.FileListHost;
import app.network.DialogStyle;
import app.network.PermissionRequest;
import app.res.Strings;
import app.util.FileInfo;


import java.util.List;

/**
 * Handles taps on one file row. action selects the behavior, and the file is looked up from
 * holder.getBindingAdapterPosition() at click time rather than captured when the row was bound.
 */
public final class FileItemClickListener implements View.OnClickListener {
    // 0: open the file, 1: download it, otherwise: the remove button
    public final int action;
    public final FileAdapter adapter;
    public final FileViewHolder holder;
    
    public FileItemClickListener(final FileAdapter adapter, final FileViewHolder holder, final int action) {
        this.action = action;
        this.adapter = adapter;
        this.holder = holder;
    }
    
    @Override
    public final void onClick(final View view) {
        switch (this.action) {
            case 0: {
                final FileListHost host = this.adapter.host;
                if (host.getActivity() == null) {
                    return;
                }
                final DownloadableFile file = (DownloadableFile) this.adapter.files.get(this.holder.getBindingAdapterPosition());
                final boolean isSmartFile = file instanceof SmartFile;
                // Proceeds only for a smart file, an attachment the host lets the user view, or a
                // body file the host lets the user view; an AttachmentFile with canViewAttachment
                // false returns here with no feedback.
                if ((!isSmartFile && (!(file instanceof AttachmentFile) || !host.canViewAttachment())) && (!(file instanceof BodyFile) || !host.canViewBodyFile())) {
                    return;
                }
                // Smart files skip this guid check. Any other file whose guid equals the constant
                // gets an access-denied toast worded for attachments or body files.
                if (!isSmartFile && TextUtils.equals(file.guid, "00000000-0000-0000-0000-000000000000")) {
                    Toast.makeText(host.getActivity(), file instanceof AttachmentFile ? Strings.error__view_attachment_access_denied : Strings.error__view_body_file_access_denied, Toast.LENGTH_LONG).show();
                    return;
                }
                // A file with no name and an age of 0 is treated as a faulty server entry and is
                // not opened.
                if (file.fileName == null && file.age == 0L) {
                    Toast.makeText(host.getActivity(), Strings.error__view_attachment_file_has_issue_from_server, Toast.LENGTH_LONG).show();
                    return;
                }
                // The callback receives the current position, which FileCallback.onFileReady later passes to
                // host.getFilePath.
                file.open(host.getActivity().getApplication(), new FileCallback(this.adapter, file, this.holder.getBindingAdapterPosition()), file.getUrl());
                return;
            }
            case 1: {
                final DownloadableFile file = (DownloadableFile) this.adapter.files.get(this.holder.getBindingAdapterPosition());
                final FileListHost host = this.adapter.host;
                if (host.getActivity() == null) {
                    return;
                }
                // Files that are neither attachments nor body files, or that the host refuses with
                // the argument true, do nothing.
                if ((file instanceof AttachmentFile && host.canDownloadAttachment(true)) || (file instanceof BodyFile && host.canDownloadBodyFile(true))) {
                    final PermissionRequest permissionRequest = new PermissionRequest(this.adapter, file, this.holder, 2);
                    // Before Android 10 writing to shared storage needs the permission
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(host.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        // When the permission is missing, the PermissionRequest goes to the host
                        // instead of running, so the download waits on the host's permission flow.
                        host.requestStoragePermission(permissionRequest);
                        return;
                    }
                    permissionRequest.execute();
                }
                return;
            }
            default: {
                final DownloadableFile file = (DownloadableFile) this.adapter.files.get(this.holder.getBindingAdapterPosition());
                // Chooses between a server-side delete through DraftOperationTask and removing the
                // row from the local list only.
                if (this.adapter.host.shouldDeleteFromServer(file)) {
                    final FragmentActivity activity = this.adapter.host.getActivity();
                    final FileCallback fileCallback = new FileCallback(this.adapter, file, this.holder.getBindingAdapterPosition());
                    String fileId;
                    // Removable attachments and body files carry encId directly, smart files take
                    // it from their FileInfo, and any other type gets no id.
                    if (file instanceof RemovableAttachment || file instanceof RemovableBodyFile) {
                        fileId = file.encId;
                    }
                    else if (file instanceof SmartFile) {
                        final FileInfo info = ((SmartFile) file).file;
                        String encId;
                        if (info != null) {
                            encId = info.encId;
                            if (encId == null) {
                                encId = null;
                            }
                        }
                        else {
                            encId = null;
                        }
                        fileId = encId;
                    }
                    else {
                        fileId = null;
                    }
                    // A missing or empty id goes through the callback's error path, which
                    // dismisses the progress dialog and calls host.onError, and no request is
                    // sent.
                    if (TextUtils.isEmpty(fileId)) {
                        fileCallback.onExceptionOccurred(1, new ServiceException("Invalid File", -1));
                        return;
                    }
                    new DraftOperationTask(activity, DialogStyle.DISMISS_AUTOMATICALLY, activity, fileId, fileCallback, file, 2).execute();
                }
                else {
                    // getBindingAdapterPosition returns RecyclerView.NO_POSITION (-1) once the
                    // holder is no longer bound to an item, so the check keeps a stale tap from
                    // calling remove(-1).
                    final int position = this.holder.getBindingAdapterPosition();
                    final List files = this.adapter.files;
                    if (files != null && position >= 0) {
                        files.remove(position);
                        // The list changes before notifyItemRemoved, so the adapter's count
                        // already matches when RecyclerView reacts; the host is told last.
                        this.adapter.notifyItemRemoved(position);
                        this.adapter.host.onFileRemoved();
                    }
                }
                return;
            }
        }
    }

    /**
     * Builds the remove button's listener: action is fixed at 2, which onClick handles in its
     * default branch.
     */
    public FileItemClickListener(final FileAdapter adapter, final FileViewHolder holder, final DownloadableFile file) {
        this.action = 2;
        this.adapter = adapter;
        this.holder = holder;
    }
}
