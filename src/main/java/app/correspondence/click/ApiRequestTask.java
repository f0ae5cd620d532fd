/*
 * Runs one of several server calls for correspondence drafts, messages and letter traces, picking
 * which by the integer mode fixed at construction. startRequest builds a URL from
 * ServerUrls.baseUrl (in mode 10 the URL comes from the request), fills a request model from arg
 * or context, and hands this task to ApiClient as both the result and the error listener. The
 * reply then comes back through onSuccess, which turns the server model into app objects and
 * pushes them into a fragment or callback held in target or arg. Errors come back through
 * onFailure, which wraps them in ServiceException and reports them with a code chosen per mode.
 * The constructors differ only in which of the three untyped fields gets which argument, so a
 * caller must pair a constructor with a mode whose cases cast those fields the same way.
 */
package app.correspondence.click;

import android.content.Context;
import android.os.Bundle;

/* left out: the forward request holder is DraftSignatureSelection, as for the reply
import androidx.appcompat.widget.y_2;
*/
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.network.ApiClient;

import app.correspondence.draft.AttachmentTypeOption;
import app.correspondence.draft.LetterType;
import app.correspondence.draft.SecretarialChipItem;
import app.correspondence.draft.SenderChipItem;
import app.correspondence.draft.DisplayItem;
import app.correspondence.draft.OptionItem;
import app.correspondence.draft.NamedItem;
import app.correspondence.draft.DraftAction;
import app.correspondence.draft.DraftFormState;

import app.network.AsyncTask2;
import app.network.DialogStyle;

import app.api.ApiPaths;
import errors.ErrorListener;
import app.ui2.DispatchHolder;
import app.base.ResponseHolder;
import app.controller.CallbackAdapter;
import cartable.CartableCallback;
import drafttrace.DraftTraceInstanceInfo;
import app.files.SmartFile;
import app.files.FileKind;
import app.filelist.FileAdapter;
import app.forward.ReceiversCheckResponse;
import app.holder.ValueHolder;
import json.JsonConverter;
import app.listener.ResultListener;
import app.message.Message;
import app.messageactions.MessageActionCallback;
import app.messagecompose.MessageInitCallback;
import app.cartable.MessageOperation;
import app.correspondence.message.MessageResponse;
import app.messaging.MessageRequest;
import app.pendingletter.TracePendingLetterInfo;
import app.tag.TagTargetType;
import app.response.ResponseResult;
import app.draft.DraftRecipientChip;
import app.bindings.ConstructorProvider;
import correspondence.recipient.CorrespondenceConfiguration;
import correspondence.recipient.StaffRecipientChip;
import app.callbacks.DraftCallbackDispatcher;
import app.util.FileInfo;
import util.MessageUtils;

import app.error.ServiceException;
import com.jaltetec.didgah.common.ckeditor.CKEditorFragment;
import com.jaltetec.didgah.common.configuration.Priority;
import com.jaltetec.didgah.common.signature.Signature;
import com.jaltetec.didgah.common.version.ServerUrls;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.base.model.TracePendingLetterInfoModel;
import com.jaltetec.didgah.correspondence.base.tracetree.TracePendingLetterInfoFragment;
import com.jaltetec.didgah.correspondence.draft.model.CopyLetterSmartTemplateFileRequestModel;
import com.jaltetec.didgah.correspondence.draft.model.DraftDestinationSenderModel;
import com.jaltetec.didgah.correspondence.draft.model.DraftForwardModel;
import com.jaltetec.didgah.correspondence.draft.model.DraftReplyModel;
import com.jaltetec.didgah.correspondence.draft.model.DraftReplyPrimaryInfoModel;
import com.jaltetec.didgah.correspondence.draft.model.DraftSendRequestModel;
import com.jaltetec.didgah.correspondence.draft.model.DraftSignRequestModel;
import com.jaltetec.didgah.correspondence.draft.model.DraftTraceInstanceInfoModel;
import com.jaltetec.didgah.correspondence.draft.model.LetterSmartTemplateModel;
import com.jaltetec.didgah.correspondence.draft.model.SmartFileModel;
import com.jaltetec.didgah.correspondence.draft.send.SendDraftFragment;
import com.jaltetec.didgah.correspondence.draft.tracetree.DraftTraceInstanceInfoFragment;
import com.jaltetec.didgah.correspondence.letter.model.DuplicateStaffsAndStaffGroupsResponseModel;
import com.jaltetec.didgah.correspondence.letter.model.DuplicateStaffsRequestModel;
import com.jaltetec.didgah.correspondence.letter.model.IncomingResponseForCheckReceiversBeforeForwardModel;
import com.jaltetec.didgah.correspondence.message.model.MessageModel;
import com.jaltetec.didgah.correspondence.message.model.MessageRequestModel;
import com.jaltetec.didgah.correspondence.message.model.MessageResponseModel;
import com.jaltetec.didgah.cyrotra.view.FileRecyclerView;
import com.google.android.gms.internal.measurement.BaseLetterCallback;
import com.google.android.gms.internal.measurement.BaseDraftCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

