/*
 * Presents a caller-supplied list as a parent node's children with an empty title; the list
 * reference is kept, so later changes by the caller show through getChildren.
 */
package app.tree;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class FlatTreeItem extends BaseTreeItem {

    @NonNull
    public final ArrayList items;

    public FlatTreeItem(@NonNull ArrayList items) {
        this.items = items;
    }

    @Override
    public final List getChildren() {
        return items;
    }

    @NonNull
    @Override
    public final String getTitle() {
        return "";
    }

}
