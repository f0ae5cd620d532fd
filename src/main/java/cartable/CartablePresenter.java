/*
 * Base for the presenters behind each cartable folder list. It holds the fragment, the filter
 * config, the sort, the access result and the set of selected items. create picks the concrete
 * presenter from the root folder type, and subclasses supply list, selection, click and restore
 * behaviour through the abstract methods. The final helpers send row changes through updateItems
 * and setSelectedPosition, reload the list, and put commands behind the activity's access check.
 */
package cartable;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaltetec.didgah.common.configuration.Command;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;

import correspondence.recipient.CorrespondenceCommand;
import correspondence.recipient.CorrespondenceConfiguration;
import app.documentmanager.config.DocumentManagerConfig;
import cartable.draft.DraftCartablePresenter;
import layout.LayoutType;
import app.cartable.letter.CartableCallback;
import app.cartable.letter.LetterCartableController;
import app.correspondence.ui.CartableMessagePresenter;
import app.selection.AdapterCallbacks;
import app.selection.ListItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class CartablePresenter
{
    /**
     * Being a HashSet, an item counts once however often it is added. Membership depends on
     * ListItem's equals and hashCode.
     */
    public final HashSet<ListItem> selectedSet = new HashSet<>();
    public final CartableFragment fragment;
    public final DocumentManagerConfig filter;
    public LayoutType sort;
    public Configuration.AccessResult accessResult;

    public CartablePresenter(CartableFragment fragment, DocumentManagerConfig filter)
    {
        this.fragment = fragment;
        this.filter = filter;
    }

    public static CartablePresenter create(CartableFragment fragment, FolderType type, DocumentManagerConfig documentManagerConfig)
    {
        // Both letter types share LetterCartableController and differ only in the FolderType
        // passed. Any other constant throws IllegalArgumentException, and a null type makes the
        // switch throw NullPointerException.
        switch (type)
        {
            case LETTER_ROOT:
                return new LetterCartableController(fragment, FolderType.LETTER_ROOT, documentManagerConfig);
            case BRIEF_PERSONAL_LETTER_ARCHIVE:
                return new LetterCartableController(fragment, FolderType.BRIEF_PERSONAL_LETTER_ARCHIVE, documentManagerConfig);
            case DRAFT_ROOT:
                return new DraftCartablePresenter(fragment, documentManagerConfig);
            case MESSAGE_ROOT:
                return new CartableMessagePresenter(fragment, documentManagerConfig);
            case DEFAULT_ROOT:
                return new CartableListController(fragment, documentManagerConfig);
            default:
                throw new IllegalArgumentException(type + " is not a root flag");
        }
    }

    public abstract AdapterCallbacks getAdapter();

    public abstract Command getConfigCommand();

    public abstract void updateItems(int position, List<? extends ListItem> list);

    public abstract void reload();

    public abstract void handleActivityResult(Intent data, int resultCode);

    public abstract int getCount();

    public abstract void onSelectionChanged(CorrespondenceConfiguration configuration);

    public abstract void onItemClick(FolderItem data, int pos, LayoutType type);

    public abstract void setItems(List<? extends ListItem> items);

    public abstract void setSelectedPosition(int pos);

    public abstract void setMode(int mode);

    public abstract void setPosition(int position);

    public final void refresh()
    {
        // The selection is cleared first, then the recycler view reloads its list.
        fragment.clearSelection();
        fragment.itemsRecyclerView.reloadList();
    }

    public abstract void restoreState(Bundle savedInstanceState);

    /**
     * The detail screens update the open item's row through these: read state, tags, redraw.
     */
    public final void markAsRead(int position)
    {
        setSelectedPosition(position);
    }

    public final void setTags(int position, List tags)
    {
        updateItems(position, tags);
    }

    public final void updateTags(int position, List tags)
    {
        updateItems(position, tags);
    }

    public final void refreshItem(int position)
    {
        // Only one row is reported as changed, so the adapter rebinds that row alone rather than
        // the whole list.
        fragment.itemsRecyclerView.getAdapter().notifyItemChanged(position);
    }

    /**
     * Does nothing if getActivity() is null. The list and presenter go to CartableCallback so the command
     * can continue after access is handled.
     */
    public final void checkAccess(ArrayList<ListItem> list, Configuration.AccessResult accessResult, CorrespondenceCommand command)
    {
        if (this.fragment.getActivity() == null)
            return;
        // The cast requires the host activity to be a BaseActivity; any other host throws
        // ClassCastException.
        BaseActivity baseActivity = ((BaseActivity) this.fragment.getActivity());
        boolean test = baseActivity.checkAccess(accessResult, command, new CartableCallback(3, this, list));

        // When checkAccess returns false, the list is refreshed, which also drops the
        // current selection.
        if (!test) refresh();
    }

    public static ArrayList<ListItem> toItemList(ArrayList<?> list)
    {
        // Capacity is preset to the input size. Each element is cast, so an element that is not a
        // ListItem throws ClassCastException.
        ArrayList<ListItem> items = new ArrayList<>(list.size());
        for (Object item : list)
            items.add((ListItem) item);
        return items;
    }

    public static ArrayList<ListItem> singletonList(ListItem item)
    {
        // Returns a mutable one-element ArrayList, so callers may add to it, unlike
        // Collections.singletonList.
        ArrayList<ListItem> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    public static void setViewEnabled(View view, boolean enabled)
    {
        view.setEnabled(enabled);
        // A disabled view is also dimmed to 30% opacity, and an enabled one is restored to full
        // opacity.
        view.setAlpha(enabled ? 1.0f : 0.3f);
    }
}
