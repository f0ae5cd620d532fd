/*
 * Handles message body files, which are kept encrypted under getStorageName() in the files
 * directory and decrypted into a shared "temp" folder for viewing. When the encrypted copy exists,
 * findExistingFile starts DecryptBodyFileTask and sets downloadAttempted, so open() waits for that
 * task instead of downloading. A download writes through the two streams from openOutputStreams:
 * plaintext to the temp file and encrypted data to the local file. viewerExtension decides both
 * the temp file's suffix and whether createIntent uses the PDF viewer.
 */
package app.files;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.cyrotra.model.FileModel;
import com.jaltetec.didgah.cyrotra.view.ImageViewerActivity;
import com.jaltetec.didgah.cyrotra.view.PDFViewerActivity;
import com.google.android.gms.internal.measurement.BaseFileCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import cipher.CryptoProvider;
import crypto.CryptoAlgorithm;

public class BodyFile extends DownloadableFile {

    /**
     * Only initExtension sets this, and only the (encId, fileName) constructor calls it. Objects
     * built from a FileModel keep null, so createIntent skips the PDF branch for them.
     */
    public String viewerExtension;

    public BodyFile(FileModel fileModel) {
        super(fileModel);
    }

    public BodyFile(String encId, String fileName) {
        this.encId = encId;
        this.fileName = fileName;
        this.initExtension();
    }

    @Override
    public boolean isDownloadable() {
        return !(this instanceof RemovableBodyFile);
    }

    @Override
    public File findExistingFile(Application application, BaseFileCallback callback, String url) {
        if (application == null) {
            return null;
        }

        File cacheFile = new File(application.getFilesDir(), this.getStorageName());
        if (cacheFile.exists()) {
            callback.onDecryptStarted();
            // Tells open() that decryption is under way, so it does not also start a download.
            this.downloadAttempted = true;
            new DecryptBodyFileTask(this, (BaseApplication) application, callback, application, cacheFile, callback, url).execute();
        }

        // Returns null even when the encrypted file exists, so open() never reports ready here.
        // DecryptBodyFileTask later calls onFileReady or falls back to a download.
        return null;
    }

    @Override
    public File getCacheFile(Application application) {
        if (application == null) {
            return null;
        }

        // Truncating empties the temp folder, so a download starts writing into a fresh target.
        return getTempFile(application, true);
    }

    @Override
    public OutputStream[] openOutputStreams(Context context, File file)
        throws FileNotFoundException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        if (context == null) {
            return null;
        }

        FileOutputStream fileOutputStream = new FileOutputStream(file);

        OutputStream cipherOutputStream;
        try {
            File localFile = this.getLocalFile(context);
            CryptoProvider cryptoProvider = CryptoProvider.getInstance(CryptoAlgorithm.AES);
            cipherOutputStream = cryptoProvider.createCipherStream(context, localFile);
        } catch (Exception e) {
            // Closes the already-opened plain stream before rethrowing, so a failure while
            // creating the cipher stream leaves no open file handle.
            try {
                fileOutputStream.close();
            } catch (IOException ignored) {
            }
            throw e;
        }

        // Index 0 writes plaintext to the given temp file; index 1 writes encrypted data to the
        // local file.
        return new OutputStream[] { fileOutputStream, cipherOutputStream };
    }

    @Override
    public String getViewerExtension() {
        String extension = this.getExtension();

        // Only doc and docx map to pdf here, while initExtension also maps tif and tiff. For
        // example, "scan.tif" gives "tif" here but a viewerExtension of "pdf".
        if (extension != null && (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx"))){
            extension = "pdf";
        }

        return extension;
    }

    @Override
    public Intent createIntent(Context context, String fileName, Configuration.AccessResult saveOrShareAccessResult) {
        if (context == null) {
            return null;
        }

        if (this.viewerExtension != null && this.viewerExtension.equalsIgnoreCase("pdf")) {
            Intent intent = new Intent(context, PDFViewerActivity.class);
            // truncate is false, so the decrypted copy already in the temp folder is kept.
            intent.setData(Uri.fromFile(this.getTempFile(context, false)));
            intent.putExtra("file_name", this.fileName);
            intent.putExtra("pdf_file_name", fileName);
            intent.putExtra("file_id", this.encId);
            intent.putExtra("save_or_share_pdf_file_access_result", saveOrShareAccessResult);

            return intent;
        }

        String extension = this.getExtension();
        // The extension is lowercased before lookup; other extensions fall through to a null
        // intent.
        if (extension != null && ImageViewerActivity._imageExtensions.contains(extension.toLowerCase())) {
            Intent intent = new Intent(context, ImageViewerActivity.class);
            intent.putExtra("key_file_path", this.getTempFile(context, false).getPath());
            intent.putExtra("file_name", this.fileName);

            return intent;
        }

        return null;
    }

    @Override
    public void deleteLocalFile(Context context) {
        if (context == null) {
            return;
        }

        super.deleteLocalFile(context);

        // Also empties the temp folder, removing the decrypted copies; the returned File is not
        // needed.
        getTempFile(context, true);
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public final File getTempFile(Context context, boolean truncate) {
        if (context == null) {
            return null;
        }

        File myDir = new File(context.getFilesDir(), "temp");
        if (!myDir.exists()) {
            myDir.mkdir();
        }

        // Every body file shares this folder, so truncating for one deletes any other body file's
        // decrypted copy.
        if (truncate) {
            File[] files = myDir.listFiles();
            if (files != null) { // listFiles() returns null if the directory can't be read
                for (File file : files) {
                    file.delete();
                }
            }
        }

        // Uses one fixed name per viewer extension, for example "temp.pdf".
        return new File(myDir, "temp" + "." + this.viewerExtension);
    }

    public final void initExtension() {
        String extension = this.getExtension();
        // Example: "scan.TIF" gives the extension "tif", which is convertible, so viewerExtension
        // becomes "pdf". "photo.jpg" keeps "jpg", and a null or empty extension is copied as is.
        if (!TextUtils.isEmpty(extension) && CONVERTIBLE_EXTENSIONS.contains(extension.toLowerCase())) {
            this.viewerExtension = "pdf";
        }
        else {
            this.viewerExtension = extension;
        }
    }
}
