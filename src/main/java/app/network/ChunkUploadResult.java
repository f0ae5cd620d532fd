package app.network;

/**
 * Result of uploading one file in chunks: the byte offset reached across all files, the server's
 * name for the file, or the exception that stopped it.
 */
public final class ChunkUploadResult {
    public long offset;
    public String result;
    public Exception exception;

    public ChunkUploadResult() {
    }

    public ChunkUploadResult(long offset) {
        this.offset = offset;
    }

    public ChunkUploadResult(Exception exception) {
        this.exception = exception;
    }
}
