/*
 * Checked exception that keeps its text in a public field. The superclass gets no message, so
 * getMessage() returns null.
 */
package app.network;

public final class ServiceException extends Exception {
    public final String message;

    public ServiceException(String message) {
        super();
        this.message = message;
    }
}
