/*
 * Holds three string ids from the app's R; it shares its simple name with res.CommonStrings, so
 * importing both needs one fully qualified.
 */
package resources;

/**
 * Resource ids, pointing at the app's R.
 */
public final class CommonStrings {
    public static final int confirm_loosing_data_after_exit_string = com.jaltetec.didgah.correspondence.R.string.confirm_loosing_data_after_exit_string;
    public static final int yes = com.jaltetec.didgah.correspondence.R.string.yes;
    public static final int no = com.jaltetec.didgah.correspondence.R.string.no;
}
