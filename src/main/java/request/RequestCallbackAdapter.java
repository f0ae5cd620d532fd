package request;

import app.error.ServiceException;

/**
 * Hands the text DecryptTask made to the ObjectRequest; a failed decryption counts as no cache.
 */
public final class RequestCallbackAdapter {

    public final ObjectRequest request;

    public RequestCallbackAdapter(ObjectRequest request) {
        this.request = request;
    }

    public void onDecrypted(int requestId, String plainText) {
        request.send(plainText, requestId);
    }

    public void onDecryptFailed(int requestId, ServiceException e) {
        request.send(null, requestId);
    }
}
