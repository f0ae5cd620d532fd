/*
 * Gives each attachment file kind a fixed integer id, returned both by getValue and as the
 * FileType id: -5 for body files and 0 for ordinary attachments.
 */
package app.correspondence.draft;

import util.FileType;

public enum AttachmentFileType implements FileType {

    BODY_FILE(-5),
    ATTACHMENT(0);

    private final int mValue;

    AttachmentFileType(int value) {

        mValue = value;
    }

    public int getValue() {

        return mValue;
    }

    @Override
    public int getFileTypeId() {

        return mValue;
    }
}
