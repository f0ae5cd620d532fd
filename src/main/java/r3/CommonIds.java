/*
 * Copies of view ids from the correspondence app's R, so shared code can refer to them without
 * importing that R.
 */
package r3;

/**
 * View ids shared by several screens.
 */
public final class CommonIds {
    public static final int navigation_view_divider = com.jaltetec.didgah.correspondence.R.id.navigation_view_divider;

    private CommonIds() {
    }
    public static final int activity_on_boarding__fragment_container = com.jaltetec.didgah.correspondence.R.id.activity_on_boarding__fragment_container;
}
