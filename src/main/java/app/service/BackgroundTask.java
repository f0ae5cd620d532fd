package app.service;

import android.os.Handler;

import java.util.concurrent.ExecutorService;

import app.bridge.TaskRunner;
import errors.ErrorListener;

/**
 * Work run on an executor with its result step posted to a handler (the main thread):
 * {@link #execute()} runs {@link #doInBackground()} on the executor, then posts
 * {@link #onPostExecute()}. An exception thrown by the background step is told to the error
 * listener (callback) with this task's token (TaskRunner kind 24), and onPostExecute still runs.
 */
public abstract class BackgroundTask {

    public final ErrorListener callback;
    public final int token;
    public final ExecutorService executorService;
    public final Handler handler;

    public BackgroundTask(ErrorListener errorListener, int requestCode, ExecutorService executorService, Handler handler) {
        this.callback = errorListener;
        this.token = requestCode;
        this.executorService = executorService;
        this.handler = handler;
    }

    public abstract void doInBackground() throws Exception;

    public abstract void onPostExecute();

    public void execute() {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                Exception failure = null;
                try {
                    doInBackground();
                } catch (Exception e) {
                    failure = e;
                }
                if (failure != null && callback != null) {
                    handler.post(new TaskRunner(24, BackgroundTask.this, failure));
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute();
                    }
                });
            }
        });
    }
}
