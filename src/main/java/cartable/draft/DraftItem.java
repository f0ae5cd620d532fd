package cartable.draft;

import com.jaltetec.didgah.correspondence.draft.model.DraftItemModel;
import com.jaltetec.didgah.correspondence.draft.model.DraftItemModelV20240629;

public final class DraftItem
        extends BaseDraftItem {
    public String note;

    public DraftItem(DraftItemModel draft) {
        super(draft);
    }

    public DraftItem(DraftItemModelV20240629 draftV20240629) {
        super(draftV20240629);
    }

    /**
     * Bit 1 of activeActions grants reply and bit 2 grants forward. For example, 3 allows both and
     * 2 allows forward only.
     */
    @Override
    public final boolean canReply() {
        return (activeActions & 1) != 0;
    }

    @Override
    public final boolean canForward() {
        return (activeActions & 2) != 0;
    }
}
