/*
 * Shows the receiver groups a user builds for forwarding one or more letters, and sends the
 * forward once the user confirms it. The fragment is retained, so its fields outlive view
 * recreation, and onViewCreated replays any deferred work through handlePendingAction. Once
 * configuration and letter data are in, updateView opens the activity's add-receiver flow a single
 * time, and later passes show the list. The forward item goes through showTrackingStatusDialog and
 * then submitForward. That builds either a single-letter request or a MultiForwardRequest, and
 * uploadAttachmentsAndSend sends it after uploading group attachments one group at a time.
 */
package com.jaltetec.didgah.correspondence.letter.forward;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.biometric.LetterRequestData;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.files.DownloadableFile;
import app.files.SmartFile;

import app.correspondence.click.DialogClickListener2;
import app.network.DialogStyle;
import util.MessageUtils;
import app.network.FileSelection;
import app.network.FileType;
import app.network.ApiClient;

import app.documentmanager.config.DocumentManagerConfig;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.configuration.Priority;
import com.jaltetec.didgah.common.onboarding.MultiTypeAdapter;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.common.ui.BaseFragment;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.letter.model.DuplicateStaffsRequestModel;
import com.jaltetec.didgah.customrecyclerview.emptyrecyclerview.EmptyRecyclerView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.filepicker.ProgressDialogFragment;

import app.correspondence.click.ApiRequestTask;

import app.callbacks.ChildViewHelper;
import app.util.FileInfo;

import forwarding.ForwardTask;
import app.letter.RequestCallback;

import handlers.UploadRunnable;

import app.log.AppLogger;

import errors.ErrorListener;

import correspondence.recipient.CorrespondenceConfiguration;
import forwarding.ForwardPrimaryInfoLoader;
import forwarding.StaffGroupForwardExchange;
import forwarding.ForwardRecipientInfo;
import forwarding.StaffForwardExchange;
import forwarding.ReferenceErrorHandler;
import forwarding.ErrorInfo;
import forwarding.AccessLevel;
import forwarding.TrackingStatusDialog;

import callbacks.LetterCallback;

import forwarding.LetterConfiguration;
import correspondence.recipient.GroupRecipientChip;
import correspondence.recipient.RecipientChip;
import correspondence.recipient.RecipientType;
import correspondence.recipient.StaffRecipientChip;

import app.callbacks.FragmentCallback;
import forwarding.MultiForwardRequest;
import app.callbacks.DispatchRunnable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The fragment is driven by its host LetterForwardActivity and by callback objects that call back
 * into its public fields and static helpers, so those fields act as shared state rather than
 * private detail.
 */
public class LetterForwardReceiversFragment extends BaseFragment
{
    /**
     * The groups are kept in display order, and their positions are the indexes used by
     * removedIndex, uploadIndex and the adapter notifications. Each group's userAdded flag decides
     * whether it is sent. Its receivers list holds the recipient chips, and its description,
     * priority, deadline and tokens are copied onto every receiver built from it.
     */
    public final ArrayList<ForwardRecipientInfo> receiverGroups = new ArrayList<>();
    /**
     * The listener objects are created once per instance, and because the instance is retained
     * they survive configuration changes together with the state they act on.
     */
    public final FragmentCallback actionHandler = new FragmentCallback(5, this);
    public final LetterCallback resultCallback = new LetterCallback(2, this);
    public final ReferenceErrorHandler stateRefresher = new ReferenceErrorHandler(this);
    public final DialogClickListener2 dialogCallback = new DialogClickListener2(5, this);

    /**
     * The inflated view is cached so that a recreated view on the retained instance reuses the
     * same hierarchy and the adapter already bound to it.
     */
    public View rootView;
    public MultiTypeAdapter receiversAdapter;
    public EmptyRecyclerView receiversRecyclerView;
    public CircularProgressIndicator progressIndicator;

    /**
     * A length of exactly one selects the single-letter path in showTrackingStatusDialog,
     * submitForward, showAddReceiverDialog and updateView, and any other length takes the
     * multi-letter path.
     */
    public String[] letterIds;
    public String staffId;

