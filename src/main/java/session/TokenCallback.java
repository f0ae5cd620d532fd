/*
 * Turns the result of an AccountManager getAuthToken call into an AuthCallback outcome. A
 * non-empty token means success; anything else calls onError with a ServiceException.
 */
package session;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;

import app.error.ServiceException;

public final class TokenCallback implements AccountManagerCallback<Bundle>
{
    public final AuthCallback listener;

    public TokenCallback(AuthCallback callback)
    {
        listener = callback;
    }

    @Override
    public final void run(AccountManagerFuture<Bundle> future)
    {
        try
        {
            // The callback runs after the request has finished, so getResult returns at once or
            // throws the request's failure.
            final Bundle bundle = future.getResult();
            final String authToken = bundle.getString(AccountManager.KEY_AUTHTOKEN);

            // A result without KEY_AUTHTOKEN ends here as an error with code -1. One example is a
            // result carrying only an intent for user input.
            if (TextUtils.isEmpty(authToken))
                listener.onError(new ServiceException("Session id is null", -1));
            else
                listener.onSuccess();
        }
        catch (final OperationCanceledException | AuthenticatorException | IOException e)
        {
            // The message "LOGIN_IN_PROGRESS" maps to code 2000. Every other failure gets code -1
            // and is flagged as a network error only when its message is exactly
            // "NETWORK_NOT_CONNECTED".
            if (android.text.TextUtils.equals(e.getMessage(), "LOGIN_IN_PROGRESS"))
                listener.onError(new ServiceException("LOGIN_IN_PROGRESS", 2000));
            else
            {
                final ServiceException exception = new ServiceException(e.getMessage(), -1);
                exception.isNetworkError = android.text.TextUtils.equals(e.getMessage(), "NETWORK_NOT_CONNECTED");
                listener.onError(exception);
            }
        }
    }
}
