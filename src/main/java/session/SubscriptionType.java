/*
 * Subscription levels, each with a numeric value and a display title; get looks a level up by its
 * value.
 */
package session;

public enum SubscriptionType
{
    BASE(1, "Base"),
    STANDARD(1000, "Standard"),
    TRIAL(1000, "Trial");

    private final int mValue;
    private final String mTitle;

    SubscriptionType(int value, String title)
    {
        mValue = value;
        mTitle = title;
    }

    /**
     * STANDARD and TRIAL share 1000, so get(1000, x) always returns STANDARD, the first match in
     * declaration order. An unknown value such as 5 returns x.
     */
    public static SubscriptionType get(int value, SubscriptionType defaultValue)
    {
        for (final SubscriptionType subscriptionType : SubscriptionType.values())
            if (subscriptionType.getValue() == value)
                return subscriptionType;

        return defaultValue;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public int getValue()
    {
        return mValue;
    }
}
