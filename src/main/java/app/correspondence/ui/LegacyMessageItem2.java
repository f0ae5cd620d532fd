/*
 * Adds nothing to MessageItem. Each constructor passes its model format unchanged to the matching
 * MessageItem constructor.
 */
package app.correspondence.ui;

import com.jaltetec.didgah.correspondence.message.model.MessageItemModel;
import com.jaltetec.didgah.correspondence.message.model.MessageItemModelV20240629;

public final class LegacyMessageItem2 extends MessageItem {

  public LegacyMessageItem2(MessageItemModel model) {

    super(model);
  }

  public LegacyMessageItem2(MessageItemModelV20240629 modelV20240629) {

    super(modelV20240629);
  }
}
