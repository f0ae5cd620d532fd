package cartable.draft;

import com.jaltetec.didgah.correspondence.draft.model.DraftItemModel;
import com.jaltetec.didgah.correspondence.draft.model.DraftItemModelV20240629;

/**
 * Whatever activeActions holds, forward and reply are always refused.
 */
public final class LockedDraftItem extends BaseDraftItem {

    public String note;

    public LockedDraftItem(DraftItemModel draftItemModel) {
        super(draftItemModel);
    }

    public LockedDraftItem(DraftItemModelV20240629 draftItemModel) {
        super(draftItemModel);
    }

    @Override
    public boolean canForward() {
        return false;
    }

    @Override
    public boolean canReply() {
        return false;
    }
}
