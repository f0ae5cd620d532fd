package versioning;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.version.ServerUrls;
import com.jaltetec.didgah.common.version.SystemModule;
import com.jaltetec.didgah.common.version.Versions;

import java.util.Arrays;
import java.util.List;

import app.network.ApiClient;

/**
 * The API version agreed with the server for each module. The server lists the versions it offers
 * per module; the client takes the newest one that is also in its own Versions list. The agreed
 * versions are kept in the client_config preferences, so the URL builders can read them at any
 * time, also when the server cannot be reached.
 */
public final class ModuleVersions {

    /**
     * Told when a negotiation has ended; fromServer is false when the cached versions stay.
     */
    public interface Callback {
        void onModuleVersionsLoaded(boolean fromServer);
    }

    public static final String PREFERENCES_NAME = "client_config";
    public static final String KEY_PREFIX = "key_module_version_";

    private ModuleVersions() {
    }

    /**
     * The agreed version of the module ("V20230829"), or "" when there is none; "" means the
     * module is called without a version segment.
     */
    public static String getVersion(Application application, SystemModule module) {
        if (application == null)
            return "";
        return preferences(application).getString(KEY_PREFIX + module.name(), "");
    }

    /**
     * Asks the server for the versions it offers (GET core/kernel/version/getsupportedversions,
     * without a version segment), stores the agreed ones and rebuilds the URLs. On an error the
     * cached versions stay.
     */
    public static void load(final Application application, final Callback callback) {
        if (ServerUrls.serverAddress == null)
            ServerUrls.init(application);
        String url = ServerUrls.coreUrl + "/kernel/version/getsupportedversions";
        ApiClient.getInstance(application).getObject(url, ModuleVersionModel[].class,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        store(application, BaseApplication.versions, (ModuleVersionModel[]) response);
                        ServerUrls.loadVersions(application);
                        if (callback != null)
                            callback.onModuleVersionsLoaded(true);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null)
                            callback.onModuleVersionsLoaded(false);
                    }
                });
    }

    /**
     * Stores, for every module, the newest client version the server also offers; a module the
     * server does not list, or with no common version, gets no version.
     */
    public static void store(Application application, Versions versions, ModuleVersionModel[] offered) {
        SharedPreferences.Editor editor = preferences(application).edit();
        for (SystemModule module : SystemModule.values()) {
            String[] serverVersions = null;
            if (offered != null) {
                for (ModuleVersionModel model : offered) {
                    if (model != null && module.name().equalsIgnoreCase(model.Module))
                        serverVersions = model.Versions;
                }
            }
            String agreed = negotiate(versions.getSupportedVersions(module), serverVersions);
            if (agreed.isEmpty())
                editor.remove(KEY_PREFIX + module.name());
            else
                editor.putString(KEY_PREFIX + module.name(), agreed);
        }
        editor.commit();
    }

    /**
     * The last entry of the ascending client list that the server also offers, or "".
     */
    public static String negotiate(String[] clientVersions, String[] serverVersions) {
        if (clientVersions == null || serverVersions == null)
            return "";
        List<String> offered = Arrays.asList(serverVersions);
        for (int i = clientVersions.length - 1; i >= 0; i--) {
            if (offered.contains(clientVersions[i]))
                return clientVersions[i];
        }
        return "";
    }

    /**
     * Forgets every agreed version, so the next negotiation starts afresh.
     */
    public static void clear(Application application) {
        SharedPreferences.Editor editor = preferences(application).edit();
        for (SystemModule module : SystemModule.values())
            editor.remove(KEY_PREFIX + module.name());
        editor.commit();
    }

    private static SharedPreferences preferences(Application application) {
        return application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
