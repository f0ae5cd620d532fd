/*
 * Shows one draft's details on a two-page pager and offers the draft actions from the options
 * menu. newInstance packs the mode, draft id, title and migrated flag into arguments. onCreateView
 * inflates the main layout and both page layouts, and onViewCreated binds every view, reads the
 * arguments and session, and calls refreshDetail unless deferLoad is set. refreshDetail fetches
 * the configuration into draftService when it is missing; otherwise updateViews fills both pages
 * from draftDetail and invalidates the menu so onCreateOptionsMenu enables items by access and
 * action bits. Results come back through onActivityResult, the delete dialog's onClick and the
 * convert dialog's onDismiss, which update or close the cartable pane.
 */
package com.jaltetec.didgah.correspondence.draft;

/* left out: the configuration callback is app.callbacks.FragmentCallback (type 11), named in full where it is made
import callbacks.ConfigurationCallback;
*/
import app.callbacks.ConvertDraftDialog;
import app.callbacks.DismissListener;
import app.callbacks.DraftRequestCallback;
import app.errordialog.CorrespondenceErrorDialog;
import app.correspondence.click.DraftIdentifier;
import app.correspondence.draft.DraftAction;
import app.documentmanager.config.DocumentManagerConfig;
import app.draft.DraftActionHandler;
import app.draft.DraftCallback;
import app.draft.DraftFileInterface;
import app.draft.DraftInfo;
import app.draft.DraftOptionClickListener;
import app.filepicker.AlertDialogFragment;
import app.letter.FragmentCallback;
import app.network.PermissionRequest;
import app.selection.DeferredAction;
import app.ui2.ToolbarHelper;
import cartable.draft.DraftItem2;
import cartable.draft.DraftBatchRequest;
import date.DateConversionException;
import date.DateFormatter;
import app.emoji.EmojiDrawable;
import app.tag.MessageEntry;
import session.SubscriptionType;
import util.MessageUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import cartable.CorrespondenceHost;
import cartable.FolderItem;
import cartable.FolderType;

import correspondence.recipient.CorrespondenceCommand;
import correspondence.recipient.CorrespondenceConfiguration;
import correspondence.draft.trace.DraftTraceNode;

import com.jaltetec.didgah.chipsview.SelectTokenPagerAdapter;
import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.common.ui.ExpandableTextView;
import com.jaltetec.didgah.correspondence.CorrespondenceActivity;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.jaltetec.didgah.correspondence.cartable.DetailFragment;
import com.jaltetec.didgah.correspondence.draft.forwardreply.DraftForwardReplyActivity;
import com.jaltetec.didgah.correspondence.draft.send.SendDraftActivity;
import com.jaltetec.didgah.cyrotra.view.FileRecyclerView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/* left out: obfuscated TabLayout.TabLayoutOnPageChangeListener, named by its real name where it is used
import w8.f;
*/

public class DraftDetailFragment extends DetailFragment implements DismissListener, DialogInterface.OnClickListener {

    /**
     * Attached to the host activity in onViewCreated.
     */
    public final CorrespondenceErrorDialog activityHelper = new CorrespondenceErrorDialog();

    /**
     * These four access results are filled in updateViews each time it runs with a configuration
     * loaded, and stay null until then.
     */
    public Configuration.AccessResult saveOrShareBodyFileAccess;
    public Configuration.AccessResult saveOrShareAttachmentAccess;
    public Configuration.AccessResult showBodyFileAccess;
    public Configuration.AccessResult showAttachmentAccess;
    public CircularProgressIndicator progressBar;
    public ViewPager viewPager;

    /**
     * Shared result handler given to the draft request in runDraftTask and to the batch delete
     * request in onClick.
     */
    public final DraftCallback draftCallback = new DraftCallback(this);
    /**
     * Read from "key_mode" in onViewCreated; isEditable and every menu rule depend on it.
     */
    public int mode;
    /**
     * Raw list whose elements updateTags casts to MessageEntry; it is replaced by the tag picker
     * result with request code 2, and null or empty hides the tag row.
     */
    public List selectedTags;
    /**
     * Set in onViewCreated and cleared at the end of updateViews, so the first refreshDetail after
     * the view is built always redraws.
     */
    public boolean viewNeedsRefresh;
    /**
     * Kept only in the field, not in the arguments Bundle; when true, onViewCreated does not call
     * refreshDetail.
     */
    public boolean deferLoad;
    /**
     * Taken from the arguments only on a fresh creation, so a retained instance keeps its current
     * value.
     */
    public boolean hasMigrated;
    /**
     * The page shown by default when no saved tab position exists: 1 in a right-to-left locale, 0
     * otherwise; ltrTabPosition holds the other page.
     */
    public int rtlTabPosition;
    public int ltrTabPosition;
    public ToolbarHelper toolbarHelper;
    /**
     * Null until the configuration has been fetched; refreshDetail uses the null to decide between
     * fetching and drawing.
     */
    public CorrespondenceConfiguration draftService;
    /**
     * updateViews and onCreateOptionsMenu return early while this is null; runDraftTask,
     * openForwardReply, onClick and the convert item dereference it directly.
     */
    public DraftInfo draftDetail;
    /**
     * The references row is enabled only when this list is non-null and non-empty.
     */
    public List draftSteps;
    /**
     * The tracking row is enabled only when this is non-null.
     */
    public DraftTraceNode trackingTarget;

