/*
 * Base for recipient chips. It holds a key, title, subtitle, visibility flag and optional
 * RecipientType. Equality is by key, and the type is compared only when both chips have hasType
 * set.
 */
package correspondence.recipient;

import android.text.TextUtils;

import com.jaltetec.didgah.chipsview.ChipItem;
import com.jaltetec.didgah.chipsview.SelectMode;

public abstract class RecipientChip extends ChipItem {

    public String key;
    public String title;
    /**
     * Chips start visible; copies made by subclasses keep this default rather than the source's
     * value.
     */
    public boolean visible = true;
    // when both chips have a type, equality also compares the type
    public boolean hasType;
    public RecipientType type;
    public String subtitle;

    @Override
    public final boolean isGroup() {
        return getSelectMode() == SelectMode.GROUP;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o instanceof RecipientChip) {
            final RecipientChip other = (RecipientChip) o;

            // Example: key "a" with TO and hasType, against key "a" with CC and no hasType, is
            // equal; with hasType on both, it is not.
            return TextUtils.equals(key, other.key)
                    && (!hasType || !other.hasType || type == other.type);
        } else {
            return false;
        }
    }

    /**
     * @return title of current {@code ChipItem}
     */
    @Override
    public final String getTitle() {
        return title;
    }

}
