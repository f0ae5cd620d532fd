/*
 * Shows one message in a retained fragment: subject, sender, To/Cc/Bcc receivers, date, tags,
 * plain-text body and attachments, plus an options menu of message actions. newInstance packs the
 * message id, mode and migration flag into arguments; onViewCreated binds the views, reads the
 * subscription type and document manager config, and calls refreshDetail unless autoLoad is set.
 * refreshDetail fetches the correspondence configuration while accessChecker is null, and
 * otherwise rebinds through bindView. Menu actions pass an access result from accessChecker to
 * BaseActivity.checkAccess, and reply or reply-to-all first ask about attachments when the message
 * has any. Results from other screens close the detail pane or replace the tags, and the delete
 * dialog's click sends a delete request for this message.
 */
package com.jaltetec.didgah.correspondence.message;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.configuration.Command;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.common.ui.ExpandableTextView;
import com.jaltetec.didgah.correspondence.CorrespondenceActivity;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.jaltetec.didgah.correspondence.cartable.DetailFragment;
import com.jaltetec.didgah.cyrotra.view.FileRecyclerView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.callbacks.DispatchRunnable;
import app.callbacks.FragmentCallback;
import app.tag.MessageEntry;
import app.correspondence.message.MessageOperationType;
import app.correspondence.ui.MessageItem;
import app.date.DateFormatException;
import app.date.DateFormatter;
import app.detail.toolbar.NullToolbarHelper;
import app.documentmanager.config.DocumentManagerConfig;
import app.emoji.EmojiDrawable;
import app.errordialog.CorrespondenceErrorDialog;
import app.filepicker.AlertDialogFragment;
import app.message.Message;
import app.letter.item.AccessCallback;
import app.letter.item.AttachmentDialogListener;
import app.letter.item.AttachmentListener;
import app.letter.item.FileUploadListener;
import app.letter.item.MenuActionCallback;
import app.letter.item.PersonalLetterItem;
import app.log.AppLogger;
import app.network.PermissionRequest;
import app.ui2.ToolbarHelper;
import util.MessageUtils;
import cartable.CorrespondenceHost;
import correspondence.recipient.CorrespondenceCommand;
import correspondence.recipient.CorrespondenceConfiguration;
import session.SubscriptionType;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailFragment extends DetailFragment implements DialogInterface.OnClickListener
{
    /**
     * Prefix for log tags, such as "MessageDetailFragment.bindView()".
     */
    private static final String TAG = "MessageDetailFragment";
    /**
     * Argument keys written by newInstance and read back in refreshDetail and onViewCreated.
     */
    private static final String KEY_MESSAGE_ID = "key_message_id";
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_MODE = "key_mode";
    private static final String KEY_HAS_MIGRATED = "key_has_migrated";

    /**
     * Attached to the activity in onViewCreated.
     */
    public final CorrespondenceErrorDialog utils = new CorrespondenceErrorDialog();
    /**
     * Passed as the listener when the attachment adapter is set in bindView.
     */
    public final AttachmentListener attachmentListener = new AttachmentListener(this);
    /**
     * Passed as the callback for the delete request sent in onClick.
     */
    public final FileUploadListener fileUploadListener = new FileUploadListener(this);
    public final app.letter.FragmentCallback fragmentListener = new app.letter.FragmentCallback(this, 1);
    /**
     * Held so onPermissionsRequested can resume it; while null that callback does nothing.
     */
    public PermissionRequest permissionRequest;

    /**
     * Null until configuration is loaded; refreshDetail fetches it in that case, and
     * onCreateOptionsMenu shows no items without it.
     */
    public CorrespondenceConfiguration accessChecker;
    public RelativeLayout contentView;
    public TextView textViewTitle;
    public TextView textViewSender;
    public TextView textViewReceiverTo;
    public ImageView imageViewToMore;
    public TextView textViewReceiverCc;
    public ImageView imageViewCcMore;
    public TextView textViewReceiverBcc;
    public ImageView imageViewBccMore;
    public TextView textViewDate;
    public ImageView imageViewTag;
    public TextView textViewLabelTag;
    public TextView textViewTag;
    public ExpandableTextView textViewBody;
    public ImageView imageViewAttachment;
    public TextView textViewLabelAttachment;
    public FileRecyclerView recyclerViewAttachment;
    public NestedScrollView scrollView;
    public CircularProgressIndicator progressBar;
    public ToolbarHelper toolbarHelper;
    /**
     * Must be non-null before bindView, the menu or the delete click can use it; bindView returns
     * early while it is null.
     */
    public Message message;
    /**
     * Set directly on the instance, not stored in the arguments; when false, onViewCreated calls
     * refreshDetail itself.
     */
    public boolean autoLoad;
    public DocumentManagerConfig correspondenceCache;
    public int mode;
    public String messageId;
    /**
     * Set true in onViewCreated and cleared at the end of bindView, so refreshDetail rebinds a
     * fresh view even when the fragment is not yet visible.
     */
    public boolean needsRefresh;
    public List<MessageEntry> tags;
    public CorrespondenceHost correspondenceHost;
    /**
     * Read from the arguments only on a first creation; together with document sharing it decides
     * whether the set-tag item is shown.
     */
    public boolean hasMigrated;

    /**
     * The application's subscription type, passed to every access check below.
     */
    public SubscriptionType messageRef;
    /**
     * Both recomputed on each bindView while accessChecker is set.
     */
    public Configuration.AccessResult saveOrShareAttachmentAccess;
    public Configuration.AccessResult showAttachmentAccess;

    /**
     * Builds the fragment with its arguments; the title is stored only when non-null, and autoLoad
     * goes onto the instance rather than into the bundle.
     */
    public static MessageDetailFragment newInstance(int mode, String messageId, String title, boolean autoLoad, boolean hasMigrated)
    {
        MessageDetailFragment fragment = new MessageDetailFragment();
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE_ID, messageId);
        if (title != null) args.putString(KEY_TITLE, title);
        args.putInt(KEY_MODE, mode);
        args.putBoolean(KEY_HAS_MIGRATED, hasMigrated);
        fragment.setArguments(args);

        fragment.autoLoad = autoLoad;
        return fragment;
    }

    /**
     * Each "-" in the receiver string becomes a line break, so each receiver shows on its own
     * line; a null string shows as empty. For "a-b-c-d" the split gives four parts, which is more
     * than three, so the more icon appears and both views get the toggle listener; for "a-b-c"
     * there are three parts and the icon is hidden.
     */
    public final void bindReceiverField(TextView textView, String receivers, ImageView more)
    {
        textView.setText(receivers != null ? receivers.replace("-", "\n") : "");
        // Measured after the text is set, so the count reflects the one-per-line layout handed to
        // PersonalLetterItem.
        int lineCount = MessageUtils.getLineCount(textView);
        // The expand toggle is only offered for more than three receivers
        boolean isEnable = !TextUtils.isEmpty(receivers) && receivers.split("-").length > 3;
        more.setVisibility(isEnable ? View.VISIBLE : View.GONE);

        PersonalLetterItem personalLetterItem = new PersonalLetterItem(this, textView, more, lineCount);
        if (isEnable)
        {
            textView.setOnClickListener(personalLetterItem);
            more.setOnClickListener(personalLetterItem);
        }
    }

    /**
     * Each tag is drawn as an EmojiDrawable through an ImageSpan that covers its whole title, and
     * the tags are joined with a space after each one. When MessageUtils.isEmpty reports the list
     * empty, the tag icon, label and text are all hidden.
     */
    public final void bindTags()
    {
        if (getActivity() == null) return;

        if (MessageUtils.isEmpty(tags))
        {
            imageViewTag.setVisibility(View.GONE);
            textViewLabelTag.setVisibility(View.GONE);
            textViewTag.setVisibility(View.GONE);
            return;
        }

        imageViewTag.setVisibility(View.VISIBLE);
        textViewLabelTag.setVisibility(View.VISIBLE);
        textViewTag.setVisibility(View.VISIBLE);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (MessageEntry tag : tags)
        {
            SpannableStringBuilder builder = new SpannableStringBuilder(tag.title);
            EmojiDrawable icon = EmojiDrawable.create(getActivity());
            icon.setText(tag.title);
            // Width is the drawable's intrinsic width; the height field is truncated to int.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), (int) icon.height);

            ImageSpan imageSpan = new ImageSpan(icon);
            builder.setSpan(imageSpan, 0, tag.title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(builder).append(" ");
        }
        textViewTag.setText(spannableStringBuilder);
    }

    /**
     * Shows a yes/no dialog asking about attachments before a reply. Both buttons get an
     * AttachmentDialogListener with the same operation, access result and command; they differ
     * only in the last argument, 0 for no and 1 for yes.
     */
    public final void showAttachmentDialog(final MessageOperationType messageOperationType, final Configuration.AccessResult accessResult, final CorrespondenceCommand command)
    {
        if (getActivity() == null) return;
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        alertDialogFragment.message = getString(R.string.fragment_reply_to_all__add_attachment_dialog_message);
        alertDialogFragment.messageRes = 0;
        alertDialogFragment.negativeText = getString(R.string.no);
        alertDialogFragment.negativeListener = new AttachmentDialogListener(this, messageOperationType, accessResult, command, 0);
        alertDialogFragment.positiveText = getString(R.string.yes);
        alertDialogFragment.positiveListener = new AttachmentDialogListener(this, messageOperationType, accessResult, command, 1);
        alertDialogFragment.show(getActivity().getSupportFragmentManager(), "attachment_dialog_tag");
    }

    /**
     * Called directly for reply and reply-to-all when there are no attachments (flag false), and
     * for forward with the flag set to whether attachments exist.
     */
    public final void runAccessCommand(boolean attachmentDialog, MessageOperationType messageOperationType, Configuration.AccessResult accessResult, Command command)
    {
        // The command runs only after checkAccess resolves the given access result.
        if (getActivity() == null) return;
        ((BaseActivity) getActivity()).checkAccess(accessResult, command, new AccessCallback(this, attachmentDialog, messageOperationType));
    }

    /**
     * Fills every field from message, then recomputes attachment access, marks the selected
     * cartable row read and posts a scroll-view task. It does nothing until both message and the
     * activity exist.
     */
    public final void bindView()
    {
        if (message == null || getActivity() == null) return;

        // Rebuilds the options menu, which onCreateOptionsMenu leaves empty while message is null.
        getActivity().invalidateOptionsMenu();

        textViewTitle.setText(message.subject);
        textViewSender.setText(message.senderTitle != null ? message.senderTitle : "");
        bindReceiverField(textViewReceiverTo, message.toReceivers, imageViewToMore);
        bindReceiverField(textViewReceiverCc, message.ccReceivers, imageViewCcMore);
        bindReceiverField(textViewReceiverBcc, message.bccReceivers, imageViewBccMore);
        // A date of zero or less is not shown; a formatting failure is only logged and leaves the
        // date view as it was.
        if (message.date > 0)
        {
            try
            {
                textViewDate.setText(DateFormatter.getInstance(requireContext()).format(getActivity(), message.date));
            }
            catch (final DateFormatException e)
            {
                AppLogger.getInstance().error(TAG + ".bindView()", e);
            }
        }
        bindTags();

        if (accessChecker != null)
        {
            saveOrShareAttachmentAccess = accessChecker.checkSaveOrShareMessageAttachmentAccess(messageRef);
            showAttachmentAccess = accessChecker.checkShowMessageAttachmentAccess(messageRef);
        }

        // With no attachments the list, its icon and its label are all hidden.
        List fileEntries = message.attachments;
        if (fileEntries != null && !fileEntries.isEmpty())
        {
            recyclerViewAttachment.setFileAdapter(attachmentListener, message.attachments);
            recyclerViewAttachment.setVisibility(View.VISIBLE);
            imageViewAttachment.setVisibility(View.VISIBLE);
            textViewLabelAttachment.setVisibility(View.VISIBLE);
        }
        else
        {
            recyclerViewAttachment.setVisibility(View.GONE);
            imageViewAttachment.setVisibility(View.GONE);
            textViewLabelAttachment.setVisibility(View.GONE);
        }

        // The host is cast to CorrespondenceActivity; a selected row (position 0 or more) in the
        // cartable list is marked read.
        CartableFragment cartableFragment = ((CorrespondenceActivity) correspondenceHost).cartableFragment;
        if (cartableFragment != null)
        {
            int position = cartableFragment.selectedPosition;
            if (position >= 0) cartableFragment.presenter.markAsRead(position);
        }

        if (message.body != null)
        {
            // Html.fromHtml parses the body and toString drops the markup, so only plain text is
            // shown.
            textViewBody.setText(Html.fromHtml(message.body).toString());
            // Saved expand state is restored only when the activity is a CorrespondenceActivity;
            // otherwise null is passed.
            textViewBody.restoreState(getActivity() instanceof CorrespondenceActivity ? ((CorrespondenceActivity) getActivity()).savedState : null);
        }

        // Posting defers the task until the scroll view has processed its pending layout.
        scrollView.post(new DispatchRunnable(21, this));
        needsRefresh = false;
    }

    /**
     * Runs in two phases: while accessChecker is null it reads the message id and starts a
     * configuration fetch whose result goes to FragmentCallback; once the checker exists it
     * rebinds the view.
     */
    @Override
    public final void refreshDetail()
    {
        if (getActivity() == null) return;

        if (accessChecker == null)
        {
            Bundle arguments = getArguments();
            if (arguments != null) this.messageId = arguments.getString(KEY_MESSAGE_ID);
            // Without an id the fragment logs it and goes back, except with a NullToolbarHelper,
            // where it just stops.
            if (this.messageId == null)
            {
                AppLogger.getInstance().log(TAG + ".init()", "message id is null. " + this.messageId);
                if (toolbarHelper instanceof NullToolbarHelper) return;
                getActivity().onBackPressed();
                return;
            }

            if (getActivity() != null)
            {
                CorrespondenceConfiguration.fetchConfiguration(0, getActivity(), getActivity().getApplication(), DocumentManagerConfig.forVersion(getActivity().getApplication()), new FragmentCallback(8, this));
            }
        }
        else
        {
            // Rebinds when a new view still needs binding or the fragment is visible; otherwise
            // the call is skipped.
            if (needsRefresh || isVisible())
            {
                bindView();
            }
        }
    }

    /**
     * Request 5 closes the detail pane without further work; request 7 brings back the selected
     * tags.
     */
    @Override
    public final void onActivityResult(int i, int i2, Intent intent)
    {
        // Both branches act only on a successful result.
        if (i2 == Activity.RESULT_OK && i == 5)
        {
            ((CorrespondenceActivity) correspondenceHost).paneController.closeDetail(false);
        }
        else if (i == 7 && i2 == Activity.RESULT_OK)
        {
            // A null intent sets tags to null, which bindTags then shows.
            tags = intent != null ? (List<MessageEntry>) intent.getSerializableExtra("key_selected_tags") : null;
            bindTags();
            CorrespondenceHost correspondenceHost = this.correspondenceHost;
            // The tags are shown locally even without a host; only the list update is skipped.
            if (correspondenceHost == null) return;
            CartableFragment cartableFragment = ((CorrespondenceActivity) correspondenceHost).cartableFragment;
            if (cartableFragment != null)
            {
                int position = cartableFragment.selectedPosition;
                // Copies the new tags onto the selected row of the cartable list so both stay in
                // step.
                if (position >= 0) cartableFragment.presenter.setTags(position, tags);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Retaining the instance keeps message, accessChecker and tags across configuration
        // changes, which is why hasMigrated is read from the arguments only on a first creation.
        setRetainInstance(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
    {
        // Cleared first so items from an earlier state never remain when the method returns early.
        menu.clear();

        // No items are offered until configuration and message are both loaded.
        if (accessChecker == null || message == null) return;

        menuInflater.inflate(R.menu.fragment_message_detail, menu);

        // Only HAS_NOT_ACCESS disables an item. Any other result keeps it enabled, and
        // checkAccess settles the access when the item is run.
        boolean isDeleteEnable = accessChecker.checkDeleteMessageAccess(messageRef) != Configuration.AccessResult.HAS_NOT_ACCESS;
        boolean isForwardEnable = accessChecker.checkForwardMessageAccess(messageRef) != Configuration.AccessResult.HAS_NOT_ACCESS;
        boolean isReplyEnable = accessChecker.checkReplyMessageAccess(messageRef) != Configuration.AccessResult.HAS_NOT_ACCESS;
        boolean isReplyToAllEnable = accessChecker.checkReplyToAllMessageAccess(messageRef) != Configuration.AccessResult.HAS_NOT_ACCESS;
        boolean isMarkAsUnreadEnable = accessChecker.checkSetMessageReadOrUnreadAccess(messageRef) != Configuration.AccessResult.HAS_NOT_ACCESS;
        boolean isTagEnable = accessChecker.checkAttachAndDetachTagAccess(messageRef) != Configuration.AccessResult.HAS_NOT_ACCESS;

        menu.findItem(R.id.menu_fragment_message_detail__delete).setEnabled(isDeleteEnable);
        menu.findItem(R.id.menu_fragment_message_detail__forward).setEnabled(isForwardEnable);
        menu.findItem(R.id.menu_fragment_message_detail__reply).setEnabled(isReplyEnable);
        menu.findItem(R.id.menu_fragment_message_detail__reply_to_all).setEnabled(isReplyToAllEnable);
        menu.findItem(R.id.menu_fragment_message_detail__mark_as_unread).setEnabled(isMarkAsUnreadEnable);

        // The set-tag item is shown only for a migrated message with document sharing on;
        // otherwise it is hidden rather than disabled.
        if (hasMigrated && correspondenceCache.isDocumentSharing())
        {
            menu.findItem(R.id.menu_fragment_message_detail__set_tag).setEnabled(isTagEnable);
        }
        else
        {
            menu.findItem(R.id.menu_fragment_message_detail__set_tag).setVisible(false);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_message_detail, container, false);
        // Created here because onViewCreated needs it to set up the toolbar.
        toolbarHelper = ToolbarHelper.create(this);

        return view;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem)
    {
        // Mark-as-unread, delete and set-tag go straight to checkAccess with a MenuActionCallback
        // told apart by its last argument. Reply and reply-to-all first check for attachments, and
        // forward passes attachment presence on to AccessCallback.
        int itemId = menuItem.getItemId();
        if (itemId == R.id.menu_fragment_message_detail__mark_as_unread)
        {
            if (getActivity() == null) return true;
            ((BaseActivity) getActivity()).checkAccess(accessChecker.checkSetMessageReadOrUnreadAccess(messageRef), CorrespondenceCommand.SetMessageReadOrUnread, new MenuActionCallback(this, 1));
        }
        else if (itemId == R.id.menu_fragment_message_detail__delete)
        {
            if (getActivity() == null) return true;
            ((BaseActivity) getActivity()).checkAccess(accessChecker.checkDeleteMessageAccess(messageRef), CorrespondenceCommand.DeleteMessage, new MenuActionCallback(this, 2));
        }
        else if (itemId == R.id.menu_fragment_message_detail__reply)
        {
            // No attachments means there is nothing to ask about, so the access check runs at
            // once; otherwise the dialog decides.
            if (message.attachments == null || message.attachments.isEmpty())
            {
                runAccessCommand(false, MessageOperationType.TYPE_REPLY, accessChecker.checkReplyMessageAccess(messageRef), CorrespondenceCommand.ReplyMessage);
            }
            else
            {
                showAttachmentDialog(MessageOperationType.TYPE_REPLY, accessChecker.checkReplyMessageAccess(messageRef), CorrespondenceCommand.ReplyMessage);
            }
        }
        else if (menuItem.getItemId() == R.id.menu_fragment_message_detail__reply_to_all)
        {
            if (message.attachments == null || message.attachments.isEmpty())
            {
                runAccessCommand(false, MessageOperationType.TYPE_REPLY_TO_ALL, accessChecker.checkReplyToAllMessageAccess(messageRef), CorrespondenceCommand.ReplyToAllMessage);
            }
            else
            {
                showAttachmentDialog(MessageOperationType.TYPE_REPLY_TO_ALL, accessChecker.checkReplyToAllMessageAccess(messageRef), CorrespondenceCommand.ReplyToAllMessage);
            }
        }
        else if (menuItem.getItemId() == R.id.menu_fragment_message_detail__forward)
        {
            // Forward never opens the attachment dialog here; whether attachments exist travels as
            // the first argument instead.
            runAccessCommand(message.attachments != null && !message.attachments.isEmpty(), MessageOperationType.TYPE_FORWARD, accessChecker.checkForwardMessageAccess(messageRef), CorrespondenceCommand.ForwardMessage);
        }
        else if (menuItem.getItemId() == R.id.menu_fragment_message_detail__set_tag)
        {
            if (getActivity() == null) return true;
            ((BaseActivity) getActivity()).checkAccess(accessChecker.checkAttachAndDetachTagAccess(messageRef), CorrespondenceCommand.AttachAndDetachTag, new MenuActionCallback(this, 0));
        }
        else if (menuItem.getItemId() == android.R.id.home && getActivity() != null)
        {
            getActivity().onBackPressed();
        }
        else
        {
            // Unknown items return false so other handlers can take them.
            return false;
        }

        return true;
    }

    @Override
    public final void onPermissionsRequested(int requestCode, String[] permissions)
    {
        // Resumes the pending request once the permission prompt has run.
        if (permissionRequest == null) return;

        permissionRequest.proceed();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Forces the next refreshDetail to bind this new view even if the fragment is not visible.
        needsRefresh = true;
        toolbarHelper.setupToolbar(R.id.activity_message_detail__toolbar, view);
        // The inflated root may itself be the scroll view; otherwise the container is looked up by
        // id.
        scrollView = view instanceof NestedScrollView ? (NestedScrollView) view : view.findViewById(R.id.fragment_message_detail__detail_container);
        progressBar = view.findViewById(R.id.fragment_message_detail__progress_bar);
        contentView = view.findViewById(R.id.fragment_message_detail__text_view_root);
        textViewTitle = view.findViewById(R.id.fragment_message_detail__text_view_title);
        textViewSender = view.findViewById(R.id.fragment_message_detail__text_view_sender);
        textViewReceiverTo = view.findViewById(R.id.fragment_message_detail__text_view_receiver_to);
        imageViewToMore = view.findViewById(R.id.fragment_message_detail__image_view_to_more);
        textViewReceiverCc = view.findViewById(R.id.fragment_message_detail__text_view_receiver_cc);
        imageViewCcMore = view.findViewById(R.id.fragment_message_detail__image_view_cc_more);
        textViewReceiverBcc = view.findViewById(R.id.fragment_message_detail__text_view_receiver_bcc);
        imageViewBccMore = view.findViewById(R.id.fragment_message_detail__image_view_bcc_more);
        textViewDate = view.findViewById(R.id.fragment_message_detail__text_view_date);
        imageViewTag = view.findViewById(R.id.fragment_message_detail__image_view_tag);
        textViewLabelTag = view.findViewById(R.id.fragment_message_detail__text_view_label_tag);
        textViewTag = view.findViewById(R.id.fragment_message_detail__text_view_tag);
        textViewBody = view.findViewById(R.id.fragment_message_detail__text_view_body);
        imageViewAttachment = view.findViewById(R.id.fragment_message_detail__image_view_attachment);
        textViewLabelAttachment = view.findViewById(R.id.fragment_message_detail__text_view_label_attachment);
        recyclerViewAttachment = view.findViewById(R.id.fragment_message_detail__recycler_view_attachment);
        // Orientation 0 is LinearLayoutManager's horizontal, so attachments scroll sideways.
        recyclerViewAttachment.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        if (getActivity() == null) return;

        messageRef = ((BaseApplication) requireActivity().getApplication()).subscriptionType;
        correspondenceCache = DocumentManagerConfig.forVersion(getActivity().getApplication());
        toolbarHelper.updateMenu();
        correspondenceHost = (CorrespondenceHost) getActivity();
        // With autoLoad false the fragment loads itself here; with it true, refreshDetail is left
        // to another caller.
        if (!autoLoad) refreshDetail();
        Bundle arguments = getArguments();
        if (arguments != null)
        {
            this.mode = arguments.getInt(KEY_MODE);
            // On recreation the retained field keeps its value instead of being reset from the
            // arguments.
            if (savedInstanceState == null) hasMigrated = arguments.getBoolean(KEY_HAS_MIGRATED);
        }
        toolbarHelper.setToolbarTitle(R.string.fragment_message_detail__title);

        correspondenceHost = (CorrespondenceHost) getActivity();

        if (getActivity() != null)
        {
            utils.attach(getActivity());

            // A delete dialog that survived recreation still points at the old listener, so its
            // positive button is set to this fragment again and the confirmation reaches onClick.
            AlertDialogFragment alertDialogFragment = (AlertDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("delete_tag");
            if (alertDialogFragment != null)
            {
                alertDialogFragment.setPositiveButton(this);
            }
        }
    }

    /**
     * Ignores which button was pressed, as it is set only as the delete dialog's positive
     * listener. It sends one delete request for a MessageItem carrying this message's
     * encMessageInstanceId, with fileUploadListener as the callback.
     */
    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        if (getActivity() == null) return;
        Message msg = this.message;
        FragmentActivity activity = getActivity();

        MessageItem messageItem = new MessageItem();
        messageItem.encInstanceId = msg.encMessageInstanceId;
        ArrayList<MessageItem> messageItems = new ArrayList<>();
        messageItems.add(messageItem);
        MessageItem.sendDeleteRequests(activity, fileUploadListener, messageItems);
    }
}
