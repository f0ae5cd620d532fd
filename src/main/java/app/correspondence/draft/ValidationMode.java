/*
 * Validation strictness stored as a server string.
 */
package app.correspondence.draft;

public enum ValidationMode
{
    NOTHING("Nothing"),
    WARN("Warn"),
    PREVENT("Prevent");

    private final String mValue;

    ValidationMode(String v)
    {
        mValue = v;
    }

    /**
     * Matching is exact and case-sensitive. "warn", null and unknown strings all give NOTHING.
     */
    public static ValidationMode get(String typeValue)
    {
        for (ValidationMode type : values())
        {
            if (type.mValue.equals(typeValue))
            {
                return type;
            }
        }

        return ValidationMode.NOTHING;
    }
}
