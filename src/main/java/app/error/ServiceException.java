package app.error;

import app.network.ApiClient;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLException;

/**
 * The one error type of every server call: a transport failure (no connection, timeout, SSL) or
 * an error answered by the server in the shape {referenceSoftwareGuid, referenceCode, returnValue}.
 * The other packages that name ServiceException import this class.
 */
public class ServiceException extends Exception {

    /**
     * The error body the server answers with. Gson fills it by the field names.
     */
    public static class ServerError {
        public String referenceSoftwareGuid;
        public int referenceCode;
        public Object returnValue;
    }

    /**
     * HTTP status of the failed response, or the code given by the caller; -1 when unknown.
     */
    public int code = -1;
    public ServerError serverError;
    public boolean noConnection;
    public boolean isNetworkError;
    public boolean timeout;
    public boolean sslError;
    public String sslErrorMessage;

    /**
     * body is read as a server error; a body that is no such JSON object leaves serverError null
     * and stays the message.
     */
    public ServiceException(String body, int code) {
        super(body);
        this.code = code;
        setServerError(parseServerError(body));
    }

    /**
     * Wraps any failure. A ServiceException is copied, a Volley error is read for its kind and
     * its response body.
     */
    public ServiceException(Exception exception) {
        super(exception == null ? null : exception.getMessage(), exception);
        if (exception instanceof ServiceException) {
            ServiceException other = (ServiceException) exception;
            code = other.code;
            serverError = other.serverError;
            noConnection = other.noConnection;
            isNetworkError = other.isNetworkError;
            timeout = other.timeout;
            sslError = other.sslError;
            sslErrorMessage = other.sslErrorMessage;
            return;
        }
        if (exception instanceof VolleyError) {
            VolleyError volleyError = (VolleyError) exception;
            NetworkResponse response = volleyError.networkResponse;
            if (response != null) {
                code = response.statusCode;
                if (response.data != null) {
                    setServerError(parseServerError(new String(response.data, StandardCharsets.UTF_8)));
                }
            }
            // The offline check of ApiClient answers with status 625 and no body.
            noConnection = volleyError instanceof NoConnectionError || code == ApiClient.offlineStatusCode;
            timeout = volleyError instanceof TimeoutError;
        }
        Throwable cause = exception == null ? null : exception.getCause();
        while (cause != null) {
            if (cause instanceof SSLException) {
                sslError = true;
                sslErrorMessage = cause.getMessage();
                noConnection = false;
                break;
            }
            cause = cause.getCause();
        }
        isNetworkError = noConnection;
    }

    private void setServerError(ServerError parsed) {
        serverError = parsed;
    }

    /**
     * Returns null when the text is not a JSON object carrying a software GUID or a code.
     */
    public static ServerError parseServerError(String body) {
        if (body == null || body.trim().isEmpty()) {
            return null;
        }
        try {
            ServerError parsed = new Gson().fromJson(body, ServerError.class);
            if (parsed == null || (parsed.referenceSoftwareGuid == null && parsed.referenceCode == 0)) {
                return null;
            }
            return parsed;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
