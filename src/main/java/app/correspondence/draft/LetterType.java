/*
 * Lists the two letter types a draft can carry, each with a string code and a display-title
 * resource. The observer builds its letter-type picker titles in values() order.
 */
package app.correspondence.draft;

import com.jaltetec.didgah.correspondence.R;

public enum LetterType {

    OUTGOING("Outgoing"),

    INTERNAL("Internal");

    private final String mValue;

    LetterType(String value) {

        mValue = value;
    }

    /**
     * Exact, case-sensitive match on the code, so "Outgoing" returns OUTGOING and "outgoing"
     * returns null; null input also returns null.
     */
    public static LetterType get(String value) {

        for (LetterType item : LetterType.values()) {
            if (item.mValue.equals(value))
                return item;
        }

        return null;
    }

    public String getValue() {

        return mValue;
    }

    /**
     * The default branch is only reachable if a constant is added without a matching case here.
     */
    public int getTitleResourceId() {

        switch (this) {
            case OUTGOING:
                return R.string.fragment_draft_send__letter_type_outgoing;
            case INTERNAL:
                return R.string.fragment_draft_send__letter_type_internal;
            default:
                throw new IncompatibleClassChangeError();
        }
    }
}
