/*
 * Defines the shared model of a downloadable message file and the open/download flow that its
 * subclasses fill in. open() asks findExistingFile for a cached copy and either reports
 * onFileReady or calls download. download runs a DownloadTask that writes into getCacheFile
 * through openOutputStreams. Every local path comes from getStorageName(), so the identity fields
 * (guid or encId, age, modificationTime, extension) also decide where a file lives. create builds
 * the subclass for a FileKind, and exchange turns an object back into a FileModel when its runtime
 * type fits the requested kind.
 */
package app.files;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.controller.CallbackAdapter;
import app.network.ApiClient;
import app.network.DownloadRequest;
import app.resources.Strings;
import core.DataExchange;
import app.util.FileInfo;
import util.MessageUtils;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.version.ServerUrls;
import com.jaltetec.didgah.cyrotra.model.FileModel;
import com.google.android.gms.internal.measurement.BaseFileCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.io.Serializable;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;

import javax.crypto.NoSuchPaddingException;

public abstract class DownloadableFile implements Serializable, DataExchange {

    /**
     * Holds lowercase extensions whose body files are viewed as PDF. Values from getExtension are
     * already lowercase, and both getUrl and BodyFile.initExtension check this list.
     */
    public static final ArrayList CONVERTIBLE_EXTENSIONS;

    static {
        CONVERTIBLE_EXTENSIONS = new ArrayList();
        CONVERTIBLE_EXTENSIONS.add("doc");
        CONVERTIBLE_EXTENSIONS.add("docx");
        CONVERTIBLE_EXTENSIONS.add("tif");
        CONVERTIBLE_EXTENSIONS.add("tiff");
    }

    public String encId;
    public String fileName;
    public long fileSize;
    public long modificationTime;
    public int age;
    public String guid;

    /**
     * Reset by open() and set by BodyFile.findExistingFile when background decryption starts, so
     * open() does not also download.
     */
    public boolean downloadAttempted;

    // <editor-fold defaultstate="collapsed" desc="Creators">

    public DownloadableFile() {
    }

    public DownloadableFile(FileModel model) {
        this.encId = model.encID;
        this.fileName = model.fileName;
        this.fileSize = model.fileSize;
        // The model's date string is parsed to a numeric time; exchange formats it back.
        this.modificationTime = MessageUtils.parseDate(model.modificationDate, "File.File()");
        this.age = model.age;
        this.guid = model.guid;
    }

    public static DownloadableFile create(FileModel fileModel, FileKind fileKind, boolean isRemoteFile) {
        // Remote files always become a SmartFile wrapping a FileInfo built from the name and
        // encID, whatever the kind.
        if (isRemoteFile)
            return new SmartFile(fileModel.encID, new FileInfo(fileModel.fileName, fileModel.encID));

        switch (fileKind)
        {
            case BODY_FILE:
                return new BodyFile(fileModel);
            case ATTACHMENT:
                return new AttachmentFile(fileModel);
            case ATTACHMENT_REMOVABLE:
                return new RemovableAttachment(fileModel);
            case BODY_FILE_REMOVABLE:
                return new RemovableBodyFile(fileModel);
            case ATTACHMENT_UPLOADABLE:
                return new SmartFile(fileModel);
        }

        // Reached only if FileKind gains a constant that is not handled above.
        throw new IncompatibleClassChangeError();
    }

    // </editor-fold>

    public void download(Application application, BaseFileCallback callback, String url) {
        // application must be a BaseApplication, or the cast throws ClassCastException. The same
        // object is passed both as the base application and as the plain Application.
        new DownloadTask(this, (BaseApplication) application, callback, application, url, callback).execute();
    }

    // <editor-fold defaultstate="collapsed" desc="Processes">

    public abstract boolean isDownloadable();

    public void open(Application application, BaseFileCallback callback, String url) {
        // Cleared first so that a value left over from an earlier open() can't suppress the
        // download.
        this.downloadAttempted = false;
        File localFile = null;

        if (application != null) {
            File file = findExistingFile(application, callback, url);
            if (file != null && file.exists()) {
                localFile = file;
            }
        }

        // BodyFile.findExistingFile always returns null, so body files never take this branch;
        // they reach onFileReady() through decryption or download instead.
        if (localFile != null) {
            callback.onFileReady();
        }
        else { // cache file doesn't exist ( download it and open )
            if (!this.downloadAttempted) { // no background decryption was started, so download file
                callback.onDownloadStarted();
                this.download(application, callback, url);
            }
        }
    }

    public long upload(Context context, String url, String cookieHeader) {
        String fileExtension = getViewerExtension();
        // Ensures the URL ends with the viewer extension. For example, a URL ending in "/body"
        // with viewer extension "pdf" becomes "/body.pdf", while one already ending in "pdf" is
        // left alone.
        if (!url.endsWith(fileExtension)) {
            url += ("." + fileExtension);
        }

        ApiClient.getInstance(context);
        String cookie = ApiClient.getCookieHeader();
        CallbackAdapter callbackAdapter = new CallbackAdapter(18);
        DownloadRequest request = new DownloadRequest(url, cookieHeader, cookie);
        // Both the caller's cookieHeader and the client's own cookie go into the request, and the
        // id returned by the enqueue is passed back.
        long downloadId = callbackAdapter.enqueueDownload(context, request);

        return downloadId;
    }

    public abstract File findExistingFile(Application application, BaseFileCallback callback, String url);

