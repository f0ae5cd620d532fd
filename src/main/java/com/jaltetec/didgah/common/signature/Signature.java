package com.jaltetec.didgah.common.signature;

import android.app.Application;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.network.ApiClient;
import app.error.ServiceException;
import app.signature.SignaturesListener;

import com.jaltetec.didgah.common.version.ServerUrls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * A signature of the signed-in user. Lists of it come from the server, and the last chosen one is
 * kept in the preferences as Gson JSON, so the fields are the JSON names.
 */
public class Signature implements Serializable {

    /** The last list loaded, handed out again while the cache may be used. */
    public static List cachedSignatures;

    public String encSignId;
    public String title;

    public Signature() {
    }

    public Signature(String encSignId, String title) {
        this.encSignId = encSignId;
        this.title = title;
    }

    /** Loads the signatures, using the last loaded list when there is one. */
    public static void getSignatures(int requestCode, Application application, SignaturesListener listener) {
        getSignatures(requestCode, application, listener, true);
    }

    /**
     * Loads the user's signatures and hands them to the listener; with useCache false the server
     * is always asked.
     */
    public static void getSignatures(final int requestCode, Application application, final SignaturesListener listener, boolean useCache) {
        if (useCache && cachedSignatures != null) {
            listener.onSignaturesLoaded(new ArrayList(cachedSignatures));
            return;
        }
        String url = ServerUrls.documentManagerUrl + "/configuration/configuration/signatures";
        Response.Listener<Signature[]> onLoaded = new Response.Listener<Signature[]>() {
            @Override
            public void onResponse(Signature[] response) {
                ArrayList signatures = response == null ? new ArrayList() : new ArrayList(Arrays.asList(response));
                cachedSignatures = signatures;
                listener.onSignaturesLoaded(new ArrayList(signatures));
            }
        };
        Response.ErrorListener onError = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onExceptionOccurred(requestCode, new ServiceException(error));
            }
        };
        ApiClient.getInstance(application).getObject(url, Signature[].class, onLoaded, onError);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Signature)) return false;
        return Objects.equals(encSignId, ((Signature) o).encSignId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(encSignId);
    }

    @Override
    public String toString() {
        return title;
    }
}
