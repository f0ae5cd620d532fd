/*
 * Builds a ForwardStaffGroupInfoModel from one staff group's forward choices, ignoring the
 * parameter array. Unlike the single-staff exchange, it carries no title.
 */
package forwarding;

import com.jaltetec.didgah.common.configuration.Priority;
import com.jaltetec.didgah.correspondence.letter.model.ForwardStaffGroupInfoModel;

import correspondence.recipient.RecipientType;
import core.DataExchange;
import util.MessageUtils;

import java.util.List;

public final class StaffGroupForwardExchange implements DataExchange {

    public String encStaffGroupID;
    public RecipientType recipientFlag;
    public String comments;
    public List uploadedFiles;
    public Priority priority;
    public long deadline;

    @Override
    public Object exchange(Object[] param) {

        ForwardStaffGroupInfoModel forwardStaffGroupInfo =
                new ForwardStaffGroupInfoModel();
        forwardStaffGroupInfo.encStaffGroupID = encStaffGroupID;
        // Uses the same numbering as the single-staff exchange, the ordinal plus one, so
        // recipientFlag must be non-null.
        forwardStaffGroupInfo.flag = recipientFlag.ordinal() + 1;
        forwardStaffGroupInfo.comments = comments;
        forwardStaffGroupInfo.uploadedFilesInfo = uploadedFiles;
        if (priority != null) {
            forwardStaffGroupInfo.priorityID = priority.id;
        }
        // A deadline of zero or less means none and leaves deadlineDate unset, and a null priority
        // likewise leaves priorityID unset.
        if (deadline > 0) {
            forwardStaffGroupInfo.deadlineDate = MessageUtils.formatDate(deadline);
        }

        return forwardStaffGroupInfo;
    }
}
