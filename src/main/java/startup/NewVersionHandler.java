package startup;

import android.app.Application;

import versioning.ModuleVersions;

/**
 * Runs once on the first start of a newly installed app version.
 */
public final class NewVersionHandler {

    private NewVersionHandler() {
    }

    /**
     * A new build may support other API versions than the one before: the agreed module versions
     * are forgotten, and the splash screen agrees them again with the server.
     */
    public static void onNewVersion(Application application) {
        ModuleVersions.clear(application);
    }
}
