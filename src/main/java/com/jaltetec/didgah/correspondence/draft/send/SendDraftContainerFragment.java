/*
 * Runs the send-draft screen: a tab layout linked to a pager of draft pages, backed by an
 * activity-scoped SendDraftViewModel whose form state and configuration feed every send step.
 * Sending is a chain of calls. validateAndSend checks the form and the references, and may ask the
 * user to pick a signature. uploadAttachmentsAndSend then uploads any pending files, and
 * checkSignatureAndSend, signAndSend and showSendDialog build and run the server requests. Failed
 * checks show toasts and move the pager to page 0 for form errors or page 1 for reference errors.
 * Questions are asked in tagged AlertDialogFragments, and onViewCreated reattaches their listeners
 * after recreation. viewModel is assigned in onViewCreated, so the menu and send methods depend on
 * that having run.
 */
package com.jaltetec.didgah.correspondence.draft.send;

import app.callbacks.DraftCallbackDispatcher;
import androidx.lifecycle.ViewModelProvider;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
/* left out: obfuscated library class, used only by the left-out copy of TabLayoutMediator.attach()
import androidx.recyclerview.widget.k0_2;
*/
import com.google.android.material.tabs.TabLayoutMediator;
import androidx.viewpager2.widget.ViewPager2;

import app.network.FileType;
import app.network.TaskCallback;
import app.network.DialogStyle;
import app.network.FileSelection;
import app.network.AsyncTask2;
import app.network.ApiClient;

import app.correspondence.draft.OptionItem;
import app.correspondence.draft.ReceiveType;
import app.correspondence.draft.SendDraftState;
import app.correspondence.draft.ValidationMode;
import app.correspondence.draft.SendDraftConfiguration;
import app.correspondence.draft.DraftReference;
import app.correspondence.draft.SendDraftObserver;
import app.correspondence.draft.SendDraftViewModel;
import app.correspondence.draft.NamedItem;
import app.correspondence.draft.SendDraftDialogClickListener;
import app.correspondence.draft.DraftAction;
import app.correspondence.draft.DraftSendDialogClickListener;
import app.correspondence.draft.AttachmentFileType;
import app.correspondence.draft.DuplicateSignatureCallback;
import app.correspondence.draft.AttachmentTypeOption;
import app.correspondence.draft.DraftPagerAdapter;
import app.correspondence.draft.LetterType;
import app.correspondence.draft.DraftFormState;
import app.correspondence.draft.DraftViewState;
import app.correspondence.draft.DisplayItem;
import app.correspondence.draft.RecipientList;
import app.correspondence.draft.SecretarialChipItem;
import app.correspondence.draft.SenderChipItem;
import app.correspondence.draft.ReceiverType;
import app.correspondence.draft.ValidationLevel;
import app.correspondence.draft.DraftReceiver;

import app.correspondence.click.ApiRequestTask;
import app.correspondence.click.DraftOperationTask;

import app.bindings.ConstructorProvider;
import app.bindings.SendDraftContainerBinding;

import app.documentmanager.config.DocumentManagerConfig;

import app.bridge.DelayedDeliveryTask;

import app.log.AppLogger;

import app.filepicker.ProgressDialogFragment;
import app.filepicker.AlertDialogFragment;
import app.filepicker.DialogButtonListener;

import app.errordialog.CorrespondenceErrorDialog;

import correspondence.recipient.CorrespondenceCommand;
import correspondence.recipient.RecipientChip;

/* left out: used only by the left-out copy of TabLayoutMediator.attach()
import com.jaltetec.didgah.chipsview.PagerTabSelectedListener;
*/
import com.jaltetec.didgah.common.signature.Signature;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.common.ui.BaseFragment;
import com.jaltetec.didgah.correspondence.R;
import com.google.android.material.tabs.TabLayout;

import views.ViewLookup;

import app.files.DownloadableFile;
import app.files.SmartFile;

import app.util.FileInfo;
import util.MessageUtils;

import app.tag.TagTargetType;

import java.util.ArrayList;
import java.util.List;

public class SendDraftContainerFragment extends BaseFragment {

    public final CorrespondenceErrorDialog dataHolder = new CorrespondenceErrorDialog();
    /**
     * Activity-scoped, so it survives recreation of this fragment and holds the form state,
     * configuration, selected signature index and the live data observed here.
     */
    public SendDraftViewModel viewModel;
    /**
     * Built by hand in onCreateView; its tags field is the ViewPager2, workSpec the TabLayout and
     * workId the root view, as their uses below show.
     */
    public SendDraftContainerBinding _binding;
    public DocumentManagerConfig appState;
    /**
     * Set only when onCreateOptionsMenu inflates the menu for a loaded state; its visibility
     * follows canSignLive.
     */
    public MenuItem signSendMenuItem;
    /**
     * Kept between calls so uploadAttachmentsAndSend can avoid stacking a second upload dialog
     * while one is still showing.
     */
    public ProgressDialogFragment uploadProgressDialog;
    /**
     * Handed to each ApiRequestTask started by showSendDialog and signAndSend.
     */
    public final DraftCallbackDispatcher _actionListener = new DraftCallbackDispatcher(3, this);
    public final TaskCallback _taskCallback = new TaskCallback(2, this);

