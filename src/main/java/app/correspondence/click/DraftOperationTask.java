/*
 * Wraps eight correspondence server calls in one AsyncTask2: startRequest builds a URL and body
 * from the untyped input and extra fields and passes itself to ApiClient as both success and error
 * listener. The reply then reaches onSuccess or onFailure, which switch on the same operationType
 * to cast the payloads again, convert the response and call the callback kept in target or extra.
 * The fields are final, so each instance runs one operation, and the object types the caller
 * supplies must match what every branch for that type casts them to.
 */
package app.correspondence.click;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import app.callbacks.ChildViewHelper;
import app.callbacks.DraftCallbackDispatcher;
import app.callbacks.DraftDestination;
import app.callbacks.TargetType;
import app.ckeditor.callback.CKEditorEventCallback;
import app.correspondence.draft.AttachmentTypeOption;
import app.correspondence.draft.DraftAction;
import app.correspondence.draft.FilesCallback;
import app.correspondence.draft.LetterType;
import app.correspondence.draft.SecretarialChipItem;
import app.correspondence.draft.SendDraftCallback2;
import app.correspondence.draft.SendDraftConfiguration;
import app.correspondence.draft.SendDraftState;
import app.correspondence.draft.SendDraftViewModel;
import app.correspondence.draft.SenderChipItem;
import app.correspondence.file.CorrespondenceFileLoader;
import app.files.DownloadableFile;
import app.files.FileKind;
import app.filelist.FileAdapter;
import app.filelist.FileCallback;
import app.filepicker.ActivityHolder;
import app.correspondence.trace.TraceNodeData;
import callbacks.LetterCallback;
import app.bridge.MediaSourceBuilder;
import app.network.ApiClient;
import app.network.AsyncTask2;
import app.network.DialogStyle;
import app.signature.SignatureCheckListener;
import app.tag.TagTargetType;
import e7.LayoutType;
import app.constants.MessageConstants;
import util.MessageUtils;
import app.error.ServiceException;
import errors.ErrorListener;
import correspondence.recipient.CorrespondenceConfiguration;

import com.jaltetec.didgah.common.configuration.Priority;
import com.jaltetec.didgah.common.signature.Signature;
import com.jaltetec.didgah.common.version.ServerUrls;
import com.jaltetec.didgah.correspondence.base.model.AttachAndDetachRequestModel;
import com.jaltetec.didgah.correspondence.base.model.CheckAnyFileContainsSignatureImageRequestModel;
import com.jaltetec.didgah.correspondence.draft.model.DraftConvertModel;
import com.jaltetec.didgah.correspondence.draft.model.DraftForwardReplyInitialDataModel;
import com.jaltetec.didgah.correspondence.letter.model.LetterPrecedentModel;
import com.jaltetec.didgah.correspondence.letter.model.LetterTraceInstanceInfoModel;
import com.jaltetec.didgah.correspondence.letter.tracetree.LetterTraceInstanceInfoFragment;
import com.google.android.gms.internal.measurement.BaseLetterCallback;
import com.google.android.gms.internal.measurement.BaseDraftCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs one of several correspondence server requests, chosen by operationType,
 * and hands the result or the error to the matching callback.
 */
public final class DraftOperationTask extends AsyncTask2 {

    /**
     * Fixed at construction. startRequest, onSuccess and onFailure must all read input, extra and target
     * as the same types for a given value. Any value not named by a case, such as 7 or a negative
     * number, takes the default (draft convert) branch.
     */
    public final int operationType;

    /**
     * Used to get the ApiClient and, in the default branch, to write preferences; it can differ
     * from the context given to the superclass.
     */
    public final Context context;

    /**
     * Request payload by type: DraftAction (0), letter id (1), encrypted file id (2), letter
     * instance id (3), DownloadableFile list (4), ActivityHolder (5), file id (6), ChildViewHelper
     * (default).
     */
    public final Object input;

    /**
     * Second payload or callback by type: DraftIdentifier (0), letter instance id (1),
     * FileCallback (2), node id (3), Signature (4), BaseLetterCallback (5), HTML content (6),
     * BaseDraftCallback (default).
     */
    public final Object extra;

