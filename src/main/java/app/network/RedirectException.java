package app.network;

/**
 * A chunk was answered with a redirect; the upload of the file starts again at location.
 */
public final class RedirectException extends Exception {
    public final String location;

    public RedirectException(String location) {
        super("Redirected to " + location);
        this.location = location;
    }
}
