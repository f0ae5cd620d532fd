/*
 * Gives each callback method an empty body, so a subclass overrides only the events it needs. The
 * correspondence events and onConfigurationFetched can be overridden. The other configuration
 * results are final no-ops, so no subclass can act on priorities, hot keys, staff groups, access
 * codes and the rest. The staff and partition defaults of CorrespondenceCallback forward to
 * onStaffsLoaded and onPartitionsLoaded, which do nothing unless overridden.
 */
package correspondence.recipient;

import com.jaltetec.didgah.common.configuration.AccessCode;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.configuration.FileTypeValidationInfo;

import java.util.ArrayList;
import java.util.List;

import forwarding.LetterConfiguration;
import app.correspondence.click.DraftConfig;

public abstract class CorrespondenceCallbackAdapter implements CorrespondenceCallback
{
    @Override
    public void onPartitionsLoaded(ArrayList partitions)
    {

    }

    @Override
    public void onStaffsLoaded(ArrayList staffs)
    {

    }

    @Override
    public void onInfoLoaded(LetterConfiguration letterConfiguration)
    {

    }

    @Override
    public void onAllGroupsProcessed()
    {

    }

    @Override
    public void onDetailsLoaded(DraftConfig draftConfig)
    {

    }

    @Override
    public final void onPrioritiesFetched(int requestId, List priorities)
    {

    }

    /**
     * Not final, unlike the other fetch results here, so a subclass can take the fetched
     * configuration.
     */
    @Override
    public void onConfigurationFetched(int requestId, Configuration configuration)
    {

    }

    @Override
    public final void onHotKeysFetched(int requestId, List hotKeys)
    {

    }

    @Override
    public final void onReConfigurationDone(int requestId)
    {

    }

    @Override
    public final void onStaffGroupsFetched(int requestId, List staffGroups)
    {

    }

    /**
     * This final no-op is separate from onStaffsLoaded; staff lists meant for subclasses arrive
     * through that method instead.
     */
    @Override
    public final void onStaffsFetched(int requestId, List staffs)
    {

    }

    @Override
    public final void onAccessCodesFetched(int requestId, AccessCode accessCode)
    {

    }

    @Override
    public final void onFileTypeValidationInfoFetched(int requestId, FileTypeValidationInfo allowedFileTypesInfo)
    {

    }

    @Override
    public final void onUserTrialRegistered(int requestId, boolean success)
    {

    }

    @Override
    public final void onSoftwaresFetched(int requestId, List softwares)
    {

    }

    @Override
    public final void onStandardRequestSent(int requestId)
    {

    }
}
