/*
 * Maps letter kinds to the numeric and text codes found in letter data, offers lookups from either
 * code, and gives a display title resource for each kind.
 */
package app.letter;

public enum LetterType
{
    OTHER(0, "Other"),
    INTERNAL(1, "Internal"),
    OUTGOING(2, "Outgoing"),
    INCOMING(4, "Incoming");

    /**
     * The numeric codes are 0, 1, 2 and 4. No constant uses 3, so get(3) yields null.
     */
    private final int mValue;
    private final String mStringValue;

    LetterType(int value, String stringValue)
    {
        mValue = value;
        mStringValue = stringValue;
    }

    public int getValue()
    {
        return mValue;
    }

    public String getStringValue()
    {
        return mStringValue;
    }

    /**
     * Linear search over values(). It returns the constant with a matching code, or null when none
     * matches; LetterInfo keeps that null as its type.
     */
    public static LetterType get(int value)
    {
        for(LetterType type : LetterType.values())
        {
            if(type.getValue() == value)
                return type;
        }
        return null;
    }

    /**
     * The match is exact and case sensitive: "Incoming" finds INCOMING, but "incoming" or a null
     * value gives null.
     */
    public static LetterType get(String value)
    {
        for(LetterType type : LetterType.values())
        {
            if(type.getStringValue().equals(value))
                return type;
        }
        return null;
    }

    /**
     * The title of the kind, as the draft references list shows it.
     */
    public int getTitleResourceId()
    {
        // OTHER has no case of its own and takes the default title. Outgoing and internal use the
        // draft send strings, while incoming and other use the general letter type strings.
        switch (this)
        {
            case OUTGOING:
                return com.jaltetec.didgah.correspondence.R.string.fragment_draft_send__letter_type_outgoing;
            case INTERNAL:
                return com.jaltetec.didgah.correspondence.R.string.fragment_draft_send__letter_type_internal;
            case INCOMING:
                return com.jaltetec.didgah.correspondence.R.string.letter_type_incoming;
            default:
                return com.jaltetec.didgah.correspondence.R.string.letter_type_other;
        }
    }
}
