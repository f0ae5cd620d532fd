/*
 * Shows one staff member's correspondence cartable: a drawer of root sections filtered by access,
 * a paged item list, a tree of the root's folders, and a search panel for the personal letter
 * archive. openRootFolder builds a CartablePresenter and sets rootType and currentStaff. The
 * options menu build then finds the matching root FolderItem in staffModel, stores it in
 * currentFolder, picks a child folder and calls loadFolder, which asks the presenter for page 1.
 * One TagFilterState, built in onCreateView and held by both searchPanel and pendingSearchPanel,
 * carries the search filters saved and restored with the instance state.
 */
package com.jaltetec.didgah.correspondence.cartable;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.documentmanager.config.DocumentManagerConfig;

import session.AccountUtils;
import session.SubscriptionType;

import actionmode.ActionModeState;

import cache.CacheOptions;
import cache.CacheValidationTask;

import com.jaltetec.didgah.chipsview.TokenCompleteTextView;
import com.jaltetec.didgah.common.configuration.AccessCode;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.configuration.Staff;
import com.jaltetec.didgah.common.preferences.ClientCachedData;
import com.jaltetec.didgah.common.ui.ActionBottomSheetFab;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.common.ui.BaseFragment;
import com.jaltetec.didgah.correspondence.CorrespondenceActivity;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.model.FolderListModel;
import com.jaltetec.didgah.correspondence.tag.SelectTagActivity;
import com.jaltetec.didgah.customrecyclerview.CustomRecyclerView;
import com.jaltetec.didgah.treeview.TreeRecyclerView;
import com.google.android.gms.internal.measurement.BaseFileCallback;
import com.google.android.gms.internal.measurement.FolderList;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.internal.a_2;

import correspondence.recipient.CorrespondenceCommand;
import correspondence.recipient.CorrespondenceConfiguration;
import correspondence.recipient.PartitionQueryLoader;

import datepicker.DatePickerFragment;
import datepicker.DatePickerListener;

import app.errordialog.CorrespondenceErrorDialog;

import app.draft.DraftEmptyStateFragment;

import cartable.CartableActionListener;
import cartable.CartableConfigurationCallback;
import cartable.CartableLoadListener;
import cartable.CartablePresenter;
import cartable.CartableRefreshAction;
import cartable.CartableRunnable;
import cartable.FolderItem;
import cartable.FolderState;
import cartable.FolderType;

import app.filelist.DismissHandler;

import app.cartable.menu.CartableDrawerDelegate;
import app.cartable.menu.CartableMenuHandler;
import app.cartable.menu.CartableUiDelegate;
import app.cartable.menu.DetailCartableDelegate;

import app.letter.EmptyLetterState;
import app.letter.FilterState;
import app.letter.FragmentCallback;
import app.letter.LetterSource;
import letter.SearchClickListener;
import app.letter.TagFilterState;
import app.correspondence.click.TagSelectionHandler;

import app.correspondence.draft.DraftDataLoader;

import message.MessageEmptyStateFragment;

import layout.LayoutType;

import app.selection.AdapterCallbacks;
import app.selection.SelectableAdapter;

import app.tag.OwnerFlag;

import app.bridge.TaskRunner;

import app.tracetree.TraceTreeAdapter;

import util.MessageUtils;

import app.filepicker.BaseEmptyStateFragment;
import app.filepicker.BottomSheetItem;
import app.filepicker.BottomSheetListener;
import app.filepicker.ErrorDialogFragment;

import calendar.CalendarType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the drawer's item listener, the date picker callback for the search panel's start and
 * end dates, and the compose bottom sheet's item callback.
 */
public class CartableFragment extends BaseFragment implements NavigationView.OnNavigationItemSelectedListener, DatePickerListener, BottomSheetListener {
    public static int latestRequestId;
    public final CorrespondenceErrorDialog helper;
    /**
     * Index of a stored folder mode, or -1 for none. loadInitialItem passes a non-negative value
     * to presenter.setMode. When it is -1 and the intent carries letter, draft or message ids,
     * lists open with CartableRefreshAction(0) instead of the delegate's primary adapter.
     */
    public int folderIndex;
    /**
     * Row selected in the list, or -1 for none. setSelectedPosition keeps this copy in step with
     * the recycler view, and resetAndReload puts it back to -1.
     */
    public int selectedPosition;
    /**
     * Guards the one-time search panel setup in onCreateView, so a later view creation reuses the
     * same TagFilterState and keeps its filters.
     */
    public boolean viewsInflated;
    public View rootView;
    public CartableUiDelegate listLayout;
    public TextView nameView;
    public TextView initialsView;
    public TextView displayNameView;
    /**
     * True while the drawer lists staffs instead of the root sections. Only toggleStaffMenu flips
     * it.
     */
    public boolean staffMenuOpen;
    public ActionBottomSheetFab actionFab;
    public NavigationView navigationView;
    public final TraceTreeAdapter rootItemListener;
    public View searchPanelContainer;
    public CustomRecyclerView itemsRecyclerView;
    public TreeRecyclerView treeRecyclerView;
    public boolean viewsCreated;
    public CorrespondenceConfiguration configuration;
    public final FragmentCallback searchListener;
    public Staff currentStaff;
    /**
     * Source of root folders for onCreateOptionsMenu. Its staffFolders are grouped by
     * FolderState.name, matched against the staff's encId, and its userFolders hold the message
     * roots.
     */
    public FolderList staffModel;
    /**
     * Tag filter for migrated roots. openRootFolder resets it to an empty list for a migrated
     * root, and onActivityResult replaces it with the tag screen's result for request codes 0 and
     * 1.
     */
    public List selectedTags;
    /**
     * Root section on show. It stays null until openRootFolder accepts a root type, and
     * onCreateOptionsMenu builds no folder menu while it is null.
     */
    public FolderType rootType;
    /**
     * Partition list behind the partition menu. Menu item id 0 means no partition, and id n picks
     * element n - 1.
     */
    public List folders;
    /**
     * Folder whose items are listed. It is null after a root opens until the options menu picks a
     * sub folder, and for the personal archive.
     */
    public FolderItem currentItem;
    /**
     * Partition filter, taken from findDefaultFolder when a root opens or from the partition menu.
     */
    public PartitionQueryLoader selectedFolder;
    /**
     * Decides whether the search panel or the list is shown, what the archive menu offers, and
     * whether the panel's sensor listener is registered in onResume.
     */
    public boolean searchPanelVisible;
    public CartablePresenter presenter;
    /**
     * Same object as searchPanel once onCreateView has run. The date, sensor and panel toggle code
     * reach it through this field.
     */
    public TagFilterState pendingSearchPanel;
    public TagFilterState searchPanel;
    /**
     * Root FolderItem for rootType, found on each options menu build. Its migrated flag chooses
     * between partition filtering and tag filtering.
     */
    public FolderItem currentFolder;
    public DocumentManagerConfig documentManagerConfig;
    public SubscriptionType subscriptionType;
    /**
     * Each section access result gates one drawer entry. A section with HAS_NOT_ACCESS gets no
     * entry. sendDraftAccess and createMessageAccess decide whether the compose button shows and
     * are checked again before composing.
     */
    public Configuration.AccessResult letterAccess;
    public Configuration.AccessResult draftAccess;
    public Configuration.AccessResult messageAccess;
    public Configuration.AccessResult archiveAccess;
    public Configuration.AccessResult sendDraftAccess;
    public Configuration.AccessResult createMessageAccess;
    /**
     * The calendar the list's date headers are shown in.
     */
    public CalendarType calendarType = CalendarType.JALALI;

