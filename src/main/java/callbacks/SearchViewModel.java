/*
 * Loads the search screen's options in stages and holds the resulting SearchState and the user's
 * SearchFilter. loadStaffs fetches the staff configuration, loadPartitionQueries the partitions,
 * and loadFolders the stored folder list and, for migrated users, the user folders. A stage whose
 * data is already in the state skips its fetch and goes straight to the next stage. Finished
 * stages publish through the live data and then call initSearchFilter.
 */
package callbacks;

import app.letter.FragmentCallback;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.correspondence.draft.AccessorStaffsCallback;
import app.correspondence.draft.ReceiverLoader;

import app.documentmanager.config.DocumentManagerConfig;

import com.jaltetec.didgah.correspondence.cartable.model.FolderListModel;
import com.google.android.gms.internal.measurement.BaseFileCallback;

import correspondence.recipient.CorrespondenceConfiguration;
import correspondence.recipient.PartitionQueryLoader;

import app.tag.OwnerFlag;

import java.util.List;

import util.MessageUtils;

public final class SearchViewModel extends ViewModel
{
    /**
     * Each loader and getState create this lazily, but getSelectedFolderIndex and initSearchFilter
     * expect it to exist already.
     */
    public MutableLiveData<SearchState> state;
    /**
     * Stays null until initSearchFilter runs; the list listeners then write the user's choices
     * into it.
     */
    public SearchFilter searchFilter;

    public SearchViewModel()
    {
    }

    public final void loadStaffs(final Application application, DocumentManagerConfig documentManagerConfig)
    {
        if (state == null)
        {
            state = new MutableLiveData<>(new SearchState());
        }

        SearchState searchState = state.getValue();
        if (searchState == null)
        {
            return;
        }

        if (searchState.staff != null)
        {
            loadPartitionQueries(application);
            return;
        }

        // A finished state is replaced by a fresh loading one before the fetch; a state that is
        // already loading is kept.
        if (!searchState.loading)
        {
            state.setValue(new SearchState());
        }

        CorrespondenceConfiguration.fetchConfiguration(
            1,
            application,
            application,
            documentManagerConfig,
            new AccessorStaffsCallback(this, application)
        );
    }

    public final void loadPartitionQueries(Application application)
    {
        if (state == null)
        {
            state = new MutableLiveData<>(new SearchState());
        }

        SearchState searchState = state.getValue();
        if (searchState == null)
        {
            return;
        }

        if (searchState.folders != null)
        {
            loadFolders(application);
            return;
        }

        if (!searchState.loading)
        {
            state.setValue(new SearchState());
        }

        // The callback gets the state captured before the reset above, so the staff it carries is
        // not lost to the loading placeholder.
        PartitionQueryLoader.loadPartitionQueries(
            2,
            application,
            new PartitionQueriesCallback(this, searchState, application)
        );
    }

    public final void loadFolders(Application application)
    {
        if (state == null)
        {
            state = new MutableLiveData<>(new SearchState());
        }

        SearchState searchState = state.getValue();
        if (searchState == null)
        {
            return;
        }
        List<PartitionQueryLoader> folders = searchState.folders;
        CorrespondenceConfiguration staffs = searchState.staff;
        // When no folder list comes back, loading ends with the staff and folders already held.
        FolderListModel folderList = BaseFileCallback.readFolderList(application);
        if (folderList == null)
        {
            state.setValue(new SearchState(false, staffs, folders));
            initSearchFilter();
            return;
        }

        MessageUtils.exchangeList(folderList.Staffs);
        MessageUtils.exchangeList(folderList.UserFolders, folderList.IsUserMigrated);
        // For migrated users, the user folders come from the state if present. Otherwise a
        // background ReceiverLoader fetches them, and its result reaches AllTagsCallback through
        // the FragmentCallback bridge.
        if (folderList.IsUserMigrated)
        {
            List tags = searchState.userFolders;
            if (tags != null)
            {
                SearchState searchState1 = new SearchState(staffs, folders, tags);
                state.setValue(searchState1);
                initSearchFilter();
                return;
            }

            if (!searchState.loading)
            {
                state.setValue(new SearchState());
            }

            // As in loadPartitionQueries, the callback holds the state from before the reset, so
            // staff and folders survive.
            AllTagsCallback allTagsCallback = new AllTagsCallback(this, searchState);
            FragmentCallback callbackBridge = new FragmentCallback(allTagsCallback, 3);
            OwnerFlag ownerFlag = OwnerFlag.STAFF;
            new ReceiverLoader(application, ownerFlag, null, application, callbackBridge, 3).execute();
        }
        else
        {
            // Users who are not migrated finish without user folders, and userMigrated stays
            // false.
            state.setValue(new SearchState(false, staffs, folders));
            initSearchFilter();
        }
    }

    /**
     * Returns the 1-based position of the first selected folder, or 0 when there is no state
     * value, no list or no selection. For example, if the second of three is selected it returns
     * 2; initSearchFilter uses this as the default partition index.
     */
    public final int getSelectedFolderIndex()
    {
        SearchState state1 = state.getValue();
        if (state1 == null)
        {
            return 0;
        }

        List<PartitionQueryLoader> folders = state1.folders;
        if (folders == null)
        {
            return 0;
        }

        for (int i = 0; i < folders.size(); ++i)
        {
            PartitionQueryLoader tab = folders.get(i);

            if (tab.selected)
            {
                return i + 1;
            }
        }

        return 0;
    }

    public final MutableLiveData<SearchState> getState()
    {
        if (state == null)
        {
            state = new MutableLiveData<>(new SearchState());
        }
        return state;
    }

    public final void initSearchFilter()
    {
        // Runs only once: an existing filter is kept, so later reloads keep the choices already
        // made. With no state value the filter stays null.
        if (searchFilter == null)
        {
            SearchState searchState = state.getValue();
            if (searchState != null)
            {
                int defaultFolderIndex = getSelectedFolderIndex();
                searchFilter = new SearchFilter();
                searchFilter.folderIndex = 0;
                searchFilter.searchFlagIndex = 0;
                searchFilter.partitionIndex = defaultFolderIndex;
                searchFilter.startDate = 0;
                searchFilter.endDate = 0;
            }
        }
    }
}
