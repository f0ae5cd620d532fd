/*
 * Decrypts a cached encrypted body file in the background and writes the plaintext to the owner's
 * temp file. onPostExecute reports onFileReady when that worked. Otherwise it announces a download
 * and calls owner.download, so the file is fetched again.
 */
package app.files;

import android.app.Application;

import app.log.AppLogger;

import com.jaltetec.didgah.common.BaseApplication;
import com.google.android.gms.internal.measurement.BaseFileCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.NoSuchPaddingException;

import cipher.CryptoProvider;
import app.task.BaseTask;
import crypto.CryptoAlgorithm;

public final class DecryptBodyFileTask extends BaseTask {

    public final BodyFile owner;
    public final Application application;
    public final File encryptedFile;
    public final String url;
    public final BaseFileCallback callback;

    /**
     * Set by doInBackground and read by onPostExecute; null means decryption or writing failed.
     */
    public File decryptedFile;

    public DecryptBodyFileTask(BodyFile owner, BaseApplication application, BaseFileCallback baseCallback, Application application1, File encryptedFile, BaseFileCallback callback, String url) {
        // The base task receives the BaseApplication and the base callback. The second Application
        // argument is the one used for decryption and file paths.
        super(application, baseCallback, 0);
        this.owner = owner;
        this.application = application1;
        this.encryptedFile = encryptedFile;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void doInBackground() {
        File file = null;
        if (this.application != null) {
            try {
                byte[] data;
                CryptoProvider cryptoProvider = CryptoProvider.getInstance(CryptoAlgorithm.AES);
                // The whole file is decrypted into memory, so memory use grows with the file size.
                data = cryptoProvider.decryptFile(this.application, this.encryptedFile);

                // Truncating first empties the shared temp folder before the plaintext is written.
                File tempFile = this.owner.getTempFile(this.application, true);
                try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                    fos.write(data);
                }
                // Assigned only after the write succeeds, so a failed write leaves file null.
                file = tempFile;
            }
            catch (NoSuchPaddingException | NoSuchAlgorithmException | UnrecoverableKeyException | CertificateException |
                   NoSuchProviderException | KeyStoreException | InvalidAlgorithmParameterException |
                   InvalidKeyException | IOException e) {
                // Only these checked exceptions are logged; runtime exceptions are not caught
                // here.
                AppLogger.getInstance().error("BodyFile.getDecryptedFile()", e);
            }
        }
        this.decryptedFile = file;
    }

    @Override
    public void onPostExecute() {
        if (this.decryptedFile != null) {
            this.callback.onFileReady();
        }
        else { // can't decrypt file ( download it again )
            this.callback.onDownloadStarted();
            // Goes through DownloadableFile.download, so a fresh DownloadTask truncates the temp
            // folder and rewrites both copies.
            this.owner.download(this.application, this.callback, this.url);
        }
    }
}
