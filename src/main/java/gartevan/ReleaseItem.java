package gartevan;

import app.selection.ListItem;

import app.release.ReleaseInfo;

public final class ReleaseItem implements ListItem {
    public ReleaseInfo item;

    @Override
    public final int compareTo(Object another) {

        return 0;
    }

    @Override
    public final boolean equals(Object obj) {

        // Equality compares the ids of the wrapped releases, so item must be non-null on both
        // sides.
        return obj instanceof ReleaseItem && ((ReleaseItem) obj).item.id == this.item.id;
    }

    @Override
    public final int hashCode() {

        // A constant hash stays consistent with the id-based equals.
        return 0;
    }

    // Release headers use view type 1.
    @Override
    public final int getType() {

        return 1;
    }
}
