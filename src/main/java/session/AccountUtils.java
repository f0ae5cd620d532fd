/*
 * Static helpers that read and write the app's own account type through AccountManager. They find
 * the account, refresh or store its auth token, and read or edit per-account user data. Module
 * lists are stored in user data as JSON arrays of AppType under a key the caller gives, and
 * "availableModules" holds subscription types per app. Each helper returns early or gives a
 * default when the context or account is missing.
 */
package session;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.account.AvailableMobileModulesHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import json.JsonConverter;
import modules.AppType;
import modules.AppTypes;

/**
 * Static helpers over the single "ir.jaltetec.didgah" account and its user data.
 */
public abstract class AccountUtils
{
    /**
     * Each package named here gets LogoutCallback's broadcast, in this list order.
     */
    public static final ArrayList<String> modulePackages;

    static
    {
        modulePackages = new ArrayList<>();
        modulePackages.add("com.jaltetec.didgah.base");
        modulePackages.add("com.jaltetec.didgah.correspondence");
        modulePackages.add("com.jaltetec.didgah.ess");
        modulePackages.add("com.jaltetec.didgah.organizer");
        modulePackages.add("com.jaltetec.didgah.mobileassetcollector");
        modulePackages.add("com.jaltetec.didgah.didgahsaferemotetool");
        modulePackages.add("com.jaltetec.didgah.inventory");
        modulePackages.add("com.jaltetec.didgah.taskmanager");
        modulePackages.add("com.jaltetec.didgah.edms");
        modulePackages.add("com.jaltetec.didgah.bpms");
    }

    public static Account getAccount(Context context)
    {
        if (context == null)
            return null;

        // When several accounts of the type exist, the first one returned is used; with none, the
        // result is null.
        final Account[] accounts = AccountManager.get(context).getAccountsByType("ir.jaltetec.didgah");

        return (accounts.length == 0) ? null : accounts[0];
    }

    public static String getAccountName(Context context)
    {
        if (context == null)
            return null;

        final Account[] accounts = AccountManager.get(context).getAccountsByType("ir.jaltetec.didgah");

        return (accounts.length == 0) ? null : accounts[0].name;
    }

    public static void refreshAuthToken(Context context, String accountName, AuthCallback callback)
    {
        if (context == null)
            return;

        Account account = new Account(accountName, "ir.jaltetec.didgah");

        // peekAuthToken only reads the cached token. Invalidating it makes the following
        // getAuthToken ask the authenticator for a new token instead of returning the cached one.
        String authToken = AccountManager.get(context).peekAuthToken(account, "Full access");
        AccountManager.get(context).invalidateAuthToken("ir.jaltetec.didgah", authToken);

        Account newAccount = new Account(accountName, "ir.jaltetec.didgah");
        // notifyAuthFailure is false, so no notification is raised when the user must act, and
        // TokenCallback then reports an error. The null handler means the callback runs on the
        // main thread.
        AccountManager.get(context).getAuthToken(
                newAccount,
                "Full access",
                null,
                false,
                new TokenCallback(callback),
                null);
    }

    public static void storeAuthToken(Context context, String message)
    {
        // A null or empty token is never written, so an existing token is not overwritten with a
        // blank one.
        if (context == null || TextUtils.isEmpty(message))
            return;

        // Without an account, the token is dropped with no error.
        Account account = getAccount(context);
        if (account != null)
            AccountManager.get(context).setAuthToken(account, "Full access", message);
    }

    /**
     * The cookie header of the session is what the account keeps as its auth token; ApiClient
     * saves it under this name.
     */
    public static void saveCookie(Context context, String cookieHeader)
    {
        storeAuthToken(context, cookieHeader);
    }

    public static String getLoginTime(Context context)
    {
        if (context == null)
            return null;

        Account account = getAccount(context);
        if (account == null)
            return null;

        // The result is null when "login_time" was never set on the account.
        return AccountManager.get(context).getUserData(account, "login_time");
    }

    public static boolean hasModuleAccess(Context context, String accountKey, AppType appType, boolean defaultResult)
    {
        // A null context returns false even when defaultResult is true. defaultResult is returned
        // only when no account exists.
        if (context != null)
        {
            final Account account = getAccount(context);
            if (account == null)
                return defaultResult;
            final String modules =
                    AccountManager.get(context).getUserData(account, accountKey);
            if (!TextUtils.isEmpty(modules))
            {
                // The stored JSON is decoded into an array and searched with equals. A duplicate
                // entry changes nothing, and an empty stored value gives false.
                final AppType[] items = (AppType[]) new JsonConverter().fromJson(AppType[].class, modules);
                final ArrayList<AppType> modulesValue = new ArrayList<>(Arrays.asList(items));

                return modulesValue.contains(appType);
            }
        }
        return false;
    }

