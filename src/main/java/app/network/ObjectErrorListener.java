/*
 * Holds every argument of an ApiClient.getObject call so the call can be made again after a
 * redirect. On an error, fetchFollowingRedirects is given a callback that repeats getObject at the
 * new location. The repeat keeps the same model class, charset flag, timeout and both listeners,
 * so the parsed object reaches the original caller.
 */
package app.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Follows a redirect of getObject by repeating it at the new location; other errors go to
 * errorListener.
 */
public final class ObjectErrorListener implements Response.ErrorListener {
    public final int timeout;
    public final ApiClient apiClient;
    public final Class model;
    public final Response.ErrorListener errorListener;
    public final Response.Listener listener;
    public final boolean defaultCharset;

    public ObjectErrorListener(int timeout, ApiClient apiClient, Class model, Response.ErrorListener errorListener,
                               Response.Listener listener, boolean defaultCharset) {
        this.timeout = timeout;
        this.apiClient = apiClient;
        this.model = model;
        this.errorListener = errorListener;
        this.listener = listener;
        this.defaultCharset = defaultCharset;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The callback runs only when a redirect location is found; the original errorListener is
        // passed so other failures still reach the caller.
        ApiClient.fetchFollowingRedirects(error, errorListener,
                location -> apiClient.getObject(location, model, listener, errorListener, defaultCharset, timeout));
    }
}
