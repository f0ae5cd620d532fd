/*
 * Keeps the server API locations as mutable static strings that callers read directly. Until init
 * runs they are paths without a host, such as /api/didgah/core/common. init reads the server name
 * and SSL flag from the signed-in account, rebuilds each base with the scheme and host, and then
 * calls loadVersions. loadVersions appends each module's version segment and copies the results
 * into the alias fields, so a later read sees whatever the last call set.
 */
package com.jaltetec.didgah.common.version;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.text.TextUtils;

import versioning.ModuleVersions;

import session.AccountUtils;

public abstract class ServerUrls {

    // ------  Sub Urls locations ------//

    public static String apiBase = "/api/didgah";
    public static String coreUrl = apiBase + "/core";
    public static String automationUrl = apiBase + "/automation";

    /**
     * Returns an empty string for a null or empty version, so an unversioned module keeps its
     * plain path; version V1 gives /Version/V1.
     */
    public static String versionSuffix(String version) {
        if (TextUtils.isEmpty(version))
            return "";

        return "/Version/" + version;
    }

    public static String getPdfDownloadUrl(String fileId) {
        // Reads commonUrl at call time, so the result follows the latest init or loadVersions
        // call.
        return commonUrl + "/file/download/downloadPdfFile?encFileID=" + fileId;
    }

    // ------  Sub Urls locations ------//

    // ------  Full Urls locations ------//
    public static String kernelVersionPath = "";
    public static String commonVersionPath = "";
    public static String documentManagerVersionPath = "";
    /**
     * These are built at class load, while the version paths are still empty, so they start
     * without a version and without a host.
     */
    public static String kernelUrl = coreUrl + "/kernel" + kernelVersionPath;
    public static String commonUrl = coreUrl + "/common" + commonVersionPath;
    public static String documentManagerUrl = automationUrl + "/documentmanager" + documentManagerVersionPath;
    public static String serverAddress;
    /**
     * Names the callers use: baseUrl is documentManagerUrl, serverUrl is commonUrl, address is
     * serverAddress. loadVersions keeps them in step.
     */
    public static String baseUrl = documentManagerUrl;
    public static String serverUrl = commonUrl;
    public static String address;

    public static void init(Application baseApplication) {
        String serverName = null;
        if (baseApplication != null) {
            final String accountName = AccountUtils.getAccountName(baseApplication);
            if (accountName != null) {
                final Account account = new Account(accountName, "ir.jaltetec.didgah");
                serverName = AccountManager.get(baseApplication).getUserData(account, "serverName");
            }
        }
        // With no signed-in account or no stored server name, init leaves every URL as it was.
        if (serverName == null)
            return;
        boolean ssl = false;
        if (baseApplication != null) {
            final Account account = new Account(AccountUtils.getAccountName(baseApplication), "ir.jaltetec.didgah");
            // Boolean.parseBoolean yields true only for the text true in any letter case, so a
            // missing value means plain http.
            ssl = Boolean.parseBoolean(AccountManager.get(baseApplication).getUserData(account, "ssl"));
        }
        String server = serverName.toLowerCase();
        if (server.startsWith("http://"))
            server = server.replace("http://", "");
        if (server.startsWith("https://"))
            server = server.replace("https://", "");
        final String prefix = ssl ? "https://" : "http://";

        ServerUrls.serverAddress = prefix + server;

        apiBase = serverAddress + "/api/didgah";
        coreUrl = apiBase + "/core";
        automationUrl = apiBase + "/automation";

        // These bases are set without version segments here; loadVersions below adds them.
        kernelUrl = coreUrl + "/kernel";
        ServerUrls.commonUrl = coreUrl + "/common";
        documentManagerUrl = automationUrl + "/documentmanager";

        loadVersions(baseApplication);
    }

    // ------  Full Urls locations ------//

    // -------- Version util --------//
    public static void loadVersions(Application baseApplication) {
        // Each module's version comes from ModuleVersions for this application and is turned into
        // a path segment by versionSuffix.
        kernelVersionPath = versionSuffix(ModuleVersions.getVersion(baseApplication, SystemModule.KERNEL));
        commonVersionPath = versionSuffix(ModuleVersions.getVersion(baseApplication, SystemModule.COMMON));
        documentManagerVersionPath = versionSuffix(ModuleVersions.getVersion(baseApplication, SystemModule.DOCUMENT_MANAGER));

        versionSuffix(ModuleVersions.getVersion(baseApplication, SystemModule.PERSONNEL_SYSTEM));
        versionSuffix(ModuleVersions.getVersion(baseApplication, SystemModule.FIXED_ASSETS));
        versionSuffix(ModuleVersions.getVersion(baseApplication, SystemModule.ORGANIZER));
        versionSuffix(ModuleVersions.getVersion(baseApplication, SystemModule.FILE_MANAGEMENT_SYSTEM));
        versionSuffix(ModuleVersions.getVersion(baseApplication, SystemModule.TIME_KEEPER));
        versionSuffix(ModuleVersions.getVersion(baseApplication, SystemModule.JALTETEC_SUPPORT));
        versionSuffix(ModuleVersions.getVersion(baseApplication, SystemModule.ASSESSMENT));
        versionSuffix(ModuleVersions.getVersion(baseApplication, SystemModule.PAYROLL));
        versionSuffix(ModuleVersions.getVersion(baseApplication, SystemModule.INVENTORY));
        versionSuffix(ModuleVersions.getVersion(baseApplication, SystemModule.WELFARE));
        versionSuffix(ModuleVersions.getVersion(baseApplication, SystemModule.TASK_MANAGER));
        versionSuffix(ModuleVersions.getVersion(baseApplication, SystemModule.BPMS));
        versionSuffix(ModuleVersions.getVersion(baseApplication, SystemModule.EDMS));
        versionSuffix(ModuleVersions.getVersion(baseApplication, SystemModule.LOGISTICS_COMMON));

        // The full URLs are rebuilt from the current bases, so calling loadVersions again replaces
        // the version segments rather than stacking them.
        kernelUrl = coreUrl + "/kernel" + kernelVersionPath;
        commonUrl = coreUrl + "/common" + commonVersionPath;
        documentManagerUrl = automationUrl + "/documentmanager" + documentManagerVersionPath;
        baseUrl = documentManagerUrl;
        serverUrl = commonUrl;
        address = serverAddress;
    }
    // -------- Version util --------//

}
