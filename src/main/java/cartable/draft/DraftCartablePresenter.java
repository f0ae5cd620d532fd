package cartable.draft;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.callbacks.ConvertDraftDialog;
import app.callbacks.DismissListener;
import app.callbacks.DraftCallbackDispatcher;
import app.cartable.letter.CartableClickAction;
import app.cartable.letter.ItemListLoader;
import app.cartable.letter.ItemListTask;
import app.correspondence.click.DraftIdentifier;
import app.correspondence.draft.DraftAction;
import app.documentmanager.config.DocumentManagerConfig;
import app.errordialog.CorrespondenceErrorDialog;
import layout.LayoutType;
import app.selection.AdapterCallbacks;
import cartable.CartablePresenter;
import cartable.FolderItem;
import cartable.FolderType;
import correspondence.recipient.PartitionQueryLoader;
import correspondence.recipient.CorrespondenceCommand;
import correspondence.recipient.CorrespondenceConfiguration;
import session.SubscriptionType;

import com.jaltetec.didgah.common.configuration.Command;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.CorrespondenceActivity;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.jaltetec.didgah.correspondence.draft.DraftDetailFragment;
import com.jaltetec.didgah.correspondence.draft.forwardreply.DraftForwardReplyActivity;
import com.jaltetec.didgah.correspondence.draft.send.SendDraftActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Presenter for the draft cartable. It listens for dismissal of the convert dialog so that
 * converted drafts can be removed from the list afterwards.
 */
public final class DraftCartablePresenter extends CartablePresenter implements DismissListener {

    public ArrayList items;

    public Configuration.AccessResult draftDetailsAccess;
    public Configuration.AccessResult markReadAccess;
    public Configuration.AccessResult deleteAccess;
    public Configuration.AccessResult forwardAccess;
    public Configuration.AccessResult replyAccess;
    public Configuration.AccessResult setTagAccess;

    public final CorrespondenceErrorDialog pendingRequest;
    public final DraftCartableCallbacks draftCartableCallbacks;
    public final DraftCallbackDispatcher draftCallbackDispatcher;

    public DraftCartablePresenter(@NonNull CartableFragment fragment, @NonNull DocumentManagerConfig documentManagerConfig) {
        super(fragment, documentManagerConfig);
        this.pendingRequest = new CorrespondenceErrorDialog();
        this.draftCartableCallbacks = new DraftCartableCallbacks(this);
        // List loads and batch requests started by this presenter all report back through this
        // dispatcher.
        this.draftCallbackDispatcher = new DraftCallbackDispatcher(6, this);
        this.settings = new DraftReplySettings(fragment.getActivity());
    }

    /**
     * The reply setting the draft list reads.
     */
    public final DraftReplySettings settings;
    /**
     * The rows of the list so far (emptied on refresh) and the selection a menu action works on.
     */
    public final ArrayList loadedItems = new ArrayList();
    public ArrayList draftItems;

    /**
     * Does nothing if the fragment is detached. The presenter becomes the dismiss listener, so
     * onDismiss runs once the convert dialog closes.
     */
    public static void showConvertDialog(DraftCartablePresenter presenter, DraftItem2 item) {
        CartableFragment cartableFragment = presenter.fragment;
        if (cartableFragment.getActivity() == null) {
            return;
        }
        String staffId = cartableFragment.currentStaff.encId;
        String draftInstanceId = item.encDraftInstanceId;
        ConvertDraftDialog convertDraftDialog = ConvertDraftDialog.newInstance(staffId, item.activeActions, draftInstanceId);
        convertDraftDialog.dismissCallback = presenter;
        convertDraftDialog.show(cartableFragment.getActivity().getSupportFragmentManager(), "convert_cartable");
    }

    @Override
    public void setItems(List items) {
        Context activityContext = fragment.getActivity();
        if (activityContext != null) {
            FragmentActivity fragmentActivity = fragment.getActivity();
            // Uses the constructor that takes the callback fourth, which sets mode 1, so these ids
            // are sent to the delete endpoint with request code 3. Nothing is sent while the
            // fragment is detached.
            ArrayList<String> draftIds = DraftItem2.extractInstanceIds(items);

            new DraftBatchRequest(fragmentActivity, fragmentActivity, draftIds, draftCallbackDispatcher, 3).execute();
        }
    }

    @Override
    public int getCount() {
        // The returned value is a string resource id.
        return R.string.fragment_draft_detail_delete_title;
    }

