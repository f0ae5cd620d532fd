package app.tag;

import com.jaltetec.didgah.chipsview.ChipItem;

import java.util.List;

/**
 * One tag of the tag tree, as built by TagModel.exchange. It is shown as a chip where tags are
 * picked (the search panel's tag field). Two entries are equal when their ids are, so a tag list
 * can be searched with contains.
 */
public class MessageEntry extends ChipItem {
    public String id;
    public String title;
    public List children;
    public boolean disabled;
    public boolean isCategory;

    public MessageEntry() {
    }

    /**
     * Adds every entry of source to destination, each followed by all of its descendants.
     */
    public static void collect(List destination, List source) {
        if (source == null)
            return;
        for (Object item : source) {
            MessageEntry entry = (MessageEntry) item;
            destination.add(entry);
            collect(destination, entry.children);
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof MessageEntry))
            return false;
        String otherId = ((MessageEntry) other).id;
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
