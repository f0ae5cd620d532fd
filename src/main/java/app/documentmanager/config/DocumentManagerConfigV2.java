/*
 * Behaves exactly like CommandsAwareConfig; forVersion returns it for V20230829.
 */
package app.documentmanager.config;

public class DocumentManagerConfigV2 extends CommandsAwareConfig {
    public DocumentManagerConfigV2(boolean useCommands) {
        super(useCommands);
    }
}
