package app.pendingletter;

import java.io.Serializable;

/**
 * A pending letter's trace node (GET /pendingletter/trace): who viewed it and when, its body,
 * and the letter it became. Dates are milliseconds.
 */
public class TracePendingLetterInfo implements Serializable {
    public long viewDate;
    public String viewerUserFullName;
    public String body;
    public String targetLetterNo;
    public long targetLetterDate;
}
