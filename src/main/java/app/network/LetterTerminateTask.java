/*
 * Volley string GET whose headers come from apiClient.buildHeaders. parseNetworkResponse runs on
 * Volley's worker thread: it saves the response headers through ApiClient, decodes the body and
 * wraps it with cache data. deliverResponse runs afterwards and passes the text through
 * AsyncTask2.deliver. A task listener therefore goes through its deliverResult/TaskRunner path
 * rather than a plain onResponse.
 */
package app.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * GET request whose answer is the response text, sent with ApiClient's headers; the response
 * headers (cookies) are saved. Not the letter terminate task of the cartable.
 */
public class LetterTerminateTask extends Request<String> {
    public final ApiClient apiClient;
    public final Response.Listener listener;

    public LetterTerminateTask(ApiClient apiClient, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.apiClient = apiClient;
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<String, String> getHeaders() {
        // CookieStringRequest adds a Cookie entry to this map, so the map returned here must
        // accept put for that subclass.
        return (Map<String, String>) apiClient.buildHeaders(false, true);
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        ApiClient.saveResponseHeaders(response);
        String text;
        try {
            // Volley's parseCharset reads the charset from Content-Type and falls back to
            // ISO-8859-1 when none is named.
            text = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // Reached only when the named charset is unknown; the platform default charset is used
            // instead.
            text = new String(response.data);
        }
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public void deliverResponse(String response) {
        // A null listener makes deliver do nothing, so the answer is dropped without error.
        AsyncTask2.deliver(listener, response);
    }
}
