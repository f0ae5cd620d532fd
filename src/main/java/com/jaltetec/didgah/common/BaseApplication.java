package com.jaltetec.didgah.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.jaltetec.didgah.common.version.ServerUrls;
import com.jaltetec.didgah.common.version.Versions;

import app.log.AppLogger;
import app.network.ApiClient;
import model.ProductType;
import modules.AppType;
import session.AccountUtils;
import session.SubscriptionType;

/**
 * Common base of the suite's apps. It knows the app's type, product and supported API versions,
 * tells the app on start whether it runs a new version or a new account, loads the signed-in
 * account's session and server, and keeps the account's subscription for this app.
 */
public abstract class BaseApplication extends Application {

    /**
     * The API versions the app supports; each app adds its own modules' lists on class load.
     */
    public static Versions versions = new Versions();
    public static String appName;
    /**
     * The version segment of the help pages: the app's version name.
     */
    public static String helpVersion = "";
    /**
     * Where the help pages are; a test or starter may point it at this machine.
     */
    public static String helpBaseUrl = "http://www.help.example/help/mobile/";
    /**
     * Where the app-update check asks for the latest version; a test or starter may point it at
     * this machine.
     */
    public static String updateBaseUrl = "https://www.vendor.example";

    /**
     * The account's subscription for this app; BASE until an account is loaded.
     */
    public SubscriptionType subscriptionType = SubscriptionType.BASE;
    public boolean loggedIn;

    public abstract AppType getAppType();

    public abstract Versions getVersions();

    public abstract ProductType getProductType();

    public abstract void setAppName();

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.getInstance().init(this);
        setAppName();

        int versionCode = 0;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
            if (info.versionName != null)
                helpVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // own package: not expected
        }

        // A start is new when the app version or the account's sign-in differs from the last start.
        SharedPreferences preferences = getSharedPreferences("client_config", Context.MODE_PRIVATE);
        boolean newVersion = preferences.getInt("key_last_started_version", -1) != versionCode;
        String loginTime = AccountUtils.getLoginTime(this);
        boolean newAccount = loginTime != null && !loginTime.equals(preferences.getString("key_last_login_time", null));
        preferences.edit()
                .putInt("key_last_started_version", versionCode)
                .putString("key_last_login_time", loginTime)
                .commit();

        if (newAccount)
            onAccountChanged(true);
        else
            onAppStarted(newVersion, false);

        initialize(this);
    }

    /**
     * Told on every start whether this is the first start of a new app version or of a new account.
     */
    public void onAppStarted(boolean newVersionAppStart, boolean newAccountAppStart) {
    }

    /**
     * Told when another account has signed in since the last start.
     */
    public void onAccountChanged(boolean newAccountAppStart) {
        onAppStarted(false, newAccountAppStart);
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * Loads the signed-in account: its session cookies (the account's auth token holds the Cookie
     * header), the server URLs from its user data and its subscription for this app. Without an
     * account nothing is loaded.
     */
    public static void initialize(Application application) {
        Account account = AccountUtils.getAccount(application);
        if (account == null)
            return;

        String cookie = AccountManager.get(application).peekAuthToken(account, "Full access");
        if (cookie != null)
            ApiClient.cookies = ApiClient.parseCookies(cookie);

        ServerUrls.init(application);

        if (application instanceof BaseApplication) {
            BaseApplication baseApplication = (BaseApplication) application;
            baseApplication.subscriptionType = AccountUtils.getSubscriptionType(baseApplication, baseApplication.getAppType());
        }
    }

    /**
     * Shows the app's name, and the given icon (a Bitmap; null keeps the app icon), on the
     * activity's task in the recents screen.
     */
    public static void setupActivity(Activity activity, Object icon) {
        activity.setTaskDescription(new ActivityManager.TaskDescription(appName, (Bitmap) icon));
    }
}
