/*
 * Adapts a Configuration fetch to a CorrespondenceCallback. A fetched configuration is converted
 * by configurationHelper before it is passed on, and errors are passed on unchanged with the same
 * request id.
 */
package correspondence.recipient;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.configuration.ConfigurationCallbackWrapper;

import app.documentmanager.config.DocumentManagerConfig;
import app.error.ServiceException;

public final class CorrespondenceConfigurationCallback extends ConfigurationCallbackWrapper
{
    public final DocumentManagerConfig configurationHelper;
    public final CorrespondenceCallback callback;

    public CorrespondenceConfigurationCallback(final DocumentManagerConfig configurationHelper, final CorrespondenceCallback callback)
    {
        super();

        this.configurationHelper = configurationHelper;
        this.callback = callback;
    }

    @Override
    public final void onConfigurationFetched(final int requestId, final Configuration configuration)
    {
        // The caller receives the converted object rather than the raw Configuration, so its
        // onConfigurationFetched can use the access checks of CorrespondenceConfiguration.
        final CorrespondenceConfiguration correspondenceConfiguration = this.configurationHelper.createConfigurationHandler(configuration);
        this.callback.onConfigurationFetched(requestId, correspondenceConfiguration);
    }

    @Override
    public final void onExceptionOccurred(final int requestId, final ServiceException exception)
    {
        this.callback.onExceptionOccurred(requestId, exception);
    }
}
