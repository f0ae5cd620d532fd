package com.jaltetec.didgah.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.google.android.material.navigation.NavigationView;
import com.jaltetec.didgah.common.configuration.Command;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.correspondence.R;

import app.bridge.CallbackAdapter;
import app.util.ActionCallback;

/**
 * Common base of the suite's activities: it pads the content by the system bars (unless the
 * activity lays out its own insets), knows whether it is in the foreground, runs commands only
 * when the user has access to them, and keeps the drawer's common entries up to date.
 */
public class BaseActivity extends AppCompatActivity {

    public static int DEFAULT_VALUE;

    public boolean active;

    /**
     * Set by a screen's "leave anyway" answer so that the next back press leaves without asking
     * again; the screens clear it when they are shown again.
     */
    public boolean ignoreBackConfirmation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isLayoutEnabled())
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), new CallbackAdapter(4, this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
    }

    /**
     * Runs the screen's refresh hook once the activity and its fragments are resumed.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        refresh();
    }

    @Override
    protected void onPause() {
        active = false;
        super.onPause();
    }

    /**
     * True when the activity applies the window insets to its own views.
     */
    public boolean isLayoutEnabled() {
        return false;
    }

    /**
     * False for activities that show no navigation drawer.
     */
    public boolean isDrawerEnabled() {
        return true;
    }

    /**
     * True while the activity is in the foreground.
     */
    public boolean isActive() {
        return active;
    }

    /**
     * True when the content is also padded by the keyboard.
     */
    public boolean isImeInsetsEnabled() {
        return canLeave();
    }

    /**
     * The name SendDraftActivity gives isImeInsetsEnabled: its form is padded by the keyboard,
     * except while the editor page is shown. False here.
     */
    public boolean canLeave() {
        return false;
    }

    /**
     * Loads the screen's data, or redraws what is loaded; runs on every resume. The screens
     * override this hook and check themselves whether anything is left to do. Does nothing here.
     */
    public void refresh() {
    }

    /**
     * Runs the callback (which may be null) when the access is full and answers true. Otherwise
     * tells the user why the command cannot run (no access, or not in this subscription) and
     * answers false.
     */
    public boolean checkAccess(Configuration.AccessResult accessResult, Command command, ActionCallback callback) {
        if (accessResult == Configuration.AccessResult.HAS_FULL_ACCESS) {
            if (callback != null)
                callback.perform();
            return true;
        }

        if (accessResult == Configuration.AccessResult.HAS_NOT_SUBSCRIPTION) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.base_activity__message_has_not_subscription)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } else {
            Toast.makeText(this, R.string.base_activity__message_has_not_access, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Called once the app has put its own entries in the drawer menu.
     */
    public void setupNavigationView(Activity activity, NavigationView navigationView) {
        // The entries' icons keep their own colours, which tell them apart.
        if (navigationView != null)
            navigationView.setItemIconTintList(null);
        updateNavigationView(activity, navigationView);
    }

    /**
     * The common "changes history" entry says when a newer app version is known (the update
     * check keeps its number as key_latest_version in client_config).
     */
    public static void updateNavigationView(Activity activity, NavigationView navigationView) {
        if (activity == null || navigationView == null)
            return;
        MenuItem item = navigationView.getMenu().findItem(R.id.menu_navigation_drawer__item_changes_history);
        if (item == null)
            return;

        int installedVersion = 0;
        try {
            installedVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // own package: not expected
        }
        int latestVersion = activity.getSharedPreferences("client_config", Context.MODE_PRIVATE).getInt("key_latest_version", -1);
        item.setTitle(latestVersion > installedVersion
                ? R.string.menu_navigation_drawer__item_changes_history_update_title
                : R.string.menu_navigation_drawer__item_changes_history_title);
    }
}
