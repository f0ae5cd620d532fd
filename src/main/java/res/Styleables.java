/*
 * Holds the styleable arrays of two custom views and the indexes into them, all from the app's R.
 * A view passes the int[] to obtainStyledAttributes with its AttributeSet and reads each value
 * from the TypedArray by index, with a default for attributes the layout leaves out.
 */
package res;

/**
 * Resource ids, pointing at the app's R.
 */
public final class Styleables {

    /**
     * The array is the same object R holds; the ExpandableTextView_ indexes after it are only
     * valid positions in this array.
     */
    public static final int[] ExpandableTextView = com.jaltetec.didgah.correspondence.R.styleable.ExpandableTextView;
    public static final int ExpandableTextView_DrawableAndTextGravity = com.jaltetec.didgah.correspondence.R.styleable.ExpandableTextView_DrawableAndTextGravity;
    public static final int ExpandableTextView_animDuration = com.jaltetec.didgah.correspondence.R.styleable.ExpandableTextView_animDuration;
    public static final int ExpandableTextView_collapseDrawable = com.jaltetec.didgah.correspondence.R.styleable.ExpandableTextView_collapseDrawable;
    public static final int ExpandableTextView_collapseText = com.jaltetec.didgah.correspondence.R.styleable.ExpandableTextView_collapseText;
    public static final int ExpandableTextView_contentLineSpacingMultiplier = com.jaltetec.didgah.correspondence.R.styleable.ExpandableTextView_contentLineSpacingMultiplier;
    public static final int ExpandableTextView_contentTextSize = com.jaltetec.didgah.correspondence.R.styleable.ExpandableTextView_contentTextSize;
    public static final int ExpandableTextView_expandDrawable = com.jaltetec.didgah.correspondence.R.styleable.ExpandableTextView_expandDrawable;
    public static final int ExpandableTextView_expandText = com.jaltetec.didgah.correspondence.R.styleable.ExpandableTextView_expandText;
    public static final int ExpandableTextView_maxCollapsedLines = com.jaltetec.didgah.correspondence.R.styleable.ExpandableTextView_maxCollapsedLines;
    /**
     * For example, WatermarkView_watermarkColor selects the colour entry only in a TypedArray
     * obtained with this array; with the ExpandableTextView array the same number would point at
     * some other attribute or past its end.
     */
    public static final int[] WatermarkView = com.jaltetec.didgah.correspondence.R.styleable.WatermarkView;
    public static final int WatermarkView_watermarkColor = com.jaltetec.didgah.correspondence.R.styleable.WatermarkView_watermarkColor;
    public static final int WatermarkView_watermarkFontSize = com.jaltetec.didgah.correspondence.R.styleable.WatermarkView_watermarkFontSize;
    public static final int WatermarkView_watermarkHorizontalSpacing = com.jaltetec.didgah.correspondence.R.styleable.WatermarkView_watermarkHorizontalSpacing;
    public static final int WatermarkView_watermarkText = com.jaltetec.didgah.correspondence.R.styleable.WatermarkView_watermarkText;
    public static final int WatermarkView_watermarkVerticalSpacing = com.jaltetec.didgah.correspondence.R.styleable.WatermarkView_watermarkVerticalSpacing;
}
