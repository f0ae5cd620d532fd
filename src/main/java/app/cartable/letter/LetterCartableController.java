/*
 * Drives a letter folder in the cartable list. It keeps per-command access results, enables or
 * hides contextual menu entries from those results and from the selected letters' flags, and
 * removes or marks rows after termination and other list actions. onSelectionChanged fills the
 * access results; reload and the static action helpers read them, and the helpers call checkAccess
 * before starting a task, refreshing the list when it fails. Row removal runs from the highest
 * index down and moves the fragment's selectedPosition up by the rows removed; if the selected row
 * goes, the fragment resets and reloads. In the archive folder type, rows under the All or Deleted
 * filters stay in the list and are marked terminated.
 */
package app.cartable.letter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import callbacks.LetterCallback;
import cartable.CartablePresenter;
import cartable.FolderItem;
import cartable.FolderType;
import app.documentmanager.config.DocumentManagerConfig;
import correspondence.recipient.CorrespondenceCommand;
import correspondence.recipient.CorrespondenceConfiguration;
import correspondence.recipient.PartitionQueryLoader;
import app.filepicker.AlertDialogFragment;
import app.callbacks.DispatchRunnable;
import app.errordialog.CorrespondenceErrorDialog;
import app.error.ServiceException;
import layout.LayoutType;
import listeners.CartableListener;
import app.letter.FilterState;
import app.selection.AdapterCallbacks;
import app.selection.SelectableAdapter;
import session.SubscriptionType;

