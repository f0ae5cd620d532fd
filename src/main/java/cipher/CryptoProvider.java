/*
 * One shared instance handles both string and file encryption, and every operation fetches its key
 * through key(). That method creates and stores the key on its first call, so the first encryption
 * on a fresh install fixes the key that every later decryption needs. Each string or file carries
 * its own random IV in front of the cipher text, so decryption reads the first 16 bytes as the IV
 * before it initialises the cipher.
 */
package cipher;

import crypto.CryptoAlgorithm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values the app caches in its preferences (staff lists, message users). AES/CBC
 * with a random key made on first use and kept in the app's private preferences; the text form
 * is Base64 of the random IV followed by the cipher text. Files (the kept copies of body files)
 * are written the same way: the IV, then the cipher text.
 */
public final class CryptoProvider {

    private static final String PREFERENCES_NAME = "crypto_provider";
    private static final String KEY_NAME = "key_aes";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * Equal to the AES block size, which CBC requires for the IV.
     */
    private static final int IV_LENGTH = 16;

    private static CryptoProvider aesInstance;

    public final CryptoAlgorithm algorithm;

    private CryptoProvider(CryptoAlgorithm algorithm) {
        this.algorithm = algorithm;
    }

    /**
     * The algorithm given on the first call is kept for good; any later argument is ignored and
     * the first instance is returned.
     */
    public static synchronized CryptoProvider getInstance(CryptoAlgorithm algorithm) {
        if (aesInstance == null) {
            aesInstance = new CryptoProvider(algorithm);
        }
        return aesInstance;
    }

    public String encryptString(Context context, String plainText) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh IV on every call makes the same text encrypt differently each time. For example,
        // 5 bytes of text pad to one 16-byte block, which with the IV makes 32 bytes and 44 Base64
        // characters.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key(context), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        byte[] all = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, all, 0, iv.length);
        System.arraycopy(encrypted, 0, all, iv.length, encrypted.length);
        return Base64.encodeToString(all, Base64.NO_WRAP);
    }

    public String decryptString(Context context, String cipherText) throws GeneralSecurityException {
        byte[] all = Base64.decode(cipherText, Base64.NO_WRAP);
        // Anything no longer than the IV has no cipher block to decrypt. A wrong key or damaged
        // bytes instead fail in doFinal with a padding error, which is also a
        // GeneralSecurityException.
        if (all.length <= IV_LENGTH) {
            throw new GeneralSecurityException("Cipher text is too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key(context), new IvParameterSpec(Arrays.copyOfRange(all, 0, IV_LENGTH)));
        return new String(cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    /**
     * A stream that writes into file encrypted.
     */
    public OutputStream createCipherStream(Context context, File file)
            throws FileNotFoundException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        try {
            cipher.init(Cipher.ENCRYPT_MODE, key(context), new IvParameterSpec(iv));
        } catch (InvalidAlgorithmParameterException e) {
            // Rewrapped only so that it fits the declared exceptions; a 16-byte IV is always a
            // valid length.
            throw new InvalidKeyException(e);
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            // The IV is written unencrypted before the cipher stream wraps the file, so
            // decryptFile can read it back first.
            out.write(iv);
        } catch (IOException e) {
            try {
                out.close();
            } catch (IOException closeError) {
                e.addSuppressed(closeError);
            }
            // The file is closed before the failure is reported, so no open handle is left behind.
            throw new FileNotFoundException(e.getMessage());
        }
        // The caller must close this stream, because the last padded block is written only on
        // close; without that the file cannot be decrypted.
        return new CipherOutputStream(out, cipher);
    }

    /**
     * The plain bytes of a file written by createCipherStream.
     */
    public byte[] decryptFile(Context context, File file)
            throws IOException, java.security.NoSuchAlgorithmException, javax.crypto.NoSuchPaddingException,
            java.security.InvalidKeyException, java.security.InvalidAlgorithmParameterException,
            java.security.UnrecoverableKeyException, java.security.cert.CertificateException,
            java.security.NoSuchProviderException, java.security.KeyStoreException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] iv = new byte[IV_LENGTH];
            int read = 0;
            // A single read may return fewer bytes than asked for, so the loop repeats until all
            // 16 IV bytes are in.
            while (read < IV_LENGTH) {
                int n = in.read(iv, read, IV_LENGTH - read);
                if (n < 0) {
                    throw new IOException("File is too short");
                }
                read += n;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(context), new IvParameterSpec(iv));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole plain content is collected in memory, so a large file costs its full size
            // in heap.
            try (CipherInputStream cipherIn = new CipherInputStream(in, cipher)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = cipherIn.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return out.toByteArray();
        }
    }

    /**
     * Synchronized so that two first callers cannot each create and store a different key. Sixteen
     * random bytes give AES-128.
     */
    private static synchronized SecretKeySpec key(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String stored = preferences.getString(KEY_NAME, null);
        byte[] key;
        if (stored == null) {
            key = new byte[16];
            new SecureRandom().nextBytes(key);
            // commit rather than apply, so the key is on disk before anything is encrypted with
            // it. If this preference is lost, every value and file encrypted before can no longer
            // be read.
            preferences.edit().putString(KEY_NAME, Base64.encodeToString(key, Base64.NO_WRAP)).commit();
        } else {
            key = Base64.decode(stored, Base64.NO_WRAP);
        }
        return new SecretKeySpec(key, "AES");
    }
}
