/*
 * Lists the attachment-type choices of a draft, each with the string code used to match it from
 * text and a string resource for its display title. The observer builds its attachment-type picker
 * titles in values() order, so a stored attachmentTypeIndex refers to a position in this
 * declaration order.
 */
package app.correspondence.draft;

import com.jaltetec.didgah.correspondence.R;

public enum AttachmentTypeOption {

    AUTOMATIC_HAS_DOES_NOT_HAVE("automaticHasDoesntHave"),
    AUTOMATIC_YES_NO("automaticYesNo"),
    HAS("Has"),
    DOS_NOT_HAVE("DosntHave"),
    YES("Yes"),
    NO("No");

    private final String mValue;

    AttachmentTypeOption(String value) {

        mValue = value;
    }

    /**
     * Linear scan comparing the stored code with equals, so matching is exact and case-sensitive;
     * for example "has" finds nothing while "Has" returns HAS. Returns null when no constant
     * matches, including for a null argument.
     */
    public static AttachmentTypeOption get(String value) {

        for (AttachmentTypeOption item : AttachmentTypeOption.values()) {
            if (item.mValue.equals(value))
                return item;
        }

        return null;
    }

    public String getValue() {

        return mValue;
    }

    public int getTitleResourceId() {

        // Each constant has its own case; the default branch can only be reached if the constants
        // change without this switch being updated.
        switch (this) {
            case AUTOMATIC_HAS_DOES_NOT_HAVE:
                return R.string.attachment_type_automatic_has_does_not_have;
            case AUTOMATIC_YES_NO:
                return R.string.attachment_type_automatic_yes_no;
            case HAS:
                return R.string.attachment_type_has;
            case DOS_NOT_HAVE:
                return R.string.attachment_type_dos_not_have;
            case YES:
                return R.string.attachment_type_yes;
            case NO:
                return R.string.attachment_type_no;
            default:
                throw new IncompatibleClassChangeError();
        }
    }
}
