/*
 * Downloads a URL into the streams supplied by the owner file. It then reports onFileReady, or on
 * failure deletes the owner's local file and reports a ServiceException.
 */
package app.files;

import android.app.Application;

import app.network.ApiClient;
import app.network.TaskCallback;

import com.jaltetec.didgah.common.BaseApplication;
import com.google.android.gms.internal.measurement.BaseFileCallback;

import java.io.File;
import java.io.OutputStream;

import app.task.BaseTask;
import app.error.ServiceException;

public final class DownloadTask extends BaseTask {

    public final DownloadableFile owner;
    public final Application application;
    public final String url;
    public final File file;
    public final BaseFileCallback callback;
    /**
     * Read in onPostExecute. Nothing in this class sets it, so it stays false unless it is changed
     * from outside.
     */
    public boolean completed = false;

    public DownloadTask(DownloadableFile owner, BaseApplication baseApplication, BaseFileCallback baseCallback, Application application, String url, BaseFileCallback callback) {
        super(baseApplication, baseCallback, 0);
        this.owner = owner;
        this.application = application;
        this.url = url;
        this.callback = callback;
        // Resolved at construction: for a BodyFile this already empties the temp folder, and for a
        // SmartFile it throws UnsupportedOperationException.
        this.file = owner.getCacheFile(application);
    }

    @Override
    public void doInBackground() throws Exception {
        Application application = this.application;

        ApiClient.getInstance(application);
        String cookieHeader = ApiClient.getCookieHeader();

        ApiClient.getInstance(application);
        TaskCallback taskCallback = new TaskCallback(3, this);
        // The streams are opened before the request, and any exception from opening them leaves
        // doInBackground.
        OutputStream[] outputStreams = owner.openOutputStreams(application, file);

        ApiClient.downloadFile(url, cookieHeader, taskCallback, outputStreams);
    }

    @Override
    public void onPostExecute() {
        if (this.completed) {
            this.callback.onFileReady();
        } else {
            // Removes any partly written local file before reporting code -1.
            this.owner.deleteLocalFile(this.application);
            this.callback.onExceptionOccurred(0, new ServiceException("File not downloaded", -1));
        }
    }

}