/**
 * One task type serves seventeen requests, chosen by mode. startRequest builds and sends the call,
 * onSuccess turns the reply into app objects, and onFailure reports failures. The three switches
 * must stay in step, because each mode decides what context, arg and target hold and which
 * callback is told. Any mode outside 0 to 16 falls to the default branch, which marks drafts as
 * read.
 */
public final class ApiRequestTask extends AsyncTask2 {

	/**
	 * Selects the branch in all three switches. It is final, so a task object serves the one
	 * request it was built for.
	 */
	public final int mode;
	/**
	 * In most modes this is the Context passed to ApiClient.getInstance. In mode 4 it instead
	 * holds the DuplicateStaffsRequestModel that is posted, while the activity sits in arg.
	 */
	public final Object context;
	/**
	 * In most modes this is the input for startRequest: an id string, a request object or a
	 * ValueHolder. In modes 7 and 9 and the default branch it is the callback that onSuccess and
	 * onFailure notify.
	 */
	public final Object arg;
	/**
	 * Usually the callback told of the outcome. In mode 7 and the default branch it is the list
	 * posted as the request body, and in mode 9 it is the MessageOperation that receives the
	 * parsed response.
	 */
	public final Object target;

	/**
	 * Puts errorListener into arg and items into target. This is the layout that mode 7 and the
	 * default branch read: the list becomes the posted body and arg is cast back to the callback.
	 */
	public ApiRequestTask(Context context, ErrorListener errorListener, Context requestContext, ArrayList items, int mode) {
		super(context, true);
		this.mode = mode;
		this.arg = errorListener;
		this.context = requestContext;
		this.target = items;
	}

	/**
	 * The callback stays in target, where modes 15 and 16 cast it back to BaseDraftCallback.
	 */
	public ApiRequestTask(Context context, Context requestContext, Object arg, BaseDraftCallback callback, int mode) {
		super(context, true);
		this.mode = mode;
		this.context = requestContext;
		// arg carries the request input that startRequest reads; mode 15 reads it as a
		// ConstructorProvider and mode 16 as a DraftFormState.
		this.arg = arg;
		this.target = callback;
	}

