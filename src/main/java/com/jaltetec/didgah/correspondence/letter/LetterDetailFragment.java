/*
 * Shows one letter's details in two pager tabs and offers menu actions on it, each gated by the
 * correspondence configuration's access checks. newInstance packs the mode, id, folder and filter
 * into the arguments. onViewCreated binds the views, reads those arguments and calls
 * refreshDetail. refreshDetail fetches the configuration when it is missing, or else calls
 * updateView to copy letterDetails into the views. updateView also invalidates the options menu,
 * so onCreateOptionsMenu rebuilds it with items enabled by access and letter flags. Menu picks run
 * through the activity's checkAccess, and reply, tag and termination results update the cartable
 * list held by the hosting activity.
 */
package com.jaltetec.didgah.correspondence.letter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import session.SubscriptionType;

import app.cartable.letter.LetterCartableController;

import app.emoji.EmojiDrawable;

import com.jaltetec.didgah.chipsview.SelectTokenPagerAdapter;
import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.common.ui.ExpandableTextView;
import com.jaltetec.didgah.correspondence.CorrespondenceActivity;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.jaltetec.didgah.correspondence.cartable.DetailFragment;
import com.jaltetec.didgah.cyrotra.view.FileRecyclerView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;

import correspondence.recipient.CorrespondenceCommand;
import correspondence.recipient.CorrespondenceConfiguration;

import date.DateConversionException;
import date.DateFormatter;

import app.filepicker.AlertDialogFragment;

import androidx.core.widget.NestedScrollView;
import app.callbacks.ClickDispatcher;
import app.callbacks.DispatchRunnable;

import app.errordialog.CorrespondenceErrorDialog;

import app.documentmanager.config.DocumentManagerConfig;

import cartable.CorrespondenceHost;
import cartable.FolderType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.letter.SupplementaryInfoLauncher;
import app.letter.FilterState;
import app.letter.FragmentCallback;
import app.letter.LetterActionClickListener;
import app.letter.LetterActionTask;
import app.letter.LetterDetailCallback;
import app.letter.LetterDialogClickListener;
import app.letter.LetterFileInterface;
import app.letter.LetterInfo;

import app.log.AppLogger;

import app.network.PermissionRequest;

import app.error.ServiceException;

import com.google.android.material.tabs.TabLayout.TabLayoutOnPageChangeListener;

import app.tag.MessageEntry;

import app.terminate.TerminateWithCommentDialog;
import app.terminate.TerminateWithCommentCallback;

import app.correspondence.trace.TraceTreeNode;

import app.ui2.ToolbarHelper;

import util.MessageUtils;

/**
 * Implements TerminateWithCommentCallback so the terminate-with-comment dialog can report success
 * through onTerminateDone and failure through onTerminateWithCommentFailed. onViewCreated sets
 * this fragment as that dialog's callback again when the dialog is still showing.
 */
public class LetterDetailFragment extends DetailFragment implements TerminateWithCommentCallback {

    /**
     * Argument keys written by newInstance and read back in onViewCreated and onTerminateDone.
     * KEY_SELECTED_TAGS is also the extra name read from the tag screen's result intent.
     */
    private static final String KEY_MODE = "key_mode";
    private static final String KEY_LETTER_ID = "key_letter_id";
    private static final String KEY_FOLDER_FLAG = "key_folder_flag";
    private static final String KEY_SEARCH_FLAG = "key_search_flag";
    private static final String KEY_HAS_MIGRATED = "key_has_migrated";
    private static final String KEY_LETTER_TITLE = "key_letter_title";
    private static final String KEY_SELECTED_TAGS = "key_selected_tags";

    /**
     * Fragment-manager tags of the confirmation dialogs. onViewCreated looks them up by these tags
     * to reattach their positive-button listeners.
     */
    public static final String TERMINATE_SIMPLE_TAG = "terminate_simple_tag";
    public static final String TERMINATE_THREAD_TAG = "terminate_thread_tag";
    public static final String TERMINATE_WITH_COMMENT_TAG = "terminateWithCommentTag";
    public static final String DELETE_TAG = "delete_tag";

    /**
     * Request codes matched in onActivityResult to tell a reply result from a tag-selection
     * result.
     */
    public static final int REPLY_TO_THREAD_REQUEST_CODE = 10;
    public static final int SET_TAG_REQUEST_CODE = 13;

