package app.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * GET request for text that sends the given cookie instead of the stored ones.
 */
public final class CookieStringRequest extends Request<String> {
    public final ApiClient apiClient;
    public final Response.Listener listener;
    public final String cookie;

    public CookieStringRequest(ApiClient apiClient, String url, Response.Listener listener, Response.ErrorListener errorListener, String cookie) {
        super(Method.GET, url, errorListener);
        this.apiClient = apiClient;
        this.listener = listener;
        this.cookie = cookie;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = (HashMap<String, String>) apiClient.buildHeaders(false, true);
        if (cookie != null) {
            headers.put("Cookie", cookie);
        }
        return headers;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        ApiClient.saveResponseHeaders(response);
        String text;
        try {
            text = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            text = new String(response.data);
        }
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public void deliverResponse(String response) {
        AsyncTask2.deliver(listener, response);
    }
}
