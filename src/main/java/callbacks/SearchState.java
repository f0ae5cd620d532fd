/*
 * Snapshot of the search screen's loading progress and loaded data. Each update in SearchViewModel
 * and its callbacks publishes a new instance.
 */
package callbacks;

import correspondence.recipient.CorrespondenceConfiguration;
import correspondence.recipient.PartitionQueryLoader;

import java.util.List;

import app.error.ServiceException;

public final class SearchState
{
    public boolean loading;
    public CorrespondenceConfiguration staff;
    public List<PartitionQueryLoader> folders;
    public List userFolders;
    public boolean userMigrated;
    public ServiceException error;

    /**
     * Marks the state as loading; every other field stays null or false.
     */
    public SearchState() {
        loading = true;
    }

    public SearchState(boolean loading, CorrespondenceConfiguration staff, List<PartitionQueryLoader> folders) {
        this.loading = loading;
        this.staff = staff;
        this.folders = folders;
    }

    /**
     * Marks loading as finished and the user as migrated; error stays null.
     */
    public SearchState(CorrespondenceConfiguration staff, List<PartitionQueryLoader> folders,
                       List userFolders) {
        loading = false;
        this.staff = staff;
        this.folders = folders;
        this.userFolders = userFolders;
        userMigrated = true;
    }

    /**
     * Leaves every field at its default, so loading is false.
     */
    public SearchState(int flag) {
    }
}
