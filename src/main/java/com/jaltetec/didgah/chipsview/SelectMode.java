/*
 * Picker modes: SINGLE shows one untabbed page, GROUP shows two tabbed pages.
 */
package com.jaltetec.didgah.chipsview;

public enum SelectMode
{
    SINGLE,
    GROUP
}
