/*
 * Holds three draft flags that ConfigLoader fills from the server response and caches as JSON.
 */
package app.correspondence.click;

public final class DraftConfig {
    public boolean allowSign;
    public boolean quotedBodyNotEditable;
    public boolean removeIncomingFromFolder;

    public DraftConfig() {
        super();
    }
}
