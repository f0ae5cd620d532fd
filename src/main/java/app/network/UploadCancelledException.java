package app.network;

/**
 * The name ApiClient throws CancelledException under.
 */
public final class UploadCancelledException extends CancelledException {

    public UploadCancelledException() {
        super();
    }
}
