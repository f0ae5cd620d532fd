package app.task;

import android.os.Handler;
import android.os.Looper;

import com.jaltetec.didgah.common.BaseApplication;

import app.log.AppLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A job run off the main thread: onPreExecute on the caller's thread, doInBackground on a worker,
 * then onPostExecute on the main thread. A failure of the background step goes to handleException
 * and onPostExecute still runs, so each task reports its own outcome there. Some tasks name the
 * two steps runInBackground and onFinished.
 */
public abstract class BaseTask {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public final BaseApplication application;
    public final Object callback;
    public final int flags;

    public BaseTask(BaseApplication application, Object callback, int flags) {
        this.application = application;
        this.callback = callback;
        this.flags = flags;
    }

    public void onPreExecute() {
    }

    public void doInBackground() throws Exception {
        runInBackground();
    }

    public void runInBackground() throws Exception {
    }

    public void onPostExecute() {
        onFinished();
    }

    public void onFinished() {
    }

    /**
     * Called on the main thread with the failure of the background step. The default logs it;
     * true means the failure is to be reported.
     */
    public boolean handleException(Exception exception) {
        AppLogger.getInstance().error(getClass().getSimpleName() + ".doInBackground()", exception);
        return true;
    }

    public final void execute() {
        final Handler handler = new Handler(Looper.getMainLooper());
        onPreExecute();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Exception failure = null;
                try {
                    doInBackground();
                } catch (Exception exception) {
                    failure = exception;
                }
                final Exception error = failure;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error != null) {
                            handleException(error);
                        }
                        onPostExecute();
                    }
                });
            }
        });
    }

    public final void start() {
        execute();
    }
}
