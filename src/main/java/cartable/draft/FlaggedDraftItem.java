package cartable.draft;

import com.jaltetec.didgah.correspondence.draft.model.DraftItemModel;
import com.jaltetec.didgah.correspondence.draft.model.DraftItemModelV20240629;

public final class FlaggedDraftItem extends BaseDraftItem {

    public String note;

    public FlaggedDraftItem(DraftItemModel draftItemModel) {
        super(draftItemModel);
    }

    public FlaggedDraftItem(DraftItemModelV20240629 draftItemModel) {
        super(draftItemModel);
    }

    /**
     * Bit 2 allows forward and bit 1 allows reply. Example: 3 allows both, and 2 allows forward
     * only.
     */
    @Override
    public boolean canForward() {
        return (activeActions & 2) != 0;
    }

    @Override
    public boolean canReply() {
        return (activeActions & 1) != 0;
    }
}
