/*
 * Fetches one page of folder items (letters, messages or drafts, chosen by kind) from the server
 * and hands the converted page to the matching callback. startRequest builds a URL from the
 * folder's type, folderId, pageNo and optional partition, and asks ApiClient for an array of that
 * kind's model class. onSuccess casts the result back to the same array class, converts it with
 * exchangeArray together with the folder type, and calls the kind's page-loaded method with
 * requestId. onFailure wraps the exception in a ServiceException and reports it under requestId.
 * kind is fixed at construction, so all three methods take the same branch.
 */
package app.cartable.letter;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.correspondence.ui.MessageTypeSwitchMap;

import app.network.ApiClient;
import app.network.AsyncTask2;

import cartable.FolderItem;
import cartable.draft.DraftStatusMapping;

import com.jaltetec.didgah.common.version.ServerUrls;
import com.jaltetec.didgah.correspondence.draft.model.DraftItemModel;
import com.jaltetec.didgah.correspondence.letter.model.LetterItemModel;
import com.jaltetec.didgah.correspondence.message.model.MessageItemModel;
import com.google.android.gms.internal.measurement.BaseLetterCallback;
import com.google.android.gms.internal.measurement.BaseDraftCallback;

import correspondence.recipient.PartitionQueryLoader;

public final class ItemListTask extends AsyncTask2 {

    /**
     * Its folderType picks the endpoint path, its folderId fills encFolderID, and onSuccess passes
     * the folder type again to exchangeArray.
     */
    public final FolderItem folder;

    public final PartitionQueryLoader partition;

    /**
     * Sent as pageNo; the page size is fixed at 20 in every URL this task builds.
     */
    public final int pageNo;

    public final Context context;

    public final errors.ErrorListener callback;

    /**
     * Handed back to the callback on both success and failure, so the caller can tell which
     * request answered.
     */
    public final int requestId;

    /**
     * activity goes to the base class, while context is the one used for ApiClient. callback must
     * be of the type that onSuccess and onFailure cast it to for the given kind.
     */
    public ItemListTask(FragmentActivity activity, FolderItem folder, PartitionQueryLoader partition, int pageNo, FragmentActivity context, errors.ErrorListener callback, int requestId, final int kind) {
        super(activity);
        this.kind = kind;
        this.folder = folder;
        this.partition = partition;
        this.pageNo = pageNo;
        this.context = context;
        this.callback = callback;
        this.requestId = requestId;
    }


    // 0 = letters, 1 = messages, anything else = drafts
    public final int kind;

