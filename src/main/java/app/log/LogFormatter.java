/*
 * Turns each java.util.logging record into one text line: the record's own time, a bracketed level
 * label, an optional block of device details, then the formatted message. The device block reads
 * androidId and appVersion from the owning AppLogger and casts both to String, so those fields
 * must hold strings or be null.
 */
package app.log;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public final class LogFormatter extends Formatter {
    public final AppLogger owner;
    /**
     * Millisecond precision; Locale.US keeps the digits ASCII whatever the device locale is.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US);
    public final Date timestamp;

    public LogFormatter(AppLogger appLogger, Date timestamp) {
        super();
        this.owner = appLogger;
        new Date();
        this.timestamp = timestamp;
    }

    @Override
    public final String format(LogRecord record) {
        StringBuilder sb = new StringBuilder(1000);
        // Each line is stamped with the record's own time.
        sb.append(this.dateFormat.format(new Date(record.getMillis())));
        sb.append(" - [");
        Level recordLevel = record.getLevel();
        String levelName;
        // The levels map as SEVERE to ERROR, FINE to DEBUG, FINEST to VERBOSE and FINER to
        // DIAGNOSTICS. CONFIG and any custom level fall through to UNKNOWN.
        if (recordLevel.equals(Level.SEVERE)) {
            levelName = "ERROR";
        } else if (recordLevel.equals(Level.WARNING)) {
            levelName = "WARNING";
        } else if (recordLevel.equals(Level.INFO)) {
            levelName = "INFORMATION";
        } else if (recordLevel.equals(Level.FINE)) {
            levelName = "DEBUG";
        } else if (recordLevel.equals(Level.FINEST)) {
            levelName = "VERBOSE";
        } else if (recordLevel.equals(Level.FINER)) {
            levelName = "DIAGNOSTICS";
        } else {
            levelName = "UNKNOWN";
        }
        sb.append(levelName);
        sb.append("] - ");

        // Device details are only added for error, warning, information and diagnostics records
        Level recordLevel2 = record.getLevel();
        // FINE and FINEST records skip this block, so DEBUG and VERBOSE lines go straight from the
        // level tag to the message.
        if (recordLevel2.equals(Level.SEVERE) || recordLevel2.equals(Level.WARNING) ||
                recordLevel2.equals(Level.INFO) || recordLevel2.equals(Level.FINER)) {
            sb.append("[Android ID: ");
            sb.append((String) this.owner.androidId);
            // The username, session and API-version labels are written with empty values. The SDK
            // level that follows comes from Build.VERSION.SDK_INT.
            sb.append(", Username: , Session Id: , Api Version: ");
            sb.append("" + Build.VERSION.SDK_INT);
            sb.append(", App Version: ");
            sb.append((String) this.owner.appVersion);
            sb.append(", Device Name: ");
            sb.append(Build.BRAND + " " + Build.MODEL);
            sb.append("] - ");
        }

        // formatMessage fills in the record's parameters before appending. The trailing newline
        // keeps each record on its own line in the file.
        sb.append(this.formatMessage(record));
        sb.append("\n");
        return sb.toString();
    }
}
