package app.listitem;

import app.config.FlagFactory;

/**
 * Kernel module version V20231206: the Commands form of the access check (configuration/Commands) is offered.
 */
public class SecondLevelListItem extends FlagFactory {

    public SecondLevelListItem(int kind) {
        super(kind);
    }

    @Override
    public boolean isRemote() {
        return true;
    }
}
