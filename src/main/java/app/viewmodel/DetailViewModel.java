/*
 * Holds a SparseObjectArray of pending items, and its b override empties that array's slots and
 * resets its count and compaction flag.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import app.ui2.IndexedFactory;

import p.SparseObjectArray;

public class DetailViewModel extends ViewModel {
    public static final IndexedFactory EMPTY_STATE = new IndexedFactory(12);
    public final SparseObjectArray pendingItems;
    public DetailViewModel() {
        pendingItems = new SparseObjectArray();
    }

    @Override
    public final void b() {
        SparseObjectArray items = pendingItems;
        if (items.size() > 0) {
            // No stored entry can have the type needed to release it
            items.valueAt(0).getClass();
            throw new ClassCastException();
        }
        // This loop runs only when size() reported zero. It nulls each slot below count so the
        // backing array drops its references, then resets count and compactPending.
        int count = items.count;
        Object[] values = items.values;
        for (int i = 0; i < count; i++) {
            values[i] = null;
        }
        items.count = 0;
        items.compactPending = false;
    }
}
