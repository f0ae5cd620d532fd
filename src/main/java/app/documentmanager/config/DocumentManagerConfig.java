/*
 * Chooses the feature set of the document manager server module. forVersion reads the installed
 * module version and returns the matching config class. From V2 on, each class extends the one
 * before, so features accumulate: sharing from V3, archive from V4, signing from V5 and the new
 * cartable API from V6, with V7 adding none. The base class has every feature off and requests
 * access codes from the accesscodes endpoint.
 */
package app.documentmanager.config;

import android.app.Application;
import android.text.TextUtils;

import com.jaltetec.didgah.common.configuration.AccessCode;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.version.ServerUrls;
import com.jaltetec.didgah.common.version.SystemModule;

import app.config.FlagFactory;

import versioning.ModuleVersions;

import app.constants.MessageConstants;

import correspondence.recipient.CorrespondenceConfiguration;

public class DocumentManagerConfig {

    /**
     * A null app or an empty version yields the base config with all features off, and an
     * unrecognised version string throws IllegalArgumentException. For example, "V20240629" gives
     * DocumentManagerConfigV4: its isDocumentArchive and inherited isDocumentSharing return true,
     * while signing and the new cartable API stay false.
     */
    public static DocumentManagerConfig forVersion(Application app) {
        if (app == null) {
            return new DocumentManagerConfig();
        }

        String version = ModuleVersions.getVersion(app, SystemModule.DOCUMENT_MANAGER);
        if (TextUtils.isEmpty(version)) {
            return new DocumentManagerConfig();
        }

        switch (version) {
            case "V20211117":
                return new DocumentManagerConfigV1();
            case "V20230114":
                // From this version on, useCommands is whether the kernel version controller
                // reports remote.
                return new CommandsAwareConfig(FlagFactory.getKernelVersionController(app).isRemote());
            case "V20230829":
                return new DocumentManagerConfigV2(FlagFactory.getKernelVersionController(app).isRemote());
            case "V20230919":
                return new DocumentManagerConfigV3(FlagFactory.getKernelVersionController(app).isRemote());
            case "V20240629":
                return new DocumentManagerConfigV4(FlagFactory.getKernelVersionController(app).isRemote());
            case "V20250121":
                return new DocumentManagerConfigV5(FlagFactory.getKernelVersionController(app).isRemote());
            case "V20260419":
                return new DocumentManagerConfigV6(FlagFactory.getKernelVersionController(app).isRemote());
            case "V20260421":
                return new DocumentManagerConfigV7(FlagFactory.getKernelVersionController(app).isRemote());
            default:
                throw new IllegalArgumentException("There is no document manager version controller for version: " + version);
        }
    }

    public AccessCode.AccessCodeRequest[] getAccessCodeRequests(Application app) {
        if (ServerUrls.serverAddress == null) {
            ServerUrls.init(app);
        }
        int mode = MessageConstants.mode;
        return (new AccessCode.AccessCodeRequest[]{new AccessCode.AccessCodeRequest(SystemModule.DOCUMENT_MANAGER, String.format("%s/configuration/configuration/accesscodes", ServerUrls.documentManagerUrl))});
    }

    public CorrespondenceConfiguration createConfigurationHandler(Configuration configuration) {
        return new CorrespondenceConfiguration(configuration);
    }

    public boolean isDocumentArchive() {
        return false;
    }

    public boolean isNewCartableApi() {
        return false;
    }

    public boolean isDocumentSigning() {
        return false;
    }

    public boolean isDocumentSharing() {
        return false;
    }
}
