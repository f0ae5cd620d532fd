/*
 * Tracks which child chips are checked as a set of view ids in d, with c mapping ids to chip views
 * for lookups and a turning on single selection. a() checks a chip, first unchecking the chip
 * whose id c() returns; e() unchecks one, optionally refusing to drop the last; b() lists checked
 * ids in child order. The five-argument constructor instead fills the same fields with a context,
 * a name, a callback and two flags.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import callbacks.SelectionCallback;
import checks.Intrinsics;
import chips.ChipGroupHolder;
import chips.ChipGroupOwner;

import com.google.android.material.chip.ChipGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class b_2 {
    public final Object c;
    public final Serializable d;
    public Object e;
    public boolean a;
    public boolean b;

    public b_2() {
        this.c = new HashMap();
        this.d = new HashSet();
    }

    /**
     * Returns false without changes when the id is already checked. In single mode with checked
     * set {7}, checking chip 9 looks up chip 7 in c, unchecks it, and leaves {9}; when a is false
     * the lookup key is -1 instead.
     */
    public final boolean a(k_2 checkableChip) {
        int id = checkableChip.getId();
        HashSet hashSet = (HashSet) this.d;
        if (hashSet.contains(Integer.valueOf(id))) {
            return false;
        }
        k_2 previous = (k_2) ((HashMap) this.c).get(Integer.valueOf(c()));
        if (previous != null) {
            e(previous, false);
        }
        boolean add = hashSet.add(Integer.valueOf(id));
        if (!checkableChip.isChecked()) {
            checkableChip.setChecked(true);
        }
        return add;
    }

    public final ArrayList b(ViewGroup viewGroup) {
        // Works on a copy of d. The result follows child order in viewGroup, not set order, and
        // skips children that are not k_2 or whose ids are not checked.
        HashSet hashSet = new HashSet((HashSet) this.d);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if ((childAt instanceof k_2) && hashSet.contains(Integer.valueOf(childAt.getId()))) {
                arrayList.add(Integer.valueOf(childAt.getId()));
            }
        }
        return arrayList;
    }

    public final int c() {
        HashSet hashSet = (HashSet) this.d;
        // With several ids checked, the first one the HashSet iterator yields is returned, so
        // HashSet order decides which.
        if (this.a && !hashSet.isEmpty()) {
            return ((Integer) hashSet.iterator().next()).intValue();
        }
        return -1;
    }

    public final void d() {
        ChipGroupHolder chipGroupHolder = (ChipGroupHolder) this.e;
        if (chipGroupHolder != null) {
            new HashSet((HashSet) this.d);
            ChipGroup chipGroup = chipGroupHolder.chipGroup;
            ChipGroupOwner chipGroupOwner = chipGroup.u;
            if (chipGroupOwner != null) {
                chipGroup.v.b(chipGroup);
                ChipGroup chipGroup2 = ((ChipGroupHolder) chipGroupOwner).chipGroup;
                if (chipGroup2.v.a) {
                    chipGroup2.getCheckedChipId();
                    throw null;
                }
            }
        }
    }

    /**
     * Returns false when the id was not checked. With keepLast true and this id the only one
     * checked, the chip is forced back to checked and the set is unchanged, so one selection
     * always remains.
     */
    public final boolean e(k_2 checkableChip, boolean keepLast) {
        int id = checkableChip.getId();
        HashSet hashSet = (HashSet) this.d;
        if (!hashSet.contains(Integer.valueOf(id))) {
            return false;
        }
        if (keepLast && hashSet.size() == 1 && hashSet.contains(Integer.valueOf(id))) {
            checkableChip.setChecked(true);
            return false;
        }
        boolean remove = hashSet.remove(Integer.valueOf(id));
        if (checkableChip.isChecked()) {
            checkableChip.setChecked(false);
        }
        return remove;
    }

    public b_2(Context context, String name, SelectionCallback selectionCallback, boolean singleSelection, boolean selectionLocked) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(selectionCallback, "callback");
        this.c = context;
        this.d = name;
        this.e = selectionCallback;
        this.a = singleSelection;
        this.b = selectionLocked;
    }
}