    @Override
    public void onSelectionChanged(@NonNull CorrespondenceConfiguration correspondenceConfiguration) {
        // Refreshes every access result for the current subscription. reload() reads these fields.
        // A field still null compares unequal to HAS_NOT_ACCESS, so its menu item would be
        // enabled.
        SubscriptionType subscriptionType = fragment.subscriptionType;
        accessResult = correspondenceConfiguration.checkShowDraftCartableAccess(subscriptionType);
        draftDetailsAccess = correspondenceConfiguration.checkShowDraftDetailsAccess(subscriptionType);
        markReadAccess = correspondenceConfiguration.checkSetDraftReadOrUnreadAccess(subscriptionType);
        deleteAccess = correspondenceConfiguration.checkDeleteDraftAccess(subscriptionType);
        forwardAccess = correspondenceConfiguration.checkForwardDraftAccess(subscriptionType);
        replyAccess = correspondenceConfiguration.checkReplyDraftAccess(subscriptionType);
        setTagAccess = correspondenceConfiguration.checkAttachAndDetachTagAccess(subscriptionType);
    }

    @Override
    public void onItemClick(@NonNull FolderItem folderItem, int mode, @NonNull LayoutType layoutType) {
        // Stored before the detached check, so the layout type is kept even when no load starts.
        sort = layoutType;

        if (fragment.getActivity() != null) {
            // Bumps the shared static counter, so each list load gets a request code one higher
            // than the last.
            int incrementedRequestCode = CartableFragment.latestRequestId + 1;
            CartableFragment.latestRequestId = incrementedRequestCode;

            FragmentActivity activity = fragment.getActivity();
            String staffId = fragment.currentStaff.encId;
            // Migrated folders send a null folder instead of the selected one.
            PartitionQueryLoader selectedFolder = fragment.isMigratedFolder() ? null : fragment.selectedFolder;

            List selectedTags = fragment.selectedTags;

            // Only the new API path passes the selected tags.
            if (filter.isNewCartableApi()) {
                new ItemListLoader(
                        activity,
                        selectedTags,
                        folderItem,
                        staffId,
                        mode,
                        selectedFolder,
                        activity,
                        draftCallbackDispatcher,
                        incrementedRequestCode,
                        1
                ).execute();
            } else {
                new ItemListTask(
                        activity,
                        folderItem,
                        selectedFolder,
                        mode,
                        activity,
                        draftCallbackDispatcher,
                        incrementedRequestCode,
                        2
                ).execute();
            }
        }
    }

    @Override
    public Command getConfigCommand() {
        return CorrespondenceCommand.DraftCartableTimePeriod;
    }

    @Override
    public AdapterCallbacks getAdapter() {
        return draftCartableCallbacks;
    }

    @Override
    public void setSelectedPosition(int position) {
        // Only marks the row read in memory and redraws that one row. No request is sent from
        // here.
        DraftItem2 item = (DraftItem2) fragment.itemsRecyclerView.getItem(position);
        item.hasBeenRead = true;
        fragment.itemsRecyclerView.getAdapter().notifyItemChanged(position);
    }

    @Override
    public void setPosition(int position) {
        // Set unread
        DraftItem2 item = (DraftItem2) fragment.itemsRecyclerView.getItem(position);
        item.hasBeenRead = false;
        fragment.itemsRecyclerView.getAdapter().notifyItemChanged(position);
    }

    @Override
    public void handleActivityResult(@Nullable Intent intent, int requestCode) {
        if (fragment.getActivity() != null) {
            // Check if result is returned from forward or reply activities
            if (requestCode == 4 && fragment.currentItem.folderType == FolderType.DRAFT_INCOMING && intent != null && intent.getBooleanExtra("remove_from_cartable", false)) {
                int previousSelectedPosition = intent.getIntExtra("selected_index", -1);
                int removedBeforeItemPosition = fragment.itemsRecyclerView.removeItem(previousSelectedPosition);
                if (previousSelectedPosition == fragment.folderIndex) {
                    AppCompatActivity activity = (AppCompatActivity) (fragment.getActivity());
                    fragment.resetAndReload();
                } else if (previousSelectedPosition < fragment.folderIndex) {
                    // Example: folderIndex 7 with a removed count of 2 moves the selection to 5.
                    fragment.folderIndex = fragment.folderIndex - removedBeforeItemPosition;
                    fragment.setSelectedPosition(fragment.folderIndex);
                }
            } else if (requestCode == 6) {
                fragment.clearSelection();
                fragment.reloadFolder();
            }
        }
    }

