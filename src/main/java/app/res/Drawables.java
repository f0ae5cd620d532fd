/*
 * Holds drawable resource ids, each copied from the same-named field of the correspondence app's
 * R.drawable, so callers refer to icons through this class. Values are fixed once the class
 * initializes. Adding an icon means adding the drawable resource, then a constant here whose
 * right-hand side names it.
 */
package app.res;

/**
 * Resource ids, pointing at the app's R.
 */
public final class Drawables {
    /**
     * ic_bottom_sheet_add_item_remove and ic_remove are two constants pointing at two different R
     * fields, so changing one resource does not change the other.
     */
    public static final int ic_bottom_sheet_add_item_remove = com.jaltetec.didgah.correspondence.R.drawable.ic_bottom_sheet_add_item_remove;
    public static final int ic_camera = com.jaltetec.didgah.correspondence.R.drawable.ic_camera;
    /**
     * From here the ic_file_type_ constants form one family, one per file type or group of types
     * named in the suffix, such as aac_3gp, doc, pdf or zip. ic_file_type_unknown belongs to the
     * same family.
     */
    public static final int ic_file_type_aac_3gp = com.jaltetec.didgah.correspondence.R.drawable.ic_file_type_aac_3gp;
    public static final int ic_file_type_bmp = com.jaltetec.didgah.correspondence.R.drawable.ic_file_type_bmp;
    public static final int ic_file_type_doc = com.jaltetec.didgah.correspondence.R.drawable.ic_file_type_doc;
    public static final int ic_file_type_eml = com.jaltetec.didgah.correspondence.R.drawable.ic_file_type_eml;
    public static final int ic_file_type_gif = com.jaltetec.didgah.correspondence.R.drawable.ic_file_type_gif;
    public static final int ic_file_type_html = com.jaltetec.didgah.correspondence.R.drawable.ic_file_type_html;
    public static final int ic_file_type_jpg = com.jaltetec.didgah.correspondence.R.drawable.ic_file_type_jpg;
    public static final int ic_file_type_media = com.jaltetec.didgah.correspondence.R.drawable.ic_file_type_media;
    public static final int ic_file_type_music = com.jaltetec.didgah.correspondence.R.drawable.ic_file_type_music;
    public static final int ic_file_type_pdf = com.jaltetec.didgah.correspondence.R.drawable.ic_file_type_pdf;
    public static final int ic_file_type_png = com.jaltetec.didgah.correspondence.R.drawable.ic_file_type_png;
    public static final int ic_file_type_ppt = com.jaltetec.didgah.correspondence.R.drawable.ic_file_type_ppt;
    public static final int ic_file_type_rar = com.jaltetec.didgah.correspondence.R.drawable.ic_file_type_rar;
    public static final int ic_file_type_tiff = com.jaltetec.didgah.correspondence.R.drawable.ic_file_type_tiff;
    public static final int ic_file_type_txt = com.jaltetec.didgah.correspondence.R.drawable.ic_file_type_txt;
    public static final int ic_file_type_unknown = com.jaltetec.didgah.correspondence.R.drawable.ic_file_type_unknown;
    public static final int ic_file_type_xls = com.jaltetec.didgah.correspondence.R.drawable.ic_file_type_xls;
    public static final int ic_file_type_zip = com.jaltetec.didgah.correspondence.R.drawable.ic_file_type_zip;
    /**
     * The remaining constants share their names with the add-item entries in CommonStrings: photo,
     * pick file, smart file and voice recorder. ic_camera sits above among them.
     */
    public static final int ic_photo = com.jaltetec.didgah.correspondence.R.drawable.ic_photo;
    public static final int ic_pick_file = com.jaltetec.didgah.correspondence.R.drawable.ic_pick_file;
    public static final int ic_remove = com.jaltetec.didgah.correspondence.R.drawable.ic_remove;
    public static final int ic_smart_file = com.jaltetec.didgah.correspondence.R.drawable.ic_smart_file;
    public static final int ic_voice_recorder = com.jaltetec.didgah.correspondence.R.drawable.ic_voice_recorder;
}