    public final CorrespondenceErrorDialog errorHandler = new CorrespondenceErrorDialog();
    public ToolbarHelper toolbarHelper;
    public TextView titleText;
    public TextView senderText;
    public ExpandableTextView summaryText;
    public ExpandableTextView explanationText;
    public ImageButton copyExplanationButton;
    public View tab2View;
    public TextView tab2SenderText;
    public TextView receiversText;
    public TextView registrarText;
    public TextView registrarDateText;
    public TextView signerText;
    public TextView incomingNumberText;
    public TextView incomingDateText;
    public TextView securityText2;
    public TextView priorityText2;
    public TextView letterNoText;
    public TextView letterTypeText;
    public TextView trackingNoText;
    public FileRecyclerView lastForwardedFiles;
    public FileRecyclerView bodyFiles;
    /**
     * Body-file and attachment access results, refreshed by updateView each time the file lists
     * are bound.
     */
    public Configuration.AccessResult showBodyFileAccess;
    public Configuration.AccessResult saveOrShareBodyFileAccess;
    public Configuration.AccessResult showAttachmentAccess;
    public Configuration.AccessResult saveOrShareAttachmentAccess;
    /**
     * True from onViewCreated until updateView finishes filling every view. While it is true,
     * refreshDetail calls updateView without checking isContentReady.
     */
    public boolean needsRefresh;
    public boolean hasMigrated;
    public ArrayList references;
    public List trackingHistory;
    public ArrayList precedents;
    public TextView securityText;
    public TextView dateText;
    public ViewPager viewPager;
    public View tab1View;
    public LinearLayout trackingContainer;
    public LinearLayout referencesContainer;
    public LinearLayout historyContainer;
    public LinearLayout precedentContainer;
    public ImageView historyIcon;
    public TextView priorityText;
    public TextView lastForwardedLabel;
    public ImageView lastForwardedIcon;
    public ImageView bodyIcon;
    public ImageView trackingIcon;
    public ImageView referencesIcon;
    public ImageView precedentIcon;
    public ImageView attachmentIcon;
    public List selectedTags;
    public TextView tagLabel;
    public TextView tagText;
    public ImageView tagIcon;
    /**
     * Letter list mode read from the arguments. Values 0 and 2 count as inbox mode; only 0 allows
     * the history entry.
     */
    public int mode;
    public FolderType folderFlag;
    public CircularProgressIndicator progressBar;
    public View contentView;
    public NestedScrollView scrollView;
    public PermissionRequest permissionRequest;
    public LetterInfo letterDetails;
    /**
     * Stays null until the configuration is fetched. refreshDetail starts that fetch whenever it
     * finds this field null.
     */
    public CorrespondenceConfiguration letterService;
    /**
     * Not part of the arguments bundle, so only this instance carries it. When true, onViewCreated
     * does not call refreshDetail.
     */
    public boolean skipInitialLoad;
    public TextView trackingText2;
    public TextView referencesText2;
    public TextView precedentText2;
    public TextView historyText2;
    public TextView attachmentText2;
    public TextView bodyText2;
    public FileRecyclerView attachmentFiles;
    public DocumentManagerConfig permissions;
    public CorrespondenceHost host;
    /**
     * Pager index of the first tab for the current layout direction, and the index of the other
     * tab. Both are set in onViewCreated.
     */
    public int defaultTabPosition;
    public int oppositeTabPosition;
    public SubscriptionType session;
    public String letterId;

    /**
     * Positive-button listeners for the three confirmation dialogs. Codes 0, 1 and 2 go with the
     * simple-terminate, thread-terminate and delete dialogs that onViewCreated reattaches them to.
     */
    public final LetterDialogClickListener terminateSimpleClick = new LetterDialogClickListener(this, 0);
    public final LetterDialogClickListener terminateThreadClick = new LetterDialogClickListener(this, 1);
    public final LetterDialogClickListener deleteTagClick = new LetterDialogClickListener(this, 2);

    public final LetterDetailCallback commentListener = new LetterDetailCallback(this);
    public final LetterFileInterface fileInterface = new LetterFileInterface(this);
    public TraceTreeNode trackingHelper;
    public final FragmentCallback dialogListener = new FragmentCallback(this, 0);

    public LetterDetailFragment() {
    }

    /**
     * The title goes into the arguments only when it is non-null, and the folder type only when it
     * is non-null. A missing folder type is later read back as a null folderFlag. The filter state
     * is stored as given, even when it is null.
     */
    public static LetterDetailFragment newInstance(int mode, String letterId, String title, boolean skipInitialLoad, FolderType folderType, FilterState filterState, boolean hasMigrated) {

        LetterDetailFragment fragment = new LetterDetailFragment();

        Bundle args = new Bundle();
        args.putInt(KEY_MODE, mode);
        args.putBoolean(KEY_HAS_MIGRATED, hasMigrated);
        args.putString(KEY_LETTER_ID, letterId);
        args.putSerializable(KEY_SEARCH_FLAG, filterState);

        if (title != null)
            args.putString(KEY_LETTER_TITLE, title);

        if (folderType != null)
            args.putSerializable(KEY_FOLDER_FLAG, folderType);

        fragment.setArguments(args);

        // Set on the instance rather than in the arguments, so it must be assigned before the
        // fragment's view is created for onViewCreated to see it.
        fragment.skipInitialLoad = skipInitialLoad;

        return fragment;
    }

    /**
     * A null permissionRequest means no request is waiting, so the permission result is ignored.
     */
    @Override
    public final void onPermissionsRequested(int requestCode, String[] permissions) {
        if (permissionRequest == null)
            return;
        permissionRequest.proceed();
    }

    /**
     * Takes one of three paths. With no configuration yet, it starts an asynchronous fetch and
     * hands the result to a callback object; nothing else happens here. With needsRefresh set, it
     * calls updateView, which checks the activity and letterDetails itself. Otherwise the view is
     * rebuilt only when the fragment is attached and isContentReady reports true.
     */
    @Override
    public final void refreshDetail() {
        if (letterService == null) {
            // The fetch needs the activity and its application, so a detached fragment skips it.
            if (getActivity() == null)
                return;
            CorrespondenceConfiguration.fetchConfiguration(0, getActivity(), getActivity().getApplication(), permissions, new app.callbacks.FragmentCallback(3, this));

        } else if (needsRefresh)
            updateView();
        else {
            if (getActivity() == null || !isContentReady())
                return;
            updateView();
        }
    }

    /**
     * Example: mode 2 gives true and mode 1 gives false. The history entry in updateView uses the
     * stricter check mode == 0.
     */
    public final boolean isInboxMode() {
        return mode == 0 || mode == 2;
    }

