package app.network;

import com.android.volley.Response;

/**
 * A Volley success and error listener in one; every AsyncTask2 is one.
 */
public interface ResponseCallback extends Response.Listener<Object>, Response.ErrorListener {
}
