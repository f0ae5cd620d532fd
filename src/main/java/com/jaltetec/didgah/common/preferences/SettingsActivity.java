package com.jaltetec.didgah.common.preferences;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.MenuItem;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.R;

import session.AccountUtils;
import session.LogoutCallback;

/**
 * The settings screen of a module app: the signed-in account with its sign-out, and the app's
 * name and version. Each app names its module and hears about changed preferences.
 */
public abstract class SettingsActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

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
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        if (account != null)
            AccountManager.get(this).removeAccount(account, this, new LogoutCallback(this, 0), null);
    }

    public static class SettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            final SettingsActivity activity = (SettingsActivity) getActivity();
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
            signOut.setEnabled(accountName != null);
            signOut.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    activity.signOut();
                    return true;
                }
            });
            accountCategory.addPreference(signOut);

            PreferenceCategory aboutCategory = new PreferenceCategory(activity);
            aboutCategory.setTitle(R.string.activity_settings__category_about);
            screen.addPreference(aboutCategory);

            Preference version = new Preference(activity);
            version.setTitle(activity.getModuleName());
            version.setSummary(getString(R.string.activity_settings__item_version, BaseApplication.helpVersion));
            aboutCategory.addPreference(version);

            setPreferenceScreen(screen);
        }
    }
}
