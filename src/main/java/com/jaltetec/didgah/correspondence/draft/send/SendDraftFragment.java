/*
 * Builds and runs the send-draft form. It inflates a layout and resolves each required view into a
 * FormViewBinding. It shows or hides six collapsible sections from an array of header states,
 * which is saved and restored with an initialized flag. An activity-scoped SendDraftViewModel
 * holds the shared state: LiveData for state and reference lists, smart templates, form state, the
 * pending-signature flag and the selected sender. Dialogs and bottom sheets are shown under fixed
 * tags so onViewCreated can find them after recreation and reattach their listeners. File,
 * recording and contact results come back through onActivityResult.
 */
package com.jaltetec.didgah.correspondence.draft.send;

import android.app.Activity;
import androidx.lifecycle.ViewModelProvider;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import app.bindings.FormViewBinding;
import app.callbacks.DraftCallbackDispatcher;
import app.controller.CallbackAdapter;
import app.documentmanager.config.DocumentManagerConfig;
import app.correspondence.draft.AccessorStaffsCallback;
import app.correspondence.draft.CollapseToggleListener;
import app.correspondence.draft.DialogChoiceListener;
import app.correspondence.draft.DraftAction;
import app.correspondence.draft.DraftStateObserver;
import app.correspondence.draft.DraftViewState;
import app.correspondence.draft.LetterAttachmentCallback;
import app.correspondence.draft.PermissionRequestCallback;
import app.correspondence.draft.ReceiveType;
import app.correspondence.draft.ReceiverEntry;
import app.correspondence.draft.SendDraftConfiguration;
import app.correspondence.draft.SendDraftFileCallback;
import app.correspondence.draft.SendDraftViewModel;
import app.correspondence.draft.SignatoryCallback;
import app.correspondence.draft.ReceiverListConsumer;
import app.errordialog.CorrespondenceErrorDialog;
import app.filepicker.AddFileBottomSheet;
import app.filepicker.AlertDialogFragment;
import app.log.AppLogger;
import app.holder.ValueHolder;
import app.network.DialogStyle;
import result.ActivityResultTask;
import correspondence.recipient.StaffRecipientChip;
import app.tag.TagTargetType;
import app.correspondence.click.ApiRequestTask;
import util.MessageUtils;
import views.ViewLookup;

import com.jaltetec.didgah.chipsview.TokenCompleteTextView;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.configuration.FileTypeValidationInfo;
import com.jaltetec.didgah.common.ui.CustomEditText;
import com.jaltetec.didgah.common.ui.LabelTextView;
import com.jaltetec.didgah.common.ui.PermissionFragment;
import com.jaltetec.didgah.common.ui.VoiceRecorderActivity;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.cyrotra.view.FileRecyclerView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.ArrayList;
import java.util.List;

public class SendDraftFragment extends PermissionFragment {

    /**
     * Each tag is both the name a selection dialog is shown under and the key onViewCreated uses
     * to find it after recreation, so any code that shows one of these dialogs must use the same
     * constant or its listener will not be reattached.
     */
    private static final String TAG_DIALOG_SELECT_SENDER = "tag_dialog_select_sender";
    private static final String TAG_DIALOG_SELECT_SECURITY = "tag_dialog_select_security";
    private static final String TAG_DIALOG_SELECT_PRIORITY = "tag_dialog_select_priority";
    private static final String TAG_DIALOG_SELECT_ATTACHMENT_TYPE = "tag_dialog_select_attachment_type";
    private static final String TAG_DIALOG_SELECT_LETTER_TYPE = "tag_dialog_select_letter_type";
    private static final String TAG_DIALOG_SELECT_LETTER_SMART_TEMPLATE = "tag_dialog_select_letter_smart_template";
    /**
     * pickFile shows the bottom sheet under one of these two tags, chosen by its bodyFile flag,
     * and stores that flag in viewModel.pendingSignature; onViewCreated reads the flag to decide
     * which of the two tags to look up.
     */
    private static final String TAG_ADD_BODY_FILE_BOTTOM_SHEET_DIALOG = "tag_add_body_file_bottom_sheet_dialog";
    private static final String TAG_ADD_ATTACHMENT_BOTTOM_SHEET_DIALOG = "tag_add_attachment_bottom_sheet_dialog";

