/*
 * Decrypts one cipher text with a CryptoProvider on a new background thread. It reports back on
 * the main thread through a Handler bound to the main looper. On success, onDecrypted gets the
 * plain text with the success request id. Any exception from decryption is wrapped in a
 * ServiceException and passed to onDecryptFailed with the error request id. Each call to start
 * spawns its own thread, so calling it twice decrypts twice.
 */
package crypto;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jaltetec.didgah.common.BaseApplication;

import app.error.ServiceException;
import cipher.CryptoProvider;
import request.RequestCallbackAdapter;

/**
 * Decrypts a cached value off the main thread and hands the text to the success callback on the
 * main thread, or the failure to the error callback.
 */
public final class DecryptTask {

    public final CryptoProvider provider;
    public final BaseApplication application;
    public final RequestCallbackAdapter successCallback;
    public final int successRequestId;
    public final Context context;
    public final String cipherText;
    public final RequestCallbackAdapter errorCallback;
    public final int errorRequestId;

    public DecryptTask(CryptoProvider provider, BaseApplication application, RequestCallbackAdapter successCallback,
                       int successRequestId, Context context, String cipherText, RequestCallbackAdapter errorCallback,
                       int errorRequestId) {
        this.provider = provider;
        this.application = application;
        this.successCallback = successCallback;
        this.successRequestId = successRequestId;
        this.context = context;
        this.cipherText = cipherText;
        this.errorCallback = errorCallback;
        this.errorRequestId = errorRequestId;
    }

    public void start() {
        final Handler handler = new Handler(Looper.getMainLooper());
        // Naming the thread "DecryptTask" makes it identifiable in thread dumps.
        new Thread(() -> {
            try {
                final String plainText = provider.decryptString(context, cipherText);
                // Posting through the main-looper handler keeps both callbacks off the worker
                // thread, so they may touch views.
                handler.post(() -> successCallback.onDecrypted(successRequestId, plainText));
            } catch (final Exception e) {
                handler.post(() -> errorCallback.onDecryptFailed(errorRequestId, new ServiceException(e)));
            }
        }, "DecryptTask").start();
    }

    /**
     * Same as start; it launches the background decryption.
     */
    public void execute() {
        start();
    }
}
