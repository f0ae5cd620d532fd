/*
 * Holds one message row of the cartable list, built from either of two server model formats. Its
 * static helpers turn items into instance ids and send mark or delete requests. Two items are
 * equal when they share an instance id, and compareTo puts newer messages first.
 */
package app.correspondence.ui;

import android.support.v4.media.session.BaseMessageCallback;

import androidx.fragment.app.FragmentActivity;

import app.correspondence.click.ApiRequestTask;
import app.error.ServiceException;

import app.selection.ListItem;
import app.selection.LoadingItem;
import util.MessageUtils;

import cartable.DateHeaderItem;

import com.jaltetec.didgah.correspondence.message.model.MessageItemModel;
import com.jaltetec.didgah.correspondence.message.model.MessageItemModelV20240629;

import java.util.ArrayList;
import java.util.List;

public class MessageItem implements ListItem {

  public String encId;
  public String encInstanceId;
  public String subject;
  public String receivers;
  public long dateMillis;
  public boolean read;
  public boolean hasAttachment;
  public List tags;

  public MessageItem() {
  }

  /**
   * The older model sets no tags, so tags stays null; only the newer format below fills it.
   */
  public MessageItem(MessageItemModel model) {
    encId = model.encMessageID;
    encInstanceId = model.encMessageInstanceID;
    subject = model.subject;
    receivers = model.browseToReceiverList;
    dateMillis = MessageUtils.parseDate(model.date, "MessageItem.MessageItem()");
    read = model.readed;
    hasAttachment = model.hasAttachment;
  }

  public MessageItem(MessageItemModelV20240629 modelV20240629) {
    encId = modelV20240629.MessageId;
    encInstanceId = modelV20240629.MessageInstanceId;
    subject = modelV20240629.Subject;
    dateMillis = MessageUtils.parseDate(modelV20240629.Date, "MessageItem.MessageItem()");
    read = modelV20240629.HasBeenRead;
    hasAttachment = modelV20240629.HasAttachmentFile;
    receivers = modelV20240629.Receivers;
    tags = MessageUtils.exchangeList(modelV20240629.Tags);
  }

  /**
   * A null list reports an error with code 2. An empty list reports onMessagesMarkedUnread without
   * a request. Otherwise every id goes to the server in a single task.
   */
  public static void markItemsBatch(FragmentActivity context, BaseMessageCallback finalCallback, List items) {
    if (items == null) {
      finalCallback.onExceptionOccurred(2, new ServiceException(
              "Message items is null.", -1));
      return;
    }

    if (items.isEmpty()) {
      finalCallback.onMessagesMarkedUnread();
      return;
    }

    ArrayList<String> encInstanceIds = extractInstanceIds(items);
    ApiRequestTask task = new ApiRequestTask(context, finalCallback, context, encInstanceIds, 7);
    task.execute();
  }

  /**
   * There is no null or empty check here. An empty list sends nothing and never calls the
   * callback, and a null list throws in extractInstanceIds.
   */
  public static void sendDeleteRequests(FragmentActivity activity, BaseMessageCallback callback, List items) {
    ArrayList<String> encInstanceIds = extractInstanceIds(items);
    for (int i = 0; i < encInstanceIds.size(); i++) {
      BatchCallback batchCallback = new BatchCallback(i, encInstanceIds, callback, 1);
      String encInstanceId = encInstanceIds.get(i);
      new ApiRequestTask(activity, batchCallback, encInstanceId, activity).execute();
    }
  }

  /**
   * Every element must be a MessageItem, or the loop throws ClassCastException. Order and
   * duplicates are kept as given.
   */
  public static ArrayList extractInstanceIds(List items) {
    ArrayList<String> encInstanceIds = new ArrayList<>();
    for (MessageItem item : (List<MessageItem>) items) {
      encInstanceIds.add(item.encInstanceId);
    }
    return encInstanceIds;
  }

  @Override
  public final int getType() {
    return 3;
  }

  // Newer items sort first.
  @Override
  public final int compareTo(Object second) {
    // The arguments are swapped to get newest first. If this is dated 1000 and the other 2000, the
    // result is 1 and this sorts after. A loading item always sorts after this, and unknown types
    // count as equal.
    ListItem item = (ListItem) second;
    if (item instanceof MessageItem) {
      return Long.compare(((MessageItem) item).dateMillis, dateMillis);
    }
    if (item instanceof DateHeaderItem) {
      return Long.compare(((DateHeaderItem) item).timeMillis, dateMillis);
    }
    if (item instanceof LoadingItem) {
      return -1;
    }
    return 0;
  }

  @Override
  public final boolean equals(Object other) {

    // Only encInstanceId decides equality; subject, read state and tags are ignored.
    return other instanceof MessageItem &&
            ((MessageItem) other).encInstanceId.equals(encInstanceId);
  }

  @Override
  public final int hashCode() {

    // A constant hash agrees with equals, but it puts every item in the same hash bucket.
    return 0;
  }
}
