package app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;

import app.bridge.MediaSourceBuilder;
import app.tag.TagTargetType;
import util.FileType;

/**
 * A file the user picked (camera, gallery, file picker, voice recorder) or a server file known
 * only by name and id. Picked files are read through their content uri; the upload fills cookie
 * and uploadedResult.
 */
public class FileInfo implements Serializable {
    public String fileName;
    /**
     * The display name the file had where it was picked.
     */
    public String originalName;
    public long size;
    /**
     * The content uri, as a string, that opens the file.
     */
    public String url;
    public String uri;
    public String mimeType;
    /**
     * A server file shown as PDF (a smart body file), opened in the PDF viewer.
     */
    public boolean pdf;
    public boolean local;
    public boolean isVoice;
    public boolean hideSize;
    public String encId;
    public String cookie;
    public String uploadedResult;

    // The upload header values, set by the screens that upload to an entity: the entity's guid,
    // the owning software's guid, what the file is to it, the entity kind and the file token.
    public String referenceGuid;
    public String softwareGuid;
    public FileType fileType;
    public TagTargetType referenceFlag;
    public String extensionToken;

    /**
     * A server file: it is opened in the PDF viewer by its id, and being on the server already it
     * counts as uploaded (a send uploads only files without an upload result).
     */
    public FileInfo(String fileName, String encId) {
        this.fileName = fileName;
        this.originalName = fileName;
        this.encId = encId;
        this.uploadedResult = encId;
        this.pdf = true;
        this.hideSize = true;
    }

    /**
     * A picked file, on this device: name, size and type are read from the content resolver.
     */
    public FileInfo(MediaSourceBuilder builder) {
        Context context = builder.context;
        Uri contentUri = builder.uri;
        this.local = true;
        this.uri = contentUri.toString();
        this.url = this.uri;
        this.mimeType = context.getContentResolver().getType(contentUri);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contentUri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (nameIndex >= 0) {
                    this.originalName = cursor.getString(nameIndex);
                }
                if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                    this.size = cursor.getLong(sizeIndex);
                }
            }
        } catch (RuntimeException ignored) {
            // A provider that cannot be queried leaves the name and size unknown.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (this.originalName == null) {
            this.originalName = contentUri.getLastPathSegment();
        }
        this.fileName = this.originalName;
        if (this.mimeType == null && this.originalName != null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(this.originalName);
            this.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        this.isVoice = this.mimeType != null && this.mimeType.startsWith("audio/");
    }

    /**
     * Opens the picked file for reading; null when it has no uri.
     */
    public InputStream openStream(Context context) throws FileNotFoundException {
        if (uri == null) {
            return null;
        }
        return context.getContentResolver().openInputStream(Uri.parse(uri));
    }
}
