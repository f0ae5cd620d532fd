/*
 * Maps integer codes 1 to 4 to access levels, and get falls back to DISABLED for any code it does
 * not know.
 */
package forwarding;

public enum AccessLevel {

    DISABLED(1),
    NO_ACCESS(2),
    OPTIONAL(3),
    REQUIRED(4);

    private final int mValue;

    AccessLevel(int value) {

        mValue = value;
    }

    /**
     * For example, get(0) and get(5) both return DISABLED, the same as get(1).
     */
    public static AccessLevel get(int value) {

        if (value == DISABLED.mValue)
            return DISABLED;
        else if (value == NO_ACCESS.mValue)
            return NO_ACCESS;
        else if (value == OPTIONAL.mValue)
            return OPTIONAL;
        else if (value == REQUIRED.mValue)
            return REQUIRED;
        else
            return DISABLED;
    }
}
