/*
 * Holds the details of one correspondence trace node as public mutable fields with no behavior:
 * texts, priority, attachments, receivers and several dates kept as long values.
 */
package app.correspondence.trace;

import com.jaltetec.didgah.common.configuration.Priority;

import java.util.ArrayList;
import java.util.List;

public final class TraceNodeData {

    public String title;
    public String ownerNote;
    public String senderTitle;
    public ArrayList attachments;

    public Priority priority;
    public String status;
    public String forwarderName;
    public String receiverType;
    public String comments;
    public long terminateDate;

    public long instanceDate;
    public long viewDate;
    public long forwardDate;
    public long deadlineDate;

    public List<String> toReceivers;
}
