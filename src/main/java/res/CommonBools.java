package res;

/**
 * Resource ids, pointing at the app's R.
 */
public final class CommonBools {

    public static final int locale_is_rtl = com.jaltetec.didgah.correspondence.R.bool.locale_is_rtl;
}
