package com.jaltetec.didgah.correspondence.draft.send;

import app.callbacks.DraftCallbackDispatcher;

import android.app.ProgressDialog;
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
import androidx.lifecycle.z_2;
import androidx.recyclerview.widget.k0_2;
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

import com.jaltetec.didgah.chipsview.PagerTabSelectedListener;
import com.jaltetec.didgah.common.signature.Signature;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.common.ui.BaseFragment;
import com.jaltetec.didgah.correspondence.R;
import com.google.android.material.tabs.TabLayout;

import views.CharsetUtils;

import app.files.DownloadableFile;
import app.files.SmartFile;

import util.FileInfo;
import util.MessageUtils;

import tagging.TagTargetType;

import java.util.ArrayList;
import java.util.List;

public class SendDraftContainerFragment extends BaseFragment {

    public final CorrespondenceErrorDialog _dataHolder = new CorrespondenceErrorDialog();
    public SendDraftViewModel _viewModel;
    public SendDraftContainerBinding _binding;
    public DocumentManagerConfig _appState;
    public MenuItem _signSendMenuItem;
    public ProgressDialogFragment _uploadProgressDialog;
    public final DraftCallbackDispatcher _actionListener = new DraftCallbackDispatcher(3, this);
    public final TaskCallback _taskCallback = new TaskCallback(2, this);

    public final void prepareItemsForSend(
            List<DownloadableFile> sourceFiles,
            ArrayList<FileInfo> destinationList,
            String fileRefId,
            AttachmentFileType fileListType,
            FileType requiredTokenType) {
        // Null or empty source lists add nothing to destinationList.
        if (MessageUtils.isEmpty(sourceFiles)) {
            return;
        }
        // Stays null when the state, its settings or its token list is missing, or when no token
        // has the required file type.
        String selectedTokenId = null;
        z_2<SendDraftState> stateLive = _viewModel.stateLive;
        if (stateLive != null &&
                stateLive.d() != null &&
                stateLive.d().settings != null &&
                stateLive.d().settings.fileTokens != null) {
            // The first token whose fileType matches is used, and later matches are ignored.
            for (FileSelection token : stateLive.d().settings.fileTokens) {
                if (token.fileType == requiredTokenType) {
                    selectedTokenId = token.id;
                    break;
                }
            }
        }
        for (DownloadableFile file : sourceFiles) {
            // Only SmartFile entries are prepared, and any other DownloadableFile is skipped.
            if (file instanceof SmartFile) {
                SmartFile smartFile = (SmartFile) file;
                FileInfo fileInfo = smartFile.file;
                // Only files that are not uploaded yet
                if (fileInfo.uploadId == null) {
                    // The FileInfo held by the SmartFile is filled in place and then appended, so
                    // the caller's attachment objects carry these values afterwards.
                    fileInfo.ownerGuid = fileRefId;
                    // Every prepared file gets this same fixed owner type id, whichever list it
                    // comes from.
                    fileInfo.ownerTypeGuid = "7C48F1EE-18C0-4406-84B0-3AD426CE5AEE";
                    fileInfo.attachmentType = fileListType;
                    fileInfo.targetType = TagTargetType.DRAFT;
                    fileInfo.tokenId = selectedTokenId;
                    // destinationList is appended to and never cleared, so several calls can
                    // collect into one list.
                    destinationList.add(fileInfo);
                }

            }
        }
    }

