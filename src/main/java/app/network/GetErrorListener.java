/*
 * Lets a text GET's caller get the final answer even after a redirect. Each Volley error goes to
 * ApiClient.fetchFollowingRedirects with a callback that repeats the request at the location it is
 * given. The repeat reuses this listener's own listener and errorListener, so the caller's
 * callbacks are never replaced.
 */
package app.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Follows a redirect of a text GET: kind 0 repeats getText, kind 1 getResponse, at the new
 * location; other errors go to errorListener.
 */
public final class GetErrorListener implements Response.ErrorListener {
    public final ApiClient apiClient;
    public final Response.ErrorListener errorListener;
    public final Response.Listener listener;
    public final int kind;

    public GetErrorListener(ApiClient apiClient, Response.ErrorListener errorListener, Response.Listener listener, int kind) {
        this.apiClient = apiClient;
        this.errorListener = errorListener;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only kind 1 takes the getResponse path; every other kind, not just 0, repeats getText.
        ApiClient.fetchFollowingRedirects(error, errorListener, location -> {
            if (kind == 1) {
                // With kind 1, both listeners must be ResponseCallback instances, or these casts
                // throw.
                apiClient.getResponse(location, (ResponseCallback) listener, (ResponseCallback) errorListener);
            } else {
                apiClient.getText(location, listener, errorListener);
            }
        });
    }
}
