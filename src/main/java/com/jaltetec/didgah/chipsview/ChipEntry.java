package com.jaltetec.didgah.chipsview;

import java.util.Objects;

/**
 * One row of the token picker: a chip, and the group it is shown under (null for a top-level
 * row). Two rows are equal when both the chip and its group are.
 */
public class ChipEntry {
    public final ChipItem item;
    public final ChipItem parent;

    public ChipEntry(ChipItem item, ChipItem parent) {
        this.item = item;
        this.parent = parent;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChipEntry)) {
            return false;
        }
        ChipEntry entry = (ChipEntry) other;
        return Objects.equals(item, entry.item) && Objects.equals(parent, entry.parent);
    }

    @Override
    public int hashCode() {
        return Objects.hash(item, parent);
    }
}
