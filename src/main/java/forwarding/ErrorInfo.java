/*
 * Plain mutable holder pairing a numeric error code with its message.
 */
package forwarding;

public final class ErrorInfo {

    public int code;
    public String message;
}