	/**
	 * Receives the reply already parsed into the class that startRequest named for this mode, or a
	 * String for the string-returning calls. Each case casts result and the stored fields back to
	 * the types its mode was built with, so a constructor paired with the wrong mode fails here
	 * with a ClassCastException.
	 */
	@Override
	public final void onSuccess(Object result) {
		int mode = this.mode;
		// Stays null unless mode 4 receives a non-null model, so onForwardReceiversChecked can be
		// handed null.
		ResponseResult checkResult = null;
		Object arg = this.arg;
		// Fallback used by modes 15 and 16: a null Boolean reply reports false instead of failing
		// on unboxing.
		boolean defaultValue = false;
		Object target = this.target;
		switch (mode) {
			// Reply primary info. The receiver staff id and the comments are packed into a
			// StringPair and stored on the CallbackAdapter owner before the listener is notified,
			// so the data is already in place when the listener runs.
			case 0: {
				DraftReplyPrimaryInfoModel model = (DraftReplyPrimaryInfoModel) result;
				ForwardingErrorListener callback = (ForwardingErrorListener) target;
				StringPair primaryInfo = new StringPair();
				String encReceieverSecretarialID = model.encReceieverSecretarialID;
				primaryInfo.key = model.encReceiverStaffID;
				primaryInfo.value = model.comments;
				CartableCallback listener = callback.listener;
				((CallbackAdapter) callback.owner).target = primaryInfo;
				// Code 3 is the same code onFailure reports for modes 0 and 12.
				listener.setSelectedIndex(3);
				return;
			}
			// Smart template list. The array is converted to a list and stored on the fragment's
			// view model before showSmartTemplateDialog runs, so the list is in place when the
			// dialog is built.
			case 1: {
				LetterSmartTemplateModel[] models = (LetterSmartTemplateModel[]) result;
				CallbackAdapter callback = (CallbackAdapter) target;
				ArrayList list = MessageUtils.exchangeArray(models);
				SendDraftFragment fragment = (SendDraftFragment) callback.target;
				fragment.viewModel.smartTemplates = list;
				SendDraftFragment.showSmartTemplateDialog(fragment);
				return;
			}
			// Copied template file. A null model leaves smartFile null, which skips all of the UI
			// work below.
			case 2: {
				SmartFileModel model = (SmartFileModel) result;
				CallbackAdapter callback = (CallbackAdapter) target;
				StringPair smartFile;
				if (model != null) {
					smartFile = new StringPair();
					smartFile.key = model.FileID;
					smartFile.value = model.FileName;
				} else {
					smartFile = null;
				}
				SendDraftFragment fragment = (SendDraftFragment) callback.target;
				// Nothing changes unless fragment.getActivity() returns non-null and the server returned a
				// file.
				if (fragment.getActivity() != null && smartFile != null) {
					String fileId = smartFile.key;
					FileRecyclerView fileRecyclerView = fragment.binding.fileRecyclerView;
					SmartFile fileItem = new SmartFile(fileId, new FileInfo(smartFile.value, fileId));
					FileAdapter adapter = fileRecyclerView.fileAdapter;
					if (adapter != null) {
						adapter.addFile(fileItem);
						// Scrolls to the file just added, which is the last item. For example, if
						// the list was empty before, the item count is now 1 and the target
						// position is 0.
						fileRecyclerView.smoothScrollToPosition(fileRecyclerView.fileAdapter.getItemCount() - 1);
					}
					// Runs whether or not the adapter exists, so sign availability is refreshed
					// for every copied file.
					fragment.viewModel.updateSignAvailability();
					CKEditorFragment editorFragment = new CKEditorFragment();
					Bundle bundle = new Bundle();
					// The editor is opened on the new file by passing its id under key_draft_id.
					bundle.putString("key_draft_id", fileId);
					editorFragment.setArguments(bundle);
					FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
					FragmentTransaction transaction = fragmentManager.beginTransaction();
					transaction.replace(R.id.activity_send_draft__container, editorFragment, "tag_fragment_ck_editor");
					// The back stack entry lets the back button pop the editor and return to the
					// send screen.
					transaction.addToBackStack(null);
					transaction.commit();
				}
				return;
			}
			// Draft trace info. Each date is parsed with a label naming its field, body files and
			// attachments are converted with their own FileKind, and the model's owningFlag
			// becomes receiverType.
			case 3: {
				DraftTraceInstanceInfoModel model = (DraftTraceInstanceInfoModel) result;
				DraftCallbackDispatcher callback = (DraftCallbackDispatcher) target;
				DraftTraceInstanceInfo info = new DraftTraceInstanceInfo();
				info.instanceDate = MessageUtils.parseDate(model.instanceDate, "DraftTraceInstanceInfo.DraftTraceInstanceInfo():instanceDate");
				info.priority = new Priority(model.priorityID);
				info.viewDate = MessageUtils.parseDate(model.viewDate, "DraftTraceInstanceInfo.DraftTraceInstanceInfo():viewDate");
				info.receiverType = model.owningFlag;
				info.subject = model.subject;
				info.description = model.comments;
				info.relapseComment = model.relapseComments;
				info.ownerNote = model.ownerNote;
				info.bodyFiles = MessageUtils.exchangeList(model.bodyFiles, FileKind.BODY_FILE);
				info.attachments = MessageUtils.exchangeList(model.attachments, FileKind.ATTACHMENT);
				DraftTraceInstanceInfoFragment fragment = (DraftTraceInstanceInfoFragment) callback.target;
				fragment.draftTraceInstanceInfo = info;
				CorrespondenceConfiguration priorityStore = fragment.configuration;
				Priority priority = info.priority;
				// Swaps the bare Priority built from priorityID for the entry with the same id
				// from the fragment's configuration, before the view is refreshed.
				if (priority != null) {
					info.priority = priorityStore.findPriorityById(priority.id);
				}
				fragment.updateView();
				return;
			}
			// Receiver check before forwarding. The model is wrapped in a ValueHolder, and the
			// reference code is copied only when the holder's second slot is non-null.
			case 4: {
				IncomingResponseForCheckReceiversBeforeForwardModel model = (IncomingResponseForCheckReceiversBeforeForwardModel) result;
				BaseLetterCallback callback = (BaseLetterCallback) target;
				if (model != null) {
					checkResult = new ResponseResult();
					ValueHolder holder = new ValueHolder(model);
					checkResult.data = holder;
					ReceiversCheckResponse response = (ReceiversCheckResponse) holder.second;
					if (response != null) {
						checkResult.referenceCode = response.getErrorReferenceCode();
					}
				}
				// Called even when the model was null; the callback then receives null.
				callback.onForwardReceiversChecked(checkResult);
				return;
			}
			// Single message. The fields are copied one by one into a Message, the date is parsed
			// and the attachments are converted as ATTACHMENT files.
			case 5: {
				MessageModel model = (MessageModel) result;
				android.support.v4.media.session.BaseMessageCallback callback = (android.support.v4.media.session.BaseMessageCallback) target;
				Message message = new Message();
				message.senderTitle = model.senderTitle;
				message.toReceivers = model.toReceiversList;
				message.ccReceivers = model.ccReceiversList;
				message.bccReceivers = model.bccReceiversList;
				message.body = model.body;
				message.encMessageId = model.encMessageID;
				message.encMessageInstanceId = model.encMessageInstanceID;
				message.subject = model.subject;
				message.date = MessageUtils.parseDate(model.date, "Message.Message()");
				message.attachments = MessageUtils.exchangeList(model.attachments, FileKind.ATTACHMENT);
				callback.onMessageLoaded(message);
				return;
			}
			case 6: {
				// Modes 6, 7 and 8 ignore the string body and report only that the call succeeded.
				String response = (String) result;
				((android.support.v4.media.session.BaseMessageCallback) target).onMessagesMarkedRead();
				return;
			}
			case 7: {
				String response = (String) result;
				((android.support.v4.media.session.BaseMessageCallback) arg).onMessagesMarkedUnread();
				return;
			}
			case 8: {
				String response = (String) result;
				((android.support.v4.media.session.BaseMessageCallback) target).onMessagesDeleted();
				return;
			}
			// Message init info. The response is stored on the MessageOperation with items set to
			// a new empty list, and then the CartableCallback in arg is given index 1.
			case 9: {
				MessageResponseModel model = (MessageResponseModel) result;
				MessageOperation holder = (MessageOperation) target;
				MessageResponse response = new MessageResponse(model);
				holder.messageResponse = response;
				response.items = new ArrayList<>();
				((CartableCallback) arg).setSelectedIndex(1);
				return;
			}
			// Unlike mode 9, the response goes straight to the message callback and is not stored
			// anywhere.
			case 10: {
				MessageResponseModel model = (MessageResponseModel) result;
				((android.support.v4.media.session.BaseMessageCallback) target).onMessageOperationInfoLoaded(new MessageResponse(model));
				return;
			}
			// Pending letter trace. The parsed info is stored on the fragment before showTraceInfo
			// runs, so the view reads the new values.
			case 11: {
				TracePendingLetterInfoModel model = (TracePendingLetterInfoModel) result;
				DispatchHolder callback = (DispatchHolder) target;
				TracePendingLetterInfo info = new TracePendingLetterInfo();
				info.viewDate = MessageUtils.parseDate(model.viewDate, "TracePendingLetterInfo.TracePendingLetterInfo():viewDate");
				info.viewerUserFullName = model.viewerUserFullName;
				info.body = model.body;
				info.targetLetterNo = model.targetLetterNo;
				info.targetLetterDate = MessageUtils.parseDate(model.targetLettterDate,
						"TracePendingLetterInfo.TracePendingLetterInfo():targetLetterDate");
				TracePendingLetterInfoFragment fragment = (TracePendingLetterInfoFragment) callback.target;
				fragment.traceInfo = info;
				fragment.showTraceInfo();
				return;
			}
			case 12: {
				String response = (String) result;
				// For example, a reply holding a backslash followed by n between two words is
				// stored with a real line break between them.
				ForwardingErrorListener callback = (ForwardingErrorListener) target;
				// The server returns escaped line breaks; turn them back into real ones.
				((androidx.emoji2.text.PreferenceStore) callback.owner).forwardText = response.replace("\\r", "\r").replace("\\n", "\n");
				// Uses index 3, the same as mode 0, after the forward text has been stored on the
				// owner.
				callback.listener.setSelectedIndex(3);
				return;
			}
			// Forward (13) and reply (14) are handled the same way: the string body is ignored and
			// the listener gets index 6, which is also the code these two modes report on failure.
			case 13: {
				String response = (String) result;
				((ErrorForwarder) target).listener.setSelectedIndex(6);
				return;
			}
			case 14: {
				String response = (String) result;
				((ErrorForwarder) target).listener.setSelectedIndex(6);
				return;
			}
			// A true reply reports true; false or null both report defaultValue, which is false.
			case 15: {
				Boolean value = (Boolean) result;
				((BaseDraftCallback) target).onDraftSigned(value != null && value.booleanValue() ? true : defaultValue);
				return;
			}
			case 16: {
				Boolean value = (Boolean) result;
				((BaseDraftCallback) target).onDraftSent(value != null && value.booleanValue() ? true : defaultValue);
				return;
			}
			// Any mode outside 0 to 16 lands here. It notifies the BaseDraftCallback held in arg
			// that the drafts were marked read.
			default: {
				String response = (String) result;
				((BaseDraftCallback) arg).onDraftsMarkedRead();
				return;
			}
		}
	}

