package app.network;

/**
 * The kind of item an uploaded file belongs to; the value goes into the ChunkDetails header
 * (ReferenceFlag).
 */
public enum ReferenceFlag {
    LETTER(1),
    DRAFT(2),
    MESSAGE(3);

    private final int referenceFlag;

    ReferenceFlag(int referenceFlag) {
        this.referenceFlag = referenceFlag;
    }

    public Integer getReferenceFlag() {
        return referenceFlag;
    }
}
