package cartable.draft;

import com.jaltetec.didgah.correspondence.draft.model.DraftItemModel;
import com.jaltetec.didgah.correspondence.draft.model.DraftItemModelV20240629;

/**
 * The common base of the draft rows of the cartable (each draft folder has its own row class).
 */
public abstract class BaseDraftItem extends DraftItem2 {

    public BaseDraftItem(DraftItemModel draftItemModel) {
        super(draftItemModel);
    }

    public BaseDraftItem(DraftItemModelV20240629 draftItemModel) {
        super(draftItemModel);
    }
}
