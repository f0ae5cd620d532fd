package app.documentmanager.config;

/**
 * Turns legacy mode on, keeping signing, archive and sharing.
 */
public class DocumentManagerConfigV6 extends DocumentManagerConfigV5 {
    @Override
    public final boolean isLegacyMode() {
        return true;
    }

    public DocumentManagerConfigV6(boolean useCommands) {
        super(useCommands);
    }
}
