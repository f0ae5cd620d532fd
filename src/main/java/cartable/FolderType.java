package cartable;

/**
 * Each folder type carries an int code used outside the enum.
 */
public enum FolderType
{
    DEFAULT_ROOT(-1),
    MESSAGE_ROOT(110),
    MESSAGE_INCOMING(111),
    MESSAGE_OUTGOING(112),
    MESSAGE_DELETED(113),
    LETTER_ROOT(10),
    LETTER_INCOMING(11),
    LETTER_OUTGOING(12),
    LETTER_FORWARDED(13),
    LETTER_DELETED(14),
    DRAFT_ROOT(20),
    DRAFT_INCOMING(21),
    DRAFT_OUTGOING(22),
    DRAFT_REGISTERED(23),
    DRAFT_DELETED(24),
    /**
     * The two negative codes belong to none of the draft, letter or message groups.
     */
    BRIEF_PERSONAL_LETTER_ARCHIVE(-2);

    /**
     * Gets value of folder type.
     *
     * @param value of folder type.
     * @return folder type enum.
     */
    public static FolderType get(int value)
    {
        FolderType[] items = values();
        // The first match wins, so codes must stay unique. An unknown code falls back to
        // DEFAULT_ROOT, the same as passing -1.
        for (int i = 0, itemsLength = items.length; i < itemsLength; i++) {
            FolderType item = items[i];
            if (item.mValue == value) {
                return item;
            }
        }
        return DEFAULT_ROOT;
    }

    private final int mValue;

    FolderType(int value)
    {
        mValue = value;
    }

    public int getValue()
    {
        return mValue;
    }

    /**
     * Checks folder type is draft or not.
     *
     * @return boolean value.
     */
    public boolean isDraft()
    {
        // Each group includes its root type.
        return this == DRAFT_ROOT
                || this == DRAFT_INCOMING
                || this == DRAFT_OUTGOING
                || this == DRAFT_REGISTERED
                || this == DRAFT_DELETED;
    }

    /**
     * Checks folder type is letter or not.
     *
     * @return boolean value.
     */
    public boolean isLetter()
    {
        return this == LETTER_ROOT
                || this == LETTER_INCOMING
                || this == LETTER_OUTGOING
                || this == LETTER_FORWARDED
                || this == LETTER_DELETED;
    }

    /**
     * Checks folder type is message or not.
     *
     * @return boolean value.
     */
    public boolean isMessage()
    {
        return this == MESSAGE_ROOT
                || this == MESSAGE_INCOMING
                || this == MESSAGE_OUTGOING
                || this == MESSAGE_DELETED;
    }
}
