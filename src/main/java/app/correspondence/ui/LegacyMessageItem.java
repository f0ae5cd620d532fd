/*
 * A final MessageItem subclass with no fields or behaviour of its own, built from either message
 * model shape.
 */
package app.correspondence.ui;

import com.jaltetec.didgah.correspondence.message.model.MessageItemModel;
import com.jaltetec.didgah.correspondence.message.model.MessageItemModelV20240629;

/**
 * A row of the deleted messages.
 */
public final class LegacyMessageItem extends MessageItem {

  /**
   * Both constructors pass the model straight to MessageItem, so all row state lives there.
   */
  public LegacyMessageItem(MessageItemModel model) {

    super(model);
  }

  public LegacyMessageItem(MessageItemModelV20240629 modelV20240629) {

    super(modelV20240629);
  }
}
