package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import app.provider.SettingsContract;

/**
 * STAND-IN OF THE SUITE'S BASE APP SETTINGS PROVIDER (app.provider.SettingsContract), for use under
 * Robolectric. The real provider lives in the companion base app, which is not rebuilt here. This one keeps the
 * biometric lock in memory: a query of BIOMETRIC_LOCK_URI gives one row whose first column is 1 when the lock is
 * on, 0 when off (off until set); an update or insert with the value "value" sets it. Other URIs give no rows.
 * The sign-in stand-in installs it with the account ({@link #install()}).
 */
public final class BaseSettingsProvider extends ContentProvider
{
    private int biometricLock;

    /** Registers a fresh provider under SettingsContract.AUTHORITY. */
    public static BaseSettingsProvider install()
    {
        return Robolectric.setupContentProvider(BaseSettingsProvider.class, SettingsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate()
    {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        MatrixCursor cursor = new MatrixCursor(new String[] {"value"});
        if (SettingsContract.BIOMETRIC_LOCK_URI.equals(uri))
            cursor.addRow(new Object[] {biometricLock});
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return update(uri, values, null, null) > 0 ? uri : null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        if (!SettingsContract.BIOMETRIC_LOCK_URI.equals(uri) || values == null || values.getAsInteger("value") == null)
            return 0;
        biometricLock = values.getAsInteger("value");
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }
}