    public TextView titleView;
    public TextView senderView;
    public ImageView relapsedCommentIcon;
    public TextView relapsedCommentLabel;
    public ExpandableTextView relapsedCommentText;
    public ImageView lastForwardCommentIcon;
    public TextView lastForwardCommentLabel;
    public ExpandableTextView lastForwardCommentText;
    public TextView priorityView;
    public TextView securityView;
    public final FragmentCallback updateListener = new FragmentCallback(this, 5);
    public TextView dateView;
    public ImageView tagIcon;
    public TextView tagLabel;
    public TextView tagsView;
    public ExpandableTextView descriptionView;
    public LinearLayout trackingContainer;
    public ImageView trackingIcon;
    public TextView trackingView;
    public LinearLayout referencesContainer;
    public ImageView referencesIcon;
    public TextView referencesView;
    public ImageView bodyIcon;
    public TextView bodyView;
    public FileRecyclerView bodyFilesView;
    public ImageView attachmentIcon;
    public TextView attachmentView;
    public FileRecyclerView attachmentFilesView;
    public TextView receiverToView;
    public TextView receiverCcView;
    public TextView finalToReceiversView;
    public TextView finalCcReceiversView;
    public TextView signerView;
    public TextView secretariatView;
    public TextView registrarView;

    /**
     * When set, a permission result makes it continue its pending work.
     */
    public PermissionRequest permissionRequest;
    /**
     * Set in onViewCreated only when the activity implements CorrespondenceHost; every use casts
     * it to CorrespondenceActivity to reach the cartable list and pane controller.
     */
    public CorrespondenceHost correspondenceActivity;
    /**
     * One adapter serves both the body file list and the attachment list.
     */
    public final DraftFileInterface fileAdapter = new DraftFileInterface(this);
    /**
     * Loaded in onViewCreated before refreshDetail, which passes it to the configuration fetch;
     * onCreateOptionsMenu and openForwardReply dereference it.
     */
    public DocumentManagerConfig draftPermissions;
    /**
     * Passed to every access check on draftService.
     */
    public SubscriptionType session;

    @Override
    public final void onPermissionsRequested(int i, String[] strings) {
        // The request code and permission names are ignored; the result only resumes the stored
        // request.
        if (permissionRequest == null)
            return;

        permissionRequest.proceed();
    }

    /**
     * Both pages are inflated in onCreateView without being attached to the container, and
     * onViewCreated looks up all detail views inside them.
     */
    public View tab1View;
    public View tab2View;

    /**
     * Builds the fragment with its arguments; the title is stored only when non-null, and
     * deferLoad goes straight into the field.
     */
    public static DraftDetailFragment newInstance(int mode, String draftId, String draftTitle, boolean deferLoad, boolean hasMigrated) {
        DraftDetailFragment fragment = new DraftDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_mode", mode);
        bundle.putBoolean("key_has_migrated", hasMigrated);
        bundle.putString("key_draft_id", draftId);
        if (draftTitle != null) {
            bundle.putString("key_title", draftTitle);
        }
        fragment.setArguments(bundle);
        fragment.deferLoad = deferLoad;
        return fragment;
    }

    /**
     * While the configuration is missing, this starts loading it and returns; the views are filled
     * in later. Once it is loaded, views are redrawn only when viewNeedsRefresh or isContentReady() is true.
     */
    @Override
    public final void refreshDetail() {
        // Without an activity nothing is fetched or drawn.
        if (getActivity() == null)
            return;

        if (draftService == null) {
            if (getActivity() != null) {
                // The fetch receives the activity, the application and draftPermissions, so
                // draftPermissions must already be set; the views are not touched in this branch.
                CorrespondenceConfiguration.fetchConfiguration(0, getActivity(), getActivity().getApplication(), draftPermissions, new app.callbacks.FragmentCallback(11, this));
            }
        } else {
            if (viewNeedsRefresh || isContentReady()) {
                updateViews();
            }
        }
    }

