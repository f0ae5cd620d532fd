/*
 * Receives the result of the user-folder load that SearchViewModel.loadFolders starts, and
 * publishes a finished SearchState that keeps the staff and folders from the state captured when
 * that load began.
 */
package callbacks;

import app.log.AppLogger;

import com.google.android.gms.internal.measurement.BaseLetterCallback;

import java.util.ArrayList;

import app.error.ServiceException;

public final class AllTagsCallback extends BaseLetterCallback
{
    public final SearchViewModel viewModel;
    public final SearchState state;

    public AllTagsCallback(SearchViewModel viewModel, SearchState state)
    {
        this.viewModel = viewModel;
        this.state = state;
    }

    @Override
    public final void onTagTreeLoaded(ArrayList tags)
    {
        // This runs before the new state is published, so a filter it creates takes its partition
        // index from the state current at this moment.
        viewModel.initSearchFilter();
        SearchState newState = new SearchState(state.staff, state.folders, tags);
        viewModel.state.setValue(newState);
    }

    @Override
    public final void onExceptionOccurred(int tag, ServiceException e)
    {
        AppLogger.getInstance().logException("PersonalLetterArchiveSearchViewModel.getAllTags()", e);
        // On failure the state is still marked migrated but has no user folders, and no filter is
        // created here.
        SearchState newState = new SearchState(state.staff, state.folders, null);
        viewModel.state.setValue(newState);
    }
}
