package app.forward;

/**
 * A server answer of the receiver check that carries an error reference code.
 */
public interface ReceiversCheckResponse {
    int getErrorReferenceCode();
}