    /**
     * Appends to destinationList only the files that still need uploading, tagging each with the
     * draft reference, its list type and a matching file token. The FileInfo objects are changed
     * in place and the same objects are added, so the caller's form files carry these fields
     * afterwards. For example, body files [A uploaded, B not uploaded] add only B, so a retry
     * after a partial upload sends just the rest.
     */
    public final void prepareItemsForSend(
            List<DownloadableFile> sourceFiles,
            ArrayList<FileInfo> destinationList,
            String fileRefId,
            AttachmentFileType fileListType,
            FileType requiredTokenType) {
        // An empty or missing source list leaves destinationList untouched.
        if (MessageUtils.isEmpty(sourceFiles)) {
            return;
        }
        // Stays null when the state, its settings or the token list is missing, or when no token
        // has the required type; files are then tagged with a null extension token.
        String selectedTokenId = null;
        MutableLiveData<SendDraftState> stateLive = viewModel.stateLive;
        if (stateLive != null &&
                stateLive.getValue() != null &&
                stateLive.getValue().settings != null &&
                stateLive.getValue().settings.fileTokens != null) {
            // Only the first token whose type matches is used, even if several match.
            for (FileSelection token : stateLive.getValue().settings.fileTokens) {
                if (token.type == requiredTokenType) {
                    selectedTokenId = token.id;
                    break;
                }
            }
        }
        // Entries that are not SmartFile instances are skipped, because only they expose the
        // FileInfo that gets uploaded.
        for (DownloadableFile file : sourceFiles) {
            if (file instanceof SmartFile) {
                SmartFile smartFile = (SmartFile) file;
                FileInfo fileInfo = smartFile.file;
                // Only files that are not uploaded yet
                if (fileInfo.uploadedResult == null) {
                    // Every prepared file gets the same reference GUID, which the callers pass as
                    // the draft's configuration draftGuid.
                    fileInfo.referenceGuid = fileRefId;
                    fileInfo.softwareGuid = "7C48F1EE-18C0-4406-84B0-3AD426CE5AEE";
                    fileInfo.fileType = fileListType;
                    fileInfo.referenceFlag = TagTargetType.DRAFT;
                    fileInfo.extensionToken = selectedTokenId;
                    destinationList.add(fileInfo);
                }

            }
        }
    }

