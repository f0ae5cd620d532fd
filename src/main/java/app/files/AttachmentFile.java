/*
 * Handles plain, unencrypted attachments stored in the app's files directory under
 * getStorageName(). findExistingFile and getCacheFile both resolve to that one path.
 * DownloadableFile.open therefore either reports the file ready or downloads straight into it
 * through the single stream from openOutputStreams. createIntent hands the file to another app
 * through a FileProvider content URI, and upload records the returned download id in default
 * shared preferences, keyed by the storage name.
 */
package app.files;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.cyrotra.model.FileModel;
import com.google.android.gms.internal.measurement.BaseFileCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class AttachmentFile extends DownloadableFile {

    public AttachmentFile(FileModel fileModel) {
        super(fileModel);
    }

    @Override
    public boolean isDownloadable() {
        // RemovableAttachment inherits everything here but reports itself as not downloadable.
        return !(this instanceof RemovableAttachment);
    }

    @Override
    public File findExistingFile(Application application, BaseFileCallback callback, String url) {
        if (application == null) {
            return null;
        }

        File cacheFile = new File(application.getFilesDir(), this.getStorageName());

        // Returning null when the file is missing is what makes open() start a download.
        return cacheFile.exists() ? cacheFile : null;
    }

    @Override
    public File getCacheFile(Application application) {
        if (application == null) {
            return null;
        }

        return this.getLocalFile(application);
    }

    @Override
    public OutputStream[] openOutputStreams(Context context, File file) throws FileNotFoundException {
        if (context == null) {
            return null;
        }

        // This is a single plain stream: unlike BodyFile, no cipher stream is added, and
        // FileOutputStream creates or overwrites the file.
        return new OutputStream[] { new FileOutputStream(file) };
    }

    @Override
    public String getViewerExtension() {
        return this.getExtension();
    }

    @Override
    public Intent createIntent(Context context, String fileName, Configuration.AccessResult saveOrShareAccessResult) {
        if (context == null) {
            return null;
        }

        String extension = this.getExtension();
        // getExtension() lowercases, so a name ending in "APK" is refused as well, and no view
        // intent is built for such a file.
        if (extension != null && extension.equals("apk")) {
            return null;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri contentUri = this.getUri(context);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String extensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(this.getUri(context).toString());
        intent.setDataAndType(contentUri, mimeTypeMap.hasExtension(extensionFromUrl) ? mimeTypeMap.getMimeTypeFromExtension(extensionFromUrl) : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        return intent;
    }

    public final Uri getUri(Context context) {
        if (context == null) {
            return null;
        }

        File file = this.getLocalFile(context);
        // The authority must match a FileProvider declared for this package; otherwise
        // getUriForFile throws IllegalArgumentException.
        String authority = context.getPackageName() + ".cyrotra.fileprovider";

        return FileProvider.getUriForFile(context, authority, file);
    }

    @Override
    public long upload(Context context, String url, String cookieHeader) {
        long downloadId = super.upload(context, url, cookieHeader);

        if (context == null) {
            return downloadId;
        }

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The id of the enqueued download is saved under the storage name, and apply() writes it
        // asynchronously.
        defaultSharedPreferences.edit().putLong(this.getStorageName(), downloadId).apply();

        return downloadId;
    }
}
