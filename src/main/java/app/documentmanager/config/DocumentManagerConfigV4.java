/*
 * Keeps V3's sharing support and also reports document archive as supported; used for V20240629.
 */
package app.documentmanager.config;

public class DocumentManagerConfigV4 extends DocumentManagerConfigV3 {
    @Override
    public final boolean isDocumentArchive() {
        return true;
    }

    public DocumentManagerConfigV4(boolean useCommands) {
        super(useCommands);
    }
}
