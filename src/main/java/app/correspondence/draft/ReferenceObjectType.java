/*
 * Names two kinds of referenced letter, each with a wire string and a title string resource.
 */
package app.correspondence.draft;

import com.jaltetec.didgah.correspondence.R;

public enum ReferenceObjectType {

    REGISTERED_LETTER("RegisteredLetter"),
    RETRIEVED_LETTER("RetrievedLetter");
    private final String mValue;

    ReferenceObjectType(String value) {
        mValue = value;
    }

    /**
     * Searches the constants in order by wire string and returns null for an unknown or null value
     * instead of throwing.
     */
    public static ReferenceObjectType get(String value) {
        ReferenceObjectType[] values = ReferenceObjectType.values();
        for (ReferenceObjectType item : values) {
            if (item.mValue.equals(value))
                return item;
        }

        return null;
    }

    public String getValue() {
        return mValue;
    }

    public int getTitleResourceId() {
        switch (this) {
            case REGISTERED_LETTER:
                return R.string.reference_object_type__registered_letter;
            case RETRIEVED_LETTER:
                return R.string.reference_object_type__retrieved_letter;
        }

        // Reached only if a constant has no case in the switch above.
        throw new IncompatibleClassChangeError();
    }
}
