/*
 * Runs one of five server requests, chosen by mode, and sends the result or failure to the object
 * held in target. Mode 0 loads letter reference data for the send-draft screen. It puts a
 * not-selected entry first, fills missing reference type titles in the form, publishes a new state
 * and then loads signers. Mode 1 loads the send configuration, sets up the form and then loads the
 * draft. Mode 2 fetches a URL and only logs. Mode 3 saves the folder list and passes it to a
 * CartableLoadListener. Any other mode loads smart HTML content into a CKEditor view model.
 */
package app.correspondence.draft;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import app.ckeditor.callback.CKEditorEventCallback;
import app.ckeditor.callback.CKEditorResult;
import app.ckeditor.callback.CKEditorViewModel;
import app.log.AppLogger;
import app.network.ApiClient;
import app.network.AsyncTask2;
import app.network.DialogStyle;
import cartable.CartableLoadListener;
import com.jaltetec.didgah.common.version.ServerUrls;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.model.FolderListModel;
import com.jaltetec.didgah.correspondence.draft.model.LetterReferenceInitialDataModel;
import com.jaltetec.didgah.correspondence.draft.model.SendDraftConfigurationModel;
import com.google.android.gms.internal.measurement.FolderList;
import app.constants.MessageConstants;
import app.error.ServiceException;
import util.MessageUtils;

import java.util.ArrayList;

public final class DraftDataLoader extends AsyncTask2 {
	/**
	 * Fixed at construction, so startRequest, onSuccess and onFailure always take the same branch
	 * for one task.
	 */
	public final int mode;
	/**
	 * A Context for modes 0 to 3, cast in startRequest; for the default mode, the encoded file id
	 * string.
	 */
	public final Object context;
	/**
	 * A SendDraftCallback2 for modes 0 and 1, the URL string to fetch for mode 2, a
	 * CartableLoadListener for mode 3, and a CKEditorEventCallback otherwise.
	 */
	public final Object target;

	public DraftDataLoader(Context context, Object argument1, Object argument2, int switchingCase) {
		super(context);
		mode = switchingCase;
		this.context = argument1;
		this.target = argument2;
	}

	/**
	 * Always builds a mode 0 task; requestApplication is the Context later given to ApiClient.
	 */
	public DraftDataLoader(Application application, DialogStyle dialogStyle, Application requestApplication, SendDraftCallback2 callback) {
		super(application, dialogStyle, 0);
		mode = 0;
		this.context = requestApplication;
		this.target = callback;
	}

	@Override
	public final void onSuccess(Object argument) {
		switch (mode) {
			case 0: {
				LetterReferenceInitialDataModel model = (LetterReferenceInitialDataModel) argument;
				SendDraftCallback2 callback = (SendDraftCallback2) target;
				// A null model gives a null holder, so the placeholder and title filling are
				// skipped and the published state carries null reference types.
				ReferenceTypeHolder referenceTypeHolder = model == null ? null : new ReferenceTypeHolder(model);
				Application application = callback.application;
				SendDraftViewModel viewModel = callback.viewModel;
				if (referenceTypeHolder != null) {
					if (referenceTypeHolder.referenceTypes == null) {
						referenceTypeHolder.referenceTypes = new ArrayList<>();
					}
					String notSelected = application.getString(R.string.not_selected);
					DraftRecipient emptyType = new DraftRecipient();
					emptyType.title = notSelected;
					// Index 0 puts the placeholder first: a loaded list [A, B] becomes [not
					// selected, A, B]. The placeholder's key stays null.
					referenceTypeHolder.referenceTypes.add(0, emptyType);
				}
				// fill in missing reference type titles from the loaded list
				DraftViewState state = viewModel.formState;
				if (state != null && referenceTypeHolder != null) {
					if (!MessageUtils.isEmpty(state.extraItems)) {
						for (DraftReference reference : state.extraItems) {
							if (MessageUtils.isEmpty(referenceTypeHolder.referenceTypes)) {
								reference.referenceType = null;
								continue;
							}
							// Only reference types that have no title yet are filled; titled ones
							// keep their own. A type with a null key matches the placeholder,
							// since TextUtils.equals treats two nulls as equal, and so it takes
							// the not-selected title.
							if (reference.referenceType == null || reference.referenceType.title != null) {
								continue;
							}
							for (DraftRecipient listRef : referenceTypeHolder.referenceTypes) {
								if (TextUtils.equals(listRef.key, reference.referenceType.key)) {
									reference.referenceType.title = listRef.title;
									break;
								}
							}
						}
					}
				}
				// Configuration, settings, staffs and groups are copied from the callback's
				// earlier state; only the reference types are replaced.
				viewModel.stateLive.setValue(new SendDraftState(true, callback.state.configuration, callback.state.settings, callback.state.staffs, callback.state.groups, referenceTypeHolder));
				viewModel.loadSigners(application);
				break;
			}
			case 1: {
				SendDraftConfigurationModel model = (SendDraftConfigurationModel) argument;
				SendDraftCallback2 callback = (SendDraftCallback2) target;
				SendDraftConfiguration configuration = new SendDraftConfiguration(model);
				SendDraftViewModel viewModel = callback.viewModel;
				// The loaded configuration goes in the slot that case 0 copies from
				// state.settings, and staffs, groups and reference types start as null.
				viewModel.stateLive.setValue(new SendDraftState(true, callback.state.configuration, configuration, null, null, null));
				viewModel.initFormState(callback.application, configuration, null, null, null);
				viewModel.loadDraftFromServer(callback.application);
				break;
			}
			case 2: {
				// The response body is ignored; success is only logged.
				AppLogger.getInstance().log("File.logDownload()", "Download logged successfully.");
				break;
			}
			case 3: {
				FolderListModel model = (FolderListModel) argument;
				FolderList folderList = new FolderList(model);
				// Here context is the Context from the first constructor; the raw model is saved
				// under key_folder_list before the listener gets the wrapped list.
				Context context0 = (Context) this.context;
				//store data
				new androidx.emoji2.text.PreferenceStore(null, 2).putJson(context0, "key_folder_list", model);
				//notify the listener
				((CartableLoadListener) target).onConfigurationLoaded(folderList);
				break;
			}
			default: {
				// The response is the HTML string itself; it is marked saved and published on the
				// editor view model's result.
				String content = (String) argument;
				CKEditorEventCallback eventCallback = (CKEditorEventCallback) target;
				CKEditorResult result = new CKEditorResult();
				result.saved = true;
				result.content = content;
				((CKEditorViewModel) eventCallback.target).result.setValue(result);
				break;
			}
		}
	}