    /**
     * Turns the view-model's DraftViewState into a DraftFormState and sends it with an
     * ApiRequestTask. showProgress only picks the dialog style; the request itself is the same
     * either way. When the form state or configuration is missing, nothing is sent and no error is
     * shown.
     */
    public final void showSendDialog(boolean showProgress) {
        // Nothing is sent when getActivity() returns null.
        if (getActivity() == null) {
            return;
        }

        SendDraftViewModel viewModel = this.viewModel;
        // Taken from a local copy of the field, so the whole method works with a single view-model
        // instance.
        SendDraftConfiguration configuration = viewModel.getConfiguration();

        final DraftFormState formState;
        DraftViewState currentForm = viewModel.formState;
        // Both are needed to map the form's selected indices onto the configuration's option
        // lists.
        if (currentForm != null && configuration != null) {
            String draftGuid = configuration.draftGuid;

            // --- SEGMENT: Senders ---
            List<DisplayItem> possibleSenders = configuration.staffs;
            int senderIndex = currentForm.senderIndex;
            // The index must point inside configuration.staffs, or get throws. When form
            // validation runs, validateAndSend rejects negative indices first; the same holds for
            // the security, priority and attachment indices below.
            DisplayItem selectedSender = possibleSenders.get(senderIndex);

            // --- SEGMENT: Security Level ---
            List<NamedItem> possibleLevels = configuration.securities;
            NamedItem selectedSafe = possibleLevels.get(currentForm.securityIndex);

            // --- SEGMENT: Priority ---
            List<OptionItem> possiblePriority = configuration.priorities;
            OptionItem selectedPriority = possiblePriority.get(currentForm.priorityIndex);

            // --- SEGMENT: Attachment Type ---
            AttachmentTypeOption selectedAttachment = AttachmentTypeOption.values()[currentForm.attachmentTypeIndex];

            ArrayList<DraftReceiver> destinationReceivers;

            RecipientChip defaultUser = currentForm.defaultUser;
            String receiverComment = currentForm.receiverComment;
            ReceiveType legacyType = ReceiveType.TO;
            // The main receiver is always sent as a STAFF receiver of type TO. When no default
            // user is set, its id and title stay unset but the comment is still copied.
            DraftReceiver firstReceiver = new DraftReceiver();
            if (defaultUser != null) {
                firstReceiver.id = defaultUser.key;
                firstReceiver.title = defaultUser.title;
            }
            firstReceiver.comments = receiverComment;
            firstReceiver.receiveType = legacyType;
            firstReceiver.type = ReceiverType.STAFF;

            SenderChipItem selectedItem = currentForm.selectedItem;

            // --- SEGMENT: Letter Type Definition ---
            // When a letter type is not required, index 0 stands for no letter type
            LetterType selectedType = configuration.requiresLetterType ?
                    LetterType.values()[currentForm.letterTypeIndex] :
                    currentForm.letterTypeIndex > 0 ?
                            LetterType.values()[currentForm.letterTypeIndex - 1] :
                            null;

            SecretarialChipItem selectedSecretarial = currentForm.signatureItem;

            boolean addRegistrarToDestination = currentForm.addRegistrarToDestination;

            // destinationReceivers is null only when there are no recipient lists. If lists exist but
            // all are empty, it is an empty list.
            if (!MessageUtils.isEmpty(currentForm.recipientList)) {
                // These are the final receivers
                destinationReceivers = new ArrayList<>();
                // Each receiver takes the comment of its list
                for (RecipientList recipientList : currentForm.recipientList) {
                    // Lists that have no entries add nothing; all other lists add every one of
                    // their entries in order.
                    if (MessageUtils.isEmpty(recipientList.entries)) {
                        continue;
                    }
                    for (DraftReceiver receiver : recipientList.entries) {
                        // This writes over the comment on the receiver objects held in the form
                        // state itself. For example, a list with summary "urgent" and two entries
                        // yields two receivers whose comment is "urgent".
                        receiver.comments = recipientList.summary;
                        destinationReceivers.add(receiver);
                    }
                }
            } else {
                destinationReceivers = null;
            }


            String subject = currentForm.subject;
            String body = currentForm.description;
            List<DraftReference> extraItems = currentForm.extraItems;

            DraftAction actionType = viewModel.actionType;

            String oldFrozenObjectId = currentForm.oldFrozenObjectId;
            String parentDraftId = currentForm.parentDraftId;
            String parentInstanceId = currentForm.parentInstanceId;

            // Each field is copied as-is from the locals above, so later changes to the form state
            // do not change which sender or priority object is sent.
            formState = new DraftFormState();
            formState.draftGuid = draftGuid;
            formState.sender = selectedSender;
            formState.securityLevel = selectedSafe;
            formState.priority = selectedPriority;
            formState.attachmentType = selectedAttachment;
            formState.recipient = firstReceiver;
            formState.selectedItem = selectedItem;
            // The letter type is mapped by index. With requiresLetterType set, index 2 gives
            // LetterType.values()[2]. Without it, index 0 gives null and index 2 gives
            // LetterType.values()[1], because position 0 of the list stands for "none".
            formState.letterType = selectedType;
            formState.signatureItem = selectedSecretarial;
            formState.addRegistrarToDestination = addRegistrarToDestination;
            formState.destinationReceivers = destinationReceivers;
            formState.subject = subject;
            formState.body = body;
            formState.references = extraItems;
            formState.sendMode = actionType;
            formState.oldFrozenObjectId = oldFrozenObjectId;
            formState.parentDraftId = parentDraftId;
            formState.parentInstanceId = parentInstanceId;
        } else {
            formState = null;
        }

        if (formState != null) {
            FragmentActivity activity = getActivity();
            // The activity is passed twice, both as the context and as the dialog host; the
            // progress variant depends on showProgress.
            ApiRequestTask task = new ApiRequestTask(
                    activity,
                    showProgress ?
                            DialogStyle.DISMISS_AUTOMATICALLY :
                            DialogStyle.DISMISS_AUTOMATICALLY_WITHOUT_SHOWING,
                    activity,
                    formState,
                    _actionListener,
                    16
            );
            task.execute();
        }
    }