    /**
     * For a single letter, updateView requires this to be non-null, and submitForward reads its
     * replyAllowed flag to choose between sending directly and running the duplicate-staff check
     * first.
     */
    public LetterConfiguration contextInfo;
    /**
     * Its fields are read as an AccessLevel (values), a list of ErrorInfo tracking statuses
     * (host), the current tracking status code (index) and a FileSelection (source). The code
     * reads them without a null check in showTrackingStatusDialog, so it must be set before the
     * forward item is used on a single letter.
     */
    public ChildViewHelper receiverGroup;
    /**
     * A value of -1 means no index. getAllReceivers leaves out the group at this index,
     * handlePendingAction refreshes that row for action 8, and both are reset to -1 afterwards.
     */
    public int removedIndex = -1;
    /**
     * A value of -1 means nothing is pending. Action 5 means a group was appended at the end of
     * receiverGroups, and action 8 means the row at removedIndex changed. The action is consumed
     * the next time onViewCreated runs handlePendingAction.
     */
    public int pendingAction = -1;
    /**
     * This is a position in the tracking-status dialog's list, and -1 means none was chosen. With
     * OPTIONAL access, position 0 is the "not selected" entry, so status i is at position i+1.
     * With REQUIRED access, positions map directly to statuses.
     */
    public int selectedStatusIndex = -1;

    public CorrespondenceConfiguration configuration;
    /**
     * The value starts true and is switched off by updateView the first time the data is complete.
     * It picks both the options menu and the title.
     */
    public boolean isForwardMode = true;
    /**
     * When set, handlePendingAction goes on to showTrackingStatusDialog after refreshing the list,
     * so a submit that waited on an update continues.
     */
    public boolean submitAfterUpdate;
    /**
     * uploadIndex records the group whose files are being uploaded, and it is set just before the
     * upload runnable is posted.
     */
    public int uploadIndex, savedPosition;
    public DocumentManagerConfig dataCache;

    /**
     * When both requests are set, uploadAttachmentsAndSend sends this one and ignores exchange.
     */
    public LetterRequestData forwardRequest;
    public MultiForwardRequest exchange;


    /**
     * A dialog that is still showing is reused across successive group uploads, and it is
     * dismissed once every group has been passed.
     */
    public ProgressDialogFragment uploadDialog;

