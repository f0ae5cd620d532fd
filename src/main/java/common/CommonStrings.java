/*
 * Re-exports two string resource ids from the correspondence app's R as constants, so code in this
 * package can name them directly.
 */
package common;

/**
 * Resource ids, pointing at the app's R.
 */
public final class CommonStrings {

    public static final int fragment_voice_recorder__confirm_dialog_message = com.jaltetec.didgah.correspondence.R.string.fragment_voice_recorder__confirm_dialog_message;
    public static final int activity_settings__message_create_zip_error = com.jaltetec.didgah.correspondence.R.string.activity_settings__message_create_zip_error;
}
