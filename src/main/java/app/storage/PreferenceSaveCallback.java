package app.storage;

import errors.ErrorListener;

/**
 * Told when a value could not be stored in the preferences. kind says which store reports.
 */
public abstract class PreferenceSaveCallback implements ErrorListener {
    public final int kind;

    public PreferenceSaveCallback(int kind) {
        this.kind = kind;
    }
}
