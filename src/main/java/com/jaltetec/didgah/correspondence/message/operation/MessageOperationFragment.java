/*
 * Drives the message compose form: it reads ids, attachment flag and operation type from its
 * arguments, picks a MessageOperation strategy for that type and binds its views. populateViews
 * fills receiver chips, subject, body and attachments, from messageModel when present, and marks
 * the data as loaded. The activity's refresh and onBackPressed read the dataLoaded and loading
 * flags and the form state. The send item validates the form, then sends directly or uploads
 * SmartFile attachments first, and activity results add picked files or append speech text.
 */
package com.jaltetec.didgah.correspondence.message.operation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.correspondence.draft.PermissionRequestCallback;
import app.correspondence.message.MessageActionTask;
import app.correspondence.message.MessageConfigCallback;
import app.correspondence.message.MessageDraft;
import app.correspondence.message.MessageFileInterface;
import app.correspondence.message.MessageOperationTask;
import app.correspondence.message.MessageOperationType;
import app.correspondence.message.MessageResponse;
import app.correspondence.message.UserChip;
import app.correspondence.ui.MessageCallback;
import app.callbacks.ClickDispatcher;
import app.callbacks.DispatchRunnable;
import app.documentmanager.config.DocumentManagerConfig;
import app.errordialog.CorrespondenceErrorDialog;
import app.files.DownloadableFile;
import app.files.SmartFile;
import app.files.UploadAttachmentTask;
import app.filepicker.AddFileBottomSheet;
import filepicker.FilePickerHost;
import app.letter.RequestCallback;
import app.network.FileSelection;
import app.network.FileType;
import app.util.FileInfo;
import app.cartable.MessageOperation;
import app.ui2.DispatchHolder;
import app.cartable.RecipientPolicy;
import session.SubscriptionType;
import tasks.PostRunnable;
import text.HtmlParser;
import widget.CustomEditTextHandler;
import app.compose.LetterHandler;

import com.jaltetec.didgah.chipsview.TokenCompleteTextView;
import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.CustomEditText;
import com.jaltetec.didgah.common.ui.PermissionFragment;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.cyrotra.view.FileRecyclerView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import correspondence.recipient.CorrespondenceConfiguration;

import java.util.ArrayList;
import java.util.List;

public class MessageOperationFragment extends PermissionFragment implements FilePickerHost, CustomEditTextHandler {

    /**
     * Compared with messageModel.attachments by the activity's onBackPressed to detect changed
     * attachments.
     */
    public final ArrayList attachmentList = new ArrayList<>();
    public final CorrespondenceErrorDialog inputHelper = new CorrespondenceErrorDialog();
    /**
     * The activity copies toText, ccText and bccText into messageModel before comparing them with
     * the form's receiver texts.
     */
    public String toText = null;

    public String ccText = null;
    public String bccText = null;

    /**
     * sendCallback is passed to both send paths in onOptionsItemSelected; fileAdapterListener is
     * given to the attachment adapter, and speechListener to the configuration fetch the activity
     * starts.
     */
    public final PermissionRequestCallback focusListener = new PermissionRequestCallback(this, 2);
    public final MessageCallback sendCallback = new MessageCallback(1, this);
    public final DispatchHolder selectionCallback = new DispatchHolder(6, this);
    public final MessageConfigCallback clickListener = new MessageConfigCallback(this, 0);
    public final MessageFileInterface fileAdapterListener = new MessageFileInterface(this);
    public final MessageConfigCallback speechListener = new MessageConfigCallback(this, 1);

