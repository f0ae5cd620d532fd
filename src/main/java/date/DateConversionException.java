package date;

/**
 * Thrown when a time cannot be turned into a date text.
 */
public class DateConversionException extends Exception {
    public DateConversionException(String message) {
        super(message);
    }

    public DateConversionException(String message, Throwable cause) {
        super(message, cause);
    }
}
