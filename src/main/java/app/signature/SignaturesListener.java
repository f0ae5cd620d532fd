package app.signature;

import app.error.ServiceException;

import java.util.List;

/**
 * Receives the result of Signature.getSignatures: the user's signatures, or the error that stopped
 * loading them.
 */
public interface SignaturesListener {

    void onSignaturesLoaded(List signatures);

    void onExceptionOccurred(int requestCode, ServiceException exception);
}