    public static SubscriptionType getSubscriptionType(ContextWrapper contextWrapper, AppType appType)
    {
        final String accountName = getAccountName(contextWrapper);
        // Trace of the outcomes: no account name, no "availableModules" entry or a null holder
        // each give BASE. A holder whose map is null gives STANDARD. Otherwise the app's mapped
        // value is returned, or BASE when the app is absent from the map.
        if (TextUtils.isEmpty(accountName))
            return SubscriptionType.BASE;

        // An Account with the same name and type equals the registered one, so getUserData reads
        // that account's data.
        final Account account = new Account(accountName, "ir.jaltetec.didgah");
        final String modulesAuthData = AccountManager.get(contextWrapper)
                .getUserData(account, "availableModules");
        if (TextUtils.isEmpty(modulesAuthData))
            return SubscriptionType.BASE;

        final JsonConverter jsonParser = new JsonConverter();
        final AvailableMobileModulesHolder modulesHolder =
                (AvailableMobileModulesHolder) jsonParser.fromJson(AvailableMobileModulesHolder.class, modulesAuthData);
        if (modulesHolder == null)
            return SubscriptionType.BASE;

        final Map<AppType, SubscriptionType> subscriptionTypes = modulesHolder.subscriptionTypes;
        if (subscriptionTypes == null)
            return SubscriptionType.STANDARD;

        if (subscriptionTypes.containsKey(appType))
            return modulesHolder.subscriptionTypes.get(appType);

        return SubscriptionType.BASE;
    }

    public static void removeModule(Context context, String accountKey, AppType appType)
    {
        if (context != null)
        {
            final Account account = getAccount(context);
            if (account != null)
            {
                final String modules =
                        AccountManager.get(context).getUserData(account, accountKey);
                if (!TextUtils.isEmpty(modules))
                {
                    final AppType[] items = (AppType[]) new JsonConverter().fromJson(AppType[].class, modules);
                    final ArrayList<AppType> modulesValue = new ArrayList<>(Arrays.asList(items));
                    // remove drops only the first occurrence. An absent app type leaves the list
                    // unchanged, but the list is still written back.
                    modulesValue.remove(appType);
                    AccountManager.get(context).setUserData(account, accountKey, new JsonConverter().toJson(modulesValue));
                }
            }
        }
    }

    public static void removeModules(Context context, String accountKey, AppType... appTypes)
    {
        if (context != null)
        {
            final Account account = getAccount(context);
            if (account != null)
            {
                final List<AppType> thisModules = Arrays.asList(appTypes);
                // The stored list is not read here. The new value is AppTypes.ALL minus every
                // given type, so passing no types stores the full list.
                final ArrayList<AppType> modulesValue = new ArrayList<>(Arrays.asList(AppTypes.ALL));
                modulesValue.removeAll(thisModules);
                AccountManager.get(context).setUserData(account, accountKey, new JsonConverter().toJson(modulesValue));
            }
        }
    }

    public static void migrateModuleList(BaseApplication baseApplication, String accountKey)
    {
        final Account account = getAccount(baseApplication);
        if (account == null)
            return;

        final String moduleString = AccountManager.get(baseApplication).getUserData(account, accountKey);
        if (TextUtils.isEmpty(moduleString))
            return;

        try
        {
            final JsonConverter jsonParser = new JsonConverter();
            final AppType[] enumValues = (AppType[]) jsonParser.fromJson(AppType[].class, moduleString);

            // Building the list is the check: if parsing throws or yields null, the exception
            // sends control to the catch, which rewrites the value. A value that parses is left
            // untouched.
            Arrays.asList(enumValues);
        }
        catch (final Exception ignore)
        {
            // the stored value is not a list of app types; rebuild it from the module ids it contains
            final JsonConverter jsonParser = new JsonConverter();
            // Each known id found anywhere in the old string adds one app type, in this fixed
            // order. Ids not listed are dropped, and with no match an empty list is stored.
            final ArrayList<AppType> appTypeArrayList = new ArrayList<>();

            // AppType.DIDGAH
            if (moduleString.contains("00000000-0000-0000-0000-000000000000"))
                appTypeArrayList.add(AppType.DIDGAH);

            // AppType.CORRESPONDENCE
            if (moduleString.contains("A55A9C0D-5D3D-463A-A383-DE8B4B31704E"))
                appTypeArrayList.add(AppType.CORRESPONDENCE);

            // AppType.ESS
            if (moduleString.contains("B9188C52-1878-4682-8D9C-1B5118936621"))
                appTypeArrayList.add(AppType.ESS);

            // AppType.MEETING
            if (moduleString.contains("E965011F-3B6A-43AE-AB2A-6BA54D7B971C"))
                appTypeArrayList.add(AppType.MEETING);

            // AppType.ASSET_COLLECTOR
            if (moduleString.contains("3EF9B90D-9AFD-4377-980A-71A3118BD277"))
                appTypeArrayList.add(AppType.ASSET_COLLECTOR);

            // AppType.FILE_MANAGEMENT_SYSTEM
            if (moduleString.contains("7B096E92-1834-45F6-87DD-297BEA9F7D9D"))
                appTypeArrayList.add(AppType.FILE_MANAGEMENT_SYSTEM);

            // store the converted list in place of the old value
            AccountManager.get(baseApplication).setUserData(account, accountKey, jsonParser.toJson(appTypeArrayList));
        }
    }
}
