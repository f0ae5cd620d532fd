package callback;

import app.signature.SignatureCheckListener;

/**
 * Callback of the duplicate-signature check before a draft is signed. The answer arrives as
 * onSignatureImageChecked from the request, or as onResult when there was nothing to check; both
 * hand it to onDuplicateSignatureChecked.
 */
public abstract class CorrespondenceFileCallback implements SignatureCheckListener {

    public final int kind;

    public CorrespondenceFileCallback(int kind) {
        this.kind = kind;
    }

    public abstract void onDuplicateSignatureChecked(boolean isDuplicate);

    public void onResult(boolean isDuplicate) {
        onDuplicateSignatureChecked(isDuplicate);
    }

    @Override
    public void onSignatureImageChecked(boolean containsSignatureImage) {
        onDuplicateSignatureChecked(containsSignatureImage);
    }
}
