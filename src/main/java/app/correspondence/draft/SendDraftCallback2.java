/*
 * Reports the result of one step in the send-draft loading chain to SendDraftViewModel; kind
 * decides which step's success and failure handling runs. Successful steps publish a new state and
 * start the next load, while failures either end the chain with an error state or are logged and
 * the chain moves on.
 */
package app.correspondence.draft;

import android.app.Application;

import app.error.ServiceException;
import app.log.AppLogger;

import com.google.android.gms.internal.measurement.BaseDraftCallback;

import java.util.ArrayList;

public final class SendDraftCallback2 extends BaseDraftCallback
{
    public final int kind;
    public final Application application;
    public final SendDraftState state;
    public final SendDraftViewModel viewModel;

    public SendDraftCallback2(SendDraftViewModel viewModel, SendDraftState state, Application application, int kind)
    {
        // The kind values handled here are 0, 1 and 2; any other value takes the default branches.
        this.kind =kind;
        this.viewModel = viewModel;
        this.state = state;
        this.application = application;

    }

    public SendDraftCallback2(Application application, SendDraftState state, SendDraftViewModel viewModel)
    {
        // This constructor uses kind 3, so only the default branch of onExceptionOccurred applies
        // to it.
        this(viewModel, state, application, 3);
    }

    @Override
    public void onDestinationSendersFound(String keyword, ArrayList receiverOptions)
    {
        switch (kind){
            case 2:{
                // The options go to SendDraftState.groups (the fifth constructor argument); the
                // referenceTypes slot is reset to null.
                viewModel.stateLive.setValue(new SendDraftState(true, state.configuration, state.settings, state.staffs, receiverOptions, null));
                // The next step is started only after the new state is published.
                viewModel.loadDraftFiles(application);
                break;
            }
            default:{
                break;
            }
        }
    }



    @Override
    public final void onExceptionOccurred(int requestCode, ServiceException exception)
    {
        switch (kind){
            // Kinds 0 and 1 stop the chain. They publish an error state and clear the view model's
            // loading flag.
            case 0:{
                viewModel.stateLive.setValue(new SendDraftState(exception));
                viewModel.loading = false;
                break;
            }
            case 1:{
                viewModel.stateLive.setValue(new SendDraftState(exception));
                viewModel.loading = false;
                break;
            }
            case 2:{
                // A failure here is only logged, and loading carries on to the draft files as it
                // would on success.
                AppLogger.getInstance().logException("SendDraftViewModel.getDraftDestinationSenders()", exception);

                viewModel.loadDraftFiles(application);
                break;
            }
            default:{
                // The default kind logs the failure and still moves on to loading signers.
                AppLogger.getInstance().logException("SendDraftViewModel.getLetterReferenceInitialData()", exception);

                viewModel.loadSigners(application);
                break;
            }
        }
    }
}
