/*
 * Volley request that sends an optional JSON body built with Gson. It yields either an object
 * parsed by Gson into a given class or the raw response string. For every variant, response
 * headers are saved through ApiClient before parsing. deliverResponse sends a String result to the
 * string listener when one is set and anything else to the typed listener, both through
 * AsyncTask2.deliver.
 */
package app.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class JsonRequest extends Request<Object> {
    public final HashMap headers;
    public final Response.Listener listener;
    public final Class responseClass;
    public final Gson gson;
    public Response.Listener stringListener;
    public String body;
    public final int variant;

    /**
     * Method 0 is Volley's GET. No body is set, so getBody returns null, and the response is
     * parsed into responseClass.
     */
    public JsonRequest(String url, final Class responseClass, final HashMap headers,
                       Response.Listener listener, Response.ErrorListener errorListener, int variant) {
        super(0, url, errorListener);
        this.variant = variant;
        this.responseClass = responseClass;
        this.headers = headers;
        this.listener = listener;
        this.gson = new Gson();
    }

    /**
     * Method 1 is Volley's POST. The body object is turned into JSON once, here, so later changes
     * to that object are not sent.
     */
    public JsonRequest(String url, Object requestBody, final Class responseClass, final HashMap headers,
                       Response.Listener listener, RequestErrorListener errorListener) {
        super(1, url, errorListener);
        this.variant = 0;
        this.responseClass = responseClass;
        this.headers = headers;
        this.listener = listener;
        this.gson = new Gson();
        this.body = gson.toJson(requestBody);
    }

    /**
     * With no responseClass, parseResponse returns the decoded text and deliverResponse sends it
     * to stringListener; a reply body of ok arrives there as the String ok.
     */
    public JsonRequest(int method, String url, Object requestBody, final HashMap headers,
                       Response.Listener stringListener, Response.ErrorListener errorListener, int variant) {
        super(method, url, errorListener);
        this.variant = variant;
        this.responseClass = null;
        this.headers = headers;
        this.stringListener = stringListener;
        this.listener = null;
        this.gson = new Gson();
        this.body = gson.toJson(requestBody);
    }

    @Override
    public final void deliverResponse(Object response) {
        // A String result falls to listener when stringListener is null. If both listeners are
        // null, nothing is delivered.
        if (response instanceof String && stringListener != null)
            AsyncTask2.deliver(stringListener, (String) response);
        else if (listener != null)
            AsyncTask2.deliver(listener, response);
    }

    @Override
    public final byte[] getBody() throws AuthFailureError {
        // UTF-8 matches the charset declared in getBodyContentType.
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public final String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        // A null header map becomes an empty one, so Volley always gets a map.
        return this.headers != null ? (Map<String, String>) headers : Collections.<String, String>emptyMap();
    }

    @Override
    public final Response<Object> parseNetworkResponse(NetworkResponse response) {
        // Every variant does the same work: store the response headers, then parse.
        switch (variant) {
            case 0:
                ApiClient.saveResponseHeaders(response);
                return parseResponse(response);
            case 1:
                ApiClient.saveResponseHeaders(response);
                return parseResponse(response);
            case 2:
                ApiClient.saveResponseHeaders(response);
                return parseResponse(response);
            case 3:
                ApiClient.saveResponseHeaders(response);
                return parseResponse(response);
            default:
                ApiClient.saveResponseHeaders(response);
                return parseResponse(response);
        }
    }

    public final Response<Object> parseResponse(NetworkResponse response) {
        if (responseClass != null) {
            try {
                // The charset comes from the Content-Type header, with Volley's default used when
                // the header has none. A Gson syntax error or an unknown charset becomes a
                // ParseError and goes to the error listener.
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                Object parsed = gson.fromJson(json, responseClass);
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException | JsonSyntaxException e) {
                return Response.error(new ParseError(e));
            }
        }

        String json;
        try {
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // Unlike the typed branch, an unknown charset here does not fail; the bytes are
            // decoded with the platform default charset instead.
            json = new String(response.data);
        }
        return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
    }
}
