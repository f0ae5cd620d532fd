/*
 * Lookup table from RecipientType ordinal to case number: TO gives 1, CC gives 2, BCC gives 3, and
 * any other constant gives 0.
 */
package forwarding;

import correspondence.recipient.RecipientType;

public abstract class RecipientTypeSwitchMap {

    // Maps RecipientType ordinals to switch case indices.
    public static final int[] $SwitchMap$correspondence$RecipientType = new int[RecipientType.values().length];

    static {
        // Each entry has its own try block, so a constant that is missing at run time leaves its
        // slot at 0 instead of breaking class setup.
        try {
            $SwitchMap$correspondence$RecipientType[RecipientType.TO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$correspondence$RecipientType[RecipientType.CC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$correspondence$RecipientType[RecipientType.BCC.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
