package components;

/**
 * Told when the soft keyboard shows or hides over a KeyboardListenerRelativeLayout.
 */
public interface RelativeLayoutKeyboardListener {

    void onKeyboardVisibilityChanged(boolean visible);
}