	/**
	 * Builds the request for the mode and starts it. Every branch passes this twice, so the same
	 * task receives both the parsed result and any error.
	 */
	@Override
	public final void startRequest() {
		int mode = this.mode;
		Object target = this.target;
		Object arg = this.arg;
		Object context = this.context;
		switch (mode) {
			case 0: {
				String draftInstanceId = (String) arg;
				int apiCode = ApiPaths.code;
				// The id is joined onto the query as given. For example, base B and id X give
				// B/draft/reply?encDraftInstanceID=X.
				String url = String.join("", ServerUrls.baseUrl,
						"/draft/reply?encDraftInstanceID=", draftInstanceId);
				ApiClient.getInstance((Context) context).get(url, DraftReplyPrimaryInfoModel.class, this, this);
				return;
			}
			case 1: {
				String staffId = (String) arg;
				int apiCode = ApiPaths.code;
				String url = String.join("", ServerUrls.baseUrl,
						"/LetterSmartTemplate/Select/GetLetterSmartTemplates?staffID=", staffId);
				// Requests an array type because onSuccess casts the result to
				// LetterSmartTemplateModel[].
				ApiClient.getInstance((Context) context).get(url, LetterSmartTemplateModel[].class, this, this);
				return;
			}
			case 2: {
				int apiCode = ApiPaths.code;
				String url = String.join("", ServerUrls.baseUrl,
						"/LetterSmartTemplate/Select/CopyLetterSmartTemplateFile");
				ApiClient client = ApiClient.getInstance((Context) context);
				// The ValueHolder slots supply the file id (first), the reference flag (second)
				// and the target reference guid (third).
				ValueHolder holder = (ValueHolder) arg;
				CopyLetterSmartTemplateFileRequestModel model = new CopyLetterSmartTemplateFileRequestModel();
				model.FileID = (String) holder.first;
				model.TargetReferenceGuid = (String) holder.third;
				TagTargetType referenceFlag = (TagTargetType) holder.second;
				// A null flag sends a null TargetReferenceFlag instead of failing.
				model.TargetReferenceFlag = referenceFlag != null ? referenceFlag.getStringValue() : null;
				client.post(url, model, SmartFileModel.class, this, this);
				return;
			}
			case 3: {
				String nodeId = (String) arg;
				int apiCode = ApiPaths.code;
				String url = String.join("", ServerUrls.baseUrl,
						"/draft/trace/draft?encNodeID=", nodeId);
				// The trace and message lookups in modes 3, 5 and 11 get their client from
				// getInstanceWithCode with 302. The other modes use getInstance.
				ApiClient.getInstanceWithCode((Context) context, 302).get(url, DraftTraceInstanceInfoModel.class, this, this);
				return;
			}
			case 4: {
				int apiCode = ApiPaths.code;
				String url = String.join("", ServerUrls.baseUrl,
						"/letter/forward/checkstaffs");
				// Mode 4 swaps the roles of the fields: the activity comes from arg and the posted
				// body comes from context.
				ApiClient.getInstance((FragmentActivity) arg)
						.post(url, (DuplicateStaffsRequestModel) context,
								IncomingResponseForCheckReceiversBeforeForwardModel.class, this, this);
				return;
			}
			case 5: {
				String messageInstanceId = (String) arg;
				int apiCode = ApiPaths.code;
				// Built with + rather than String.join, and adds setAsRead=true to the query
				// string.
				String url = ServerUrls.baseUrl + "/message/message?encMessageInstanceID=" + messageInstanceId
						+ "&setAsRead=true";
				ApiClient.getInstanceWithCode((Context) context, 302).get(url, MessageModel.class, this, this);
				return;
			}
			case 6: {
				int apiCode = ApiPaths.code;
				String url = String.join("", ServerUrls.baseUrl,
						"/message/message/markasread");
				// Mode 6 posts the single id string from arg as the body. Mode 7 below posts the
				// list held in target instead.
				ApiClient.getInstance((Context) context).postBodyForString(url, (String) arg, this, this);
				return;
			}
			case 7: {
				int apiCode = ApiPaths.code;
				String url = String.join("", ServerUrls.baseUrl,
						"/message/message/markasunread");
				ApiClient.getInstance((Context) context).postBodyForString(url, (ArrayList) target, this, this);
				return;
			}
			case 8: {
				String messageInstanceId = (String) arg;
				int apiCode = ApiPaths.code;
				String url = String.join("", ServerUrls.baseUrl,
						"/message/message?encMessageInstanceID=", messageInstanceId);
				// Delete sends the id twice: in the query string and, converted to JSON, as the
				// body.
				ApiClient.getInstance((Context) context).sendJson(url, new JsonConverter().toJson(messageInstanceId), this, this);
				return;
			}
			case 9: {
				int apiCode = ApiPaths.code;
				String url = String.join("", ServerUrls.baseUrl,
						"/message/message/GetMessageInitInfo");
				// Needs no input. The CartableCallback in arg is used only once the reply arrives.
				ApiClient.getInstance((Context) context).get(url, MessageResponseModel.class, this, this);
				return;
			}
			case 10: {
				MessageRequest request = (MessageRequest) arg;
				// The URL comes whole from the request, not from ServerUrls.baseUrl.
				String url = (String) request.url;
				ApiClient client = ApiClient.getInstance((Context) context);
				// Only copyAttachment and the two ids are copied into the posted model.
				MessageRequestModel model = new MessageRequestModel();
				model.copyAttachment = request.copyAttachment;
				model.encMessageID = (String) request.messageId;
				model.encMessageInstanceID = (String) request.messageInstanceId;
				client.post(url, model, MessageResponseModel.class, this, this);
				return;
			}
			case 11: {
				String nodeId = (String) arg;
				int apiCode = ApiPaths.code;
				String url = String.join("", ServerUrls.baseUrl,
						"/pendingletter/trace?encNodeID=", nodeId);
				ApiClient.getInstanceWithCode((Context) context, 302).get(url, TracePendingLetterInfoModel.class, this, this);
				return;
			}
			case 12: {
				String draftInstanceId = (String) arg;
				int apiCode = ApiPaths.code;
				String url = String.join("", ServerUrls.baseUrl,
						"/draft/forward?encDraftInstanceID=", draftInstanceId);
				// Fetched as a plain string, which onSuccess unescapes and stores as the forward
				// text.
				ApiClient.getInstance((Context) context).getString(url, this, this);
				return;
			}
			case 13: {
				int apiCode = ApiPaths.code;
				String url = String.join("", ServerUrls.baseUrl,
						"/draft/forward");
				ApiClient client = ApiClient.getInstance((Context) context);
				// Modes 13 and 14 fill the same fields from a DraftSignatureSelection; only the
				// reply also sends copyAttachments.
				DraftSignatureSelection forwardRequest = (DraftSignatureSelection) arg;
				StaffRecipientChip receiver = forwardRequest.receiver;
				DraftForwardModel model = new DraftForwardModel();
				model.encDraftInstanceID = forwardRequest.draftInstanceId;
				DraftRecipientChip secretarial = forwardRequest.secretarial;
				// A chosen secretarial chip takes priority. Without one, the receiver's own
				// secretarialId is sent, and receiver is dereferenced either way.
				model.encReceiverSecretarialID = secretarial != null ? secretarial.id : receiver.secretarialId;
				model.encReceiverStaffID = receiver.key;
				model.receiverComments = forwardRequest.receiverComments;
				model.comments = forwardRequest.comments;
				Signature signature = forwardRequest.signature;
				// The signature is optional; without one, encSignatureID is left unset.
				if (signature != null) {
					model.encSignatureID = signature.encSignId;
				}
				client.postForString(url, model, this, this);
				return;
			}
			case 14: {
				int apiCode = ApiPaths.code;
				String url = String.join("", ServerUrls.baseUrl,
						"/draft/reply");
				ApiClient client = ApiClient.getInstance((Context) context);
				DraftSignatureSelection replyRequest = (DraftSignatureSelection) arg;
				StaffRecipientChip receiver = replyRequest.receiver;
				DraftReplyModel model = new DraftReplyModel();
				model.encDraftInstanceID = replyRequest.draftInstanceId;
				DraftRecipientChip secretarial = replyRequest.secretarial;
				model.encReceiverSecretarialID = secretarial != null ? secretarial.id : receiver.secretarialId;
				model.encReceiverStaffID = receiver.key;
				model.receiverComments = replyRequest.receiverComments;
				model.comments = replyRequest.comments;
				Signature signature = replyRequest.signature;
				if (signature != null) {
					model.encSignatureID = signature.encSignId;
				}
				model.copyAttachments = replyRequest.copyAttachments;
				client.postForString(url, model, this, this);
				return;
			}
			case 15: {
				int apiCode = ApiPaths.code;
				String url = String.join("", ServerUrls.baseUrl,
						"/Draft/Draft/Sign");
				ApiClient client = ApiClient.getInstance((Context) context);
				ConstructorProvider signRequest = (ConstructorProvider) arg;
				DraftSignRequestModel model = new DraftSignRequestModel();
				// The ConstructorProvider carries the Signature in payload and the reference guid
				// in helper.
				model.SignatureId = ((Signature) signRequest.payload).encSignId;
				model.ReferenceGuid = (String) signRequest.helper;
				// Expects a Boolean reply, which onSuccess reports as signed or not signed.
				client.post(url, model, Boolean.class, this, this);
				return;
			}
			case 16: {
				int apiCode = ApiPaths.code;
				String url = String.join("", ServerUrls.baseUrl,
						"/Draft/Send/SendDraft");
				ApiClient client = ApiClient.getInstance((Context) context);
				// Mode 16 maps the whole send form. Each optional choice that is null is simply
				// not set on the model.
				DraftFormState request = (DraftFormState) arg;
				DraftSendRequestModel model = new DraftSendRequestModel();
				model.Guid = request.draftGuid;
				DisplayItem sender = request.sender;
				if (sender != null) {
					model.SenderID = sender.key;
					model.SenderFullTitle = sender.value;
				}
				NamedItem security = request.securityLevel;
				if (security != null) {
					model.SecurityID = security.id;
					model.SecurityTitle = security.name;
				}
				OptionItem priority = request.priority;
				if (priority != null) {
					model.PriorityID = priority.key;
					model.PriorityTitle = priority.label;
				}
				AttachmentTypeOption attachmentType = request.attachmentType;
				if (attachmentType != null) {
					model.AttachmentType = attachmentType.getValue();
				}
				// The single receiver is sent as a one-element, non-null list.
				Object[] receivers = {request.recipient};
				ArrayList receiverList = new ArrayList<>(1);
				Object receiver = receivers[0];
				// A null recipient throws NullPointerException here, before any request is sent.
				Objects.requireNonNull(receiver);
				receiverList.add(receiver);
				// The one-element list is wrapped as unmodifiable before it is converted.
				model.Receivers = MessageUtils.exchangeList(Collections.unmodifiableList(receiverList));
				SenderChipItem destinationSender = request.selectedItem;
				if (destinationSender != null) {
					DraftDestinationSenderModel senderModel = new DraftDestinationSenderModel();
					senderModel.ID = destinationSender.senderId;
					senderModel.FullTitle = destinationSender.title;
					model.DestinationSender = senderModel;
				}
				LetterType destinationLetterType = request.letterType;
				if (destinationLetterType != null) {
					model.DestinationLetterType = destinationLetterType.getValue();
				}
				SecretarialChipItem destinationSecretarial = request.signatureItem;
				if (destinationSecretarial != null) {
					model.DestinationSecretarialID = destinationSecretarial.secretarialId;
				}
				model.CheckAddRegistrarToDestinationReceivers = request.addRegistrarToDestination;
				model.Subject = request.subject;
				model.Body = request.body;
				// References are converted in every case, unlike DestinationReceivers, which stays
				// unset when the form's list is null.
				model.References = MessageUtils.exchangeList(request.references);
				ArrayList destinationReceivers = request.destinationReceivers;
				if (destinationReceivers != null) {
					model.DestinationReceivers = MessageUtils.exchangeList(destinationReceivers);
				}
				DraftAction action = request.sendMode;
				// A form with no chosen sendMode sends the SEND action.
				model.Action = (action == null ? DraftAction.SEND : action).getValue();
				model.OldFrozenObjectID = request.oldFrozenObjectId;
				model.ParentDraftID = request.parentDraftId;
				model.ParentInstanceID = request.parentInstanceId;
				client.post(url, model, Boolean.class, this, this);
				return;
			}
			default: {
				int apiCode = ApiPaths.code;
				String url = String.join("", ServerUrls.baseUrl,
						"/draft/draft/markasread");
				// Posts the list held in target to the drafts mark-as-read endpoint.
				ApiClient.getInstance((Context) context).postBodyForString(url, (ArrayList) target, this, this);
				return;
			}
		}
	}