    /**
     * Retaining the instance is what keeps the views, adapter and request state across rotation.
     * This is why onCreateView and onViewCreated test the fields for null instead of trusting
     * savedInstanceState alone.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        this.setRetainInstance(true);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        if (this.rootView == null)
        {
            this.rootView = inflater.inflate(R.layout.fragment_letter_forward_receivers, container, false);
        }

        return this.rootView;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        ((BaseActivity) this.requireActivity()).ignoreBackConfirmation = false;

        // Views are looked up and arguments read on a fresh start, or when they were never looked
        // up; later passes rely on the fields set earlier.
        if (savedInstanceState == null || this.receiversRecyclerView == null)
        {
            this.receiversRecyclerView = view.findViewById(R.id.fragment_letter_forward_receivers__recycler_view_receivers);
            this.progressIndicator = view.findViewById(R.id.fragment_letter_forward_receivers__progress_bar);

            if (this.getArguments() != null)
            {
                this.letterIds = this.getArguments().getStringArray("key_letter_ids");
                this.staffId = this.getArguments().getString("key_staff_id");
            }
        }

        // Both flags come from resource booleans, so they follow the current configuration
        // qualifiers.
        boolean isTablet = this.getResources().getBoolean(R.bool.device_is_tablet);
        boolean isLandscape = this.getResources().getBoolean(R.bool.app_is_landscape);

        // The adapter and cache are created once. On later passes only tablets swap the layout
        // manager, because phones always use a linear list. For example, a tablet in landscape
        // gets a two-column staggered grid, and back in portrait it gets a linear list.
        if (this.receiversAdapter == null)
        {
            this.receiversAdapter = new MultiTypeAdapter(1, this);
            this.receiversRecyclerView.getRecyclerView().setAdapter(this.receiversAdapter);
            this.dataCache = DocumentManagerConfig.forVersion(this.requireActivity().getApplication());

            this.receiversRecyclerView.getRecyclerView().setLayoutManager(isTablet && isLandscape ?
                    new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) :
                    new LinearLayoutManager(this.getActivity()));
        }
        else if (isTablet)
        {
            this.receiversRecyclerView.getRecyclerView().setLayoutManager(isLandscape ?
                    new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) :
                    new LinearLayoutManager(this.getActivity()));
        }

        // Outside forward mode the list has already been loaded, so a spinner left visible by a
        // recreated view is hidden and the list is shown.
        if (!this.isForwardMode && this.progressIndicator.getVisibility() == View.VISIBLE)
        {
            this.progressIndicator.hide();
            this.receiversRecyclerView.setVisibility(View.VISIBLE);
        }

        // Work recorded while the view was gone, such as an appended or changed group, is applied
        // to the freshly created views here.
        if (this.pendingAction != -1)
        {
            this.handlePendingAction();
        }

        this.requireActivity().setTitle(this.isForwardMode ? R.string.fragment_letter_forward__title : R.string.fragment_letter_forward_receivers__title);

        // The current activity is handed to stateRefresher so that error dialogs still showing
        // refer to the new activity instance.
        this.stateRefresher.updateErrorDialogListeners(this.getActivity());
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item)
    {
        // The activity receives the staff id and the receivers of every group except removedIndex,
        // so the add flow can see who is already chosen. It also receives the group's
        // FileSelection source when receiverGroup is set.
        if (item.getItemId() == R.id.menu_fragment_letter_forward_receivers__item_add_receiver)
        {
            LetterForwardActivity activity = (LetterForwardActivity) this.requireActivity();

            activity.forwardLetter(
                    5,
                    this.staffId,
                    null,
                    this.getAllReceivers(),
                    this.receiverGroup != null ? (FileSelection) this.receiverGroup.source : null);

            return true;
        }
        else if (item.getItemId() == R.id.menu_fragment_letter_forward_receivers__item_forward)
        {
            // The dialog step submits directly whenever no tracking status can be chosen.
            this.showTrackingStatusDialog();
            return true;
        }

        return false;
    }

    @Override
    public final void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater)
    {
        // The forward-mode menu has no forward item. In receiver mode the forward item is enabled
        // only by the check below, which runs each time the menu is created.
        if (this.isForwardMode)
        {
            inflater.inflate(R.menu.fragment_letter_forward, menu);
        }
        else
        {
            inflater.inflate(R.menu.fragment_letter_forward_receivers, menu);

            MenuItem item = menu.findItem(R.id.menu_fragment_letter_forward_receivers__item_forward);

            // Forwarding is possible only when at least one group is selected.
            boolean hasSelectedGroup = false;

            for (int i = 0; i < this.receiverGroups.size(); i++)
            {
                if (this.receiverGroups.get(i).userAdded)
                {
                    hasSelectedGroup = true;
                    break;
                }
            }

            item.setEnabled(hasSelectedGroup);
        }
    }

    /**
     * The branches are tried in order. First, if configuration is missing while letter ids and a
     * staff id exist, it is fetched through actionHandler. Otherwise, if the upload dialog is
     * showing, the whole list is refreshed. Otherwise any pending action is applied. Only the last
     * two branches honour submitAfterUpdate, and all three end by clearing pendingAction and
     * removedIndex.
     */
    public final void handlePendingAction()
    {
        if (this.configuration == null && this.letterIds != null && this.letterIds.length != 0 && this.staffId != null)
        {
            if (this.getActivity() != null)
                CorrespondenceConfiguration.fetchConfiguration(0, this.getActivity(), this.getActivity().getApplication(), this.dataCache, this.actionHandler);
        }
        else if (this.getActivity() != null && this.uploadDialog != null && this.uploadDialog.isProgressDialogShowing())
        {
            this.receiversAdapter.notifyDataSetChanged();

            if (this.submitAfterUpdate)
                this.showTrackingStatusDialog();
        }
        else if (this.pendingAction != -1)
        {
            if (this.pendingAction == 5)
            {
                RecyclerView.Adapter adapter = this.receiversAdapter;
                // The appended group is the last element, so with three groups the insertion is
                // reported at position 2.
                adapter.notifyItemRangeInserted(this.receiverGroups.size() - 1, 1);

                if (this.receiversRecyclerView != null)
                {
                    // The runnable is posted to the recycler view's queue, so it runs after the
                    // current pass has handled the insertion.
                    this.receiversRecyclerView.getRecyclerView().post(new DispatchRunnable(19, this));
                }
            }
            else if (this.pendingAction == 8)
            {
                this.receiversAdapter.notifyItemChanged(this.removedIndex);
            }

            if (this.submitAfterUpdate)
                this.showTrackingStatusDialog();
        }

        // Clearing both values stops a later onViewCreated from applying the same action twice.
        this.pendingAction = -1;
        this.removedIndex = -1;
    }

