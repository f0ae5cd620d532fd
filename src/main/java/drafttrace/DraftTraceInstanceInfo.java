package drafttrace;

import com.jaltetec.didgah.common.configuration.Priority;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One node of a draft's trace, as GET /draft/trace/draft returns it. Dates are milliseconds, 0
 * when unset; the priority holds only its id until the configured entry replaces it.
 */
public class DraftTraceInstanceInfo implements Serializable {

    public long instanceDate;
    public long viewDate;
    public Priority priority;
    /** The owning flag of the node: how the owner received the draft. */
    public String receiverType;
    public String subject;
    public String description;
    public String relapseComment;
    public String ownerNote;
    public ArrayList bodyFiles;
    public ArrayList attachments;
}
