package callback;

import app.signature.SignatureCheckListener;

/**
 * Callback of the duplicate-signature check before a draft is signed. The answer arrives as
 * onSignatureImageChecked, from the request or directly when there was nothing to check.
 */
public abstract class CorrespondenceFileCallback implements SignatureCheckListener {

    public final int kind;

    public CorrespondenceFileCallback(int kind) {
        this.kind = kind;
    }
}
