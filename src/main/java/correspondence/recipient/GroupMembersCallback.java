/*
 * Receives the outcome of one group's member lookup and keeps the group chain moving. The head of
 * groups is the group being fetched. On success its chip takes the members, while an empty result
 * or an error removes that chip from configuration.groups. Either way processNextGroup follows,
 * which drops the head and then fetches the next group or tells callback onAllGroupsProcessed.
 */
package correspondence.recipient;

import android.app.Application;

import java.util.ArrayList;

import app.log.AppLogger;
import app.error.ServiceException;

public final class GroupMembersCallback extends CorrespondenceCallbackAdapter
{
    public final CorrespondenceConfiguration configuration;
    public final ArrayList groups;
    public final Application application;
    public final CorrespondenceCallback callback;
    public final int requestId;

    public GroupMembersCallback(final int requestId, final Application application, final ArrayList groups, final CorrespondenceCallback callback, final CorrespondenceConfiguration configuration)
    {
        this.configuration = configuration;
        this.groups = groups;
        this.application = application;
        this.callback = callback;
        this.requestId = requestId;
    }

    public final void onGroupMembersFetched(final int requestId, final ArrayList members)
    {
        final CorrespondenceConfiguration configuration = this.configuration;
        final ArrayList groups = this.groups;
        // A null or empty member list leaves the group out of the result instead of keeping it
        // with no members, and nothing is logged.
        if (members == null || members.isEmpty())
            configuration.groups.remove(groups.get(0));
        else
            ((GroupRecipientChip) groups.get(0)).members = members;

        // Passes on the request id of this result, whereas the error path below uses the stored
        // one.
        CorrespondenceConfiguration.processNextGroup(requestId, this.application, this.groups, this.callback, configuration);
    }

    @Override
    public final void onExceptionOccurred(final int requestId, final ServiceException exception)
    {
        final CorrespondenceConfiguration configuration = this.configuration;
        AppLogger.getInstance().logException("CorrespondenceConfiguration.getGroupMembers()", exception);

        // remove(Object) matches with equals; if no element matches, configuration.groups is left
        // unchanged.
        configuration.groups.remove(this.groups.get(0));

        // continues with the request id this callback was created for
        CorrespondenceConfiguration.processNextGroup(this.requestId, this.application, this.groups, this.callback, configuration);
    }
}
