/*
 * Exposes string resource ids from the correspondence app's R.string under the same names, so
 * shared code can reference these strings through one class. Each field holds only an int id, and
 * the text itself is resolved from Resources wherever the id is used.
 */
package app.common;

/**
 * Resource ids, pointing at the app's R.
 */
public final class CommonStrings {

    /**
     * Labels for the negative and positive buttons of the light-version dialog. Each id must be
     * passed to getString or an equivalent to get text.
     */
    public static final int dialog_light_version__button_negative = com.jaltetec.didgah.correspondence.R.string.dialog_light_version__button_negative;
    public static final int dialog_light_version__button_positive = com.jaltetec.didgah.correspondence.R.string.dialog_light_version__button_positive;
    /**
     * Messages for a finished download, one for failure and one for success.
     */
    public static final int download_file_finished_failed = com.jaltetec.didgah.correspondence.R.string.download_file_finished_failed;
    public static final int download_file_finished_successful = com.jaltetec.didgah.correspondence.R.string.download_file_finished_successful;
    /**
     * Each name repeats its R.string field exactly. Renaming or removing the resource makes this
     * class stop compiling, and renaming a field here breaks its callers instead.
     */
    public static final int error = com.jaltetec.didgah.correspondence.R.string.error;
    public static final int error__default_server_error = com.jaltetec.didgah.correspondence.R.string.error__default_server_error;
    public static final int error__ssl_server_error = com.jaltetec.didgah.correspondence.R.string.error__ssl_server_error;
    public static final int error__timeout_server_error = com.jaltetec.didgah.correspondence.R.string.error__timeout_server_error;
    /**
     * The digits in these names are part of the resource names as they stand and carry no order or
     * range that the code relies on.
     */
    public static final int error_common_1 = com.jaltetec.didgah.correspondence.R.string.error_common_1;
    public static final int error_common_2 = com.jaltetec.didgah.correspondence.R.string.error_common_2;
    public static final int error_common_3 = com.jaltetec.didgah.correspondence.R.string.error_common_3;
    public static final int error_common_5 = com.jaltetec.didgah.correspondence.R.string.error_common_5;
    public static final int error_common_6 = com.jaltetec.didgah.correspondence.R.string.error_common_6;
    public static final int error_common_7 = com.jaltetec.didgah.correspondence.R.string.error_common_7;
    /**
     * The fields are sorted as text, so error_general10 comes before error_general2. Position in
     * this list says nothing about numeric order.
     */
    public static final int error_general1 = com.jaltetec.didgah.correspondence.R.string.error_general1;
    public static final int error_general10 = com.jaltetec.didgah.correspondence.R.string.error_general10;
    public static final int error_general11 = com.jaltetec.didgah.correspondence.R.string.error_general11;
    public static final int error_general12 = com.jaltetec.didgah.correspondence.R.string.error_general12;
    public static final int error_general13 = com.jaltetec.didgah.correspondence.R.string.error_general13;
    public static final int error_general14 = com.jaltetec.didgah.correspondence.R.string.error_general14;
    public static final int error_general15 = com.jaltetec.didgah.correspondence.R.string.error_general15;
    public static final int error_general16 = com.jaltetec.didgah.correspondence.R.string.error_general16;
    public static final int error_general17 = com.jaltetec.didgah.correspondence.R.string.error_general17;
    public static final int error_general18 = com.jaltetec.didgah.correspondence.R.string.error_general18;
    public static final int error_general19 = com.jaltetec.didgah.correspondence.R.string.error_general19;
    public static final int error_general2 = com.jaltetec.didgah.correspondence.R.string.error_general2;
    public static final int error_general20 = com.jaltetec.didgah.correspondence.R.string.error_general20;
    public static final int error_general21 = com.jaltetec.didgah.correspondence.R.string.error_general21;
    public static final int error_general22 = com.jaltetec.didgah.correspondence.R.string.error_general22;
    public static final int error_general26 = com.jaltetec.didgah.correspondence.R.string.error_general26;
    public static final int error_general3 = com.jaltetec.didgah.correspondence.R.string.error_general3;
    public static final int error_general4 = com.jaltetec.didgah.correspondence.R.string.error_general4;
    public static final int error_general5 = com.jaltetec.didgah.correspondence.R.string.error_general5;
    public static final int error_general6 = com.jaltetec.didgah.correspondence.R.string.error_general6;
    public static final int error_general7 = com.jaltetec.didgah.correspondence.R.string.error_general7;
    public static final int error_general8 = com.jaltetec.didgah.correspondence.R.string.error_general8;
    public static final int error_general9 = com.jaltetec.didgah.correspondence.R.string.error_general9;
    /**
     * Names with an underscore before the digits, such as error_general_27, are separate resources
     * from the error_generalN fields above.
     */
    public static final int error_general_27 = com.jaltetec.didgah.correspondence.R.string.error_general_27;
    public static final int error_general_28 = com.jaltetec.didgah.correspondence.R.string.error_general_28;
    public static final int error_general_30 = com.jaltetec.didgah.correspondence.R.string.error_general_30;
    public static final int error_general_33 = com.jaltetec.didgah.correspondence.R.string.error_general_33;
    public static final int error_general_34 = com.jaltetec.didgah.correspondence.R.string.error_general_34;
    public static final int error_general_35 = com.jaltetec.didgah.correspondence.R.string.error_general_35;
    public static final int error_general_37 = com.jaltetec.didgah.correspondence.R.string.error_general_37;
    public static final int error_general_38 = com.jaltetec.didgah.correspondence.R.string.error_general_38;
    public static final int error_general_39 = com.jaltetec.didgah.correspondence.R.string.error_general_39;
    public static final int error_general_40 = com.jaltetec.didgah.correspondence.R.string.error_general_40;
    public static final int error_general_41 = com.jaltetec.didgah.correspondence.R.string.error_general_41;
    public static final int error_general_42 = com.jaltetec.didgah.correspondence.R.string.error_general_42;
    public static final int error_general_44 = com.jaltetec.didgah.correspondence.R.string.error_general_44;
    public static final int error_general_45 = com.jaltetec.didgah.correspondence.R.string.error_general_45;
    public static final int error_no_connection = com.jaltetec.didgah.correspondence.R.string.error_no_connection;
    public static final int ok = com.jaltetec.didgah.correspondence.R.string.ok;
    /**
     * Texts for the biometric confirmation prompt and its negative button.
     */
    public static final int dialog_biometrics__confirm_to_continue = com.jaltetec.didgah.correspondence.R.string.dialog_biometrics__confirm_to_continue;
    public static final int dialog_biometrics__button_negative = com.jaltetec.didgah.correspondence.R.string.dialog_biometrics__button_negative;
    /**
     * The same resource LetterListCallback.getTitle reads directly from R when the cartable list
     * is empty outside archive mode.
     */
    public static final int fragment_cartable_empty_text_view_message = com.jaltetec.didgah.correspondence.R.string.fragment_cartable_empty_text_view_message;
}
