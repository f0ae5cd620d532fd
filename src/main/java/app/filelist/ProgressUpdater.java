package app.filelist;

import app.files.UploadAttachmentTask;

import app.network.TaskCallback;

/**
 * Applies a progress value to a dialog. FileCallback.onProgress posts instances of this class to the main
 * looper. The constructor takes the target first and the kind last.
 */
public final class ProgressUpdater implements Runnable
{
    public final int kind;
    public final Object target;
    public final float progress;

    public ProgressUpdater( final Object object,final float progress,final int kind) {
        this.kind = kind;
        this.target = object;
        this.progress = progress;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final FileAdapter adapter = ((FileCallback)this.target).adapter;
                if (adapter.progressDialog.isIndeterminate()) {
                    adapter.progressDialog.setIndeterminate(false);
                }
                // progress is a fraction scaled to percent and truncated, so 0.425 gives 42. This
                // kind has no indeterminate case, so any value turns determinate mode on.
                adapter.progressDialog.setProgress((int)(this.progress * 100.0f));
                return;
            }
            default: {
                // Here the target is a TaskCallback whose own target must be an
                // UploadAttachmentTask.
                final UploadAttachmentTask uploadAttachmentTask = (UploadAttachmentTask)((TaskCallback)this.target).target;
                final float progress = this.progress;
                // A negative progress means the total is not known
                if (progress < 0.0f) {
                    uploadAttachmentTask.progressDialog.setIndeterminate(true);
                }
                else {
                    if (uploadAttachmentTask.progressDialog.isIndeterminate()) {
                        uploadAttachmentTask.progressDialog.setIndeterminate(false);
                    }
                    uploadAttachmentTask.progressDialog.setProgress((int)(progress * 100.0f));
                }
                return;
            }
        }
    }
}
