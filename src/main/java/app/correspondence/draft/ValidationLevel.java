/*
 * Validation strictness stored as an integer code.
 */
package app.correspondence.draft;

public enum ValidationLevel
{
    NOTHING(0),
    WARN(1),
    PREVENT(2);

    private final int mValue;

    ValidationLevel(int v)
    {
        mValue = v;
    }

    /**
     * Matches the numeric code; for example 2 gives PREVENT, and any unknown code gives NOTHING.
     */
    public static ValidationLevel get(int typeValue)
    {
        for (ValidationLevel type : values())
        {
            if (type.mValue == typeValue)
            {
                return type;
            }
        }

        return ValidationLevel.NOTHING;
    }
}
