package com.jaltetec.didgah.common.preferences;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cache.CacheOptions;
import cache.CacheValidationTask;
import session.AccountUtils;

/**
 * Data the client keeps between runs that the server's configuration decides on (the folder
 * tree under "key_folder_list"), for the account it was fetched for. validateCache drops it when
 * asked to refresh or when another account has signed in, then loads the configuration, whose
 * callback goes on to use or rebuild the cached data.
 */
public final class ClientCachedData {

    private ClientCachedData() {
    }

    public static void validateCache(int requestId, Application application, CacheValidationTask task, CacheOptions options) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(application);
        String account = AccountUtils.getAccountName(application);
        if (options == CacheOptions.REFRESH || !TextUtils.equals(account, preferences.getString("key_cached_data_account", null)))
            preferences.edit().remove("key_folder_list").putString("key_cached_data_account", account).apply();
        task.execute(requestId);
    }
}
