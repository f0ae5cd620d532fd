/*
 * Holds the views of one file row and fills them from a DownloadableFile: the name, the size text
 * unless a smart file hides it, whether the download icon is enabled, and a type icon chosen from
 * the extension. FileAdapter creates holders from the row layout and calls bindFile for each
 * position. The click listeners read the download icon and the binding position from the holder.
 */
package app.filelist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.files.DownloadableFile;
import app.files.SmartFile;
import app.res.Drawables;
import app.res.Ids;

public final class FileViewHolder extends RecyclerView.ViewHolder
{
    /**
     * The constructor finds these views once, so binding does not search the view tree again; an
     * id missing from the row layout leaves its field null.
     */
    public final TextView nameView;
    public final TextView sizeView;
    public final ImageView downloadView;
    public final ImageView typeView;

    public FileViewHolder(final View view) {
        super(view);
        this.nameView = (TextView)view.findViewById(Ids.didgah_file_list_item_file__text_view_name);
        this.sizeView = (TextView)view.findViewById(Ids.didgah_file_list_item_file__text_view_size);
        this.downloadView = (ImageView)view.findViewById(Ids.didgah_file_list_item_file__image_view_download);
        this.typeView = (ImageView)view.findViewById(Ids.didgah_file_list_item_file__image_view_type);
    }

    /**
     * Returns without touching any view when context is null, leaving the row as a previous
     * binding set it.
     */
    public void bindFile(final Context context, final DownloadableFile downloadableFile, final boolean canDownload) {
        if (context == null) {
            return;
        }
        this.nameView.setText(downloadableFile.fileName);
        boolean downloadEnabled = true;
        final boolean isSmartFile = downloadableFile instanceof SmartFile;
        // hideSize is read only for smart files that have a FileInfo; every other file shows its
        // size as formatted by getSizeText.
        if (isSmartFile && ((SmartFile) downloadableFile).file != null && ((SmartFile) downloadableFile).file.hideSize) {
            this.sizeView.setVisibility(View.GONE);
        }
        else {
            this.sizeView.setVisibility(View.VISIBLE);
            this.sizeView.setText(downloadableFile.getSizeText(context));
        }
        final ImageView downloadView = this.downloadView;
        // An all-zero guid marks a file the user may not access
        if (!canDownload || (!isSmartFile && TextUtils.equals(downloadableFile.guid, "00000000-0000-0000-0000-000000000000"))) {
            downloadEnabled = false;
        }
        downloadView.setEnabled(downloadEnabled);
        // Matching is exact and case-sensitive: "pdf" gets the PDF icon, while "PDF" or ".pdf"
        // falls to the default unknown icon.
        final String extension = downloadableFile.getExtension();
        final int ic_file_type_unknown = Drawables.ic_file_type_unknown;
        int iconResId;
        // Null or empty extensions take the unknown icon without entering the switch, which would
        // throw a NullPointerException on null.
        if (TextUtils.isEmpty(extension)) {
            iconResId = Drawables.ic_file_type_unknown;
        }
        else {
            switch (extension) {
                default: {
                    iconResId = ic_file_type_unknown;
                    break;
                }
                case "zip": {
                    iconResId = Drawables.ic_file_type_zip;
                    break;
                }
                case "xlsx":
                case "xls": {
                    iconResId = Drawables.ic_file_type_xls;
                    break;
                }
                case "txt": {
                    iconResId = Drawables.ic_file_type_txt;
                    break;
                }
                case "tiff":
                case "tif": {
                    iconResId = Drawables.ic_file_type_tiff;
                    break;
                }
                case "rar": {
                    iconResId = Drawables.ic_file_type_rar;
                    break;
                }
                case "pptx":
                case "ppt": {
                    iconResId = Drawables.ic_file_type_ppt;
                    break;
                }
                case "png": {
                    iconResId = Drawables.ic_file_type_png;
                    break;
                }
                case "pdf": {
                    iconResId = Drawables.ic_file_type_pdf;
                    break;
                }
                case "mht":
                case "mth":
                case "htm":
                case "html": {
                    iconResId = Drawables.ic_file_type_html;
                    break;
                }
                case "mp3": {
                    iconResId = Drawables.ic_file_type_music;
                    break;
                }
                case "jpg":
                case "jpeg": {
                    iconResId = Drawables.ic_file_type_jpg;
                    break;
                }
                case "gif": {
                    iconResId = Drawables.ic_file_type_gif;
                    break;
                }
                case "eml": {
                    iconResId = Drawables.ic_file_type_eml;
                    break;
                }
                case "doc":
                case "docx": {
                    iconResId = Drawables.ic_file_type_doc;
                    break;
                }
                case "bmp": {
                    iconResId = Drawables.ic_file_type_bmp;
                    break;
                }
                case "aac":
                // These extensions get the voice icon only for smart files marked isVoice; any
                // other file with them gets the generic media icon.
                case "3gp": {
                    if (isSmartFile && ((SmartFile) downloadableFile).file.isVoice) {
                        iconResId = Drawables.ic_file_type_aac_3gp;
                        break;
                    }
                    iconResId = Drawables.ic_file_type_media;
                    break;
                }
            }
        }
        this.typeView.setImageResource(iconResId);
    }
}
