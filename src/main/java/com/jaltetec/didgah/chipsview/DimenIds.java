package com.jaltetec.didgah.chipsview;

/**
 * Resource ids, pointing at the app's R.
 */
public final class DimenIds {
    public static final int chips_extra_padding = com.jaltetec.didgah.correspondence.R.dimen.chips_extra_padding;
    public static final int multi_select_button_padding_top = com.jaltetec.didgah.correspondence.R.dimen.multi_select_button_padding_top;
}
