/*
 * Renders the send-draft form whenever an observed LiveData emits. Observer id 0 receives
 * SendDraftState, and any other id receives a ReferenceListHolder. For the draft state, the code
 * shows progress, then error, then the full form in that priority order. The full-form pass reads
 * the server settings and configuration for option lists and access rights, and reads the view
 * model's DraftViewState for current selections. It then rebuilds the title arrays that
 * DraftSelectionClickListener later opens as pickers, and attaches fresh click, token and text
 * listeners. The three text watchers survive between emissions, so each re-render swaps them
 * instead of stacking them.
 */
package app.correspondence.draft;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.draft.send.SendDraftFragment;

import java.util.ArrayList;
import java.util.List;

import app.bindings.FormViewBinding;
import app.bridge.TaskRunner;
import app.correspondence.click.CheckChangeListener;
import correspondence.recipient.CorrespondenceConfiguration;
import app.error.ServiceException;
import session.SubscriptionType;
import util.MessageUtils;

public final class DraftStateObserver implements Observer {

    /**
     * Fixed at construction; 0 selects the draft-state branch and every other value the
     * reference-list branch.
     */
    public final int observerId;
    public final SendDraftFragment fragment;
    /**
     * Remembered so the next render can remove the old watcher before writing text and adding a
     * new one.
     */
    private DraftTextWatcher referenceWatcher;
    private DraftTextWatcher subjectWatcher;
    private DraftTextWatcher remarkWatcher;

    public DraftStateObserver(SendDraftFragment fragment, int observerId) {
        this.fragment = fragment;
        this.observerId = observerId;
    }

