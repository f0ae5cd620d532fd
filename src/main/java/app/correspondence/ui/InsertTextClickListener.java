package app.correspondence.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import app.correspondence.message.MessageOperationType;

/**
 * Two roles. With a presenter: the answer to "add the message's attachments?" before a reply:
 * 1 (yes) starts the operation with the attachments, 0 (no) without. With an edit text: the hot-key
 * list of the draft forward/reply form, appending the chosen hot key as "key:" to the text.
 */
public final class InsertTextClickListener implements DialogInterface.OnClickListener {

  public final CartableMessagePresenter presenter;
  public final MessageOperationType type;
  public final MessageItem item;
  public final int answer;
  public final Object owner;
  public final EditText editText;
  public final String[] hotKeys;

  public InsertTextClickListener(CartableMessagePresenter presenter, MessageOperationType type,
          MessageItem item, int answer) {

    this.presenter = presenter;
    this.type = type;
    this.item = item;
    this.answer = answer;
    this.owner = null;
    this.editText = null;
    this.hotKeys = null;
  }

  public InsertTextClickListener(Object owner, EditText editText, String[] hotKeys, int answer) {

    this.presenter = null;
    this.type = null;
    this.item = null;
    this.answer = answer;
    this.owner = owner;
    this.editText = editText;
    this.hotKeys = hotKeys;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {

    if (editText != null) {
      editText.append(String.format("%s:", hotKeys[which]));
      return;
    }
    presenter.startMessageOperation(answer == 1, type, item);
  }
}
