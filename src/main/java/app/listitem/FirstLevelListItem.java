package app.listitem;

import app.config.FlagFactory;

/**
 * Kernel module version V20231204: the Commands form of the access check (configuration/Commands) is offered.
 */
public class FirstLevelListItem extends FlagFactory {

    public FirstLevelListItem(int kind) {
        super(kind);
    }

    @Override
    public boolean isRemote() {
        return true;
    }
}
