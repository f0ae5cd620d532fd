/*
 * Describes one draft destination whose equality and hash depend only on its id, so list lookups
 * match stored copies by id.
 */
package app.callbacks;

import android.text.TextUtils;

public final class DraftDestination {

    public int type;
    public String id;
    public String title;

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof DraftDestination && TextUtils.equals(((DraftDestination) obj).id, id);
    }

    @Override
    public final int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

}
