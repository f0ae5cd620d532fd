package cache;

import android.app.Application;
import android.content.ContextWrapper;

import com.jaltetec.didgah.common.configuration.AccessCode;
import com.jaltetec.didgah.common.configuration.Configuration;

/**
 * Loads the configuration and the access codes of the given requests; the callback gets the
 * result (onConfigurationFetched) or the failure.
 */
public final class CacheValidationTask {

    public final ContextWrapper contextWrapper;
    public final Application application;
    public final Configuration.ConfigurationCallback callback;
    public final AccessCode.AccessCodeRequest[] requests;

    public CacheValidationTask(ContextWrapper contextWrapper, Application application, Configuration.ConfigurationCallback callback, AccessCode.AccessCodeRequest[] requests) {
        this.contextWrapper = contextWrapper;
        this.application = application;
        this.callback = callback;
        this.requests = requests;
    }

    public void execute(int requestId) {
        Configuration.getConfiguration(requestId, contextWrapper, application, callback, requests);
    }
}
