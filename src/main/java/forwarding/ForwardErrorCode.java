/*
 * Maps server check codes 0 to 2 to forward error states, and gives each state a fixed reference
 * code.
 */
package forwarding;

public enum ForwardErrorCode implements app.forward.ReceiversCheckResponse {

    OK(0),
    LETTER_EXISTENCE_IN_INCOMING_LETTER_FOLDER(1),
    RECEIVER_EXISTENCE_IN_TRACE_TREE(2);

    private final int mValue;

    ForwardErrorCode(int value) {

        mValue = value;
    }

    public static ForwardErrorCode get(Integer value) {

        // A null or unknown value yields null, not OK, so callers must handle null.
        if (value == null) {
            return null;
        }

        if (value == OK.mValue) {
            return OK;
        } else if (value == LETTER_EXISTENCE_IN_INCOMING_LETTER_FOLDER.mValue) {
            return LETTER_EXISTENCE_IN_INCOMING_LETTER_FOLDER;
        } else if (value == RECEIVER_EXISTENCE_IN_TRACE_TREE.mValue) {
            return RECEIVER_EXISTENCE_IN_TRACE_TREE;
        } else {
            return null;
        }
    }

    public int getErrorReferenceCode() {

        // OK falls to the default branch and gives 0; the two error states give 27 and 28.
        switch (this) {
            case LETTER_EXISTENCE_IN_INCOMING_LETTER_FOLDER:
                return 27;
            case RECEIVER_EXISTENCE_IN_TRACE_TREE:
                return 28;
            default:
                return 0;
        }
    }
}