    /**
     * Request code for VoiceRecorderActivity; a RESULT_OK result with this code is posted to the
     * main looper in onActivityResult, together with codes 500 to 502.
     */
    private static final int REQUEST_CODE_RECORD_AUDIO = 503;
    /**
     * onPermissionsRequested starts the recorder only when it is called with this code.
     */
    private static final int REQUEST_CODE_PERMISSION_RECORD_AUDIO = 504;
    /**
     * Result code for contact selection; its Intent carries the chosen tokens under
     * "selected_tokens" and the target chip view's id under "view_id".
     */
    private static final int SELECT_CONTACT_REQUEST_CODE = 1000;

    public SendDraftViewModel viewModel;
    public FormViewBinding binding;
    public DocumentManagerConfig documentManagerConfig;
    /**
     * Kept across recreation under the bundle key "key_initialized" and read back in onViewCreated
     * when a saved state exists.
     */
    public boolean initialized;
    /**
     * setHeaderState reshows the icon, code and recipients views when the final-receiver section
     * expands only while this is true.
     */
    public boolean finalReceiverEnabled;
    /**
     * onListItemSelected indexes senderTitles with the clicked position and shows the result on
     * the retry button, so the array must cover every position the sender list can report.
     */
    public String[] securityTitles;
    public String[] priorityTitles;
    public String[] senderTitles;
    public String[] attachmentTypeTitles;
    public String[] letterTypeTitles;
    public Configuration.AccessResult bodyFileAccess;
    public Configuration.AccessResult attachmentAccess;
    /**
     * Taken from viewModel.actionType in onViewCreated; setHeaderState compares it with
     * DraftAction.SEND to decide what the sender and subject sections reveal.
     */
    public DraftAction draftAction;

    /**
     * One entry per collapsible section; setupSection reads and CollapseToggleListener receives
     * the index, so valid indexes are 0 to 5. All start expanded and are replaced by the saved
     * array on recreation.
     */
    public HeaderState[] sectionStates = new HeaderState[]{
            HeaderState.EXPANDED,
            HeaderState.EXPANDED,
            HeaderState.EXPANDED,
            HeaderState.EXPANDED,
            HeaderState.EXPANDED,
            HeaderState.EXPANDED
    };

    public final CorrespondenceErrorDialog errorHandler = new CorrespondenceErrorDialog();
    public final DraftCallbackDispatcher callbackDispatcher = new DraftCallbackDispatcher(4, this);
    public final SendDraftFileCallback bodyFileAdapter = new SendDraftFileCallback(this);
    public final LetterAttachmentCallback attachmentAdapter = new LetterAttachmentCallback(this);
    /**
     * Set as the host of every AddFileBottomSheet, both new ones in pickFile and those found again
     * after recreation in onViewCreated.
     */
    public final PermissionRequestCallback permissionCallback = new PermissionRequestCallback(this, 0);
    /**
     * Receives the outcome of the ApiRequestTask started from onDialogItemSelected.
     */
    public final CallbackAdapter callbackAdapter = new CallbackAdapter(25, this);

    public enum HeaderState {
        EXPANDED, COLLAPSED, IN_PROGRESS;

