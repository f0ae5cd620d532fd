package res;

/**
 * Resource ids, pointing at the app's R.
 */
public final class CommonMenus {

    public static final int fragment_didgah_help = com.jaltetec.didgah.correspondence.R.menu.fragment_didgah_help;
}
