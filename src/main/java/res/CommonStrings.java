/*
 * Holds string resource ids from the app's R, each field taking the value of the R field with the
 * same name. The constant is only an id: the text comes from a context's getString, which picks
 * the translation for the current locale, so one id can give different text on different devices.
 * A class with the same simple name lives in package resources, so a file importing both must
 * write one with its package.
 */
package res;

/**
 * Resource ids, pointing at the app's R.
 */
public final class CommonStrings {

    public static final int activity_didgah_help_title = com.jaltetec.didgah.correspondence.R.string.activity_didgah_help_title;
    public static final int activity_voice_recorder__title = com.jaltetec.didgah.correspondence.R.string.activity_voice_recorder__title;
    public static final int collapsed_title = com.jaltetec.didgah.correspondence.R.string.collapsed_title;
    public static final int custom_edit_text_speech_to_text__error_not_supported = com.jaltetec.didgah.correspondence.R.string.custom_edit_text_speech_to_text__error_not_supported;
    public static final int custom_edit_text_speech_to_text__prompt = com.jaltetec.didgah.correspondence.R.string.custom_edit_text_speech_to_text__prompt;
    public static final int dialog__negative_button_title_return = com.jaltetec.didgah.correspondence.R.string.dialog__negative_button_title_return;
    public static final int dialog_fragment_permission_rational__button_positive_title = com.jaltetec.didgah.correspondence.R.string.dialog_fragment_permission_rational__button_positive_title;
    public static final int expand_title = com.jaltetec.didgah.correspondence.R.string.expand_title;
    /**
     * The fragment_permission__ ids are separate resources, each with its own text per locale;
     * adding another one needs the matching string in the app's R first, or this class will not
     * compile.
     */
    public static final int fragment_permission__denied_permission_message = com.jaltetec.didgah.correspondence.R.string.fragment_permission__denied_permission_message;
    public static final int fragment_permission__permission_calendar = com.jaltetec.didgah.correspondence.R.string.fragment_permission__permission_calendar;
    public static final int fragment_permission__permission_camera = com.jaltetec.didgah.correspondence.R.string.fragment_permission__permission_camera;
    public static final int fragment_permission__permission_external_storage = com.jaltetec.didgah.correspondence.R.string.fragment_permission__permission_external_storage;
    public static final int fragment_permission__permission_internal_storage = com.jaltetec.didgah.correspondence.R.string.fragment_permission__permission_internal_storage;
    public static final int fragment_permission__permission_location = com.jaltetec.didgah.correspondence.R.string.fragment_permission__permission_location;
    public static final int fragment_permission__permission_microphone = com.jaltetec.didgah.correspondence.R.string.fragment_permission__permission_microphone;
}