    @Override
    public void setMode(int incoming) {
        if (fragment.getActivity() == null) {
            return;
        }

        ((BaseActivity) fragment.getActivity()).checkAccess(
                draftDetailsAccess,
                CorrespondenceCommand.ShowDraftDetails,
                new CartableClickAction(
                        incoming,
                        4,
                        DraftCartablePresenter.this
                )
        );
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (fragment.getActivity() == null) {
            return;
        }

        fragment.refreshList();

        String draftId = savedInstanceState.getString("key_draft_id");

        DraftDetailFragment draftDetailFragment = DraftDetailFragment.newInstance(2, draftId, null, false, false);

        FragmentTransaction fragmentTransaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
        // Add fragment to the container
        fragmentTransaction.add(fragment.listLayout.getContentViewId(), draftDetailFragment, "detail");

        // In portrait the detail goes on the back stack so Back returns to the list. In landscape
        // it is committed without a back-stack entry.
        if (!fragment.isLandscapeLayout()) {
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else {
            fragmentTransaction.commit();
        }

        ((CorrespondenceActivity) fragment.getActivity()).detailFragment = draftDetailFragment;
    }

    @Override
    public void reload() {
        CartableFragment cartableFragment = fragment;

        List<DraftItem2> items = (List) CartablePresenter.toItemList(cartableFragment.getSelectedItems());

        // Forward and reply need exactly one selected index. Short-circuiting means items.get(0)
        // is read only after that check passes.
        boolean enableForward = forwardAccess != Configuration.AccessResult.HAS_NOT_ACCESS
                && cartableFragment.itemsRecyclerView.getSelectedIndexes().size() == 1
                && items.get(0).canForward();

        boolean enableReply = replyAccess != Configuration.AccessResult.HAS_NOT_ACCESS
                && cartableFragment.itemsRecyclerView.getSelectedIndexes().size() == 1
                && items.get(0).canReply();

        boolean enableConvert;
        if (!items.isEmpty()) {
            // Reads the last item, but convert also requires a single item, so it is the same as
            // the first. Example: 0x12 has the 0x10 bit and enables convert. 0x03 has none of 4,
            // 0x10 or 0x20 and disables it.
            int activeActions = items.get(items.size() - 1).activeActions;
            enableConvert = ((activeActions & 4) != 0
                    || (activeActions & 0x10) != 0
                    || (activeActions & 0x20) != 0)
                    && items.size() == 1;
        } else {
            enableConvert = false;
        }

        boolean enableMarkRead = markReadAccess != Configuration.AccessResult.HAS_NOT_ACCESS;
        boolean enableDelete = deleteAccess != Configuration.AccessResult.HAS_NOT_ACCESS;
        boolean enableSetTag = setTagAccess != Configuration.AccessResult.HAS_NOT_ACCESS;

        setMenuItemEnabled(R.id.menu_cartable_draft__forward, enableForward);
        setMenuItemEnabled(R.id.menu_cartable_draft__reply, enableReply);
        setMenuItemEnabled(R.id.menu_cartable_draft__convert, enableConvert);
        // Mark-as-read and mark-as-unread share one access check.
        setMenuItemEnabled(R.id.menu_cartable_draft__mark_as_read, enableMarkRead);
        setMenuItemEnabled(R.id.menu_cartable_draft__mark_as_unread, enableMarkRead);
        setMenuItemEnabled(R.id.menu_cartable_draft__delete, enableDelete);

        // Outside migrated folders, or without tag support, set-tag is hidden rather than disabled.
        boolean showSetTagButton = filter.isDocumentSharing() && cartableFragment.isMigratedFolder();

        if (showSetTagButton) {
            setMenuItemEnabled(R.id.menu_cartable_draft__set_tag, enableSetTag);
        } else {
            cartableFragment.itemsRecyclerView.getCabMenu().findItem(R.id.menu_cartable_draft__set_tag).setVisible(false);
        }
    }

    @Override
    public void updateItems(int selectedPosition, List updatedTagModels) {
        CartableFragment cartableFragment = fragment;

        DraftItem2 selectedItem = (DraftItem2) cartableFragment.itemsRecyclerView.getItem(selectedPosition);
        selectedItem.tags = updatedTagModels;
        cartableFragment.itemsRecyclerView.getAdapter().notifyItemChanged(selectedPosition);
    }

    @Override
    public void onDismiss() {
        if (fragment.getActivity() == null) {
            return;
        }

        boolean removeFromCartable = (fragment.currentItem.folderType != FolderType.DRAFT_REGISTERED);

        // check if an item is swiped
        if (fragment.itemsRecyclerView.getSwipingPosition() != -1) {
            int position = fragment.itemsRecyclerView.getSwipingPosition();

            // The swipe state is cleared before the list changes, so a later dismissal cannot act
            // on the same position again.
            fragment.itemsRecyclerView.setSwipingPosition(-1);
            if (removeFromCartable) {
                int removedBeforeItemPosition = fragment.itemsRecyclerView.removeItem(position);
                if (position == fragment.folderIndex) {
                    AppCompatActivity activity = (AppCompatActivity) (fragment.getActivity());
                    fragment.resetAndReload();
                } else if (position < fragment.folderIndex) {
                    fragment.folderIndex = fragment.folderIndex - removedBeforeItemPosition;
                    fragment.setSelectedPosition(fragment.folderIndex);
                }
            } else {
                // Registered drafts stay, so only the swiped row is redrawn.
                fragment.itemsRecyclerView.getAdapter().notifyItemChanged(position);
            }
        } else {
            if (removeFromCartable) {
                // folderIndex is captured first because the loop below changes it, and the later
                // containment check must use the original open position. Positions are then
                // visited from highest to lowest.
                final int tempSelectedIndex = fragment.folderIndex;
                Collections.sort(fragment.itemsRecyclerView.getSelectedIndexes());
                Collections.reverse(fragment.itemsRecyclerView.getSelectedIndexes());
                for (int position : fragment.itemsRecyclerView.getSelectedIndexes()) {
                    int removedBeforeItemPosition = fragment.itemsRecyclerView.removeItem(position);
                    if (position < fragment.folderIndex) {
                        fragment.folderIndex = fragment.folderIndex - removedBeforeItemPosition;
                        fragment.setSelectedPosition(fragment.folderIndex);
                    }
                }

                // If the open item was among the removed ones, the whole list is reset and
                // reloaded.
                if (fragment.itemsRecyclerView.getSelectedIndexes().contains(tempSelectedIndex)) {
                    AppCompatActivity activity = (AppCompatActivity) (fragment.getActivity());
                    fragment.resetAndReload();
                }
            }
            // This path clears the selection whether or not anything was removed.
            fragment.clearSelection();
        }

        // Shown on every path, including when nothing left the list.
        Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.fragment_draft_convert__convert_done), Toast.LENGTH_SHORT).show();
    }

    /**
     * Needs at least one selected index; get(0) throws on an empty selection. The activity starts
     * with request code 4, which handleActivityResult checks. The selected index travels with it
     * so the removed row can be found afterwards.
     */
    public void startForwardOrReply(DraftIdentifier draftIdentifier, int mode) {

        if (fragment.getActivity() == null) {
            return;
        }

        String key_selected_index = "selected_index";

        Intent forwardReplyIntent;

        if (filter.isDocumentSigning()) {
            forwardReplyIntent = new Intent(fragment.getActivity(), SendDraftActivity.class);
            // In the new flow only mode 1 means forward; any other value means reply. The old flow
            // passes mode through unchanged.
            forwardReplyIntent.putExtra("key_action", mode == 1 ? DraftAction.FORWARD : DraftAction.REPLY);
            forwardReplyIntent.putExtra("key_forward_reply_initial_data_request", draftIdentifier);
        } else {
            forwardReplyIntent = new Intent(fragment.getActivity(), DraftForwardReplyActivity.class);
            forwardReplyIntent.putExtra("key_draft_id", draftIdentifier.draftInstanceId);
            forwardReplyIntent.putExtra("key_staff_id", fragment.currentStaff.encId);
            forwardReplyIntent.putExtra("key_mode", mode);
        }

        forwardReplyIntent.putExtra(key_selected_index, fragment.itemsRecyclerView.getSelectedIndexes().get(0).intValue());

        fragment.startActivityForResult(forwardReplyIntent, 4);
        fragment.clearSelection();
    }

    public void setMenuItemEnabled(@IdRes final int menuItemId, boolean isEnabled) {
        // The id must exist in the context menu. Menu.findItem returns null for an unknown id, and
        // setEnabled would then throw.
        final MenuItem menuItem = fragment.itemsRecyclerView.getCabMenu().findItem(menuItemId);
        menuItem.setEnabled(isEnabled);
    }
}
