package com.jaltetec.didgah.common.preferences;

import android.app.Application;
import android.preference.PreferenceManager;

import cache.CacheOptions;
import cache.CacheValidationTask;

/**
 * Data the client keeps between runs that the server's configuration decides on (the folder
 * tree under "key_folder_list"). validateCache drops it when asked to refresh, then loads the
 * configuration, whose callback goes on to use or rebuild the cached data.
 */
public final class ClientCachedData {

    private ClientCachedData() {
    }

    public static void validateCache(int requestId, Application application, CacheValidationTask task, CacheOptions options) {
        if (options == CacheOptions.REFRESH)
            PreferenceManager.getDefaultSharedPreferences(application).edit().remove("key_folder_list").apply();
        task.execute(requestId);
    }
}
