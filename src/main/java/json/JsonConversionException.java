package json;

/**
 * A text that is not the JSON of the asked class. Unchecked: AccountUtils reads JSON without a
 * catch, PartitionQueryLoader catches it.
 */
public class JsonConversionException extends RuntimeException {

    public JsonConversionException(Throwable cause) {
        super(cause);
    }
}
