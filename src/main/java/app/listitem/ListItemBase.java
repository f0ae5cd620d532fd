package app.listitem;

import app.config.FlagFactory;

/**
 * Kernel module version V20220531: the access is asked for as access codes only.
 */
public class ListItemBase extends FlagFactory {

    public ListItemBase(int kind) {
        super(kind);
    }

    @Override
    public boolean isRemote() {
        return false;
    }
}
