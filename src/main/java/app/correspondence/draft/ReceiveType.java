/*
 * Lists the three ways a draft recipient can receive a letter, each with the string the server
 * uses.
 */
package app.correspondence.draft;

public enum ReceiveType
{
    TO("to"),
    CC("cc"),
    BCC("bcc");

    private final String mValue;

    ReceiveType(String v)
    {
        mValue = v;
    }

    /**
     * Matching is exact and case-sensitive. "CC", null or any unknown value falls back to TO.
     */
    public static ReceiveType get(String typeValue)
    {
        for (ReceiveType type : values())
        {
            if (type.getValue().equals(typeValue))
            {
                return type;
            }
        }

        return ReceiveType.TO;
    }

    public String getValue()
    {
        return mValue;
    }
}
