/*
 * Holds string resource ids as constants, each assigned from the field of the same name in the
 * correspondence app's R class. Code that refers to CommonStrings therefore gets that app's
 * strings. The class has no behavior: each value is read when the class initializes. A new
 * constant here needs its string to exist in the app's resources first, or the reference to R does
 * not compile.
 */
package app.res;

/**
 * Resource ids, pointing at the app's R.
 */
public final class CommonStrings {
    /**
     * Names copy the R field names unchanged, so renaming a string resource means changing the
     * right-hand side here as well, and usually the constant's name to keep them matching.
     */
    public static final int add_file_bottom_sheet_dialog__error_microphone = com.jaltetec.didgah.correspondence.R.string.add_file_bottom_sheet_dialog__error_microphone;
    public static final int bottom_sheet_dialog_add_item__error_file_type = com.jaltetec.didgah.correspondence.R.string.bottom_sheet_dialog_add_item__error_file_type;
    public static final int bottom_sheet_dialog_add_item__error_file_type_extension = com.jaltetec.didgah.correspondence.R.string.bottom_sheet_dialog_add_item__error_file_type_extension;
    public static final int bottom_sheet_dialog_add_item__error_invalid_file_type = com.jaltetec.didgah.correspondence.R.string.bottom_sheet_dialog_add_item__error_invalid_file_type;
    public static final int bottom_sheet_dialog_add_item__error_valid_file_type = com.jaltetec.didgah.correspondence.R.string.bottom_sheet_dialog_add_item__error_valid_file_type;
    /**
     * The _title constants name the entries of the bottom_sheet_dialog_add_item set: gallery, pick
     * file, remove, smart file, take photo and voice recorder.
     */
    public static final int bottom_sheet_dialog_add_item__gallery_title = com.jaltetec.didgah.correspondence.R.string.bottom_sheet_dialog_add_item__gallery_title;
    public static final int bottom_sheet_dialog_add_item__pick_file_title = com.jaltetec.didgah.correspondence.R.string.bottom_sheet_dialog_add_item__pick_file_title;
    public static final int bottom_sheet_dialog_add_item__remove_title = com.jaltetec.didgah.correspondence.R.string.bottom_sheet_dialog_add_item__remove_title;
    public static final int bottom_sheet_dialog_add_item__smart_file_title = com.jaltetec.didgah.correspondence.R.string.bottom_sheet_dialog_add_item__smart_file_title;
    public static final int bottom_sheet_dialog_add_item__take_photo_title = com.jaltetec.didgah.correspondence.R.string.bottom_sheet_dialog_add_item__take_photo_title;
    public static final int bottom_sheet_dialog_add_item__voice_recorder_title = com.jaltetec.didgah.correspondence.R.string.bottom_sheet_dialog_add_item__voice_recorder_title;
    public static final int dialog_add_file__message_preparing_file = com.jaltetec.didgah.correspondence.R.string.dialog_add_file__message_preparing_file;
    public static final int error_cannot_open_camera = com.jaltetec.didgah.correspondence.R.string.error_cannot_open_camera;
    public static final int error_cannot_open_file_picker = com.jaltetec.didgah.correspondence.R.string.error_cannot_open_file_picker;
    public static final int error_cannot_open_gallery = com.jaltetec.didgah.correspondence.R.string.error_cannot_open_gallery;
    /**
     * ok carries no dialog or error prefix, unlike the constants above, yet is kept in the same
     * class.
     */
    public static final int ok = com.jaltetec.didgah.correspondence.R.string.ok;
}