    @Override
    public void onChanged(Object value) {
        switch (observerId) {
            // Draft state
            case 0:
                // A null emission renders nothing and leaves the current views as they are.
                SendDraftState state = (SendDraftState) value;
                if (state != null) {
                    SendDraftConfiguration setting = state.settings;
                    ServiceException serviceException = state.exception;
                    SendDraftFragment frag = fragment;
                    // Stops before any binding access when getActivity() is null.
                    if (frag.getActivity() == null) break;

                    // A state in progress shows only the progress view. The form itself is
                    // rendered only by the last branch.
                    if (state.inProgress) {
                        // INVISIBLE rather than GONE keeps the content's layout space while the
                        // progress indicator shows.
                        frag.binding.contentView.setVisibility(View.INVISIBLE);
                        frag.binding.progressView.show();
                        frag.binding.errorView.setVisibility(View.GONE);

                    } else if (serviceException != null) {
                        frag.binding.progressView.hide();
                        frag.binding.errorView.setVisibility(View.VISIBLE);
                        // Tapping the error view uses click code 0, which calls viewModel.load
                        // again, so the error view doubles as a retry button.
                        frag.binding.errorView.setOnClickListener(new DraftViewClickListener(frag, 0));
                        frag.errorHandler.handle(frag.getActivity(), serviceException, "SendDraftFragment$SendDraftFragment.setupView()");

                    } else {
                        FormViewBinding view = frag.binding;
                        view.errorView.setVisibility(View.GONE);
                        // Copied to the fragment so other code can see whether the final-receiver
                        // row is allowed without rereading the settings.
                        frag.finalReceiverEnabled = setting.bccAllowed;
                        // The last argument is the section index; sectionStates uses the same
                        // numbering below: 0 sender, 3 receivers, 4 quoted text, 5 files.
                        frag.setupSection(view.senderSectionTitle, view.senderSectionIcon, view.senderSectionLayout, 0);
                        frag.setupSection(view.propertiesSectionTitle, view.propertiesSectionIcon, view.propertiesSectionLayout, 1);
                        frag.setupSection(view.contentSectionTitle, view.contentSectionIcon, view.contentSectionLayout, 2);
                        frag.setupSection(view.receiversSectionTitle, view.receiversSectionIcon, view.receiversSectionLayout, 3);
                        frag.setupSection(view.quotedSectionTitle, view.quotedSectionIcon, view.quotedSectionLayout, 4);
                        frag.setupSection(view.filesSectionTitle, view.filesSectionIcon, view.filesSectionLayout, 5);
                        // getActivity() is checked again after section setup, before it is dereferenced
                        // below.
                        if (frag.getActivity() == null) break;

                        CorrespondenceConfiguration config = state.configuration;
                        SubscriptionType subscription = ((BaseApplication) frag.getActivity().getApplication()).subscriptionType;

                        // Without a configuration both access results fall back to HAS_NOT_ACCESS,
                        // and hotkeys stays null for the setShortcuts calls further down.
                        frag.bodyFileAccess = config != null ? config.checkShowDraftBodyFileAccess(subscription) : Configuration.AccessResult.HAS_NOT_ACCESS;
                        frag.attachmentAccess = config != null ? config.checkShowDraftAttachmentAccess(subscription) : Configuration.AccessResult.HAS_NOT_ACCESS;
                        String[] hotkeys = config != null ? config.getHotKeys().toArray(new String[0]) : null;

                        DraftViewState viewState = frag.viewModel.formState;
                        ArrayList staffs = setting.staffs;
                        // The sender row only appears for the SEND action. Even then, it is made
                        // visible only when its section is expanded. Otherwise its visibility is
                        // left as the section setup set it.
                        if (frag.draftAction != DraftAction.SEND) {
                            view.senderDivider.setVisibility(View.GONE);
                            view.senderLabel.setVisibility(View.GONE);
                            view.senderText.setVisibility(View.GONE);
                        } else {
                            if (frag.sectionStates[0] == SendDraftFragment.HeaderState.EXPANDED) {
                                view.senderDivider.setVisibility(View.VISIBLE);
                                view.senderLabel.setVisibility(View.VISIBLE);
                                view.senderText.setVisibility(View.VISIBLE);
                            }
                            if (MessageUtils.isEmpty(staffs)) {
                                view.senderText.setText(R.string.not_selected);
                            } else {
                                // A negative index means nothing is chosen; a non-negative one is
                                // used directly and must be below staffs.size().
                                int idx = viewState.senderIndex;
                                if (idx >= 0) {
                                    view.senderText.setText(((DisplayItem) staffs.get(idx)).label);
                                } else {
                                    view.senderText.setText(R.string.not_selected);
                                }
                                // The sender titles and the click listener are only set up when
                                // staffs is non-empty. With an empty list the text reads "not
                                // selected" and no picker listener is attached here.
                                frag.senderTitles = new String[staffs.size()];
                                for (int i = 0; i < staffs.size(); i++) {
                                    frag.senderTitles[i] = ((DisplayItem) staffs.get(i)).label;
                                }
                                view.senderText.setOnClickListener(new DraftSelectionClickListener(frag, viewState, 1));
                            }
                        }

                        ArrayList securities = setting.securities;
                        if (MessageUtils.isEmpty(securities)) {
                            view.securityText.setText(R.string.not_selected);
                        } else {
                            int idx = viewState.securityIndex;
                            if (idx >= 0) {
                                view.securityText.setText(((NamedItem) securities.get(idx)).name);
                            } else {
                                view.securityText.setText(R.string.not_selected);
                            }
                            // For a read-only draft the security field drops its click listener
                            // and background, so it no longer looks or acts tappable.
                            if (viewState.editable) {
                                frag.securityTitles = new String[securities.size()];
                                for (int i = 0; i < securities.size(); i++) {
                                    frag.securityTitles[i] = ((NamedItem) securities.get(i)).name;
                                }
                                view.securityText.setOnClickListener(new DraftSelectionClickListener(frag, viewState, 3));
                            } else {
                                view.securityText.setOnClickListener(null);
                                view.securityText.setBackgroundResource(0);
                            }
                        }

                        ArrayList priorities = setting.priorities;
                        if (MessageUtils.isEmpty(priorities)) {
                            view.priorityText.setText(R.string.not_selected);
                        } else {
                            int idx = viewState.priorityIndex;
                            if (idx >= 0) {
                                view.priorityText.setText(((OptionItem) priorities.get(idx)).label);
                            } else {
                                view.priorityText.setText(R.string.not_selected);
                            }
                            // Priority titles are rebuilt on each render, so the picker always
                            // mirrors the latest settings list.
                            frag.priorityTitles = new String[priorities.size()];
                            for (int i = 0; i < priorities.size(); i++) {
                                frag.priorityTitles[i] = ((OptionItem) priorities.get(i)).label;
                            }
                            view.priorityText.setOnClickListener(new DraftSelectionClickListener(frag, viewState, 4));
                        }

                        // Without a required letter type, a "none" entry comes first
                        boolean requiresLetterType = setting.requiresLetterType;
                        // With two LetterType constants, a form that does not require a letter
                        // type gets three titles: none, outgoing, internal. A required form gets
                        // two. letterTypeIndex indexes this array directly, so index 1 means
                        // outgoing in the first case but internal in the second.
                        int spinnerCount = LetterType.values().length + (requiresLetterType ? 0 : 1);
                        frag.letterTypeTitles = new String[spinnerCount];
                        if (!requiresLetterType) {
                            frag.letterTypeTitles[0] = frag.getString(R.string.search_filter_item_none);
                        }
                        for (int i = 0; i < LetterType.values().length; i++) {
                            frag.letterTypeTitles[(requiresLetterType ? 0 : 1) + i] = frag.getString(LetterType.values()[i].getTitleResourceId());
                        }
                        int letterIdx = viewState.letterTypeIndex;
                        if (letterIdx >= 0) {
                            view.letterTypeText.setText(frag.letterTypeTitles[letterIdx]);
                        } else {
                            // An unset index reads "not selected" when a type is required.
                            // Otherwise it shows the same "none" text as the first picker row.
                            view.letterTypeText.setText(requiresLetterType ? R.string.not_selected : R.string.search_filter_item_none);
                        }
                        view.letterTypeText.setOnClickListener(new DraftSelectionClickListener(frag, viewState, 0));

                        frag.attachmentTypeTitles = new String[AttachmentTypeOption.values().length];
                        for (int i = 0; i < AttachmentTypeOption.values().length; i++) {
                            frag.attachmentTypeTitles[i] = frag.getString(AttachmentTypeOption.values()[i].getTitleResourceId());
                        }
                        // The index is used without a range check, so attachmentTypeIndex must lie
                        // between 0 and the number of AttachmentTypeOption constants minus one.
                        view.attachmentTypeText.setText(frag.attachmentTypeTitles[viewState.attachmentTypeIndex]);
                        view.attachmentTypeText.setOnClickListener(new DraftSelectionClickListener(frag, viewState, 2));

                        // The old watcher is removed before setText. Otherwise restoring the saved
                        // text would be reported as a user edit, and watchers would pile up with
                        // each emission.
                        if (referenceWatcher != null) view.referenceEditText.removeTextChangedListener(referenceWatcher);
                        view.referenceEditText.setShortcuts(hotkeys);
                        view.referenceEditText.setText(viewState.receiverComment);
                        referenceWatcher = new DraftTextWatcher(frag, 0);
                        view.referenceEditText.addTextChangedListener(referenceWatcher);

                        List groups = state.groups;
                        // Both chip fields accept at most one token and are refilled from the view
                        // state on each render.
                        view.senderChipView.setDisableRestore(true);
                        MessageUtils.linkLabel(view.senderChipLabel, view.senderChipView);
                        view.senderChipView.setTokenLimit(1);
                        // Offline, the sender chip field gets no suggestions and no select page;
                        // online a null or empty groups list becomes an empty list.
                        if (frag.viewModel.isOffline) {
                            view.senderChipView.clearItems();
                            view.senderChipView.setShouldShowSelectPage(false);
                        } else {
                            view.senderChipView.setShouldShowSelectPage(true);
                            view.senderChipView.setObjects(MessageUtils.isEmpty(groups) ? new ArrayList() : groups);
                        }
                        SenderChipItem sender = viewState.selectedItem;
                        if (sender != null) {
                            view.senderChipView.addToken(sender);
                        }
                        // SendDraftCallback codes: 0 for the reference user field, 1 for the
                        // sender chip, 2 for the signature chip.
                        view.senderChipView.setTokenListener(new SendDraftCallback(frag, 1));

                        view.signatureTokenView.setDisableRestore(true);
                        MessageUtils.linkLabel(view.signatureLabel, view.signatureTokenView);
                        view.signatureTokenView.setTokenLimit(1);
                        // The signature field keeps no suggestion list; only the token saved in
                        // the view state is restored.
                        view.signatureTokenView.clearItems();
                        SecretarialChipItem sign = viewState.signatureItem;
                        if (sign != null) {
                            view.signatureTokenView.addToken(sign);
                        }
                        view.signatureTokenView.setTokenListener(new SendDraftCallback(frag, 2));

                        MessageUtils.linkLabel(view.toLabel, view.toTokenView);
                        MessageUtils.linkLabel(view.ccLabel, view.ccTokenView);
                        MessageUtils.linkLabel(view.bccLabel, view.bccTokenView);
                        view.flagCheckBox.setChecked(viewState.addRegistrarToDestination);
                        view.flagCheckBox.setOnCheckedChangeListener(new CheckChangeListener(1, frag));

                        // Recipients from every list are split by receive type into three chip
                        // lists; entries with any other receive type are left out.
                        ArrayList toRecips = new ArrayList();
                        ArrayList ccRecips = new ArrayList();
                        ArrayList bccRecips = new ArrayList();
                        if (!MessageUtils.isEmpty(viewState.recipientList)) {
                            for (Object list : viewState.recipientList) {
                                for (DraftReceiver recip : ((RecipientList) list).entries) {
                                    ReceiveType receiveType = recip.receiveType;
                                    ReceiverType type = recip.type;
                                    String chipValue = recip.title;
                                    String chipId = recip.id;
                                    if (receiveType == ReceiveType.TO) {
                                        toRecips.add(new ReceiverChip(chipId, chipValue, type));
                                    } else if (receiveType == ReceiveType.CC) {
                                        ccRecips.add(new ReceiverChip(chipId, chipValue, type));
                                    } else if (receiveType == ReceiveType.BCC) {
                                        bccRecips.add(new ReceiverChip(chipId, chipValue, type));
                                    }
                                }
                            }
                        }
                        // The last argument of setupReceivers is the field's code (2 to, 3 cc, 4
                        // bcc); the bcc list is only bound when bccAllowed is set.
                        frag.setupReceivers(view.toTokenView, toRecips, ReceiveType.TO, 2);
                        frag.setupReceivers(view.ccTokenView, ccRecips, ReceiveType.CC, 3);
                        if (setting.bccAllowed) {
                            if (frag.sectionStates[3] == SendDraftFragment.HeaderState.EXPANDED) {
                                view.bccDivider.setVisibility(View.VISIBLE);
                                view.bccLabel.setVisibility(View.VISIBLE);
                                view.bccTokenView.setVisibility(View.VISIBLE);
                            }
                            frag.setupReceivers(view.bccTokenView, bccRecips, ReceiveType.BCC, 4);
                        } else {
                            view.bccDivider.setVisibility(View.GONE);
                            view.bccLabel.setVisibility(View.GONE);
                            view.bccTokenView.setVisibility(View.GONE);
                        }

                        if (subjectWatcher != null) view.subjectEditText.removeTextChangedListener(subjectWatcher);
                        view.subjectEditText.setShortcuts(hotkeys);
                        view.subjectEditText.setText(viewState.subject);
                        subjectWatcher = new DraftTextWatcher(frag, 1);
                        view.subjectEditText.addTextChangedListener(subjectWatcher);
                        if (remarkWatcher != null) view.remarkEditText.removeTextChangedListener(remarkWatcher);
                        view.remarkEditText.setShortcuts(hotkeys);
                        view.remarkEditText.setText(viewState.description);
                        remarkWatcher = new DraftTextWatcher(frag, 2);
                        view.remarkEditText.addTextChangedListener(remarkWatcher);

                        // The read-only quoted body shows only when the action is not SEND and the
                        // settings mark it as not editable; in every other case both views are
                        // hidden.
                        if (frag.draftAction != DraftAction.SEND && setting.quotedBodyNotEditable) {
                            view.quotedText.setText(viewState.quotedText);
                            if (frag.sectionStates[4] == SendDraftFragment.HeaderState.EXPANDED) {
                                view.quotedTextLabel.setVisibility(View.VISIBLE);
                                view.quotedText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            view.quotedTextLabel.setVisibility(View.GONE);
                            view.quotedText.setVisibility(View.GONE);
                        }

                        // In an editable draft, a null body file list is replaced with an empty
                        // one, so the adapter and later additions share the list held in
                        // viewState. A read-only draft instead collapses section 5 and hides the
                        // whole files section.
                        if (viewState.editable) {
                            if (viewState.bodyFiles == null) {
                                viewState.bodyFiles = new ArrayList();
                            }
                            // The list view shows only when it has files and the files section is
                            // expanded.
                            view.bodyFileListView.setVisibility(!viewState.bodyFiles.isEmpty() && frag.sectionStates[5] == SendDraftFragment.HeaderState.EXPANDED
                                    ? View.VISIBLE : View.GONE);
                            view.bodyFileListView.setFileAdapter(frag.bodyFileAdapter, viewState.bodyFiles);
                            view.addBodyFileButton.setOnClickListener(new DraftViewClickListener(frag, 1));
                        } else {
                            frag.sectionStates[5] = SendDraftFragment.HeaderState.COLLAPSED;
                            view.filesSectionLayout.setVisibility(View.GONE);
                            view.bodyFileListView.setVisibility(View.GONE);
                            view.filesSectionIcon.setVisibility(View.GONE);
                            view.filesSectionTitle.setVisibility(View.GONE);
                            view.bodyFilesLabel.setVisibility(View.GONE);
                        }

                        // Attachments are bound whether or not the draft is editable; a null list
                        // is replaced with an empty one for the same reason as the body files.
                        if (viewState.attachments == null) {
                            viewState.attachments = new ArrayList();
                        }
                        view.attachmentListView.setVisibility(!viewState.attachments.isEmpty() && frag.sectionStates[5] == SendDraftFragment.HeaderState.EXPANDED
                                ? View.VISIBLE : View.GONE);
                        view.attachmentListView.setFileAdapter(frag.attachmentAdapter, viewState.attachments);
                        view.addAttachmentButton.setOnClickListener(new DraftViewClickListener(frag, 2));

                        MessageUtils.linkLabel(view.subjectLabel, view.subjectEditText);
                        MessageUtils.linkLabel(view.remarkLabel, view.remarkEditText);

                        // Content is revealed and progress hidden only after every field is bound,
                        // so a partly filled form is never shown.
                        FormViewBinding binding = frag.binding;
                        binding.contentView.setVisibility(View.VISIBLE);
                        binding.progressView.hide();

                        // One-shot notice: the flag is cleared after the toast, so later emissions
                        // of the same state do not repeat it.
                        if (viewState.receiverRemoved) {
                            Toast.makeText(frag.getActivity(), R.string.fragment_draft_send__message_invalid_receiver_removed, Toast.LENGTH_LONG).show();
                            viewState.receiverRemoved = false;
                        }
                    }
                }
                break;

            // Reference list
            default:
                // Reference-list branch: a null holder is ignored.
                ReferenceListHolder holder = (ReferenceListHolder) value;
                if (holder != null) {
                    SendDraftFragment frag2 = fragment;
                    frag2.binding.userTokenView.setDisableRestore(true);

                    MessageUtils.linkLabel(frag2.binding.userLabel, frag2.binding.userTokenView);
                    MessageUtils.linkLabel(frag2.binding.referenceLabel, frag2.binding.referenceEditText);

                    // A null item list becomes an empty list, so setObjects always receives a
                    // list.
                    frag2.binding.userTokenView.setObjects(holder.items == null ? new ArrayList() : holder.items);
                    frag2.binding.userTokenView.setTokenLimit(1);

                    DraftViewState viewState2 = frag2.viewModel.formState;
                    // The saved default user is restored as the single token only when the view
                    // state exists and holds one.
                    if (viewState2 != null && viewState2.defaultUser != null) {
                        frag2.binding.userTokenView.addToken(viewState2.defaultUser);
                    }

                    frag2.binding.userTokenView.setTokenListener(new SendDraftCallback(frag2, 0));

                    // The remaining work runs as TaskRunner code 4 posted to the view's message
                    // queue, so it runs on the UI thread after this onChanged call returns.
                    frag2.binding.userTokenView.post(new TaskRunner(4, frag2, holder));
                }
                break;
        }
    }
}
