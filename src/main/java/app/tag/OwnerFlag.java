package app.tag;

/**
 * Whose tags are meant: the user's own (messages) or the staff position's (letters, drafts). The
 * server's ownerFlag parameter takes the value.
 */
public enum OwnerFlag {
    USER(1),
    STAFF(2);

    private final int value;

    OwnerFlag(int value) {
        this.value = value;
    }

    public static int getValue(OwnerFlag ownerFlag) {
        return ownerFlag.value;
    }
}
