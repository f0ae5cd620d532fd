/*
 * An attachment variant that reports itself as not downloadable, because
 * AttachmentFile.isDownloadable checks for this type, and refuses upload by throwing.
 */
package app.files;

import android.content.Context;

import com.jaltetec.didgah.cyrotra.model.FileModel;

public final class RemovableAttachment extends AttachmentFile {

    public RemovableAttachment(FileModel fileModel) {
        super(fileModel);
    }

    @Override
    public long upload(Context application, String url, String cookieHeader) {
        throw new UnsupportedOperationException("This method is not supported in this file type");
    }
}
