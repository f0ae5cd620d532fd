/*
 * Receives the outcome of an auth token request from TokenCallback.
 */
package session;

import app.error.ServiceException;

public interface AuthCallback
{
    void onSuccess();

    void onError(ServiceException e);
}
