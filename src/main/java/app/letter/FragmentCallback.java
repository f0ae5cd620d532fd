/*
 * Routes tag-loading and error results from the shared callback base to one of several screens or
 * to a wrapped callback, chosen by the type fixed at construction. Each override switches on type,
 * casts target, and then either writes the result into that screen's fields and redraws it, or
 * forwards the result on. onTagsAttached, onReferenceTagsLoaded and onTagTreeLoaded ignore types
 * they have no case for, so a screen receives a result only through the methods that list its
 * type. Neither field changes after construction.
 */
package app.letter;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.jaltetec.didgah.common.ui.BaseFragment;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.jaltetec.didgah.correspondence.draft.DraftDetailFragment;
import com.jaltetec.didgah.correspondence.letter.LetterDetailFragment;
import com.jaltetec.didgah.correspondence.message.MessageDetailFragment;
import com.jaltetec.didgah.correspondence.tag.SelectTagFragment;
import com.google.android.gms.internal.measurement.BaseLetterCallback;

import app.error.ServiceException;
import app.log.AppLogger;
import app.tag.MessageEntry;
import app.tree.CategoryTreeNode;
import app.tree.FlatTreeItem;
import util.MessageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One callback shared by several screens, where type decides how target is cast. 0 is letter
 * detail, 1 message detail, 2 another wrapped BaseLetterCallback, 3 cartable, 4 tag selection, and anything else
 * draft detail. A mismatched target throws ClassCastException.
 */
public final class FragmentCallback extends BaseLetterCallback {
    /**
     * Held as Object so that one field can carry either a fragment or a wrapped callback; the cast
     * in each method must match type.
     */
    public final Object target;
    public final int type;

    /**
     * The caller's int is stored as the type, so it must match the fragment's class for every case
     * that casts target.
     */
    public FragmentCallback(BaseFragment baseFragment, int i) {
        this.type = i;
        this.target = baseFragment;
    }

    @Override
    public final void onExceptionOccurred(int i, ServiceException serviceException) {
        switch (this.type) {
            case 0:
                ((LetterDetailFragment) this.target).updateView();
                break;
            case 1:
                ((MessageDetailFragment) this.target).bindView();
                break;
            case 2:
                ((BaseLetterCallback) this.target).onExceptionOccurred(i, serviceException);
                break;
            case 3:
                // Type 3 logs the failed tag fetch and still loads staff, so the cartable carries
                // on after the error.
                AppLogger.getInstance().error("BriefPersonalLetterArchiveSearch.fetchTagsCallback()", serviceException);
                CartableFragment.loadStaffs((CartableFragment) this.target);
                return;
            case 4:
                SelectTagFragment selectTagFragment = (SelectTagFragment) this.target;
                // Type 4 only shows the error through the fragment's adapter factory and does not
                // redraw anything.
                selectTagFragment.adapterFactory.showError(selectTagFragment.getActivity(), serviceException, "SelectTagFragment$TagCallback.onExceptionOccurred:");
                return;
            default:
                ((DraftDetailFragment) this.target).updateViews();
                break;
        }
    }

    @Override
    public void onTagsAttached(ArrayList arrayList) {
        // Only tag selection handles attached tags; every other type returns without effect.
        if (this.type != 4) {
            return;
        }
        SelectTagFragment selectTagFragment = (SelectTagFragment) this.target;
        // With no activity there is nothing to return to, so the attached list is dropped.
        if (selectTagFragment.getActivity() != null) {
            Toast.makeText(selectTagFragment.getActivity(), R.string.fragment_select_tag__attach_and_detach_successfully, Toast.LENGTH_LONG).show();
            // The attached list goes back to the calling screen under key_selected_tags with
            // RESULT_OK, and the picker then closes.
            selectTagFragment.getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("key_selected_tags", arrayList));
            selectTagFragment.getActivity().finish();
        }
    }

    @Override
    public void onReferenceTagsLoaded(ArrayList arrayList) {
        switch (this.type) {
            case 0:
                LetterDetailFragment letterDetailFragment = (LetterDetailFragment) this.target;
                letterDetailFragment.selectedTags = arrayList;
                letterDetailFragment.updateView();
                return;
            case 1:
                MessageDetailFragment messageDetailFragment = (MessageDetailFragment) this.target;
                messageDetailFragment.tags = arrayList;
                messageDetailFragment.bindView();
                return;
            // Draft detail receives reference tags only under type 5, whereas onExceptionOccurred
            // treats any unlisted type as draft detail.
            case 5:
                DraftDetailFragment draftDetailFragment = (DraftDetailFragment) this.target;
                draftDetailFragment.selectedTags = arrayList;
                draftDetailFragment.updateViews();
                return;
            default:
                return;
        }
    }

    @Override
    public void onTagTreeLoaded(ArrayList arrayList) {
        Object obj = this.target;
        switch (this.type) {
            case 2:
                // Type 2 hands the wrapped callback a new list filled by MessageEntry.collect from
                // the loaded tree, not the tree list itself.
                ArrayList entries = new ArrayList<>();
                MessageEntry.collect(entries, arrayList);
                ((BaseLetterCallback) obj).onTagTreeLoaded(entries);
                return;
            case 3:
                CartableFragment cartableFragment = (CartableFragment) obj;
                TagFilterState searchPanel = cartableFragment.pendingSearchPanel;
                // The search panel may be absent; tags are set on it only when it exists, and
                // staff loading runs either way.
                if (searchPanel != null) {
                    searchPanel.tagTokenView.setObjects(arrayList);
                }
                CartableFragment.loadStaffs(cartableFragment);
                return;
            case 4:
                SelectTagFragment selectTagFragment = (SelectTagFragment) obj;
                selectTagFragment.tags = arrayList;
                // When MessageUtils.isEmpty reports the tags empty, rootItem keeps its earlier
                // value, but refreshUi still runs.
                if (!MessageUtils.isEmpty(selectTagFragment.tags)) {
                    // Each entry becomes a CategoryTreeNode built with the currently selected
                    // tags, and all of the nodes sit under one FlatTreeItem root.
                    ArrayList treeNodes = new ArrayList<>();
                    for (MessageEntry entry : (List<MessageEntry>) selectTagFragment.tags) {
                        treeNodes.add(new CategoryTreeNode(entry, selectTagFragment.selectedTags));
                    }
                    selectTagFragment.rootItem = new FlatTreeItem(treeNodes);
                }
                selectTagFragment.refreshUi();
                return;
            default:
                return;
        }
    }

    // Wrapping another callback always uses the delegating type
    public FragmentCallback(BaseLetterCallback callback, int i) {
        // The int argument is ignored.
        this.type = 2;
        this.target = callback;
    }
}
