/*
 * Shows a list of downloadable files in a RecyclerView, binding each row through FileViewHolder
 * and wiring it to FileItemClickListener for open, download or remove. The adapter owns the
 * progress dialog and the cancelled flag that FileCallback and DismissHandler read and write while
 * a file is fetched, so one dialog is reused across operations. addFile appends files and notifies
 * both the view and the host.
 */
package app.filelist;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.files.AttachmentFile;
import app.files.BodyFile;
import app.files.DownloadableFile;
import app.files.RemovableAttachment;
import app.files.RemovableBodyFile;
import app.files.SmartFile;
import app.host.FileListHost;
import app.res.Drawables;
import app.res.Layouts;
import util.MessageUtils;

import java.util.ArrayList;
import java.util.List;

public final class FileAdapter extends RecyclerView.Adapter
{
    public final FileListHost host;
    /**
     * Each new FileCallback resets this to false, and any dismissal of the progress dialog sets it
     * to true; FileCallback.isCancelled reports it.
     */
    public boolean cancelled;
    /**
     * Created on first use by showProgressDialog and kept afterwards; null until the first
     * download or decrypt starts.
     */
    public ProgressDialog progressDialog;
    /**
     * Raw list of DownloadableFile items; may be null, which getItemCount treats as empty and
     * addFile replaces with a new ArrayList.
     */
    public List files;

    public FileAdapter(final FileListHost host, final List files) {
        this.host = host;
        host.getActivity();
        if (files != null) {
            // BodyFile entries have initExtension run here, before any binding; other file types
            // are left as they are.
            for (final DownloadableFile next : (List<DownloadableFile>) files) {
                if (!(next instanceof BodyFile)) {
                    continue;
                }
                ((BodyFile) next).initExtension();
            }
        }
        this.files = files;
    }

    /**
     * Opens or reuses the progress dialog for a file operation and resets it to indeterminate with
     * progress 0; ProgressUpdater switches it to determinate once a progress value arrives. Does
     * nothing without an activity.
     */
    public static void showProgressDialog(final FileAdapter adapter, final DownloadableFile file, final int titleResId) {
        final FileListHost host = adapter.host;
        if (host.getActivity() == null) {
            return;
        }
        // The dismiss listener is attached only when the dialog is first built, and that listener
        // then sets cancelled on every later dismissal.
        if (adapter.progressDialog == null) {
            (adapter.progressDialog = new ProgressDialog(host.getActivity())).setCanceledOnTouchOutside(false);
            adapter.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            adapter.progressDialog.setProgressNumberFormat(null);
            adapter.progressDialog.setOnDismissListener(new DismissHandler(0, adapter));
        }
        adapter.progressDialog.setIndeterminate(true);
        adapter.progressDialog.setTitle(MessageUtils.formatTextResource(host.getActivity(), titleResId));
        adapter.progressDialog.setMessage(MessageUtils.formatText(host.getActivity(), file.fileName));
        // Exceptions from show() are swallowed, so the dialog may stay hidden while the operation
        // goes on.
        if (!adapter.progressDialog.isShowing()) {
            try {
                adapter.progressDialog.show();
            }
            catch (Exception ex) {}
        }
        adapter.progressDialog.setProgress(0);
    }

    @Override
    public final int getItemCount() {
        final List files = this.files;
        if (files != null) {
            return files.size();
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final FileViewHolder fileViewHolder = (FileViewHolder)viewHolder;
        // The third argument to bindFile enables the download icon. Removable and smart files are
        // tested first and always enable it, while attachments and body files ask the host. A file
        // of none of these types is not passed to bindFile.
        final DownloadableFile file = (DownloadableFile) this.files.get(position);
        if (file instanceof RemovableAttachment || file instanceof SmartFile || file instanceof RemovableBodyFile) {
            fileViewHolder.bindFile(this.host.getActivity(), file, true);
        }
        else if (file instanceof AttachmentFile) {
            fileViewHolder.bindFile(this.host.getActivity(), file, this.host.canDownloadAttachment(false));
        }
        else if (file instanceof BodyFile) {
            fileViewHolder.bindFile(this.host.getActivity(), file, this.host.canDownloadBodyFile(false));
        }
        final View itemView = fileViewHolder.itemView;
        final ImageView downloadView = fileViewHolder.downloadView;
        itemView.setOnClickListener(new FileItemClickListener(this, fileViewHolder, 0));
        downloadView.setVisibility(View.VISIBLE);
        // isDownloadable decides whether the icon acts as download (action 1) or as the remove
        // button (action 2).
        if (file.isDownloadable()) {
            downloadView.setOnClickListener(new FileItemClickListener(this, fileViewHolder, 1));
        }
        else {
            // Files that cannot be downloaded show a remove button instead
            downloadView.setImageResource(Drawables.ic_remove);
            downloadView.setOnClickListener(new FileItemClickListener(this, fileViewHolder, file));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        return new FileViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(Layouts.didgah_file_list_item_file, viewGroup, false));
    }

    public void addFile(final SmartFile smartFile) {
        if (this.files == null) {
            this.files = new ArrayList();
        }
        this.files.add(smartFile);
        // getItemCount() - 1 is the index of the appended item: with three items after the add, it is 2.
        notifyItemRangeInserted(this.getItemCount() - 1, 1);
        MessageUtils.trackFile(smartFile);
        this.host.onFileAdded();
    }
}
