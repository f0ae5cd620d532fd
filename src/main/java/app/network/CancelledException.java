package app.network;

/**
 * The user cancelled the upload; FileTask swallows it.
 */
public class CancelledException extends Exception {

    public CancelledException() {
        super("Upload cancelled");
    }
}
