/*
 * Holds the state of the send-draft screen and drives a chain of loads that fills SendDraftState
 * piece by piece: configuration, then draft settings or the forward/reply initial data, then
 * signatures when signing is allowed, destination groups, reference types and finally signers.
 * Most steps first check whether their piece is already in the live state and, if so, call the
 * next step directly. Otherwise they set loading, publish an in-progress copy that keeps the
 * earlier pieces and drops the later ones, and start a task whose callback receives this view
 * model. initFormState builds the form once, and updateSignAvailability turns form and settings
 * into canSignLive.
 */
package app.correspondence.draft;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.signature.Signature;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.draft.send.SendDraftActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.correspondence.click.DraftIdentifier;
import app.correspondence.click.DraftInitialData;
import app.correspondence.click.DraftOperationTask;
import app.documentmanager.config.DocumentManagerConfig;
import app.error.ServiceException;
import app.files.DownloadableFile;
import app.network.DialogStyle;
import app.network.FileSelection;
import app.network.FileType;
import util.MessageUtils;
import correspondence.recipient.CorrespondenceConfiguration;
import correspondence.recipient.StaffRecipientChip;
import session.SubscriptionType;

public final class SendDraftViewModel extends androidx.lifecycle.ViewModel {

    // Attachment extensions that make signing available on forward or reply.
    public static final Set<String> WORD_EXTENSIONS = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList("doc", "docx"))
    );

    /**
     * Most steps publish a new SendDraftState assembled from parts of the current one rather than
     * changing it in place.
     */
    public final androidx.lifecycle.MutableLiveData<SendDraftState> stateLive;
    /**
     * Never null, because a null action passed in becomes SEND. The action decides the load path
     * in load() and whether signing can be offered at all.
     */
    public final DraftAction actionType;
    /**
     * References handed in at construction. Each one gets a placeholder reference type, and
     * initFormState uses this list as extraItems when there is no initial data.
     */
    public final List items;
    public final DraftIdentifier dataRequester;
    public final SubscriptionType provider;
    /**
     * Starts as FALSE and is written only by updateSignAvailability.
     */
    public final androidx.lifecycle.MutableLiveData<Boolean> canSignLive;
    public final boolean isOffline;
    public Configuration.AccessResult accessResult;
    /**
     * Built once by initFormState and not replaced there. Once it is set, loadInitialData skips
     * its fetch.
     */
    public DraftViewState formState;
    /**
     * Snapshot of selected formState fields, taken when the form is built. Lists and texts other
     * than subject and description are not copied.
     */
    public DraftViewState savedFormState;
    public ArrayList smartTemplates;
    public boolean pendingSignature;
    public boolean hasFiles;
    public boolean hasReceivers;
    /**
     * Set when a step starts a fetch; this class clears it only on the missing-requester error.
     * load() keeps the current state while it is true and starts from an empty state while it is
     * false.
     */
    public boolean loading;
    /**
     * Becomes 1 when the constructor receives a non-empty reference list, and otherwise stays 0.
     */
    public int initialPosition;
    /**
     * Index into state.staffs; -1 means none is chosen, and getSelectedSignature then returns
     * null.
     */
    public int selectedSignature = -1;
    public Uri uri;
    /**
     * Created on first use by loadSigners. A held ReferenceListHolder with non-null items lets
     * loadSigners finish without fetching.
     */
    public androidx.lifecycle.MutableLiveData referenceListLive;
    /**
     * Set once the body file list and the attachment list have their adapters, so a later
     * delayed show does not set them again.
     */
    public boolean filesAdapterSet;
    public boolean attachmentsAdapterSet;

    public SendDraftViewModel(DraftIdentifier draftIdentifier, DraftAction draftAction, SendDraftActivity sendDraftActivity, List<DraftReference> list, SubscriptionType subscriptionType, boolean offline) {
        stateLive = new androidx.lifecycle.MutableLiveData(new SendDraftState());
        canSignLive = new androidx.lifecycle.MutableLiveData(Boolean.FALSE);
        if (draftAction != null) {
            actionType = draftAction;
        } else {
            actionType = DraftAction.SEND;
        }
        items = list;
        dataRequester = draftIdentifier;
        provider = subscriptionType;
        isOffline = offline;
        // With no references, initialPosition stays 0 and no reference type is touched.
        if (MessageUtils.isEmpty(list)) {
            return;
        }
        initialPosition = 1;
        // Each passed reference has its referenceType replaced by a fresh recipient titled with
        // the not-selected text, so the caller's objects change in place.
        for (DraftReference ref : list) {
            String notSelected = sendDraftActivity.getString(R.string.not_selected);
            DraftRecipient recipient = new DraftRecipient();
            recipient.title = notSelected;
            ref.referenceType = recipient;
        }
    }

    /**
     * The result is true only when all of these hold: the action is not SEND, there is access,
     * settings exist, state.staffs is non-empty, signing on forward/reply is allowed, and a sender
     * is chosen. If the sender-only rule is on, the chosen staff key must match the destination
     * sender's id. At least one body file must have an extension in WORD_EXTENSIONS.
     */
    public void updateSignAvailability() {
        SendDraftState state = stateLive.getValue();
        DraftAction currentAction = actionType;
        DraftAction send = DraftAction.SEND;
        androidx.lifecycle.MutableLiveData canSign = this.canSignLive;
        // SEND, missing access or no state rules out signing before the settings are read.
        if (currentAction == send || !Configuration.AccessResult.hasAccess(this.accessResult) || state == null) {
            canSign.setValue(false);
            return;
        }
        SendDraftConfiguration settings = state.settings;
        if (settings == null) {
            canSign.setValue(false);
            return;
        }
        // settings.staffs holds the sender choices that senderIndex points into. state.staffs,
        // checked next, is a separate list that getSelectedSignature reads as signatures.
        ArrayList staffs = settings.staffs;
        if (!MessageUtils.isEmpty(state.staffs)) {
            DraftViewState form = formState;
            if (form != null && settings.allowSignOnForwardReply && form.senderIndex >= 0) {
                if (settings.allowSignDestinationSenderOnly) {
                    if (MessageUtils.isEmpty(staffs)) {
                        canSign.setValue(false);
                        return;
                    }
                    // Example: senderIndex 1 with staff keys ["a", "b"] picks "b", and signing
                    // stays possible only if the destination sender's senderId is also "b".
                    // senderIndex must be below the staff count.
                    DisplayItem staff = (DisplayItem) staffs.get(form.senderIndex);
                    if (staff == null) {
                        canSign.setValue(false);
                        return;
                    }
                    SenderChipItem sender = form.selectedItem;
                    if (sender == null || !TextUtils.equals(staff.key, sender.senderId)) {
                        canSign.setValue(false);
                        return;
                    }
                }
                // Example: body files with extensions "pdf" and "docx" give true at the second
                // file. The set lookup is case-sensitive against its lowercase entries.
                if (!MessageUtils.isEmpty(form.bodyFiles)) {
                    for (DownloadableFile file : form.bodyFiles) {
                        if (WORD_EXTENSIONS.contains(file.getExtension())) {
                            canSign.setValue(true);
                            return;
                        }
                    }
                }
                canSign.setValue(false);
                return;
            }
        }
        // Reached when state.staffs is empty, there is no form, signing on forward or reply is
        // off, or no sender is chosen.
        canSign.setValue(false);
    }

    public void loadInitialData(Application application) {
        androidx.lifecycle.MutableLiveData stateLive = this.stateLive;
        // Tag 1 is passed to SendDraftCallback2, which loadDraftReference and loadDraftFromServer
        // build with 0 and 2.
        int pass = 1;
        SendDraftState state = (SendDraftState) stateLive.getValue();
        if (state == null) {
            return;
        }
        DraftViewState form = formState;
        // Once a form is built, the chain skips the initial-data fetch and goes on to
        // loadDraftFromServer.
        if (form != null) {
            loadDraftFromServer(application);
            return;
        }
        DraftIdentifier req = dataRequester;
        // Without a requester no fetch can be made. An error state is published and loading is
        // cleared, so the next load() starts from an empty state.
        if (req == null) {
            stateLive.setValue(new SendDraftState(new ServiceException("DraftForwardReplyInitialDataRequest is null", -1)));
            loading = false;
            return;
        }
        loading = true;
        // A copy flagged true keeps the configuration and settings but drops the later parts. It
        // is published only while state.inProgress is false.
        if (!state.inProgress) {
            stateLive.setValue(new SendDraftState(true, state.configuration, state.settings, null, null, null));
        }
        // The callback gets the state read before the in-progress copy was published, so it still
        // holds the staffs, groups and reference types that the copy drops.
        SendDraftCallback2 cb = new SendDraftCallback2(this, state, application, pass);
        new DraftOperationTask(application, actionType, req, application, cb, 0).execute();
    }

    public void load(Application application, DocumentManagerConfig manager) {
        androidx.lifecycle.MutableLiveData stateLive = this.stateLive;
        // When no load is running, the chain restarts from an empty state; while one runs, the
        // state built so far is kept.
        if (!loading) {
            SendDraftState state = new SendDraftState();
            stateLive.setValue(state);
        }
        SendDraftState state = (SendDraftState) stateLive.getValue();
        if (state == null) {
            return;
        }
        CorrespondenceConfiguration configuration = state.configuration;
        // With the configuration present, SEND goes on to the draft settings and every other
        // action goes on to the forward or reply initial data.
        if (configuration != null) {
            DraftAction draftAction = actionType;
            DraftAction send = DraftAction.SEND;
            if (draftAction == send) {
                loadDraftReference(application);
                return;
            }
            loadInitialData(application);
            return;
        }
        // A missing configuration is fetched first. The placeholder published here is a plain new
        // state, unlike the copies that keep parts in the later steps.
        loading = true;
        if (!state.inProgress) {
            SendDraftState loadingState = new SendDraftState();
            stateLive.setValue(loadingState);
        }
        CorrespondenceConfiguration.fetchConfiguration(
                1,
                application,
                application,
                manager,
                new SendDraftConfigurationCallback(this, application)
        );
    }

    public void loadDraftReference(Application application) {
        androidx.lifecycle.MutableLiveData stateLive = this.stateLive;
        int pass = 0;
        SendDraftState state = (SendDraftState) stateLive.getValue();
        if (state == null) {
            return;
        }
        SendDraftConfiguration settings = state.settings;
        // When settings are already loaded, the fetch is skipped and the chain goes on to
        // loadDraftFromServer.
        if (settings != null) {
            loadDraftFromServer(application);
            return;
        }
        loading = true;
        if (!state.inProgress) {
            // Only the configuration survives in this in-progress copy.
            stateLive.setValue(new SendDraftState(true, state.configuration, null, null, null, null));
        }
        SendDraftCallback2 cb = new SendDraftCallback2(this, state, application, pass);
        new DraftDataLoader(application, application, cb, 1).execute();
    }

    public void onDataLoaded(Application application, SendDraftState currentState, DraftInitialData draftInitialData, List list, List list2) {
        // The form is built from the settings of the caller's state, not the live one, and
        // initFormState does nothing if a form already exists.
        initFormState(application, currentState.settings, draftInitialData, list, list2);
        SendDraftConfiguration settings = currentState.settings;
        // Signatures are loaded only when signing on forward or reply is allowed; otherwise the
        // chain goes straight to the destinations.
        if (settings != null && settings.allowSignOnForwardReply) {
            androidx.lifecycle.MutableLiveData stateLive = this.stateLive;
            SendDraftState newState = (SendDraftState) stateLive.getValue();
            if (newState == null) {
                return;
            }
            // When signatures are already in the live state, the fetch is skipped.
            if (newState.staffs != null) {
                loadDraftFromServer(application);
                return;
            }
            loading = true;
            if (!newState.inProgress) {
                stateLive.setValue(new SendDraftState(true, newState.configuration, newState.settings, null, null, null));
            }
            // The callback receives newState as it was read before the in-progress copy was
            // published.
            Signature.getSignatures(8, application, new SignaturesCallback(application, newState, this), false);
            return;
        }
        loadDraftFromServer(application);
    }

    public void loadSigners(Application application) {
        if (referenceListLive == null) {
            referenceListLive = new androidx.lifecycle.MutableLiveData();
        }
        ReferenceListHolder result = (ReferenceListHolder) referenceListLive.getValue();
        androidx.lifecycle.MutableLiveData stateLive = this.stateLive;
        SendDraftState state = (SendDraftState) stateLive.getValue();
        // A held reference list means the signers are done. The state is republished as finished
        // with all parts kept, and sign availability is not recomputed on this path.
        if (state != null && result != null && result.items != null) {
            stateLive.setValue(new SendDraftState(
                    false,
                    state.configuration,
                    state.settings,
                    state.staffs,
                    state.groups,
                    state.referenceTypes
            ));
            return;
        }
        loading = true;
        // The in-progress copy keeps every part; only the flag differs.
        if (state != null && !state.inProgress) {
            stateLive.setValue(new SendDraftState(
                    true,
                    state.configuration,
                    state.settings,
                    state.staffs,
                    state.groups,
                    state.referenceTypes
            ));
        }
        if (state != null) {
            SendDraftConfiguration settings = state.settings;
            // state.settings must be non-null here, because its staffs are read without a check.
            if (!MessageUtils.isEmpty(settings.staffs)) {
                DraftViewState form = formState;
                if (form != null) {
                    int senderIndex = form.senderIndex;
                    if (senderIndex >= 0) {
                        int pass = 0;
                        // Example: senderIndex 0 with staff keys ["s1", "s2"] asks for the signers
                        // of "s1".
                        String staffId = ((DisplayItem) settings.staffs.get(senderIndex)).key;
                        // Tag 0 builds the success consumer and tag 1 the error consumer, and both
                        // are bound to the current state.
                        ReferenceResultConsumer resultConsumer = new ReferenceResultConsumer(this, state, pass);
                        ReferenceResultConsumer errorConsumer = new ReferenceResultConsumer(this, state, 1);
                        StaffRecipientChip.loadStaffInfoOrFetch(5, application, new AccessorStaffsCallback(resultConsumer, errorConsumer), staffId);
                        return;
                    }
                }
            }
        }
        // With no staffs, no form or no sender, nothing is fetched. The state is published as
        // finished and sign availability is recomputed.
        if (state != null) {
            stateLive.setValue(new SendDraftState(
                    false,
                    state.configuration,
                    state.settings,
                    state.staffs,
                    state.groups,
                    state.referenceTypes
            ));
            updateSignAvailability();
        }
    }

    /**
     * Returns the CorrespondenceConfiguration of the current state, unlike getConfiguration, which
     * returns its SendDraftConfiguration settings. Returns null when there is no state.
     */
    public CorrespondenceConfiguration getPendingRequest() {
        androidx.lifecycle.MutableLiveData liveData = stateLive;
        if (liveData == null || liveData.getValue() == null) {
            return null;
        }
        return ((SendDraftState) liveData.getValue()).configuration;
    }

    public void loadDraftFromServer(Application application) {
        // Offline mode skips the destination fetch and goes straight on to the reference types.
        if (isOffline) {
            loadDraftFiles(application);
            return;
        }
        androidx.lifecycle.MutableLiveData stateLive = this.stateLive;
        SendDraftState state = (SendDraftState) stateLive.getValue();
        if (state == null) {
            return;
        }
        // When groups are already loaded, this step is done.
        if (state.groups != null) {
            loadDraftFiles(application);
            return;
        }
        loading = true;
        if (!state.inProgress) {
            // The copy keeps the configuration, settings and staffs, and drops the groups and
            // reference types.
            SendDraftState loadingState = new SendDraftState(true, state.configuration, state.settings, state.staffs, null, null);
            stateLive.setValue(loadingState);
        }
        SendDraftCallback2 callback = new SendDraftCallback2(this, state, application, 2);
        new DraftDestinationLoader(application, null, application, callback, 6, 0).execute();
    }

    /**
     * A non-null state.referenceTypes means this step is done and the chain goes on to the
     * signers.
     */
    public void loadDraftFiles(Application application) {
        androidx.lifecycle.MutableLiveData stateLive = this.stateLive;
        SendDraftState state = (SendDraftState) stateLive.getValue();
        if (state == null) {
            return;
        }
        if (state.referenceTypes != null) {
            loadSigners(application);
            return;
        }
        loading = true;
        if (!state.inProgress) {
            // The copy keeps every part except the reference types that this step loads.
            SendDraftState loadingState = new SendDraftState(true, state.configuration, state.settings, state.staffs, state.groups, null);
            stateLive.setValue(loadingState);
        }
        // This callback uses the constructor that takes no tag, unlike the other
        // SendDraftCallback2 uses here.
        SendDraftCallback2 cb = new SendDraftCallback2(application, state, this);
        new DraftDataLoader(application, DialogStyle.DISMISS_AUTOMATICALLY, application, cb).execute();
    }

    /**
     * Returns the position of the first file token whose type equals fileType. It returns -1 when
     * there are no settings, no tokens or no match. Example: a token of type A at position 3
     * followed by one of type B at position 5 gives 5 for B.
     */
    public int findItemIndex(FileType fileType) {
        SendDraftConfiguration config = getConfiguration();
        if (config != null && !MessageUtils.isEmpty(config.fileTokens)) {
            for (Object item : config.fileTokens) {
                FileSelection f = (FileSelection) item;
                if (f.type == fileType) {
                    return f.position;
                }
            }
        }
        return -1;
    }

    public Signature getSelectedSignature() {
        SendDraftState state = stateLive.getValue();
        // selectedSignature indexes state.staffs, whose elements are cast to Signature. It must
        // stay below that list's size, since only -1 and an empty list are guarded.
        return selectedSignature >= 0 && state != null && !MessageUtils.isEmpty(state.staffs) ? (Signature) state.staffs.get(selectedSignature) : null;
    }

    /**
     * Returns the key of the settings staff at form.senderIndex, or null when the state, settings,
     * staffs, form or a sender index is missing.
     */
    public String getSelectedStaffId() {
        String str = null;
        SendDraftState state = stateLive.getValue();
        if (state != null) {
            SendDraftConfiguration settings = state.settings;
            if (settings != null && settings.staffs != null) {
                DraftViewState form = formState;
                if (form != null) {
                    int selectedIndex = form.senderIndex;
                    if (selectedIndex >= 0) {
                        return ((DisplayItem) settings.staffs.get(selectedIndex)).key;
                    }
                }
            }
        }
        return str;
    }

    public SendDraftConfiguration getConfiguration() {
        androidx.lifecycle.MutableLiveData liveData = stateLive;
        if (liveData != null && liveData.getValue() != null) {
            return ((SendDraftState) liveData.getValue()).settings;
        }
        return null;
    }

    /**
     * Precondition: sendDraftConfiguration must be non-null while no form exists yet, since its
     * lists are read directly.
     */
    public void initFormState(Context context, SendDraftConfiguration sendDraftConfiguration, DraftInitialData draftInitialData, List list, List list2) {
        // Runs once; later calls keep the first form and its snapshot.
        if (formState != null) {
            return;
        }
        String str = null;
        String lastStaffId;
        if (context == null) {
            lastStaffId = null;
        } else {
            // The remembered sender comes from the "client_config" preferences under
            // "key_last_staff". The isEmpty test on that literal is false, so the default
            // preferences are never chosen.
            lastStaffId = (TextUtils.isEmpty("client_config") ? PreferenceManager.getDefaultSharedPreferences(context)
                    : context.getSharedPreferences("client_config", Context.MODE_PRIVATE)).getString("key_last_staff", null);
        }

        DraftViewState draftViewState = new DraftViewState();
        ArrayList staffs = sendDraftConfiguration.staffs;
        int letterTypeIndex = -1;
        int senderIndex;
        if (MessageUtils.isEmpty(staffs)) {
            senderIndex = -1;
        } else {
            // A sender id from the server overrides the remembered one.
            if (sendDraftConfiguration.senderId != null) {
                lastStaffId = sendDraftConfiguration.senderId;
            }
            // Example: staff keys ["a", "b", "c"] with "c" remembered give index 2, while an
            // unknown id or no id falls back to 0.
            senderIndex = 0;
            if (lastStaffId != null) {
                for (int i = 0; i < staffs.size(); i++) {
                    if (lastStaffId.equals(((DisplayItem) staffs.get(i)).key)) {
                        senderIndex = i;
                        break;
                    }
                }
            }
        }

        draftViewState.senderIndex = senderIndex;

        ArrayList securities = sendDraftConfiguration.securities;
        int securityIndex;
        if (MessageUtils.isEmpty(securities)) {
            securityIndex = -1;
        } else {
            String securityId = draftInitialData != null ? draftInitialData.securityId : null;
            // Without a security id the first entry is picked, but an id missing from the list
            // leaves -1. Priorities below follow the same rule.
            if (securityId == null) {
                securityIndex = 0;
            } else {
                securityIndex = -1;
                for (int i = 0; i < securities.size(); i++) {
                    if (securityId.equals(((NamedItem) securities.get(i)).id)) {
                        securityIndex = i;
                        break;
                    }
                }
            }
        }

        draftViewState.securityIndex = securityIndex;

        ArrayList priorities = sendDraftConfiguration.priorities;
        int priorityIndex;
        if (MessageUtils.isEmpty(priorities)) {
            priorityIndex = -1;
        } else {
            String priorityId = draftInitialData != null ? draftInitialData.priorityId : null;
            if (priorityId == null) {
                priorityIndex = 0;
            } else {
                priorityIndex = -1;
                for (int i = 0; i < priorities.size(); i++) {
                    if (priorityId.equals(((OptionItem) priorities.get(i)).key)) {
                        priorityIndex = i;
                        break;
                    }
                }
            }
        }

        draftViewState.priorityIndex = priorityIndex;

        AttachmentTypeOption option;
        int ordinal;
        // attachmentTypeIndex is the enum ordinal and defaults to 0.
        if (draftInitialData != null && (option = draftInitialData.attachmentType) != null) {
            ordinal = option.ordinal();
        } else {
            ordinal = 0;
        }

        draftViewState.attachmentTypeIndex = ordinal;

        if (draftInitialData != null && draftInitialData.destinationLetterType != null) {
            letterTypeIndex = draftInitialData.destinationLetterType.ordinal();
        }

        // When a letter type is not required, the index shifts by one: no type gives 0 and ordinal
        // 2 gives 3. When it is required, no type stays -1.
        draftViewState.letterTypeIndex = !sendDraftConfiguration.requiresLetterType ? letterTypeIndex + 1 : letterTypeIndex;
        draftViewState.addRegistrarToDestination = sendDraftConfiguration.addRegistrarToDestination;

        List references = items;
        // Whenever initial data exists, its references are used, even when they are null, in place
        // of the constructor list.
        draftViewState.extraItems = draftInitialData != null ? draftInitialData.references : references;
        // The form is editable when there is no initial data or when that data grants security
        // access.
        draftViewState.editable = draftInitialData == null || draftInitialData.hasSecurityAccess;
        draftViewState.bodyFiles = list;
        draftViewState.attachments = list2;
        draftViewState.oldFrozenObjectId = draftInitialData != null ? draftInitialData.oldFrozenObjectId : null;
        draftViewState.parentDraftId = draftInitialData != null ? draftInitialData.parentDraftId : null;
        draftViewState.parentInstanceId = draftInitialData != null ? draftInitialData.parentInstanceId : str;
        draftViewState.receiverRemoved = draftInitialData != null && draftInitialData.receiversHaveChanged;

        if (draftInitialData != null) {
            ArrayList destinationReceivers = draftInitialData.destinationReceivers;
            ArrayList receivers = draftInitialData.receivers;
            if (!MessageUtils.isEmpty(receivers)) {
                for (Object item : receivers) {
                    DraftReceiver receiver = (DraftReceiver) item;
                    // The first TO receiver becomes defaultUser, with its comments as receiverComment.
                    // Later TO receivers are ignored.
                    if (receiver.receiveType == ReceiveType.TO) {
                        StaffRecipientChip chip = new StaffRecipientChip();
                        chip.key = receiver.id;
                        chip.title = receiver.title;
                        draftViewState.defaultUser = chip;
                        draftViewState.receiverComment = receiver.comments;
                        break;
                    }
                }
            }

            draftViewState.selectedItem = draftInitialData.destinationSender;
            draftViewState.signatureItem = draftInitialData.destinationSecretarial;
            // Each destination receiver becomes its own one-entry RecipientList, with its comments
            // as the summary. BCC receivers are dropped unless bcc is allowed, and recipientList
            // stays null when none are added.
            if (!MessageUtils.isEmpty(destinationReceivers)) {
                for (Object item : destinationReceivers) {
                    DraftReceiver receiver = (DraftReceiver) item;
                    if (receiver.receiveType == ReceiveType.BCC && !sendDraftConfiguration.bccAllowed) {
                        continue;
                    }

                    if (draftViewState.recipientList == null) {
                        draftViewState.recipientList = new ArrayList<>();
                    }

                    ArrayList recipientList = draftViewState.recipientList;

                    String comments = receiver.comments;

                    RecipientList entry = new RecipientList();
                    entry.entries = MessageUtils.asArrayList(receiver);
                    entry.summary = comments;

                    recipientList.add(entry);
                }
            }

            draftViewState.subject = draftInitialData.subject;
            draftViewState.description = draftInitialData.body;
            draftViewState.quotedText = draftInitialData.quotedBody;
        } else if (!MessageUtils.isEmpty(references)) {
            draftViewState.hasCopyFlag = true;
        }

        formState = draftViewState;
        // hasReceivers follows the body file list, and hasFiles follows the attachment list.
        hasReceivers = !MessageUtils.isEmpty(list);
        hasFiles = !MessageUtils.isEmpty(list2);
        DraftViewState draftViewState2 = formState;
        // The snapshot copies the indexes, chips, receiver comment, registrar flag, subject and
        // description. Body files, attachments, recipients, extra items, quoted text and parent
        // ids are left out, and the chip objects are shared rather than copied.
        DraftViewState draftViewState3 = new DraftViewState();
        draftViewState3.senderIndex = draftViewState2.senderIndex;
        draftViewState3.securityIndex = draftViewState2.securityIndex;
        draftViewState3.priorityIndex = draftViewState2.priorityIndex;
        draftViewState3.attachmentTypeIndex = draftViewState2.attachmentTypeIndex;
        draftViewState3.defaultUser = draftViewState2.defaultUser;
        draftViewState3.receiverComment = draftViewState2.receiverComment;
        draftViewState3.selectedItem = draftViewState2.selectedItem;
        draftViewState3.letterTypeIndex = draftViewState2.letterTypeIndex;
        draftViewState3.signatureItem = draftViewState2.signatureItem;
        draftViewState3.addRegistrarToDestination = draftViewState2.addRegistrarToDestination;
        draftViewState3.subject = draftViewState2.subject;
        draftViewState3.description = draftViewState2.description;
        savedFormState = draftViewState3;
    }
}
