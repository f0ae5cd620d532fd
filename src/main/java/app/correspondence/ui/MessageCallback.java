package app.correspondence.ui;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import android.support.v4.media.session.BaseMessageCallback;

import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.jaltetec.didgah.correspondence.message.operation.MessageOperationFragment;

import app.error.ServiceException;
import app.network.AsyncTask2;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The server's answers for messages. kind 0: the message list of the cartable
 * (CartableMessagePresenter): a page (onMessagePageLoaded), marked read (onMessagesMarkedRead) or unread (onMessagesMarkedUnread), deleted (onMessagesDeleted), or a
 * failure. kind 1: the message operation screen (MessageOperationFragment): the message was sent
 * (onMessageSent), or a failure.
 */
public final class MessageCallback extends BaseMessageCallback {

  public final int kind;
  public final Object target;

  public MessageCallback(int kind, Object target) {

    this.kind = kind;
    this.target = target;
  }

  /**
   * A page of messages; only the newest request's page is shown.
   */
  @Override
  public void onMessagePageLoaded(int requestId, ArrayList items) {

    if (kind != 0 || requestId != CartableFragment.latestRequestId) {
      return;
    }
    CartableMessagePresenter presenter = (CartableMessagePresenter) target;
    presenter.sort.apply(presenter, presenter.fragment, items);
  }

  @Override
  public void onMessagesMarkedRead() {

    if (kind == 0) {
      setRead(true);
    }
  }

  @Override
  public void onMessagesMarkedUnread() {

    if (kind == 0) {
      setRead(false);
    }
  }

  /**
   * The swiped row, or else every selected row, takes the new read state.
   */
  private void setRead(boolean read) {

    CartableMessagePresenter presenter = (CartableMessagePresenter) target;
    CartableFragment fragment = presenter.fragment;
    if (fragment.getActivity() == null) {
      return;
    }
    int swipingPosition = fragment.itemsRecyclerView.getSwipingPosition();
    if (swipingPosition != -1) {
      fragment.itemsRecyclerView.setSwipingPosition(-1);
      if (read) {
        presenter.setSelectedPosition(swipingPosition);
      } else {
        presenter.setPosition(swipingPosition);
      }
      return;
    }
    for (Object item : fragment.getSelectedItems()) {
      ((MessageItem) item).read = read;
    }
    fragment.clearSelection();
  }

  /**
   * The selected messages were deleted: their rows go, and the open message closes when it was
   * one of them.
   */
  @Override
  public void onMessagesDeleted() {

    if (kind != 0) {
      return;
    }
    CartableMessagePresenter presenter = (CartableMessagePresenter) target;
    CartableFragment fragment = presenter.fragment;
    if (fragment.getActivity() == null) {
      return;
    }
    int folderIndex = fragment.folderIndex;
    ArrayList<Integer> selected = fragment.itemsRecyclerView.getSelectedIndexes();
    Collections.sort(selected);
    Collections.reverse(selected);
    for (int position : selected) {
      int removed = fragment.itemsRecyclerView.removeItem(position);
      if (position < fragment.folderIndex) {
        fragment.folderIndex = fragment.folderIndex - removed;
        fragment.setSelectedPosition(fragment.folderIndex);
      }
    }
    if (selected.contains(folderIndex)) {
      fragment.resetAndReload();
    }
    fragment.clearSelection();
  }

  /**
   * kind 1: the message was sent; the operation screen closes with success.
   */
  @Override
  public void onMessageSent(int requestId) {

    if (kind != 1) {
      return;
    }
    FragmentActivity activity = ((MessageOperationFragment) target).getActivity();
    if (activity == null) {
      return;
    }
    AsyncTask2.hideProgressDialog(activity);
    activity.setResult(Activity.RESULT_OK);
    activity.finish();
  }

  /**
   * kind 1: the users to suggest as receivers arrived (cached or fetched); the operation screen
   * keeps them and prepares the message (forward, reply, reply to all or a new one).
   */
  public void onSuccess(int requestId, Object result) {

    if (kind != 1) {
      return;
    }
    MessageOperationFragment fragment = (MessageOperationFragment) target;
    FragmentActivity activity = fragment.getActivity();
    if (activity == null) {
      return;
    }
    if (result instanceof Object[]) {
      fragment.tokenSuggestions = new ArrayList(java.util.Arrays.asList((Object[]) result));
    } else if (result instanceof java.util.List) {
      fragment.tokenSuggestions = (java.util.List) result;
    }
    android.os.Bundle arguments = fragment.getArguments();
    app.messaging.MessageRequest request = new app.messaging.MessageRequest();
    if (arguments != null) {
      request.messageId = arguments.getString("key_enc_message_id");
      request.messageInstanceId = arguments.getString("key_enc_message_instance_id");
      request.copyAttachment = arguments.getBoolean("key_show_attachment", false);
    }
    if (fragment.operationStrategy != null) {
      fragment.operationStrategy.perform(activity, fragment.selectionCallback, request);
    }
  }

  @Override
  public void onExceptionOccurred(int requestId, ServiceException exception) {

    switch (kind) {
      case 0: {
        CartableMessagePresenter presenter = (CartableMessagePresenter) target;
        CartableFragment fragment = presenter.fragment;
        if (fragment.getActivity() == null) {
          return;
        }
        fragment.itemsRecyclerView.stopLoading();
        // Only the newest list request empties the list.
        if (requestId == CartableFragment.latestRequestId) {
          fragment.itemsRecyclerView.addItems(null, true, false);
          fragment.itemsRecyclerView.setRefreshing(false);
        }
        presenter.pendingOperations.showError(fragment.getActivity(), exception,
                "CartableMessagePresenter$MessageCallback.onExceptionOccurred():" + requestId);
        return;
      }
      default: {
        MessageOperationFragment fragment = (MessageOperationFragment) target;
        if (fragment.getActivity() == null) {
          return;
        }
        AsyncTask2.hideProgressDialog(fragment.getActivity());
        fragment.inputHelper.showError(fragment.getActivity(), exception,
                "MessageOperationFragment$MessageCallback.onExceptionOccurred():" + requestId);
      }
    }
  }
}
