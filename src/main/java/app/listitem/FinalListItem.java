package app.listitem;

import app.config.FlagFactory;

/**
 * Kernel module version V20250123: the Commands form of the access check (configuration/Commands) is offered.
 */
public class FinalListItem extends FlagFactory {

    public FinalListItem(int kind) {
        super(kind);
    }

    @Override
    public boolean isRemote() {
        return true;
    }
}
