package app.correspondence.ui;

import com.jaltetec.didgah.correspondence.message.model.MessageItemModel;
import com.jaltetec.didgah.correspondence.message.model.MessageItemModelV20240629;

/**
 * A row of the incoming messages: it also shows the sender.
 */
public final class SenderMessageItem extends MessageItem {

  public String senderName;

  public SenderMessageItem(MessageItemModel model) {

    super(model);
  }

  public SenderMessageItem(MessageItemModelV20240629 modelV20240629) {

    super(modelV20240629);
  }
}
