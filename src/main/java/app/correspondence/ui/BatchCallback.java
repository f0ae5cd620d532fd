/*
 * Wraps the callback for one request in a group and passes a result on only when this wrapper
 * holds the last index of the list. Mode 0 passes on mark-as-read completions and mode 1 passes on
 * deletions. Errors are passed on for every index, with a code chosen by mode.
 */
package app.correspondence.ui;

import android.support.v4.media.session.BaseMessageCallback;

import app.error.ServiceException;

import java.util.ArrayList;

public final class BatchCallback extends BaseMessageCallback {

  /**
   * 0 passes on only onMessagesMarkedRead and 1 passes on only onMessagesDeleted; any other value
   * passes on neither completion.
   */
  public final int mode;
  public final int index;
  public final ArrayList items;
  public final BaseMessageCallback delegate;

  public BatchCallback(int index, ArrayList items, BaseMessageCallback delegate, int mode) {
    super();
    this.mode = mode;
    this.index = index;
    this.items = items;
    this.delegate = delegate;
  }

  @Override
  public void onMessagesDeleted() {
    switch (mode) {
      case 1:
        int totalSize = this.items.size();
        int lastIndex = totalSize - 1;

        // Only the wrapper at the last position notifies the delegate. With 3 items, index 2 calls
        // it and indices 0 and 1 stay silent, whatever order the replies arrive in.
        if (this.index == lastIndex) {
          this.delegate.onMessagesDeleted();
        }
        break;
    }
  }

  @Override
  public void onMessagesMarkedRead() {
    switch (mode) {
      case 0:
        int totalSize = this.items.size();
        int lastIndex = totalSize - 1;

        if (this.index == lastIndex) {
          this.delegate.onMessagesMarkedRead();
        }
        break;
    }
  }

  @Override
  public final void onExceptionOccurred(int operation, ServiceException exception) {
    // The incoming operation code is ignored: mode 0 reports 1 and every other mode reports 3.
    switch (mode) {
      case 0:
        this.delegate.onExceptionOccurred(1, exception);
        break;
      default:
        this.delegate.onExceptionOccurred(3, exception);
        break;
    }
  }
}
