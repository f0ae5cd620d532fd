/*
 * Handles the correspondence configuration fetched at the start of draft sending. It records the
 * send-access check, publishes a state holding only the configuration, and then starts the next
 * load based on the view model's action type.
 */
package app.correspondence.draft;

import android.app.Application;

import app.error.ServiceException;

import com.jaltetec.didgah.common.configuration.Configuration;
import correspondence.recipient.CorrespondenceCallbackAdapter;
import correspondence.recipient.CorrespondenceConfiguration;

public final class SendDraftConfigurationCallback extends CorrespondenceCallbackAdapter
{
    public final SendDraftViewModel viewModel;
    public final Application application;

    public SendDraftConfigurationCallback(SendDraftViewModel viewModel, Application application)
    {
        this.viewModel = viewModel;
        this.application = application;
    }

    @Override
    public final void onConfigurationFetched(int requestCode, Configuration configuration)
    {
        // The cast assumes the configuration service always returns a CorrespondenceConfiguration.
        CorrespondenceConfiguration conf = (CorrespondenceConfiguration) configuration;
        // Access is checked against the view model's provider before any state is published, so
        // observers of the new state can read accessResult.
        viewModel.accessResult = conf.checkSendDraftAccess(viewModel.provider);
        // The state is still marked in progress. Settings, staffs, groups and reference types
        // start out null.
        viewModel.stateLive.setValue(new SendDraftState(true, conf, null, null, null, null));

        // For SEND the draft reference is loaded next; every other action loads the initial data.
        if (viewModel.actionType == DraftAction.SEND)
        {
            viewModel.loadDraftReference(application);
        }
        else
        {
            viewModel.loadInitialData(application);
        }
    }

    @Override
    public final void onExceptionOccurred(int requestCode, ServiceException serviceException)
    {
        // A failure ends loading. Observers get an error state with no data, and the loading flag
        // is cleared.
        viewModel.stateLive.setValue(new SendDraftState(serviceException));
        viewModel.loading = false;
    }
}
