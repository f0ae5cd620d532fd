package app.date;

/**
 * Thrown when a date cannot be turned into the text shown to the user.
 */
public class DateFormatException extends RuntimeException {

    public DateFormatException(String message) {
        super(message);
    }

    public DateFormatException(Throwable cause) {
        super(cause);
    }
}
