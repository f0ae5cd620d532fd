/*
 * Represents a remote or to-be-uploaded file described by a FileInfo rather than by a local cache.
 * The download, upload, storage and stream methods all throw UnsupportedOperationException, and
 * isDownloadable is false. open() just checks the FileInfo and reports onFileReady. createIntent
 * routes PDFs to the in-app viewer and other files to an external ACTION_VIEW on the FileInfo URL
 * with its MIME type.
 */
package app.files;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.resources.Strings;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.cyrotra.model.FileModel;
import com.jaltetec.didgah.cyrotra.view.PDFViewerActivity;
import com.google.android.gms.internal.measurement.BaseFileCallback;

import java.io.File;
import java.io.OutputStream;

import app.util.FileInfo;

public final class SmartFile extends DownloadableFile {

    /**
     * Static and shared by all instances; ProgressDismissListener sets it when the upload progress
     * dialog closes.
     */
    public static boolean dismissed;

    public FileInfo file;

    /**
     * Leaves file null, so open() returns without calling back.
     */
    public SmartFile(FileModel fileModel) {
        super(fileModel);
    }

    /**
     * file must be non-null here, since its name and size are read at once.
     */
    public SmartFile(String encId, FileInfo file) {
        this.encId = encId;
        this.file = file;
        this.fileName = file.fileName;
        this.fileSize = (int) file.size;
    }

    /**
     * Unlike the two-argument form, this accepts a null file, which leaves the name and size
     * unset.
     */
    public SmartFile(FileInfo file) {
        this.file = file;
        if (file != null) {
            this.fileName = file.fileName;
            this.fileSize = (int) file.size;
        }
    }

    @Override
    public boolean isDownloadable() {
        return false;
    }

    @Override
    public File findExistingFile(Application application, BaseFileCallback callback, String url) {
        throw new UnsupportedOperationException("This method is not supported in this file type");
    }

    @Override
    public File getCacheFile(Application application) {
        throw new UnsupportedOperationException("This method is not supported in this file type");
    }

    @Override
    public void download(Application application, BaseFileCallback callback, String url) {
        throw new UnsupportedOperationException("This method is not supported in this file type");
    }

    @Override
    public long upload(Context application, String url, String cookieHeader) {
        throw new UnsupportedOperationException("This method is not supported in this file type");
    }

    @Override
    public OutputStream[] openOutputStreams(Context context, File file) {
        throw new UnsupportedOperationException("This method is not supported in this file type");
    }

    @Override
    public void open(Application application, BaseFileCallback callback, String url) {
        if (this.file == null) return;
        // Neither early return notifies the callback.
        if (!this.file.pdf && Uri.parse(this.file.url) == null) return;

        callback.onFileReady();
    }

    @Override
    public Intent createIntent(Context context, String fileName, Configuration.AccessResult saveOrShareAccessResult) {
        if (context == null) {
            return null;
        }

        Intent intent = null;

        // Local files and .apk names get no intent; this .apk check is case-sensitive.
        if (this.file.local || this.file.fileName.endsWith(".apk")) {
            return intent;
        }

        if (this.file.pdf) {
            intent = new Intent(context, PDFViewerActivity.class);
            intent.putExtra("file_name", this.fileName);
            intent.putExtra("pdf_file_name", fileName);
            intent.putExtra("file_id", this.encId);
            // Unlike BodyFile, no data URI is set; the viewer gets the names and id plus
            // is_smart_file.
            intent.putExtra("is_smart_file", true);

            return intent;
        }

        intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse(this.file.url), this.file.mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        return intent;
    }

    @Override
    public String getViewerExtension() {
        throw new UnsupportedOperationException("This method is not supported in this file type");
    }

    @Override
    public String getSizeText(Context context) {
        // A size of 0 with a FileInfo present is shown as the "calculating" text instead of zero
        // bytes.
        if (this.fileSize == 0 && this.file != null) {
            return context.getString(Strings.file_size_calculating);
        }

        return super.getSizeText(context);
    }
}
