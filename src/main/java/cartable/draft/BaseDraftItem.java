package cartable.draft;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.measurement.y3_2;
import com.jaltetec.didgah.correspondence.draft.model.DraftItemModel;
import com.jaltetec.didgah.correspondence.draft.model.DraftItemModelV20240629;

import java.util.ArrayList;
import java.util.List;

/**
 * The common base of the draft rows of the cartable (each draft folder has its own row class).
 * The static helpers are DraftItem2's under the names the draft list uses.
 */
public abstract class BaseDraftItem extends DraftItem2 {

    public BaseDraftItem(DraftItemModel draftItemModel) {
        super(draftItemModel);
    }

    public BaseDraftItem(DraftItemModelV20240629 draftItemModel) {
        super(draftItemModel);
    }

    /**
     * The encDraftInstanceIds of the rows, for a batch request.
     */
    public static ArrayList<String> toRequestList(List draftItems) {
        return extractInstanceIds(draftItems);
    }

    /**
     * Marks the drafts unread on the server (DraftItem2.deleteDraftItems sends that request).
     */
    public static void changeReadState(int requestCode, FragmentActivity activity, y3_2 callback, List draftItems) {
        deleteDraftItems(requestCode, activity, callback, draftItems);
    }
}
