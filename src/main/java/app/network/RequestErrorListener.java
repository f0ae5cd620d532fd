package app.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Follows a redirect of a write by repeating it at the new location: kind 0 putObject, kind 1
 * fetchString (payload is the cookie), kind 2 postResponse; other errors go to errorListener.
 */
public class RequestErrorListener implements Response.ErrorListener {
    public final int kind;
    public final ApiClient apiClient;
    public final Object payload;
    public final Response.ErrorListener errorListener;
    public final Response.Listener listener;

    public RequestErrorListener(int kind, ApiClient apiClient, Object payload, Response.ErrorListener errorListener,
                                Response.Listener listener) {
        this.kind = kind;
        this.apiClient = apiClient;
        this.payload = payload;
        this.errorListener = errorListener;
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ApiClient.fetchFollowingRedirects(error, errorListener, this::repeat);
    }

    /**
     * Sends the same request again to location.
     */
    public void repeat(String location) {
        switch (kind) {
            case 1:
                apiClient.fetchString(location, (String) payload, (app.correspondence.click.ApiRequestTask) listener,
                        (app.correspondence.click.ApiRequestTask) errorListener);
                break;
            case 2:
                apiClient.postResponse(location, payload, (ResponseCallback) listener, (ResponseCallback) errorListener);
                break;
            default:
                apiClient.putObject(location, payload, listener, errorListener);
                break;
        }
    }
}