    /**
     * Receivers of every group are included in group order, whether or not the group is selected,
     * and the group at removedIndex is skipped. For example, groups holding 2, 1 and 3 receivers
     * with removedIndex 1 give 5 receivers.
     */
    public final ArrayList getAllReceivers()
    {
        ArrayList receivers = new ArrayList<>();

        for (int i = 0; i < this.receiverGroups.size(); i++)
        {
            if (i != this.removedIndex)
            {
                ArrayList members = this.receiverGroups.get(i).receivers;

                receivers.addAll(this.receiverGroups.get(i).receivers);
            }
        }

        return receivers;
    }

    /**
     * The dialog is offered only for a single letter whose access level is neither DISABLED nor
     * NO_ACCESS. In that case it appears only if the activity is attached and the status list is
     * non-empty, and otherwise nothing is shown or submitted from here. Multiple letters, or those
     * two access levels, go straight to submitForward.
     */
    public final void showTrackingStatusDialog()
    {
        if ((this.letterIds.length == 1) &&
                (((AccessLevel) this.receiverGroup.values) != AccessLevel.DISABLED) &&
                (((AccessLevel) this.receiverGroup.values) != AccessLevel.NO_ACCESS))
        {
            // If optional, showing the no 'tracking status' option.
            boolean hasNoTrackingStatus = (((AccessLevel) this.receiverGroup.values) == AccessLevel.OPTIONAL);

            if (this.getActivity() != null)
            {
                ArrayList statuses = (ArrayList) this.receiverGroup.host;

                if ((statuses != null) && !statuses.isEmpty())
                {
                    // With OPTIONAL access and three statuses, the array has four entries. Entry 0
                    // is the "not selected" text, and entries 1 to 3 hold the messages of statuses
                    // 0 to 2.
                    int count = statuses.size() + (hasNoTrackingStatus ? 1 : 0);
                    String[] values = new String[count];

                    if (hasNoTrackingStatus)
                        values[0] = this.getString(R.string.fragment_letter_forward_receivers__tracking_status_not_selected);

                    for (int i = (hasNoTrackingStatus ? 1 : 0); i < count; i++)
                        values[i] = ((ErrorInfo) statuses.get(hasNoTrackingStatus ? i - 1 : i)).message;

                    String currentValue;

                    if (statuses != null)
                    {
                        // The preselected entry is the status whose code equals
                        // receiverGroup.index. For example, an index of 7 with status codes [3, 7]
                        // selects the second message, and a code that matches nothing falls back
                        // to the "not selected" text.
                        int i, n = statuses.size();

                        for (i = 0; i < n; i++)
                        {
                            ErrorInfo status = (ErrorInfo) statuses.get(i);
                            if (status.code == this.receiverGroup.index)
                                break;
                        }

                        currentValue = i < n ?
                                ((ErrorInfo) statuses.get(i)).message :
                                this.getString(R.string.fragment_letter_forward_receivers__tracking_status_not_selected);
                    }
                    else
                        currentValue = this.getString(R.string.fragment_letter_forward_receivers__tracking_status_not_selected);

                    TrackingStatusDialog dialog = new TrackingStatusDialog();

                    dialog.statusTitles = values;
                    dialog.currentStatus = currentValue;
                    dialog.receiversFragment = this;
                    dialog.show(this.getActivity().getSupportFragmentManager(), "tag_dialog_tracking_statuses");
                }
            }
        }
        else
            this.submitForward();
    }

