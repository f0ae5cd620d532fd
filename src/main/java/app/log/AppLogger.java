package app.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * The app's file logger (one instance). Every entry goes to logcat and, once {@link #init(Context)}
 * has given it the app's files directory (the first entry does that itself), is appended through {@link LogFormatter} to the day's
 * file Log_yyyyMMdd.txt in the log directory, which the settings screen zips and shares
 * (LogZipTask).
 */
public final class AppLogger {

    /**
     * Name of the log directory under the app's files directory.
     */
    public static final String LOG_DIRECTORY = "logs";

    private static AppLogger instance;

    /**
     * Written into the device details of each line by LogFormatter.
     */
    public Object androidId = "";
    public Object appVersion = "";

    /**
     * The build tool merged a small result holder into this class; this field is that holder's
     * value (a cartable action: payload). It is unused by the logger itself.
     */
    public Object payload;

    private File logDirectory;

    /**
     * A result holder (see the field above); the logger itself is {@link #getInstance()}.
     */
    public AppLogger() {
    }

    public static synchronized AppLogger getInstance() {
        if (instance == null) {
            instance = new AppLogger();
        }
        return instance;
    }

    /**
     * Reads the device id and app version and opens the log directory (the first entry does it).
     */
    @SuppressLint("HardwareIds")
    public synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        androidId = id == null ? "" : id;
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            appVersion = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            appVersion = "";
        }
        File dir = new File(app.getFilesDir(), LOG_DIRECTORY);
        if (dir.isDirectory() || dir.mkdirs()) {
            logDirectory = dir;
        }
    }

    /**
     * The directory holding the log files; null before init (the application calls it on start).
     */
    public synchronized File getLogDirectory() {
        return logDirectory;
    }

    public void log(String tag, String message) {
        write(Level.INFO, tag, message, null);
    }

    public void warn(String tag, String message) {
        write(Level.WARNING, tag, message, null);
    }

    public void error(String tag, String message) {
        write(Level.SEVERE, tag, message, null);
    }

    public void error(String tag, Throwable throwable) {
        write(Level.SEVERE, tag, null, throwable);
    }

    /**
     * Logs a failed server call with its code and server error.
     */
    public void logException(String tag, app.error.ServiceException exception) {
        String message = exception == null ? "null"
                : "code: " + exception.code
                + (exception.serverError == null ? ""
                : ", software: " + exception.serverError.referenceSoftwareGuid + ", reference code: " + exception.serverError.referenceCode)
                + (exception.noConnection ? ", no connection" : "")
                + (exception.timeout ? ", timeout" : "")
                + (exception.sslError ? ", ssl: " + exception.sslErrorMessage : "");
        write(Level.SEVERE, tag, message, exception);
    }

    private void write(Level level, String tag, String message, Throwable throwable) {
        String text = message == null ? "" : message;
        if (throwable != null) {
            text = text.isEmpty() ? Log.getStackTraceString(throwable) : text + "\n" + Log.getStackTraceString(throwable);
        }
        String logTag = tag == null ? "AppLogger" : tag;
        if (level == Level.SEVERE) {
            Log.e(logTag, text);
        } else if (level == Level.WARNING) {
            Log.w(logTag, text);
        } else {
            Log.i(logTag, text);
        }
        File dir = getLogDirectory();
        if (dir == null) {
            return;
        }
        LogRecord record = new LogRecord(level, logTag + ": " + text);
        String line = new LogFormatter(this, new Date()).format(record);
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        synchronized (this) {
            Writer writer = null;
            try {
                writer = new OutputStreamWriter(new FileOutputStream(new File(dir, "Log_" + day + ".txt"), true), StandardCharsets.UTF_8);
                writer.write(line);
            } catch (IOException e) {
                Log.e("AppLogger", "Can not write log file", e);
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }
}
