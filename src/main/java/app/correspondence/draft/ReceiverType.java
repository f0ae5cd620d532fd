/*
 * Lists the kinds of draft recipient, each with the string the server uses.
 */
package app.correspondence.draft;

public enum ReceiverType
{
    STAFF("Staff"),
    STAFF_GROUP("StaffGroup"),
    EXTERNAL_PERSON("ExternalPerson");

    private final String mValue;

    ReceiverType(String v)
    {
        mValue = v;
    }

    /**
     * Matching is exact and case-sensitive. An unknown or null value returns null, and
     * DraftReceiver.exchange then leaves Type unset.
     */
    public static ReceiverType get(String typeValue)
    {
        for (ReceiverType type : values())
        {
            if (type.getValue().equals(typeValue))
            {
                return type;
            }
        }

        return null;
    }

    public String getValue()
    {
        return mValue;
    }
}
