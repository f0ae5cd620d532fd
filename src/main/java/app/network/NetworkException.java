package app.network;

import java.io.IOException;

/**
 * The device is offline or the server cannot be reached.
 */
public class NetworkException extends IOException {

    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(Throwable cause) {
        super(cause);
    }
}