    /**
     * For a single letter, the method checks that a required status was chosen, resolves the
     * tracking status code and builds a LetterRequestData. It then sends it directly or runs the
     * duplicate-staff check first. For several letters it builds a MultiForwardRequest with no
     * tracking status and starts the attachment upload from group 0.
     */
    public final void submitForward()
    {
        if (this.getActivity() != null)
        {
            if (this.letterIds == null) return;
            if (this.letterIds.length == 1)
            {
                if (this.receiverGroup == null)
                    return;

                // Making sure the tracking status is selected when it is required.
                if ((((AccessLevel) this.receiverGroup.values) == AccessLevel.REQUIRED) && (this.selectedStatusIndex == -1))
                {
                    Toast.makeText(this.requireActivity(), R.string.fragment_letter_forward_receivers__error_tracking_status_not_selected, Toast.LENGTH_LONG).show();
                    return;
                }

                if (this.getActivity() != null)
                {
                    Integer selectedTrackingStatus = null;
                    ArrayList statuses = (ArrayList) this.receiverGroup.host;

                    // DISABLED and NO_ACCESS use the group's preset index whatever the dialog
                    // held. OPTIONAL subtracts one for the "not selected" slot, so position 2
                    // gives statuses[1].code and position 0 or -1 gives null. REQUIRED uses the
                    // position directly.
                    if ((((AccessLevel) this.receiverGroup.values) == AccessLevel.DISABLED) ||
                            (((AccessLevel) this.receiverGroup.values) == AccessLevel.NO_ACCESS))
                    {
                        selectedTrackingStatus = this.receiverGroup.index;
                    }
                    else if (((AccessLevel) this.receiverGroup.values) == AccessLevel.OPTIONAL)
                    {
                        if (this.selectedStatusIndex > 0)
                            selectedTrackingStatus = ((ErrorInfo) statuses.get(this.selectedStatusIndex - 1)).code;
                    }
                    else if (((AccessLevel) this.receiverGroup.values) == AccessLevel.REQUIRED)
                    {
                        if (this.selectedStatusIndex >= 0)
                            selectedTrackingStatus = ((ErrorInfo) statuses.get(this.selectedStatusIndex)).code;
                    }

                    // Only the single element of letterIds is used here.
                    String letterId = this.letterIds[0];
                    ArrayList staffReceivers = this.getSelectedStaffReceivers();
                    ArrayList otherReceivers = this.getSelectedOtherReceivers();

                    LetterRequestData request = new LetterRequestData();
                    request.o = letterId;
                    request.p = staffReceivers;
                    request.q = otherReceivers;
                    request.r = selectedTrackingStatus;
                    this.forwardRequest = request;

                    // When replies are not allowed, the duplicate-staff check is skipped and the
                    // request is sent at once with a progress dialog.
                    if (!this.contextInfo.replyAllowed)
                    {
                        this.sendForwardRequest(true);
                        return;
                    }

                    FragmentActivity activity = this.getActivity();

                    if (activity != null)
                    {
                        // The duplicate check receives each staff receiver's encStaffId and each
                        // group receiver's encStaffGroupID, in the same order the request holds
                        // them.
                        ArrayList<String> staffIdsList = new ArrayList<>();
                        ArrayList requestStaffReceivers = (ArrayList) request.p;

                        for (int i = 0; i < requestStaffReceivers.size(); i++)
                            staffIdsList.add(((StaffForwardExchange) requestStaffReceivers.get(i)).encStaffId);

                        ArrayList<String> arrayList = new ArrayList<>();
                        ArrayList requestOtherReceivers = (ArrayList) request.q;

                        for (int i = 0; i < requestOtherReceivers.size(); i++)
                            arrayList.add(((StaffGroupForwardExchange) requestOtherReceivers.get(i)).encStaffGroupID);

                        DuplicateStaffsRequestModel requestModel = new DuplicateStaffsRequestModel(letterId, staffIdsList, arrayList);

                        // The answer goes to resultCallback under code 4, and the dialog style
                        // closes the progress dialog automatically only when the call fails.
                        new ApiRequestTask(
                                activity,
                                DialogStyle.DISMISS_AUTOMATICALLY_ONLY_ON_ERROR,
                                (Object) activity,
                                (Object) requestModel,
                                (ErrorListener) this.resultCallback,
                                4
                        ).execute();
                    }
                }
            }
            else if (this.getActivity() != null)
            {
                String[] ids = this.letterIds;
                ArrayList staffReceivers = this.getSelectedStaffReceivers();
                ArrayList otherReceivers = this.getSelectedOtherReceivers();

                MultiForwardRequest model = new MultiForwardRequest();
                model.letterIds = Arrays.asList(ids);
                model.staffReceivers = staffReceivers;
                model.otherReceivers = otherReceivers;
                this.exchange = model;

                // The multi-letter request is always sent after the upload step, with progress
                // shown and request code 7.
                this.uploadAttachmentsAndSend(true, 0, 7);
            }
        }
    }

