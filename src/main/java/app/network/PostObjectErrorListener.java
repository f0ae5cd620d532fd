package app.network;

import com.android.volley.Response;

/**
 * Follows a redirect of postObject by repeating it, with the same response class, at the new
 * location.
 */
public final class PostObjectErrorListener extends RequestErrorListener {
    public final Class responseModel;

    public PostObjectErrorListener(ApiClient apiClient, Response.ErrorListener errorListener, Object model, Class responseModel,
                                   Response.Listener listener) {
        super(3, apiClient, model, errorListener, listener);
        this.responseModel = responseModel;
    }

    @Override
    public void repeat(String location) {
        apiClient.postObject(location, payload, responseModel, listener, errorListener);
    }
}
