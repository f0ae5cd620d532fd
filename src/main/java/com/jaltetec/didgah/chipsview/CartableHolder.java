/*
 * Four view ids of the token picker's list row, copied from the app's R so chipsview code can name
 * them here.
 */
package com.jaltetec.didgah.chipsview;

/**
 * Resource ids, pointing at the app's R.
 */
public final class CartableHolder {
    /**
     * Each field mirrors the R id of the same name, so renaming that id needs a change here too.
     */
    public static final int list_item_select_token__checkbox = com.jaltetec.didgah.correspondence.R.id.list_item_select_token__checkbox;
    public static final int list_item_select_token__expand_collapse_indicator = com.jaltetec.didgah.correspondence.R.id.list_item_select_token__expand_collapse_indicator;
    public static final int list_item_select_token__icon = com.jaltetec.didgah.correspondence.R.id.list_item_select_token__icon;
    public static final int list_item_select_token__receiver_name = com.jaltetec.didgah.correspondence.R.id.list_item_select_token__receiver_name;
}