    /**
     * Result receiver or extra data by type: SendDraftCallback2 (0), BaseLetterCallback (1), the
     * deleted DownloadableFile (2), LetterCallback (3), SignatureCheckListener (4), the attached
     * tag list (5), LayoutType (6), TargetType (default).
     */
    public final Object target;

    /**
     * General constructor; the caller picks operationType and must pass objects of the types that
     * branch casts to.
     */
    public DraftOperationTask(Context context, DialogStyle dialogStyle, Context context2, Object input, Object extra, Object target, int operationType) {
        super(context, dialogStyle, 0);
        this.operationType = operationType;
        this.context = context2;
        this.input = input;
        this.extra = extra;
        this.target = target;
    }

    /**
     * Stores the ErrorListener as target, so for branches that cast target to a callback type it
     * must also implement that type, or a ClassCastException follows.
     */
    public DraftOperationTask(ContextWrapper contextWrapper, Object obj, Serializable serializable, ContextWrapper contextWrapper2, ErrorListener errorListener, int operationType) {
        super(contextWrapper);
        this.operationType = operationType;
        this.input = obj;
        this.extra = serializable;
        this.context = contextWrapper2;
        this.target = errorListener;
    }

    /**
     * Fixes the smart-content save operation: str is the encrypted file id, str2 the HTML to
     * store, and the callback receives the Boolean result.
     */
    public DraftOperationTask(FragmentActivity fragmentActivity, DialogStyle dialogStyle, String str, FragmentActivity fragmentActivity2, String str2, CKEditorEventCallback cKEditorEventCallback) {
        super(fragmentActivity, dialogStyle, 0);
        this.operationType = 6; // correspond to `case 6`
        this.input = str;
        this.context = fragmentActivity2;
        this.extra = str2;
        this.target = cKEditorEventCallback;
    }

    /**
     * Fixes the draft convert operation, which any type number outside 0 to 6 also reaches.
     */
    public DraftOperationTask(FragmentActivity fragmentActivity, FragmentActivity fragmentActivity2, ChildViewHelper childViewHelper, DraftCallbackDispatcher draftCallbackDispatcher, TargetType targetType) {
        super(fragmentActivity, true);
        this.operationType = 7; // correspond to `default`
        this.context = fragmentActivity2;
        this.input = childViewHelper;
        this.extra = draftCallbackDispatcher;
        this.target = targetType;
    }

