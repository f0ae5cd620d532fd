/*
 * Fetches one page of up to 20 messages in a folder, optionally filtered by tags and a partition.
 * The rows are converted to MessageItems and handed to the callback. startRequest builds the URL
 * and hands it to ApiClient, which reports back to this task through onSuccess or onFailure. Both
 * outcomes carry requestId, so the caller can match a reply to the load that started it.
 */
package app.correspondence.ui;

import android.content.Context;
import android.net.Uri;
import android.support.v4.media.session.BaseMessageCallback;

import androidx.fragment.app.FragmentActivity;

import app.constants.MessageConstants;
import app.error.ServiceException;
import json.JsonConverter;
import app.network.ApiClient;
import app.network.AsyncTask2;
import app.tag.MessageEntry;
import util.MessageUtils;

import cartable.FolderItem;

import correspondence.recipient.PartitionQueryLoader;

import com.jaltetec.didgah.common.version.ServerUrls;
import com.jaltetec.didgah.correspondence.message.model.MessageItemModelV20240629;

import java.util.ArrayList;
import java.util.List;

public final class MessageListRequest extends AsyncTask2 {

  public final int requestId;
  /**
   * These are tag entries used as a filter, not messages; only their ids are read.
   */
  public final List items;
  public final Context context;
  public final PartitionQueryLoader partitionInfo;
  public final BaseMessageCallback callback;
  public final FolderItem folder;
  public final int pageNo;

  public MessageListRequest(FragmentActivity activity, List items, FolderItem folder, int pageNo,
          PartitionQueryLoader partitionInfo, FragmentActivity context, MessageCallback callback,
          int requestId) {

    super(activity);
    this.items = items;
    this.folder = folder;
    this.pageNo = pageNo;
    this.partitionInfo = partitionInfo;
    this.context = context;
    this.callback = callback;
    this.requestId = requestId;
  }

  @Override
  public void startRequest() {

    List<String> tags = new ArrayList();
    // A null or empty list leaves tags empty, so the URL gets no encTagIds parameter.
    if (!MessageUtils.isEmpty(items)) {
      for (MessageEntry entry : (List<MessageEntry>) items) {
        tags.add(entry.id);
      }
    }

    String folderId = folder.folderId;
    int type = folder.folderType.getValue();

    String tagsList = null;
    if (tags != null && !tags.isEmpty()) {
      JsonConverter converter = new JsonConverter();
      // The id list is converted to JSON and then escaped with Uri.encode before it is added to
      // the query.
      tagsList = converter.toJson(tags);
    }

    // With no partition, string concatenation writes the literal text null as encPartitionID.
    String partitionId = partitionInfo != null ? partitionInfo.queryId : null;
    int messageListCode = MessageConstants.messageListCode;
    // Page size is fixed at 20, and pageNo is sent as given.
    String url =
            ServerUrls.baseUrl + "/Folder/Message/GetAll?encFolderID=" + folderId +
                    "&folderFlag=" + type + "&pageNo=" +
                    pageNo + "&pageSize=20" +
                    (tagsList != null ? "&encTagIds=" + Uri.encode(tagsList) : "") + "&encPartitionID=" +
                    partitionId;

    ApiClient.getInstance(context).getObject(url, MessageItemModelV20240629[].class, this, this);
  }

  @Override
  public void onSuccess(Object result) {

    // The folder type is passed so each converted item can reflect the folder it came from.
    ArrayList<MessageItem> newItem =
            MessageUtils.exchangeArray((MessageItemModelV20240629[]) result, folder.folderType);

    callback.onMessagePageLoaded(requestId, newItem);
  }

  @Override
  public void onFailure(Exception ex) {

    ServiceException exception = new ServiceException(ex);
    // The failure is reported with requestId in the operation slot, the same number a successful
    // page would carry.
    callback.onExceptionOccurred(requestId, exception);
  }
}
