package res;

/**
 * Resource ids, pointing at the app's R.
 */
public final class Colors {
    public static final int watermark_default_color = com.jaltetec.didgah.correspondence.R.color.watermark_default_color;
}
