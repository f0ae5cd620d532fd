package app.tag;

/**
 * The kind of object a tag, a file or a smart template is attached to. The number is the server's
 * reference flag (the referenceFlag query parameter and TagTargetModel.ReferenceFlag), the text its
 * name in JSON request models.
 */
public enum TagTargetType {
    LETTER(1, "Letter"),
    LETTER_INSTANCE(2, "LetterInstance"),
    DRAFT(3, "Draft"),
    DRAFT_INSTANCE(4, "DraftInstance"),
    MESSAGE(5, "Message"),
    MESSAGE_INSTANCE(6, "MessageInstance");

    private final int value;
    private final String stringValue;

    TagTargetType(int value, String stringValue) {
        this.value = value;
        this.stringValue = stringValue;
    }

    public int getValue() {
        return value;
    }

    public String getStringValue() {
        return stringValue;
    }
}
