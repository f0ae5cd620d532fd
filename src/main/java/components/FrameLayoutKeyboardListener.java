package components;

/**
 * Told when the soft keyboard shows or hides over a KeyboardListenerFrameLayout.
 */
public interface FrameLayoutKeyboardListener {

    void onKeyboardVisibilityChanged(boolean visible);
}