    /**
     * Set from the arguments in onViewCreated; its ordinal selects operationStrategy.
     */
    public MessageOperationType operationType;
    /**
     * Becomes true at the end of populateViews and from then on keeps subject and body from being
     * filled again; the activity also uses it to decide whether to fetch configuration or to close
     * without asking.
     */
    public boolean dataLoaded;
    /**
     * Set in onViewCreated and cleared at the end of populateViews, so a view recreated while data
     * is loaded is refilled by the activity's refresh.
     */
    public boolean loading;
    /**
     * Set when populateViews finds items in the attachment adapter.
     */
    public boolean attachmentsAdded;
    /**
     * Set once the attachment list has its adapter, so a later delayed show does not set it again.
     */
    public boolean fileAdapterSet;
    /**
     * When null, collectFormData takes attachments from the adapter and leaves parent ids, guid
     * and body file null, and the send menu is omitted unless creating.
     */
    public MessageResponse messageModel;
    public MessageOperation operationStrategy;
    public DocumentManagerConfig dataManager;
    public CircularProgressIndicator progressBar;
    public ScrollView contentScrollView;
    public TokenCompleteTextView toReceiversView;
    public TokenCompleteTextView ccReceiversView;
    public TokenCompleteTextView bccReceiversView;
    public ImageView bccImageView;
    public View bccDividerView;
    public FileRecyclerView attachmentRecyclerView;
    public Button addAttachmentButton;
    public SwitchCompat requestReadReceiptSwitch;
    public CustomEditText subjectEditText;
    public CustomEditText bodyEditText;
    public String encMessageId;
    public String encMessageInstanceId;
    public boolean showAttachment;

    /**
     * Passed to the attachment access checks in populateViews.
     */
    public SubscriptionType currentUser;
    public CorrespondenceConfiguration fileManager;
    public AddFileBottomSheet attachmentFragment;
    /**
     * Only whether it is null matters here: it decides if the bcc row is shown.
     */
    public RecipientPolicy recipientPolicy;
    public Configuration.AccessResult saveOrShareAttachmentAccess;
    public Configuration.AccessResult showAttachmentAccess;
    /**
     * Passed to collectPickedFiles when a file pick result arrives.
     */
    public Uri cameraImageUri;
    /**
     * Given to all three receiver views as their suggestion objects.
     */
    public List tokenSuggestions;

