package app.correspondence.ui;

import android.content.DialogInterface;

import app.correspondence.message.MessageOperationType;

/**
 * The answer to "add the message's attachments?" before a reply: 1 (yes) starts the operation
 * with the attachments, 0 (no) without.
 */
public final class InsertTextClickListener implements DialogInterface.OnClickListener {

  public final CartableMessagePresenter presenter;
  public final MessageOperationType type;
  public final MessageItem item;
  public final int answer;

  public InsertTextClickListener(CartableMessagePresenter presenter, MessageOperationType type,
          MessageItem item, int answer) {

    this.presenter = presenter;
    this.type = type;
    this.item = item;
    this.answer = answer;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {

    presenter.startMessageOperation(answer == 1, type, item);
  }
}
