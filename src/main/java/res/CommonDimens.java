/*
 * Holds dimension resource ids copied from the app's R, each field taking the value of the R field
 * with the same name. An id only names a dimension; its size in pixels comes from the Resources of
 * a context, so it follows the device's density and configuration.
 */
package res;

/**
 * Resource ids, pointing at the app's R.
 */
public final class CommonDimens {

    /**
     * Reads the same R field as Dimens.content_text_view_default_text_size, so both constants
     * always hold one id.
     */
    public static final int content_text_view_default_text_size = com.jaltetec.didgah.correspondence.R.dimen.content_text_view_default_text_size;
    public static final int custom_edit_text__mic_button_size = com.jaltetec.didgah.correspondence.R.dimen.custom_edit_text__mic_button_size;
    public static final int custom_edit_text_default_text_size = com.jaltetec.didgah.correspondence.R.dimen.custom_edit_text_default_text_size;
    public static final int custom_image_view__horizontal_padding = com.jaltetec.didgah.correspondence.R.dimen.custom_image_view__horizontal_padding;
    public static final int custom_image_view__vertical_padding = com.jaltetec.didgah.correspondence.R.dimen.custom_image_view__vertical_padding;
    public static final int default_custom_edit_text_action_top_padding = com.jaltetec.didgah.correspondence.R.dimen.default_custom_edit_text_action_top_padding;
    public static final int divider_width = com.jaltetec.didgah.correspondence.R.dimen.divider_width;
    public static final int sliding_pane_navigation_margin_top = com.jaltetec.didgah.correspondence.R.dimen.sliding_pane_navigation_margin_top;
    public static final int sliding_pane_navigation_view_width = com.jaltetec.didgah.correspondence.R.dimen.sliding_pane_navigation_view_width;
    public static final int navigation_drawer_header__padding_top_extra = com.jaltetec.didgah.correspondence.R.dimen.navigation_drawer_header__padding_top_extra;
}