	/**
	 * Each mode wraps the raw exception in ServiceException and passes it, with a small code, to
	 * the same object its onSuccess branch would notify. Only mode 4 first inspects the error for
	 * a duplicate-receiver reply.
	 */
	@Override
	public final void onFailure(Exception error) {
		switch (mode) {
			case 0:
				((ForwardingErrorListener) target).onExceptionOccurred(3, new ServiceException(error));
				return;
			case 1:
				((CallbackAdapter) target).onExceptionOccurred(5, new ServiceException(error));
				return;
			case 2:
				((CallbackAdapter) target).onExceptionOccurred(6, new ServiceException(error));
				return;
			case 3:
				((DraftCallbackDispatcher) target).onExceptionOccurred(1, new ServiceException(error));
				return;
			case 4: {
				BaseLetterCallback callback = (BaseLetterCallback) target;
				ServiceException exception = new ServiceException(error);
				try {
					// Duplicate receivers come back as a server error carrying reference code 27 or 28.
					ServiceException.ServerError serverError = exception.serverError;
					// Only server errors carrying this referenceSoftwareGuid, compared ignoring
					// case, are considered.
					if (serverError != null
							&& "7C48F1EE-18C0-4406-84B0-3AD426CE5AEE".equalsIgnoreCase(serverError.referenceSoftwareGuid)) {
						// Converts the server error to JSON and back so it can be read as a
						// DuplicateStaffsAndStaffGroupsResponseModel. For example, code 27 becomes
						// a check result holding 27 and the returnValue, while code 26 falls
						// through to the error below.
						String json = new JsonConverter().toJson(exception.serverError);
						DuplicateStaffsAndStaffGroupsResponseModel model = (DuplicateStaffsAndStaffGroupsResponseModel) new JsonConverter()
								.fromJson(DuplicateStaffsAndStaffGroupsResponseModel.class, json);
						if (model != null) {
							int referenceCode = model.referenceCode;
							if (referenceCode == 27 || referenceCode == 28) {
								// These two codes become a check result delivered through onForwardReceiversChecked, the
								// same path a successful check takes, so the caller receives the
								// duplicates instead of an error.
								ResponseResult checkResult = new ResponseResult();
								checkResult.referenceCode = referenceCode;
								checkResult.data = new ValueHolder(model.returnValue);
								callback.onForwardReceiversChecked(checkResult);
								return;
							}
						}
					}
				} catch (Exception ignored) {
					// An unreadable server error is reported as an ordinary failure below.
				}
				// Reached for any other error, any other code, or a conversion failure, and
				// reported with code 6.
				callback.onExceptionOccurred(6, exception);
				return;
			}
			case 5:
				((android.support.v4.media.session.BaseMessageCallback) target).onExceptionOccurred(1, new ServiceException(error));
				return;
			case 6:
				((android.support.v4.media.session.BaseMessageCallback) target).onExceptionOccurred(1, new ServiceException(error));
				return;
			case 7:
				((android.support.v4.media.session.BaseMessageCallback) arg).onExceptionOccurred(2, new ServiceException(error));
				return;
			case 8:
				((android.support.v4.media.session.BaseMessageCallback) target).onExceptionOccurred(3, new ServiceException(error));
				return;
			case 9:
				((CartableCallback) arg).onExceptionOccurred(1, new ServiceException(error));
				return;
			case 10:
				((android.support.v4.media.session.BaseMessageCallback) target).onExceptionOccurred(1, new ServiceException(error));
				return;
			case 11:
				((DispatchHolder) target).onExceptionOccurred(0, new ServiceException(error));
				return;
			case 12:
				((ForwardingErrorListener) target).onExceptionOccurred(3, new ServiceException(error));
				return;
			case 13:
				((ErrorForwarder) target).onExceptionOccurred(6, new ServiceException(error));
				return;
			case 14:
				((ErrorForwarder) target).onExceptionOccurred(6, new ServiceException(error));
				return;
			case 15:
				((BaseDraftCallback) target).onExceptionOccurred(2, new ServiceException(error));
				return;
			case 16:
				((BaseDraftCallback) target).onExceptionOccurred(3, new ServiceException(error));
				return;
			default:
				((BaseDraftCallback) arg).onExceptionOccurred(1, new ServiceException(error));
				return;
		}
	}

