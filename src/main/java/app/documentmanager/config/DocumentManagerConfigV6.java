package app.documentmanager.config;

/**
 * Turns the new cartable API on (tag-aware lists, staffs and archive), keeping signing, archive and sharing.
 */
public class DocumentManagerConfigV6 extends DocumentManagerConfigV5 {
    @Override
    public final boolean isNewCartableApi() {
        return true;
    }

    public DocumentManagerConfigV6(boolean useCommands) {
        super(useCommands);
    }
}
