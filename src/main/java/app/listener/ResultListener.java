package app.listener;

import errors.ErrorListener;

/**
 * Told when a request is done, with the code of the step that finished.
 */
public interface ResultListener extends ErrorListener {
    void onResult(int code);
}
