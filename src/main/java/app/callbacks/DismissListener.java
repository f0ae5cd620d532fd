/*
 * Single no-argument callback, invoked to report that something was dismissed.
 */
package app.callbacks;

public interface DismissListener {
    void onDismiss();
}