    /**
     * Copies each token into a new list cast to UserChip; an empty input gives an empty list and
     * any element of another type throws ClassCastException.
     */
    public static ArrayList convertTokens(List tokens) {
        ArrayList usersList = new ArrayList<UserChip>();

        for (Object object : tokens)
            usersList.add((UserChip) object);

        return usersList;
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Marks the form as being filled; populateViews clears this, and the activity's refresh
        // uses it to refill views recreated while data was already loaded.
        loading = true;

        // Each value is read only when its key is present, so a missing key keeps the value the
        // retained instance already held.
        if (getArguments() != null) {
            if (getArguments().containsKey("key_enc_message_id"))
                encMessageId = getArguments().getString("key_enc_message_id");
            if (getArguments().containsKey("key_enc_message_instance_id"))
                encMessageInstanceId = getArguments().getString("key_enc_message_instance_id");
            if (getArguments().containsKey("key_show_attachment"))
                showAttachment = getArguments().getBoolean("key_show_attachment");

            // Read without a presence check; Bundle.getInt gives 0 for a missing key, which
            // selects the first constant.
            operationType = MessageOperationType.values()[getArguments().getInt("key_operation_type")];
        }

        dataManager = DocumentManagerConfig.forVersion(requireActivity().getApplication());

        // The strategy is chosen by ordinal, so reordering the enum's constants changes which task
        // each type gets; only ordinal 0 uses MessageOperationTask with dataManager.
        switch (operationType.ordinal()) {

            case 0:
                operationStrategy = new MessageOperationTask(dataManager);
                break;

            case 1:
                operationStrategy = new MessageActionTask(1);
                break;

            case 2:
                operationStrategy = new MessageActionTask(2);
                break;

            case 3:
                operationStrategy = new MessageActionTask(0);
                break;

            default:
                throw new IncompatibleClassChangeError();
        }

        progressBar = (CircularProgressIndicator) view.findViewById(R.id.fragment_reply_to_all__progress_bar);
        contentScrollView = (ScrollView) view.findViewById(R.id.fragment_reply_to_all__content);
        toReceiversView = (TokenCompleteTextView) view.findViewById(R.id.fragment_message_operation__token_complete_text_view_to);
        ccReceiversView = (TokenCompleteTextView) view.findViewById(R.id.fragment_message_operation__token_complete_text_view_cc);
        bccReceiversView = (TokenCompleteTextView) view.findViewById(R.id.fragment_message_operation__token_complete_text_view_bcc);
        bccImageView = (ImageView) view.findViewById(R.id.fragment_message_operation__image_view_bcc);
        bccDividerView = view.findViewById(R.id.fragment_message_operation__view_divider_bcc);
        requestReadReceiptSwitch = (SwitchCompat) view.findViewById(R.id.fragment_message_operation__switch_compat_receipt_request);
        subjectEditText = (CustomEditText) view.findViewById(R.id.fragment_message_operation__edit_text_subject);
        bodyEditText = (CustomEditText) view.findViewById(R.id.fragment_message_operation__edit_text_body);
        attachmentRecyclerView = (FileRecyclerView) view.findViewById(R.id.fragment_message_operation__file_recycler_view_attachment);
        addAttachmentButton = (Button) view.findViewById(R.id.fragment_message_operation__button_add_attachment);

        inputHelper.attach(getActivity());

        currentUser = ((BaseApplication) requireActivity().getApplication()).subscriptionType;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_operation, container, false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A menu is added, and the instance is kept across activity recreation, which the activity
        // relies on when it looks the fragment up instead of building a new one.
        setHasOptionsMenu(true);
        setRetainInstance(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Without a loaded message the send menu is left out unless creating; populateViews
        // invalidates the options menu, so the item appears once data is filled.
        if (messageModel == null && operationType != MessageOperationType.TYPE_CREATE)
            return;
        inflater.inflate(R.menu.fragment_message_reply_to_all, menu);
    }

    /**
     * Acts only on the send item while attached, and returns true for every item.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // noinspection ConstantConditions
        if (item.getItemId() == R.id.menu_fragment_reply_to_all__send && getActivity() != null) {

            MessageDraft draft = collectFormData();
            int type;
            // Starts as an error and is cleared when any of to, cc or bcc holds at least one chip.
            boolean formErrorsOccured = true;
            // a receiver in "to", cc or bcc
            if (
                    !convertTokens(toReceiversView.getTokens()).isEmpty() ||
                            (!convertTokens(ccReceiversView.getTokens()).isEmpty() ||
                                    !convertTokens(bccReceiversView.getTokens()).isEmpty()
                            )
            ) formErrorsOccured = false;

            // A subject of only whitespace counts as empty; this check runs first, so a form
            // missing both subject and receivers reports only the empty subject.
            if (draft.subject.trim().isEmpty()) {
                Toast.makeText(getActivity(), R.string.fragment_message_operation__empty_subject, Toast.LENGTH_SHORT).show();
                return true;
            }

            if (formErrorsOccured) {
                Toast.makeText(getActivity(), R.string.error_9, Toast.LENGTH_SHORT).show();
                return true;
            }

            // The operation type becomes the int passed to the send tasks: create 5, forward 2,
            // reply 3, reply to all 4, with default sharing the create value.
            switch (operationType) {

                default:
                case TYPE_CREATE:
                    type = 5;
                    break;

                case TYPE_FORWARD:
                    type = 2;
                    break;

                case TYPE_REPLY:
                    type = 3;
                    break;

                case TYPE_REPLY_TO_ALL:
                    type = 4;
                    break;
            }

            final FragmentActivity activity = getActivity();
            // Only attachments that are SmartFile instances are collected for upload; other
            // DownloadableFile entries are skipped here.
            final ArrayList<SmartFile> uploadable = new ArrayList<>();

            if (draft.attachments != null && !draft.attachments.isEmpty()) {

                for (DownloadableFile f : (List<DownloadableFile>) draft.attachments)
                    if (f instanceof SmartFile)
                        uploadable.add((SmartFile) f);
            }

            // With nothing to upload the draft goes straight to RequestCallback; otherwise
            // UploadAttachmentTask gets the files, with a LetterHandler built from the draft,
            // activity and sendCallback passed as both of its handler arguments.
            if (uploadable.isEmpty()) {
                RequestCallback callback = new RequestCallback(activity, activity, draft, sendCallback, type, 4);
                callback.execute();
            }
            else {

                final LetterHandler tokenCallback = new LetterHandler(draft, activity, sendCallback);
                final FileSelection bodyFile = draft.bodyFile;
                // The body file's id, only when that file is of type ATTACHMENT, else null; it
                // goes to the upload task.
                @Nullable
                final String firstId = bodyFile != null &&
                        bodyFile.type == FileType.ATTACHMENT ?
                        bodyFile.id :
                        null;

                // The shared static dismissed flag is reset before each upload starts.
                SmartFile.dismissed = false;

                new UploadAttachmentTask(
                        (BaseApplication) activity.getApplication(),
                        tokenCallback,
                        type,
                        activity,
                        type,
                        uploadable,
                        firstId,
                        tokenCallback
                ).start();
            }

            return true;
        }
        return true;
    }

    /**
     * Builds a MessageDraft from the current views: chips and raw text of the three receiver
     * fields, read-receipt switch, subject and body text. Parent ids, guid and body file come from
     * messageModel and are null without it. Attachments come from messageModel when it is set,
     * else from the attachment adapter's files.
     */
    public final MessageDraft collectFormData() {
        MessageDraft draft = new MessageDraft();

        draft.toReceivers = convertTokens(toReceiversView.getTokens());
        draft.ccReceivers = convertTokens(ccReceiversView.getTokens());
        draft.bccReceivers = convertTokens(bccReceiversView.getTokens());

        draft.toText = toReceiversView.getText().toString();
        draft.ccText = ccReceiversView.getText().toString();
        draft.bccText = bccReceiversView.getText().toString();

        draft.requestReadReceipt = requestReadReceiptSwitch.isChecked();
        draft.body = bodyEditText.getStringText();
        draft.parentInstanceId = messageModel != null ? messageModel.encParentInstanceId : null;
        draft.parentMessageId = messageModel != null ? messageModel.encParentMessageId : null;
        draft.messageGuid = messageModel != null ? messageModel.encMessageGuid : null;
        draft.subject = subjectEditText.getStringText();
        draft.attachments = messageModel != null ? messageModel.attachments : attachmentRecyclerView.getFileAdapter().files;
        draft.bodyFile = messageModel != null ? messageModel.bodyFile : null;

        return draft;
    }

    /**
     * Adds each UserChip to the view, skipping a null or empty list, then posts a PostRunnable
     * with cheatType to the main looper so it runs after the current message; populateViews passes
     * 0, 1 and 2 for the to, cc and bcc views.
     */
    public final void addTokensToView(TokenCompleteTextView view, ArrayList tokens, int cheatType) {
        if (tokens != null && !tokens.isEmpty())
            for (Object object : tokens)
                view.addToken((UserChip) object);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(
                new PostRunnable(cheatType, 3, this, view)
        );
    }

    public final void populateViews() {

        // Returns while detached, since the menu and views need the activity.
        if (getActivity() == null)
            return;

        // Rebuilds the menu so the send item, left out while messageModel was null, can now be
        // inflated.
        getActivity().invalidateOptionsMenu();
        toReceiversView.requestFocus();
        toReceiversView.setObjects(tokenSuggestions);
        ccReceiversView.setObjects(tokenSuggestions);
        bccReceiversView.setObjects(tokenSuggestions);

        toReceiversView.tokensLoading = ccReceiversView.tokensLoading = bccReceiversView.tokensLoading = false;

        // Receivers are prefilled only from a loaded message; without one, the bcc row keeps
        // whatever visibility the layout gives it.
        if (messageModel != null) {
            addTokensToView(toReceiversView, messageModel.toReceivers, 0);
            addTokensToView(ccReceiversView, messageModel.ccReceivers, 1);

            if (recipientPolicy != null) {
                bccImageView.setVisibility(View.VISIBLE);
                bccReceiversView.setVisibility(View.VISIBLE);
                bccDividerView.setVisibility(View.VISIBLE);

                addTokensToView(bccReceiversView, messageModel.bccReceivers, 2);
            }
            else {
                bccImageView.setVisibility(View.GONE);
                bccReceiversView.setVisibility(View.GONE);
                bccDividerView.setVisibility(View.GONE);
            }
        }

        // The access results are refreshed only when fileManager is set; otherwise the earlier
        // values stay.
        if (fileManager != null) {
            saveOrShareAttachmentAccess = fileManager.checkSaveOrShareMessageAttachmentAccess(currentUser);
            showAttachmentAccess = fileManager.checkShowMessageAttachmentAccess(currentUser);
        }

        // The adapter gets the loaded attachments, or null when there is no message.
        attachmentRecyclerView.setFileAdapter(fileAdapterListener, (messageModel != null ? messageModel.attachments : null));

        if (attachmentRecyclerView.getFileAdapter().getItemCount() > 0)
            attachmentsAdded = true;

        updateAttachmentVisibility();

        addAttachmentButton.setOnClickListener(new ClickDispatcher(12, this));

        // Subject and body are filled only on the first population, so later calls keep what the
        // user typed.
        if (!dataLoaded) {

            subjectEditText.setText(messageModel != null ? messageModel.subject : "");

            // A missing model or body gives empty text; otherwise the HTML body goes through
            // HtmlParser.parse on Android N and later and through Html.fromHtml before that.
            CharSequence body = !(messageModel == null || messageModel.body == null) ?
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? HtmlParser.parse(messageModel.body, 0)
                            : Html.fromHtml(messageModel.body) :
                    "";

            bodyEditText.setText(body);
        }

        subjectEditText.setCustomEditTextHandler(this);
        bodyEditText.setCustomEditTextHandler(this);

        // Shows the form and sets the flags the activity reads: loaded, and no longer loading.
        progressBar.hide();
        contentScrollView.setVisibility(View.VISIBLE);
        dataLoaded = true;
        loading = false;
    }

    /**
     * Hides the list when the adapter is empty; a non-empty list not yet visible is shown through
     * a DispatchRunnable posted 200 ms later, and an already visible list is left alone.
     */
    public final void updateAttachmentVisibility() {

        if (attachmentRecyclerView.getFileAdapter().getItemCount() == 0)
            attachmentRecyclerView.setVisibility(View.GONE);
        else if (attachmentRecyclerView.getVisibility() != View.VISIBLE)
            attachmentRecyclerView.postDelayed(new DispatchRunnable(22, this), 200L);
    }

    @Override
    public final void onPermissionsRequested(int requestCode, String[] permissions) {

        // Voice recording starts only while the sheet exists and only for request code 504; any
        // other code is ignored.
        if (attachmentFragment == null)
            return;

        if (requestCode != 504)
            return;

        attachmentFragment.startVoiceRecording();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Codes 500 to 503 are file picks and need attachmentFragment to be set. Picked files are
        // held to the size limit in KB (position) of the message's file token when that token is
        // for attachments, otherwise to none (0).
        if (
                resultCode == Activity.RESULT_OK &&
                        (requestCode == 500 ||
                                requestCode == 501 ||
                                requestCode == 502 ||
                                requestCode == 503
                        )
        ) {

            // Picked files are collected through the sheet's host activity, authority suffix and
            // extension filters, with cameraImageUri passed along.
            final AddFileBottomSheet sheet = attachmentFragment;
            final ArrayList<FileInfo> list = AddFileBottomSheet.collectPickedFiles(
                    sheet.host.getHostFragment().getActivity(), requestCode, data, cameraImageUri,
                    sheet.authoritySuffix, sheet.allowedExtensions, sheet.disallowedExtensions, sheet.host);
            FileRecyclerView v = attachmentRecyclerView;
            final int index;

            // For example, a body file of type ATTACHMENT with position 2048 gives addFiles a
            // limit of 2048; any other body file, or none, gives 0.
            if (messageModel != null &&
                    messageModel.bodyFile != null &&
                    messageModel.bodyFile.type == FileType.ATTACHMENT
            ) {
                index = messageModel.bodyFile.position;
            }
            else index = 0;

            v.addFiles(index, list);
        }
        else if (resultCode == Activity.RESULT_OK && requestCode == 1001 && data != null) {
            // Speech text goes to whichever edit text last started speech to text, read from
            // CustomEditText's static last id; any other id drops the result, as do non-OK results
            // and other request codes.
            final int lastId = CustomEditText.getLastSpeechToTextId();

            if (lastId == R.id.fragment_message_operation__edit_text_subject)
                subjectEditText.appendSpeechResult(data);
            else if (lastId == R.id.fragment_message_operation__edit_text_body)
                bodyEditText.appendSpeechResult(data);
        }
    }

    /**
     * Both interface methods return this fragment; the pick handling above reaches the activity
     * through sheet.host.getHostFragment().getActivity().
     */
    @Override
    public final Fragment getHostFragment() {
        return this;
    }

    @Override
    public final Fragment getFragment() {
        return this;
    }
}
