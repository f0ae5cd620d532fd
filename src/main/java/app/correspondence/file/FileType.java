/*
 * Maps numeric file type IDs to constants; get returns null for any ID that has no constant.
 */
package app.correspondence.file;

public enum FileType {

    SMART_FILE(-38);

    private final int mValue;

    FileType(int value) {
        this.mValue = value;
    }

    public static FileType get(int value) {
        for (FileType item : FileType.values()) {
            if (item.mValue == value) {
                return item;
            }
        }
        return null;
    }
}
