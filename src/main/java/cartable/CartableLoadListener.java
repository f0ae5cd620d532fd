/*
 * Reacts to three events for one CartableFragment: configuration loads, folder-tree clicks and
 * load errors. Results are written straight into the fragment's public fields. After configuration
 * arrives, it picks the current staff and fills the action bottom sheet with the actions the
 * fragment may use. It then schedules the navigation header work and opens a root folder, chosen
 * from the last-used folder type and the access results. A tree click resets selection state and
 * loads the clicked folder. An error empties the list and shows the error through the fragment's
 * helper.
 */
package cartable;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.filepicker.BottomSheetFragment;
import app.filepicker.BottomSheetItem;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.configuration.Staff;
import com.jaltetec.didgah.common.ui.ActionBottomSheetFab;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.google.android.gms.internal.measurement.BaseFileCallback;
import com.google.android.gms.internal.measurement.FolderList;
import errors.ErrorListener;
import app.error.ServiceException;
import treeview.TreeNode;
import treeview.TreeNodeListener;

import java.util.ArrayList;

public final class CartableLoadListener
        implements TreeNodeListener, ErrorListener
{
    public final CartableFragment fragment;
    public CartableLoadListener(CartableFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * Stores the model first, then does nothing more if getActivity() is null.
     */
    public void onConfigurationLoaded(FolderList staffViewModel)
    {
        this.fragment.staffModel = staffViewModel;

        if (this.fragment.getActivity() == null) return;

        // pick the last used staff, otherwise the default staff, otherwise the first one
        final Configuration configuration = this.fragment.configuration;
        final Context context = this.fragment.getActivity();
        Staff currentStaff = null;
        // With exactly one staff, that staff is taken without reading preferences. With an empty
        // or null list, currentStaff stays null and the null is still written to the fragment.
        if (context != null && configuration.staffs != null && !configuration.staffs.isEmpty())
        {
            if (configuration.staffs.size() == 1)
                currentStaff = configuration.staffs.get(0);
            else
            {
                Staff defaultStaff = configuration.staffs.get(0);
                Staff lastStaff = null;
                // The literal "client_config" is never empty, so the named private preferences
                // file is read rather than the default one. A missing "key_last_staff" entry gives
                // null, which matches no staff.
                String lastStaffId = (TextUtils.isEmpty("client_config")
                        ? PreferenceManager.getDefaultSharedPreferences(context)
                        : context.getSharedPreferences("client_config", Context.MODE_PRIVATE)).getString("key_last_staff", null);
                // Example with staffs A, B (default) and C, and a saved id equal to C's encId. A
                // matches nothing, B sets defaultStaff, and C matches and breaks, so C is chosen.
                // With no saved match the result is B. With no default staff it is A, the first
                // entry.
                for (Staff staff : configuration.staffs)
                {
                    if (lastStaffId != null && lastStaffId.equals(staff.encId))
                    {
                        lastStaff = staff;
                        break;
                    }
                    if (staff.isDefaultStaff)
                        defaultStaff = staff;
                }
                currentStaff = (lastStaff != null) ? lastStaff : defaultStaff;
            }
        }
        this.fragment.currentStaff = currentStaff;
        this.fragment.configuration = this.fragment.configuration;

        ArrayList<BottomSheetItem> items = new ArrayList<>();
        // An action is added only when the fragment's access result grants it. With neither
        // granted, the sheet receives an empty list.
        if (Configuration.AccessResult.hasAccess(this.fragment.sendDraftAccess))
            items.add(new BottomSheetItem(0, R.drawable.ic_navigation_draft, R.string.action_send_draft));

        if (Configuration.AccessResult.hasAccess(this.fragment.createMessageAccess))
            items.add(new BottomSheetItem(1, R.drawable.ic_navigation_message, R.string.action_create_message));

        ActionBottomSheetFab actionFab = this.fragment.actionFab;
        FragmentActivity activity = this.fragment.getActivity();
        BottomSheetFragment bottomSheet = actionFab.bottomSheet;
        // When the sheet does not exist yet, the items are not stored on it and only setup below
        // runs.
        if (bottomSheet != null)
        {
            bottomSheet.items = items;
            RecyclerView.Adapter adapter = bottomSheet.adapter;
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
        actionFab.setup(activity, this.fragment);
        // The header work is posted rather than run here, so it happens on a later pass of the UI
        // thread's queue. There it checks again that the activity is present.
        this.fragment.navigationView.post(new CartableRunnable(this.fragment, 1));

        Staff defaultStaff = this.fragment.currentStaff;

        FolderType rootType = null;
        if (this.fragment.getActivity() != null)
        {
            FolderType folderType = BaseFileCallback.readLastFolder(this.fragment.getActivity());
            // The folder type from BaseFileCallback.readLastFolder is tried first, then the other two roots in a fixed
            // order. Only HAS_FULL_ACCESS counts.
            if (folderType.isLetter())
            {
                if (this.fragment.letterAccess == Configuration.AccessResult.HAS_FULL_ACCESS)
                    rootType = FolderType.LETTER_ROOT;
                else if (this.fragment.draftAccess == Configuration.AccessResult.HAS_FULL_ACCESS)
                    rootType = FolderType.DRAFT_ROOT;
                else if (this.fragment.messageAccess == Configuration.AccessResult.HAS_FULL_ACCESS)
                    rootType = FolderType.MESSAGE_ROOT;
            }
            else if (folderType.isDraft())
            {
                // Example: the last folder is a draft type and draftAccess is not full, but
                // letterAccess is full. The result is LETTER_ROOT.
                if (this.fragment.draftAccess == Configuration.AccessResult.HAS_FULL_ACCESS)
                    rootType = FolderType.DRAFT_ROOT;
                else if (this.fragment.letterAccess == Configuration.AccessResult.HAS_FULL_ACCESS)
                    rootType = FolderType.LETTER_ROOT;
                else if (this.fragment.messageAccess == Configuration.AccessResult.HAS_FULL_ACCESS)
                    rootType = FolderType.MESSAGE_ROOT;
            }
            else if (folderType.isMessage())
            {
                if (this.fragment.messageAccess == Configuration.AccessResult.HAS_FULL_ACCESS)
                    rootType = FolderType.MESSAGE_ROOT;
                else if (this.fragment.letterAccess == Configuration.AccessResult.HAS_FULL_ACCESS)
                    rootType = FolderType.LETTER_ROOT;
                else if (this.fragment.draftAccess == Configuration.AccessResult.HAS_FULL_ACCESS)
                    rootType = FolderType.DRAFT_ROOT;
            }
        }

        // rootType stays null when getActivity() is null, when no root has full access, or when the type is
        // none of letter, draft or message. null is passed on in those cases.
        this.fragment.openRootFolder(defaultStaff, rootType);
    }

    @Override
    public void onNodeClick(TreeNode node)
    {
        // The index and selected folder are reset before the new folder loads, so the previous
        // folder's position and selection do not carry over.
        this.fragment.folderIndex = -1;

        this.fragment.selectedFolder = this.fragment.findDefaultFolder();
        // Any selection in progress is ended before a new primary adapter is created below.
        this.fragment.listLayout.onSelectionFinished();

        // Tag filters are cleared only for migrated folders. Other folders keep their selected
        // tags.
        if (this.fragment.isMigratedFolder())
            this.fragment.selectedTags = new ArrayList<>();

        // The clicked node must be a FolderItem, or the cast throws ClassCastException. Each click
        // gets a freshly created primary adapter.
        this.fragment.loadFolder((FolderItem) node, this.fragment.listLayout.createPrimaryAdapter());
    }

    @Override
    public void onTreeDismissed()
    {
        //Do Nothing
    }

    @Override
    public void onExceptionOccurred(int errorCode, ServiceException e)
    {
        // Nothing is updated once getActivity() is null.
        if (this.fragment.getActivity() == null)
            return;

        // Loading is stopped and the refresh indicator turned off, so the list does not stay in
        // its loading state after the failure.
        this.fragment.itemsRecyclerView.stopLoading();
        this.fragment.itemsRecyclerView.addItems(null, true, false);
        this.fragment.itemsRecyclerView.setRefreshing(false);

        // rootType is reset from BaseFileCallback.readLastFolder before the error is shown.
        this.fragment.rootType = BaseFileCallback.readLastFolder(this.fragment.getActivity());
        // The fixed string handed to showError is the same for every error this listener reports.
        this.fragment.helper.showError(this.fragment.getActivity(), e, "BriefPersonalLetterArchiveSearch.getFolderList()");
    }
}