    /**
     * The request is sent as it stands, with no rebuilding of receivers from the current group
     * tokens, unlike the path at the end of uploadAttachmentsAndSend.
     */
    public final void sendForwardRequest(boolean showProgress)
    {
        if (this.getActivity() != null)
        {
            FragmentActivity activity = this.getActivity();

            new forwarding.ForwardTask(
                    activity,
                    showProgress ? DialogStyle.DISMISS_AUTOMATICALLY_ONLY_ON_ERROR : null,
                    activity,
                    this.forwardRequest,
                    showProgress,
                    this.resultCallback
            ).execute();
        }
    }

    /**
     * This flattens selected groups into OtherReceiver entries in group order, then member order.
     * Each entry copies its group's comment, priority, due date and tokens. Staff members
     * are skipped, and unselected groups contribute nothing.
     */
    public final ArrayList getSelectedOtherReceivers()
    {
        ArrayList receivers = new ArrayList<>();

        for (int i = 0; i < this.receiverGroups.size(); i++)
        {
            ForwardRecipientInfo group = this.receiverGroups.get(i);

            if (group.userAdded)
            {
                ArrayList members = group.receivers;
                ArrayList groupReceivers = new ArrayList<>();

                for (int j = 0; j < members.size(); j++)
                {
                    RecipientChip member = (RecipientChip) members.get(j);

                    // Only group chips are turned into entries here, and staff chips are picked up
                    // by getSelectedStaffReceivers instead.
                    if (member instanceof GroupRecipientChip)
                    {
                        RecipientChip item = (GroupRecipientChip) member;
                        StaffGroupForwardExchange receiver = new StaffGroupForwardExchange();

                        receiver.encStaffGroupID = item.key;
                        receiver.recipientFlag = item.type;
                        receiver.comments = group.description;
                        receiver.priority = group.priority;
                        receiver.deadline = group.deadline;
                        receiver.uploadedFiles = group.tokens;
                        groupReceivers.add(receiver);
                    }
                }

                receivers.addAll(groupReceivers);
            }
        }

        return receivers;
    }

    /**
     * This mirrors getSelectedOtherReceivers for staff chips. Each chip of a selected group
     * becomes a StaffForwardExchange carrying its key, title and type plus the group's shared
     * fields. For example, a selected group with one comment and two staff chips yields two
     * entries with that same comment, priority, deadline and tokens.
     */
    public final ArrayList getSelectedStaffReceivers()
    {
        ArrayList receivers = new ArrayList<>();

        for (int i = 0; i < this.receiverGroups.size(); i++)
        {
            ForwardRecipientInfo group = this.receiverGroups.get(i);

            if (group.userAdded)
            {
                ArrayList members = group.receivers;
                ArrayList groupReceivers = new ArrayList<>();

                for (int j = 0; j < members.size(); j++)
                {
                    RecipientChip member = (RecipientChip) members.get(j);

                    if (member instanceof StaffRecipientChip)
                    {
                        RecipientChip item = (StaffRecipientChip) member;
                        StaffForwardExchange receiver = new StaffForwardExchange();

                        receiver.encStaffId = item.key;
                        receiver.title = item.title;
                        receiver.recipientFlag = item.type;
                        receiver.comments = group.description;
                        receiver.priority = group.priority;
                        receiver.deadline = group.deadline;
                        receiver.uploadedFiles = group.tokens;
                        groupReceivers.add(receiver);
                    }
                }

                receivers.addAll(groupReceivers);
            }
        }

        return receivers;
    }

