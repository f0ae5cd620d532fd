package app.correspondence.trace;

import com.jaltetec.didgah.common.configuration.Priority;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain holder for one trace node; every field is public and mutable, and nothing here checks the
 * values.
 */
public final class TraceNodeData {

    public String title;
    public String description;
    public String status;
    public ArrayList children;

    public Priority priority;
    public String subject;
    public String senderName;
    public String receiverName;
    public String letterNumber;
    public long date;

    public long startTime;
    public long endTime;
    public long dueTime;
    public long sequence;

    public List<String> attachments;
}
