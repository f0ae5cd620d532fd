/*
 * Adapts the cartable's letter list to the shared list adapter, with all state held by the
 * LetterCartableController owner and its fragment. Rows come in two view types, date headers and
 * letters, created and bound to match. Taps, paging and pull-to-refresh call back into the
 * controller's loading and mode methods. Selection-menu actions first set owner.letterItems to the
 * selected letters and then pass through access checks before a dialog, request or activity runs.
 * Several adapter methods return resource ids rather than what their names suggest.
 */
package app.cartable.letter;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.CorrespondenceActivity;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.jaltetec.didgah.correspondence.letter.forward.LetterForwardActivity;

import app.selection.AdapterCallbacks;
import app.selection.DetailHolder;
import app.terminate.TerminateWithCommentDialog;

import cartable.CartablePresenter;
import cartable.CartableRefreshAction;
import cartable.DateHeaderItem;
import cartable.DateHeaderViewHolder;

import correspondence.recipient.CorrespondenceCommand;

import util.MessageUtils;

import java.util.ArrayList;

/**
 * The letter list of the cartable: binds the rows (list_item_letter) and their swiped panel
 * (terminate, read or unread), opens a tapped letter, pages through the controller and runs the
 * actions of the selection menu (fragment_cartable__letter).
 */
public final class LetterListCallback implements AdapterCallbacks {

    /**
     * Source of the fragment, the access results, archive mode and the shared letterItems list
     * that every action writes before it runs.
     */
    public final LetterCartableController owner;

    public LetterListCallback(LetterCartableController owner) {
        this.owner = owner;
    }

    @Override
    public SpannableString highlight(String text) {
        // Returns null while the fragment is detached, because highlighting needs an activity
        // context.
        CartableFragment fragment = owner.fragment;
        return fragment.getActivity() == null ? null : MessageUtils.highlight(fragment.getActivity(), text);
    }

    @Override
    public void bindItem(DetailHolder holder, int position, int viewType) {
        CartableFragment fragment = owner.fragment;
        // View type 1 is a date header row, and every other type is a letter row. This matches
        // createItemHolder.
        if (viewType == 1) {
            ((DateHeaderViewHolder) holder).bindDate((DateHeaderItem) fragment.itemsRecyclerView.getItem(position), fragment.calendarType);
            return;
        }
        // Letter rows are left unbound while detached, since binding needs the activity.
        AppCompatActivity activity = getActivity();
        if (activity != null)
            ((LetterItemViewHolder) holder).bind(activity, (LetterItem) fragment.itemsRecyclerView.getItem(position), fragment.configuration);
    }

    /**
     * The swiped panel: terminate (simple) when the letter and the access allow it, and the read
     * toggle, which offers the opposite of the letter's state.
     */
    @Override
    public void bindDetails(DetailHolder holder, int position) {
        LetterItemViewHolder viewHolder = (LetterItemViewHolder) holder;
        LetterItem item = (LetterItem) owner.fragment.itemsRecyclerView.getItem(position);
        if (viewHolder.terminateView != null) {
            // Terminate is enabled only when the letter is terminatable and the access result is
            // anything other than HAS_NOT_ACCESS.
            CartablePresenter.setViewEnabled(viewHolder.terminateView, item.terminatable && owner.simpleTerminateAccess != Configuration.AccessResult.HAS_NOT_ACCESS);
            // The listener is set to null when disabled so that a recycled holder cannot keep a
            // previous letter's click action.
            viewHolder.terminateView.setOnClickListener(viewHolder.terminateView.isEnabled() ? new app.correspondence.click.ClickActionListener(2, this, item) : null);
        }
        if (viewHolder.readUnreadView != null) {
            // In archive mode the read toggle is always disabled, whatever the access.
            CartablePresenter.setViewEnabled(viewHolder.readUnreadView, owner.setReadOrUnreadAccess != Configuration.AccessResult.HAS_NOT_ACCESS && !owner.isArchiveMode());
            viewHolder.readUnreadIcon.setImageResource(item.hasBeenRead ? R.drawable.ic_mark_unread_swiped : R.drawable.ic_mark_as_read_swiped);
            viewHolder.readUnreadText.setText(item.hasBeenRead ? R.string.mark_as_unread : R.string.mark_as_read);
            viewHolder.readUnreadView.setOnClickListener(!viewHolder.readUnreadView.isEnabled() ? null : (View.OnClickListener) v -> {
                // A read letter goes to setReadOrUnread and an unread one to processLetters. This
                // is the same pairing as the menu's mark-as-unread and mark-as-read items.
                owner.letterItems = toLetters(CartablePresenter.singletonList(item));
                if (item.hasBeenRead)
                    LetterCartableController.setReadOrUnread(owner, toLetters(CartablePresenter.singletonList(item)));
                else
                    LetterCartableController.processLetters(owner, toLetters(CartablePresenter.singletonList(item)));
            });
        }
    }

