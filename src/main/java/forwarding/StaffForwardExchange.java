/*
 * Turns one staff recipient's forward choices into a StaffReceiverInfoModel, ignoring the
 * parameter array.
 */
package forwarding;

import com.jaltetec.didgah.common.configuration.Priority;
import com.jaltetec.didgah.correspondence.letter.model.StaffReceiverInfoModel;

import correspondence.recipient.RecipientType;
import core.DataExchange;
import util.MessageUtils;

import java.util.List;

public final class StaffForwardExchange implements DataExchange {
    public String title;
    public String encStaffId;
    public RecipientType recipientFlag;
    public String comments;
    public List uploadedFiles;
    public Priority priority;
    public long deadline;
    
    @Override
    public Object exchange(Object[] param) {
        
        StaffReceiverInfoModel forwardInfo = new StaffReceiverInfoModel();
        forwardInfo.encStaffID = encStaffId;
        forwardInfo.title = title;
        // The flag is the RecipientType ordinal plus one, so the first constant sends 1;
        // recipientFlag must be non-null.
        forwardInfo.flag = recipientFlag.ordinal() + 1;
        forwardInfo.comments = comments;
        forwardInfo.uploadedFilesInfo = uploadedFiles;
        // A null priority, or a deadline of zero or below, leaves that model field unset. A set
        // deadline is sent as a string from MessageUtils.formatDate.
        if (priority != null) {
            forwardInfo.priorityID = priority.id;
        }
        if (deadline > 0) {
            forwardInfo.deadlineDate = MessageUtils.formatDate(deadline);
        }
        
        return forwardInfo;
    }
}