    /**
     * Checks the first access and command through the hosting BaseActivity. The
     * SupplementaryInfoLauncher passed as the work carries the action code, the second access and
     * command pair, and the data. Nothing happens when the fragment is detached.
     */
    public final void requestAction(int action, Serializable data, Configuration.AccessResult access, CorrespondenceCommand command,
            Configuration.AccessResult nextAccess, CorrespondenceCommand nextCommand) {
        if (getActivity() == null)
            return;
        ((BaseActivity) getActivity()).checkAccess(access, command, new SupplementaryInfoLauncher(this, action, nextAccess, nextCommand, data, 0));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        // Keeps this instance, and with it letterDetails, letterService, skipInitialLoad and the
        // other fields, across configuration changes. When the view is created again, those values
        // are still in place.
        setRetainInstance(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the menu first, so the early return below leaves an empty menu until both the
        // configuration and the details exist. updateView calls invalidateOptionsMenu to rebuild
        // it once they do.
        menu.clear();

        if (letterService == null || letterDetails == null)
            return;

        inflater.inflate(R.menu.fragment_letter_detail, menu);
        // host is the activity itself, so casting it to CorrespondenceActivity reaches the
        // cartable. In the brief personal letter archive root, marking and deleting are disabled
        // below.
        boolean isArchive = host != null &&
                ((CorrespondenceActivity) host).cartableFragment != null &&
                ((CorrespondenceActivity) host).cartableFragment.rootType == FolderType.BRIEF_PERSONAL_LETTER_ARCHIVE;

        // Each flag needs inbox mode, an access result other than HAS_NOT_ACCESS and, where it
        // applies, the letter's own flag. Example: mode 2 with terminate access but isTerminatable
        // false gives all three terminate flags false, so the parent terminate item at 301 is
        // disabled too.
        boolean serviceMark = isInboxMode() && letterService.checkSetLetterReadOrUnreadAccess(session) != Configuration.AccessResult.HAS_NOT_ACCESS;
        boolean serviceTerminateThread = isInboxMode() && letterService.checkTerminateLetterByChainAccess(session) != Configuration.AccessResult.HAS_NOT_ACCESS && letterDetails.isTerminatable;
        boolean serviceTerminateSimple = isInboxMode() && letterService.checkTerminateLetterAccess(session) != Configuration.AccessResult.HAS_NOT_ACCESS && letterDetails.isTerminatable;
        boolean serviceTerminateWithNote = isInboxMode() && letterService.checkTerminateLetterByNoteAccess(session) != Configuration.AccessResult.HAS_NOT_ACCESS && letterDetails.isTerminatable;
        boolean serviceForward = isInboxMode() && letterService.checkForwardLetterAccess(session) != Configuration.AccessResult.HAS_NOT_ACCESS && letterDetails.isForwardable;
        boolean serviceDelete = isInboxMode() && letterService.checkDeleteLetterAccess(session) != Configuration.AccessResult.HAS_NOT_ACCESS && letterDetails.isDeletable;
        boolean serviceAttachTag = isInboxMode() && letterService.checkAttachAndDetachTagAccess(session) != Configuration.AccessResult.HAS_NOT_ACCESS;
        boolean canReply = isInboxMode() && letterService.checkSendDraftAccess(session) != Configuration.AccessResult.HAS_NOT_ACCESS && letterDetails.isReplyable;

        serviceMark &= !isArchive;
        serviceDelete &= !isArchive;

        menu.findItem(R.id.menu_fragment_letter_detail_mark_as_unread).setEnabled(serviceMark);
        menu.findItem(R.id.menu_fragment_letter_detail_terminate_simple).setEnabled(serviceTerminateSimple);
        menu.findItem(R.id.menu_fragment_letter_detail_terminate_thread).setEnabled(serviceTerminateThread);
        menu.findItem(R.id.menu_fragment_letter_detail_terminate_with_note).setEnabled(serviceTerminateWithNote);
        // The parent terminate item stays enabled while any one of the three terminate variants is
        // allowed.
        menu.findItem(R.id.menu_fragment_letter_detail_item_terminate).setEnabled(serviceTerminateSimple || serviceTerminateWithNote || serviceTerminateThread);
        menu.findItem(R.id.menu_fragment_letter_detail__item_forward).setEnabled(serviceForward);
        menu.findItem(R.id.menu_fragment_letter_detail_delete).setEnabled(serviceDelete);

        // The thread item keeps the access and letter checks above and is also disabled in the
        // archive folder.
        menu.findItem(R.id.menu_fragment_letter_detail_terminate_thread).setEnabled(serviceTerminateThread && !isArchive);

        // The set-tag item is hidden completely, not just disabled, unless the letter has migrated
        // and the document manager allows sharing.
        if (hasMigrated && permissions.isDocumentSharing())
            menu.findItem(R.id.menu_fragment_letter_detail__item_set_tag).setEnabled(serviceAttachTag);
        else
            menu.findItem(R.id.menu_fragment_letter_detail__item_set_tag).setVisible(false);

        // The reply item is likewise hidden unless the document manager allows signing.
        if (permissions.isDocumentSigning())
            menu.findItem(R.id.menu_fragment_letter_detail__item_create_reply).setEnabled(canReply);
        else
            menu.findItem(R.id.menu_fragment_letter_detail__item_create_reply).setVisible(false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The two tab layouts are inflated without being attached and kept in tab1View and
        // tab2View. onViewCreated finds their child views there.
        View view = inflater.inflate(R.layout.fragment_letter_detail, container, false);
        tab1View = inflater.inflate(R.layout.fragment_letter_detail_tab_1, container, false);
        tab2View = inflater.inflate(R.layout.fragment_letter_detail_tab_2, container, false);
        // Created here because onViewCreated uses it right away to set up the toolbar.
        toolbarHelper = ToolbarHelper.create(this);

        return view;
    }

    /**
     * Every action goes through checkAccess with the matching command, and the numeric code
     * picks the action to run. A detached fragment still returns true so the item counts as
     * handled.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Each branch asks letterService for the access again instead of using the enabled flags
        // computed for the menu.
        if (item.getItemId() == R.id.menu_fragment_letter_detail__item_forward) {
            if (getActivity() == null)
                return true;
            ((BaseActivity) getActivity()).checkAccess(letterService.checkForwardLetterAccess(session), CorrespondenceCommand.ForwardLetter, new LetterActionTask(this, 6));
            return true;

        } else if (item.getItemId() == R.id.menu_fragment_letter_detail_terminate_simple) {
            if (getActivity() == null)
                return true;
            ((BaseActivity) getActivity()).checkAccess(letterService.checkTerminateLetterAccess(session), CorrespondenceCommand.TerminateLetter, new LetterActionTask(this, 1));
            return true;

        } else if (item.getItemId() == R.id.menu_fragment_letter_detail_terminate_thread) {
            if (getActivity() == null)
                return true;
            ((BaseActivity) getActivity()).checkAccess(letterService.checkTerminateLetterByChainAccess(session), CorrespondenceCommand.TerminateLetterByChain, new LetterActionTask(this, 0));
            return true;

        } else if (item.getItemId() == R.id.menu_fragment_letter_detail_terminate_with_note) {
            if (getActivity() == null)
                return true;
            ((BaseActivity) getActivity()).checkAccess(letterService.checkTerminateLetterByNoteAccess(session), CorrespondenceCommand.TerminateLetterByNote, new LetterActionTask(this, 4));
            return true;

        } else if (item.getItemId() == R.id.menu_fragment_letter_detail_mark_as_unread) {
            if (getActivity() == null)
                return true;
            ((BaseActivity) getActivity()).checkAccess(letterService.checkSetLetterReadOrUnreadAccess(session), CorrespondenceCommand.SetLetterReadOrUnread,  new LetterActionTask(this, 3));
            return true;

        } else if (item.getItemId() == R.id.menu_fragment_letter_detail_delete) {
            if (getActivity() == null)
                return true;
            ((BaseActivity) getActivity()).checkAccess(letterService.checkDeleteLetterAccess(session), CorrespondenceCommand.DeleteLetter, new LetterActionTask(this, 5));
            return true;

        } else if (item.getItemId() == R.id.menu_fragment_letter_detail__item_set_tag) {
            // Setting tags also needs a host, because the result handler in onActivityResult
            // updates the cartable through it.
            if (getActivity() == null || host == null)
                return true;
            ((BaseActivity) getActivity()).checkAccess(letterService.checkAttachAndDetachTagAccess(session), CorrespondenceCommand.AttachAndDetachTag, new LetterActionTask(this, 2));
            return true;

        } else if (item.getItemId() == R.id.menu_fragment_letter_detail__item_create_reply) {
            if (getActivity() == null)
                return true;

            // The keyboard is hidden before the access check starts the reply flow.
            MessageUtils.hideKeyboard(getActivity());
            ((BaseActivity) getActivity()).checkAccess(letterService.checkSendDraftAccess(session), CorrespondenceCommand.SendDraft, new LetterActionTask(this, 7));
            return true;

        } else if (item.getItemId() == android.R.id.home) {
            // The home button behaves the same as a back press on the activity.
            requireActivity().onBackPressed();
            return true;
        }

        // Unknown items return false so other handlers can process them.
        return false;
    }

    @Override
    public final void onTerminateWithCommentFailed(ServiceException exception) {
        // The activity may be null here; it is passed to the error dialog as it is, together with
        // a tag string naming the source of the error.
        FragmentActivity activity = getActivity();
        errorHandler.showError(activity, exception, "LetterDetailFragment.onLetterTerminateWithCommentFailed()");
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Setting this before refreshDetail makes the first refresh call updateView directly,
        // skipping the isContentReady check. updateView clears it again once every view is
        // filled.
        needsRefresh = true;
        TabLayout tabLayout;
        toolbarHelper.setupToolbar(R.id.toolbar, view);
        viewPager = view.findViewById(R.id.fragment_letter_detail__view_pager);
        progressBar = view.findViewById(R.id.fragment_letter_detail__progress_bar);
        contentView = view.findViewById(R.id.fragment_letter_detail__content);
        // The scroll view belongs to the first tab's layout, not the fragment's root view.
        scrollView = tab1View.findViewById(R.id.fragment_letter_detail_tab_1__scroll_view);
        tabLayout = view.findViewById(R.id.fragment_letter_detail_tab_layout);
        View tab0View = tab1View;
        // Views of the first tab are looked up only while attached, because their
        // LinearLayoutManagers need the activity as context. The second tab's lookups below have
        // no such guard.
        if (getActivity() != null) {
            titleText = tab0View.findViewById(R.id.fragment_letter_detail_tab_1__text_view_title);
            senderText = tab0View.findViewById(R.id.fragment_letter_detail_tab_1__text_view_sender);
            explanationText = tab0View.findViewById(R.id.fragment_letter_detail_tab_1__text_view_explanation);
            copyExplanationButton = tab0View.findViewById(R.id.fragment_letter_detail_tab_1__image_button_copy_explanation);
            lastForwardedIcon = tab0View.findViewById(R.id.fragment_letter_detail_tab_1__image_view_last_forwarded_attachments);
            lastForwardedLabel = tab0View.findViewById(R.id.fragment_letter_detail_tab_1__text_view_last_forwarded_attachments);
            lastForwardedFiles = tab0View.findViewById(R.id.fragment_letter_detail_tab_1__recycler_view_last_forwarded_attachments);
            // Each file list scrolls horizontally. setHasFixedSize(true) tells the RecyclerView
            // that content changes do not alter its own size.
            lastForwardedFiles.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            lastForwardedFiles.setHasFixedSize(true);

            priorityText = tab0View.findViewById(R.id.fragment_letter_detail_tab_1__text_view_priority);
            securityText = tab0View.findViewById(R.id.fragment_letter_detail_tab_1__text_view_security);
            dateText = tab0View.findViewById(R.id.fragment_letter_detail_tab_1__text_view_date);
            tagIcon = tab0View.findViewById(R.id.fragment_letter_detail_tab_1__image_view_tag);
            tagLabel = tab0View.findViewById(R.id.fragment_letter_detail_tab_1__text_view_label_tag);
            tagText = tab0View.findViewById(R.id.fragment_letter_detail_tab_1__text_view_tag);
            summaryText = tab0View.findViewById(R.id.fragment_letter_detail_tab_1__text_view_summary);
            historyContainer = tab0View.findViewById(R.id.fragment_letter_detail_tab_1__linear_layout_history_container);
            historyIcon = tab0View.findViewById(R.id.fragment_letter_detail_tab_1__image_view_history);
            historyText2 = tab0View.findViewById(R.id.fragment_letter_detail_tab_1__text_view_history);
            trackingContainer = tab0View.findViewById(R.id.fragment_letter_detail_tab_1__linear_layout_tracking_container);
            trackingIcon = tab0View.findViewById(R.id.fragment_letter_detail_tab_1__image_view_tracking);
            trackingText2 = tab0View.findViewById(R.id.fragment_letter_detail_tab_1__text_view_tracking);
            referencesContainer = tab0View.findViewById(R.id.fragment_letter_detail_tab_1__linear_layout_references);
            referencesIcon = tab0View.findViewById(R.id.fragment_letter_detail_tab_1__image_view_references);
            referencesText2 = tab0View.findViewById(R.id.fragment_letter_detail_tab_1__text_view_references);
            precedentContainer = tab0View.findViewById(R.id.fragment_letter_detail_tab_1__linear_layout_precedent_container);
            precedentIcon = tab0View.findViewById(R.id.fragment_letter_detail_tab_1__image_view_precedent);
            precedentText2 = tab0View.findViewById(R.id.fragment_letter_detail_tab_1__text_view_precedent);
            bodyIcon = tab0View.findViewById(R.id.fragment_letter_detail_tab_1__image_view_body);
            bodyText2 = tab0View.findViewById(R.id.fragment_letter_detail_tab_1__text_view_body);
            bodyFiles = tab0View.findViewById(R.id.fragment_letter_detail_tab_1__recycler_view_body_files);
            bodyFiles.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            bodyFiles.setHasFixedSize(true);

            attachmentIcon = tab0View.findViewById(R.id.fragment_letter_detail_tab_1__image_view_attachment);
            attachmentText2 = tab0View.findViewById(R.id.fragment_letter_detail_tab_1__text_view_attachment);
            attachmentFiles = tab0View.findViewById(R.id.fragment_letter_detail_tab_1__recycler_view_attachment_files);
            attachmentFiles.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            attachmentFiles.setHasFixedSize(true);
        }

        tab2SenderText = tab2View.findViewById(R.id.fragment_letter_detail_tab_2__text_view_sender);
        receiversText = tab2View.findViewById(R.id.fragment_letter_detail_tab_2__text_view_receivers);
        registrarText = tab2View.findViewById(R.id.fragment_letter_detail_tab_2__text_view_registrar);
        registrarDateText = tab2View.findViewById(R.id.fragment_letter_detail_tab_2__text_view_registrar_date);
        signerText = tab2View.findViewById(R.id.fragment_letter_detail_tab_2__text_view_signer);
        incomingNumberText = tab2View.findViewById(R.id.fragment_letter_detail_tab_2__text_view__incoming_number);
        incomingDateText = tab2View.findViewById(R.id.fragment_letter_detail_tab_2__text_view_incoming_date);
        securityText2 = tab2View.findViewById(R.id.fragment_letter_detail_tab_2__text_view_security);
        priorityText2 = tab2View.findViewById(R.id.fragment_letter_detail_tab_2__text_view_priority);
        letterNoText = tab2View.findViewById(R.id.fragment_letter_detail_tab_2__text_view_letter_no);
        letterTypeText = tab2View.findViewById(R.id.fragment_letter_detail_tab_2__text_view_letter_type);
        trackingNoText = tab2View.findViewById(R.id.fragment_letter_detail_tab_2__text_view_tracking_no);

        // Example: with a right-to-left locale, the default tab is 1 and the opposite is 1 ^ 1 =
        // 0. With a left-to-right locale, they are 0 and 1.
        defaultTabPosition = getResources().getBoolean(R.bool.locale_is_rtl) ? 1 : 0;
        oppositeTabPosition = (getResources().getBoolean(R.bool.locale_is_rtl) ? 1 : 0) ^ 1;

        tabLayout.setupWithViewPager(viewPager);
        // Keeps the tab indicator in step with pager swipes, in addition to setupWithViewPager.
        viewPager.addOnPageChangeListener(new TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setAdapter(new SelectTokenPagerAdapter(1, this));
        // Reopens the tab last recorded in the activity's saved state when the host is a
        // CorrespondenceActivity. Otherwise it uses the default tab.
        viewPager.setCurrentItem(getActivity() instanceof CorrespondenceActivity ?
                ((CorrespondenceActivity) getActivity()).savedState.getInt("last_selected_tab_position", defaultTabPosition) :
                defaultTabPosition);
        if (getArguments() != null) {
            mode = getArguments().getInt(KEY_MODE);

            // hasMigrated is read from the arguments only on a first creation. A re-created view
            // keeps the value already on the retained instance.
            if (savedInstanceState == null)
                hasMigrated = getArguments().getBoolean(KEY_HAS_MIGRATED);

            // Null when newInstance was given no folder type.
            folderFlag = (FolderType) getArguments().getSerializable(KEY_FOLDER_FLAG);
        }

        toolbarHelper.updateMenu();

        // Must be set before refreshDetail, because onCreateOptionsMenu and the configuration
        // fetch both use these document manager settings.
        permissions = DocumentManagerConfig.forVersion(requireActivity().getApplication());

        // host stays null unless the activity implements CorrespondenceHost. The cartable updates
        // in T, updateView and onTerminateDone are skipped while it is null.
        if (getActivity() instanceof CorrespondenceHost)
            host = ((CorrespondenceHost) getActivity());

        if (!skipInitialLoad)
            refreshDetail();

        toolbarHelper.setToolbarTitle(R.string.fragment_letter_detail__title);

        // Lets the error handler reconnect any error dialog already showing to the current
        // activity.
        errorHandler.updateErrorDialogListeners(getActivity());

        session = ((BaseApplication) requireActivity().getApplication()).subscriptionType;
        // Reattach this fragment to a dialog that is still showing.
        {
            // Checks the delete, simple-terminate and thread-terminate dialogs in that order. The
            // first one found gets its listener back, and the method returns.
            AlertDialogFragment deleteDialog = (AlertDialogFragment) requireActivity().getSupportFragmentManager().findFragmentByTag(DELETE_TAG);
            if (deleteDialog != null) {
                deleteDialog.setPositiveButton(deleteTagClick);
                return;
            }
            AlertDialogFragment terminateSimpleDialog = (AlertDialogFragment) requireActivity().getSupportFragmentManager().findFragmentByTag(TERMINATE_SIMPLE_TAG);
            if (terminateSimpleDialog != null) {
                terminateSimpleDialog.setPositiveButton(terminateSimpleClick);
                return;
            }
            AlertDialogFragment terminateThreadDialog = (AlertDialogFragment) requireActivity().getSupportFragmentManager().findFragmentByTag(TERMINATE_THREAD_TAG);
            if (terminateThreadDialog != null) {
                terminateThreadDialog.setPositiveButton(terminateThreadClick);
                return;
            }

            TerminateWithCommentDialog commentDialog = (TerminateWithCommentDialog) requireActivity().getSupportFragmentManager().findFragmentByTag(TERMINATE_WITH_COMMENT_TAG);
            if (commentDialog != null) {
                // The comment dialog reports back through this fragment's
                // TerminateWithCommentCallback methods.
                commentDialog.callback = this;
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK && requestCode == REPLY_TO_THREAD_REQUEST_CODE) {

            if (host != null) {
                // After a reply from the archive root, the folder is reloaded and the detail pane
                // is closed.
                if (((CorrespondenceActivity) host).cartableFragment != null && ((CorrespondenceActivity) host).cartableFragment.rootType == FolderType.BRIEF_PERSONAL_LETTER_ARCHIVE) {
                    ((CorrespondenceActivity) host).cartableFragment.reloadFolder();
                    ((CorrespondenceActivity) host).paneController.closeDetail(false);
                } else {
                    // For incoming letters, the reply screen can ask for the letter to leave the
                    // cartable with the boolean extra remove_from_cartable. Without data or that
                    // extra, the detail pane just closes.
                    if (folderFlag == FolderType.LETTER_INCOMING && data != null && data.getBooleanExtra("remove_from_cartable", false))
                        ((CorrespondenceActivity) host).removeCurrentLetter();
                    else
                        ((CorrespondenceActivity) host).paneController.closeDetail(false);
                }
            }


        } else if (resultCode == Activity.RESULT_OK && requestCode == SET_TAG_REQUEST_CODE) {

            // A result without an intent clears the tags, so updateTags hides the tag row.
            selectedTags = data != null ?
                    ((List) data.getSerializableExtra(KEY_SELECTED_TAGS)) :
                    null;

            updateTags();

            if (host != null) {
                CartableFragment cartable = ((CorrespondenceActivity) host).cartableFragment;
                // A negative selectedPosition means no list row to update, so the row's tags are
                // changed only when the position is zero or more.
                if (cartable != null && cartable.selectedPosition >= 0)
                    cartable.presenter.updateItems(cartable.selectedPosition, selectedTags);
            }
        }
    }

    /**
     * Null or empty selectedTags hides the icon, label and text. Otherwise each tag becomes an
     * emoji drawable shown through an ImageSpan over the whole title, followed by a space.
     * Example: tags "A" and "BC" give "A BC " with one span on "A" and one on "BC".
     */
    public final void updateTags() {
        if (getActivity() == null)
            return;

        if (MessageUtils.isEmpty(selectedTags)) {
            tagIcon.setVisibility(View.GONE);
            tagLabel.setVisibility(View.GONE);
            tagText.setVisibility(View.GONE);

            return;
        }

        tagIcon.setVisibility(View.VISIBLE);
        tagLabel.setVisibility(View.VISIBLE);
        tagText.setVisibility(View.VISIBLE);

        SpannableStringBuilder tags = new SpannableStringBuilder();
        for (MessageEntry tag : ((List<MessageEntry>) selectedTags)) {
            SpannableString spannableString = new SpannableString(tag.title);
            EmojiDrawable drawable = EmojiDrawable.create(getActivity());
            drawable.setText(tag.title);
            // The drawable needs bounds before ImageSpan can draw it. Its width is the intrinsic
            // width, and its height is the drawable's height field cast to int.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), (int) drawable.height);
            spannableString.setSpan(new ImageSpan(drawable), 0, tag.title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tags.append(spannableString).append(" ");

        }

        tagText.setText(tags);
    }

    public final void updateView() {
        // An early return here leaves needsRefresh unchanged, so the next refreshDetail still
        // calls updateView directly.
        if (letterDetails == null || getActivity() == null)
            return;

        // Rebuilds the options menu, which stays empty until letterDetails is set.
        getActivity().invalidateOptionsMenu();
        titleText.setText(letterDetails.subject);
        senderText.setText(letterDetails.senderTitle);
        explanationText.setTextIsSelectable(true);
        explanationText.setText(letterDetails.lastForwardedComments);
        // Restores the expandable text's state from the activity's saved state when the host is a
        // CorrespondenceActivity, and passes null otherwise.
        explanationText.restoreState(getActivity() instanceof CorrespondenceActivity ?
                ((CorrespondenceActivity) getActivity()).savedState : null);

        // The copy button shows only when there are forwarding comments to copy.
        if (TextUtils.isEmpty(letterDetails.lastForwardedComments))
            copyExplanationButton.setVisibility(View.GONE);
        else {
            copyExplanationButton.setVisibility(View.VISIBLE);
            copyExplanationButton.setOnClickListener(new ClickDispatcher(6, this));
        }

        // The icon, label and list of last forwarded attachments are shown or hidden together, and
        // the adapter is set only when the list has items.
        if (MessageUtils.isEmpty(letterDetails.lastForwardedAttachments)) {
            lastForwardedIcon.setVisibility(View.GONE);
            lastForwardedLabel.setVisibility(View.GONE);
            lastForwardedFiles.setVisibility(View.GONE);
        } else {
            lastForwardedFiles.setFileAdapter(fileInterface, letterDetails.lastForwardedAttachments);
            lastForwardedIcon.setVisibility(View.VISIBLE);
            lastForwardedLabel.setVisibility(View.VISIBLE);
            lastForwardedFiles.setVisibility(View.VISIBLE);
        }

        priorityText.setText(letterDetails.priority != null ? letterDetails.priority.title : null);
        securityText.setText(letterDetails.security);

        // A non-positive date leaves the previous text in place. A conversion failure is logged
        // and also leaves the text unchanged.
        if (letterDetails.letterDate > 0L) {
            try {
                dateText.setText(DateFormatter.getInstance(calendarType).formatDateTime(getActivity(), letterDetails.letterDate));
            } catch (DateConversionException e) {
                AppLogger.getInstance().log("LetterDetailFragment.updateView()", Log.getStackTraceString(e));
            }
        }

        updateTags();

        Configuration.AccessResult enabled = letterService.checkShowLetterHistoryAccess(session);
        // History needs mode exactly 0 and an access result other than HAS_NOT_ACCESS. It also
        // needs either a non-empty trackingHistory or a HAS_NOT_SUBSCRIPTION result. Example: mode
        // 0, HAS_NOT_SUBSCRIPTION and a null trackingHistory still enable the entry.
        boolean canTrack = mode == 0 && enabled != Configuration.AccessResult.HAS_NOT_ACCESS
                && ((trackingHistory != null && !trackingHistory.isEmpty()) || enabled == Configuration.AccessResult.HAS_NOT_SUBSCRIPTION);

        if (!canTrack) {
            historyContainer.setEnabled(false);
            historyIcon.setAlpha(MessageUtils.DISABLED_ALPHA);
            historyText2.setEnabled(false);
        } else {
            historyContainer.setEnabled(true);
        }

        // The click listener is set in every case and receives the raw access result along with
        // the code for this entry.
        historyContainer.setOnClickListener(new LetterActionClickListener(this, enabled, 3));

        enabled = letterService.checkShowLetterReferenceListAccess(session);
        // References need a non-null, non-empty list, an access result other than HAS_NOT_ACCESS,
        // and inbox mode (0 or 2).
        boolean canRef = references != null && enabled != Configuration.AccessResult.HAS_NOT_ACCESS && !references.isEmpty() && isInboxMode();
        if (!canRef) {
            referencesContainer.setEnabled(false);
            referencesIcon.setAlpha(MessageUtils.DISABLED_ALPHA);
            referencesText2.setEnabled(false);
        } else {
            referencesContainer.setEnabled(true);
        }

        referencesContainer.setOnClickListener(new LetterActionClickListener(this, enabled, 0));

        enabled = letterService.checkShowLetterPrecedentListAccess(session);
        // Precedents follow the same rule as references, using their own list and access check.
        boolean canPrec = precedents != null && enabled != Configuration.AccessResult.HAS_NOT_ACCESS && !precedents.isEmpty() && isInboxMode();
        if (!canPrec) {
            precedentContainer.setEnabled(false);
            precedentIcon.setAlpha(MessageUtils.DISABLED_ALPHA);
            precedentText2.setEnabled(false);
        } else {
            precedentContainer.setEnabled(true);
        }
        precedentContainer.setOnClickListener(new LetterActionClickListener(this, enabled, 1));

        enabled = letterService.checkShowLetterTraceAccess(session);
        // The trace entry needs trackingHelper to be set, along with access and inbox mode.
        boolean canTrackTree = enabled != Configuration.AccessResult.HAS_NOT_ACCESS && trackingHelper != null && isInboxMode();
        if (!canTrackTree) {
            trackingContainer.setEnabled(false);
            trackingIcon.setAlpha(MessageUtils.DISABLED_ALPHA);
            trackingText2.setEnabled(false);
        } else {
            trackingContainer.setEnabled(true);
        }
        trackingContainer.setOnClickListener(new LetterActionClickListener(this, enabled, 2));

        if (letterService != null) {
            // The body-file access results are saved on the fragment just before the body file
            // list is bound.
            saveOrShareBodyFileAccess = letterService.checkSaveOrShareLetterBodyFileAccess(session);
            showBodyFileAccess = letterService.checkShowLetterBodyFileAccess(session);
        }

        // A null or empty body file list hides the icon, label and list together.
        if (letterDetails.bodyFiles == null || letterDetails.bodyFiles.isEmpty()) {
            bodyIcon.setVisibility(View.GONE);
            bodyText2.setVisibility(View.GONE);
            bodyFiles.setVisibility(View.GONE);

        } else {
            bodyFiles.setFileAdapter(fileInterface, letterDetails.bodyFiles);
            bodyIcon.setVisibility(View.VISIBLE);
            bodyText2.setVisibility(View.VISIBLE);
            bodyFiles.setVisibility(View.VISIBLE);
        }

        if (letterService != null) {
            showAttachmentAccess = letterService.checkShowLetterAttachmentAccess(session);
            saveOrShareAttachmentAccess = letterService.checkSaveOrShareLetterAttachmentAccess(session);
        }

        // Attachments are shown or hidden the same way as body files.
        if (letterDetails.attachments == null || letterDetails.attachments.isEmpty()) {
            attachmentIcon.setVisibility(View.GONE);
            attachmentText2.setVisibility(View.GONE);
            attachmentFiles.setVisibility(View.GONE);
        } else {
            attachmentFiles.setFileAdapter(fileInterface, letterDetails.attachments);
            attachmentIcon.setVisibility(View.VISIBLE);
            attachmentText2.setVisibility(View.VISIBLE);
            attachmentFiles.setVisibility(View.VISIBLE);
        }


        summaryText.setText(letterDetails.summary);
        summaryText.restoreState(getActivity() instanceof CorrespondenceActivity ?
                ((CorrespondenceActivity) getActivity()).savedState : null);
        // Queues the runnable on the first tab's message queue, so it runs after the current pass
        // and not inside this method.
        tab1View.post(new DispatchRunnable(15, this));

        tab2SenderText.setText(letterDetails.senderTitle);
        receiversText.setText(letterDetails.receivers);
        registrarText.setText(letterDetails.registrarUserTitle);
        if (letterDetails.registrationDate > 0L) {
            try {
                registrarDateText.setText(DateFormatter.getInstance(calendarType).formatDateTime(getActivity(), letterDetails.registrationDate));
            } catch (DateConversionException e) {
                AppLogger.getInstance().log("LetterDetailFragment.updateView()", Log.getStackTraceString(e));
            }
        }
        signerText.setText(letterDetails.letterAutographer);
        incomingNumberText.setText(letterDetails.incomingNumber);
        // The incoming date uses formatDate, so unlike the letter and registration dates it has no
        // time part.
        if (letterDetails.incomingDate > 0L) {
            try {
                incomingDateText.setText(DateFormatter.getInstance(calendarType).formatDate(letterDetails.incomingDate));
            } catch (DateConversionException e) {
                AppLogger.getInstance().log("LetterDetailFragment.updateView()", Log.getStackTraceString(e));
            }
        }
        securityText2.setText(letterDetails.security);
        priorityText2.setText(letterDetails.priority != null ? letterDetails.priority.title : null);
        // The letter number is parsed as HTML, so any markup in it is rendered instead of shown as
        // text.
        letterNoText.setText(Html.fromHtml(letterDetails.letterNo));
        trackingNoText.setText(letterDetails.trackingNo);
        letterTypeText.setText(letterDetails.letterType);

        if (host != null) {
            CartableFragment cartable = ((CorrespondenceActivity) host).cartableFragment;
            // Applies the cartable's current selection to its presenter again now that the details
            // are shown.
            if (cartable != null && cartable.selectedPosition >= 0)
                cartable.presenter.setSelectedPosition(cartable.selectedPosition);
        }

        // Reached only after every view has been filled.
        needsRefresh = false;
    }

    @Override
    public final void onTerminateDone() {
        if (getActivity() == null)
            return;

        // The success toast is shown before the list is updated.
        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.fragment_letter_detail_terminate_dialog_done),
                Toast.LENGTH_SHORT).show();

        // The filter state comes from the arguments and is null when none was passed.
        FilterState filterState = getArguments() != null ? (FilterState) getArguments().getSerializable(KEY_SEARCH_FLAG) : null;
        // Any filter other than NON_TERMINATED removes the row through the letter cartable
        // controller and closes the detail pane. This branch casts the activity to
        // CorrespondenceActivity without checking host. Example: with a null filter state, control
        // goes to the host branch below.
        if (filterState != null && filterState != FilterState.NON_TERMINATED) {
            CorrespondenceActivity activity = (CorrespondenceActivity) getActivity();
            CartableFragment cartable = activity.cartableFragment;
            if (cartable != null)
                ((LetterCartableController) cartable.presenter).removeFromCartable(cartable.selectedPosition);
            activity.paneController.closeDetail(false);
            return;
        }

        // Only reached with no filter state or the NON_TERMINATED filter. Nothing changes without
        // a host.
        if (host != null)
            ((CorrespondenceActivity) host).removeCurrentLetter();
    }
}
