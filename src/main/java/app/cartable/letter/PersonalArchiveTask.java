/*
 * Searches the personal letter archive one page at a time and hands the converted items to
 * onLetterPageLoaded. The two constructors differ in parameter order and in the mode they set.
 * Mode 0 posts a request model with capitalized fields to
 * /Folder/Letter/GetPersonalArchiveLetterItems, with paging inside the body. Mode 1 posts a
 * different model to /letter/letter/GetPersonalArchive, with paging in the query string. Each mode
 * asks for its own result array class, which onSuccess casts back to before conversion.
 */
package app.cartable.letter;

import android.content.Context;

import app.constants.MessageConstants;
import app.letter.LetterSource;
import app.network.ApiClient;
import app.network.AsyncTask2;

import com.jaltetec.didgah.common.version.ServerUrls;
import com.jaltetec.didgah.correspondence.letter.model.BriefPersonalLetterArchiveModel;
import com.jaltetec.didgah.correspondence.letter.model.BriefPersonalLetterArchiveModelV20240629;
import com.jaltetec.didgah.correspondence.letter.model.BriefPersonalLetterArchiveRequestModel;
import com.jaltetec.didgah.correspondence.letter.model.BriefPersonalLetterArchiveRequestModelV20240629;
import com.google.android.gms.internal.measurement.BaseLetterCallback;

import app.tag.MessageEntry;

import java.util.ArrayList;

public final class PersonalArchiveTask extends AsyncTask2 {

    public final Context context;

    public final LetterSource search;

    public final int pageNo;

    public final BaseLetterCallback callback;

    public final int requestId;

    /**
     * Sets mode 0; use this argument order to get the request that carries paging in the body.
     */
    public PersonalArchiveTask(Context context, Context context1, LetterSource search, int pageNo, BaseLetterCallback callback, int requestId) {
        super(context);
        this.mode = 0;
        this.context = context1;
        this.search = search;
        this.pageNo = pageNo;
        this.callback = callback;
        this.requestId = requestId;
    }

    /**
     * Sets mode 1; pageNo comes second here, which is the only signature difference from the mode
     * 0 constructor.
     */
    public PersonalArchiveTask(Context context, int pageNo, Context context1, LetterSource search, BaseLetterCallback callback, int requestId) {
        super(context);
        this.mode = 1;
        this.pageNo = pageNo;
        this.context = context1;
        this.search = search;
        this.callback = callback;
        this.requestId = requestId;
    }

    // 0 = folder based archive search, 1 = older letter archive endpoint
    public final int mode;