    // Uploads the attachments of the groups from the given index on, then sends the forward request.
    public final void uploadAttachmentsAndSend(boolean showProgress, int index, int requestCode)
    {
        if (this.getActivity() != null)
        {
            ArrayList files = new ArrayList<>();
            ChildViewHelper info = this.receiverGroup;
            FileSelection source;
            String sourceId;

            // The selection id is stamped on each uploaded file as extensionToken only when the
            // selection is of type ATTACHMENT. In every other case, including a missing
            // receiverGroup or source, null is stamped.
            if (info != null && (source = (FileSelection) info.source) != null && source.type == FileType.ATTACHMENT)
                sourceId = source.id;
            else
                sourceId = null;

            while (true)
            {
                if (index >= this.receiverGroups.size())
                {
                    // Any exception raised while dismissing is ignored, so the request below is
                    // still sent.
                    try
                    {
                        ProgressDialogFragment dialogFragment = this.uploadDialog;

                        if (dialogFragment != null && dialogFragment.isProgressDialogShowing())
                        {
                            this.uploadDialog.dismiss();
                        }
                    }
                    catch (Exception ignored)
                    {

                    }

                    LetterCallback callback = this.resultCallback;

                    // forwardRequest (single letter) wins over exchange (several letters).
                    // Receivers are rebuilt here so each carries its group's current
                    // tokens, including the nulls set for groups without files.
                    if (this.forwardRequest != null)
                    {
                        this.forwardRequest.p = this.getSelectedStaffReceivers();
                        this.forwardRequest.q = this.getSelectedOtherReceivers();

                        FragmentActivity activity = this.getActivity();

                        new RequestCallback(
                                activity,
                                showProgress ? DialogStyle.DISMISS_AUTOMATICALLY : null,
                                activity,
                                this.forwardRequest,
                                callback,
                                requestCode
                        ).execute();
                        return;
                    }

                    if (this.exchange != null)
                    {
                        this.exchange.staffReceivers = this.getSelectedStaffReceivers();
                        this.exchange.otherReceivers = this.getSelectedOtherReceivers();

                        FragmentActivity activity = this.getActivity();

                        // The multi-letter request goes out with the same callback and request
                        // code but with no dialog style argument.
                        new RequestCallback(activity, activity, this.exchange, callback, requestCode, 1).execute();
                    }

                    return;
                }

                if (!MessageUtils.isEmpty(this.receiverGroups.get(index).files))
                {
                    // Only SmartFile entries are uploaded, and other DownloadableFile kinds in the
                    // group are passed over. The list is local to this call, so it holds just this
                    // group's files.
                    for (DownloadableFile attachment : (List<DownloadableFile>) this.receiverGroups.get(index).files)
                    {
                        if (attachment instanceof SmartFile)
                        {
                            FileInfo file = ((SmartFile) attachment).file;
                            file.extensionToken = sourceId;
                            files.add(file);
                        }
                    }

                    if (this.getActivity() == null)
                        return;

                    // The instance is obtained before the static cookie header is read, and its
                    // return value is not used.
                    ApiClient.getInstance(this.getActivity());
                    String sessionId = ApiClient.getCookieHeader();
                    this.uploadIndex = index;

                    // When the call is made without progress, the keyboard is hidden before the
                    // upload dialog appears.
                    if (!showProgress)
                    {
                        MessageUtils.hideKeyboard(this.getActivity());
                    }

                    if (this.getActivity() != null)
                    {
                        // A dialog already showing from an earlier group is kept, so consecutive
                        // group uploads share one dialog instead of stacking new ones.
                        if (this.uploadDialog == null || !this.uploadDialog.isProgressDialogShowing())
                        {
                            ProgressDialogFragment dialogFragment = new ProgressDialogFragment();
                            String title = dialogFragment.title = this.getString(R.string.fragment_letter_forward_receivers__dialog_attachments_upload_title);
                            Dialog dialog = dialogFragment.progressDialog;

                            if (dialog != null)
                            {
                                dialog.setTitle(title);
                            }

                            // Both the fragment's fields and any dialog it already holds are
                            // set, so the settings apply whether or not the dialog exists yet.
                            dialogFragment.progressStyle = ProgressDialog.STYLE_HORIZONTAL;
                            dialogFragment.cancelable = true;
                            dialogFragment.indeterminate = true;

                            ProgressDialog progressDialog = dialogFragment.progressDialog;

                            if (progressDialog != null)
                            {
                                progressDialog.setIndeterminate(true);
                            }

                            this.uploadDialog = dialogFragment;
                            dialogFragment.show(this.getActivity().getSupportFragmentManager(), "tag_fragment_upload_dialog");
                        }
                    }

                    // The upload is posted to the main looper with the session header and the
                    // collected files, and this call ends here.
                    new Handler(Looper.getMainLooper()).post(new UploadRunnable(this, sessionId, files, 5));
                    return;
                }

                // A group with no files gets null tokens, and its receivers then carry null as
                // uploadedFiles once the request is rebuilt at the end.
                this.receiverGroups.get(index).tokens = null;
                index++;
            }
        }
    }

