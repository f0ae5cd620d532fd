/*
 * Serializable snapshot of the forward form's inputs: receivers, To/Cc/Bcc text, description,
 * priority, deadline, files, and whether the entry was added by the user. Its equals decides
 * whether two snapshots describe the same forward, and it compares deadlines only by calendar day.
 */
package forwarding;

import android.text.TextUtils;

import com.jaltetec.didgah.common.configuration.Priority;

import util.MessageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Contains selected input fields associated with a letter-forward action.
 */
public final class ForwardRecipientInfo implements Serializable {

    public final boolean userAdded;
    /**
     * Deadline in epoch milliseconds; equals treats zero or below as no deadline.
     */
    public final long deadline;
    public final Priority priority;
    public final String description;
    public final ArrayList receivers;
    public final List files;
    /**
     * Not final, so the To, Cc and Bcc texts can be replaced after construction.
     */
    public String toText;
    public String ccText;
    public String bccText;
    /**
     * Not set by the constructor, so it is null until something assigns it.
     */
    public List tokens;

    public ForwardRecipientInfo(ArrayList receivers, String toText, String ccText, String bccText, String description,
                                Priority priority, long deadline, boolean userAdded, ArrayList files) {

        this.receivers = receivers;
        this.toText = toText;
        this.ccText = ccText;
        this.bccText = bccText;
        this.description = description;
        this.priority = priority;
        this.deadline = deadline;
        this.userAdded = userAdded;
        this.files = files;
    }

    /**
     * If description, priority or receivers is null on either side, the result is false, even when
     * comparing with itself.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public boolean equals(Object other) {

        if (!(other instanceof ForwardRecipientInfo))
            return false;

        Priority otherPriority = ((ForwardRecipientInfo) other).priority;
        String otherDescription = ((ForwardRecipientInfo) other).description;
        ArrayList otherReceivers = ((ForwardRecipientInfo) other).receivers;

        if (MessageUtils.isAnyNull(description, otherDescription) || MessageUtils.isAnyNull(priority, otherPriority)
                || MessageUtils.isAnyNull(receivers, otherReceivers))
            return false;

        // Deadlines match when both are unset (0 or below), or when both fall on the same year and
        // day of year in the default time zone; the time of day is ignored. Example: 10:00 and
        // 18:30 on the same day compare equal. If only this side has a deadline, the first check
        // returns false. If only the other side has one, this side's value lands at or before
        // 1970, so the dates differ for any later deadline.
        long otherDeadline = ((ForwardRecipientInfo) other).deadline;
        if (otherDeadline <= 0) {
            if (deadline > 0)
                return false;
        } else {
            Calendar otherDateCalendar = Calendar.getInstance();
            otherDateCalendar.setTimeInMillis(otherDeadline);

            Calendar currentDateCalendar = Calendar.getInstance();
            currentDateCalendar.setTimeInMillis(deadline);

            if (otherDateCalendar.get(Calendar.YEAR) != currentDateCalendar.get(Calendar.YEAR) ||
                    otherDateCalendar.get(Calendar.DAY_OF_YEAR) != currentDateCalendar.get(Calendar.DAY_OF_YEAR))
                return false;
        }

        // The other side's toText, ccText and bccText must be non-null, or this throws.
        // Files, userAdded and tokens are not compared.
        return TextUtils.equals(otherDescription, description)
                && otherPriority.equals(priority)
                && otherReceivers.equals(receivers)
                && ((ForwardRecipientInfo) other).toText.equals(toText)
                && ((ForwardRecipientInfo) other).ccText.equals(ccText)
                && ((ForwardRecipientInfo) other).bccText.equals(bccText);
    }
}
