/*
 * Mirrors a MessageEntry hierarchy as a tree of nodes, building children recursively in the
 * constructor and marking each node selected when its entry is in the given tag list.
 */
package app.tree;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.tag.MessageEntry;
import util.MessageUtils;

public final class CategoryTreeNode extends BaseTreeItem {
    @NonNull
    public final MessageEntry data;
    public boolean selected;
    @NonNull
    public final ArrayList children = new ArrayList<>();

    public CategoryTreeNode(@NonNull MessageEntry messageEntry, List selectedTags) {
        data = messageEntry;
        if (messageEntry.children != null) {
            for (Object child : messageEntry.children) {
                // The same selectedTags list is passed down, so selection is decided at every
                // depth; each child must be a MessageEntry or the cast fails.
                children.add(new CategoryTreeNode((MessageEntry) child, selectedTags));
            }
        }
        // The list's contains, which uses equals, decides the match; an empty list leaves every
        // node unselected.
        selected = !MessageUtils.isEmpty(selectedTags) && selectedTags.contains(messageEntry);
    }

    @Override
    public final List getChildren() {
        return children;
    }

    @NonNull
    @Override
    public final String getTitle() {
        return data.title;
    }


}
