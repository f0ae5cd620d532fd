package cartable.draft;

import com.jaltetec.didgah.correspondence.draft.model.DraftItemModel;
import com.jaltetec.didgah.correspondence.draft.model.DraftItemModelV20240629;

/**
 * Forward and reply are allowed because DraftItem2's checks match only this type.
 */
public final class DefaultDraftItem extends BaseDraftItem {

    public String note;

    public DefaultDraftItem(DraftItemModel draftItemModel) {
        super(draftItemModel);
    }

    public DefaultDraftItem(DraftItemModelV20240629 draftItemModel) {
        super(draftItemModel);
    }
}
