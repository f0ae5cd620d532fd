/*
 * Receives the DraftIdentifier after the copy-files dialog has set allowCopyFiles.
 */
package app.correspondence.click;

public interface ResultCallback {
    void onResult(DraftIdentifier model);
}
