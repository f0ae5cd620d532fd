package app.provider;

import android.net.Uri;

/**
 * The settings provider of the suite's base app, shared by all module apps. Querying
 * BIOMETRIC_LOCK_URI gives one row whose first column is 1 when the biometric lock is on.
 */
public final class SettingsContract {

    public static final String AUTHORITY = "com.jaltetec.didgah.base.settings";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri BIOMETRIC_LOCK_URI = Uri.withAppendedPath(CONTENT_URI, "biometric_lock");

    private SettingsContract() {
    }
}
