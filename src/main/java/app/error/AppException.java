/*
 * Checked exception carrying a message and, when given, the underlying cause.
 */
package app.error;

public final class AppException extends Exception {

    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }
}