	@Override
	public final void startRequest() {
		switch (mode) {
			case 0: {
				// loads MessageConstants before the URL is built
				int version = MessageConstants.version;
				// The fixed path is appended to documentManagerUrl, and the response is parsed
				// into the model class given next.
				String address = ServerUrls.documentManagerUrl + "/LetterReference/Select/GetLetterReferenceSelectInitialData";
				ApiClient.getInstance((Context) context).getObject(address, LetterReferenceInitialDataModel.class, this, this);
				break;
			}
			case 1: {
				int version = MessageConstants.version;
				String address = ServerUrls.documentManagerUrl + "/Draft/Send/GetDraftSendInitialData";
				ApiClient.getInstance((Context) context).getObject(address, SendDraftConfigurationModel.class, this, this);
				break;
			}
			case 2: {
				// Target holds the full URL, which is requested as is and read as text.
				ApiClient.getInstance((Context) context).getText((String) target, this, this);
				break;
			}
			case 3: {
				int version = MessageConstants.version;
				String address = ServerUrls.documentManagerUrl + "/folder/folder";
				ApiClient.getInstance((Context) context).getObject(address, FolderListModel.class, this, this);
				break;
			}
			default: {
				String encFileId = (String) context;
				String baseUrl = ServerUrls.baseUrl;
				// The file id is appended unencoded to serverAddress rather than
				// documentManagerUrl, and the response is read as a String.
				String address = ServerUrls.serverAddress + "/File/SmartFile/GetSmartHtmlContent?encFileID=" + encFileId;
				ApiClient.getInstance((Context) taskContext).getObject(address, String.class, this, this);
				break;
			}
		}
	}

	@Override
	public final void onFailure(Exception e) {
		// Each mode reports failures with its own code: 7 for reference data, 2 for the
		// configuration and the folder list, and 0 for editor content. Mode 2 only logs.
		switch (mode) {
			case 0: {
				((SendDraftCallback2) target).onExceptionOccurred(7, new ServiceException(e));
				break;
			}
			case 1: {
				((SendDraftCallback2) target).onExceptionOccurred(2, new ServiceException(e));
				break;
			}
			case 2: {
				AppLogger.getInstance().error("File.logDownload()", e);
				break;
			}
			case 3: {
				((CartableLoadListener) target).onExceptionOccurred(2, new ServiceException(e));
				break;
			}
			default: {
				CKEditorEventCallback eventCallback = (CKEditorEventCallback) target;
				eventCallback.onExceptionOccurred(0, new ServiceException(e));
				break;
			}
		}
	}
}
