package app.listitem;

import app.config.FlagFactory;

/**
 * Kernel module version V20230523: the Commands form of the access check (configuration/Commands) is offered.
 */
public class SelectableListItem extends FlagFactory {

    public SelectableListItem(int kind) {
        super(kind);
    }

    @Override
    public boolean isRemote() {
        return true;
    }
}
