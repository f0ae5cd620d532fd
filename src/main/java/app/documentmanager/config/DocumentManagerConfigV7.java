/*
 * Identical to V6 in behaviour; forVersion returns it for V20260421.
 */
package app.documentmanager.config;

public final class DocumentManagerConfigV7 extends DocumentManagerConfigV6 {
    public DocumentManagerConfigV7(boolean useCommands) {
        super(useCommands);
    }
}
