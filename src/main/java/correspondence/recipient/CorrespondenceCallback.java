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
    void onStaffsLoaded(ArrayList staffs);

    void onInfoLoaded(LetterConfiguration letterConfiguration);

    void onAllGroupsProcessed();

    void onDetailsLoaded(DraftConfig draftConfig);

    void onPartitionsLoaded(ArrayList partitions);

    /**
     * The staffs of a cached or fetched lookup arrive as onStaffsLoaded, as the fetch delivers
     * them.
     */
    @Override
    default void onStaffInfoLoaded(ArrayList staffs)
    {
        onStaffsLoaded(staffs);
    }

    /**
     * The staffs fetched from the server when none were cached; the same event as
     * onStaffInfoLoaded.
     */
    default void onAccessorStaffsFetched(ArrayList staffs)
    {
        onStaffsLoaded(staffs);
    }

    /**
     * Partition queries from the cache or the server arrive as onPartitionsLoaded, where the
     * screens take them (the list of PartitionQueryLoader items).
     */
    default void onPartitionQueriesLoaded(ArrayList partitionQueries)
    {
        onPartitionsLoaded(partitionQueries);
    }
}
