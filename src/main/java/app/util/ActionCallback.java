package app.util;

/**
 * An action that runs once its access check has passed.
 */
public interface ActionCallback {
    void perform();
}
