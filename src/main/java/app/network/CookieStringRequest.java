package app.network;

import com.android.volley.Response;

import java.util.Map;

/**
 * GET request for text that sends the given cookie instead of the stored ones.
 */
public final class CookieStringRequest extends LetterTerminateTask {
    public final String cookie;

    public CookieStringRequest(ApiClient apiClient, String url, Response.Listener listener, Response.ErrorListener errorListener, String cookie) {
        super(apiClient, url, listener, errorListener);
        this.cookie = cookie;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        if (cookie != null) {
            headers.put("Cookie", cookie);
        }
        return headers;
    }
}