    @Override
    public final void startRequest() {

        switch (kind) {
            case 0: {
                Context context = this.context;
                int letterPageNo = this.pageNo;
                PartitionQueryLoader letterPartition = this.partition;
                // Stays null without a partition, and string concatenation then writes the text
                // null, so the query ends in encPartitionID=null.
                String encPartitionId = null;
                if(letterPartition != null)
                    encPartitionId = letterPartition.queryId;
                FolderItem letterFolder = this.folder;
                String requestUrl = null;
                // Switches on the enum itself; only the four LETTER_ folder types have a path, and
                // any other type leaves requestUrl null when it reaches getObject.
                switch (letterFolder.folderType) {
                    case LETTER_INCOMING:
                        // For example, a folderId of abc, pageNo 2 and no partition give baseUrl +
                        // /folder/letter/incoming?encFolderID=abc&pageNo=2&pageSize=20&encPartitionID=null.
                        requestUrl = ServerUrls.baseUrl + "/folder/letter/incoming?encFolderID=" + letterFolder.folderId + "&pageNo=" + letterPageNo + "&pageSize=20&encPartitionID=" + encPartitionId;
                        break;
                    case LETTER_OUTGOING:
                        requestUrl = ServerUrls.baseUrl + "/folder/letter/outgoing?encFolderID=" + letterFolder.folderId + "&pageNo=" + letterPageNo + "&pageSize=20&encPartitionID=" + encPartitionId;
                        break;
                    case LETTER_FORWARDED:
                        requestUrl = ServerUrls.baseUrl + "/folder/letter/forwarded?encFolderID=" + letterFolder.folderId + "&pageNo=" + letterPageNo + "&pageSize=20&encPartitionID=" + encPartitionId;
                        break;
                    case LETTER_DELETED:
                        requestUrl = ServerUrls.baseUrl + "/folder/letter/deleted?encFolderID=" + letterFolder.folderId + "&pageNo=" + letterPageNo + "&pageSize=20&encPartitionID=" + encPartitionId;
                        break;
                }
                // Requests LetterItemModel[], the class onSuccess casts to for kind 0; the task
                // itself is passed in both listener positions.
                ApiClient.getInstance(context).getObject(requestUrl, LetterItemModel[].class, this, this);
            }
            return;
            case 1: {
                Context context = this.context;
                int messagePageNo = this.pageNo;
                PartitionQueryLoader messagePartition = this.partition;
                String encPartitionId = null;
                if(messagePartition != null)
                    encPartitionId = messagePartition.queryId;
                FolderItem messageFolder = this.folder;
                String requestUrl = null;
                // The case number comes from the MessageTypeSwitchMap table at the folder type's
                // ordinal; messages have incoming, outgoing and deleted paths only, so any other
                // value, including 0, leaves requestUrl null.
                switch (MessageTypeSwitchMap.$SwitchMap$cartable$FolderType[messageFolder.folderType.ordinal()]) {
                    case 1:
                        requestUrl = ServerUrls.baseUrl + "/folder/message/incoming?encFolderID=" + messageFolder.folderId + "&pageNo=" + messagePageNo + "&pageSize=20&encPartitionID=" + encPartitionId;
                        break;
                    case 2:
                        requestUrl = ServerUrls.baseUrl + "/folder/message/outgoing?encFolderID=" + messageFolder.folderId + "&pageNo=" + messagePageNo + "&pageSize=20&encPartitionID=" + encPartitionId;
                        break;
                    case 3:
                        requestUrl = ServerUrls.baseUrl + "/folder/message/deleted?encFolderID=" + messageFolder.folderId + "&pageNo=" + messagePageNo + "&pageSize=20&encPartitionID=" + encPartitionId;
                        break;
                }
                ApiClient.getInstance(context).getObject(requestUrl, MessageItemModel[].class, this, this);
            }
            return;
            default: {
                Context context = this.context;
                int draftPageNo = this.pageNo;
                PartitionQueryLoader draftPartition = this.partition;
                String encPartitionId = null;
                if(draftPartition != null)
                    encPartitionId = draftPartition.queryId;
                FolderItem draftFolder = this.folder;
                String requestUrl = null;
                // DraftStatusMapping supplies the case number here; drafts have four paths,
                // incoming, outgoing, registered and deleted, numbered 1 to 4.
                switch (DraftStatusMapping.$SwitchMap$cartable$FolderType[draftFolder.folderType.ordinal()]) {
                    case 1:
                        requestUrl = ServerUrls.baseUrl + "/folder/draft/incoming?encFolderID=" + draftFolder.folderId + "&pageNo=" + draftPageNo + "&pageSize=20&encPartitionID=" + encPartitionId;
                        break;
                    case 2:
                        requestUrl = ServerUrls.baseUrl + "/folder/draft/outgoing?encFolderID=" + draftFolder.folderId + "&pageNo=" + draftPageNo + "&pageSize=20&encPartitionID=" + encPartitionId;
                        break;
                    case 3:
                        requestUrl = ServerUrls.baseUrl + "/folder/draft/registered?encFolderID=" + draftFolder.folderId + "&pageNo=" + draftPageNo + "&pageSize=20&encPartitionID=" + encPartitionId;
                        break;
                    case 4:
                        requestUrl = ServerUrls.baseUrl + "/folder/draft/deleted?encFolderID=" + draftFolder.folderId + "&pageNo=" + draftPageNo + "&pageSize=20&encPartitionID=" + encPartitionId;
                        break;
                }
                ApiClient.getInstance(context).getObject(requestUrl, DraftItemModel[].class, this, this);
            }
            return;
        }

    }

    @Override
    public final void onFailure(Exception e) {
        // Each branch casts callback to the kind's callback type before reporting, so a callback
        // of another type throws ClassCastException here instead of reaching onExceptionOccurred.
        switch (kind) {
            case 0: {
                errors.ErrorListener eCallback = (BaseLetterCallback) this.callback;
                eCallback.onExceptionOccurred(requestId, new app.error.ServiceException(e));
                return;
            }
            case 1: {
                errors.ErrorListener eCallback = (android.support.v4.media.session.BaseMessageCallback) this.callback;
                eCallback.onExceptionOccurred(requestId, new app.error.ServiceException(e));
                return;
            }
            default: {
                errors.ErrorListener eCallback = (BaseDraftCallback) this.callback;
                eCallback.onExceptionOccurred(requestId, new app.error.ServiceException(e));
            }
        }
    }

    @Override
    public final void onSuccess(Object result) {
        switch (kind) {
            case 0: {
                LetterItemModel[] models = (LetterItemModel[]) result;
                BaseLetterCallback sCallback = (BaseLetterCallback) callback;
                // folder.folderType is read again here, so the folder given at construction
                // decides both the URL and the conversion.
                sCallback.onLetterPageLoaded(requestId, util.MessageUtils.exchangeArray(models, folder.folderType));
                return;
            }
            case 1: {
                MessageItemModel[] models = (MessageItemModel[]) result;
                android.support.v4.media.session.BaseMessageCallback sCallback = (android.support.v4.media.session.BaseMessageCallback) callback;
                sCallback.onMessagePageLoaded(requestId, util.MessageUtils.exchangeArray(models, folder.folderType));
                return;
            }
            default: {
                DraftItemModel[] models = (DraftItemModel[]) result;
                BaseDraftCallback sCallback = (BaseDraftCallback) callback;
                sCallback.onDraftPageLoaded(requestId, util.MessageUtils.exchangeArray(models, folder.folderType));
            }
        }
    }

}
