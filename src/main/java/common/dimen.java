/*
 * Re-exports six dimension resource ids from the correspondence app's R. They are the opacity
 * values for icons and for text on dark and on light backgrounds. Each value comes in an enabled
 * and a disabled form, giving a matching pair per shade and element kind.
 */
package common;

/**
 * Resource ids, pointing at the app's R.
 */
public final class dimen {

    public static final int dark_icon_opacity_disable = com.jaltetec.didgah.correspondence.R.dimen.dark_icon_opacity_disable;
    public static final int dark_icon_opacity_enable = com.jaltetec.didgah.correspondence.R.dimen.dark_icon_opacity_enable;
    public static final int dark_text_opacity_disable = com.jaltetec.didgah.correspondence.R.dimen.dark_text_opacity_disable;
    public static final int dark_text_opacity_enable = com.jaltetec.didgah.correspondence.R.dimen.dark_text_opacity_enable;
    public static final int light_icon_opacity_disable = com.jaltetec.didgah.correspondence.R.dimen.light_icon_opacity_disable;
    public static final int light_icon_opacity_enable = com.jaltetec.didgah.correspondence.R.dimen.light_icon_opacity_enable;
}
