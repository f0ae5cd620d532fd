package app.signature;

import errors.ErrorListener;

/**
 * Answer of POST /CommonEntities/File/IsAnyFilesContainsSignatureImage: whether any of the body
 * files already holds the signature's image.
 */
public interface SignatureCheckListener extends ErrorListener {
    void onSignatureImageChecked(boolean containsSignatureImage);
}
