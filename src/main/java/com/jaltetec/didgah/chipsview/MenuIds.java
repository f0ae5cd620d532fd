/*
 * Holds the fixed int resource identifier of one menu as a static constant.
 */
package com.jaltetec.didgah.chipsview;

public abstract class MenuIds {
    public final static int multi_select_token_menu = 2131755029;
}
