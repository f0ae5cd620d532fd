package com.jaltetec.didgah.chipsview;

/**
 * Resource ids, pointing at the app's R.
 */
public final class AttrIds {
    public static final int colorAccent = com.jaltetec.didgah.correspondence.R.attr.colorAccent;
}
