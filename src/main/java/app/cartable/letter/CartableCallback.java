/*
 * Runs one cartable action once its access check has passed, chosen by kind. target and items are
 * untyped, and each branch casts them to the types that kind needs, so the caller must pair kind
 * with the matching objects. Every branch first checks that the fragment still has an activity and
 * returns quietly if not. The branches either show a dialog or popup, or start an activity.
 * Results then come back through the presenter, the fragment's menu handler or onActivityResult.
 */
package app.cartable.letter;

import android.content.Intent;
import android.view.Menu;
import android.widget.PopupMenu;

import androidx.appcompat.widget.AppCompatImageButton;

import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.jaltetec.didgah.correspondence.tag.SelectTagActivity;

import app.cartable.menu.CartableUiDelegate;
import app.filepicker.AlertDialogFragment;
import app.tag.OwnerFlag;
import app.tag.TagTarget;
import app.tag.TagTargetType;
import app.tracetree.TraceTreeClickListener;
import app.tracetree.TraceTreeFragment;
import app.tracetree.TraceTreeItem;
import app.util.ActionCallback;

import cartable.CartablePresenter;
import cartable.draft.DraftCartablePresenter;
import cartable.draft.DraftItem2;

import correspondence.recipient.PartitionQueryLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What runs once an access check of the cartable passes. kind 3: asks to confirm the deletion of
 * the items (title from presenter.getCount()), then deletes them (presenter.setItems); kind 4:
 * the partition button of the tablet toolbar, which offers "all" and the partitions; kind 11:
 * opens the tag picker for the selected drafts; kind 2: opens the info screen of a clicked trace
 * tree node.
 */
public final class CartableCallback implements ActionCallback {

    /**
     * Picks the branch in perform. 3, 4 and 2 have their own cases, and any other value falls to
     * the default tag-picker branch.
     */
    public final int kind;
    /**
     * Cast by kind: CartablePresenter for 3, CartableUiDelegate for 4, TraceTreeClickListener for
     * 2 and DraftCartablePresenter otherwise. A mismatched pair fails with ClassCastException
     * inside perform.
     */
    public final Object target;
    /**
     * A List of items for 3 and the default branch, the anchor AppCompatImageButton for 4, and a
     * TraceTreeItem for 2.
     */
    public final Object items;

    public CartableCallback(int kind, Object target, Object items) {
        this.kind = kind;
        this.target = target;
        this.items = items;
    }

    @Override
    public void perform() {
        switch (kind) {
            case 3: {
                CartablePresenter presenter = (CartablePresenter) target;
                CartableFragment fragment = presenter.fragment;
                if (fragment.getActivity() == null)
                    return;
                AlertDialogFragment dialog = new AlertDialogFragment();
                // presenter.getCount() is used here as a string resource id for the title, not as
                // a number shown to the user.
                dialog.title = fragment.getString(presenter.getCount());
                dialog.positiveText = fragment.getString(R.string.yes);
                // The item list reaches the presenter only from the positive button. No negative
                // listener is set, so "no" changes nothing.
                dialog.positiveListener = (d, which) -> presenter.setItems((List) items);
                dialog.negativeText = fragment.getString(R.string.no);
                dialog.show(fragment.getActivity().getSupportFragmentManager(), "tag_delete_dialog_cartable");
                return;
            }
            case 4: {
                CartableFragment fragment = ((CartableUiDelegate) target).fragment;
                // Without loaded folders there is nothing to offer, so no popup is shown.
                if (fragment.getActivity() == null || fragment.folders == null)
                    return;
                PopupMenu popupMenu = new PopupMenu(fragment.getActivity(), (AppCompatImageButton) items);
                Menu menu = popupMenu.getMenu();
                // Ids follow onOptionsItemSelected: 0 clears the partition, k picks folders[k - 1].
                menu.add(0, 0, 0, R.string.search_filter_item_all).setCheckable(true).setChecked(fragment.selectedFolder == null);
                for (int i = 0; i < fragment.folders.size(); i++) {
                    PartitionQueryLoader partition = (PartitionQueryLoader) fragment.folders.get(i);
                    // Example: with folders [A, B] and B selected, the menu gets ids 0, 1 and 2,
                    // and only id 2 is checked. Tapping id 1 then selects folders[0], which is A.
                    menu.add(0, i + 1, i + 1, partition.queryName).setCheckable(true).setChecked(partition.equals(fragment.selectedFolder));
                }
                // Routes a chosen item through the fragment's own options handler, so popup and
                // toolbar selections take the same path.
                popupMenu.setOnMenuItemClickListener(fragment::onOptionsItemSelected);
                popupMenu.show();
                return;
            }
            case 2: {
                // A trace tree click whose access check passed: the clicked node's info screen,
                // when the node has one.
                TraceTreeFragment fragment = ((TraceTreeClickListener) target).fragment;
                if (fragment.getActivity() == null)
                    return;
                Intent intent = ((TraceTreeItem) items).createTraceInfoIntent(fragment.getActivity());
                // createTraceInfoIntent may return null for a node without an info screen, and
                // then nothing starts.
                if (intent != null)
                    fragment.getActivity().startActivity(intent);
                return;
            }
            default: {
                DraftCartablePresenter presenter = (DraftCartablePresenter) target;
                CartableFragment fragment = presenter.fragment;
                if (fragment.getActivity() == null)
                    return;
                ArrayList<TagTarget> tagTargets = new ArrayList<>();
                // One TagTarget per selected draft, each keyed by its encDraftInstanceId and by
                // the folder type of the fragment's current item.
                for (Object item : (List) items) {
                    tagTargets.add(new TagTarget(fragment.currentItem.folderType, ((DraftItem2) item).encDraftInstanceId, TagTargetType.DRAFT_INSTANCE));
                }
                Intent intent = new Intent(fragment.getActivity(), SelectTagActivity.class);
                intent.putExtra("key_tag_targets", tagTargets);
                intent.putExtra("key_staff", fragment.currentStaff);
                intent.putExtra("key_owner_flag", (Serializable) OwnerFlag.STAFF);
                // Only a single selected draft preselects its existing tags. With two or more
                // drafts the picker opens with no tags preselected.
                if (tagTargets.size() == 1)
                    intent.putExtra("key_selected_tags", (Serializable) ((DraftItem2) ((List) items).get(0)).tags);
                intent.putExtra("key_is_filter_mode", false);
                // Request code 6, so the picker's result comes back to the fragment's
                // onActivityResult.
                fragment.startActivityForResult(intent, 6);
            }
        }
    }
}