    /**
     * Each branch only builds and sends one request; nothing is returned here, and the reply
     * arrives later in onSuccess or onFailure.
     */
    @Override
    public final void startRequest() {
        // Appended in case 1 in place of the instance-id parameter when the letter instance id is
        // null.
        String queryParameter = "";
        // Assigned only in case 2.
        String builtUrl = null;
        switch (operationType) {
            case 0: {
                // extra must be a non-null DraftIdentifier, since both branches read its ids.
                final DraftIdentifier draftIdentifier = (DraftIdentifier) extra;

                final String finalUrl;
                StringBuilder stringBuilder;

                // Reference comparison: any input other than FORWARD, null included, takes the
                // reply path.
                if (input == DraftAction.FORWARD) {
                    final String draftID = draftIdentifier.draftId;
                    final String draftInstanceID = draftIdentifier.draftInstanceId;

                    final int queryParameterPrefix = MessageConstants.requestFlag;
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(String.join("", ServerUrls.documentManagerUrl,
                            "/Draft/Send/GetDraftForwardInitialData?draftID=", draftID, "&draftInstanceID="));
                    stringBuilder.append(draftInstanceID);

                    finalUrl = stringBuilder.toString();
                } else {
                    final String draftID2 = draftIdentifier.draftId;
                    final String draftInstanceID2 = draftIdentifier.draftInstanceId;
                    // Only the reply request carries this flag. Example: ids "a" and "b" with the
                    // flag false give
                    // ".../GetDraftReplyInitialData?draftID=a&draftInstanceID=b&allowCopyFiles=false".
                    final boolean allowCopyFiles = draftIdentifier.allowCopyFiles;

                    final int queryParameterPrefix2 = MessageConstants.requestFlag;
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(String.join("", ServerUrls.documentManagerUrl,
                            "/Draft/Send/GetDraftReplyInitialData?draftID=", draftID2, "&draftInstanceID="));
                    stringBuilder.append(draftInstanceID2);
                    stringBuilder.append("&allowCopyFiles=");
                    stringBuilder.append(allowCopyFiles);

                    finalUrl = stringBuilder.toString();
                }
                // The reply is parsed as DraftForwardReplyInitialDataModel, the type onSuccess
                // case 0 casts to.
                final ApiClient apiClient = ApiClient.getInstance(context);
                final DraftOperationTask executeContext = this;

                // This task is both the response and the error listener, so the result comes back
                // to onSuccess or onFailure, which switch on the same operationType.
                apiClient.getObject(finalUrl, DraftForwardReplyInitialDataModel.class, executeContext, executeContext);
                return;
            }
            case 1: {
                // The letter id is required; the instance id in extra may be null.
                final String letterId = (String) this.input;
                final String letterInstanceId = (String) extra;

                final int requestFlag = MessageConstants.requestFlag;
                final StringBuilder sb = new StringBuilder();
                sb.append(ServerUrls.documentManagerUrl);
                sb.append("/letter/reference/getletterprecedent?encLetterID=");
                sb.append(letterId);
                // Example: letter "x" with instance null gives
                // "...getletterprecedent?encLetterID=x"; with instance "y" it gives
                // "...?encLetterID=x&encLetterInstanceID=y".
                sb.append((letterInstanceId == null ? queryParameter : "&encLetterInstanceID=".concat(letterInstanceId)));
                final String finalUrl2 = sb.toString();

                final ApiClient apiClient2 = ApiClient.getInstance(context);
                apiClient2.getObject(finalUrl2, LetterPrecedentModel.class, this, this);
                return;
            }
            case 2: {
                final String address = ServerUrls.serverAddress;
                // This URL is under commonUrl, not documentManagerUrl like most other branches.
                builtUrl = String.join("", ServerUrls.commonUrl,
                        "/file/CommonFileOperation/DeleteFileByEncryptedID");
                final ApiClient apiClient3 = ApiClient.getInstance(context);

                final String encryptedFileId = (String) this.input;
                // Turns each space into '+' and strips one leading and one trailing double quote.
                // Example: "\"ab c\"" becomes "ab+c". A null input throws here.
                final String fileID = encryptedFileId.replace(" ", "+").replaceAll("^\"|\"$", "");
                // The normalized id is the whole PUT body; onSuccess looks at the callback and
                // file, not at the reply text.
                apiClient3.putObject(builtUrl, fileID, this, this);
                return;
            }
            case 3: {
                // input: LetterInstanceID
                final String letterInstanceID = (String) this.input;
                // extra: NodeID
                final String nodeID = (String) this.extra;

                final int requestFlag = MessageConstants.requestFlag;
                final StringBuilder sb = new StringBuilder();
                // The node id goes into the query before the letter instance id, the reverse of
                // how input and extra are ordered.
                sb.append(String.join("", ServerUrls.documentManagerUrl,
                        "/letter/trace/instance?encNodeID=", nodeID, "&encLetterInstanceID="));
                sb.append(letterInstanceID);

                final String finalUrl32 = sb.toString();
                // Unlike the other branches, the client comes from obtainInstance with an extra
                // argument.
                final ApiClient apiClient32 = ApiClient.obtainInstance(context, 302);
                apiClient32.getObject(finalUrl32, LetterTraceInstanceInfoModel.class, this, this);
                return;
            }
            case 4: {
                final int queryParameterPrefix3 = MessageConstants.requestFlag;
                final String finalUrl = String.join("", ServerUrls.documentManagerUrl,
                        "/CommonEntities/File/IsAnyFilesContainsSignatureImage");

                final ApiClient apiClient = ApiClient.getInstance(context);

                // Unchecked cast: every element must be a DownloadableFile or the loop below
                // throws.
                final ArrayList<DownloadableFile> attachedFiles = (ArrayList) input;

                final Signature signature = (Signature) extra;

                // Collects each file's encId in list order; an empty list sends an empty FileIds
                // list.
                final ArrayList attachmentFileIds = new ArrayList(attachedFiles.size());
                for (final DownloadableFile f : attachedFiles) {
                    attachmentFileIds.add(f.encId);
                }
                // extra must be a non-null Signature.
                final String signFileID = signature.encSignId;

                final CheckAnyFileContainsSignatureImageRequestModel fileContainSignRequest = new CheckAnyFileContainsSignatureImageRequestModel();
                fileContainSignRequest.FileIds = attachmentFileIds;
                fileContainSignRequest.SignatureFileId = signFileID;

                // The reply is read as a Boolean. onSuccess treats a null reply as false.
                apiClient.postObject(finalUrl, fileContainSignRequest, Boolean.class, this, this);
                return;
            }
            case 5: {
                final int queryParameterPrefix5 = MessageConstants.requestFlag;
                final String finalUrl = String.join("", ServerUrls.documentManagerUrl,
                        "/Tag/Tag/AttachAndDetachTags");

                final ApiClient apiClient = ApiClient.getInstance(context);
                // input holds the tag changes; each side is converted separately.
                final ActivityHolder tagChanges = (ActivityHolder) input;

                final AttachAndDetachRequestModel atomicOwnerReferenceArray = new AttachAndDetachRequestModel();
                final androidx.biometric.LetterRequestData attachedTags = (androidx.biometric.LetterRequestData) tagChanges.attachedTags;
                // A missing side is sent as a null list, not an empty one; the same holds for
                // DetachedList below.
                atomicOwnerReferenceArray.AttachedList = attachedTags != null ? attachedTags.toAttachAndDetachTagsModel() : null;
                final androidx.biometric.LetterRequestData detachedTags = (androidx.biometric.LetterRequestData) tagChanges.detachedTags;
                atomicOwnerReferenceArray.DetachedList = detachedTags != null ? detachedTags.toAttachAndDetachTagsModel() : null;

                apiClient.putObject(finalUrl, atomicOwnerReferenceArray, this, this);
                return;
            }
            case 6: {
                // input: EncFileId - The ID of the file to update.
                final String encFileId = (String) input;
                // extra: the HTML content to store.
                final String content = (String) extra;

                final String address = ServerUrls.serverAddress;
                // The file id is appended to the query unencoded.
                final String finalUrl6 = String.join("", ServerUrls.commonUrl,
                        "/File/SmartFile/SetSmartHtmlContent?encFileID=", encFileId);

                final ApiClient apiClient6 = ApiClient.getInstance(context);
                // The HTML string is the POST body and the reply is read as Boolean, which
                // onSuccess case 6 passes on.
                apiClient6.postObject(finalUrl6, content, Boolean.class, this, this);
                return;
            }
            default: {
                final int requestFlag = MessageConstants.requestFlag;
                final String finalUrl = String.join("", ServerUrls.documentManagerUrl,
                        "/draft/convert");

                final ApiClient apiClient7 = ApiClient.getInstance(context);
                // ChildViewHelper fields map to the request: index to targetType, host to
                // secretarial id, source to signature, storage to draft instance id, values to the
                // destination.
                final ChildViewHelper targetHelper = (ChildViewHelper) input;
                final DraftConvertModel draftConvertModel = new DraftConvertModel();
                draftConvertModel.targetType = targetHelper.index;
                draftConvertModel.encSecretarialID = (String) targetHelper.host;
                // source must be a non-null Signature, or this line throws.
                draftConvertModel.encSignatureID = ((Signature) targetHelper.source).encSignId;
                draftConvertModel.encDraftInstanceID = (String) targetHelper.storage;
                final DraftDestination destination = (DraftDestination) targetHelper.values;
                // With no destination chosen, encIndicatorID stays unset.
                if (destination != null) {
                    draftConvertModel.encIndicatorID = destination.id;
                }

                // onSuccess reads this reply as a String, and the default branch there saves the
                // chosen options.
                apiClient7.putObject(finalUrl, draftConvertModel, this, this);
            }
        }
    }

