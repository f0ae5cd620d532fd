package app.function;

/**
 * Receives one value: a result, an error or a clicked item, depending on the implementer.
 */
public interface Callback {

    void accept(Object value);
}
