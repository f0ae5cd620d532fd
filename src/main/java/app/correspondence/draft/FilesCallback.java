/*
 * Receives the outcome of a file-list request and forwards it to SendDraftViewModel.onDataLoaded,
 * together with the application, state and initial data captured at construction.
 */
package app.correspondence.draft;

import android.app.Application;

import app.correspondence.click.DraftInitialData;
import app.error.ServiceException;
import app.file.FileListListener;
import app.log.AppLogger;

import java.util.ArrayList;

/**
 * Both outcomes call onDataLoaded, so loading goes on whether or not the files arrive. On failure,
 * body files and attachments are passed as null.
 */
public final class FilesCallback extends FileListListener
{
    public final Application application;
    public final SendDraftViewModel viewModel;
    public final DraftInitialData callback;
    public final SendDraftState state;

    public FilesCallback(SendDraftViewModel viewModel, Application application, SendDraftState state, DraftInitialData callback)
    {
        super(0);
        this.viewModel = viewModel;
        this.application = application;
        this.state = state;
        this.callback = callback;
    }

    @Override
    public final void onExceptionOccurred(int requestCode, ServiceException serviceException)
    {
        // The failure is only logged under this tag. The user sees no error from this step.
        AppLogger.getInstance().logException("SendDraftViewModel.getFiles()", serviceException);

        viewModel.onDataLoaded(application, state, callback, null, null);
    }

    /**
     * The lists are forwarded exactly as received; this class neither copies nor checks them.
     */
    public final void onFilesLoaded(ArrayList bodyFiles, ArrayList attachments)
    {
        viewModel.onDataLoaded(application, state, callback, bodyFiles, attachments);
    }
}
