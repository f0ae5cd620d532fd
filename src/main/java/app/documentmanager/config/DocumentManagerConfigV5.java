/*
 * Adds document signing on top of V4's archive and sharing; forVersion returns it for V20250121.
 */
package app.documentmanager.config;

public class DocumentManagerConfigV5 extends DocumentManagerConfigV4 {
    @Override
    public final boolean isDocumentSigning() {
        return true;
    }

    public DocumentManagerConfigV5(boolean useCommands) {
        super(useCommands);
    }
}
