/*
 * Receives one lookup result and handles it in one of two modes fixed by the constructor. Mode 0
 * carries a GroupRecipientChip and reports its members to a GroupMembersCallback. Mode 1 carries a
 * mailbox id string and reports staff info to the listener. A non-null array is converted to a
 * list and passed on. A null result, or any reported exception, instead starts a RequestCallback
 * for the same payload. Payload and listener are stored under general types and cast back by mode,
 * so each constructor must be paired with the mode it sets.
 */
package correspondence.recipient;

import android.app.Application;

import com.jaltetec.didgah.correspondence.configuration.model.GroupStaffMemberModel;
import com.jaltetec.didgah.correspondence.configuration.model.StaffInfoModel;

import java.io.Serializable;

import callback.BaseCallback;
import app.log.AppLogger;
import mapping.ModelUtils;
import app.error.ServiceException;
import app.letter.RequestCallback;

public final class StaffLookupCallback extends BaseCallback {

    public final Application application;
    public final StaffListener listener;
    public final int requestId;
    public final Serializable payload;
    /**
     * Selects the branch in both handlers: 0 for group members, any other value for staff info.
     */
    public final int mode;

    public StaffLookupCallback(final StaffListener listener,
            final Application application, final String mailBoxID, final int requestId) {
        super(4);
        this.mode = 1;
        this.listener = listener;
        this.application = application;
        this.payload = mailBoxID;
        this.requestId = requestId;
    }

    public StaffLookupCallback(final GroupRecipientChip payload, final GroupMembersCallback listener,
            final Application application, final int requestId) {
        super(4);
        this.mode = 0;
        this.payload = payload;
        this.listener = listener;
        this.application = application;
        this.requestId = requestId;
    }

    @Override
    public final void onSuccess(final int requestId, final Object result) {
        switch (mode) {
            case 0:
                // In mode 0 the result is expected to be a group member array; a null array
                // triggers the request below instead of an empty list.
                final GroupStaffMemberModel[] resultModels = (GroupStaffMemberModel[]) result;

                final GroupMembersCallback $listener = (GroupMembersCallback) listener;

                if (resultModels != null) {
                    $listener.onGroupMembersFetched(requestId, ModelUtils.toList(resultModels));
                } else {
                    new RequestCallback((GroupRecipientChip) payload, application,
                            application, $listener, requestId).execute();
                }
                break;
            // Only mode 1 reaches here from the constructors, so the payload is the mailbox id
            // string.
            default:
                final StaffInfoModel[] resultStaffInfo = (StaffInfoModel[]) result;

                if (resultStaffInfo != null) {
                    listener.onStaffInfoLoaded(ModelUtils.toList(resultStaffInfo));
                } else {
                    // This cast requires the StaffListener given to the first constructor to also
                    // be a CorrespondenceCallback.
                    new RequestCallback(application, (String) payload, application, (CorrespondenceCallback) listener, requestId).execute();
                }

                break;
        }
    }

    @Override
    public final void onExceptionOccurred(final int requestId, final ServiceException e) {
        switch (mode) {
            case 0:
                // Logs the group's key and title so a failed group lookup can be identified before
                // retrying.
                AppLogger.getInstance().error(
                        "StaffGroupInfo.getMembers() + id: " + ((GroupRecipientChip) payload).key
                                + ", title: " + ((GroupRecipientChip) payload).title, e);
                // Uses the request id stored at construction rather than the one passed to this
                // method.
                new RequestCallback((GroupRecipientChip) payload, application,
                        application, (GroupMembersCallback) listener, this.requestId).execute();
                break;
            default:
                AppLogger.getInstance().error("StaffInfo.getAccessorStaff()", e);

                new RequestCallback(application, (String) payload, application,
                        (CorrespondenceCallback) listener, this.requestId).execute();
                break;
        }
    }


}
