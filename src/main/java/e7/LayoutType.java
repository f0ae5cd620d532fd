package e7;

import errors.ErrorListener;

/**
 * Callback of the smart-file editor's requests: the content was sent (success or not), or a
 * request failed (onExceptionOccurred).
 */
public abstract class LayoutType implements ErrorListener {

    public void onContentSent(boolean success) {
    }

    /**
     * The save request's answer, under the name the request task calls.
     */
    public void onSmartContentSaved(Boolean success) {
        onContentSent(success != null && success);
    }
}
