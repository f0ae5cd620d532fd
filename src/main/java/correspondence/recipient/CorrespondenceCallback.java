package correspondence.recipient;

import com.jaltetec.didgah.common.configuration.Configuration;

import java.util.ArrayList;

import forwarding.LetterConfiguration;
import app.correspondence.click.DraftConfig;

/**
 * Adds correspondence-specific notifications to the configuration callback.
 * CorrespondenceCallbackAdapter supplies empty defaults for all of them.
 */
public interface CorrespondenceCallback extends Configuration.ConfigurationCallback, StaffListener
{
    void onGroupsLoaded(ArrayList list);

    void onInfoLoaded(LetterConfiguration letterConfiguration);

    void onAllGroupsProcessed();

    void onDetailsLoaded(DraftConfig draftConfig);

    void onStaffGroupsLoaded(ArrayList staffGroups);

    /**
     * The staffs of a cached or fetched lookup arrive as onGroupsLoaded, as the fetch delivers
     * them.
     */
    @Override
    default void onStaffInfoLoaded(ArrayList staffs)
    {
        onGroupsLoaded(staffs);
    }

    /**
     * The staffs fetched from the server when none were cached; the same event as
     * onStaffInfoLoaded.
     */
    default void onAccessorStaffsFetched(ArrayList staffs)
    {
        onGroupsLoaded(staffs);
    }

    /**
     * Partition queries from the cache or the server arrive as onStaffGroupsLoaded, where the
     * screens take them (the list of PartitionQueryLoader items).
     */
    default void onPartitionQueriesLoaded(ArrayList partitionQueries)
    {
        onStaffGroupsLoaded(partitionQueries);
    }
}
