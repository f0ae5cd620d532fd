/*
 * Holds dimension ids from the app's R; content_text_view_default_text_size is the same R field
 * that CommonDimens holds, so both constants share one id.
 */
package res;

/**
 * Resource ids, pointing at the app's R.
 */
public final class Dimens {

    public static final int content_text_view_default_text_size = com.jaltetec.didgah.correspondence.R.dimen.content_text_view_default_text_size;
    /**
     * The watermark sizes are ids only; their pixel values come from Resources.
     */
    public static final int watermark_default_font_size = com.jaltetec.didgah.correspondence.R.dimen.watermark_default_font_size;
    public static final int watermark_default_horizontal_spacing = com.jaltetec.didgah.correspondence.R.dimen.watermark_default_horizontal_spacing;
    public static final int watermark_default_vertical_spacing = com.jaltetec.didgah.correspondence.R.dimen.watermark_default_vertical_spacing;
}
