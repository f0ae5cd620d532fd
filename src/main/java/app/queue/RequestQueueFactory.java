package app.queue;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import config.ApiConfig;

import java.io.File;

/**
 * Makes the one Volley queue of ApiClient.
 */
public final class RequestQueueFactory {

    /**
     * The code or cache time the last ApiClient.getInstance variant was asked for (200 by
     * default, 201 or 302 for some calls, seconds for getInstanceWithCacheTime). Kept as given;
     * the queue does not read it.
     */
    public static int responseCode = ApiConfig.defaultConfig;

    private RequestQueueFactory() {
    }

    /**
     * The queue Volley.newRequestQueue makes on current Android (HttpURLConnection stack, disk
     * cache), built directly so that the legacy Apache HTTP stack is never loaded.
     */
    public static RequestQueue create(Context context) {
        Context app = context.getApplicationContext();
        RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(app.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        queue.start();
        return queue;
    }
}