    /**
     * Entry point for send and sign-and-send. Each enabled check can stop the call after showing a
     * toast or a dialog and moving the pager. If every check passes, the call goes straight to
     * upload, or to signature selection first when sign is true. Any dialog shown here ends this
     * call, and continuing is left to that dialog's listener.
     */
    public final void validateAndSend(
            boolean validateForm,
            boolean validateReferences,
            boolean sign
    ) {
        if (getActivity() == null) {
            return;
        }

        // Hides the keyboard first so the toasts and dialogs are not covered by it.
        MessageUtils.hideKeyboard(getActivity());
        // Clears any earlier signature choice before a new attempt, so a stale index cannot reach
        // the upload or sign steps.
        viewModel.selectedSignature = -1;

        DraftViewState currentForm = viewModel.formState;
        if (currentForm != null) {
            if (validateForm) {
                SendDraftConfiguration configuration = viewModel.getConfiguration();
                boolean formValid = false;
                if (getActivity() != null) {
                    // The checks run in a fixed order and only the first failure is reported. For
                    // example, a form with no sender and no subject shows only the sender message.
                    if (currentForm.senderIndex < 0) {
                        // Sender
                        Toast.makeText(
                                getActivity(),
                                R.string.fragment_draft_send__message_empty_sender,
                                Toast.LENGTH_LONG
                        ).show();
                    } else if (currentForm.securityIndex < 0) {
                        // Security
                        Toast.makeText(
                                getActivity(),
                                R.string.fragment_draft_send__message_empty_security,
                                Toast.LENGTH_LONG
                        ).show();
                    } else if (currentForm.priorityIndex < 0) {
                        // Priority
                        Toast.makeText(
                                getActivity(),
                                R.string.fragment_draft_send__message_empty_priority,
                                Toast.LENGTH_LONG
                        ).show();
                    } else if (currentForm.attachmentTypeIndex < 0) {
                        // Attachment
                        Toast.makeText(
                                getActivity(),
                                R.string.fragment_draft_send__message_empty_attachment_type,
                                Toast.LENGTH_LONG
                        ).show();
                    } else if (currentForm.defaultUser == null) {
                        // Send To (Receiver)
                        Toast.makeText(
                                getActivity(),
                                R.string.fragment_draft_send__message_empty_receiver,
                                Toast.LENGTH_LONG
                        ).show();
                    } else if (configuration.blockForwardWithoutComments && TextUtils.isEmpty(currentForm.receiverComment)) {
                        // A receiver comment is needed only when the configuration blocks
                        // forwarding without comments.
                        Toast.makeText(
                                getActivity(),
                                R.string.fragment_draft_send__message_empty_to_subject,
                                Toast.LENGTH_LONG
                        ).show();
                    } else if (configuration.requiresDestinationSender && currentForm.selectedItem == null) {
                        // requiresDestinationSender gates two checks: this signatory check and the
                        // final-receiver check further down.
                        Toast.makeText(
                                getActivity(),
                                R.string.fragment_draft_send__message_empty_signatory,
                                Toast.LENGTH_LONG
                        ).show();
                    } else if (configuration.requiresLetterType && currentForm.letterTypeIndex < 0) {
                        // If a letter type is required
                        Toast.makeText(
                                getActivity(),
                                R.string.fragment_draft_send__message_empty_letter_type,
                                Toast.LENGTH_LONG
                        ).show();
                    } else if (configuration.requiresDestinationSecretarial && currentForm.signatureItem == null) {
                        // If Secretarial is required
                        Toast.makeText(
                                getActivity(),
                                R.string.fragment_draft_send__message_empty_secretariat,
                                Toast.LENGTH_LONG
                        ).show();
                    } else if (configuration.requiresDestinationSender && MessageUtils.isEmpty(currentForm.recipientList)) {
                        // There should be at least one final receiver
                        Toast.makeText(
                                getActivity(),
                                R.string.fragment_draft_send__message_empty_final_receiver,
                                Toast.LENGTH_LONG
                        ).show();
                    } else if (TextUtils.isEmpty(currentForm.subject)) {
                        // Subject is required
                        Toast.makeText(
                                getActivity(),
                                R.string.fragment_draft_send__message_empty_subject,
                                Toast.LENGTH_LONG
                        ).show();
                    } else if (!currentForm.editable || !MessageUtils.isEmpty(currentForm.bodyFiles)) {
                        // A form that cannot be edited passes without a body file; an editable one
                        // needs at least one body file, or the confirmation dialog below.
                        formValid = true;
                    } else {
                        // Ask before sending without a body file
                        AlertDialogFragment dialog = new AlertDialogFragment();

                        dialog.message = getString(R.string.fragment_draft_send__send_empty_body_file);
                        dialog.messageRes = 0;
                        dialog.positiveText = getString(R.string.dialog__positive_button_title_yes);
                        // Only the Yes button gets a listener; No just closes the dialog and sends
                        // nothing.
                        dialog.positiveListener = new DraftSendDialogClickListener(this, 0);
                        dialog.negativeText = getString(R.string.dialog__negative_button_title_no);
                        dialog.negativeListener = null;

                        // onViewCreated looks this tag up again to reattach the Yes listener after
                        // recreation.
                        dialog.show(getActivity().getSupportFragmentManager(), "tag_no_body_file_warn");
                    }
                }

                // Covers every failed check, the pending confirmation dialog, and the case where
                // getActivity() was null.
                if (!formValid) {
                    // Returning here also covers the body-file confirmation, so the send resumes
                    // only through that dialog.
                    _binding.tags.setCurrentItem(0, true);
                    return;
                }
            }

            // A missing reference list is handled according to the settings' referenceBehavior; a
            // non-empty list is checked entry by entry instead.
            if (validateReferences) {
                List<DraftReference> references = currentForm.extraItems;

                // Check for empty references
                if (MessageUtils.isEmpty(references)) {
                    // Stays true when getActivity() is null, so nothing is sent in that case.
                    boolean blocked = true;
                    if (getActivity() != null) {
                        // With no loaded state, neither dialog is shown and the empty list is
                        // allowed.
                        SendDraftState currentState = viewModel.stateLive.getValue();
                        if (currentState != null &&
                                currentState.settings.referenceBehavior == ValidationMode.WARN) {
                            AlertDialogFragment dialog = new AlertDialogFragment();

                            dialog.message = getString(R.string.fragment_draft_send__send_empty_reference_behavior_warn);
                            dialog.messageRes = 0;
                            dialog.positiveText = getString(R.string.dialog__positive_button_title_yes);
                            // The sign flag travels with the listener, so confirming resumes the
                            // same kind of send.
                            dialog.positiveListener = new SendDraftDialogClickListener(this, sign, 0);
                            dialog.negativeText = getString(R.string.dialog__negative_button_title_no);
                            dialog.negativeListener = null;

                            // The tag records the sign flag as well, because onViewCreated
                            // rebuilds the listener from the tag alone after recreation.
                            dialog.show(getActivity().getSupportFragmentManager(), sign ? "tag_no_references_warn_sign" : "tag_no_references_warn");
                        } else if (currentState != null && currentState.settings.referenceBehavior == ValidationMode.PREVENT) {
                            // PREVENT offers only an OK button with no listener, so this path
                            // never leads to a send.
                            AlertDialogFragment dialog = new AlertDialogFragment();

                            dialog.message = getString(R.string.fragment_draft_send__send_empty_reference_behavior_prevent);
                            dialog.messageRes = 0;
                            dialog.positiveText = getString(R.string.dialog__positive_button_title_ok);
                            dialog.positiveListener = null;

                            dialog.show(getActivity().getSupportFragmentManager(), "tag_no_references_prevent");
                        } else {
                            // Empty references are allowed
                            blocked = false;
                        }
                    }
                    // True after either dialog was shown or when there was no activity; both stop
                    // the call and move the pager to the references page.
                    if (blocked) {
                        _binding.tags.setCurrentItem(1, true);
                        return;
                    }
                } else {
                    // Check for empty Receive Type
                    for (DraftReference reference : references) {
                        // The first reference without a type or type key stops the send; the
                        // references after it are not checked.
                        if (reference.referenceType == null || reference.referenceType.key == null) {
                            Toast.makeText(
                                    getActivity(),
                                    R.string.fragment_reference__reference_type_not_selected,
                                    Toast.LENGTH_LONG
                            ).show();
                            _binding.tags.setCurrentItem(1, true);
                            return;
                        }
                    }
                }
            }

            // A plain send skips signature selection and passes -1 as the signature index.
            if (!sign) {
                uploadAttachmentsAndSend(-1);
                return;
            }

            MutableLiveData<SendDraftState> stateLive = viewModel.stateLive;
            SendDraftState state;
            if (stateLive != null) {
                state = stateLive.getValue();
            } else {
                state = null;
            }
            if (getActivity() == null || state == null) {
                return;
            }
            // state.staffs lists the signatures the user may sign with; when it is missing or
            // empty, the call ends with nothing sent and no message shown.
            List<Signature> signatures = state.staffs;
            if (MessageUtils.isEmpty(signatures)) {
                return;
            }
            // With exactly one signature, no picker is shown and index 0 is used.
            if (signatures.size() == 1) {
                uploadAttachmentsAndSend(0);
                return;
            }

            // The titles keep the list order, so a position picked in the dialog matches the index
            // in state.staffs.
            String[] signatureLiteralList = new String[signatures.size()];

            for (int s = 0; s < signatures.size(); s++) {
                signatureLiteralList[s] = signatures.get(s).title;
            }

            // Let the user pick a signature
            MessageUtils.hideKeyboard(getActivity());
            AlertDialogFragment dialog = new AlertDialogFragment();
            dialog.cancelable = true;
            // Marked cancelable, so dismissing the picker ends the send without a signature
            // choice.
            dialog.setItems(signatureLiteralList, new DraftSendDialogClickListener(this, 9));
            dialog.show(getActivity().getSupportFragmentManager(), "tag_dialog_select_signature");
        }
    }

