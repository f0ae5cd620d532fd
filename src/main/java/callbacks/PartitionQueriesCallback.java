/*
 * Handles the partition-query load that SearchViewModel.loadPartitionQueries starts. Success and
 * failure both go on to loadFolders, so folder loading always follows.
 */
package callbacks;

import android.app.Application;

import app.log.AppLogger;

import correspondence.recipient.CorrespondenceCallbackAdapter;

import java.util.ArrayList;

import app.error.ServiceException;

public final class PartitionQueriesCallback extends CorrespondenceCallbackAdapter
{
    public final SearchViewModel viewModel;
    public final SearchState state;
    public final Application application;

    public PartitionQueriesCallback(SearchViewModel viewModel, SearchState state, Application application)
    {
        this.viewModel = viewModel;
        this.state = state;
        this.application = application;
    }

    @Override
    public void onPartitionsLoaded(ArrayList partitions)
    {
        // The state stays loading and keeps the captured staff. It must be published first,
        // because loadFolders reads its folders back from the live data.
        SearchState state1 = new SearchState(true, state.staff, partitions);
        viewModel.state.setValue(state1);

        viewModel.loadFolders(application);
    }

    @Override
    public void onExceptionOccurred(int tag, ServiceException e)
    {
        // On failure the state is left as it is, and folder loading goes ahead without partitions.
        AppLogger.getInstance().logException("PersonalLetterArchiveSearchViewModel.getPartitionQueries()", e);
        viewModel.loadFolders(application);
    }
}
