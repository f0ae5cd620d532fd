/*
 * Layout ids for the onboarding activity, its page and its item, and for the action grid and list
 * rows. Each one is copied from the correspondence app's R.layout.
 */
package r3;

/**
 * Resource ids, pointing at the app's R.
 */
public final class CommonLayouts {

    public static final int activity_onboarding = com.jaltetec.didgah.correspondence.R.layout.activity_onboarding;
    public static final int fragment_on_boarding = com.jaltetec.didgah.correspondence.R.layout.fragment_on_boarding;
    public static final int list_item_action_grid = com.jaltetec.didgah.correspondence.R.layout.list_item_action_grid;
    public static final int list_item_action_list = com.jaltetec.didgah.correspondence.R.layout.list_item_action_list;
    public static final int list_item_on_boarding = com.jaltetec.didgah.correspondence.R.layout.list_item_on_boarding;
}
