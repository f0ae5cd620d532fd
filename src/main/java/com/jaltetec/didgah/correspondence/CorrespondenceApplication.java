/*
 * Configures the correspondence build of the app. A static block registers the document manager
 * API versions it knows, and the overrides report its app type, product type, name and version
 * table to BaseApplication. A start on a new version runs the new-version handler, and an account
 * change is treated as such a start before the API client and its cookies are reset. onCreate
 * reads opacity values from resources and passes the disabled dark-icon opacity to MessageUtils.
 */
package com.jaltetec.didgah.correspondence;

import android.util.TypedValue;

import app.network.ApiClient;
import config.ApiConfig;
import startup.NewVersionHandler;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.version.SystemModule;
import com.jaltetec.didgah.common.version.Versions;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;

import model.ProductType;

import java.util.ArrayList;

import util.MessageUtils;

import modules.AppType;
import common.dimen;

public class CorrespondenceApplication extends BaseApplication {

    static {
        ArrayList<SystemModule> modules = new ArrayList<>();

        // The version strings are kept in ascending order.
        BaseApplication.versions.documentManagerVersions = new String[]{
                "V20211117",
                "V20230114",
                "V20230829",
                "V20230919",
                "V20240629",
                "V20250121",
                "V20260419",
                "V20260421"
        };

        modules.add(SystemModule.DOCUMENT_MANAGER);
        modules.add(SystemModule.COMMON);
    }

    @Override
    public AppType getAppType() {
        return AppType.CORRESPONDENCE;
    }

    @Override
    public Versions getVersions() {
        return BaseApplication.versions;
    }

    @Override
    public ProductType getProductType() {
        return ProductType.CORRESPONDENCE;
    }

    @Override
    public void setAppName() {
        BaseApplication.appName = "Correspondence";
    }

    @Override
    public void onAppStarted(boolean newVersionAppStart, boolean newAccountAppStart) {
        super.onAppStarted(newVersionAppStart, newAccountAppStart);
        if (newVersionAppStart) {
            NewVersionHandler.onNewVersion(this);
        }
    }

    @Override
    public void onAccountChanged(boolean newAccountAppStart) {
        // Passing true makes every account change run NewVersionHandler.onNewVersion, on top of
        // the base start handling.
        onAppStarted(true, newAccountAppStart);
        ApiClient.obtainInstance(this, ApiConfig.defaultConfig);
        // After the client is obtained, the shared static cookies are replaced with the result of
        // parseCookies(null).
        ApiClient.cookies = ApiClient.parseCookies(null);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        TypedValue value = new TypedValue();
        // The third argument resolves resource references. value is reused, so each float is read
        // right after its getValue call fills it.
        getResources().getValue(dimen.dark_icon_opacity_enable, value, true);
        final float darkIconOpacityEnable = value.getFloat();
        getResources().getValue(dimen.dark_icon_opacity_disable, value, true);
        final float darkIconOpacityDisable = value.getFloat();
        getResources().getValue(dimen.light_icon_opacity_enable, value, true);
        final float lightIconOpacityEnable = value.getFloat();
        getResources().getValue(dimen.light_icon_opacity_disable, value, true);
        final float lightIconOpacityDisable = value.getFloat();
        getResources().getValue(dimen.dark_text_opacity_enable, value, true);
        final float darkTextOpacityEnable = value.getFloat();
        getResources().getValue(dimen.dark_text_opacity_disable, value, true);
        final float darkTextOpacityDisable = value.getFloat();

        MessageUtils.darkIconOpacityDisable = darkIconOpacityDisable;

        // The static CartableFragment.latestRequestId is reset to the lowest int each time the
        // application is created.
        CartableFragment.latestRequestId = Integer.MIN_VALUE;
    }
}
