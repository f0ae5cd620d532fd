package forwarding;

import java.util.List;

/**
 * A forward of several letters at once: the letter instance ids and the staff and staff group
 * receivers (StaffForwardExchange, StaffGroupForwardExchange), sent as LetterMultiForwardModel.
 */
public final class MultiForwardRequest {
    public List letterIds;
    public List staffReceivers;
    public List otherReceivers;
}