    /**
     * Last step when a signature is chosen: it sends the signature and draft GUID in a
     * ConstructorProvider request. When viewModel.getSelectedSignature() returns null, it falls
     * back to showSendDialog. The progress style here differs from the one showSendDialog uses.
     */
    public final void signAndSend(boolean showProgress) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        Signature selectedSignature = viewModel.getSelectedSignature();
        if (selectedSignature == null) {
            // Skip signature
            showSendDialog(showProgress);
            return;
        }

        SendDraftConfiguration configuration = viewModel.getConfiguration();

        // payload carries the chosen Signature and helper carries the draft GUID; the
        // configuration is expected to be non-null here.
        ConstructorProvider provider = new ConstructorProvider(
                1);
        provider.payload = (selectedSignature);
        provider.helper = (configuration.draftGuid);
        ApiRequestTask task = new ApiRequestTask(
                activity,
                showProgress ?
                        DialogStyle.DISMISS_AUTOMATICALLY_ONLY_ON_ERROR :
                        DialogStyle.DISMISS_AUTOMATICALLY_ONLY_ON_ERROR_WITHOUT_SHOWING,
                activity,
                provider,
                _actionListener,
                15
        );
        task.execute();
    }

    /**
     * Records the signature index, collects body files and attachments that are not yet uploaded,
     * and starts their upload in a posted DelayedDeliveryTask. When there is nothing to upload, it
     * goes straight to checkSignatureAndSend. The index is stored before any early return, so
     * later steps read the choice from the view-model.
     */
    public final void uploadAttachmentsAndSend(int selectedSignatureIndex) {
        viewModel.selectedSignature = selectedSignatureIndex;
        DraftViewState currentForm = viewModel.formState;
        if (currentForm == null) return;

        // If there are no files to upload
        boolean emptyAttachments = MessageUtils.isEmpty(currentForm.bodyFiles);
        boolean emptyOtherAttachments = MessageUtils.isEmpty(currentForm.attachments);
        // Both lists are empty, so no upload dialog is shown.
        if (emptyAttachments && emptyOtherAttachments) {
            checkSignatureAndSend();
            return;
        }

        final ArrayList<FileInfo> files = new ArrayList<>();

        SendDraftConfiguration configuration = viewModel.getConfiguration();

        // prepare all files in a single list
        String fileRefId = configuration.draftGuid;
        // Body files are added before attachments, so the upload list keeps that order and each
        // file is tagged with the token for its own type.
        prepareItemsForSend(
                currentForm.bodyFiles,
                files,
                fileRefId,
                AttachmentFileType.BODY_FILE,
                FileType.BODY_FILE
        );
        prepareItemsForSend(
                currentForm.attachments,
                files,
                fileRefId,
                AttachmentFileType.ATTACHMENT,
                FileType.ATTACHMENT
        );

        // Files existed but all had uploaded results, for example two body files both already
        // uploaded, so the send continues without an upload.
        if (MessageUtils.isEmpty(files)) {
            // There are no files to upload
            checkSignatureAndSend();
            return;
        }

        // By this point the files' FileInfo fields have already been filled in, even though
        // returning here sends nothing.
        if (getActivity() == null) {
            return;
        }

        AsyncTask2.prepareForUpload(getActivity());

        if (getActivity() != null) {
            // Reuses a dialog that is still showing; a new one is made only when none exists or
            // the old one has stopped showing.
            if (uploadProgressDialog == null || !uploadProgressDialog.isProgressDialogShowing()) {
                ProgressDialogFragment dialogFragment = new ProgressDialogFragment();

                String title = getString(R.string.fragment_send_draft__dialog_attachments_upload_title);
                dialogFragment.title = title;
                // The inner ProgressDialog may not exist yet, so the settings go both into the
                // fragment's fields and into the live dialog when there is one.
                if (dialogFragment.progressDialog != null) {
                    dialogFragment.progressDialog.setTitle(title);
                }
                dialogFragment.progressStyle = ProgressDialog.STYLE_HORIZONTAL;
                dialogFragment.cancelable = true;
                // Indeterminate, because no progress is fed to the dialog in this method.
                dialogFragment.indeterminate = true;
                if (dialogFragment.progressDialog != null) {
                    dialogFragment.progressDialog.setIndeterminate(true);
                }

                uploadProgressDialog = dialogFragment;

                uploadProgressDialog.show(
                        getActivity().getSupportFragmentManager(), "tag_fragment_progress_upload");
            }
        }

        ApiClient.getInstance(getActivity());
        // The client instance is obtained with the activity before the static cookie header is
        // read; the header and the file list are passed to the posted task.
        final String cookie = ApiClient.getCookieHeader();
        Handler handler = new Handler(Looper.getMainLooper());

        // Posted to the main looper, so the upload task runs on the main thread after this method
        // has returned.
        handler.post(new DelayedDeliveryTask(this, cookie, files, 3));


    }

    /**
     * Handles the result of the duplicate-signature check in checkSignatureAndSend, and is called
     * directly with false when no body file qualifies.
     */
    public final DuplicateSignatureCallback signatureCallback = new DuplicateSignatureCallback(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected would not be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Reads viewModel, which onViewCreated assigns.
        MutableLiveData<SendDraftState> stateLive = viewModel.stateLive;
        SendDraftState state;
        if (stateLive != null) {
            state = stateLive.getValue();
        } else {
            state = null;
        }
        // The menu is inflated only for a loaded state (inProgress false: no step running) without an error.
        if (state != null && !state.inProgress && state.exception == null) {
            inflater.inflate(R.menu.fragment_send_draft_container, menu);
            signSendMenuItem = menu.findItem(R.id.menu_fragment_send_draft__sign_send);
            // The sign item is shown or hidden from canSignLive's current value at the moment the
            // menu is inflated.
            Boolean canSign = viewModel.canSignLive.getValue();
            if (signSendMenuItem != null) {
                signSendMenuItem.setVisible(canSign);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, and the container argument is not used.
        final View root = getLayoutInflater().inflate(R.layout.fragment_send_draft_container, null, false);
        int i;
        // The two required views are looked up by hand; the binding is created only when both are
        // found.
        TabLayout tabLayout = (TabLayout) ViewLookup.findChildViewById(R.id.fragment_send_draft_container__tab_layout, root);
        if (tabLayout != null) {
            ViewPager2 viewPager2 = (ViewPager2) ViewLookup.findChildViewById(R.id.fragment_send_draft_container__view_pager, root);
            if (viewPager2 != null) {
                LinearLayout rootView = (LinearLayout) root;
                _binding = new SendDraftContainerBinding(rootView, tabLayout, viewPager2);
            } else {
                i = R.id.fragment_send_draft_container__view_pager;
                String missingId = root.getResources().getResourceName(i);
                // A missing view fails immediately and the message names the missing resource id.
                throw new NullPointerException(
                        "Missing required view with ID: ".concat(missingId));
            }
        } else {
            i = R.id.fragment_send_draft_container__tab_layout;
            String missingId = root.getResources().getResourceName(i);
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(missingId));
        }

        // Registered against the view lifecycle, so the callback is removed when this fragment's
        // view is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new androidx.fragment.app.BackPressCallback(this, 3));
        // Keeps the keyboard hidden on entry and resizes the window when it opens, so the pages
        // stay visible above it.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return _binding.workId;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Menu send runs every check without signing.
        if (item.getItemId() == R.id.menu_fragment_send_draft__send) {
            validateAndSend(true, true, false);
            return true;
        }
        if (item.getItemId() == R.id.menu_fragment_send_draft__sign_send) {
            // Sign-and-send does not validate here; it first asks the activity to check access for
            // the SignLetter command, using the view-model's stored access result.
            BaseActivity baseActivity = (BaseActivity) requireActivity();
            // Signing goes through checkAccess with the SignLetter command instead of starting
            // validation directly.
            baseActivity.checkAccess(
                    viewModel.accessResult,
                    CorrespondenceCommand.SignLetter,
                    new SendDraftObserver(this, 1)
            );
            return true;
        }
        // Other items are left to other handlers.
        return false;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        if (getActivity() == null) {
            return;
        }

        // Loaded from the application rather than the activity.
        appState = DocumentManagerConfig.forVersion(requireActivity().getApplication());

        // Create the view-model and set the update listeners
        ViewModelProvider appLogger = new ViewModelProvider(requireActivity());
        // Scoped to the activity, so every fragment of that activity asking for SendDraftViewModel
        // gets this same instance.
        viewModel = appLogger.get(SendDraftViewModel.class);
        // Both observers are bound to getViewLifecycleOwner(), so updates stop with that lifecycle.
        viewModel.stateLive.observe(getViewLifecycleOwner(), new SendDraftObserver(this, 0));
        viewModel.canSignLive.observe(getViewLifecycleOwner(), new SendDraftObserver(this, 2));

        getActivity().setTitle(getString(R.string.send_draft_activity__title));

        // Set the pager and initial position
        DraftPagerAdapter pagerAdapter = new DraftPagerAdapter(this);
        // The adapter must be set before the mediator is created and attached.
        _binding.tags.setAdapter(pagerAdapter);
        // Restores the stored page without animation.
        _binding.tags.setCurrentItem(viewModel.initialPosition, false);

        // Link the tabs with the pager
        SendDraftContainerBinding binding = _binding;
        TabLayout tabLayout = binding.workSpec;
        ViewPager2 viewPager = binding.tags;
        // Tab setup is done by a SendDraftObserver passed in as the mediator's configuration
        // strategy.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(
                tabLayout,
                viewPager,
                new SendDraftObserver(this, 3)
        );
        /* left out: a copy of TabLayoutMediator.attach() written against the library's internals; the public attach() below does the same
        // The mediator can be attached only once.
        if (tabLayoutMediator.a) {
            throw new IllegalStateException("TabLayoutMediator is already attached");
        }
        tabLayoutMediator.e = viewPager.getAdapter();
        if (tabLayoutMediator.e == null) {
            throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
        }
        tabLayoutMediator.a = true;
        ((ArrayList) viewPager.q.b).add(new w8.g_2(tabLayout));
        tabLayout.a(new PagerTabSelectedListener(2, viewPager));
        ((k0_2) tabLayoutMediator.e).o(new androidx.viewpager2.adapter.b_2(2, tabLayoutMediator));
        tabLayoutMediator.d();
        */
        tabLayoutMediator.attach();
        // Moves the tab indicator to the pager's current page right away, so it matches the
        // restored position.
        tabLayout.setScrollPosition(viewPager.getCurrentItem(), 0f, true);
        // Page changes are reported back to this fragment through this callback.
        _binding.tags.registerOnPageChangeCallback(new androidx.viewpager2.adapter.SendDraftPageCallback(2, this));

        // Reattach listeners to dialogs restored after recreation
        AlertDialogFragment nullBodyFileDialog = (AlertDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(
                "tag_no_body_file_warn");
        if (nullBodyFileDialog != null) {
            // The listener is created fresh on each view creation, because the restored dialog
            // holds no reference to this fragment instance.
            nullBodyFileDialog.setPositiveButton(new DraftSendDialogClickListener(this, 4));
        }

        AlertDialogFragment nullReferenceWarning = (AlertDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(
                "tag_no_references_warn");
        if (nullReferenceWarning == null) {
            nullReferenceWarning = (AlertDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(
                    "tag_no_references_warn_sign");
        }
        if (nullReferenceWarning != null) {
            // The sign flag is read back from the tag that validateAndSend gave the dialog.
            boolean sign = "tag_no_references_warn_sign".equals(nullReferenceWarning.getTag());
            nullReferenceWarning.setPositiveButton(
                    new SendDraftDialogClickListener(this, sign, 1));
        }

        AlertDialogFragment selectSignature = (AlertDialogFragment) requireActivity().getSupportFragmentManager().findFragmentByTag(
                "tag_dialog_select_signature");
        if (selectSignature != null) {
            // Restores the handler for picking a signature from the list.
            selectSignature.setItemClickListener(new DraftSendDialogClickListener(this, 5));
        }

        AlertDialogFragment duplicateSignatureWarning =
                (AlertDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(
                        "tag_duplicate_signature_warn");
        if (duplicateSignatureWarning != null) {
            duplicateSignatureWarning.setPositiveButton(
                    new DraftSendDialogClickListener(this, 6));
            DraftSendDialogClickListener failureCallback =
                    new DraftSendDialogClickListener(this, 7);
            // The inner AlertDialog or its negative button may not exist yet; in that case only
            // the positive listener is reattached.
            androidx.appcompat.app.AlertDialog alertDialog = duplicateSignatureWarning.alertDialog;
            if (alertDialog != null && alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
                duplicateSignatureWarning.negativeListener = failureCallback;
                // Sets the same callback both on the fragment field and on the live button, so a
                // click is handled either way.
                duplicateSignatureWarning.alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(
                        new DialogButtonListener(duplicateSignatureWarning, failureCallback, 1));
            }
        }

        AlertDialogFragment selfError = (AlertDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(
                "tag_duplicate_signature_prevent");
        if (selfError != null) {
            // Only a positive listener is restored for this dialog.
            selfError.setPositiveButton(new DraftSendDialogClickListener(this, 8));
        }
    }

    /**
     * Checks chosen signatures for duplicates before signing when the configuration asks for it.
     * It gathers body files with an encId whose extension is in WORD_EXTENSIONS and checks them
     * with a DraftOperationTask. The result goes to signatureCallback, which is called with false
     * when no file qualifies.
     */
    public final void checkSignatureAndSend() {
        if (getActivity() == null) {
            return;
        }

        SendDraftConfiguration configuration = viewModel.getConfiguration();
        DraftViewState currentForm = viewModel.formState;

        if (configuration == null || currentForm == null) {
            return;
        }

        Signature selectedSignature = viewModel.getSelectedSignature();
        // With no signature chosen, or with duplicate checks turned off, no file check is done and
        // signAndSend runs with progress.
        if (selectedSignature == null ||
                configuration.duplicateSignatureBehavior == ValidationLevel.NOTHING) {
            signAndSend(true);
            return;
        }

        // Body files with an id whose extension is in the word extensions list
        ArrayList<DownloadableFile> signableFiles = new ArrayList<>();
        if (!MessageUtils.isEmpty(currentForm.bodyFiles)) {
            for (DownloadableFile file : currentForm.bodyFiles) {
                // A file with no encId is skipped even if its extension is listed.
                if (file.encId == null) continue;
                if (SendDraftViewModel.WORD_EXTENSIONS.contains(file.getExtension()))
                    signableFiles.add(file);
            }
        }

        FragmentActivity activity = getActivity();
        // An empty candidate list is reported as a negative check result without a request.
        if (MessageUtils.isEmpty(signableFiles)) {
            signatureCallback.onSignatureImageChecked(false);
            return;
        }
        // Its result reaches signatureCallback, and the progress dialog uses the only-on-error
        // style.
        DraftOperationTask task = new DraftOperationTask(
                activity,
                DialogStyle.DISMISS_AUTOMATICALLY_ONLY_ON_ERROR,
                activity,
                signableFiles,
                selectedSignature,
                signatureCallback,
                4
        );
        task.startRequest();
    }
}