    @Override
    public final void onSuccess(final Object obj) {
        switch (operationType) {
            case 0: {
                // A null model leaves data null, which later leads to the error state instead of
                // the loaded one.
                final DraftForwardReplyInitialDataModel model = (DraftForwardReplyInitialDataModel) obj;
                final SendDraftCallback2 sendCallback = (SendDraftCallback2) target;

                DraftInitialData data = null;
                if (model != null) {
                    data = new DraftInitialData();
                    // The send configuration exists only when the server sent
                    // DraftSendInitialData; the file tokens are attached to it.
                    if (model.DraftSendInitialData != null) {
                        data.sendConfiguration = new SendDraftConfiguration(model.DraftSendInitialData);
                        data.sendConfiguration.fileTokens = MessageUtils.exchangeList(model.FileTokens);
                    }

                    data.subject = model.Subject;
                    data.securityId = model.SecurityID;
                    data.priorityId = model.PriorityID;
                    data.attachmentType = AttachmentTypeOption.get(model.AttachmentType);
                    data.receivers = MessageUtils.exchangeList(model.Receivers);
                    // A missing sender or secretarial becomes a null chip rather than an empty
                    // one.
                    data.destinationSender = model.DestinationSender != null ? new SenderChipItem(model.DestinationSender) : null;
                    data.destinationLetterType = LetterType.get(model.DestinationLetterType);
                    data.destinationSecretarial = model.DestinationSecretarial != null ? new SecretarialChipItem(model.DestinationSecretarial) : null;
                    data.destinationReceivers = MessageUtils.exchangeList(model.DestinationReceivers);
                    data.body = model.Body;
                    data.quotedBody = model.QuotedBody;
                    data.references = MessageUtils.exchangeList(model.References);
                    data.hasSecurityAccess = model.HasSecurityAccess;
                    data.oldFrozenObjectId = model.OldFrozenObjectID;
                    data.parentDraftId = model.ParentDraftID;
                    data.parentInstanceId = model.ParentInstanceID;
                    data.receiversHaveChanged = model.ReceiversHasChanged;
                }

                final SendDraftViewModel viewModel = sendCallback.viewModel;
                final MutableLiveData liveData = viewModel.stateLive;
                // Loading goes on only when both the model and its send configuration are present;
                // otherwise the else branch publishes an error.
                final SendDraftConfiguration sendDraftConfig = data != null ? data.sendConfiguration : null;
                if (sendDraftConfig != null) {
                    // Publishes a state holding the callback's current configuration and the newly
                    // loaded one before any files are loaded.
                    liveData.setValue(new SendDraftState(true, sendCallback.state.configuration, sendDraftConfig, null, null, null));
                    final Application application = sendCallback.application;

                    // Reads back the state just set, so the file loader and the view model get the
                    // same object as the LiveData.
                    final SendDraftState sendDraftState = (SendDraftState) liveData.getValue();
                    if (sendDraftState == null) {
                        return;
                    }

                    // With security access, the draft's removable body and attachment files are
                    // fetched for the state's draftGuid before the data is handed on.
                    if (data.hasSecurityAccess) {
                        // The draft's files are loaded first; the callback hands the data on afterwards.
                        final FilesCallback filesCallback = new FilesCallback(viewModel, application, sendDraftState, data);
                        final CorrespondenceFileLoader fileLoader = new CorrespondenceFileLoader(
                                application,
                                sendDraftState.settings.draftGuid,
                                TagTargetType.DRAFT,
                                application,
                                filesCallback,
                                FileKind.BODY_FILE_REMOVABLE,
                                FileKind.ATTACHMENT_REMOVABLE);
                        fileLoader.execute();
                    } else {
                        // Without security access, the data goes straight to the view model with
                        // the last two arguments null, skipping the file load.
                        viewModel.onDataLoaded(application, sendDraftState, data, null, null);
                    }
                } else {
                    // The error carries code -1.
                    liveData.setValue(new SendDraftState(new ServiceException(
                            "DraftForwardReplyInitialData is null",
                            -1)));
                    // Cleared only on this failure path, since no further load follows.
                    viewModel.loading = false;
                }
                return;
            }
            case 1: {
                // The model must be non-null; both lists are copied into a MediaSourceBuilder for
                // the callback.
                final LetterPrecedentModel model = (LetterPrecedentModel) obj;
                final BaseLetterCallback precedentCallback = (BaseLetterCallback) target;

                final MediaSourceBuilder uriBuilder = new MediaSourceBuilder();
                uriBuilder.references = MessageUtils.exchangeList(model.references);
                uriBuilder.referencedDocuments = MessageUtils.exchangeList(model.referencedDocuments);
                precedentCallback.onLetterReferencesLoaded(uriBuilder);
                return;
            }
            case 2: {
                final String str = (String) obj;
                // The server reply is not checked; the file is removed locally once the request
                // succeeds.
                final FileCallback fileCallback = (FileCallback) extra;
                final DownloadableFile justDeletedDownloadableFile = (DownloadableFile) target;

                final FileAdapter fileAdapter = fileCallback.adapter;
                final List<DownloadableFile> d = fileAdapter.files;
                if (d != null) {
                    // indexOf uses equals; if the file is no longer listed, index -1 skips the
                    // removal. Example: files [A, B, C] with B deleted give index 1, B is removed,
                    // position 1 is reported and the host is told the files changed.
                    final int indexOfFileToDelete = d.indexOf(justDeletedDownloadableFile);
                    final List<DownloadableFile> files = fileAdapter.files;
                    if (files != null && indexOfFileToDelete >= 0) {
                        final DownloadableFile removed = files.remove(indexOfFileToDelete);
                        fileAdapter.notifyItemRemoved(indexOfFileToDelete);
                        fileAdapter.host.onFilesChanged();
                    }
                }
                return;
            }
            case 3: {
                // Copies the server's trace node into TraceNodeData, parsing each date field
                // through MessageUtils.parseDate with its own label.
                final LetterTraceInstanceInfoModel nodeDetailsModel = (LetterTraceInstanceInfoModel) obj;
                final LetterCallback fragmentCallback = (LetterCallback) target;

                final TraceNodeData nodeData = new TraceNodeData();
                nodeData.title = nodeDetailsModel.ownerTitle;
                nodeData.instanceDate = MessageUtils.parseDate(nodeDetailsModel.instanceDate, "LetterTraceInstanceInfo.LetterTraceInstanceInfo():instanceDate");
                // Holds only the id for now; it is swapped for the configured priority further
                // down.
                nodeData.priority = new Priority(nodeDetailsModel.priorityID);
                nodeData.viewDate = MessageUtils.parseDate(nodeDetailsModel.viewDate, "LetterTraceInstanceInfo.LetterTraceInstanceInfo():viewDate");
                nodeData.forwardDate = MessageUtils.parseDate(nodeDetailsModel.forwardDate, "LetterTraceInstanceInfo.LetterTraceInstanceInfo():forwardDate");
                nodeData.forwarderName = nodeDetailsModel.forwardedFullName;
                nodeData.deadlineDate = MessageUtils.parseDate(nodeDetailsModel.deadlineDate, "LetterTraceInstanceInfo.LetterTraceInstanceInfo():deadlineDate");
                nodeData.receiverType = nodeDetailsModel.owningFlag;
                nodeData.senderTitle = nodeDetailsModel.senderTitle;

                // Splits on '-': "A-B" gives ["A", "B"]. The list is fixed-size and backed by the
                // array, and a null list in the model throws here.
                final String[] toReceiverListArray = nodeDetailsModel.toReceiverList.split("-");
                nodeData.toReceivers = Arrays.asList(toReceiverListArray);

                nodeData.comments = nodeDetailsModel.comments;
                nodeData.status = nodeDetailsModel.status;
                nodeData.terminateDate = MessageUtils.parseDate(nodeDetailsModel.terminateDate, "LetterTraceInstanceInfo.LetterTraceInstanceInfo():terminateDate");
                nodeData.ownerNote = nodeDetailsModel.ownerNote;
                // Attachments are converted as FileKind.ATTACHMENT.
                nodeData.attachments = MessageUtils.exchangeList(nodeDetailsModel.attachments, FileKind.ATTACHMENT);

                final LetterTraceInstanceInfoFragment instanceInfoFragment = (LetterTraceInstanceInfoFragment) fragmentCallback.target;
                // Stored before the priority lookup; because it is the same object, the change
                // below also shows in the fragment.
                instanceInfoFragment.traceInstanceInfo = nodeData;
                final CorrespondenceConfiguration correspondenceConfiguration = instanceInfoFragment.configuration;
                final Priority priority = nodeData.priority;
                if (priority != null) {
                    // Replaces the id-only Priority with whatever the fragment's configuration
                    // returns for that id.
                    nodeData.priority = correspondenceConfiguration.findPriority(priority.id);
                }
                // Runs after every field, including the resolved priority, is set.
                instanceInfoFragment.updateView();
                return;
            }
            case 4: {
                // Whether any of the files contains the signature image
                final Boolean containsSignImage = (Boolean) obj;
                final SignatureCheckListener filesContainSignCallback = (SignatureCheckListener) target;

                // A null reply counts as false.
                filesContainSignCallback.onSignatureImageChecked(containsSignImage != null && containsSignImage);
                return;
            }
            case 5: {
                final String successMessage = (String) obj;
                // The reply text is not used; the callback receives the list kept in target.
                final BaseLetterCallback tagCallback = (BaseLetterCallback) extra;
                final ArrayList attachedList = (ArrayList) target;
                tagCallback.onTagsAttached(attachedList);
                return;
            }
            case 6: {
                // Unlike case 4, a null reply is passed on unchanged.
                final Boolean isSuccess = (Boolean) obj;
                final LayoutType layoutType = (LayoutType) target;
                layoutType.onSmartContentSaved(isSuccess);
                return;
            }
            default: {
                final String draftId = (String) obj;

                final ChildViewHelper childViewHelper = (ChildViewHelper) input;
                final TargetType targetType = (TargetType) target;
                // The ordinal is what gets stored, so reordering TargetType's constants changes
                // what stored values mean.
                final int targetTypeValue = targetType.ordinal();

                // Saves the chosen target type in the client_config preferences with a synchronous
                // commit, skipped when context is null.
                if (context != null) {
                    (TextUtils.isEmpty("client_config") ? PreferenceManager.getDefaultSharedPreferences(context)
                            : context.getSharedPreferences("client_config", Context.MODE_PRIVATE)).edit()
                            .putInt("key_last_draft_convert_type", targetTypeValue).commit();
                }

                // Destination and signature are saved as JSON in the same client_config store;
                // afterwards the draft callback is told the convert finished.
                final DraftDestination destination = (DraftDestination) childViewHelper.values;
                final androidx.emoji2.text.PreferenceStore repo = new androidx.emoji2.text.PreferenceStore("client_config", 2);
                repo.putJson(context, "key_last_draft_indicator", destination);

                final Signature signature = (Signature) childViewHelper.source;
                final androidx.emoji2.text.PreferenceStore signatureRepo = new androidx.emoji2.text.PreferenceStore("client_config", 2);
                signatureRepo.putJson(context, "key_last_draft_signature", signature);

                ((BaseDraftCallback) extra).onDraftConverted();
            }
        }
    }

