/*
 * Holds drawable ids from the app's R; ic_back here is the same R field as Drawables.ic_back.
 */
package res;

/**
 * Resource ids, pointing at the app's R.
 */
public final class CommonDrawables {

    public static final int ic_back = com.jaltetec.didgah.correspondence.R.drawable.ic_back;
    public static final int ic_hotkey_shortcut = com.jaltetec.didgah.correspondence.R.drawable.ic_hotkey_shortcut;
    public static final int ic_mic = com.jaltetec.didgah.correspondence.R.drawable.ic_mic;
}
