package draftinfo;

import java.io.Serializable;

/**
 * One reference of a draft as the draft detail lists it: its type, number, date (milliseconds)
 * and icon.
 */
public class ReferenceChip implements Serializable {
    public String referenceType;
    public String referenceNo;
    public long referenceDate;
    public int referenceIcon;
}