    public final void showSendDialog(boolean showProgress) {
        // Nothing is sent when B() returns null.
        if (B() == null) {
            return;
        }

        SendDraftViewModel viewModel = _viewModel;
        SendDraftConfiguration configuration = viewModel.getConfiguration();

        final DraftFormState formState;
        DraftViewState currentForm = viewModel.formState;
        // With no form or no configuration, formState stays null and no request is made.
        if (currentForm != null && configuration != null) {
            String safeTitle = configuration.draftGuid;

            // --- SEGMENT: Senders ---
            List<DisplayItem> possibleSenders = configuration.staffs;
            int senderIndex = currentForm.senderIndex;
            // The indices are used directly as list positions. They must be non-negative and
            // within range, which validateAndSend checks only for the sign when validateForm is
            // true.
            DisplayItem selectedSender = possibleSenders.get(senderIndex);

            // --- SEGMENT: Security Level ---
            List<NamedItem> possibleLevels = configuration.securities;
            NamedItem selectedSafe = possibleLevels.get(currentForm.securityIndex);

            // --- SEGMENT: Priority ---
            List<OptionItem> possiblePriority = configuration.priorities;
            OptionItem selectedPriority = possiblePriority.get(currentForm.priorityIndex);

            // --- SEGMENT: Attachment Type ---
            AttachmentTypeOption selectedAttachment = AttachmentTypeOption.values()[currentForm.attachmentTypeIndex];

            ArrayList<DraftReceiver> registeredFileList;

            RecipientChip defaultUser = currentForm.defaultUser;
            String legacyComment = currentForm.subject;
            ReceiveType legacyType = ReceiveType.TO;
            DraftReceiver firstReceiver = new DraftReceiver();
            if (defaultUser != null) {
                firstReceiver.id = defaultUser.key;
                firstReceiver.title = defaultUser.title;
            }
            firstReceiver.comments = legacyComment;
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

            boolean confidential = currentForm.flagged;

            // fileList is null only when there are no recipient lists. If lists exist but all are
            // empty, it is an empty list.
            if (!MessageUtils.isEmpty(currentForm.recipientList)) {
                // These are the final receivers
                registeredFileList = new ArrayList<>();
                // Each receiver takes the comment of its list
                for (RecipientList currentFileSet : currentForm.recipientList) {
                    if (MessageUtils.isEmpty(currentFileSet.entries)) {
                        continue;
                    }
                    for (DraftReceiver openReference : currentFileSet.entries) {
                        // This overwrites the comments on the receiver objects held in the form,
                        // not on copies.
                        openReference.comments = currentFileSet.summary;
                        registeredFileList.add(openReference);
                    }
                }
            } else {
                registeredFileList = null;
            }


            String referenceNumber = currentForm.refNumber;
            String extraNotes = currentForm.remark;
            List<DraftReference> extraItems = currentForm.extraItems;

            DraftAction actionType = viewModel.actionType;

            String keywords = currentForm.groupName;
            String ccList = currentForm.sourceName;
            String nccList = currentForm.ownerName;

            formState = new DraftFormState();
            formState.title = safeTitle;
            formState.sender = selectedSender;
            formState.securityLevel = selectedSafe;
            formState.priority = selectedPriority;
            formState.attachmentType = selectedAttachment;
            formState.recipient = firstReceiver;
            formState.selectedItem = selectedItem;
            formState.letterType = selectedType;
            formState.signatureItem = selectedSecretarial;
            formState.confidential = confidential;
            formState.fileList = registeredFileList;
            formState.notes = referenceNumber;
            formState.referenceNumber = extraNotes;
            formState.remarks = extraItems;
            formState.sendMode = actionType;
            formState.keywords = keywords;
            formState.ccText = ccList;
            formState.bccText = nccList;
        } else {
            formState = null;
        }

        // The progress flag only chooses between the two auto-dismiss dialog styles.
        if (formState != null) {
            FragmentActivity activity = B();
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

    public final void validateAndSend(
            boolean validateForm,
            boolean validateReferences,
            boolean sign
    ) {
        if (B() == null) {
            return;
        }

        MessageUtils.hideSoftKeyboard(B());
        // Clear any earlier signature choice so a cancelled or failed attempt does not carry it
        // into this one.
        _viewModel.selectedSignature = -1;

        DraftViewState currentForm = _viewModel.formState;
        if (currentForm != null) {
            if (validateForm) {
                SendDraftConfiguration configuration = _viewModel.getConfiguration();
                boolean formValid = false;
                if (B() != null) {
                    // Checks run in this order and only the first failing one shows its message.
                    // Any failure leaves formValid false and returns to tab 0.
                    if (currentForm.senderIndex < 0) {
                        // Sender
                        Toast.makeText(
                                B(),
                                R.string.fragment_draft_send__message_empty_sender,
                                Toast.LENGTH_LONG
                        ).show();
                    } else if (currentForm.securityIndex < 0) {
                        // Security
                        Toast.makeText(
                                B(),
                                R.string.fragment_draft_send__message_empty_security,
                                Toast.LENGTH_LONG
                        ).show();
                    } else if (currentForm.priorityIndex < 0) {
                        // Priority
                        Toast.makeText(
                                B(),
                                R.string.fragment_draft_send__message_empty_priority,
                                Toast.LENGTH_LONG
                        ).show();
                    } else if (currentForm.attachmentTypeIndex < 0) {
                        // Attachment
                        Toast.makeText(
                                B(),
                                R.string.fragment_draft_send__message_empty_attachment_type,
                                Toast.LENGTH_LONG
                        ).show();
                    } else if (currentForm.defaultUser == null) {
                        // Send To (Receiver)
                        Toast.makeText(
                                B(),
                                R.string.fragment_draft_send__message_empty_receiver,
                                Toast.LENGTH_LONG
                        ).show();
                    } else if (configuration.blockForwardWithoutComments && TextUtils.isEmpty(currentForm.subject)) {
                        // A subject is needed only when the configuration blocks forwarding
                        // without comments.
                        Toast.makeText(
                                B(),
                                R.string.fragment_draft_send__message_empty_to_subject,
                                Toast.LENGTH_LONG
                        ).show();
                    } else if (configuration.requiresDestinationSender && currentForm.selectedItem == null) {
                        // The same requiresDestinationSender flag later also demands at least one
                        // recipient list.
                        Toast.makeText(
                                B(),
                                R.string.fragment_draft_send__message_empty_signatory,
                                Toast.LENGTH_LONG
                        ).show();
                    } else if (configuration.requiresLetterType && currentForm.letterTypeIndex < 0) {
                        // If a letter type is required
                        Toast.makeText(
                                B(),
                                R.string.fragment_draft_send__message_empty_letter_type,
                                Toast.LENGTH_LONG
                        ).show();
                    } else if (configuration.requiresDestinationSecretarial && currentForm.signatureItem == null) {
                        // If Secretarial is required
                        Toast.makeText(
                                B(),
                                R.string.fragment_draft_send__message_empty_secretariat,
                                Toast.LENGTH_LONG
                        ).show();
                    } else if (configuration.requiresDestinationSender && MessageUtils.isEmpty(currentForm.recipientList)) {
                        // There should be at least one final receiver
                        Toast.makeText(
                                B(),
                                R.string.fragment_draft_send__message_empty_final_receiver,
                                Toast.LENGTH_LONG
                        ).show();
                    } else if (TextUtils.isEmpty(currentForm.refNumber)) {
                        // Subject is required
                        Toast.makeText(
                                B(),
                                R.string.fragment_draft_send__message_empty_subject,
                                Toast.LENGTH_LONG
                        ).show();
                    } else if (!currentForm.editable || !MessageUtils.isEmpty(currentForm.attachments)) {
                        // The form passes when it is not editable or already has body files.
                        // Otherwise the user is asked to confirm.
                        formValid = true;
                    } else {
                        // Ask before sending without a body file
                        AlertDialogFragment dialog = new AlertDialogFragment();

                        // formValid stays false here, so the method returns. Continuing depends on
                        // the dialog's positive listener.
                        dialog.message = J(R.string.fragment_draft_send__send_empty_body_file);
                        dialog.iconResId = 0;
                        dialog.positiveButtonTitle = J(R.string.dialog__positive_button_title_yes);
                        dialog.positiveButtonListener = new DraftSendDialogClickListener(this, 0);
                        dialog.negativeButtonTitle = J(R.string.dialog__negative_button_title_no);
                        dialog.negativeButtonListener = null;

                        dialog.B0(B().h(), "tag_no_body_file_warn");
                    }
                }

                // Covers every failed check, the pending confirmation dialog, and the case where
                // B() was null.
                if (!formValid) {
                    _binding.tags.setCurrentItem(0, true);
                    return;
                }
            }

            if (validateReferences) {
                List<DraftReference> references = currentForm.extraItems;

                // Check for empty references
                if (MessageUtils.isEmpty(references)) {
                    // Stays true when B() is null, so nothing is sent in that case.
                    boolean blocked = true;
                    if (B() != null) {
                        SendDraftState currentState = _viewModel.stateLive.d();
                        // When the state is null, neither branch matches and sending goes on. A
                        // non-null state is expected to have non-null settings.
                        if (currentState != null &&
                                currentState.settings.referenceBehavior == ValidationMode.WARN) {
                            AlertDialogFragment dialog = new AlertDialogFragment();

                            dialog.message = J(R.string.fragment_draft_send__send_empty_reference_behavior_warn);
                            dialog.iconResId = 0;
                            dialog.positiveButtonTitle = J(R.string.dialog__positive_button_title_yes);
                            // The sign flag travels with the listener so that confirming resumes
                            // the same kind of send.
                            dialog.positiveButtonListener = new SendDraftDialogClickListener(this, sign, 0);
                            dialog.negativeButtonTitle = J(R.string.dialog__negative_button_title_no);
                            dialog.negativeButtonListener = null;

                            // The tag records the sign flag so it can be recovered when the dialog
                            // is restored in onViewCreated.
                            dialog.B0(B().h(), sign ? "tag_no_references_warn_sign" : "tag_no_references_warn");
                        } else if (currentState != null && currentState.settings.referenceBehavior == ValidationMode.PREVENT) {
                            // PREVENT only informs the user. Its OK button has no listener, so
                            // sending stops.
                            AlertDialogFragment dialog = new AlertDialogFragment();

                            dialog.message = J(R.string.fragment_draft_send__send_empty_reference_behavior_prevent);
                            dialog.iconResId = 0;
                            dialog.positiveButtonTitle = J(R.string.dialog__positive_button_title_ok);
                            dialog.positiveButtonListener = null;

                            dialog.B0(B().h(), "tag_no_references_prevent");
                        } else {
                            // Empty references are allowed
                            blocked = false;
                        }
                    }
                    if (blocked) {
                        // Tab 1 is where references are edited, so the user is taken there.
                        _binding.tags.setCurrentItem(1, true);
                        return;
                    }
                } else {
                    // Check for empty Receive Type
                    for (DraftReference reference : references) {
                        // Each reference needs a type with a non-null key. The first one missing
                        // stops the send.
                        if (reference.referenceType == null || reference.referenceType.key == null) {
                            Toast.makeText(
                                    B(),
                                    R.string.fragment_reference__reference_type_not_selected,
                                    Toast.LENGTH_LONG
                            ).show();
                            _binding.tags.setCurrentItem(1, true);
                            return;
                        }
                    }
                }
            }

            if (!sign) {
                // -1 means no signature. It is stored in the view-model before uploading.
                uploadAttachmentsAndSend(-1);
                return;
            }

            z_2<SendDraftState> stateLive = _viewModel.stateLive;
            SendDraftState state;
            if (stateLive != null) {
                state = stateLive.d();
            } else {
                state = null;
            }
            if (B() == null || state == null) {
                return;
            }
            List<Signature> signatures = state.staffs;
            // Signing stops without any message when the state has no signatures.
            if (MessageUtils.isEmpty(signatures)) {
                return;
            }
            // A single signature is used without asking.
            if (signatures.size() == 1) {
                uploadAttachmentsAndSend(0);
                return;
            }

            // Titles are kept in list order, so the index picked in the dialog is also the index
            // into state.staffs.
            String[] signatureLiteralList = new String[signatures.size()];

            for (int s = 0; s < signatures.size(); s++) {
                signatureLiteralList[s] = signatures.get(s).title;
            }

            // Let the user pick a signature
            MessageUtils.hideSoftKeyboard(B());
            AlertDialogFragment dialog = new AlertDialogFragment();
            dialog.cancelable = true;
            // The dialog can be cancelled. Cancelling leaves selectedSignature at -1 and sends
            // nothing.
            dialog.setItems(signatureLiteralList, new DraftSendDialogClickListener(this, 9));
            dialog.B0(B().h(), "tag_dialog_select_signature");
        }
    }

    public final void signAndSend(boolean showProgress) {
        FragmentActivity activity = B();
        if (activity == null) {
            return;
        }

        Signature selectedSignature = _viewModel.getSelectedSignature();
        // With no selected signature, the draft is sent directly without the signing request.
        if (selectedSignature == null) {
            // Skip signature
            showSendDialog(showProgress);
            return;
        }

        SendDraftConfiguration configuration = _viewModel.getConfiguration();

        // The selected signature and the draft guid are the request's inputs.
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

    public final void uploadAttachmentsAndSend(int selectedSignatureIndex) {
        // Stored first, so checkSignatureAndSend and signAndSend can read it later through
        // getSelectedSignature.
        _viewModel.selectedSignature = selectedSignatureIndex;
        DraftViewState currentForm = _viewModel.formState;
        if (currentForm == null) return;

        // If there are no files to upload
        boolean emptyAttachments = MessageUtils.isEmpty(currentForm.attachments);
        boolean emptyOtherAttachments = MessageUtils.isEmpty(currentForm.otherAttachments);
        // With no files in either list, the upload step is skipped.
        if (emptyAttachments && emptyOtherAttachments) {
            checkSignatureAndSend();
            return;
        }

        final ArrayList<FileInfo> files = new ArrayList<>();

        SendDraftConfiguration configuration = _viewModel.getConfiguration();

        // prepare all files in a single list
        String fileRefId = configuration.draftGuid;
        // Body files are added before other attachments. Both calls share one list, so one upload
        // covers both.
        prepareItemsForSend(
                currentForm.attachments,
                files,
                fileRefId,
                AttachmentFileType.BODY_FILE,
                FileType.BODY_FILE
        );
        prepareItemsForSend(
                currentForm.otherAttachments,
                files,
                fileRefId,
                AttachmentFileType.ATTACHMENT,
                FileType.ATTACHMENT
        );

        // All files may already have upload ids, or none may be SmartFile entries, so the list can
        // still be empty here.
        if (MessageUtils.isEmpty(files)) {
            // There are no files to upload
            checkSignatureAndSend();
            return;
        }

        if (B() == null) {
            return;
        }

        AsyncTask2.prepareForUpload(B());

        if (B() != null) {
            // An upload dialog that is already showing is reused instead of stacking a second one.
            if (_uploadProgressDialog == null || !_uploadProgressDialog.isProgressDialogShowing()) {
                ProgressDialogFragment dialogFragment = new ProgressDialogFragment();

                String title = J(R.string.fragment_send_draft__dialog_attachments_upload_title);
                dialogFragment.title = title;
                // The fields are also applied to progressDialog when it already exists, since
                // values set only on the fragment may not reach a dialog that is already built.
                if (dialogFragment.progressDialog != null) {
                    dialogFragment.progressDialog.setTitle(title);
                }
                dialogFragment.progressStyle = ProgressDialog.STYLE_HORIZONTAL;
                dialogFragment.cancelable = true;
                dialogFragment.indeterminate = true;
                if (dialogFragment.progressDialog != null) {
                    dialogFragment.progressDialog.setIndeterminate(true);
                }

                _uploadProgressDialog = dialogFragment;

                _uploadProgressDialog.B0(
                        B().h(), "tag_fragment_progress_upload");
            }
        }

        ApiClient.getInstance(B());
        // The cookie header is read here and handed to the posted task together with the collected
        // files.
        final String cookie = ApiClient.getCookieHeader();
        Handler handler = new Handler(Looper.getMainLooper());

        // Posting to the main looper runs the upload after this method and the dialog transaction
        // have returned.
        handler.post(new DelayedDeliveryTask(this, cookie, files, 3));


    }

    public final DuplicateSignatureCallback signatureCallback = new DuplicateSignatureCallback(this);

    @Override
    public final void V(Bundle savedInstanceState) {
        super.V(savedInstanceState);
        r0();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        z_2<SendDraftState> stateLive = _viewModel.stateLive;
        SendDraftState state;
        if (stateLive != null) {
            state = stateLive.d();
        } else {
            state = null;
        }
        // The menu is inflated only for a state that has success false and no configuration.
        if (state != null && !state.success && state.configuration == null) {
            inflater.inflate(R.menu.fragment_send_draft_container, menu);
            _signSendMenuItem = menu.findItem(R.id.menu_fragment_send_draft__sign_send);
            // The sign-and-send item's visibility follows canSignLive.
            Boolean canSign = _viewModel.canSignLive.d();
            if (_signSendMenuItem != null) {
                _signSendMenuItem.setVisible(canSign);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both the tab layout and the pager are required. A missing one fails fast with its
        // resource name.
        final View root = E().inflate(R.layout.fragment_send_draft_container, null, false);
        int i;
        TabLayout tabLayout = (TabLayout) CharsetUtils.findChildViewById(R.id.fragment_send_draft_container__tab_layout, root);
        if (tabLayout != null) {
            ViewPager2 viewPager2 = (ViewPager2) CharsetUtils.findChildViewById(R.id.fragment_send_draft_container__view_pager, root);
            if (viewPager2 != null) {
                LinearLayout rootView = (LinearLayout) root;
                _binding = new SendDraftContainerBinding(rootView, tabLayout, viewPager2);
            } else {
                i = R.id.fragment_send_draft_container__view_pager;
                String missingId = root.getResources().getResourceName(i);
                throw new NullPointerException(
                        "Missing required view with ID: ".concat(missingId));
            }
        } else {
            i = R.id.fragment_send_draft_container__tab_layout;
            String missingId = root.getResources().getResourceName(i);
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(missingId));
        }

        l0().f().a(M(), new androidx.fragment.app.f0_2(this, 3));
        // The keyboard starts hidden and the window resizes when it opens, so the pager stays
        // visible.
        l0().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return (LinearLayout) _binding.workId;
    }

    @Override
    public final boolean c0(MenuItem item) {
        if (item.getItemId() == R.id.menu_fragment_send_draft__send) {
            // Plain send runs both form and reference validation without signing.
            validateAndSend(true, true, false);
            return true;
        }
        if (item.getItemId() == R.id.menu_fragment_send_draft__sign_send) {
            BaseActivity baseActivity = (BaseActivity) l0();
            // Signing goes through runWithAccess with the SignLetter command instead of starting
            // validation directly.
            baseActivity.runWithAccess(
                    _viewModel.accessResult,
                    CorrespondenceCommand.SignLetter,
                    new SendDraftObserver(this, 1)
            );
            return true;
        }
        return false;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        if (B() == null) {
            return;
        }

        _appState = DocumentManagerConfig.forVersion(l0().getApplication());

        // Create the view-model and set the update listeners
        AppLogger appLogger = new AppLogger(l0());
        _viewModel = (SendDraftViewModel) appLogger.get(SendDraftViewModel.class);
        // Both observers are bound to M(), so updates stop with that lifecycle.
        _viewModel.stateLive.e(M(), new SendDraftObserver(this, 0));
        _viewModel.canSignLive.e(M(), new SendDraftObserver(this, 2));

        B().setTitle(J(R.string.send_draft_activity__title));

        // Set the pager and initial position
        DraftPagerAdapter pagerAdapter = new DraftPagerAdapter(this);
        // The adapter must be set before the tab mediator is attached, because attaching throws
        // when the pager has no adapter.
        _binding.tags.setAdapter(pagerAdapter);
        // The initial page is set without animation.
        _binding.tags.setCurrentItem(_viewModel.initialPosition, false);

        // Link the tabs with the pager
        SendDraftContainerBinding binding = _binding;
        TabLayout tabLayout = binding.workSpec;
        ViewPager2 viewPager = binding.tags;
        q7.h_2 tabLayoutMediator = new q7.h_2(
                tabLayout,
                viewPager,
                new SendDraftObserver(this, 3)
        );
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
        // The tab strip is moved to the pager's current page with no offset.
        tabLayout.setScrollPosition(viewPager.getCurrentItem(), 0f, true);
        ((ArrayList) _binding.tags.q.b).add(new androidx.viewpager2.adapter.a_2(2, this));

        // Reattach listeners to dialogs restored after recreation
        AlertDialogFragment nullBodyFileDialog = (AlertDialogFragment) B().h().B(
                "tag_no_body_file_warn");
        if (nullBodyFileDialog != null) {
            nullBodyFileDialog.setPositiveButton(new DraftSendDialogClickListener(this, 4));
        }

        AlertDialogFragment nullReferenceWarning = (AlertDialogFragment) B().h().B(
                "tag_no_references_warn");
        if (nullReferenceWarning == null) {
            nullReferenceWarning = (AlertDialogFragment) B().h().B(
                    "tag_no_references_warn_sign");
        }
        if (nullReferenceWarning != null) {
            // The tag tells which variant was restored, which recovers the sign flag lost with the
            // old listener.
            boolean sign = "tag_no_references_warn_sign".equals(nullReferenceWarning.L);
            nullReferenceWarning.setPositiveButton(
                    new SendDraftDialogClickListener(this, sign, 1));
        }

        AlertDialogFragment selectSignature = (AlertDialogFragment) l0().h().B(
                "tag_dialog_select_signature");
        if (selectSignature != null) {
            selectSignature.setItemClickListener(new DraftSendDialogClickListener(this, 5));
        }

        AlertDialogFragment duplicateSignatureWarning =
                (AlertDialogFragment) B().h().B(
                        "tag_duplicate_signature_warn");
        if (duplicateSignatureWarning != null) {
            duplicateSignatureWarning.setPositiveButton(
                    new DraftSendDialogClickListener(this, 6));
            // The negative button is rewired only when the dialog and its negative button already
            // exist.
            DraftSendDialogClickListener failureCallback =
                    new DraftSendDialogClickListener(this, 7);
            androidx.appcompat.app.k_2 alertDialog = duplicateSignatureWarning.alertDialog;
            // -2 is the negative button
            if (alertDialog != null && alertDialog.f(-2) != null) {
                // Both the stored listener and the live button are set, since the dialog is
                // already built.
                duplicateSignatureWarning.negativeButtonListener = failureCallback;
                duplicateSignatureWarning.alertDialog.f(-2).setOnClickListener(
                        new DialogButtonListener(duplicateSignatureWarning, failureCallback, 1));
            }
        }

        AlertDialogFragment selfError = (AlertDialogFragment) B().h().B(
                "tag_duplicate_signature_prevent");
        if (selfError != null) {
            selfError.setPositiveButton(new DraftSendDialogClickListener(this, 8));
        }
    }

    public final void checkSignatureAndSend() {
        if (B() == null) {
            return;
        }

        SendDraftConfiguration configuration = _viewModel.getConfiguration();
        DraftViewState currentForm = _viewModel.formState;

        if (configuration == null || currentForm == null) {
            return;
        }

        Signature selectedSignature = _viewModel.getSelectedSignature();
        // Without a signature, or when duplicate checks are off, the draft goes straight to
        // signAndSend.
        if (selectedSignature == null ||
                configuration.duplicateSignatureBehavior == ValidationLevel.NOTHING) {
            signAndSend(true);
            return;
        }

        // Body files with an id whose extension is in the word extensions list
        ArrayList<DownloadableFile> signableFiles = new ArrayList<>();
        if (!MessageUtils.isEmpty(currentForm.attachments)) {
            for (DownloadableFile file : currentForm.attachments) {
                // Only body files with an encId and an extension in WORD_EXTENSIONS are checked
                // for duplicate signatures.
                if (file.encId == null) continue;
                if (SendDraftViewModel.WORD_EXTENSIONS.contains(file.getExtension()))
                    signableFiles.add(file);
            }
        }

        FragmentActivity activity = B();
        if (MessageUtils.isEmpty(signableFiles)) {
            // With nothing to check, the callback receives false directly and no request is made.
            signatureCallback.onResult(false);
            return;
        }
        DraftOperationTask task = new DraftOperationTask(
                activity,
                DialogStyle.DISMISS_AUTOMATICALLY_ONLY_ON_ERROR,
                activity,
                signableFiles,
                selectedSignature,
                signatureCallback,
                4
        );
        task.execute();
    }
}
