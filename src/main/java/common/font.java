package common;

/**
 * Resource ids, pointing at the app's R.
 */
public final class font {

    public static final int iran_sans_mobile_light = com.jaltetec.didgah.correspondence.R.font.iran_sans_mobile_light;
}
