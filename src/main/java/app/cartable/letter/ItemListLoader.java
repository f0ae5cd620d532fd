/*
 * Requests one page of a folder's letters or drafts from the server and passes the converted items
 * back to a listener. startRequest builds the query from the folder, staff id, page number, page
 * size, optional tag ids and optional partition, then asks ApiClient for the matching model array.
 * The loader itself is passed for both handler arguments, so the outcome comes back to its
 * onSuccess or onFailure. Each of these branches on type again to pick the model and listener
 * form, and forwards requestId unchanged.
 */
package app.cartable.letter;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import app.network.ApiClient;
import app.network.AsyncTask2;

import cartable.FolderItem;

import com.jaltetec.didgah.common.version.ServerUrls;
import com.jaltetec.didgah.correspondence.draft.model.DraftItemModelV20240629;
import com.jaltetec.didgah.correspondence.letter.model.LetterItemModelV20240629;
import com.google.android.gms.internal.measurement.BaseLetterCallback;
import com.google.android.gms.internal.measurement.BaseDraftCallback;

import correspondence.recipient.PartitionQueryLoader;

import util.MessageUtils;

import app.constants.MessageConstants;

import app.tag.MessageEntry;

import errors.ErrorListener;
import app.error.ServiceException;

import json.JsonConverter;

import java.util.ArrayList;
import java.util.List;

public final class ItemListLoader extends AsyncTask2 {

    // 0 loads letters, any other value loads drafts
    public final int type;
    public final FolderItem folder;
    public final String staffId;
    public final int pageNo;
    public final PartitionQueryLoader partition;
    public final Context context;
    public final int requestId;
    public final ErrorListener callback;

    /**
     * Tag filter entries; each element must be a MessageEntry, whose id is sent. Null or empty
     * means no tag filter.
     */
    public final List items;

    public ItemListLoader(FragmentActivity activity,
                          List items,
                          FolderItem folder,
                          String staffId,
                          int pageNo,
                          PartitionQueryLoader partition,
                          FragmentActivity context,
                          ErrorListener listCallback,
                          int requestId,
                          int type) {

        super(activity);

        this.type = type;
        this.items = items;
        this.folder = folder;
        this.staffId = staffId;
        this.pageNo = pageNo;
        this.partition = partition;
        this.context = context;
        this.callback = listCallback;
        this.requestId = requestId;
    }

    @Override
    public final void onSuccess(Object response) {
        // The casts rely on startRequest having requested the array class that belongs to the same
        // type value.
        switch (type) {
            case 0: {
                LetterItemModelV20240629[] responseArray = (LetterItemModelV20240629[]) response;
                ((BaseLetterCallback) callback).onLetterPageLoaded(requestId, MessageUtils.exchangeArray(responseArray, folder.folderType));
                return;
            }
            default: {
                DraftItemModelV20240629[] responseArray = (DraftItemModelV20240629[]) response;
                ((BaseDraftCallback) callback).onDraftPageLoaded(requestId, MessageUtils.exchangeArray(responseArray, folder.folderType));
                return;
            }
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        ErrorListener listener = type == 0 ? (BaseLetterCallback) callback : (BaseDraftCallback) callback;
        // Failures reach the listener wrapped in a ServiceException, with the same requestId a
        // successful page would carry.
        ServiceException serviceException = new ServiceException(exception);
        listener.onExceptionOccurred(requestId, serviceException);
    }

    @Override
    public final void startRequest() {

        // Get the tag ids.
        ArrayList<String> tagIds = new ArrayList<>();
        if (!MessageUtils.isEmpty(items))
            for (Object item : items) {
                tagIds.add(((MessageEntry) item).id);
            }

        String encFolderId = folder.folderId;

        int folderFlag = folder.folderType.getValue();

        // Tag ids are serialised to JSON and URL-encoded below; with no tags the encTagIds
        // parameter is left out of the URL rather than sent empty.
        String encTagIDs = !tagIds.isEmpty() ? new JsonConverter().toJson(tagIds) : null;

        // Without a partition this is null, and the string concatenation below then appends the
        // text null for encPartitionID.
        String encPartitionId = partition != null ? partition.queryId : null;

        int pageSize = MessageConstants.PAGE_SIZE;

        final String url = ServerUrls.baseUrl
                + (type == 0 ? "/Folder/Letter/GetAll" : "/Folder/Draft/GetAll")
                + "?encFolderID=" + encFolderId
                + "&folderFlag=" + folderFlag
                + "&encStaffID=" + staffId
                + "&pageNo=" + pageNo
                + "&pageSize=" + pageSize
                + (encTagIDs != null ? "&encTagIds=" + Uri.encode(encTagIDs) : "")
                + "&encPartitionID=" + encPartitionId;

        if (type == 0) {
            ApiClient.getInstance(context).getObject(url, LetterItemModelV20240629[].class, this, this);
        } else {
            ApiClient.getInstance(context).getObject(url, DraftItemModelV20240629[].class, this, this);
        }
    }
}
