/*
 * Same as V2 but reports document sharing as supported; forVersion returns it for V20230919.
 */
package app.documentmanager.config;

public class DocumentManagerConfigV3 extends DocumentManagerConfigV2 {
    @Override
    public final boolean isDocumentSharing() {
        return true;
    }

    public DocumentManagerConfigV3(boolean useCommands) {
        super(useCommands);
    }
}
