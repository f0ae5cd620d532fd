/*
 * Builds the settings screen in code rather than from XML. SettingsFragment, added once into the
 * content view, creates three categories: account (the name or a no-account text, plus sign-out),
 * security (the biometric switch and log sharing), and about (module name and version). The
 * biometric switch is not kept in this app's preferences; it is read and written through the base
 * app's content provider. Subclasses supply getModuleName and must implement
 * onSharedPreferenceChanged, which is registered in onResume and removed in onPause.
 */
package com.jaltetec.didgah.common.preferences;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.view.MenuItem;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.R;

import com.google.android.material.internal.a_2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executors;

import app.controller.CallbackAdapter;
import app.log.AppLogger;
import app.log.LogZipTask;
import app.log.TaggedCallback;
import app.provider.SettingsContract;
import session.AccountUtils;
import session.LogoutCallback;

/**
 * The settings screen of a module app: the signed-in account with its sign-out, the biometric lock
 * (kept by the suite's base app), sharing the log files, and the app's name and version. Each app names its module and hears about changed preferences.
 */
public abstract class SettingsActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Shown as the title of the about entry, with the version as its summary.
     */
    public abstract String getModuleName();

    @Override
    public boolean isDrawerEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.activity_settings_title);
        // Only on first creation, since the framework fragment manager, which PreferenceFragment
        // needs, restores the fragment after recreation.
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, so preference changes made while this screen is paused
        // never reach the subclass.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Removes the account from the device; LogoutCallback then tells the other module apps and
     * goes back to the start screen.
     */
    public void signOut() {
        Account account = AccountUtils.getAccount(this);
        // With no account nothing happens, and the sign-out entry is disabled in that case anyway.
        // Passing the activity lets AccountManager start any screen it needs; a null handler
        // delivers LogoutCallback on the main thread.
        if (account != null)
            AccountManager.get(this).removeAccount(account, this, new LogoutCallback(this, 0), null);
    }

    public boolean isBiometricLockOn() {
        // A null cursor, such as when the provider cannot be resolved, reads as off.
        Cursor query = getContentResolver().query(SettingsContract.BIOMETRIC_LOCK_URI, null, null, null, null);
        if (query == null)
            return false;
        // The value is read from column 0 of the first row. An empty cursor, or any value other
        // than 1, also reads as off.
        boolean on = query.moveToFirst() && query.getInt(0) == 1;
        query.close();
        return on;
    }

    /**
     * Tells the base app's settings; false (the switch stays) when they cannot be written.
     */
    public boolean setBiometricLock(boolean on) {
        ContentValues values = new ContentValues();
        // Written as 1 or 0 under "value", matching the 1 that isBiometricLockOn checks for.
        values.put("value", on ? 1 : 0);
        try {
            // True only when at least one row changed; SettingsFragment returns this result from
            // its change listener.
            return getContentResolver().update(SettingsContract.BIOMETRIC_LOCK_URI, values, null, null) > 0;
        } catch (RuntimeException e) {
            AppLogger.getInstance().error("SettingsActivity.setBiometricLock()", e);
            return false;
        }
    }

    /**
     * Zips the log files into Logs_<time>.zip in the log directory and offers it to share
     * (LogZipTask; its errors come to the a_2 log-zip role).
     */
    public void sendLogFiles() {
        File logDirectory = AppLogger.getInstance().getLogDirectory();
        // Falls back to AppLogger.LOG_DIRECTORY under the app's files directory when the logger
        // reports no directory.
        if (logDirectory == null)
            logDirectory = new File(getFilesDir(), AppLogger.LOG_DIRECTORY);
        // The timestamp pattern yyyyMMdd_HHmmss is formatted in Locale.US, so the name uses ASCII
        // digits whatever the device language.
        String zipPath = new File(logDirectory, "Logs_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".zip").getPath();
        // Zipping runs on a new single-thread executor, and the main-looper handler brings the
        // task's results back to the UI thread.
        new LogZipTask(new CallbackAdapter(0, logDirectory), new TaggedCallback(0), Executors.newSingleThreadExecutor(),
                new Handler(Looper.getMainLooper()), new a_2(0, this), zipPath).execute();
    }

    public static class SettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fragment works only inside a SettingsActivity, and the cast throws otherwise.
            // The final reference is captured by the click and change listeners below.
            final SettingsActivity activity = (SettingsActivity) getActivity();
            // The whole hierarchy is built in code and shown only by setPreferenceScreen at the
            // end.
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(activity);

            PreferenceCategory accountCategory = new PreferenceCategory(activity);
            accountCategory.setTitle(R.string.activity_settings__category_account);
            screen.addPreference(accountCategory);

            Preference account = new Preference(activity);
            account.setTitle(R.string.activity_settings__item_account);
            String accountName = AccountUtils.getAccountName(activity);
            account.setSummary(accountName == null ? getString(R.string.activity_settings__no_account) : accountName);
            accountCategory.addPreference(account);

            Preference signOut = new Preference(activity);
            signOut.setKey("key_sign_out");
            signOut.setTitle(R.string.activity_settings__item_sign_out);
            // Disabled when no account is signed in, matching the null check in signOut.
            signOut.setEnabled(accountName != null);
            signOut.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    activity.signOut();
                    return true;
                }
            });
            accountCategory.addPreference(signOut);

            PreferenceCategory securityCategory = new PreferenceCategory(activity);
            securityCategory.setTitle(R.string.activity_settings__category_security);
            screen.addPreference(securityCategory);

            // Kept by the suite's base app (SettingsContract); the draft convert reads it to ask for
            // the biometric prompt.
            SwitchPreference biometricLock = new SwitchPreference(activity);
            biometricLock.setKey("key_biometric_lock");
            // Not persistent, so nothing is saved to shared preferences. The switch takes the
            // provider's value when it is built, and each change is written back through
            // setBiometricLock.
            biometricLock.setPersistent(false);
            biometricLock.setTitle(R.string.activity_settings__item_biometric_lock);
            biometricLock.setSummary(R.string.activity_settings__item_biometric_lock_summary);
            biometricLock.setChecked(activity.isBiometricLockOn());
            biometricLock.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Returning the write's result lets the preference framework refuse the change
                    // when the write did not happen.
                    return activity.setBiometricLock((Boolean) newValue);
                }
            });
            securityCategory.addPreference(biometricLock);

            // Placed in the security category next to the biometric switch; a tap zips and shares
            // the logs.
            Preference shareLog = new Preference(activity);
            shareLog.setKey("key_share_log");
            shareLog.setTitle(R.string.preference__share_log_title);
            shareLog.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    activity.sendLogFiles();
                    return true;
                }
            });
            securityCategory.addPreference(shareLog);

            PreferenceCategory aboutCategory = new PreferenceCategory(activity);
            aboutCategory.setTitle(R.string.activity_settings__category_about);
            screen.addPreference(aboutCategory);

            Preference version = new Preference(activity);
            version.setTitle(activity.getModuleName());
            // BaseApplication.helpVersion fills the placeholder in the version string resource.
            version.setSummary(getString(R.string.activity_settings__item_version, BaseApplication.helpVersion));
            aboutCategory.addPreference(version);

            setPreferenceScreen(screen);
        }
    }
}
