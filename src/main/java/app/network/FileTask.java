/*
 * Runs one file upload on an AsyncTask worker thread and reports it on the main thread. Mode 0
 * uploads as multipart and any other mode uploads in chunks. In both, a TaskCallback of the
 * matching kind turns progress into publishProgress and stores the result or error in this task's
 * fields. onPostExecute then reads those fields and calls onUploadFailed or onUploadFinished, or
 * neither when the upload was cancelled.
 */
package app.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class FileTask extends AsyncTask {
    public Exception exception;
    public final android.support.v4.media.session.BaseMessageCallback callback;
    public List result;
    public final LabelState options;
    public final Context context;
    public final Pair pair;
    public final ArrayList items;
    public final int id;
    public final int mode;

    public FileTask(ApiClient apiClient, int id, Context context, Pair pair, ArrayList items, android.support.v4.media.session.BaseMessageCallback callback, LabelState options, int mode) {
        super();
        this.mode = mode;
        this.id = id;
        this.context = context;
        this.pair = pair;
        this.items = items;
        this.callback = callback;
        this.options = options;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.mode) {
            case 0: {
                try {
                    ApiClient.uploadMultipart(this.id, this.context, this.pair, this.items, new TaskCallback(0, this), this.options);
                }
                catch(Exception e) {
                    this.exception = e;
                }

                return null;
            }
            default: {
                try {
                    ApiClient.uploadFileChunks(this.id, this.context, this.pair, this.items, new TaskCallback(1, this), this.options);
                }
                catch(Exception e) {
                    this.exception = e;
                }

                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(Object unused) {
        switch (this.mode) {
            case 0: {
                Exception exception = this.exception;
                android.support.v4.media.session.BaseMessageCallback callback = this.callback;
                if(exception != null) {
                    // Cancellation ends silently: neither onUploadFailed nor onUploadFinished is called.
                    if(!(exception instanceof CancelledException)) {
                        callback.onUploadFailed(exception);
                    }

                    return;
                }

                // result holds whatever TaskCallback.onUploadFinished stored; if that never ran,
                // null is passed along with the id.
                callback.onUploadFinished(this.id, this.result);
                return;
            }
            default: {
                Exception exception = this.exception;
                android.support.v4.media.session.BaseMessageCallback callback = this.callback;
                if(exception != null) {
                    if(!(exception instanceof CancelledException)) {
                        callback.onUploadFailed(exception);
                    }

                    return;
                }

                callback.onUploadFinished(this.id, this.result);
                return;
            }
        }
    }

    @Override
    public final void onProgressUpdate(Object[] values) {
        switch (this.mode) {
            case 0: {
                // values must be the Float array built in TaskCallback.onUploadProgress; any other array type
                // fails this cast.
                float value = ((Float[])values)[0];
                this.callback.onUploadProgress(this.id, value);
                return;
            }
            default: {
                float progress = ((Float[])values)[0];
                this.callback.onUploadProgress(this.id, progress);
                return;
            }
        }
    }

    /**
     * publishProgress is protected in AsyncTask, so these public helpers let TaskCallback, which
     * is not a subclass, trigger onProgressUpdate. The two helpers are identical and serve the two
     * modes.
     */
    public static void sendProgressOne(FileTask task, Object[] values) {
        task.publishProgress(values);
    }

    public static void sendProgressTwo(FileTask task, Object[] values) {
        task.publishProgress(values);
    }
}