        /**
         * EXPANDED and COLLAPSED swap; IN_PROGRESS returns itself, so toggling a section in that
         * state leaves it unchanged. setHeaderState treats IN_PROGRESS like COLLAPSED and hides
         * the group.
         */
        public HeaderState toggle() {
            switch (this) {
                case EXPANDED:
                    return COLLAPSED;
                case COLLAPSED:
                    return EXPANDED;
                default:
                    return this;
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Both keys are read back in onViewCreated; the enum array is written as one Serializable,
        // and its entries keep their order.
        outState.putBoolean("key_initialized", initialized);
        outState.putSerializable("key_current_headers_state", sectionStates);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent and not attached; its root must be a
        // FrameLayout, because the cast before building the binding throws ClassCastException
        // otherwise.
        View root = getLayoutInflater().inflate(R.layout.fragment_draft_send, null, false);

        Button addAttachmentButton = findRequiredView(root, R.id.fragment_draft_send__button_add_attachment);
        Button addBodyFileButton = findRequiredView(root, R.id.fragment_draft_send__button_add_body_file);
        MaterialButton attachmentTypeButton = findRequiredView(root, R.id.fragment_draft_send__button_attachment_type);
        MaterialButton letterTypeButton = findRequiredView(root, R.id.fragment_draft_send__button_letter_type);
        MaterialButton priorityButton = findRequiredView(root, R.id.fragment_draft_send__button_priority);
        MaterialButton retryButton = findRequiredView(root, R.id.fragment_draft_send__button_retry);
        MaterialButton securityButton = findRequiredView(root, R.id.fragment_draft_send__button_security);
        MaterialButton staffButton = findRequiredView(root, R.id.fragment_draft_send__button_staff);
        TokenCompleteTextView finalReceiverBccChips = findRequiredView(root, R.id.fragment_draft_send__chips_final_receiver_bcc);
        TokenCompleteTextView finalReceiverCcChips = findRequiredView(root, R.id.fragment_draft_send__chips_final_receiver_cc);
        TokenCompleteTextView finalReceiverToChips = findRequiredView(root, R.id.fragment_draft_send__chips_final_receiver_to);
        TokenCompleteTextView receiverChips = findRequiredView(root, R.id.fragment_draft_send__chips_receiver);
        TokenCompleteTextView secretarialChips = findRequiredView(root, R.id.fragment_draft_send_chips_secretarial);
        TokenCompleteTextView signatoryChips = findRequiredView(root, R.id.fragment_draft_send__chips_signatory);
        NestedScrollView content = findRequiredView(root, R.id.fragment_draft_send__content);
        FileRecyclerView attachmentRecyclerView = findRequiredView(root, R.id.fragment_draft_send__file_recycler_view_attachment);
        FileRecyclerView bodyFileRecyclerView = findRequiredView(root, R.id.fragment_draft_send__file_recycler_view_body_file);
        Group draftReceiverGroup = findRequiredView(root, R.id.fragment_draft_send__group_draft_receiver);
        Group extensionsGroup = findRequiredView(root, R.id.fragment_draft_send__group_extensions);
        Group finalInfoGroup = findRequiredView(root, R.id.fragment_draft_send__group_final_info);
        Group finalReceiverGroup = findRequiredView(root, R.id.fragment_draft_send__group_final_receiver);
        Group senderGroup = findRequiredView(root, R.id.fragment_draft_send__group_sender);
        Group subjectGroup = findRequiredView(root, R.id.fragment_draft_send__group_subject);
        // A lookup whose result is not kept still checks that the view is in the layout and throws
        // if it is absent.
        findRequiredView(root, R.id.fragment_draft_send__image_view_attachment);
        findRequiredView(root, R.id.fragment_draft_send__image_view_attachment_file);
        findRequiredView(root, R.id.fragment_draft_send__image_view_body_file);
        findRequiredView(root, R.id.fragment_draft_send__image_view_description);
        ImageView finalReceiverBccImage = findRequiredView(root, R.id.fragment_draft_send__image_view_final_receiver_bcc);
        findRequiredView(root, R.id.fragment_draft_send__image_view_final_receiver_cc);
        ImageView draftReceiverHeaderImage = findRequiredView(root, R.id.fragment_draft_send__image_view_header_draft_receiver);
        ImageView extensionsHeaderImage = findRequiredView(root, R.id.fragment_draft_send__image_view_header_extensions);
        ImageView finalInfoHeaderImage = findRequiredView(root, R.id.fragment_draft_send__image_view_header_final_info);
        ImageView finalReceiverHeaderImage = findRequiredView(root, R.id.fragment_draft_send__image_view_header_final_receiver);
        ImageView senderHeaderImage = findRequiredView(root, R.id.fragment_draft_send__image_view_header_sender);
        ImageView subjectHeaderImage = findRequiredView(root, R.id.fragment_draft_send__image_view_header_subject);
        findRequiredView(root, R.id.fragment_draft_send__image_view__label_final_receiver_to);
        findRequiredView(root, R.id.fragment_draft_send__image_view_letter_type);
        findRequiredView(root, R.id.fragment_draft_send__image_view_priority);
        findRequiredView(root, R.id.fragment_draft_send__image_view_secretariat);
        findRequiredView(root, R.id.fragment_draft_send__image_view_security);
        findRequiredView(root, R.id.fragment_draft_send__image_view_signatory);
        ImageView staffImage = findRequiredView(root, R.id.fragment_draft_send__image_view_staff);
        findRequiredView(root, R.id.fragment_draft_send__image_view_subject);
        findRequiredView(root, R.id.fragment_draft_send__image_view_to);
        findRequiredView(root, R.id.fragment_draft_send__image_view_to_subject);
        CircularProgressIndicator progressBar = findRequiredView(root, R.id.fragment_draft_send__progress_bar);
        SwitchCompat addReceiverSwitch = findRequiredView(root, R.id.fragment_draft_send__switch_compat_add_receiver);
        CustomEditText descriptionText = findRequiredView(root, R.id.fragment_draft_send__text_view_description);
        TextView draftReceiverHeaderText = findRequiredView(root, R.id.fragment_draft_send__text_view_header_draft_receiver);
        TextView extensionsHeaderText = findRequiredView(root, R.id.fragment_draft_send__text_view_header_extensions);
        TextView finalInfoHeaderText = findRequiredView(root, R.id.fragment_draft_send__text_view_header_final_info);
        TextView finalReceiverHeaderText = findRequiredView(root, R.id.fragment_draft_send__text_view_header_final_receiver);
        TextView senderHeaderText = findRequiredView(root, R.id.fragment_draft_send__text_view_header_sender);
        TextView subjectHeaderText = findRequiredView(root, R.id.fragment_draft_send__text_view_header_subject);
        findRequiredView(root, R.id.fragment_draft_send__text_view_label_attachment_type);
        findRequiredView(root, R.id.fragment_draft_send__text_view_label_attachments);
        findRequiredView(root, R.id.fragment_draft_send__text_view_label_body_file);
        LabelTextView descriptionLabel = findRequiredView(root, R.id.fragment_draft_send__text_view_label_description);
        LabelTextView finalReceiverBccLabel = findRequiredView(root, R.id.fragment_draft_send__text_view_label_final_receiver_bcc);
        LabelTextView finalReceiverCcLabel = findRequiredView(root, R.id.fragment_draft_send__text_view_label_final_receiver_cc);
        LabelTextView finalReceiverToLabel = findRequiredView(root, R.id.fragment_draft_send__text_view_label_final_receiver_to);
        findRequiredView(root, R.id.fragment_draft_send__text_view_label_letter_type);
        findRequiredView(root, R.id.fragment_draft_send__text_view_label_priority);
        LabelTextView secretariatLabel = findRequiredView(root, R.id.fragment_draft_send__text_view_label_secretariat);
        findRequiredView(root, R.id.fragment_draft_send__text_view_label_security);
        LabelTextView signatoryLabel = findRequiredView(root, R.id.fragment_draft_send__text_view_label_signatory);
        LabelTextView staffLabel = findRequiredView(root, R.id.fragment_draft_send__text_view_label_staff);
        LabelTextView subjectLabel = findRequiredView(root, R.id.fragment_draft_send__text_view_label_subject);
        LabelTextView toLabel = findRequiredView(root, R.id.fragment_draft_send__text_view_label_to);
        LabelTextView toSubjectLabel = findRequiredView(root, R.id.fragment_draft_send__text_view_label_to_subject);
        LabelTextView quotedBody = findRequiredView(root, R.id.fragment_draft_send__text_view_quoted_body);
        CustomEditText subjectText = findRequiredView(root, R.id.fragment_draft_send__text_view_subject);
        CustomEditText toSubjectText = findRequiredView(root, R.id.fragment_draft_send__text_view_to_subject);
        findRequiredView(root, R.id.fragment_draft_send__view_divider1);
        findRequiredView(root, R.id.fragment_draft_send__view_divider2);
        findRequiredView(root, R.id.fragment_draft_send__view_divider3);
        findRequiredView(root, R.id.fragment_draft_send__view_divider4);
        findRequiredView(root, R.id.fragment_draft_send__view_divider5);
        View divider6 = findRequiredView(root, R.id.fragment_draft_send__view_divider6);
        View divider7 = findRequiredView(root, R.id.fragment_draft_send__view_divider7);

        FrameLayout layout = (FrameLayout) root;
        // The arguments are positional and must follow the FormViewBinding constructor's order;
        // swapping two views of the same type still compiles but binds the wrong views to the
        // fields.
        binding = new FormViewBinding(layout,
                addAttachmentButton, addBodyFileButton, attachmentTypeButton, letterTypeButton,
                priorityButton, retryButton, securityButton, staffButton,
                finalReceiverBccChips, finalReceiverCcChips, finalReceiverToChips, receiverChips, secretarialChips,
                signatoryChips, content, attachmentRecyclerView, bodyFileRecyclerView, draftReceiverGroup,
                extensionsGroup, finalInfoGroup, finalReceiverGroup, senderGroup, subjectGroup,
                finalReceiverBccImage, draftReceiverHeaderImage, extensionsHeaderImage, finalInfoHeaderImage, finalReceiverHeaderImage,
                senderHeaderImage, subjectHeaderImage, staffImage, progressBar,
                addReceiverSwitch, descriptionText, draftReceiverHeaderText, extensionsHeaderText, finalInfoHeaderText,
                finalReceiverHeaderText, senderHeaderText, subjectHeaderText, descriptionLabel, finalReceiverBccLabel,
                finalReceiverCcLabel, finalReceiverToLabel, secretariatLabel, signatoryLabel, staffLabel,
                subjectLabel, toLabel, toSubjectLabel, quotedBody, subjectText,
                toSubjectText, divider6, divider7);
        return layout;
    }

    // Every view the layout must contain; a missing one fails with its resource name.
    @SuppressWarnings("unchecked")
    private static <T extends View> T findRequiredView(View root, int id) {
        // A null child means the id is not under root; the resource name is put in the message so
        // the missing view can be told apart from the others.
        View child = ViewLookup.findChildViewById(id, root);
        if (child == null) {
            // getResourceName throws Resources.NotFoundException if the id itself is unknown, so
            // an invalid id fails before the NullPointerException is built.
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The cast is unchecked; if the caller's declared type does not match the real view,
        // ClassCastException is thrown at the call site, not here.
        return (T) child;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // With no saved state the defaults stay: initialized false and every section expanded.
        if (savedInstanceState != null) {
            initialized = savedInstanceState.getBoolean("key_initialized");
            sectionStates = (HeaderState[]) savedInstanceState.getSerializable("key_current_headers_state");
        }

        documentManagerConfig = DocumentManagerConfig.forVersion(requireActivity().getApplication());
        // The provider is scoped to the activity, so the same SendDraftViewModel instance is
        // returned after the fragment is recreated, along with its templates, form state and
        // pendingSignature.
        viewModel = new ViewModelProvider(requireActivity()).get(SendDraftViewModel.class);
        // Observers are bound to the view lifecycle, so they are removed when the view is
        // destroyed and re-adding them on each onViewCreated does not stack duplicates.
        viewModel.stateLive.observe(getViewLifecycleOwner(), new DraftStateObserver(this, 0));
        // Created lazily so the observe call below never runs on a null LiveData.
        if (viewModel.referenceListLive == null) {
            viewModel.referenceListLive = new MutableLiveData<>();
        }
        viewModel.referenceListLive.observe(getViewLifecycleOwner(), new DraftStateObserver(this, 1));
        // A snapshot: a later change to viewModel.actionType does not reach draftAction until the
        // view is created again.
        draftAction = viewModel.actionType;

        // Re-attach listeners to dialogs restored after a configuration change
        AlertDialogFragment dialogFragment = (AlertDialogFragment)
                requireActivity().getSupportFragmentManager().findFragmentByTag(TAG_DIALOG_SELECT_SENDER);
        if (dialogFragment != null) {
            // Each restored dialog gets a DialogChoiceListener built with its own number, 6
            // through 11, matching the tag it was found under.
            dialogFragment.setItemClickListener(new DialogChoiceListener(this, 6));
        }

        dialogFragment = (AlertDialogFragment)
                requireActivity().getSupportFragmentManager().findFragmentByTag(TAG_DIALOG_SELECT_SECURITY);
        if (dialogFragment != null) {
            dialogFragment.setItemClickListener(new DialogChoiceListener(this, 7));
        }

        dialogFragment = (AlertDialogFragment)
                requireActivity().getSupportFragmentManager().findFragmentByTag(TAG_DIALOG_SELECT_PRIORITY);
        if (dialogFragment != null) {
            dialogFragment.setItemClickListener(new DialogChoiceListener(this, 8));
        }

        dialogFragment = (AlertDialogFragment)
                requireActivity().getSupportFragmentManager().findFragmentByTag(TAG_DIALOG_SELECT_ATTACHMENT_TYPE);
        if (dialogFragment != null) {
            dialogFragment.setItemClickListener(new DialogChoiceListener(this, 9));
        }

        dialogFragment = (AlertDialogFragment)
                requireActivity().getSupportFragmentManager().findFragmentByTag(TAG_DIALOG_SELECT_LETTER_TYPE);
        if (dialogFragment != null) {
            dialogFragment.setItemClickListener(new DialogChoiceListener(this, 10));
        }

        dialogFragment = (AlertDialogFragment)
                requireActivity().getSupportFragmentManager().findFragmentByTag(TAG_DIALOG_SELECT_LETTER_SMART_TEMPLATE);
        if (dialogFragment != null) {
            dialogFragment.setItemClickListener(new DialogChoiceListener(this, 11));
        }

        // The bottom sheets live in the child fragment manager, where pickFile shows them, whereas
        // the selection dialogs above live in the activity's manager.
        AddFileBottomSheet bottomSheet;
        if (getActivity() == null) {
            bottomSheet = null;
        } else {
            // Only the sheet kind last opened through pickFile is looked up, since
            // pendingSignature records whether it was for a body file or an attachment.
            bottomSheet = (viewModel.pendingSignature)
                    ? (AddFileBottomSheet) getChildFragmentManager().findFragmentByTag(TAG_ADD_BODY_FILE_BOTTOM_SHEET_DIALOG)
                    : (AddFileBottomSheet) getChildFragmentManager().findFragmentByTag(TAG_ADD_ATTACHMENT_BOTTOM_SHEET_DIALOG);
        }

        if (bottomSheet != null) {
            // A restored sheet has no host until this assignment, so its picks would have nowhere
            // to go.
            bottomSheet.host = permissionCallback;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These results are handed to an ActivityResultTask posted to the main looper, so they are
        // handled after the current callback returns rather than inside it.
        if (resultCode == Activity.RESULT_OK && (requestCode == 500 ||
                requestCode == 501 ||
                requestCode == 502 ||
                requestCode == REQUEST_CODE_RECORD_AUDIO)) {
            new Handler(Looper.getMainLooper()).post(new ActivityResultTask(requestCode, 2, this, data));
        }

        // A missing Intent or a code other than SELECT_CONTACT_REQUEST_CODE skips this block.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == SELECT_CONTACT_REQUEST_CODE) {
            ArrayList list = (ArrayList) data.getSerializableExtra("selected_tokens");
            // The default of -1 matches none of the chip ids below, so a result without "view_id"
            // changes no tokens.
            int viewId = data.getIntExtra("view_id", -1);

            // The returned id picks which chip field gets the new tokens: receiver, signatory or
            // secretarial. Any other id leaves all three unchanged.
            if (viewId == R.id.fragment_draft_send__chips_receiver) {
                binding.tagsInput.replaceTokens(list);
            } else if (viewId == R.id.fragment_draft_send__chips_signatory) {
                binding.watchersInput.replaceTokens(list);
            } else if (viewId == R.id.fragment_draft_send_chips_secretarial) {
                binding.labelsInput.replaceTokens(list);
            }
        }
    }

    @Override
    public final void onPermissionsRequested(int requestCode, String[] permissions) {
        // The recorder is started only while the fragment is attached; its RESULT_OK result comes
        // back with REQUEST_CODE_RECORD_AUDIO and is handled in onActivityResult.
        if (getActivity() != null && requestCode == REQUEST_CODE_PERMISSION_RECORD_AUDIO) {
            Intent intent = new Intent(getActivity(), VoiceRecorderActivity.class);
            intent.putExtra("key_authority_suffix", ".cyrotra.fileprovider");
            startActivityForResult(intent, REQUEST_CODE_RECORD_AUDIO);
        }
    }

    /**
     * smartTemplates is read before the attachment check, but nothing is shown unless the fragment
     * has an activity. When MessageUtils.isEmpty reports the list empty, a long toast is shown
     * instead of the dialog.
     */
    public static void showSmartTemplateDialog(SendDraftFragment sendDraftFragment) {
        ArrayList<ReceiverEntry> list = sendDraftFragment.viewModel.smartTemplates;

        if (sendDraftFragment.getActivity() == null)
            return;

        if (MessageUtils.isEmpty(list)) {
            Toast.makeText(sendDraftFragment.getActivity(), R.string.fragment_draft_send__message_empty_smart_templates, Toast.LENGTH_LONG).show();
            return;
        }

        // Dialog item i is the title of smartTemplates entry i. openReferenceDraft relies on this
        // when it indexes smartTemplates by the clicked position.
        String[] smartTemplateStringArray = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ReceiverEntry template = list.get(i);
            smartTemplateStringArray[i] = template.title;
        }

        // The keyboard is hidden before the list dialog opens over the form.
        MessageUtils.hideKeyboard(sendDraftFragment.getActivity());

        AlertDialogFragment dialogFragment = new AlertDialogFragment();
        // Tapping outside closes the dialog without a choice, so no request is made.
        dialogFragment.cancelableOutside = true;
        dialogFragment.setItems(smartTemplateStringArray, new DialogChoiceListener(sendDraftFragment, 0));
        // Shown on the activity's fragment manager under the smart-template tag, where
        // onViewCreated looks it up after recreation.
        dialogFragment.show(sendDraftFragment.getActivity().getSupportFragmentManager(), TAG_DIALOG_SELECT_LETTER_SMART_TEMPLATE);
    }

    /**
     * Sets the group's visibility, then handles views tied to four of the sections. Collapsing
     * hides those views without condition; expanding shows them again only when its condition
     * holds. If it does not, they keep their current visibility. For example, expanding the sender
     * section when draftAction is not SEND leaves the status image, start date field and retry
     * button as they were.
     */
    public final void setHeaderState(Group group, HeaderState state) {
        group.setVisibility(state == HeaderState.EXPANDED ? View.VISIBLE : View.GONE);

        if (group.getId() == R.id.fragment_draft_send__group_sender) {
            if (state != HeaderState.EXPANDED) {
                binding.statusImage.setVisibility(View.GONE);
                binding.startDateField.setVisibility(View.GONE);
                binding.retryButton.setVisibility(View.GONE);
            } else if (draftAction == DraftAction.SEND) {
                binding.statusImage.setVisibility(View.VISIBLE);
                binding.startDateField.setVisibility(View.VISIBLE);
                binding.retryButton.setVisibility(View.VISIBLE);
            }
        } else if (group.getId() == R.id.fragment_draft_send__group_final_receiver) {
            if (state != HeaderState.EXPANDED) {
                binding.iconImage.setVisibility(View.GONE);
                binding.codeField.setVisibility(View.GONE);
                binding.recipientsInput.setVisibility(View.GONE);
            } else if (finalReceiverEnabled) {
                binding.iconImage.setVisibility(View.VISIBLE);
                binding.codeField.setVisibility(View.VISIBLE);
                binding.recipientsInput.setVisibility(View.VISIBLE);
            }
        } else if (group.getId() == R.id.fragment_draft_send__group_subject) {
            // The configuration is fetched on every subject call, but it is only read when the
            // section expands and draftAction is not SEND.
            SendDraftConfiguration config = viewModel.getConfiguration();
            // toggle quoted body visibility
            if (state != HeaderState.EXPANDED) {
                binding.spacerView.setVisibility(View.GONE);
                binding.referenceField.setVisibility(View.GONE);
            } else if (draftAction != DraftAction.SEND && config.quotedBodyNotEditable) {
                binding.spacerView.setVisibility(View.VISIBLE);
                binding.referenceField.setVisibility(View.VISIBLE);
            }
        } else if (group.getId() == R.id.fragment_draft_send__group_extensions) {
            // When expanding, each file list is shown only if formState exists and its list is not
            // empty; with a null formState both lists keep their current visibility.
            DraftViewState formState = viewModel.formState;
            if (state == HeaderState.EXPANDED) {
                if (formState != null && !MessageUtils.isEmpty(formState.bodyFiles)) {
                    binding.previewList.setVisibility(View.VISIBLE);
                }
                if (formState != null && !MessageUtils.isEmpty(formState.attachments)) {
                    binding.attachmentList.setVisibility(View.VISIBLE);
                }
            } else {
                binding.previewList.setVisibility(View.GONE);
                binding.attachmentList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The position must be a valid index into smartTemplates. A null list or a null entry returns
     * without a request.
     */
    public final void onDialogItemSelected(int position) {
        if (getActivity() == null)
            return;

        // get(position) throws IndexOutOfBoundsException when the position is outside the list,
        // since only a null list is guarded.
        ReceiverEntry mSelected = viewModel.smartTemplates != null ? (ReceiverEntry) viewModel.smartTemplates.get(position) : null;

        if (mSelected == null)
            return;

        FragmentActivity activity = getActivity();
        String mRequest = mSelected.fileId;
        // The draft guid is read link by link and becomes null if the state LiveData, its value or
        // its settings is missing; the request is still sent with a null guid.
        String id = viewModel.stateLive != null
                && viewModel.stateLive.getValue() != null
                && viewModel.stateLive.getValue().settings != null
                ? viewModel.stateLive.getValue().settings.draftGuid : null;
        TagTargetType targetType = TagTargetType.DRAFT;
        // The holder carries the chosen template's fileId, the DRAFT target type and the draft
        // guid to the task.
        ValueHolder callback = new ValueHolder();
        callback.first = mRequest;
        callback.third = id;
        callback.second = targetType;
        // DISMISS_AUTOMATICALLY is the task's dialog style, and the result goes to
        // callbackAdapter.
        new ApiRequestTask(activity, DialogStyle.DISMISS_AUTOMATICALLY, activity, callback, callbackAdapter, 2).execute();
    }

    /**
     * Records the chosen sender index and, when the fragment is attached and a staff id is
     * available, reloads that sender's staff. It then always writes senderTitles[position] into
     * the retry button, even when detached, so position must be a valid index into senderTitles.
     */
    public final void onListItemSelected(int position) {
        DraftViewState formState = viewModel.formState;
        // The index is stored before getSelectedStaffId is called for the id.
        if (formState != null) formState.senderIndex = position;
        if (getActivity() != null) {
            SendDraftViewModel model = viewModel;
            Application application = getActivity().getApplication();
            String senderId = model.getSelectedStaffId();
            // Reload the staffs available to the newly selected sender
            if (senderId != null) {
                ReceiverListConsumer successHandler = new ReceiverListConsumer(model, 0);
                ReceiverListConsumer failureHandler = new ReceiverListConsumer(model, 1);
                // Either ReceiverListConsumer is called on the model, one built with 0 and one
                // with 1, through AccessorStaffsCallback. The load is skipped when no staff id is
                // available.
                StaffRecipientChip.loadStaffInfoOrFetch(5, application, new AccessorStaffsCallback(successHandler, failureHandler), senderId);
            }
        }
        binding.retryButton.setText(senderTitles[position]);
    }

    public final void setupReceivers(TokenCompleteTextView chips, ArrayList receivers, ReceiveType type, int viewId) {
        // Restore is turned off before the tokens are set, and the text is rebuilt so the field
        // shows the new objects.
        chips.setDisableRestore(true);
        chips.setObjects(receivers);
        chips.rebuildText();
        // The listener is attached last, so it is not yet registered while the initial tokens are
        // loaded; it carries the view id and receive type.
        chips.setTokenListener(new SignatoryCallback(this, viewId, type));
    }

    /**
     * index must be 0 to 5 for sectionStates. The arrow rotates to 0 degrees when expanded and to
     * 180 otherwise, so IN_PROGRESS looks collapsed. A click on expandImage goes to
     * CollapseToggleListener with the same index, arrow and group.
     */
    public final void setupSection(View expandImage, View shrinkImage, Group group, int index) {
        setHeaderState(group, sectionStates[index]);
        shrinkImage.setRotation((sectionStates[index] == HeaderState.EXPANDED) ? 0.0f : 180.0f);
        expandImage.setOnClickListener(
                new CollapseToggleListener(this, index, shrinkImage, group));
    }

    /**
     * Opens the add-file bottom sheet for a body file or an attachment. Body files get five option
     * ids, 0 to 4, and attachments the first four. A detached fragment returns without showing
     * anything.
     */
    public final void pickFile(boolean bodyFile) {
        if (getActivity() == null) {
            return;
        }

        MessageUtils.hideKeyboard(getActivity());
        // Set before the sheet is shown, so onViewCreated looks up the matching tag if the
        // fragment is recreated while the sheet is open.
        viewModel.pendingSignature = bodyFile;
        AddFileBottomSheet dialog = AddFileBottomSheet.create(bodyFile
                ? new int[]{0, 1, 2, 3, 4}
                : new int[]{0, 1, 2, 3});

        dialog.host = permissionCallback;
        Configuration configuration = viewModel.getPendingRequest();
        // Without a pending configuration or file-type info the sheet keeps its own extension
        // lists. Otherwise both lists are lowercased before they are handed over.
        if (configuration != null) {
            FileTypeValidationInfo validationInfo = configuration.fileTypeValidationInfo;
            if (validationInfo != null) {
                List<String> allowedExtensions = validationInfo.validFileTypes;
                List<String> forbiddenExtensions = validationInfo.invalidFileTypes;

                dialog.allowedExtensions = AddFileBottomSheet.toLowerCaseList(allowedExtensions);
                dialog.disallowedExtensions = AddFileBottomSheet.toLowerCaseList(forbiddenExtensions);
            }
        }
        dialog.show(getChildFragmentManager(),
                bodyFile ? TAG_ADD_BODY_FILE_BOTTOM_SHEET_DIALOG : TAG_ADD_ATTACHMENT_BOTTOM_SHEET_DIALOG);
    }
}