    /**
     * Primary forward info is loaded and delivered to resultCallback. The two constructors take
     * the activity and ids in a different order for one letter than for several, and nothing
     * happens when the fragment is detached.
     */
    public static void showAddReceiverDialog(LetterForwardReceiversFragment fragment)
    {
        if (fragment.getActivity() != null)
        {
            FragmentActivity activity = fragment.getActivity();
            LetterCallback callback = fragment.resultCallback;
            String[] ids = fragment.letterIds;

            if (ids.length == 1)
            {
                new ForwardPrimaryInfoLoader(activity, ids, activity, callback).execute();
                return;
            }

            new ForwardPrimaryInfoLoader(activity, activity, ids, callback).execute();
        }
    }

    /**
     * The titles of chips of the given type are joined with newlines, with no leading or trailing
     * newline. For example, TO chips "A" and "B" plus a CC chip "C" give "A\nB" for TO, and an
     * empty list gives an empty string.
     */
    public static String joinNamesByType(LetterForwardReceiversFragment fragment, ArrayList list, RecipientType type)
    {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < list.size(); i++)
        {
            RecipientChip receiver = (RecipientChip) list.get(i);

            if (receiver.type == type)
            {
                builder.append(builder.length() == 0 ? receiver.title : "\n" + receiver.title);
            }
        }

        return builder.toString();
    }

    /**
     * Every element must be a StaffForwardExchange, since each one is cast. The method returns
     * true at the first TO flag and false for an empty list.
     */
    public static boolean hasToReceiver(LetterForwardReceiversFragment fragment, ArrayList list)
    {
        for (int i = 0; i < list.size(); i++)
        {
            if (((StaffForwardExchange) list.get(i)).recipientFlag == RecipientType.TO)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * The data counts as complete when configuration has a non-empty priority list and, for a
     * single letter, contextInfo and receiverGroup are also set. The first complete pass leaves
     * forward mode and opens the add-receiver flow, and later passes reveal the list. Incomplete
     * data is logged and shown in a toast, and the activity is finished.
     */
    public static void updateView(LetterForwardReceiversFragment fragment)
    {
        if (fragment.getActivity() == null)
            return;

        Configuration configuration = fragment.configuration;

        if (configuration != null)
        {
            List<Priority> priorities = configuration.priorities;

            if (priorities != null && !priorities.isEmpty()
                    && (fragment.letterIds.length != 1 || fragment.contextInfo != null && fragment.receiverGroup != null))
            {
                fragment.receiversAdapter.notifyDataSetChanged();

                if (fragment.isForwardMode)
                {
                    fragment.isForwardMode = false;

                    LetterForwardActivity activity = (LetterForwardActivity) fragment.getActivity();
                    ChildViewHelper info = fragment.receiverGroup;

                    activity.forwardLetter(
                            5,
                            fragment.staffId,
                            null,
                            fragment.getAllReceivers(),
                            info != null ? (FileSelection) info.source : null);
                    return;
                }

                fragment.progressIndicator.hide();
                fragment.receiversRecyclerView.setVisibility(View.VISIBLE);
                return;
            }
        }

        AppLogger.getInstance().error("LetterForwardReceiversFragment.updateView()",
                "Incomplete data " + fragment.configuration + ", " + fragment.contextInfo + ", " + fragment.receiverGroup);
        Toast.makeText(fragment.getActivity(),
                "Incomplete data " + fragment.configuration + ", " + fragment.contextInfo + ", " + fragment.receiverGroup,
                Toast.LENGTH_SHORT).show();
        fragment.getActivity().finish();
    }

    /**
     * Nothing happens when the fragment is detached. Otherwise a success toast is shown before the
     * activity returns RESULT_OK with the remove_from_cartable flag.
     */
    public static void finishWithResult(LetterForwardReceiversFragment fragment, boolean removeFromCartable)
    {
        if (fragment.getActivity() == null)
            return;

        Toast.makeText(fragment.getActivity(), R.string.fragment_letter_forward__forward_success_message, Toast.LENGTH_SHORT).show();

        Intent intent = new Intent();
        intent.putExtra("remove_from_cartable", removeFromCartable);

        Bundle arguments = fragment.getArguments();

        if (arguments != null && arguments.containsKey("selected_indexes"))
        {
            intent.putExtra("selected_indexes", fragment.getArguments().getSerializable("selected_indexes"));
        }

        // The caller's selected_indexes are echoed back along with the remove flag.
        fragment.getActivity().setResult(Activity.RESULT_OK, intent);
        fragment.getActivity().finish();
    }
}
