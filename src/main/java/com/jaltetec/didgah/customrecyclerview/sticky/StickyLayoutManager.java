package com.jaltetec.didgah.customrecyclerview.sticky;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.selection.ListItem;

import java.util.List;

/**
 * A vertical list layout that tracks the date header (rows of type 1) the top of the list belongs
 * to, so that header can stay pinned while its rows scroll under it.
 */
public class StickyLayoutManager extends LinearLayoutManager {

    public final HeaderProvider headerProvider;
    public final HeaderPositioner headerPositioner = new HeaderPositioner();

    public StickyLayoutManager(Context context, List items) {
        super(context);
        headerProvider = new HeaderProvider(items);
    }

    /**
     * Finds the header a row belongs to.
     */
    public static final class HeaderProvider {

        public List items;

        public HeaderProvider(List items) {
            this.items = items;
        }

        /**
         * The position of the nearest header at or above position, or -1 when there is none.
         */
        public int get(int position) {
            if (items == null)
                return -1;
            for (int i = Math.min(position, items.size() - 1); i >= 0; i--) {
                if (((ListItem) items.get(i)).getType() == 1)
                    return i;
            }
            return -1;
        }
    }

    /**
     * The pinned header: which header row it shows and how far it is pushed up by the next one.
     */
    public static final class HeaderPositioner {

        public int headerPosition = -1;
        public int offset;

        public void update(int headerPosition, int offset) {
            this.headerPosition = headerPosition;
            this.offset = offset;
        }
    }
}
