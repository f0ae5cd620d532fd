/*
 * Runs one of two requests, chosen by constructor. Mode 0 searches draft destination receivers for
 * a sender staff id and keyword. Mode 1 loads a tag tree for an owner flag and an optional owner
 * id. Array responses are converted with MessageUtils.exchangeArray and go to the
 * BaseDraftCallback or BaseLetterCallback in target. Failures are wrapped in ServiceException and
 * go to the same callback with requestCode. The keyword field holds the search String in mode 0
 * and the OwnerFlag in mode 1.
 */
package app.correspondence.draft;

import android.content.Context;
import android.net.Uri;

import app.network.ApiClient;
import app.network.AsyncTask2;
import com.jaltetec.didgah.common.version.ServerUrls;
import com.jaltetec.didgah.correspondence.base.model.TagModel;
import com.jaltetec.didgah.correspondence.draft.model.DraftDestinationReceiverModel;
import com.google.android.gms.internal.measurement.BaseLetterCallback;
import com.google.android.gms.internal.measurement.BaseDraftCallback;
import app.constants.MessageConstants;
import errors.ErrorListener;
import app.error.ServiceException;
import app.tag.OwnerFlag;
import util.MessageUtils;

public final class ReceiverLoader extends AsyncTask2 {
	public final int mode;
	public final String ownerId;
	public final Object keyword;
	public final Context context;
	/**
	 * Stored as ErrorListener and cast to the concrete callback type of the mode in each handler.
	 */
	public final ErrorListener target;
	/**
	 * Passed back unchanged with results and errors; the chip handlers pass their own mode here.
	 */
	public final int requestCode;

	/**
	 * The first Context runs the task, and requestContext is the one given to ApiClient.
	 */
	public ReceiverLoader(Context context, String ownerId, String keyword, Context requestContext, BaseDraftCallback listener, int requestCode) {
		super(context);
		mode = 0;
		this.ownerId = ownerId;
		this.keyword = keyword;
		this.context = requestContext;
		target = listener;
		this.requestCode = requestCode;
	}

	public ReceiverLoader(Context context, OwnerFlag ownerFlag, String ownerId, Context requestContext, BaseLetterCallback daggerTagTreeFragment, int switchingCase) {
		super(context);
		mode = 1;
		keyword = ownerFlag;
		this.ownerId = ownerId;
		this.context = requestContext;
		target = daggerTagTreeFragment;
		requestCode = switchingCase;
	}

	@Override
	public final void onSuccess(Object argument) {
		switch (mode) {
			case 0: {
				((BaseDraftCallback) target).onDestinationReceiversFound(requestCode, (String) keyword, MessageUtils.exchangeArray((DraftDestinationReceiverModel[]) argument));
				break;
			}
			default: {
				((BaseLetterCallback) target).onTagTreeLoaded(MessageUtils.exchangeArray((TagModel[]) argument));
				break;
			}
		}
	}

	@Override
	public final void startRequest() {
		switch (mode) {
			case 0: {
				String keyword = (String) this.keyword;
				// loads MessageConstants before the URL is built
				int version = MessageConstants.version;
				// ownerId goes into the query as given; keyword is URL encoded.
				String address = ServerUrls.documentManagerUrl + "/Draft/Send/GetAvailableDraftDestinationReceivers?destinationSenderStaffID=" + ownerId + "&keyword=" + Uri.encode(keyword);
				ApiClient.getInstance(context).getObject(address, DraftDestinationReceiverModel[].class, this, this);
				break;
			}
			default: {
				// The flag is sent as its numeric value from OwnerFlag.getValue.
				int ownerFlag = OwnerFlag.getValue((OwnerFlag) keyword);
				int version = MessageConstants.version;
				// A null ownerId omits the parameter. With flag value 1 and owner 42 the query
				// ends ?ownerFlag=1&ownerId=42; without an owner it ends ?ownerFlag=1.
				String owner = ownerId != null ? "&ownerId=".concat(ownerId) : "";
				String address = ServerUrls.documentManagerUrl + "/Tag/Tag/GetTagTree?ownerFlag=" + ownerFlag + owner;
				ApiClient.getInstance(context).getObject(address, TagModel[].class, this, this);
				break;
			}
		}
	}

	@Override
	public final void onFailure(Exception e) {
		switch (mode) {
			case 0: {
				((BaseDraftCallback) target).onExceptionOccurred(requestCode, new ServiceException(e));
				break;
			}
			default: {
				((BaseLetterCallback) target).onExceptionOccurred(requestCode, new ServiceException(e));
				break;
			}
		}
	}
}