	/**
	 * Uses the one-argument AsyncTask2 constructor. arg is the request input and target is the
	 * ErrorListener to notify.
	 */
	public ApiRequestTask(Context context, Object arg, Context requestContext, ErrorListener errorListener, int mode) {
		super(context);
		this.mode = mode;
		this.arg = arg;
		this.context = requestContext;
		this.target = errorListener;
	}

	/**
	 * Passes a DialogStyle and 0 to AsyncTask2. context holds the second activity, which
	 * startRequest casts to Context.
	 */
	public ApiRequestTask(FragmentActivity activity, DialogStyle dialogStyle, FragmentActivity requestActivity, Object arg,
			ErrorListener errorListener, int mode) {
		super(activity, dialogStyle, 0);
		this.mode = mode;
		this.context = requestActivity;
		this.arg = arg;
		this.target = errorListener;
	}

	/**
	 * Makes the same superclass call but stores requestData, typed as Object, in context. This is
	 * the layout mode 4 reads: the FragmentActivity in arg and the posted model in context.
	 */
	public ApiRequestTask(FragmentActivity activity, DialogStyle dialogStyle, Object arg, Object requestData,
			ErrorListener errorListener, int mode) {
		super(activity, dialogStyle, 0);
		this.mode = mode;
		this.arg = arg;
		this.context = requestData;
		this.target = errorListener;
	}

	/**
	 * Fixes mode 9: the MessageOperation in target receives the parsed init info, and the listener
	 * in arg is notified.
	 */
	public ApiRequestTask(MessageOperation callback, Context context, Context requestContext, CartableCallback listener) {
		super(context);
		this.mode = 9;
		this.target = callback;
		this.context = requestContext;
		this.arg = listener;
	}

	/**
	 * Fixes mode 6: messageInstanceId is posted as the body, and callback is notified of the
	 * result.
	 */
	public ApiRequestTask(FragmentActivity activity, android.support.v4.media.session.BaseMessageCallback callback, FragmentActivity requestActivity,
			String messageInstanceId) {
		super(activity);
		this.mode = 6;
		this.target = callback;
		this.context = requestActivity;
		this.arg = messageInstanceId;
	}

	/**
	 * Fixes mode 8: the message with this id is deleted, and callback is notified.
	 */
	public ApiRequestTask(Context context, android.support.v4.media.session.BaseMessageCallback callback, String messageInstanceId, Context requestContext) {
		super(context, true);
		this.mode = 8;
		this.target = callback;
		this.arg = messageInstanceId;
		this.context = requestContext;
	}
}
