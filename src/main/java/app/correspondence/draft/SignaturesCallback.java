/*
 * Handles the signature-loading step. On success it publishes the signatures in a new state; on
 * either outcome it moves on to loading the draft from the server.
 */
package app.correspondence.draft;

import android.app.Application;

import app.error.ServiceException;
import app.log.AppLogger;
import app.signature.SignaturesListener;

import java.util.List;

public final class SignaturesCallback implements SignaturesListener
{
    public final Application application;
    public final SendDraftViewModel viewModel;
    public final SendDraftState state;

    public SignaturesCallback(Application application, SendDraftState state, SendDraftViewModel viewModel)
    {
        this.viewModel = viewModel;
        this.state = state;
        this.application = application;
    }

    @Override
    public final void onSignaturesLoaded(List signatures)
    {
        // Signatures go into the staffs slot of the new state, and groups and reference types are
        // reset to null. Configuration and settings are copied from the state captured at
        // construction.
        viewModel.stateLive.setValue(new SendDraftState(true, state.configuration, state.settings, signatures, null, null));
        viewModel.loadDraftFromServer(application);
    }

    @Override
    public final void onExceptionOccurred(int requestCode, ServiceException exception)
    {
        // A failure is only logged, and the next load still runs without signatures.
        AppLogger.getInstance().logException("SendDraftViewModel.getSignatures()", exception);
        viewModel.loadDraftFromServer(application);
    }
}
