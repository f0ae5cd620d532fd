/*
 * Builds two lookup tables, filled once when the class initializes, that turn a LetterType or
 * FolderType ordinal into a small case number starting at 1.
 */
package app.cartable.letter;

import cartable.FolderType;

import app.letter.LetterType;

/**
 * Ordinal-to-case tables used by switch statements over {@link LetterType} and {@link FolderType}.
 */
public abstract class EnumSwitchMaps {

    /**
     * Sized to every LetterType constant; INTERNAL gets 1, INCOMING 2 and OUTGOING 3, and any
     * other ordinal keeps the array default 0.
     */
    public static final int[] $SwitchMap$letter$LetterType = new int[LetterType.values().length];

    public static final int[] $SwitchMap$cartable$FolderType;

    // A constant missing at runtime is simply left unmapped.
    static {
        try {
            $SwitchMap$letter$LetterType[LetterType.INTERNAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$letter$LetterType[LetterType.INCOMING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$letter$LetterType[LetterType.OUTGOING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        // Assigned here in the static block, after the LetterType table is filled; LETTER_INCOMING
        // through LETTER_DELETED map to 1 through 4, and every other folder type reads 0.
        $SwitchMap$cartable$FolderType = new int[FolderType.values().length];
        try {
            $SwitchMap$cartable$FolderType[FolderType.LETTER_INCOMING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$cartable$FolderType[FolderType.LETTER_OUTGOING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$cartable$FolderType[FolderType.LETTER_FORWARDED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$cartable$FolderType[FolderType.LETTER_DELETED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }

}
