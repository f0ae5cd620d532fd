/*
 * Configures document manager releases that can request access codes through a commands endpoint.
 * When useCommands is true, it asks for one access code from documentManagerUrl followed by
 * /configuration/configuration/Commands and builds a DocumentManagerAccessPolicy as the handler.
 * Otherwise it uses the parent's access code requests and a plain CorrespondenceConfiguration.
 */
package app.documentmanager.config;

import android.app.Application;

import com.jaltetec.didgah.common.configuration.AccessCode;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.version.ServerUrls;
import com.jaltetec.didgah.common.version.SystemModule;

import app.constants.MessageConstants;

import correspondence.recipient.CorrespondenceConfiguration;
import correspondence.recipient.DocumentManagerAccessPolicy;

public class CommandsAwareConfig extends DocumentManagerConfigV1 {
    public final boolean useCommands;

    public CommandsAwareConfig(boolean useCommands) {
        this.useCommands = useCommands;
    }

    @Override
    public final AccessCode.AccessCodeRequest[] getAccessCodeRequests(Application app) {
        // Server URLs are initialised on first use so documentManagerUrl is set before it is
        // formatted into the request.
        if (ServerUrls.serverAddress == null) {
            ServerUrls.init(app);
        }

        if (useCommands) {
            int mode = MessageConstants.mode;
            return (new AccessCode.AccessCodeRequest[]{new AccessCode.AccessCodeRequest(
                SystemModule.DOCUMENT_MANAGER,
                String.format("%s/configuration/configuration/Commands", ServerUrls.documentManagerUrl),
                true
            )});
        }
        return super.getAccessCodeRequests(app);
    }

    @Override
    public final CorrespondenceConfiguration createConfigurationHandler(Configuration configuration) {
        if (useCommands) {
            return new DocumentManagerAccessPolicy(configuration);
        }
        return new CorrespondenceConfiguration(configuration);
    }
}
