/*
 * Serializable pair of draft and instance ids, plus a flag that DraftOperationTask sends only on
 * reply initial-data requests.
 */
package app.correspondence.click;

import java.io.Serializable;

public final class DraftIdentifier implements Serializable {

    public final String draftId;
    public final String draftInstanceId;

    public boolean allowCopyFiles;

    public DraftIdentifier(String draftId, String draftInstanceId) {
        this.draftId = draftId;
        this.draftInstanceId = draftInstanceId;
    }
}