    static {
        latestRequestId = Integer.MIN_VALUE;
    }

    /**
     * Sets the -1 sentinels for folder mode and selection. The error dialog helper, tree listener
     * and search callback are final, so each is created once for the life of the instance.
     */
    public CartableFragment() {
        folderIndex = -1;
        selectedPosition = -1;
        helper = new CorrespondenceErrorDialog();
        viewsInflated = false;
        rootItemListener = new TraceTreeAdapter(1, this);
        searchListener = new FragmentCallback(this, 3);
    }

    /**
     * Static so it can be handed the fragment from outside. A cached folder list with staffs is
     * wrapped in a FolderList and given to the listener at once. Without one, DraftDataLoader runs
     * with the same listener. Nothing happens once the fragment is detached.
     */
    public static void loadStaffs(CartableFragment cartableFragment) {
        if (cartableFragment.getActivity() == null)
            return;
        FragmentActivity activity = cartableFragment.getActivity();
        CartableLoadListener cartableLoadListener = new CartableLoadListener(cartableFragment);
        FolderListModel folderListModel = BaseFileCallback.readFolderList(activity);
        if (folderListModel == null || folderListModel.Staffs == null)
            (new DraftDataLoader(activity, activity, cartableLoadListener, 3)).execute();
        else
            cartableLoadListener.onConfigurationLoaded(new FolderList(folderListModel));
    }

