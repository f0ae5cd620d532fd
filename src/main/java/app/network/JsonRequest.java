package app.network;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Request with an optional JSON body. It delivers either an object parsed into responseClass or
 * the decoded response text, depending on which constructor built it.
 */
public final class JsonRequest extends l3.m_2 {
    public final HashMap headers;
    public final l3.p_2 listener;
    public final Class responseClass;
    public final w9.f gson;
    public l3.p_2 stringListener;
    public String body;
    public final int variant;

    /**
     * Method code 0, sent without a body. The variant value is kept but, as n shows, gives the
     * same result for every value.
     */
    public JsonRequest(String url, final Class responseClass, final HashMap headers,
                       l3.p_2 listener, l3.o_2 errorListener, int variant) {
        super(0, url, errorListener);
        this.variant = variant;
        this.responseClass = responseClass;
        this.headers = headers;
        this.listener = listener;
        this.gson = new w9.f();
    }

    /**
     * Method code 1. The request body is serialised once, here, and variant is always 0.
     */
    public JsonRequest(String url, Object requestBody, final Class responseClass, final HashMap headers,
                       l3.p_2 listener, RequestErrorListener errorListener) {
        super(1, url, errorListener);
        this.variant = 0;
        this.responseClass = responseClass;
        this.headers = headers;
        this.listener = listener;
        this.gson = new w9.f();
        this.body = gson.f(requestBody);
    }

    /**
     * Text-only form. responseClass is null, so parseResponse returns the decoded string, and c
     * hands String results to stringListener.
     */
    public JsonRequest(int method, String url, Object requestBody, final HashMap headers,
                       l3.p_2 stringListener, l3.o_2 errorListener, int variant) {
        super(method, url, errorListener);
        this.variant = variant;
        this.responseClass = null;
        this.headers = headers;
        this.stringListener = stringListener;
        this.listener = null;
        this.gson = new w9.f();
        this.body = gson.f(requestBody);
    }

    @Override
    public final void c(Object response) {
        // A String goes to stringListener only when one was given. Anything else, including
        // strings from the first two constructors, falls through to listener. If both are null,
        // the result is dropped.
        if (response instanceof String && stringListener != null)
            stringListener.a((String) response);
        else if (listener != null)
            listener.a(response);
    }

    @Override
    public final byte[] e() {
        // A null body sends no bytes. Otherwise the body is always UTF-8, matching the charset
        // declared in f.
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public final String f() {
        return "application/json; charset=utf-8";
    }

    @Override
    public final Map h() {
        // Never returns null: a missing header map becomes an empty map.
        return this.headers != null ? headers : Collections.emptyMap();
    }

    @Override
    public final e2.n_2 n(l3.i_2 response) {
        // Every branch saves the response headers before parsing.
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

    public final e2.n_2 parseResponse(l3.i_2 response) {
        if (responseClass != null) {
            try {
                String json = new String(response.b, d9.b_2.v(response.c));
                Object parsed = gson.c(responseClass, json);
                return new e2.n_2(parsed, d9.b_2.u(response));
            } catch (UnsupportedEncodingException | w9.n_2 e) {
                // Decoding and parse failures are returned wrapped, not thrown.
                return new e2.n_2(new l3.a_2(e));
            }
        }

        String json;
        try {
            json = new String(response.b, d9.b_2.v(response.c));
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset falls back to the platform default charset instead of
            // failing.
            json = new String(response.b);
        }
        return new e2.n_2(json, d9.b_2.u(response));
    }
}
