package app.network;

/**
 * What an uploaded file is to its letter, draft or message; the id goes into the ChunkDetails
 * header (FileTypeID).
 */
public enum FileType {
    ATTACHMENT(1),
    BODY_FILE(2),
    SMART_FILE(3);

    private final int fileTypeId;

    FileType(int fileTypeId) {
        this.fileTypeId = fileTypeId;
    }

    public Integer getFileTypeId() {
        return fileTypeId;
    }
}
