package res;

/**
 * Resource ids, pointing at the app's R.
 */
public final class Bools {

    public static final int device_is_tablet = com.jaltetec.didgah.correspondence.R.bool.device_is_tablet;
    public static final int locale_is_rtl = com.jaltetec.didgah.correspondence.R.bool.locale_is_rtl;
}