    @Override
    public final void startRequest() {

        switch (mode) {
            case 0: {
                String requestUrl = ServerUrls.baseUrl + "/Folder/Letter/GetPersonalArchiveLetterItems";
                ApiClient apiClient = ApiClient.getInstance(this.context);
                LetterSource letterSource = this.search;
                BriefPersonalLetterArchiveRequestModelV20240629 model = new BriefPersonalLetterArchiveRequestModelV20240629();
                model.Subject = letterSource.subject;
                model.LetterNo = letterSource.letterNo;
                model.IncomingNo = letterSource.incomingNo;
                // Dates are set only when positive, so 0 or a negative value leaves the field
                // null; for example, fromDate 0 with a positive toDate fills only ToInstanceDate.
                model.FromInstanceDate = letterSource.fromDate > 0 ? util.MessageUtils.formatDate(letterSource.fromDate) : null;
                model.ToInstanceDate = letterSource.toDate > 0 ? util.MessageUtils.formatDate(letterSource.toDate) : null;
                model.SenderTitle = letterSource.senderTitle;
                model.ReceiverTitle = letterSource.receiverTitle;
                // FolderFlag and SearchFlag use null for unset values: a missing folder type, or a
                // filter value of 0, becomes null rather than 0.
                model.FolderFlag = letterSource.folderType != null ? letterSource.folderType.getValue() : null;
                model.SearchFlag = letterSource.filterState.getValue() != 0 ? letterSource.filterState.getValue() : null;
                model.PartitionId = letterSource.partition != null ? letterSource.partition.queryId : null;
                // TagIds stays unset unless isEmpty reports tags as non-empty; each tag then
                // contributes its id.
                if(!util.MessageUtils.isEmpty(letterSource.tags)) {
                    model.TagIds = new ArrayList<>();
                    for(MessageEntry tag : letterSource.tags)
                        model.TagIds.add(tag.id);
                }
                model.pageNo = this.pageNo;
                // Mode 0 takes MessageConstants.PAGE_SIZE, whereas mode 1 writes pageSize=20 into
                // its URL.
                model.pageSize = MessageConstants.PAGE_SIZE;
                apiClient.postObject(requestUrl, model, BriefPersonalLetterArchiveModelV20240629[].class, this, this);
            }
            return;
            default: {
                // For example, pageNo 3 gives baseUrl +
                // /letter/letter/GetPersonalArchive?pageNo=3&pageSize=20.
                String requestUrl = ServerUrls.baseUrl + "/letter/letter/GetPersonalArchive" + "?pageNo=" + this.pageNo + "&pageSize=20";
                ApiClient apiClient = ApiClient.getInstance(this.context);
                LetterSource searchParameters = this.search;
                BriefPersonalLetterArchiveRequestModel model = new BriefPersonalLetterArchiveRequestModel();
                model.encFolderId = null;
                model.letterSubject = searchParameters.subject;
                model.letterNo = searchParameters.letterNo;
                model.incomingNo = searchParameters.incomingNo;
                model.fromInstanceDate = searchParameters.fromDate > 0 ? util.MessageUtils.formatDate(searchParameters.fromDate) : null;
                model.toInstanceDate = searchParameters.toDate > 0 ? util.MessageUtils.formatDate(searchParameters.toDate) : null;
                model.senderTitle = searchParameters.senderTitle;
                model.receiverTitle = searchParameters.receiverTitle;
                // Unlike mode 0, folderFlag falls back to 0 and searchFlag carries the raw filter
                // value even when it is 0; tags are not sent in this mode.
                model.folderFlag = searchParameters.folderType != null ? searchParameters.folderType.getValue() : 0;
                model.searchFlag = searchParameters.filterState.getValue();
                model.encPartitionId = searchParameters.partition != null ? searchParameters.partition.queryId : null;
                apiClient.postObject(requestUrl, model, BriefPersonalLetterArchiveModel[].class, this, this);
            }
        }

    }

    @Override
    public final void onFailure(Exception e) {

        // Both modes report failure the same way, with requestId and the exception wrapped in a
        // ServiceException.
        switch (mode) {
            case 0: {
                callback.onExceptionOccurred(requestId, new app.error.ServiceException(e));
                return;
            }
            default: {
                callback.onExceptionOccurred(requestId, new app.error.ServiceException(e));
                return;
            }
        }

    }

    /**
     * Each mode casts to the array class it requested. Both results are turned into archive items
     * and handed to onLetterPageLoaded with requestId.
     */
    @Override
    public final void onSuccess(Object result) {

        switch (mode) {
            case 0: {
                BriefPersonalLetterArchiveModelV20240629[] modelList = (BriefPersonalLetterArchiveModelV20240629[]) result;
                // exchangeArray is called here with the models alone, without a folder type.
                ArrayList list = util.MessageUtils.exchangeArray(modelList);
                callback.onLetterPageLoaded(requestId, list);
                return;
            }
            default: {
                BriefPersonalLetterArchiveModel[] modelList = (BriefPersonalLetterArchiveModel[]) result;
                ArrayList list = util.MessageUtils.exchangeArray(modelList);
                callback.onLetterPageLoaded(requestId, list);
            }
        }

    }

}
