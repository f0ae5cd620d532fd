package com.jaltetec.didgah.chipsview;

/**
 * Resource ids, pointing at the app's R.
 */
public final class DrawableIds {
    public static final int ic_arrow_down_chips = com.jaltetec.didgah.correspondence.R.drawable.ic_arrow_down_chips;
    public static final int ic_arrow_up_chips = com.jaltetec.didgah.correspondence.R.drawable.ic_arrow_up_chips;
}