    /**
     * Closing the staff list rebuilds the section menu through buildDrawerMenu. Opening it clears
     * the menu and adds one entry per staff. The arrow drawable on nameView shows which of the two
     * states is active.
     */
    public final void toggleStaffMenu() {
        if (staffMenuOpen) {
            staffMenuOpen = false;
            nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_navigation_arrow_drop_down, 0);
            buildDrawerMenu();
        } else {
            staffMenuOpen = true;
            nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_navigation_arrow_drop_up, 0);
            navigationView.getMenu().clear();
            int j = 0;
            // While the staff list is open, each item's id is the staff's index in
            // configuration.staffs. Selection handling can then map the id straight back to a staff.
            while (j < configuration.staffs.size()) {
                navigationView.getMenu().add(0, j, 0, configuration.staffs.get(j).title).setIcon(R.drawable.ic_account);
                j++;
            }
        }
    }

    /**
     * Only closes the drawer through the layout delegate; the items are reloaded elsewhere.
     */
    public final void refreshList() {
        listLayout.closeDrawerIfOpen();
    }

    /**
     * Builds a CacheValidationTask from the activity, the application, a
     * CartableConfigurationCallback and the access code requests, and hands it to
     * ClientCachedData.validateCache. It returns early when the fragment has no activity.
     */
    public final void validateCacheAndLoad() {
        if (getActivity() == null)
            return;
        FragmentActivity activity = getActivity();
        Application application = getActivity().getApplication();
        CartableConfigurationCallback callback = new CartableConfigurationCallback(this);
        AccessCode.AccessCodeRequest[] requests = documentManagerConfig.getAccessCodeRequests(getActivity().getApplication());
        // The access code requests are built from the current documentManagerConfig. X must have set it
        // before this runs.
        ClientCachedData.validateCache(0, application, new CacheValidationTask(activity, application, callback, requests), CacheOptions.DEFAULT);
    }

    /**
     * A null folder means the personal letter archive. currentFolder must already be set, because
     * its migrated flag is read unconditionally. currentStaff must be set when folder is non-null.
     * The list is reset, stale selections cleared, paging restarted and visibility switched before
     * the presenter is asked for page 1.
     */
    public final void loadFolder(FolderItem folder, LayoutType refreshAction) {
        if (getActivity() == null)
            return;
        itemsRecyclerView.reset();
        currentItem = folder;
        if (folder != null) {
            // Records the folder type, so the same kind of sub folder can be reopened after a
            // restart.
            BaseFileCallback.saveLastFolder(getActivity(), folder.folderType);
            Context context = getActivity();
            String folderEncId = folder.folderId;
            if (context != null) {
                // The literal "client_config" is non-empty, so the named private preferences file
                // is used rather than the default preferences. commit writes on the calling
                // thread.
                android.content.SharedPreferences sharedPreferences2 = TextUtils.isEmpty("client_config") ?
                        PreferenceManager.getDefaultSharedPreferences(context) :
                        context.getSharedPreferences("client_config", Context.MODE_PRIVATE);

                android.content.SharedPreferences.Editor editor = sharedPreferences2.edit();
                String str = "key_last_folder_enc_id";
                editor.putString(str, folderEncId).commit();
            }
            Context context2 = getActivity();
            // Stored next to the folder id so the last staff and folder are saved as a pair.
            String staffEncId = currentStaff.encId;
            if (context2 != null) {
                android.content.SharedPreferences sharedPreferences3 = TextUtils.isEmpty("client_config") ?
                        PreferenceManager.getDefaultSharedPreferences(context2) :
                        context2.getSharedPreferences("client_config", Context.MODE_PRIVATE);

                android.content.SharedPreferences.Editor editor2 = sharedPreferences3.edit();
                String str2 = "key_last_staff";
                editor2.putString(str2, staffEncId).commit();
            }
            getActivity().setTitle(folder.title);
        } else {
            // Archive case: there is no folder title, so the archive string is used and its drawer
            // entry is checked.
            getActivity().setTitle(R.string.activity_correspondence_navigation__brief_personal_archive_letter);
            navigationView.setCheckedItem(R.id.menu_activity_correspondence_navigation__item_brief_personal_archive_letter_search);
        }
        // Selections from the previously shown folder must not survive into the new list.
        presenter.selectedSet.clear();
        // Paging restarts at 1, matching the page passed to presenter.onItemClick below.
        itemsRecyclerView.setPageNumber(1);
        itemsRecyclerView.setVisibility(View.VISIBLE);
        treeRecyclerView.setVisibility(View.INVISIBLE);
        searchPanelContainer.setVisibility(View.INVISIBLE);
        boolean hasFolders = hasFolders();
        boolean partitionVisible;
        // The partition row shows only for a non-migrated root that has partitions, and never in
        // the personal archive. The tag row shows only for a migrated root outside the archive.
        // showAllItems repeats the same rules.
        if (!currentFolder.migrated && hasFolders && rootType != FolderType.BRIEF_PERSONAL_LETTER_ARCHIVE)
            partitionVisible = true;
        else
            partitionVisible = false;
        // Worked cases: a non-migrated letter root with three partitions shows the partition row
        // only; a migrated draft root shows the tag row only; the personal archive shows neither.
        listLayout.setPartitionVisible(partitionVisible);
        boolean tagVisible;
        if (currentFolder.migrated && rootType != FolderType.BRIEF_PERSONAL_LETTER_ARCHIVE)
            tagVisible = true;
        else
            tagVisible = false;
        listLayout.setTagVisible(tagVisible);
        // Page 1 with the chosen list action. The refresh action picks how the presenter fills the
        // list.
        presenter.onItemClick(folder, 1, refreshAction);
    }

    /**
     * Finishes the list's action mode if one is running. Each link in the chain may be missing, so
     * every step is null-checked.
     */
    public final void clearSelection() {
        CustomRecyclerView rv = itemsRecyclerView;
        if (rv != null) {
            SelectableAdapter adapter = rv.adapter;
            if (adapter != null) {
                ActionModeState actionMode = adapter.actionMode;
                if (actionMode != null)
                    actionMode.finish();
            }
        }
    }

    /**
     * Copies the panel's text fields into the panel's own LetterSource and returns that same
     * object, changed in place, not a copy. searchPanel and its letterSource must exist, which
     * holds only when the panel was bound with an activity.
     */
    public final LetterSource buildSearchParams() {
        TagFilterState tagFilterState = searchPanel;
        LetterSource letterSource = tagFilterState.letterSource;
        letterSource.subject = tagFilterState.subjectEdit.getText().toString();
        tagFilterState.letterSource.letterNo = tagFilterState.letterNoEdit.getText().toString();
        tagFilterState.letterSource.incomingNo = tagFilterState.incomingNoEdit.getText().toString();
        tagFilterState.letterSource.senderTitle = tagFilterState.senderTitleEdit.getText().toString();
        tagFilterState.letterSource.receiverTitle = tagFilterState.receiverTitleEdit.getText().toString();
        LetterSource letterSource1 = tagFilterState.letterSource;
        int folderFlagIndex = tagFilterState.folderFlagIndex;
        FolderType folderType = null;
        // Flag indexes 1 to 4 map to the four letter folder types. Index 0 and any other value
        // leave folderType null.
        switch (folderFlagIndex) {
            case 1:
                folderType = FolderType.LETTER_INCOMING;
                break;
            case 2:
                folderType = FolderType.LETTER_OUTGOING;
                break;
            case 3:
                folderType = FolderType.LETTER_FORWARDED;
                break;
            case 4:
                folderType = FolderType.LETTER_DELETED;
                break;
        }
        letterSource1.folderType = folderType;
        // searchFlagIndex is used directly as an ordinal, so it must lie within
        // FilterState.values().
        letterSource1.filterState = FilterState.values()[tagFilterState.searchFlagIndex];
        // Index 0 is the no-partition choice. For example, selectedIndex 2 reads queries.get(1).
        tagFilterState.letterSource.partition = tagFilterState.selectedIndex != 0 ?
                (PartitionQueryLoader) tagFilterState.queries.get(tagFilterState.selectedIndex - 1) : null;
        tagFilterState.letterSource.tags = tagFilterState.selectedTagList();
        return tagFilterState.letterSource;
    }

    /**
     * Returns the first partition flagged selected, and only when the presenter has full access.
     * Otherwise, or with no partitions, it returns null. presenter must be set, so openRootFolder
     * creates it before calling this.
     */
    public final PartitionQueryLoader findDefaultFolder() {
        List list = folders;
        if (list != null && presenter.accessResult == Configuration.AccessResult.HAS_FULL_ACCESS) {
            for (PartitionQueryLoader partitionQueryLoader : (List<PartitionQueryLoader>) list) {
                if (partitionQueryLoader.selected)
                    return partitionQueryLoader;
            }
        }
        return null;
    }

    /**
     * Maps the list's selected indexes to their items, keeping the order of getSelectedIndexes.
     * Returns null when the list view does not exist yet.
     */
    public final ArrayList getSelectedItems() {
        if (itemsRecyclerView != null) {
            ArrayList arrayList = new ArrayList();
            ArrayList<Integer> selectedIndexes = itemsRecyclerView.getSelectedIndexes();
            for (Integer index : selectedIndexes) {
                arrayList.add(itemsRecyclerView.getItem(index.intValue()));
            }
            return arrayList;
        }
        return null;
    }

    /**
     * False when no root has been resolved, so callers need not check currentFolder for null.
     */
    public final boolean isMigratedFolder() {
        if (currentFolder == null)
            return false;
        else
            return currentFolder.migrated;
    }

    /**
     * True only for a launch that carries a letter, draft or message id and did not come from the
     * recent-apps history. A relaunch from history keeps the old extras, so they are ignored
     * there. The host must be a CorrespondenceActivity.
     */
    public final boolean hasLetterExtras() {
        if (getActivity() != null) {
            Activity activity = (CorrespondenceActivity) getActivity();
            Bundle bundle = activity.getIntent().getExtras();
            if ((activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0 && bundle != null && (bundle.containsKey("key_letter_id") || bundle.containsKey("key_draft_id") || bundle.containsKey("key_message_id")))
                return true;
        }
        return false;
    }

    /**
     * Null and empty lists count the same. The result gates the partition row and the partition
     * menu handling.
     */
    public final boolean hasFolders() {
        if (folders == null || folders.isEmpty())
            return false;
        else
            return true;
    }

    /**
     * Request code 1 routes the tag screen's answer to the list reload branch of onActivityResult.
     * Message roots pick user tags; other roots pick staff tags. currentFolder must be set.
     */
    public final void openTagSelector() {
        Intent intent = new Intent(getActivity(), SelectTagActivity.class);
        intent.putExtra("key_staff", currentStaff);
        intent.putExtra("key_owner_flag", currentFolder.folderType.isMessage() ? OwnerFlag.USER : OwnerFlag.STAFF);
        intent.putExtra("key_is_filter_mode", true);
        intent.putExtra("key_selected_tags", (Serializable) selectedTags);
        startActivityForResult(intent, 1);
    }

    /**
     * Toggles between the flat list and the folder tree after cancelling any pending list load.
     * Returning to the list repeats loadFolder's row rules, while the tree hides both filter rows.
     */
    public final void showAllItems() {
        itemsRecyclerView.cancel();
        if (treeRecyclerView.getVisibility() == View.VISIBLE) {
            itemsRecyclerView.setVisibility(View.VISIBLE);
            treeRecyclerView.setVisibility(View.INVISIBLE);
            boolean hasFolder = hasFolders();
            boolean partitionVisible;
            // Uses currentFolder.migrated for the partition row, as loadFolder does for the same
            // decision.
            if (!currentFolder.migrated && hasFolder && rootType != FolderType.BRIEF_PERSONAL_LETTER_ARCHIVE)
                partitionVisible = true;
            else
                partitionVisible = false;
            listLayout.setPartitionVisible(partitionVisible);
            boolean tagVisible;
            if (currentFolder.migrated && rootType != FolderType.BRIEF_PERSONAL_LETTER_ARCHIVE)
                tagVisible = true;
            else
                tagVisible = false;
            listLayout.setTagVisible(tagVisible);
        } else {
            itemsRecyclerView.setVisibility(View.INVISIBLE);
            treeRecyclerView.setRootItem(currentFolder, rootItemListener, false, true, false);
            treeRecyclerView.setVisibility(View.VISIBLE);
            listLayout.setPartitionVisible(false);
            listLayout.setTagVisible(false);
        }
    }

    /**
     * Closing the panel runs the archive search through loadFolder(null, ...), which reads the
     * panel's fields, and then shows the list again. Opening it hides the list. The sensor
     * listener is registered only while the panel is open, matching onPause and onResume. The menu
     * is rebuilt to match the new state.
     */
    public final void toggleSearchPanel() {
        if (getActivity() == null)
            return;
        itemsRecyclerView.cancel();
        if (searchPanelVisible) {
            MessageUtils.clearNotifications(getActivity());
            LayoutType layoutType;
            if (folderIndex == -1 && hasLetterExtras())
                layoutType = new CartableRefreshAction(0);
            else
                layoutType = listLayout.createPrimaryAdapter();
            loadFolder(null, layoutType);
            itemsRecyclerView.setVisibility(View.VISIBLE);
            searchPanelContainer.setVisibility(View.INVISIBLE);
            if (pendingSearchPanel != null) {
                SensorManager sensorManager = pendingSearchPanel.sensorManager;
                if (sensorManager != null)
                    sensorManager.unregisterListener(pendingSearchPanel);
            }
            searchPanelVisible = false;
        } else {
            itemsRecyclerView.setVisibility(View.INVISIBLE);
            searchPanelContainer.setVisibility(View.VISIBLE);
            searchPanelVisible = true;
            if (pendingSearchPanel != null) {
                SensorManager sensorManager1 = pendingSearchPanel.sensorManager;
                if (sensorManager1 != null)
                    sensorManager1.registerListener(pendingSearchPanel, sensorManager1.getDefaultSensor(1), 3);
            }
        }
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Reloads the current item with the delegate's primary list action, as after a partition or
     * tag filter change.
     */
    public final void reloadFolder() {
        loadFolder(currentItem, listLayout.createPrimaryAdapter());
    }

    /**
     * Removing the three ids makes hasLetterExtras false, so later loads do not reopen the same
     * letter, draft or message.
     */
    public final void clearIntentExtras() {
        if (getActivity() != null && getActivity().getIntent() != null) {
            getActivity().getIntent().removeExtra("key_letter_id");
            getActivity().getIntent().removeExtra("key_draft_id");
            getActivity().getIntent().removeExtra("key_message_id");
        }
    }

    /**
     * Rebuilds the section menu from the static drawer menu plus one checkable entry per section
     * whose access is not HAS_NOT_ACCESS. The entry for rootType is checked. The host activity
     * must be a BaseActivity for the final setup.
     */
    public final void buildDrawerMenu() {
        if (getActivity() == null)
            return;
        navigationView.getMenu().clear();
        navigationView.inflateMenu(R.menu.activity_correspondence_drawer);
        if (letterAccess != Configuration.AccessResult.HAS_NOT_ACCESS) {
            MenuItem item = navigationView.getMenu().add(R.id.top_section, R.id.menu_activity_correspondence_navigation_item_letter, 0, R.string.activity_correspondence_navigation__letter_title);
            item.setCheckable(true);
            item.setChecked(rootType == FolderType.LETTER_ROOT);
            item.setIcon(R.drawable.ic_navigation_letter);
        }
        if (draftAccess != Configuration.AccessResult.HAS_NOT_ACCESS) {
            MenuItem item2 = navigationView.getMenu().add(R.id.top_section, R.id.menu_activity_correspondence_navigation_item_draft, 0, R.string.activity_correspondence_navigation__draft_title);
            item2.setCheckable(true);
            item2.setChecked(rootType == FolderType.DRAFT_ROOT);
            item2.setIcon(R.drawable.ic_navigation_draft);
        }
        if (messageAccess != Configuration.AccessResult.HAS_NOT_ACCESS) {
            MenuItem item3 = navigationView.getMenu().add(R.id.message_section, R.id.menu_activity_correspondence_navigation_item_message, 0, R.string.activity_correspondence_navigation__message_title);
            item3.setCheckable(true);
            item3.setChecked(rootType == FolderType.MESSAGE_ROOT);
            item3.setIcon(R.drawable.ic_navigation_message);
        }
        if (archiveAccess != Configuration.AccessResult.HAS_NOT_ACCESS) {
            MenuItem item4 = navigationView.getMenu().add(R.id.menu_activity_correspondence_navigation__section_archive, R.id.menu_activity_correspondence_navigation__item_brief_personal_archive_letter_search, 0, R.string.activity_correspondence_navigation__brief_personal_archive_letter);
            item4.setCheckable(true);
            item4.setChecked(rootType == FolderType.BRIEF_PERSONAL_LETTER_ARCHIVE);
            item4.setIcon(R.drawable.ic_navigation_archive_letter);
        }
        ((BaseActivity) getActivity()).setupNavigationView(getActivity(), navigationView);
    }

    /**
     * Only the three roots and the personal archive are accepted. Any other type shows an error
     * dialog and returns with no state changed. The presenter is created before findDefaultFolder
     * and getAdapter, which both read it. isMigratedFolder still sees currentFolder from the last
     * menu build.
     */
    public final void openRootFolder(Staff staff, FolderType folderType) {
        if (getActivity() == null)
            return;
        androidx.fragment.app.DialogFragment dialogFragment = null;
        if (folderType != FolderType.LETTER_ROOT && folderType != FolderType.DRAFT_ROOT && folderType != FolderType.MESSAGE_ROOT && folderType != FolderType.BRIEF_PERSONAL_LETTER_ARCHIVE) {
            if (getActivity() != null) {
                ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment();
                errorDialogFragment.title = getString(R.string.error);
                errorDialogFragment.message = getString(R.string.correspondence_not_available);
                errorDialogFragment.messageRes = 0;
                errorDialogFragment.positiveText = getString(R.string.ok);
                errorDialogFragment.negativeText = null;
                errorDialogFragment.dismissListener = new DismissHandler(2, this);
                dialogFragment = errorDialogFragment;
            }
            dialogFragment.show(getActivity().getSupportFragmentManager(), "");
            return;
        }
        currentItem = null;
        presenter = CartablePresenter.create(this, folderType, documentManagerConfig);
        presenter.onSelectionChanged(configuration);
        currentStaff = staff;
        rootType = folderType;
        selectedFolder = findDefaultFolder();
        if (isMigratedFolder())
            selectedTags = new ArrayList();
        AdapterCallbacks adapterCallbacks = presenter.getAdapter();
        itemsRecyclerView.setCustomRecyclerViewListener(adapterCallbacks, true);
        // Only the archive loads here. Other roots leave currentItem null, so the options menu
        // build started by invalidateOptionsMenu finds the root and loads its first sub folder.
        if (folderType == FolderType.BRIEF_PERSONAL_LETTER_ARCHIVE) {
            LayoutType layoutType;
            if (folderIndex == -1 && hasLetterExtras())
                layoutType = new CartableRefreshAction(0);
            else
                layoutType = listLayout.createPrimaryAdapter();
            loadFolder(null, layoutType);
        } else {
            searchPanelVisible = false;
        }
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Sets the name and derives initials from the first and last space-separated words. "alpha
     * beta gamma" gives "a.g", "alpha" gives "a", and null or "" gives "". A leading space, as in
     * " x", gives an empty first word and so ".x".
     */
    public final void setUserName(String name) {
        if (getActivity() == null)
            return;
        nameView.setText(name);
        String initials = "";
        if (name != null) {
            String[] array = name.split(" ");
            if (array.length != 0) {
                if (array.length == 1) {
                    String first = array[0];
                    if (!TextUtils.isEmpty(first))
                        initials = first.substring(0, 1);
                } else {
                    StringBuilder sb = new StringBuilder();
                    String first = array[0];
                    StringBuilder prefix = sb.append(TextUtils.isEmpty(first) ? "" : first.substring(0, 1)).append(".");
                    String last = array[array.length - 1];
                    if (!TextUtils.isEmpty(last))
                        initials = last.substring(0, 1);
                    initials = prefix.append(initials).toString();
                }
            }
        }
        initialsView.setText(initials);
        if (displayNameView != null) {
            FragmentActivity fragmentActivity = getActivity();
            String displayName = null;
            if (fragmentActivity == null) {
                ArrayList accounts = AccountUtils.modulePackages;
            } else {
                String accountName = AccountUtils.getAccountName(fragmentActivity);
                if (accountName != null) {
                    // The display name is read from the account manager's user data for the
                    // account of type "ir.jaltetec.didgah". It stays null when no account name is
                    // found.
                    Account account = new Account(accountName, "ir.jaltetec.didgah");
                    displayName = AccountManager.get(fragmentActivity).getUserData(account, "displayName");
                }
            }
            displayNameView.setText(displayName);
        }
        // The layout delegate refreshes after the header texts are set.
        listLayout.onRefresh();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request 1 comes from openTagSelector. The new tags replace the list filter and the
        // current folder reloads.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            Object obj = null;
            if (intent != null)
                obj = intent.getSerializableExtra("key_selected_tags");
            selectedTags = (List) obj;
            loadFolder(currentItem, listLayout.createPrimaryAdapter());
            return;
        }
        // Request 0 comes from the search panel's tag picker. The tags only refill the panel's
        // token view; the search itself runs when the panel closes.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            List tags;
            if (intent == null)
                tags = null;
            else
                tags = (List) intent.getSerializableExtra("key_selected_tags");
            selectedTags = tags;
            TagFilterState tagFilterState = searchPanel;
            if (tagFilterState.fragment.getActivity() != null)
                tagFilterState.tagTokenView.setTokens(tagFilterState.fragment.selectedTags);
        } else if (resultCode == Activity.RESULT_OK) {
            // Any other successful result goes to the presenter, keyed by its request code.
            // Cancelled results are ignored.
            if (presenter != null)
                presenter.handleActivityResult(intent, requestCode);
        }
    }

    public final void setSelectedPosition(int position) {
        selectedPosition = position;
        itemsRecyclerView.setSelectedPosition(position);
    }

    /**
     * Fades the name texts and shrinks the initials with the header. scale = alpha * 0.2857 +
     * 0.7143, so alpha 1 gives 1.0, alpha 0.5 gives about 0.857 and alpha 0 gives about 0.714.
     */
    public final void setHeaderAlpha(float alpha) {
        if (displayNameView != null)
            displayNameView.setAlpha(alpha);
        if (nameView != null)
            nameView.setAlpha(alpha);
        if (initialsView != null) {
            float scale = alpha * 0.28571427f + 0.71428573f;
            initialsView.setScaleX(scale);
            initialsView.setScaleY(scale);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        enableOptionsMenu();
        enableRetainInstance();
    }

    /**
     * True only for DetailCartableDelegate, which onCreateView picks on tablets in landscape.
     */
    public final boolean isLandscapeLayout() {
        return listLayout instanceof DetailCartableDelegate;
    }

    /**
     * Besides building the menu, this resolves currentFolder and, on the first build after a root
     * opens, picks and loads the first sub folder. The archive returns right after its menu.
     * Without a staff, staffModel, rootType or presenter it returns before currentFolder is
     * touched.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        // The compose button shows only once configuration is loaded and at least one compose
        // action is allowed.
        if (configuration != null && (Configuration.AccessResult.hasAccess(sendDraftAccess) || Configuration.AccessResult.hasAccess(createMessageAccess)))
            actionFab.show();
        else
            actionFab.hide();
        if (presenter != null && rootType == FolderType.BRIEF_PERSONAL_LETTER_ARCHIVE) {
            listLayout.prepareMenu(menu, true, searchPanelVisible, null, null);
            searchPanelContainer.setVisibility(searchPanelVisible ? View.VISIBLE : View.INVISIBLE);
            return;
        }
        if (currentStaff == null)
            return;
        if (staffModel == null)
            return;
        if (rootType == null || presenter == null)
            return;
        // Find the root folder of the current type for the current staff
        FolderItem rootFolder = null;
        // Message roots come from userFolders, shared by all staffs. Other roots come from the
        // staffFolders entry whose name equals the staff's encId. The first folder of the right
        // type wins, and the labeled break leaves both loops at once.
        if (rootType == FolderType.MESSAGE_ROOT) {
            ArrayList messageFolders = (ArrayList) staffModel.userFolders;
            for (Object item : messageFolders) {
                FolderItem folderItem = (FolderItem) item;
                if (folderItem.folderType == rootType) {
                    rootFolder = folderItem;
                    break;
                }
            }
        } else {
            String encId = currentStaff.encId;
            ArrayList staffFolders = (ArrayList) staffModel.staffFolders;
            if (staffFolders != null) {
                search:
                for (Object state : staffFolders) {
                    FolderState folderState = (FolderState) state;
                    if (folderState.name.equals(encId)) {
                        ArrayList items = folderState.items;
                        if (items != null) {
                            for (Object item : items) {
                                FolderItem folderItem = (FolderItem) item;
                                if (folderItem.folderType == rootType) {
                                    rootFolder = folderItem;
                                    break search;
                                }
                            }
                        }
                    }
                }
            }
        }
        // currentFolder is overwritten on every menu build, including with null when no matching
        // root exists. Callers that read currentFolder.migrated rely on a root having been found.
        currentFolder = rootFolder;
        if (rootFolder == null)
            return;
        ArrayList children = rootFolder.children;
        if (children == null || children.isEmpty())
            return;
        // Default is the first child. The stored int is a FolderType ordinal and must be valid.
        // Example: for a letter root with no stored value, LETTER_INCOMING is looked for. If no
        // child has that type, the first child stays.
        if (currentItem == null) {
            ArrayList arrayList = currentFolder.children;
            FolderItem fi = (FolderItem) arrayList.get(0);
            // Reopen the sub folder that was last used for this kind of root
            if (getActivity() != null) {
                FolderType firstType = fi.folderType;
                FolderType folderType = null;
                if (firstType.isLetter()) {
                    Context context2 = getActivity();
                    int j = -1;
                    if (context2 != null) {
                        android.content.SharedPreferences sharedPreferences2 = TextUtils.isEmpty("client_config") ?
                                PreferenceManager.getDefaultSharedPreferences(context2) :
                                context2.getSharedPreferences("client_config", Context.MODE_PRIVATE);
                        j = sharedPreferences2.getInt("key_last_folder_letter", -1);
                    }
                    if (j >= 0)
                        folderType = FolderType.values()[j];
                    else
                        folderType = FolderType.LETTER_INCOMING;
                } else if (firstType.isDraft()) {
                    Context context3 = getActivity();
                    int lastDraft = -1;
                    if (context3 != null) {
                        android.content.SharedPreferences sharedPreferences3 = TextUtils.isEmpty("client_config") ?
                                PreferenceManager.getDefaultSharedPreferences(context3) :
                                context3.getSharedPreferences("client_config", Context.MODE_PRIVATE);
                        lastDraft = sharedPreferences3.getInt("key_last_folder_draft", -1);
                    }
                    if (lastDraft >= 0)
                        folderType = FolderType.values()[lastDraft];
                    else
                        folderType = FolderType.DRAFT_INCOMING;
                } else if (firstType.isMessage()) {
                    Context context4 = getActivity();
                    int lastMessage = -1;
                    if (context4 != null) {
                        android.content.SharedPreferences sharedPreferences4 = TextUtils.isEmpty("client_config") ?
                                PreferenceManager.getDefaultSharedPreferences(context4) :
                                context4.getSharedPreferences("client_config", Context.MODE_PRIVATE);
                        lastMessage = sharedPreferences4.getInt("key_last_folder_message", -1);
                    }
                    if (lastMessage >= 0)
                        folderType = FolderType.values()[lastMessage];
                    else
                        folderType = FolderType.MESSAGE_INCOMING;
                }
                if (folderType != null) {
                    for (Object child : arrayList) {
                        FolderItem childItem = (FolderItem) child;
                        if (childItem.folderType == folderType) {
                            fi = childItem;
                            break;
                        }
                    }
                }
            }
            currentItem = fi;
            // The menu is prepared for the chosen folder before it loads, using the presenter's
            // access result and command.
            listLayout.prepareMenu(menu, false, false, presenter.accessResult, presenter.getConfigCommand());
            LayoutType layoutType;
            if (folderIndex == -1 && hasLetterExtras())
                layoutType = new CartableRefreshAction(0);
            else
                layoutType = listLayout.createPrimaryAdapter();
            loadFolder(currentItem, layoutType);
            return;
        }
        // Later builds only refresh the menu; the current item stays loaded.
        listLayout.prepareMenu(menu, false, false, presenter.accessResult, presenter.getConfigCommand());
    }

    /**
     * Three cases in order: a stored folder mode goes to presenter.setMode, a fresh view with
     * deep-link extras lets the presenter restore from those extras, and anything else shows the
     * section's empty state.
     */
    public final void loadInitialItem() {
        if (getActivity() == null)
            return;
        if (folderIndex >= 0)
            presenter.setMode(folderIndex);
        else if (viewsCreated && hasLetterExtras()) {
            Bundle bundle = getActivity().getIntent().getExtras();
            presenter.restoreState(bundle);
        } else
            showFolderFragment();
    }

    /**
     * rootView is inflated once and reused when the view is created again. The search panel is
     * built once. The layout delegate is rebuilt every time from resources: phones get the drawer
     * delegate, landscape tablets the detail delegate, portrait tablets the menu delegate.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cartable, container, false);
            itemsRecyclerView = (CustomRecyclerView) rootView.findViewById(R.id.fragment_cartable__custom_recycler_view_items);
            itemsRecyclerView.reset();
            treeRecyclerView = (TreeRecyclerView) rootView.findViewById(R.id.fragment_cartable__tree_recycler_view_cartable);
            treeRecyclerView.setOnTreeItemClickListener(new CartableLoadListener(this));
        }
        // Re-read on each view creation; validateCacheAndLoad builds its access code requests from
        // it.
        documentManagerConfig = DocumentManagerConfig.forVersion(requireActivity().getApplication());
        if (!viewsInflated) {
            searchPanelContainer = rootView.findViewById(R.id.fragment_cartable__search_panel_container);
            pendingSearchPanel = new TagFilterState();
            View searchView = rootView.findViewById(R.id.fragment_cartable__search_panel);
            pendingSearchPanel.fragment = this;
            // The search panel's views are bound only when getActivity() yields an activity. searchPanel is
            // still assigned either way.
            if (getActivity() != null) {
                pendingSearchPanel.letterSource = new LetterSource();
                pendingSearchPanel.subjectEdit = searchView.findViewById(R.id.fragment_cartable_personal_archive_letter_search__edit_text_letter_subject);
                pendingSearchPanel.senderTitleEdit = searchView.findViewById(R.id.fragment_cartable_personal_archive_letter_search__edit_text_sender_title);
                pendingSearchPanel.receiverTitleEdit = searchView.findViewById(R.id.fragment_cartable_personal_archive_letter_search__edit_text_receiver_title);
                pendingSearchPanel.letterNoEdit = searchView.findViewById(R.id.fragment_cartable_personal_archive_letter_search__edit_text_letter_no);
                pendingSearchPanel.incomingNoEdit = searchView.findViewById(R.id.fragment_cartable_personal_archive_letter_search__edit_text_incoming_no);
                pendingSearchPanel.folderFlagView = searchView.findViewById(R.id.fragment_cartable_personal_archive_letter_search__text_view_folder_flag);
                pendingSearchPanel.searchFlagView = searchView.findViewById(R.id.fragment_cartable_personal_archive_letter_search__text_view_search_flag);
                pendingSearchPanel.startDateView = searchView.findViewById(R.id.fragment_cartable_personal_archive_letter_search__text_view_start_date);
                pendingSearchPanel.endDateView = searchView.findViewById(R.id.fragment_cartable_personal_archive_letter_search__text_view_end_date);
                pendingSearchPanel.removeStartDateButton = searchView.findViewById(R.id.fragment_cartable_personal_archive_letter_search__button_remove_start_date);
                pendingSearchPanel.removeEndDateButton = searchView.findViewById(R.id.fragment_cartable_personal_archive_letter_search__button_remove_end_date);
                pendingSearchPanel.tagTokenView = (TokenCompleteTextView) searchView.findViewById(R.id.fragment_cartable_personal_archive_letter_search__tag_token_view);
                // The token view keeps its own saved state instead of being saved by its parent.
                pendingSearchPanel.tagTokenView.setSaveFromParentEnabled(false);
                pendingSearchPanel.tagTokenView.setSaveEnabled(true);
                // The token view's arrow picks the panel's tags in the tag screen (request code 0).
                pendingSearchPanel.tagTokenView.setTokenListener(new TagSelectionHandler(1, pendingSearchPanel));
                pendingSearchPanel.labelView = searchView.findViewById(R.id.fragment_cartable_personal_archive_letter_search__text_view_partition_label);
                pendingSearchPanel.valueView = searchView.findViewById(R.id.fragment_cartable_personal_archive_letter_search__text_view_partition);
                pendingSearchPanel.removeStartDateButton.setOnClickListener(new SearchClickListener(pendingSearchPanel, 2));
                pendingSearchPanel.removeEndDateButton.setOnClickListener(new SearchClickListener(pendingSearchPanel, 3));
                pendingSearchPanel.folderFlagNames = getResources().getStringArray(R.array.folder_flag_list_content);
                pendingSearchPanel.searchFlagNames = getResources().getStringArray(R.array.search_flag_list_content);
                pendingSearchPanel.updateViews();
                Context context = pendingSearchPanel.fragment.getActivity();
                // The sensor service is looked up by name. The panel's starting acceleration
                // values are set only when the device provides one.
                if (context != null && (pendingSearchPanel.sensorManager = (SensorManager) context.getSystemService("sensor")) != null) {
                    pendingSearchPanel.accelX = 0.0f;
                    pendingSearchPanel.accelY = 9.80665f;
                    pendingSearchPanel.accelZ = 9.80665f;
                }
            }
            // Assigned even when no activity was present and the views stayed unbound. Code
            // reading letterSource or the edit fields then fails.
            searchPanel = pendingSearchPanel;
            viewsInflated = true;
        }
        CartableUiDelegate drawerInstance;
        if (!getResources().getBoolean(R.bool.device_is_tablet)) {
            drawerInstance = new CartableDrawerDelegate(this);
        } else if (getResources().getBoolean(R.bool.app_is_landscape)) {
            drawerInstance = new DetailCartableDelegate(this);
        } else {
            drawerInstance = new CartableMenuHandler(this);
        }

        listLayout = drawerInstance;
        // navigationView is used right after the delegate binds rootView, so binding must come
        // first.
        drawerInstance.bindView(rootView);
        ActionBottomSheetFab fabView = rootView.findViewById(R.id.activity_correspondence__compose_fab);
        actionFab = fabView;

        if (fabView != null) {
            fabView.setup(getActivity(), this);
        }

        navigationView.setNavigationItemSelectedListener(this);

        if (configuration != null) {
            // Only when configuration is already loaded, as when the view is created again. post
            // runs the runnable on the UI thread after the current work.
            navigationView.post(new CartableRunnable(this, 1));
        }

        searchPanelContainer.setVisibility(View.INVISIBLE);
        return rootView;
    }

    /**
     * Clears the list selection and shows the empty state for the root. Letters and the personal
     * archive share one. Nothing shows when rootType is null or of another kind. The fragment swap
     * is posted to the main looper instead of run inline.
     */
    public final void showFolderFragment() {
        BaseEmptyStateFragment fragment;
        if (getActivity() != null) {
            itemsRecyclerView.setSelectedPosition(-1);
            if (rootType == null) {
                return;
            }
            switch (rootType) {
                case LETTER_ROOT:
                case BRIEF_PERSONAL_LETTER_ARCHIVE:
                    fragment = new EmptyLetterState();
                    break;
                case DRAFT_ROOT:
                    fragment = new DraftEmptyStateFragment();
                    break;
                case MESSAGE_ROOT:
                    fragment = new MessageEmptyStateFragment();
                    break;
                default:
                    fragment = null;
            }

            if (fragment != null) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new TaskRunner(22, this, fragment));
            }
        }
    }

    /**
     * Drops the stored folder mode and selection, so loadInitialItem and the list start fresh, and
     * shows the empty state.
     */
    public final void resetAndReload() {
        folderIndex = -1;
        selectedPosition = -1;
        showFolderFragment();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Partition ids come first, so any unchecked id from 0 to folders.size() counts as a
        // partition choice. With three partitions, id 0 clears the filter and id 2 picks
        // folders.get(1). An already checked item does nothing here.
        if (!item.isChecked() && hasFolders() && item.getItemId() >= 0 && item.getItemId() <= folders.size()) {
            item.setChecked(true);
            if (item.getItemId() == 0) {
                selectedFolder = null;
            } else {
                selectedFolder = (PartitionQueryLoader) folders.get(item.getItemId() - 1);
            }
            loadFolder(currentItem, listLayout.createPrimaryAdapter());
            return true;
        } else if (item.getItemId() == R.id.menu_fragment_cartable__item_tag) {
            openTagSelector();
            return true;
        } else {
            // In the archive this opens or closes the search panel; elsewhere it switches between
            // list and tree.
            if (item.getItemId() == R.id.menu_fragment_cartable__item_all) {
                if (rootType == FolderType.BRIEF_PERSONAL_LETTER_ARCHIVE) {
                    toggleSearchPanel();
                    return true;
                } else {
                    showAllItems();
                    return true;
                }
            }
            if (item.getItemId() == R.id.menu_fragment_cartable__item_clear_filter) {
                if (searchPanel != null) {
                    searchPanel.clearFilters();
                }
                return true;
            } else if (item.getItemId() == android.R.id.home) {
                listLayout.toggleDrawer();
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The sensor listener is dropped while paused if the panel is open. pendingSearchPanel must
     * exist, so onCreateView must have run.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (searchPanelVisible) {
            SensorManager sm = pendingSearchPanel.sensorManager;
            if (sm != null) {
                sm.unregisterListener(pendingSearchPanel);
            }
        }
    }

    /**
     * Mirrors onPause: the listener comes back only if the panel is still open.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (searchPanelVisible) {
            SensorManager sm = pendingSearchPanel.sensorManager;
            if (sm != null) {
                sm.registerListener(pendingSearchPanel, sm.getDefaultSensor(1), 3);
            }
        }
    }

    /**
     * The search panel's flag indexes, partition index and dates go in a nested bundle that
     * onViewStateRestored reads back. searchPanel and its letterSource must exist. A running
     * action mode is stored whole under "[mcab_state]".
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        TagFilterState state = searchPanel;
        Bundle bundle = new Bundle();
        bundle.putInt("key_search_selected_folder_flag_index", state.folderFlagIndex);
        bundle.putInt("key_search_selected_search_flag_index", state.searchFlagIndex);
        bundle.putInt("key_search_selected_partition", state.selectedIndex);
        bundle.putLong("key_search_start_date", state.letterSource.fromDate);
        bundle.putLong("key_search_end_date", state.letterSource.toDate);
        outState.putBundle("key_brief_personal_letter_archive_state", bundle);
        if (presenter != null) {
            SelectableAdapter adapter = presenter.fragment.itemsRecyclerView.adapter;
            if (adapter != null && adapter.actionMode != null) {
                outState.putSerializable("[mcab_state]", adapter.actionMode);
            }
        }
    }

    @Override
    public final void onItemSelected(BottomSheetItem item) {
        if (getActivity() == null) {
            return;
        }

        // Item 0 composes a draft and item 1 a new message. Each runs only after
        // BaseActivity.checkAccess clears the matching access result.
        if (item.id == 0) {
            ((BaseActivity) getActivity()).checkAccess(sendDraftAccess, CorrespondenceCommand.SendDraft, new CartableActionListener(this, 1));
        } else if (item.id == 1) {
            ((BaseActivity) getActivity()).checkAccess(createMessageAccess, CorrespondenceCommand.CreateNewMessage, new CartableActionListener(this, 0));
        }
    }

    /**
     * The delegate is told first, even when detached. The title is the current folder's, the
     * archive's name, or null.
     */
    @Override
    public final void onStart() {
        super.onStart();
        listLayout.onViewCreated();

        if (getActivity() == null) {
            return;
        }

        String title = null;
        if (currentItem != null) {
            title = currentItem.title;
        } else if (rootType == FolderType.BRIEF_PERSONAL_LETTER_ARCHIVE) {
            title = getResources().getString(R.string.activity_correspondence_navigation__brief_personal_archive_letter);
        }

        getActivity().setTitle(title);
    }

    /**
     * Restores the delegate's state, lets the error helper refresh any dialog for the new
     * activity, and sets up the compose button again with the current activity.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        listLayout.onRestoreState(savedInstanceState);

        final FragmentActivity context = getActivity();
        helper.refreshErrorDialog(context);

        final ActionBottomSheetFab f = actionFab;
        if (f != null) {
            f.setup(context, this);
        }
    }

    /**
     * The drawer's item handler (access check, staff switch, delayed root switch) is kept in
     * a_2's default kind.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        return new a_2(0, this).onNavigationItemSelected(null, item);
    }

    /**
     * A saved action mode replaces the adapter's current one, is given the new host activity and
     * is restored if it was active. The presenter reloads when the list has a CAB menu. Then the
     * search fields come back, each defaulting to 0 when its key is absent.
     */
    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (presenter != null) {
            CartablePresenter presenter2 = presenter;
            SelectableAdapter adapter = presenter2.fragment.itemsRecyclerView.adapter;
            if (adapter != null && adapter.actionMode != null) {
                AppCompatActivity appCompatActivity = adapter.callbacks.getActivity();
                ActionModeState modeState = adapter.actionMode;
                if (savedInstanceState != null && savedInstanceState.containsKey("[mcab_state]")) {
                    modeState = (ActionModeState) savedInstanceState.getSerializable("[mcab_state]");
                    if (modeState != null) {
                        modeState.host = appCompatActivity;
                        if (modeState.active)
                            modeState.restore(adapter);
                    }
                }
                adapter.actionMode = modeState;
            }
            if (presenter2.fragment.itemsRecyclerView.getCabMenu() != null)
                presenter2.reload();
        }
        if (savedInstanceState != null) {
            TagFilterState tagFilterState = searchPanel;
            Bundle bundle = savedInstanceState.getBundle("key_brief_personal_letter_archive_state");
            tagFilterState.folderFlagIndex = bundle.getInt("key_search_selected_folder_flag_index", 0);
            tagFilterState.searchFlagIndex = bundle.getInt("key_search_selected_search_flag_index", 0);
            tagFilterState.selectedIndex = bundle.getInt("key_search_selected_partition", 0);
            tagFilterState.letterSource.fromDate = bundle.getLong("key_search_start_date", 0L);
            tagFilterState.letterSource.toDate = bundle.getLong("key_search_end_date", 0L);
            tagFilterState.updateViews();
        }
    }

    /**
     * Dates are stored in millis, and 0 means unset. A start date covers the whole day from
     * midnight, an end date runs to the last millisecond of its day.
     */
    @Override
    public final void onDateSet(DatePickerFragment dialogFragment, int year, int month, int dayOfMonth) {
        TagFilterState tagFilterState = pendingSearchPanel;
        if ("tag_date_picker_dialog_start".equals(dialogFragment.getTag())) {
            Calendar calendar = Calendar.getInstance();
            // The start date is stored as the very beginning of the chosen day.
            calendar.set(year, month, dayOfMonth, 0, 0, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long timeInMillis = calendar.getTimeInMillis();
            tagFilterState.letterSource.fromDate = timeInMillis;
            long j = tagFilterState.letterSource.toDate;
            // If the new start falls on or after a set end, the end moves to it. For example, with
            // the end on the 10th at 23:59:59.999, picking the 12th as start sets both to the 12th
            // at 00:00:00.000.
            if (j > 0L && timeInMillis >= j) {
                tagFilterState.letterSource.toDate = timeInMillis;
            }
        } else if ("tag_date_picker_dialog_end".equals(dialogFragment.getTag())) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, dayOfMonth, 23, 59, 59);
            calendar.set(Calendar.MILLISECOND, 999);
            long timeInMillis = calendar.getTimeInMillis();
            tagFilterState.letterSource.toDate = timeInMillis;
            long j = tagFilterState.letterSource.fromDate;
            // Same rule in reverse: an end on or before a set start pulls the start down to the
            // end.
            if (j > 0L && timeInMillis <= j) {
                tagFilterState.letterSource.fromDate = timeInMillis;
            }
        }
        // Only the date views are redrawn; the search runs when the panel closes.
        tagFilterState.updateDateViews();
    }
}
