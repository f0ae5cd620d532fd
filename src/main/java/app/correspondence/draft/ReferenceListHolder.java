/*
 * Wraps a list of items; loadSigners treats a holder with non-null items as finished.
 */
package app.correspondence.draft;

import java.util.List;

public final class ReferenceListHolder {
    public List items;

    public ReferenceListHolder(List items) {
        this.items = items;
    }

    public ReferenceListHolder() {
    }
}
