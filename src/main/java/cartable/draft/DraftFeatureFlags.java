package cartable.draft;

import app.documentmanager.config.DocumentManagerConfig;

/**
 * What the server's document manager version allows the draft list: the tag-aware list request
 * (Folder/Draft/GetAll), tags on drafts, and forward or reply through the send-draft screen.
 */
public final class DraftFeatureFlags {

    public final DocumentManagerConfig config;

    public DraftFeatureFlags(DocumentManagerConfig config) {
        this.config = config;
    }

    public boolean isNewCartableApi() {
        return config.isLegacyMode();
    }

    public boolean isTagSupported() {
        return config.isDocumentSharing();
    }

    public boolean isNewDraftFlow() {
        return config.isDocumentSigning();
    }
}
