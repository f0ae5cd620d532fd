/*
 * Holds styleable arrays and attribute indexes from the app's R. Each int[] lists the attribute
 * ids a custom view reads and is passed to obtainStyledAttributes; each int after it is a position
 * in that array, used to read one value from the resulting TypedArray.
 */
package res;

/**
 * Resource ids, pointing at the app's R.
 */
public final class CommonStyleables {

    /**
     * The field holds the same array object as R, not a copy, so writing into it would change R's
     * array too.
     */
    public static final int[] CollapsingNavigationDrawer = com.jaltetec.didgah.correspondence.R.styleable.CollapsingNavigationDrawer;
    public static final int CollapsingNavigationDrawer_navigation_collapse_mode_width = com.jaltetec.didgah.correspondence.R.styleable.CollapsingNavigationDrawer_navigation_collapse_mode_width;
    public static final int CollapsingNavigationDrawer_navigation_menu_id = com.jaltetec.didgah.correspondence.R.styleable.CollapsingNavigationDrawer_navigation_menu_id;
    public static final int CollapsingNavigationDrawer_navigation_view_id = com.jaltetec.didgah.correspondence.R.styleable.CollapsingNavigationDrawer_navigation_view_id;
    public static final int CollapsingNavigationDrawer_show_staff = com.jaltetec.didgah.correspondence.R.styleable.CollapsingNavigationDrawer_show_staff;
    /**
     * Indexes under ContentTextView belong to this array only; using one with a TypedArray from
     * CustomEditText reads the wrong attribute or none.
     */
    public static final int[] ContentTextView = com.jaltetec.didgah.correspondence.R.styleable.ContentTextView;
    public static final int ContentTextView_drawableBottomCompat = com.jaltetec.didgah.correspondence.R.styleable.ContentTextView_drawableBottomCompat;
    public static final int ContentTextView_drawableEndCompat = com.jaltetec.didgah.correspondence.R.styleable.ContentTextView_drawableEndCompat;
    public static final int ContentTextView_drawableStartCompat = com.jaltetec.didgah.correspondence.R.styleable.ContentTextView_drawableStartCompat;
    public static final int ContentTextView_drawableTopCompat = com.jaltetec.didgah.correspondence.R.styleable.ContentTextView_drawableTopCompat;
    public static final int[] CustomEditText = com.jaltetec.didgah.correspondence.R.styleable.CustomEditText;
    public static final int CustomEditText_show_speech_to_text_button = com.jaltetec.didgah.correspondence.R.styleable.CustomEditText_show_speech_to_text_button;
}