    @Override
    public final void onFailure(final Exception exception) {
        // Each branch wraps the exception in a ServiceException with a fixed integer code and
        // reports it to the same callback onSuccess would use: extra for cases 2, 5 and default,
        // target for the rest.
        switch (operationType) {
            case 0: {
                final SendDraftCallback2 callback = (SendDraftCallback2) target;
                callback.onExceptionOccurred(
                        3,
                        new ServiceException(exception)
                );
                return;
            }
            case 1: {
                ((BaseLetterCallback) target).onExceptionOccurred(
                        8,
                        new ServiceException(exception));
                return;
            }
            case 2: {
                ((FileCallback) extra).onExceptionOccurred(1, new ServiceException(exception));
                return;
            }
            case 3: {
                ((LetterCallback) target).onExceptionOccurred(1, new ServiceException(exception));
                return;
            }
            case 4: {
                ((SignatureCheckListener) target).onExceptionOccurred(
                        1,
                        new ServiceException(exception));

                return;
            }
            case 5: {
                ((BaseLetterCallback) extra).onExceptionOccurred(1, new ServiceException(exception));
                return;
            }
            case 6: {
                ((LayoutType) target).onExceptionOccurred(
                        0,
                        new ServiceException(exception));
                return;
            }
            default: {
                ((BaseDraftCallback) extra).onExceptionOccurred(
                        4,
                        new ServiceException(exception));
            }
        }
    }
}
