package app.base;

import errors.ErrorListener;

/**
 * Result holder of the pending-letter trace request: the fragment the info is shown in.
 */
public abstract class PendingTraceCallback implements ErrorListener {
    public Object fragment;
}