import com.jaltetec.didgah.common.configuration.Command;
import com.jaltetec.didgah.common.configuration.Configuration.AccessResult;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.CorrespondenceActivity;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.jaltetec.didgah.correspondence.letter.LetterDetailFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LetterCartableController extends CartablePresenter implements CartableListener {

    /**
     * Only BRIEF_PERSONAL_LETTER_ARCHIVE switches on archive behaviour through isArchiveMode.
     */
    public final FolderType listType;
    public final LetterListCallback cabCallback = new LetterListCallback(this);
    public final LetterCallback resultCallback = new LetterCallback(1, this);
    /**
     * All null until onSelectionChanged assigns them; reload compares against HAS_NOT_ACCESS, so a
     * null result counts as allowed there.
     */
    public AccessResult simpleTerminateAccess,
            terminateThreadAccess,
            terminateWithNoteAccess,
            setReadOrUnreadAccess,
            setTagAccess,
            showDetailsAccess,
            forwardAccess,
            deleteAccess;
    public ArrayList letterItems;

    public final CorrespondenceErrorDialog errorHandler = new CorrespondenceErrorDialog();

    public LetterCartableController(CartableFragment fragment,
                                    FolderType listType,
                                    DocumentManagerConfig config) {

        super(fragment, config);

        this.listType = listType;

        // On landscape tablets do not select an item by default
        if (fragment.getResources().getBoolean(R.bool.device_is_tablet) && fragment.getResources().getBoolean(R.bool.app_is_landscape)) {
            fragment.itemsRecyclerView.setRefreshing(false);
            fragment.itemsRecyclerView.reset();
            // A value of -1 means nothing is selected; valid positions are 0 or more, so the
            // removal code never matches or shifts it.
            fragment.selectedPosition = -1;
            fragment.folderIndex = -1;
            fragment.showFolderFragment();
        }
    }

    /**
     * Starts a batch read/unread change for the given letters if the read/unread access check
     * passes; otherwise the list is refreshed. Does nothing while the fragment is detached.
     */
    public static void setReadOrUnread(LetterCartableController controller, ArrayList<LetterItem> selectedItems) {

        CartableFragment fragment = controller.fragment;
        if (fragment.getActivity() == null)
            return;

        if (!((BaseActivity) fragment.getActivity()).checkAccess(controller.setReadOrUnreadAccess, CorrespondenceCommand.SetLetterReadOrUnread, null)) {
            controller.refresh();
            return;
        }
        LetterItem.startBatch(fragment.getActivity(), controller.resultCallback, selectedItems);
    }

    /**
     * Sends the selected letters' instance ids to a LetterMarkTask after the read/unread access
     * check. A null list is reported to the callback as error 3 with code -1. An empty list calls
     * onLettersMarkedRead directly, with no request.
     */
    public static void processLetters(LetterCartableController controller, ArrayList<LetterItem> selectedItemList) {

        CartableFragment fragment = controller.fragment;
        if (fragment.getActivity() == null)
            return;

        if (!((BaseActivity) fragment.getActivity()).checkAccess(controller.setReadOrUnreadAccess, CorrespondenceCommand.SetLetterReadOrUnread, null)) {
            controller.refresh();
            return;
        }
        FragmentActivity activity = fragment.getActivity();
        LetterCallback callback = controller.resultCallback;

        if (selectedItemList == null) {
            callback.onExceptionOccurred(3, new ServiceException("Letter items is null.", -1));
            return;
        }
        if (selectedItemList.isEmpty()) {
            callback.onLettersMarkedRead();
            return;
        }
        ArrayList<String> instanceIds = LetterItem.getInstanceIds(selectedItemList);
        new LetterMarkTask(activity, callback, activity, instanceIds, 0).execute();
    }

    /**
     * Access is checked before the dialog appears, so a denied user gets a refresh instead. type
     * picks the dialog tag (0 simple, otherwise thread), and the Yes button hands the list and
     * type to TerminateDialogClickListener.
     */
    public static void showTerminateDialog(LetterCartableController controller, ArrayList<LetterItem> selectedItemList, int type, AccessResult accessResult, CorrespondenceCommand allowedCommand) {

        CartableFragment fragment = controller.fragment;
        if (fragment.getActivity() == null)
            return;

        if (!((BaseActivity) fragment.getActivity()).checkAccess(accessResult, allowedCommand, null)) {
            controller.refresh();
            return;
        }
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.message = fragment.getActivity().getResources().getString(R.string.fragment_letter_detail_acceptance_terminate_dialog_message);
        dialog.messageRes = 0;
        dialog.negativeText = fragment.getActivity().getResources().getString(R.string.fragment_letter_detail_acceptance_terminate_dialog_no);
        dialog.negativeListener = null;
        dialog.positiveText = fragment.getActivity().getResources().getString(R.string.fragment_letter_detail_acceptance_terminate_dialog_yes);
        dialog.positiveListener = new TerminateDialogClickListener(controller, selectedItemList, type);
        dialog.show(fragment.getActivity().getSupportFragmentManager(), type == 0 ? "terminate_simple_tag_cartable" : "terminate_thread_tag_cartable");
    }

    /**
     * removeItem returns how many rows went, and a removal above the selection moves it up by that
     * count. For example, removing position 2 with one row gone while 5 is selected makes 4 the
     * selection. Removing the selected row itself resets and reloads the fragment.
     */
    public final void removeFromCartable(int position) {
        CartableFragment fragment = this.fragment;

        int childCount = fragment.itemsRecyclerView.removeItem(position);
        fragment.itemsRecyclerView.setSwipingPosition(-1);
        if (position == fragment.selectedPosition) {
            AppCompatActivity activity = (AppCompatActivity) fragment.getActivity();
            fragment.resetAndReload();
        } else if (position < fragment.selectedPosition) {
            fragment.selectedPosition = fragment.selectedPosition - childCount;
            fragment.setSelectedPosition(fragment.selectedPosition);
        }
    }

    /**
     * The search filter decides what happens to a terminated row: NON_TERMINATED removes it, ALL
     * and DELETED keep it but mark it terminated, and any other filter leaves it untouched.
     */
    public final void removeByFilter(int position) {

        CartableFragment fragment = this.fragment;

        FilterState state = fragment.buildSearchParams().filterState;
        if (state != FilterState.ALL && state != FilterState.DELETED) {
            if (state == FilterState.NON_TERMINATED)
                removeFromCartable(position);
            return;
        }
        markItemRemoved(position);
    }

    public final boolean isArchiveMode() {
        return listType == FolderType.BRIEF_PERSONAL_LETTER_ARCHIVE;
    }

    public final void setMenuItemEnabled(int menuItem, boolean enabled) {
        CartableFragment fragment = this.fragment;
        fragment.itemsRecyclerView.getCabMenu().findItem(menuItem).setEnabled(enabled);
    }

    public final void removeSelectedItems() {

        CartableFragment fragment = this.fragment;
        if (fragment.getActivity() == null)
            return;

        // Captured before removal, because the loop moves fragment.selectedPosition and the final
        // check must use the original index.
        int selectedPosition = fragment.selectedPosition;

        // sort the list from large to small
        Collections.sort(fragment.itemsRecyclerView.getSelectedIndexes());
        // Descending order means each removal only shifts rows after it, so indexes still to visit
        // stay valid: with 1 and 4 selected, 4 goes first and row 1 is unaffected.
        Collections.reverse(fragment.itemsRecyclerView.getSelectedIndexes());

        // remove the selected items in the given position
        for (int position : fragment.itemsRecyclerView.getSelectedIndexes()) {

            // Rows that cannot be terminated stay as they are.
            if (!((LetterItem) fragment.itemsRecyclerView.getItems().get(position)).terminatable)
                continue;

            // In the archive, unless only non-terminated letters are shown, removeByFilter decides
            // the row's fate instead of a plain removal.
            if (listType == FolderType.BRIEF_PERSONAL_LETTER_ARCHIVE && fragment.buildSearchParams().filterState != FilterState.NON_TERMINATED) {
                if (isArchiveMode())
                    removeByFilter(position);
                continue;
            }

            int childCount = fragment.itemsRecyclerView.removeItem(position);
            if (position < fragment.selectedPosition) {
                fragment.selectedPosition = fragment.selectedPosition - childCount;
                fragment.setSelectedPosition(fragment.selectedPosition);
            }
        }

        // the selected item has been removed
        if (listType != FolderType.BRIEF_PERSONAL_LETTER_ARCHIVE || fragment.buildSearchParams().filterState == FilterState.NON_TERMINATED)
            if (fragment.itemsRecyclerView.getSelectedIndexes().contains(selectedPosition)) {
                AppCompatActivity activity = (AppCompatActivity) fragment.getActivity();
                // The original selected index was part of the selection, so the shown letter may
                // be gone and the fragment resets and reloads.
                fragment.resetAndReload();
            }
        fragment.clearSelection();
    }

    // mark item removed for "All" and "Deleted" filters
    public final void markItemRemoved(int position) {
        CartableFragment fragment = this.fragment;

        // The row stays in place but is flagged terminated and not terminatable, so reload and
        // removeSelectedItems no longer offer or apply termination to it.
        LetterItem item = (LetterItem) fragment.itemsRecyclerView.getItem(position);
        item.terminated = true;
        item.terminatable = false;

        SelectableAdapter adapter = fragment.itemsRecyclerView.adapter;
        // Without an adapter, only refreshItems redraws the list.
        if (adapter != null) {
            adapter.items.set(position, item);
            adapter.notifyItemChanged(position);
        }
        fragment.itemsRecyclerView.refreshItems();
    }

    // ╔═══════════════╗
    // ║ Cab callbacks ║
    // ╚═══════════════╝
    @Override
    public final AdapterCallbacks getAdapter() {
        return cabCallback;
    }

    @Override
    public final int getCount() {
        // Returns the resource id of the delete-letter dialog title string.
        return R.string.fragment_cartable_delete_letter_dialog__title;
    }

    /**
     * Marks the row at position read and redraws only that row.
     */
    @Override
    public final void setSelectedPosition(int position) {
        CartableFragment fragment = this.fragment;

        LetterItem item = (LetterItem) fragment.itemsRecyclerView.getItem(position);
        if (!item.hasBeenRead) {
            item.hasBeenRead = true;
        }

        fragment.itemsRecyclerView.getAdapter().notifyItemChanged(position);
    }

    /**
     * Marks the row at position unread and redraws only that row.
     */
    @Override
    public final void setPosition(int position) {
        CartableFragment fragment = this.fragment;

        LetterItem item = (LetterItem) fragment.itemsRecyclerView.getItem(position);
        if (item.hasBeenRead) {
            item.hasBeenRead = false;
        }
        fragment.itemsRecyclerView.getAdapter().notifyItemChanged(position);
    }

    @Override
    public final Command getConfigCommand() {
        return CorrespondenceCommand.LetterCartableTimePeriod;
    }

    @Override
    public final void setMode(final int mode) {

        CartableFragment fragment = this.fragment;
        if (fragment.getActivity() == null)
            return;

        ((BaseActivity) fragment.getActivity()).checkAccess(showDetailsAccess, CorrespondenceCommand.ShowLetterDetails, new CartableClickAction(mode, 0, this));
    }

    /**
     * Recomputes which contextual menu entries are enabled for the current selection. Each flag
     * starts from the access result and is ANDed with the matching flag of every selected letter,
     * so one non-forwardable letter among several forwardable ones disables Forward. With nothing
     * selected, only access counts.
     */
    @Override
    public final void reload() {
        CartableFragment fragment = this.fragment;

        ArrayList<LetterItem> selectedItems = (ArrayList) toItemList(fragment.getSelectedItems());

        // In the archive, tagging also needs exactly one selected letter; replying depends on the
        // configuration's draft-sending access for the subscription.
        boolean isForwardable = forwardAccess != AccessResult.HAS_NOT_ACCESS,
                isSimpleTerminatable = simpleTerminateAccess != AccessResult.HAS_NOT_ACCESS,
                isThreadTerminable = terminateThreadAccess != AccessResult.HAS_NOT_ACCESS,
                isNoteTerminable = terminateWithNoteAccess != AccessResult.HAS_NOT_ACCESS,
                isDeleted = deleteAccess != AccessResult.HAS_NOT_ACCESS,
                isSetReadUnread = setReadOrUnreadAccess != AccessResult.HAS_NOT_ACCESS,
                isTaggable = setTagAccess != AccessResult.HAS_NOT_ACCESS && !(isArchiveMode() && selectedItems.size() != 1),
                isReplyable = fragment.configuration.checkSendDraftAccess(fragment.subscriptionType) != AccessResult.HAS_NOT_ACCESS;

        // Delete, read/unread and tag flags are not narrowed by the selected letters' read or tag
        // state; delete uses each item's deletable flag.
        for (LetterItem item : selectedItems) {
            isForwardable = isForwardable && item.forwardable;
            isSimpleTerminatable = isSimpleTerminatable && item.terminatable;
            isThreadTerminable = isThreadTerminable && item.terminatable;
            isNoteTerminable = isNoteTerminable && item.terminatable;
            isDeleted = isDeleted && item.deletable;
            isReplyable = isReplyable && item.replyable;
        }
        setMenuItemEnabled(R.id.menu_cartable_letter__forward, isForwardable);
        // The parent Terminate entry is enabled when any of the three termination variants is.
        setMenuItemEnabled(R.id.menu_cartable_letter__terminate, isSimpleTerminatable || isThreadTerminable || isNoteTerminable);
        setMenuItemEnabled(R.id.menu_cartable_letter__terminate_simple, isSimpleTerminatable);
        setMenuItemEnabled(R.id.menu_cartable_letter__terminate_thread, isThreadTerminable);
        setMenuItemEnabled(R.id.menu_cartable_letter__terminate_with_note, isNoteTerminable);
        // Delete and both read/unread entries are never enabled in the archive.
        setMenuItemEnabled(R.id.menu_cartable_letter__delete, isDeleted && !isArchiveMode());
        setMenuItemEnabled(R.id.menu_cartable_letter__mark_as_read, isSetReadUnread && !isArchiveMode());
        setMenuItemEnabled(R.id.menu_cartable_letter__mark_as_unread, isSetReadUnread && !isArchiveMode());
        // This later call replaces the state set above for the thread-terminate item. It is
        // enabled outside archive mode only when the access and the items allow it.
        setMenuItemEnabled(R.id.menu_cartable_letter__terminate_thread, isThreadTerminable && !isArchiveMode());

        // When the filter conditions fail, the tag and reply entries are hidden rather than
        // disabled.
        if (filter.isDocumentSharing() && fragment.isMigratedFolder()) {
            setMenuItemEnabled(R.id.menu_cartable_letter__set_tag, isTaggable);
        } else {
            fragment.itemsRecyclerView.getCabMenu().findItem(R.id.menu_cartable_letter__set_tag).setVisible(false);
        }
        if (filter.isDocumentSigning()) {
            setMenuItemEnabled(R.id.menu_cartable_letter__create_reply, isReplyable);
        } else {
            fragment.itemsRecyclerView.getCabMenu().findItem(R.id.menu_cartable_letter__create_reply).setVisible(false);
        }
    }

    /**
     * For request 3 in an incoming-letter folder with remove_from_cartable set, the listed indexes
     * are removed highest first, skipping rows that are not forwardable, with the same selection
     * shift as removeSelectedItems. Other request 3 results in the archive clear the selection and
     * post a DispatchRunnable. Request 6 clears the selection and reloads the folder.
     */
    @Override
    public final void handleActivityResult(Intent data, int requestCode) {

        CartableFragment fragment = this.fragment;
        if (fragment.getActivity() == null)
            return;

        switch (requestCode) {
            case 3:

                if (fragment.currentItem != null && fragment.currentItem.folderType == FolderType.LETTER_INCOMING
                        && data != null && data.getBooleanExtra("remove_from_cartable", false)) {

                    // A missing extra leaves the list untouched; when present, the list is sorted
                    // in place.
                    List<Integer> selectedIndexes = (List<Integer>) data.getSerializableExtra("selected_indexes");

                    int selectedPosition = fragment.selectedPosition;

                    if (selectedIndexes != null) {
                        // sort the list from large to small
                        Collections.sort(selectedIndexes);
                        Collections.reverse(selectedIndexes);

                        // remove the selected items in the given position
                        for (int position : selectedIndexes) {
                            if (!((LetterItem) fragment.itemsRecyclerView.getItems().get(position)).forwardable)
                                continue;

                            int childCount = fragment.itemsRecyclerView.removeItem(position);
                            if (position < fragment.selectedPosition) {
                                fragment.selectedPosition = fragment.selectedPosition - childCount;
                                fragment.setSelectedPosition(fragment.selectedPosition);
                            }

                        }
                        // the selected item has been removed
                        if (selectedIndexes.contains(selectedPosition)) {
                            AppCompatActivity activity = (AppCompatActivity) fragment.getActivity();
                            fragment.resetAndReload();
                        }
                    }
                } else if (isArchiveMode()) {
                    fragment.clearSelection();
                    fragment.itemsRecyclerView.post(new DispatchRunnable(17, this));
                    return;
                }
                return;
            // Last case, so no break is needed; other request codes do nothing.
            case 6:
                fragment.clearSelection();
                fragment.reloadFolder();
        }
    }

    // ╔═══════════╗
    // ║ Callbacks ║
    // ╚═══════════╝
    @Override
    public final void setItems(List items) {
        CartableFragment fragment = this.fragment;
        if (fragment.getActivity() == null) {
            return;
        }
        for (LetterItem letterItem : (List<LetterItem>) items) {
            if (!letterItem.deletable) {
                Toast.makeText(fragment.getActivity(), R.string.fragment_cartable__letter_not_deletable, Toast.LENGTH_SHORT).show();
                break;
            }
        }
        FragmentActivity activity = fragment.getActivity();
        new LetterMarkTask(activity, items, activity, resultCallback).execute();
    }

    /**
     * A null configuration keeps the previous access results; otherwise every result is recomputed
     * for the fragment's subscription type.
     */
    @Override
    public final void onSelectionChanged(CorrespondenceConfiguration configuration) {
        if (configuration == null)
            return;

        CartableFragment fragment = this.fragment;
        SubscriptionType subscriptionType = fragment.subscriptionType;

        accessResult = configuration.checkLetterCartableTimePeriodAccess(subscriptionType);
        showDetailsAccess = configuration.checkShowLetterDetailsAccess(subscriptionType);
        forwardAccess = configuration.checkForwardLetterAccess(subscriptionType);
        deleteAccess = configuration.checkDeleteLetterAccess(subscriptionType);
        simpleTerminateAccess = configuration.checkTerminateLetterAccess(subscriptionType);
        terminateThreadAccess = configuration.checkTerminateLetterByChainAccess(subscriptionType);
        terminateWithNoteAccess = configuration.checkTerminateLetterByNoteAccess(subscriptionType);
        setReadOrUnreadAccess = configuration.checkSetLetterReadOrUnreadAccess(subscriptionType);
        setTagAccess = configuration.checkAttachAndDetachTagAccess(subscriptionType);
    }

    /**
     * The layout type is stored even when the fragment is detached. Archive folders start a search
     * action with the current search parameters; other folders use ItemListLoader or ItemListTask
     * depending on the new-cartable-API flag, both in letter mode 0. Each path increments the
     * static latestRequestId and sends the new value. position is passed as the page number.
     */
    @Override
    public final void onItemClick(FolderItem folderItem, int position, LayoutType layoutType) {
        sort = layoutType;
        CartableFragment fragment = this.fragment;
        if (fragment.getActivity() == null)
            return;

        if (isArchiveMode()) {
            LetterItem.startAction(++CartableFragment.latestRequestId, fragment.getActivity(), resultCallback, fragment.buildSearchParams(), position, filter);
        } else {
            CartableFragment.latestRequestId = CartableFragment.latestRequestId + 1;
            FragmentActivity activity = fragment.getActivity();

            String encStaffId = fragment.currentStaff.encId;
            // Migrated folders are queried without a partition.
            PartitionQueryLoader partition = !fragment.isMigratedFolder() ? fragment.selectedFolder : null;
            List tagIds = fragment.selectedTags;

            if (filter.isNewCartableApi()) {
                new ItemListLoader(activity, tagIds, folderItem, encStaffId, position, partition, activity, resultCallback, CartableFragment.latestRequestId, 0).execute();
            } else {
                new ItemListTask(activity, folderItem, partition, position, activity, resultCallback, CartableFragment.latestRequestId, 0).execute();
            }
        }
    }

    @Override
    public final void onTerminateWithCommentFailed(ServiceException e) {
        CartableFragment fragment = this.fragment;
        fragment.clearSelection();
        FragmentActivity activity = fragment.getActivity();
        // The tag string passed to showError identifies where the error was raised.
        errorHandler.showError(activity, e, "LetterCartableController.onLetterTerminateWithCommentFailed()");
    }

    /**
     * Refreshes the list, then opens the detail fragment for the letter id stored under
     * key_letter_id; in the archive the current filter state goes with it. In landscape the detail
     * replaces the content pane directly; otherwise the transaction is added to the back stack, so
     * Back pops it. The activity's detailFragment then points to the new fragment.
     */
    @Override
    public final void restoreState(Bundle arguments) {
        CartableFragment fragment = this.fragment;

        if (fragment.getActivity() == null) {
            return;
        }
        fragment.refreshList();

        LetterDetailFragment detailFragment;

        if (isArchiveMode()) {
            FilterState filterState = fragment.buildSearchParams().filterState;
            detailFragment = LetterDetailFragment.newInstance(2, arguments.getString("key_letter_id"), null, false, null, filterState, false);
        } else {
            detailFragment = LetterDetailFragment.newInstance(2, arguments.getString("key_letter_id"), null, false, null, null, false);
        }

        FragmentTransaction fragmentTransaction = fragment.getActivity().getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(fragment.listLayout.getContentViewId(), detailFragment, "detail");
        if (fragment.isLandscapeLayout()) {
            fragmentTransaction.commit();
        } else {
            fragmentTransaction.addToBackStack(null)
                    .commit();
        }
        ((CorrespondenceActivity) fragment.getActivity()).detailFragment = detailFragment;
    }

    @Override
    public final void updateItems(int position, List updatedList) {
        CartableFragment fragment = this.fragment;
        ((LetterItem) fragment.itemsRecyclerView.getItem(position)).tags = updatedList;
        fragment.itemsRecyclerView.getAdapter().notifyItemChanged(position);
    }

    @Override
    public final void onTerminateDone() {
        // Removes or marks the selected rows first, then shows the toast only if the fragment is
        // still attached.
        removeSelectedItems();

        CartableFragment fragment = this.fragment;
        if (fragment.getActivity() != null)
            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.fragment_letter_detail_terminate_dialog_done), Toast.LENGTH_SHORT).show();
    }

    /**
     * Whether terminated or deleted rows leave the list: always, except in the archive, where the
     * search filter decides.
     */
    public final boolean shouldRemoveItems() {
        return !isArchiveMode();
    }

    /**
     * The swiped row was terminated: it leaves the list.
     */
    public final void removeItemAt(int position) {
        removeFromCartable(position);
    }

    /**
     * The swiped archive row was terminated: the search filter decides whether it stays, marked.
     */
    public final void updateItemAt(int position) {
        removeByFilter(position);
    }

    /**
     * The selected rows were terminated.
     */
    public final void updateSelectedItems() {
        // Same removal path as onTerminateDone, without the toast.
        removeSelectedItems();
    }
}
