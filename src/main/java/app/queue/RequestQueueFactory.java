package app.queue;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Makes the one Volley queue of ApiClient.
 */
public final class RequestQueueFactory {

    /**
     * The code or cache time the last ApiClient.getInstance variant was asked for (200 by
     * default, 201 or 302 for some calls, seconds for getInstanceWithCacheTime). Kept as given;
     * the queue does not read it.
     */
    public static int responseCode = 200;

    private RequestQueueFactory() {
    }

    public static RequestQueue create(Context context) {
        return Volley.newRequestQueue(context.getApplicationContext());
    }
}