    @Override
    public DetailHolder createItemHolder(ViewGroup parent, int viewType) {
        if (viewType == 1)
            return new DateHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_header, parent, false));
        return new LetterItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_letter, parent, false));
    }

    @Override
    public void refreshList() {
        owner.fragment.listLayout.closeDrawerIfOpen();
    }

    /**
     * Pull to refresh: the folder's first page again.
     */
    @Override
    public void reset() {
        CartableFragment fragment = owner.fragment;
        // The page counter goes back to 1 before loading, so later paging continues from the first
        // page.
        fragment.itemsRecyclerView.setPageNumber(1);
        owner.onItemClick(fragment.currentItem, 1, fragment.listLayout.createSecondaryAdapter());
    }

    @Override
    public AppCompatActivity getActivity() {
        return (AppCompatActivity) owner.fragment.getActivity();
    }

    @Override
    public int getTotalCount() {
        // Returns the selection menu's resource id, not a count of items.
        return R.menu.fragment_cartable__letter;
    }

    @Override
    public String getTitle() {
        CartableFragment fragment = owner.fragment;
        // The empty-list text differs between archive search and the normal cartable. It is an
        // empty string while detached.
        return fragment.getActivity() == null ? "" : fragment.getActivity().getString(owner.isArchiveMode() ? R.string.fragment_cartable_personal_archive_letter_search__empty_result : R.string.fragment_cartable_empty_text_view_message);
    }

    @Override
    public void onSelectionFinished() {
        owner.fragment.listLayout.onSelectionFinished();
    }

    /**
     * The next page of the shown folder (or of the archive search).
     */
    @Override
    public void setSelectedCount(int page) {
        // Uses a plain CartableRefreshAction(0), unlike reset, which hands over a fresh secondary
        // adapter.
        owner.onItemClick(owner.fragment.currentItem, page, new CartableRefreshAction(0));
    }

    /**
     * A tap: in selection mode it only updates the selection menu; otherwise it opens the letter
     * unless it is the one already open.
     */
    @Override
    public void setItemChecked(int itemPosition, boolean checked) {
        CartableFragment fragment = owner.fragment;
        if (fragment.getActivity() == null)
            return;
        // In selection mode only the menu state is reloaded, and no letter opens.
        if (checked) {
            owner.reload();
            return;
        }
        ((CorrespondenceActivity) fragment.getActivity()).savedState = Bundle.EMPTY;
        // Example with folderIndex 4: a tap on 7 sets selectedPosition to 7 and calls setMode(7).
        // A tap on 4 while selectedPosition is 2 only moves the highlight to 4. A second tap on 4
        // does nothing.
        if (itemPosition != fragment.folderIndex) {
            fragment.selectedPosition = itemPosition;
            owner.setMode(itemPosition);
        } else if (fragment.selectedPosition != itemPosition) {
            fragment.selectedPosition = itemPosition;
            fragment.itemsRecyclerView.setSelectedPosition(itemPosition);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        CartableFragment fragment = owner.fragment;
        if (fragment.getActivity() == null)
            return true;
        // Every menu action works on this snapshot of the selection, which is also stored in
        // owner.letterItems.
        ArrayList<LetterItem> letters = toLetters(fragment.getSelectedItems());
        owner.letterItems = letters;
        BaseActivity activity = (BaseActivity) fragment.getActivity();
        int id = item.getItemId();
        if (id == R.id.menu_cartable_letter__mark_as_read) {
            LetterCartableController.processLetters(owner, letters);
        } else if (id == R.id.menu_cartable_letter__mark_as_unread) {
            LetterCartableController.setReadOrUnread(owner, letters);
        } else if (id == R.id.menu_cartable_letter__delete) {
            owner.checkAccess(CartablePresenter.toItemList(letters), owner.deleteAccess, CorrespondenceCommand.DeleteLetter);
        } else if (id == R.id.menu_cartable_letter__terminate_simple) {
            // Type 0 terminates each letter alone and type 1 its whole thread.
            // TerminateDialogClickListener treats any non-zero type as thread.
            LetterCartableController.showTerminateDialog(owner, letters, 0, owner.simpleTerminateAccess, CorrespondenceCommand.TerminateLetter);
        } else if (id == R.id.menu_cartable_letter__terminate_thread) {
            LetterCartableController.showTerminateDialog(owner, letters, 1, owner.terminateThreadAccess, CorrespondenceCommand.TerminateLetterByChain);
        } else if (id == R.id.menu_cartable_letter__terminate_with_note) {
            // When access is refused, the list is refreshed instead of opening the comment dialog.
            if (activity.checkAccess(owner.terminateWithNoteAccess, CorrespondenceCommand.TerminateLetterByNote, null))
                showTerminateWithNote(letters);
            else
                owner.refresh();
        } else if (id == R.id.menu_cartable_letter__forward) {
            if (activity.checkAccess(owner.forwardAccess, CorrespondenceCommand.ForwardLetter, null)) {
                Intent intent = new Intent(activity, LetterForwardActivity.class);
                // The forward screen receives the letters' instance ids as an array and a copy of
                // the selected indexes, and its result returns under request code 3.
                intent.putExtra("key_letter_ids", LetterItem.getInstanceIds(letters).toArray(new String[0]));
                intent.putExtra("key_staff_id", fragment.currentStaff.encId);
                intent.putExtra("selected_indexes", new ArrayList<>(fragment.itemsRecyclerView.getSelectedIndexes()));
                fragment.startActivityForResult(intent, 3);
            } else {
                owner.refresh();
            }
        } else if (id == R.id.menu_cartable_letter__set_tag) {
            // DraftSendAction with 1 (set tag) or 0 (create reply) is what checkAccess runs once
            // access passes.
            activity.checkAccess(owner.setTagAccess, CorrespondenceCommand.AttachAndDetachTag, new DraftSendAction(owner, letters, 1));
        } else if (id == R.id.menu_cartable_letter__create_reply) {
            // Create reply is gated by the sign-letter access for the fragment's subscription
            // type, not by a reply-specific access.
            activity.checkAccess(fragment.configuration.checkSignLetterAccess(fragment.subscriptionType), CorrespondenceCommand.SignLetter, new DraftSendAction(owner, letters, 0));
        }
        // Returns true even when detached or when the id matches no branch, so the click always
        // counts as handled.
        return true;
    }

    /**
     * The comment dialog; its result comes back to the controller.
     */
    private void showTerminateWithNote(ArrayList<LetterItem> letters) {
        CartableFragment fragment = owner.fragment;
        TerminateWithCommentDialog dialog = new TerminateWithCommentDialog();
        Bundle arguments = new Bundle();
        // The letters travel as a serializable argument, so the dialog reads them from its
        // arguments rather than from this object.
        arguments.putSerializable(TerminateWithCommentDialog.KEY_LETTER_ITEMS, letters);
        dialog.setArguments(arguments);
        // The controller is the dialog's TerminateWithCommentCallback (through CartableListener).
        dialog.callback = owner;
        dialog.show(fragment.getActivity().getSupportFragmentManager(), "terminate_with_note_tag_cartable");
    }

    /**
     * A null list gives an empty list. An element that is not a LetterItem throws
     * ClassCastException.
     */
    private static ArrayList<LetterItem> toLetters(ArrayList items) {
        ArrayList<LetterItem> letters = new ArrayList<>();
        if (items != null) {
            for (Object item : items)
                letters.add((LetterItem) item);
        }
        return letters;
    }
}
