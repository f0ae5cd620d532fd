package com.jaltetec.didgah.chipsview;

import java.io.Serializable;
import java.util.List;

/**
 * One chip of a TokenCompleteTextView and one row of the token picker: a title, an icon, and for
 * a group its members.
 */
public abstract class ChipItem implements Serializable {

    public abstract String getTitle();

    /**
     * A group chip lists its members on the group tab of the picker.
     */
    public boolean isGroup() {
        return false;
    }

    /**
     * A group's members; null for a single chip.
     */
    public List<ChipItem> getMembers() {
        return null;
    }

    /**
     * The object the chip stands for: the chip itself.
     */
    public Object getData() {
        return this;
    }

    /**
     * A chip to hand to another list; chips that hold changeable state return a new one.
     */
    public ChipItem copy() {
        return this;
    }

    public int getIconResource() {
        return 0;
    }

    /**
     * The chip's background drawable, 0 for the default one.
     */
    public int getBackgroundResource() {
        return 0;
    }

    /**
     * Which page of the picker the chip belongs to.
     */
    public SelectMode getSelectMode() {
        return SelectMode.SINGLE;
    }

    @Override
    public String toString() {
        return getTitle();
    }
}