    /**
     * Starts a request for the fragment's draft with draftCallback as the handler; draftDetail
     * must already be set, since its instance id is read without a null check.
     */
    public static void runDraftTask(DraftDetailFragment fragment) {
        if (fragment.getActivity() == null) return;

        FragmentActivity activity = fragment.getActivity();
        DraftCallback dashboardHandler = fragment.draftCallback;
        String draftId = fragment.draftDetail.draftInstanceId;
        new DraftRequestCallback(activity, draftId, activity, dashboardHandler, 3).execute();
    }

    // Draft actions are only offered in modes 0 and 2.
    public final boolean isEditable() {
        return mode == 0 || mode == 2;
    }

    /**
     * Rebuilds the tag row from selectedTags, hiding its icon, label and text together when the
     * list is empty.
     */
    public final void updateTags() {
        if (getActivity() == null)
            return;

        if (MessageUtils.isEmpty(selectedTags)) {
            tagIcon.setVisibility(View.GONE);
            tagLabel.setVisibility(View.GONE);
            tagsView.setVisibility(View.GONE);
        } else {
            tagIcon.setVisibility(View.VISIBLE);
            tagLabel.setVisibility(View.VISIBLE);
            tagsView.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Example: tags "A" and "Urgent" give the text "A Urgent " with chip spans over
            // positions 0 to 1 and 2 to 8; a non-MessageEntry element would throw
            // ClassCastException here.
            for (MessageEntry tag : (List<MessageEntry>) selectedTags) {
                SpannableStringBuilder innerBuilder = new SpannableStringBuilder(tag.title);
                EmojiDrawable drawable = EmojiDrawable.create(getActivity());
                String string = tag.title;
                drawable.setText(string);
                // The chip keeps the drawable's own width, and its height field is truncated to an
                // int.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), (int) drawable.height);
                ImageSpan imageSpan = new ImageSpan(drawable);
                // The image span covers the whole title, so each tag is drawn as a single chip.
                innerBuilder.setSpan(imageSpan, 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(innerBuilder);
                // The space separates chips and is also left after the last one.
                builder.append(" ");
            }
            tagsView.setText(builder);
        }
    }

    /**
     * Opens the reply screen with request code 0, which onActivityResult handles: with document
     * signing it sends the identifier to the send screen, otherwise it sends the draft id, owner
     * id and mode 0, so draftDetail must be set in that branch.
     */
    public final void openForwardReply(DraftIdentifier identifier) {
        if (getActivity() == null)
            return;

        Intent i;
        if (draftPermissions.isDocumentSigning()) {
            i = new Intent(getActivity(), SendDraftActivity.class);
            i.putExtra("key_action", DraftAction.REPLY);
            i.putExtra("key_forward_reply_initial_data_request", identifier);
        } else {
            i = new Intent(getActivity(), DraftForwardReplyActivity.class);
            i.putExtra("key_draft_id", draftDetail.draftInstanceId);
            i.putExtra("key_staff_id", draftDetail.ownerId);
            i.putExtra("key_mode", 0);
        }
        startActivityForResult(i, 0);
    }

    /**
     * Draws both pages from draftDetail and the access rules; it needs draftService to be
     * non-null, since it is dereferenced without a check below.
     */
    public final void updateViews() {
        if (draftDetail == null || getActivity() == null)
            return;

        if (draftDetail.priority != null) {
            // Swaps the draft's priority for the configuration's entry with the same id, so the
            // title shown comes from the loaded configuration.
            draftDetail.priority = draftService.findPriorityById(draftDetail.priority.id);
        }
        // Makes onCreateOptionsMenu run again now that draftDetail and draftService are available.
        getActivity().invalidateOptionsMenu();
        receiverToView.setText(draftDetail.toReceivers);
        receiverCcView.setText(draftDetail.ccReceivers);
        finalToReceiversView.setText(draftDetail.destinationToReceivers);
        finalCcReceiversView.setText(draftDetail.destinationCCReceivers);
        signerView.setText(draftDetail.letterAutographer);
        secretariatView.setText(draftDetail.secretarialTitle);
        registrarView.setText(draftDetail.registerType);
        if (correspondenceActivity != null) {
            CartableFragment cartableFragment = ((CorrespondenceActivity) correspondenceActivity).cartableFragment;
            if (cartableFragment != null) {
                int position = cartableFragment.selectedPosition;
                // A negative position means no row is selected, so no list row is refreshed.
                if (position >= 0) {
                    cartableFragment.presenter.refreshItem(position);
                }
            }
        }
        titleView.setText(draftDetail.subject);
        senderView.setText(draftDetail.senderTitle);
        priorityView.setText(draftDetail.priority != null ? draftDetail.priority.title : null);
        securityView.setText(draftDetail.security);
        // If the date cannot be converted, dateView keeps whatever text it already had.
        try {
            dateView.setText(
                    DateFormatter.getInstance(calendarType).format(getActivity(), draftDetail.date)
            );
        } catch (DateConversionException ignored) {
        }

        updateTags();

        // Expanded or collapsed state comes from the host's savedState, or from null when the host
        // is not a CorrespondenceActivity.
        lastForwardCommentText.restoreState(
                getActivity() instanceof CorrespondenceActivity
                        ? ((CorrespondenceActivity) getActivity()).savedState
                        : null);

        // These rows are only made visible here; when the flag is false their visibility stays as
        // the layout or an earlier call left it.
        if (draftPermissions != null && draftDetail.forwarded) {
            lastForwardCommentIcon.setVisibility(View.VISIBLE);
            lastForwardCommentLabel.setVisibility(View.VISIBLE);
            lastForwardCommentText.setVisibility(View.VISIBLE);
            lastForwardCommentText.setText(draftDetail.lastForwardedComments);
        }

        if (draftPermissions != null && draftDetail.relapsed) {
            relapsedCommentIcon.setVisibility(View.VISIBLE);
            relapsedCommentLabel.setVisibility(View.VISIBLE);
            relapsedCommentText.setVisibility(View.VISIBLE);
            relapsedCommentText.setText(draftDetail.relapseComments);
            relapsedCommentText.restoreState(
                    getActivity() instanceof CorrespondenceActivity
                            ? ((CorrespondenceActivity) getActivity()).savedState
                            : null);
        }

        // Example: mode 2, one trace step in draftSteps and any access result other than
        // HAS_NOT_ACCESS enable the row; mode 1 disables it whatever the rest.
        Configuration.AccessResult result = this.draftService.checkShowDraftReferenceListAccess(session);
        boolean referencesEnabled =
                isEditable()
                        && draftSteps != null
                        && !draftSteps.isEmpty()
                        && result != Configuration.AccessResult.HAS_NOT_ACCESS;
        referencesContainer.setEnabled(referencesEnabled);
        if (!referencesEnabled) {
            // The dimmed alpha is only applied, never reset here, so a row that was once disabled
            // stays dimmed on later redraws.
            referencesIcon.setAlpha(MessageUtils.DISABLED_ALPHA);
            referencesView.setEnabled(false);
        }
        // The listener is attached even to a disabled row and gets the access result, with 0 here
        // and 1 for tracking.
        referencesContainer.setOnClickListener(new DraftOptionClickListener(this, result, 0));

        Configuration.AccessResult accessResult = this.draftService.checkShowDraftTraceAccess(session);
        boolean trackingEnabled =
                isEditable()
                        && accessResult != Configuration.AccessResult.HAS_NOT_ACCESS
                        && trackingTarget != null;
        trackingContainer.setEnabled(trackingEnabled);
        if (!trackingEnabled) {
            trackingIcon.setAlpha(MessageUtils.DISABLED_ALPHA);
            trackingView.setEnabled(false);
        }
        trackingContainer.setOnClickListener(new DraftOptionClickListener(this, accessResult, 1));

        // Refreshed on every redraw so the file lists see access from the current configuration
        // and session.
        if (draftService != null) {
            saveOrShareBodyFileAccess = draftService.checkSaveOrShareDraftBodyFileAccess(session);
            showBodyFileAccess = draftService.checkShowDraftBodyFileAccess(session);
        }

        // The body section shows only when there is at least one body file; null and empty lists
        // both hide it.
        if (draftDetail.bodyFiles != null && !draftDetail.bodyFiles.isEmpty()) {
            bodyFilesView.setFileAdapter(fileAdapter, draftDetail.bodyFiles);
            bodyIcon.setVisibility(View.VISIBLE);
            bodyView.setVisibility(View.VISIBLE);
            bodyFilesView.setVisibility(View.VISIBLE);
        } else {
            bodyIcon.setVisibility(View.GONE);
            bodyView.setVisibility(View.GONE);
            bodyFilesView.setVisibility(View.GONE);
        }
        if (draftService != null) {
            showAttachmentAccess = draftService.checkShowDraftAttachmentAccess(session);
            saveOrShareAttachmentAccess = draftService.checkSaveOrShareDraftAttachmentAccess(session);
        }
        if (draftDetail.attachments != null && !draftDetail.attachments.isEmpty()) {
            attachmentFilesView.setFileAdapter(fileAdapter, draftDetail.attachments);
            attachmentIcon.setVisibility(View.VISIBLE);
            attachmentView.setVisibility(View.VISIBLE);
            attachmentFilesView.setVisibility(View.VISIBLE);
        } else {
            attachmentIcon.setVisibility(View.GONE);
            attachmentView.setVisibility(View.GONE);
            attachmentFilesView.setVisibility(View.GONE);
        }
        descriptionView.setText(draftDetail.comments);
        descriptionView.restoreState(
                getActivity() instanceof CorrespondenceActivity
                        ? ((CorrespondenceActivity) getActivity()).savedState
                        : null);
        // Queued on the first page's view, so the action runs on the UI thread after the current
        // work, once the views above hold their new values.
        tab1View.post(new DeferredAction(1, this));
        // Cleared so that refreshDetail skips redrawing until the flag is set again or isContentReady() is
        // true.
        viewNeedsRefresh = false;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 0 is the reply screen: if the open folder is DRAFT_INCOMING and the result asks for
        // removal from the cartable, the host restores its state; any other case, including
        // missing data or no current item, closes the detail pane.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (correspondenceActivity == null)
                return;

            FolderType folderType = null;
            CartableFragment cartableFragment = ((CorrespondenceActivity) correspondenceActivity).cartableFragment;
            if (cartableFragment != null) {
                FolderItem currentItem = cartableFragment.currentItem;
                if (currentItem != null) {
                    folderType = currentItem.folderType;
                }
            }
            if (folderType == FolderType.DRAFT_INCOMING && data != null && data.getBooleanExtra("remove_from_cartable", false)) {
                ((CorrespondenceActivity) correspondenceActivity).restoreState();
            } else {
                ((CorrespondenceActivity) correspondenceActivity).paneController.closeDetail(false);
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // Code 2 carries the chosen tags; with no data the list becomes null and the tag row
            // is hidden.
            List<MessageEntry> selectedTags = null;
            if (data != null) {
                selectedTags = (List<MessageEntry>) data.getSerializableExtra("key_selected_tags");
            }
            this.selectedTags = selectedTags;
            updateTags();
            // The local tag row is already updated even when there is no host to update the list
            // row.
            if (correspondenceActivity == null) return;
            CartableFragment cartableFragment = ((CorrespondenceActivity) correspondenceActivity).cartableFragment;
            if (cartableFragment != null) {
                int position = cartableFragment.selectedPosition;
                if (position >= 0) {
                    cartableFragment.presenter.updateTags(position, this.selectedTags);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Options menu callbacks are turned on, and the instance is retained, so fields such as
        // draftService, draftDetail and deferLoad survive a configuration change.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setRetainInstance(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared first so that, before the configuration and draft are loaded, the menu stays
        // empty.
        menu.clear();

        if (draftService == null || draftDetail == null)
            return;

        inflater.inflate(R.menu.fragment_draft_detail, menu);

        // Each item needs an editable mode and an access result other than HAS_NOT_ACCESS; forward
        // and reply also need their bit in activeActions.
        boolean hasAccess = isEditable() && draftService.checkDeleteDraftAccess(session) != Configuration.AccessResult.HAS_NOT_ACCESS;
        boolean hasSeenAccess = isEditable() && draftService.checkSetDraftReadOrUnreadAccess(session) != Configuration.AccessResult.HAS_NOT_ACCESS;
        // activeActions holds bit flags of the actions the draft allows.
        boolean hasActiveForward = (draftDetail.activeActions & 2) == 2;
        boolean hasForwardAccess = isEditable() && draftService.checkForwardDraftAccess(session) != Configuration.AccessResult.HAS_NOT_ACCESS && hasActiveForward;
        boolean hasActiveReply = (draftDetail.activeActions & 1) == 1;
        boolean hasReplyAccess = isEditable() && draftService.checkReplyDraftAccess(session) != Configuration.AccessResult.HAS_NOT_ACCESS && hasActiveReply;
        // Example: activeActions 3 sets bits 1 and 2, so reply and forward may be enabled but
        // convert is not; 20 sets bits 4 and 16, so convert is enabled while reply and forward are
        // not.
        boolean pendingCheckout =
                isEditable() && (
                        (draftDetail.activeActions & 4) == 4 ||
                                (draftDetail.activeActions & 16) == 16 ||
                                (draftDetail.activeActions & 32) == 32
                );
        boolean hasTagAccess = isEditable() && draftService.checkAttachAndDetachTagAccess(session) != Configuration.AccessResult.HAS_NOT_ACCESS;

        menu.findItem(R.id.menu_fragment_draft_detail__item_delete).setEnabled(hasAccess);
        menu.findItem(R.id.menu_fragment_draft_detail__item_mark_as_unread).setEnabled(hasSeenAccess);
        menu.findItem(R.id.menu_fragment_draft_detail__item_forward).setEnabled(hasForwardAccess);
        menu.findItem(R.id.menu_fragment_draft_detail__item_reply).setEnabled(hasReplyAccess);
        menu.findItem(R.id.menu_fragment_draft_detail__item_convert).setEnabled(pendingCheckout);
        // The tag item is enabled by access only when the draft has migrated and document sharing
        // is on; otherwise it is hidden rather than disabled.
        if (hasMigrated && draftPermissions.isDocumentSharing()) {
            menu.findItem(R.id.menu_fragment_draft_detail__item_set_tag).setEnabled(hasTagAccess);
        } else {
            menu.findItem(R.id.menu_fragment_draft_detail__item_set_tag).setVisible(false);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // toolbarHelper must be created here because onViewCreated uses it first.
        View view = inflater.inflate(R.layout.fragment_draft_detail, container, false);
        tab1View = inflater.inflate(R.layout.fragment_draft_detail_tab_1, container, false);
        tab2View = inflater.inflate(R.layout.fragment_draft_detail_tab_2, container, false);
        toolbarHelper = ToolbarHelper.create(this);
        return view;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Each access-checked item hands the access result, its command and a handler carrying a
        // code to the activity's checkAccess, which then decides what runs.
        if (item.getItemId() == R.id.menu_fragment_draft_detail__item_mark_as_unread) {
            if (getActivity() != null) {
                (
                (BaseActivity) getActivity()).checkAccess(
                        draftService.checkSetDraftReadOrUnreadAccess(session),
                        CorrespondenceCommand.SetDraftReadOrUnread,
                        new DraftActionHandler(this, 1)
                );
                return true;
            }
        } else if (item.getItemId() == R.id.menu_fragment_draft_detail__item_delete) {
            if (getActivity() != null) {
                (
                (BaseActivity) getActivity()).checkAccess(
                        draftService.checkDeleteDraftAccess(session),
                        CorrespondenceCommand.DeleteDraft,
                        new DraftActionHandler(this, 3)
                );
                return true;
            }
        } else if (item.getItemId() == R.id.menu_fragment_draft_detail__item_forward) {
            if (getActivity() != null) {
                (
                (BaseActivity) getActivity()).checkAccess(
                        draftService.checkForwardDraftAccess(session),
                        CorrespondenceCommand.ForwardDraft,
                        new DraftActionHandler(this, 2)
                );
                return true;
            }
        } else if (item.getItemId() == R.id.menu_fragment_draft_detail__item_reply) {
            if (getActivity() != null) {
                (
                (BaseActivity) getActivity()).checkAccess(
                        draftService.checkReplyDraftAccess(session),
                        CorrespondenceCommand.ReplyDraft,
                        new DraftActionHandler(this, 4)
                );
                return true;
            }
        } else if (item.getItemId() == R.id.menu_fragment_draft_detail__item_convert) {
            if (getActivity() != null) {
                DraftInfo draft = draftDetail;
                String staffId = draft.ownerId;
                String draftId = draft.draftInstanceId;
                // Shown under the tag "convert" so onViewCreated can find it again after
                // recreation and reconnect its dismiss callback to onDismiss.
                ConvertDraftDialog draftDialog = ConvertDraftDialog.newInstance(staffId, draft.activeActions, draftId);
                draftDialog.dismissCallback = this;
                draftDialog.show(getActivity().getSupportFragmentManager(), "convert");
                return true;
            }
        } else if (item.getItemId() == R.id.menu_fragment_draft_detail__item_set_tag) {
            if (getActivity() != null && correspondenceActivity != null) {
                (
                        (BaseActivity) getActivity()).checkAccess(
                        draftService.checkAttachAndDetachTagAccess(session),
                        CorrespondenceCommand.AttachAndDetachTag,
                        new DraftActionHandler(this, 0)
                );
            }
            // Set tag reports the item as handled even when getActivity() or the host is missing.
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            if (getActivity() != null) {
                // Home behaves as a back press.
                getActivity().onBackPressed();
                return true;
            }
            return false;
        } else {
            return false;
        }
        // A recognised item whose getActivity() check fails also ends up here and returns true.
        return true;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Forces the first refreshDetail that finds a configuration to redraw.
        viewNeedsRefresh = true;
        toolbarHelper.setupToolbar(R.id.toolbar, view);
        viewPager = view.findViewById(R.id.fragment_draft_detail__view_pager);
        progressBar = view.findViewById(R.id.fragment_draft_detail__progress_bar);
        TabLayout tabLayout = view.findViewById(R.id.fragment_draft_detail_tab_layout);
        titleView = tab1View.findViewById(R.id.fragment_draft_detail_tab_1__text_view_title);

        senderView = tab1View.findViewById(R.id.fragment_drat_detail_tab_1__text_view_sender);
        relapsedCommentIcon =
                tab1View.findViewById(R.id.fragment_draft_detail_tab_1__image_view_relapsed_comment);
        relapsedCommentLabel =
                tab1View.findViewById(
                        R.id.fragment_draft_detail_tab_1__text_view_label_relapsed_comment);
        relapsedCommentText =
                tab1View.findViewById(R.id.fragment_draft_detail_tab_1__text_view_relapsed_comment);
        lastForwardCommentIcon =
                tab1View.findViewById(
                        R.id.fragment_draft_detail_tab_1__image_view_last_forward_comment);
        lastForwardCommentLabel =
                tab1View.findViewById(
                        R.id.fragment_draft_detail_tab_1__text_view_label_last_forward_comment);
        lastForwardCommentText =
                tab1View.findViewById(
                        R.id.fragment_draft_detail_tab_1__text_view_last_forward_comment);
        priorityView = tab1View.findViewById(R.id.fragment_draft_detail_tab_1__text_view_priority);
        securityView = tab1View.findViewById(R.id.fragment_draft_detail_tab_1__text_view_security);
        dateView = tab1View.findViewById(R.id.fragment_draft_detail_tab_1__text_view_date);
        tagIcon = tab1View.findViewById(R.id.fragment_draft_detail_tab_1__image_view_tag);
        tagLabel = tab1View.findViewById(R.id.fragment_draft_detail_tab_1__text_view_label_tag);
        tagsView = tab1View.findViewById(R.id.fragment_draft_detail_tab_1__text_view_tag);
        descriptionView =
                tab1View.findViewById(R.id.fragment_draft_detail_tab_1__text_view_description);
        trackingContainer =
                tab1View.findViewById(
                        R.id.fragment_draft_detail_tab_1__linear_layout_tracking_container);
        trackingIcon = tab1View.findViewById(R.id.fragment_draft_detail_tab_1__image_view_tracking);
        trackingView =
                tab1View.findViewById(R.id.fragment_draft_detail_tab_1__text_view_tracking);
        referencesContainer =
                tab1View.findViewById(R.id.fragment_draft_detail_tab_1__linear_layout_references);
        referencesIcon =
                tab1View.findViewById(R.id.fragment_draft_detail_tab_1__image_view_references);
        referencesView =
                tab1View.findViewById(R.id.fragment_draft_detail_tab_1__text_view_references);
        bodyIcon = tab1View.findViewById(R.id.fragment_draft_detail_tab_1__image_view_body);
        bodyView = tab1View.findViewById(R.id.fragment_draft_detail_tab_1__text_view_body);

        bodyFilesView =
                tab1View.findViewById(
                        R.id.fragment_draft_detail_tab_1__recycler_view_body_files);
        // Orientation 0 is horizontal, so files are laid out in a single row.
        bodyFilesView.setLayoutManager(
                new LinearLayoutManager(getActivity(), 0, false));
        bodyFilesView.setHasFixedSize(true);

        attachmentIcon = tab1View.findViewById(R.id.fragment_draft_detail_tab_1__image_view_attachment);
        attachmentView = tab1View.findViewById(R.id.fragment_draft_detail_tab_1__text_view_attachment);

        attachmentFilesView =
                tab1View.findViewById(
                        R.id.fragment_draft_detail_tab_1__recycler_view_attachment_files);
        attachmentFilesView.setLayoutManager(
                new LinearLayoutManager(getActivity(), 0, false));
        attachmentFilesView.setHasFixedSize(true);

        receiverToView = tab2View.findViewById(R.id.fragment_draft_detail_tab_2__text_view_receiver_to);
        receiverCcView = tab2View.findViewById(R.id.fragment_draft_detail_tab_2__text_view_receiver_cc);
        finalToReceiversView = tab2View.findViewById(R.id.fragment_draft_detail_tab_2__text_view_final_to_receivers);
        finalCcReceiversView = tab2View.findViewById(R.id.fragment_draft_detail_tab_2__text_view_final_cc_receivers);
        signerView = tab2View.findViewById(R.id.fragment_draft_detail_tab_2__text_view_signer);
        secretariatView = tab2View.findViewById(R.id.fragment_draft_detail_tab_2__text_view_secretariat);
        registrarView = tab2View.findViewById(R.id.fragment_draft_detail_tab_2__text_view_registrar);

        // Both positions come from the same locale flag, so they are always 0 and 1 in some order.
        rtlTabPosition = getResources().getBoolean(R.bool.locale_is_rtl) ? 1 : 0;
        ltrTabPosition = !getResources().getBoolean(R.bool.locale_is_rtl) ? 1 : 0;
        // Without an activity the pager, arguments and session are left unset.
        if (getActivity() == null)
            return;

        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setAdapter(new SelectTokenPagerAdapter(2, this));
        // A CorrespondenceActivity host reopens its last page from savedState, falling back to
        // rtlTabPosition; any other host gets rtlTabPosition.
        viewPager.setCurrentItem(
                getActivity() instanceof CorrespondenceActivity
                        ? ((CorrespondenceActivity) getActivity()).savedState.getInt("last_selected_tab_position", rtlTabPosition)
                        : rtlTabPosition
        );

        if (getArguments() != null) {
            mode = getArguments().getInt("key_mode");
            if (savedInstanceState == null) {
                hasMigrated = getArguments().getBoolean("key_has_migrated");
            }
        }
        BaseApplication app = (BaseApplication) requireActivity().getApplication();
        session = app.subscriptionType;
        toolbarHelper.updateMenu();
        // Must come before refreshDetail, whose configuration fetch uses draftPermissions.
        draftPermissions = DocumentManagerConfig.forVersion(getActivity().getApplication());

        if (!deferLoad) {
            refreshDetail();
        }
        toolbarHelper.setToolbarTitle(R.string.fragment_draft_detail__title);
        // Assigned after refreshDetail, so an updateViews reached from that call sees whatever
        // value the field already held.
        if (getActivity() instanceof CorrespondenceHost) {
            correspondenceActivity = (CorrespondenceHost) getActivity();
        }
        if (getActivity() != null) {
            activityHelper.attach(getActivity());
            session = ((BaseApplication) requireActivity().getApplication()).subscriptionType;
            // After recreation, a delete dialog still on screen gets this fragment as its
            // positive-button listener, which leads to onClick; only when there is none is a
            // convert dialog reconnected to onDismiss.
            AlertDialogFragment deleteFragment = (AlertDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("delete_tag");
            if (deleteFragment != null) {
                deleteFragment.setPositiveButton(this);
            } else {
                ConvertDraftDialog draftDialog = (ConvertDraftDialog) getActivity().getSupportFragmentManager().findFragmentByTag("convert");
                if (draftDialog != null) {
                    draftDialog.dismissCallback = this;
                }
            }
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (getActivity() == null) return;

        DraftInfo draft = this.draftDetail;
        FragmentActivity activity = getActivity();
        DraftItem2 draftItem = new DraftItem2();
        draftItem.encDraftInstanceId = draft.draftInstanceId;
        ArrayList draftItems = new ArrayList();
        draftItems.add(draftItem);
        ArrayList draftRequests = DraftItem2.extractInstanceIds(draftItems);
        new DraftBatchRequest(activity, activity, draftRequests, this.draftCallback, 6).execute();
    }

    @Override
    public final void onDismiss() {
        if (getActivity() == null || correspondenceActivity == null) {
            return;
        }
        Toast.makeText(
                getActivity(),
                getActivity().getResources().getString(R.string.fragment_draft_convert__convert_done),
                Toast.LENGTH_SHORT)
                .show();
        CorrespondenceHost correspondenceHost = correspondenceActivity;
        CartableFragment fragment = ((CorrespondenceActivity) correspondenceHost).cartableFragment;

        FolderItem currentItem;
        FolderType folderType = (fragment == null || (currentItem = fragment.currentItem) == null)
                ? null
                : currentItem.folderType;
        if (folderType != FolderType.DRAFT_REGISTERED) {
            ((CorrespondenceActivity) correspondenceHost).restoreState();
        } else {
            ((CorrespondenceActivity) correspondenceHost).paneController.closeDetail(false);
        }
    }
}
