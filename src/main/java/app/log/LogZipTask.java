/*
 * Zips the files of a log directory in the background and then offers the archive through the
 * share sheet. doInBackground deletes files named Logs_*.zip and writes every other plain file
 * into zipPath. It posts UI feedback to the handler as ErrorNotifier callbacks: kind 0 shows the
 * no-log-file toast, and kind 1 shows the progress dialog. The succeeded and zipped flags carry
 * the outcome to onPostExecute, which shares the archive through a FileProvider content URI or
 * reports an error.
 */
package app.log;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import app.callbacks.DispatchRunnable;
import app.controller.CallbackAdapter;
import app.network.AsyncTask2;
import app.resources.CommonStrings;
import app.service.BackgroundTask;
import app.error.ServiceException;
import util.MessageUtils;

import com.google.android.material.internal.a_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class LogZipTask extends BackgroundTask {
    public final CallbackAdapter logDirectory;
    public final a_2 callback;
    public final String zipPath;
    /**
     * Set only after every entry is written and the zip stream has closed.
     */
    public boolean zipped = false;
    /**
     * Cleared only when there is nothing to zip, because the toast has already been posted by
     * then.
     */
    public boolean succeeded = true;

    public LogZipTask(CallbackAdapter logFolder, TaggedCallback taggedCallback, ExecutorService executorService, Handler handler, a_2 host, String str) {
        super(taggedCallback, 0, executorService, handler);
        this.logDirectory = logFolder;
        this.callback = host;
        this.zipPath = str;
    }

    @Override
    public final void doInBackground() throws IOException, InterruptedException {
        ArrayList<String> logFilePaths = new ArrayList<>();
        File logDir = (File) this.logDirectory.target;
        File[] logFiles = logDir.listFiles();
        Handler handler = this.handler;
        a_2 notifier = this.callback;

        // listFiles returns null when the path is not a readable directory, so that case also
        // counts as having no log file.
        if (logFiles == null || logFiles.length == 0) {
            ErrorNotifier onFailure = new ErrorNotifier(notifier, 0);
            handler.post(new DispatchRunnable(25, onFailure));
            this.succeeded = false;
            return;
        }
        // Old zip archives are removed; every other file is collected for zipping
        for (File file : logFiles) {
            // Subdirectories are ignored, with no recursion, so every entry name is a plain file
            // name from this one directory.
            if (file.isFile()) {
                if (file.getName().startsWith("Logs_") && file.getName().endsWith(".zip")) {
                    file.delete();
                } else {
                    logFilePaths.add(file.getPath());
                }
            }
        }
        // A directory that holds only old Logs_*.zip archives ends here: those archives are
        // deleted first, and then the no-log-file toast is posted.
        if (MessageUtils.isEmpty(logFilePaths)) {
            this.succeeded = false;
            ErrorNotifier onFailure = new ErrorNotifier(notifier, 0);
            handler.post(new DispatchRunnable(25, onFailure));
            return;
        }
        ErrorNotifier onSuccess = new ErrorNotifier(notifier, 1);
        handler.post(new DispatchRunnable(25, onSuccess));
        // The write starts 500 ms after the dialog is posted. An interrupt during the wait throws
        // before the archive is opened.
        Thread.sleep(500L);
        // A single buffer serves every file. For example, a 2500-byte file is copied as chunks of
        // 1024, 1024 and 452 bytes.
        byte[] buffer = new byte[1024];
        FileOutputStream fileOutputStream = new FileOutputStream(this.zipPath);
        ZipOutputStream zipOutputStream = new ZipOutputStream(fileOutputStream);
        // If any read or write throws, the nested finally blocks still close both streams, and
        // zipped stays false.
        try {
            for (int i = 0; i < logFilePaths.size(); i++) {
                File logFile = new File(logFilePaths.get(i));
                FileInputStream fileInputStream = new FileInputStream(logFile);
                try {
                    zipOutputStream.putNextEntry(new ZipEntry(logFile.getName()));
                    while (true) {
                        int read = fileInputStream.read(buffer);
                        if (read <= 0) {
                            break;
                        }
                        zipOutputStream.write(buffer, 0, read);
                    }
                    zipOutputStream.closeEntry();
                } finally {
                    fileInputStream.close();
                }
            }
        } finally {
            zipOutputStream.close();
        }
        this.zipped = true;
    }

    @Override
    public final void onPostExecute() {
        // Nothing to share: the no-log-file toast was already shown.
        if (!this.succeeded) {
            return;
        }
        if (this.zipped) {
            FragmentActivity activity = (FragmentActivity) this.callback.target;
            AsyncTask2.hideProgressDialog(activity);
            File zipFile = new File(this.zipPath);
            if (zipFile.exists()) {
                try {
                    // The authority is the package name plus ".cyrotra.fileprovider", and it must
                    // match a provider declared in the manifest whose paths cover zipPath.
                    // Otherwise getUriForFile throws, and the catch below handles it.
                    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".cyrotra.fileprovider", zipFile);
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    // Lets the receiving app read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The wildcard type lets any app that accepts a stream attachment appear in
                    // the chooser.
                    intent.setType("*/*");
                    activity.startActivity(Intent.createChooser(intent, activity.getString(CommonStrings.preference__share_log_title)));
                } catch (Exception e) {
                    Toast.makeText(activity, CommonStrings.activity_settings__message_share_error, Toast.LENGTH_LONG).show();
                    AppLogger.getInstance().error("shareZipFile()", e);
                }
            }
        } else {
            a_2 taskCallback = this.callback;
            // The error goes to the host's listener with code 0, wrapped in a ServiceException
            // that carries -1.
            taskCallback.onExceptionOccurred(0, new ServiceException("Error in creating zip file", -1));
        }
    }
}