    public abstract File getCacheFile(Application application);

    public abstract OutputStream[] openOutputStreams(Context context, File file) throws FileNotFoundException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException;

    public abstract String getViewerExtension();

    public abstract Intent createIntent(Context context, String fileName, Configuration.AccessResult saveOrShareAccessResult);

    public void deleteLocalFile(Context context) {
        if (context == null) {
            return;
        }

        File localFile = getLocalFile(context);

        // The boolean result of delete() is ignored, so a missing file is not treated as an error.
        localFile.delete();
    }

    public final File getLocalFile(Context context) {
        if (context == null) {
            return null;
        }

        return new File(context.getFilesDir(), this.getStorageName());
    }

    @Override
    public Object exchange(Object[] params) {
        FileKind fileKind = (FileKind) params[0];

        if (fileKind == FileKind.BODY_FILE && !(this instanceof BodyFile)) {
            return null;
        }
        else if (fileKind == FileKind.ATTACHMENT && !(this instanceof AttachmentFile)) {
            return null;
        }
        else if (fileKind == FileKind.ATTACHMENT_REMOVABLE && !(this instanceof RemovableAttachment)) {
            return null;
        }
        else if (fileKind == FileKind.BODY_FILE_REMOVABLE && !(this instanceof RemovableBodyFile)) {
            return null;
        }
        else if (fileKind == FileKind.ATTACHMENT_UPLOADABLE && !(this instanceof SmartFile)) {
            return null;
        }

        FileModel fileModel = new FileModel();
        fileModel.encID = this.encId;
        fileModel.fileName = this.fileName;
        fileModel.fileSize = this.fileSize;
        fileModel.modificationDate = MessageUtils.formatDate(this.modificationTime);
        fileModel.age = this.age;
        fileModel.guid = this.guid;

        return fileModel;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        // Requires exactly the same runtime class, so an AttachmentFile never equals a
        // RemovableAttachment with the same fields.
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        DownloadableFile fileInfo = (DownloadableFile) object;

        if (this.fileSize != fileInfo.fileSize) {
            return false;
        }

        if (this.modificationTime != fileInfo.modificationTime) {
            return false;
        }

        if (this.age != fileInfo.age) {
            return false;
        }

        // TextUtils.equals treats two nulls as equal.
        if (!TextUtils.equals(this.encId, fileInfo.encId)) {
            return false;
        }

        if (!TextUtils.equals(this.fileName, fileInfo.fileName)) {
            return false;
        }

        return TextUtils.equals(this.guid, fileInfo.guid);
    }

    @Override
    public int hashCode() {
        // Every object hashes to 0, which keeps the equals/hashCode contract however the fields
        // differ.
        int result = 0;

        return result;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Utils">

    public final String getStorageName() {
        long modificationTime = this.modificationTime;
        int age = this.age;
        String guid = this.guid;
        if (guid == null) {
            // Example: with guid null, encId "abc", age 3, modificationTime 500 and name
            // "memo.PDF", the result is "abc3500.pdf". A non-null guid takes the place of encId.
            return this.encId + age + modificationTime + "." + getExtension();
        }
        return guid + age + modificationTime + "." + getExtension();
    }

    public String getSizeText(Context context) {
        if (context == null) {
            return "";
        }

        String text;

        // Binary thresholds apply. For example, 1536 bytes is at least 1024 but under 1048576, so
        // it prints 1536/1024 = "1.50" plus the KB suffix; Locale.US keeps the dot as the decimal
        // separator.
        if (this.fileSize < 1024) {
            Locale locale = Locale.US;
            text = "" + this.fileSize + context.getString(Strings.file_size_byte);
        }
        else if (this.fileSize < 1048576) {
            Locale locale = Locale.US;
            text = String.format(locale, "%.2f", (float) (this.fileSize * 1.0 / 1024)) + context.getString(Strings.file_size_kb);
        }
        else if (this.fileSize < 1073741824) {
            Locale locale = Locale.US;
            text = String.format(locale, "%.2f", (float) (this.fileSize * 1.0 / 1048576)) + context.getString(Strings.file_size_mb);
        }
        else {
            Locale locale = Locale.US;
            text = String.format(locale, "%.2f", (float) (this.fileSize * 1.0 / 1073741824)) + context.getString(Strings.file_size_gb);
        }

        return text;
    }

    public final String getUrl() {
        String url;
        String extension = getExtension();

        // getExtension already lowercases, so this lookup also matches "DOC" files. Attachments
        // and other extensions use the generic download endpoint with encId.
        if (this instanceof BodyFile && extension != null && CONVERTIBLE_EXTENSIONS.contains(extension)) {
            url = ServerUrls.getPdfDownloadUrl(this.encId);
        }
        else {
            String encId = this.encId;
            String address = ServerUrls.address;
            url = new StringBuilder().append(ServerUrls.baseUrl).append("/file/download/download?encFileID=").append(encId).toString();
        }

        return url;
    }

    public final String getExtension() {
        try {
            // Returns the text after the last dot, lowercased: "Report.DOCX" gives "docx". With no
            // dot, lastIndexOf is -1, so "README" gives "readme". A null fileName throws inside
            // and yields null.
            return this.fileName.substring(this.fileName.lastIndexOf(".") + 1).toLowerCase();
        }
        catch (Exception ignored) {
            return null;
        }
    }

    // </editor-fold>
}
