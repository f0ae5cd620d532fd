/*
 * Wraps the app's HTTP access in a process-wide singleton that holds a Volley request queue, while
 * static fields keep a cookie map, a remote-wipe flag and a cache-time header taken from
 * responses. Asynchronous GET, POST and PUT helpers first check connectivity, then build headers
 * from the cookie map plus any extra headers, and queue a request with a fixed retry policy;
 * requestSync instead blocks on a RequestFuture. Redirects with status 301, 307 or 308 merge the
 * Set-Cookie header, persist the full cookie header through AccountUtils and repeat the work at
 * the Location address. File transfer uses HttpURLConnection directly: a streamed download copied
 * to several outputs, a chunked upload that first asks the server for a file name, and one
 * multipart upload carrying all files. The constructor sets the static appContext, so an instance
 * must exist before isNetworkAvailable or any cookie-persisting path runs.
 */
package app.network;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.BaseMessageCallback;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.Pair;

import androidx.core.util.Consumer;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.Gson;

import app.util.FileInfo;
import util.FileType;
import util.MessageUtils;
import app.network.ReferenceFlag;
import app.bridge.MediaSourceBuilder;
import app.correspondence.click.ApiRequestTask;
import app.error.ServiceException;
import app.files.DownloadTask;
import app.queue.RequestQueueFactory;
import com.jaltetec.didgah.common.network.model.FileChunkHeaderModel;
import com.jaltetec.didgah.common.version.ServerUrls;
import session.AccountUtils;
import config.ApiConfig;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;

/**
 * Everything the download and upload paths read is static, so every instance and every static
 * caller shares one cookie map, one context and one wipe flag.
 */
public final class ApiClient {

    /**
     * Set by saveResponseHeaders only when the "remote-wipe" header contains "true", and reset to
     * false by every getInstance or getInstanceWithCacheTime call.
     */
    public static boolean remoteWipe;
    /**
     * Holds the raw "CacheTime" header of the last response passed to saveResponseHeaders; it is
     * overwritten each time, so a response without the header sets it to null.
     */
    public static String cacheTime;

    /**
     * Lowercase attribute names that parseCookies drops, so a segment such as "Path=/" in a
     * Set-Cookie value is not stored as a cookie named Path.
     */
    public static final ArrayList reservedCookieAttributes;
    /**
     * Maps cookie name to value and stays null until the first non-empty cookie string is stored;
     * later values for the same name replace earlier ones.
     */
    public static HashMap cookies;
    /**
     * Written by each constructor call with the application context; isNetworkAvailable calls
     * getSystemService on it, so that call throws NullPointerException if no instance was ever
     * built.
     */
    public static Context appContext;
    public static ApiClient instance;
    /**
     * Device model and brand joined by one space, so a model "M" and a brand "B" give "M B".
     */
    public static final String userAgent = Build.MODEL + " " + Build.BRAND;

    static {

        reservedCookieAttributes = new ArrayList<>();
        reservedCookieAttributes.add("expires");
        reservedCookieAttributes.add("domain");
        reservedCookieAttributes.add("path");
        reservedCookieAttributes.add("secure");
        reservedCookieAttributes.add("httponly");
        reservedCookieAttributes.add("samesite");

    }

    /**
     * Status put into the synthetic NetworkResponse handed to error listeners when no network is
     * available, so listeners can tell a missing connection apart from real HTTP status codes,
     * which are three digits.
     */
    public static final int offlineStatusCode = 625;
    public RequestQueue requestQueue;
    /**
     * Copied last in buildHeaders, so its entries override Cookie, User-Agent and the rest; every
     * getInstance call resets it to null, so it has to be set after obtaining the instance and
     * before building a request.
     */
    public HashMap extraHeaders;

    /**
     * Storing getApplicationContext() means the static field holds the application-wide context
     * rather than the caller's context; the queue is created through RequestQueueFactory.
     */
    public ApiClient(Context context)
    {
        appContext = context.getApplicationContext();
        if (requestQueue == null)
            requestQueue = RequestQueueFactory.create(appContext);

        requestQueue = requestQueue;
        new LruCache<>(10);
        new HashMap<>();
        new HashMap<>();
        new Handler(Looper.getMainLooper());
    }

    /**
     * Same as getInstanceWithCacheTime: timeoutSeconds ends up in
     * RequestQueueFactory.responseCode.
     */
    public static synchronized ApiClient obtainInstance(Context context, int timeoutSeconds)
    {
        return getInstanceWithCacheTime(context, timeoutSeconds);
    }

    /**
     * Creates the singleton on first use, and on every call clears remoteWipe and extraHeaders,
     * loads the session cookie if none is kept, and resets RequestQueueFactory.responseCode to
     * ApiConfig.defaultConfig. The class lock makes concurrent first calls build a single
     * instance.
     */
    public static synchronized ApiClient getInstance(Context context)
    {

        remoteWipe = false;

        if (instance == null)
        {
            instance = new ApiClient(context);
        }
        loadSessionCookie(context);

        RequestQueueFactory.responseCode = ApiConfig.defaultConfig;

        instance.extraHeaders = null;
        return instance;
    }

    /**
     * Performs the same steps as getInstance but stores the given value in
     * RequestQueueFactory.responseCode; that field is static, so whichever of the two methods ran
     * last decides it for later requests.
     */
    public static synchronized ApiClient getInstanceWithCacheTime(Context context, int cacheTimeInSeconds)
    {

        remoteWipe = false;

        if (instance == null)
        {
            instance = new ApiClient(context);
        }
        loadSessionCookie(context);

        RequestQueueFactory.responseCode = cacheTimeInSeconds;

        instance.extraHeaders = null;
        return instance;
    }

    // region Cookie

    /**
     * With no cookie kept yet (a fresh start, or after a session expired), the session cookie
     * the account keeps as its auth token is taken.
     */
    public static void loadSessionCookie(Context context)
    {
        // Does nothing when any cookie is already kept or the context is null, so a stored session
        // cookie never overwrites cookies received from the server.
        if (!hasCookies() && context != null)
            storeCookies(AsyncTask2.readSessionCookie(context));
    }

    public static boolean hasCookies()
    {
        // An empty map counts as having no cookies, just like a null map.
        return cookies != null && !cookies.isEmpty();
    }

    public static boolean isRedirectCode(int statusCode)
    {
        // Only 301, 307 and 308 count as redirects; 302 and 303 are treated as ordinary failures
        // on every path that uses this check.
        return (statusCode == HttpURLConnection.HTTP_MOVED_PERM || statusCode == 307 || statusCode == 308);
    }

    public static boolean isRedirectResponse(VolleyError response)
    {
        // Both null checks cover errors that carry no network response, such as a timeout; those
        // are never treated as redirects.
        return response != null && response.networkResponse != null && isRedirectCode(response.networkResponse.statusCode);
    }

    /**
     * Returns the "Location" field from the header of the response, or null if there is none.
     */
    public static String getRedirectLocation(VolleyError response)
    {
        // The error itself must be non-null; only its network response and headers are checked.
        if (response.networkResponse != null && response.networkResponse.headers != null)
        {
            return response.networkResponse.headers.get("Location");
        }
        return null;
    }

    /**
     * Save the "Set-Cookie" field from the header of http request.
     */
    public static synchronized void storeCookies(String cookieString)
    {
        // Null or empty input leaves the map unchanged. With no map yet, the parsed map becomes
        // the store; otherwise each parsed entry overwrites the same name, so a stored {a=1} plus
        // "a=2; b=3; path=/" gives {a=2, b=3}.
        if (!android.text.TextUtils.isEmpty(cookieString))
        {
            HashMap newCookies = parseCookies(cookieString);
            if (ApiClient.cookies == null)
            {
                ApiClient.cookies = newCookies;
            } else if (newCookies != null)
            {
                for (String key : (Iterable<String>) newCookies.keySet())
                    ApiClient.cookies.put(key, (String) newCookies.get(key));
            }
        }
    }

    /**
     * Parse the string of set-cookie header into cookies map.
     */
    public static HashMap parseCookies(String cookieString)
    {
        if (cookieString == null)
            return null;

        // Every ';' segment is handled alike, so several name=value pairs in one string all become
        // cookies, and attribute segments are filtered out below.
        String[] cookieItems = cookieString.split(";");
        HashMap result = new HashMap<>();

        for (String cookieItem : cookieItems)
        {
            int equalPosition = cookieItem.trim().indexOf("=");

            // Segments without '=' (such as "Secure") or with nothing after it are skipped. For
            // "a=", the '=' is at index 1 and the trimmed length is 2, so 1 < 1 fails.
            if (equalPosition >= 0 && equalPosition < cookieItem.trim().length() - 1)
            {

                String property = cookieItem.trim().substring(0, equalPosition);

                String attribute = property.trim().toLowerCase();

                // The attribute check is case-insensitive, but kept names retain their original
                // case as map keys.
                if (!reservedCookieAttributes.contains(attribute))
                {
                    // The value is everything after the first '=', so "t=a=b" stores t with the
                    // value "a=b".
                    result.put(property.trim(), cookieItem.trim().substring(equalPosition + 1).trim());
                }
            }
        }
        return result;
    }

    public static void saveResponseHeaders(NetworkResponse response)
    {
        // Any failure while storing cookies is swallowed, so the wipe flag and the cache time are
        // still read.
        try
        {
            storeCookies(response.headers.get("Set-Cookie"));
        } catch (Exception e) {
            // ignored
        }

        String wipeVal = response.headers.get("remote-wipe");

        // The flag is recomputed for every response, so a later response without the header clears
        // it. The match is a case-sensitive substring test, so "True" leaves it false.
        remoteWipe = wipeVal != null && wipeVal.contains("true");

        cacheTime = response.headers.get("CacheTime");
    }

    public static void fetchFollowingRedirects(VolleyError response, Response.ErrorListener errorListener, Consumer<String> successListener)
    {

        // For a redirect, cookies are merged and the full header persisted before the Location
        // goes to successListener, which issues the next request. A redirect without Location, or
        // any other error, reaches errorListener unchanged.
        if (isRedirectResponse(response))
        {
            saveResponseHeaders(response.networkResponse);
            AccountUtils.saveCookie(appContext, getCookieHeader());
            String location = getRedirectLocation(response);
            if (location != null)
            {
                successListener.accept(location);
            } else
                errorListener.onErrorResponse(response);

        } else
            errorListener.onErrorResponse(response);
    }

    /**
     * Example: {a=1, b=2} gives "a=1; b=2;". Only the trailing space is trimmed, not the last
     * semicolon, and the order follows HashMap iteration.
     */
    public static synchronized String getCookieHeader()
    {
        if (cookies == null)
            return null;

        StringBuilder cookieStr = new StringBuilder();
        // Keys are copied to a list before iterating, and storeCookies takes the same class lock,
        // so the map cannot change while the header is built.
        for (String key : new ArrayList<String>(ApiClient.cookies.keySet()))
        {
            cookieStr.append(key).append("=").append((String) ApiClient.cookies.get(key)).append("; ");
        }
        return cookieStr.toString().trim();
    }

    // endregion

    // region Utility

    public static void downloadFile(String address, String cookie, TaskCallback callback, OutputStream[] outputStreams) throws Exception
    {

        // callback.target must be a DownloadTask; its completed flag is the only success signal
        // this method sets.
        DownloadTask downloadTask = (DownloadTask) callback.target;

        URLConnection con;

        String useragent = ApiClient.userAgent;

        InputStream stream = null;
        try
        {
            // The scheme test only picks which class the cast names; both branches call
            // HttpURLConnection.getResponseCode, because HttpsURLConnection extends it.
            boolean isHttps = address.startsWith("https://");

            con = new URL(address).openConnection();
            HttpURLConnection httpCon = (HttpURLConnection)con;
            // Redirects are followed by hand, so the Set-Cookie header of the 3xx response can be
            // stored before going to Location.
            httpCon.setInstanceFollowRedirects(false);

            // An explicit cookie wins; otherwise the stored cookie header is sent, and with
            // neither, no Cookie header goes out.
            if (!android.text.TextUtils.isEmpty(cookie))
            {

                con.setRequestProperty("Cookie", cookie);

            } else if (hasCookies())
            {

                con.setRequestProperty("Cookie", getCookieHeader());
            }

            con.setRequestProperty("User-Agent", useragent);

            con.setRequestProperty("Accept", "*/*");

            con.connect();

            int statusCode = -1;
            // If the first status read throws, it is tried once more; a second failure goes to the
            // outer catch.
            try
            {
                statusCode = isHttps ? ((HttpsURLConnection)con).getResponseCode() : ((HttpURLConnection)con).getResponseCode();
            } catch (Exception ignore1)
            {
                statusCode = isHttps ? ((HttpsURLConnection)con).getResponseCode() : ((HttpURLConnection)con).getResponseCode();
            }

            // Request Timeout: try once more with explicit timeouts
            if (statusCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT)
            {
                // The repeat sets 15-second connect and read timeouts and sends only the explicit
                // cookie, not the stored ones.
                con = new URL(address).openConnection();

                if (!android.text.TextUtils.isEmpty(cookie))
                {

                    con.setRequestProperty("Cookie", cookie);
                }

                con.setRequestProperty("User-Agent", useragent);

                con.setRequestProperty("Accept", "*/*");
                con.setConnectTimeout(15000);
                con.setReadTimeout(15000);

                con.connect();

                try
                {
                    statusCode = isHttps ? ((HttpsURLConnection)con).getResponseCode() : ((HttpURLConnection)con).getResponseCode();
                } catch (Exception ignore2)
                {
                    statusCode = isHttps ? ((HttpsURLConnection)con).getResponseCode() : ((HttpURLConnection)con).getResponseCode();
                }
            }

            if (statusCode == HttpURLConnection.HTTP_OK)
            {

                // A cancel seen before any read calls retry() and leaves completed unchanged.
                if (callback.isUploadCancelled(0))
                {
                    callback.retry();
                } else
                {
                    boolean cancelled = false;

                    try
                    {
                        // getContentLength returns -1 when the length is unknown; progress is then
                        // reported only once, as 0.
                        long contentLength = con.getContentLength();
                        stream = con.getInputStream();

                        callback.onUploadProgress(0, 0.0f);

                        // Example: a 10000-byte body read in full 4096-byte reads gives writes of
                        // 4096, 4096 and 1808 bytes, with progress 0.4096, 0.8192 and 1.0.
                        byte[] buffer = new byte[4096];
                        int count;
                        long total = 0;

                        while ((count = stream.read(buffer)) != -1)
                        {
                            if (callback.isUploadCancelled(0))
                            {
                                callback.retry();
                                cancelled = true;
                                break;
                            }

                            // Every buffer goes to each output stream in array order, so all
                            // outputs receive the same bytes.
                            for (OutputStream outputStream : outputStreams)
                                outputStream.write(buffer, 0, count);

                            total += count;

                            // publishing the progress....
                            if (contentLength > 0)
                            { // only if total length is known

                                callback.onUploadProgress(0, (float)(total * 1.0 / contentLength));
                            }
                        }

                    } finally
                    {
                        // The finally closes the input and every non-null output, also on cancel
                        // or exception, so callers must not write to those streams afterwards.
                        if (stream != null)
                            stream.close();

                        for (OutputStream outputStream : outputStreams)
                        {
                            if (outputStream != null)
                                outputStream.close();
                        }


                        // completed is cleared here and set true only when the loop ended without
                        // a cancel; an exception skips the assignment after the finally, so the
                        // flag stays false.
                        downloadTask.completed = false;
                    }

                    if (!cancelled)
                        downloadTask.completed = true;
                }
            } else if (isRedirectCode(statusCode))
            {
                // Cookies from the redirect are merged and persisted before recursing, and the
                // recursive call sends the merged header as its explicit cookie.
                storeCookies(con.getHeaderField("Set-Cookie"));
                AccountUtils.saveCookie(appContext, getCookieHeader());
                String redirectedURL = con.getHeaderField("Location");

                if (redirectedURL != null)
                    downloadFile(redirectedURL, getCookieHeader(), callback, outputStreams);
                else
                    throw new Exception("Status code is: " + statusCode);
            } else
            {
                throw new Exception("Status code is: " + statusCode);
            }

        } catch (Exception e)
        {

            // Each failure, including the status exceptions thrown above, calls retry() before
            // rethrowing; a failure inside a redirect recursion calls retry() once for each level
            // it passes through.
            callback.retry();

            throw e;
        }
    }

    public final HashMap buildHeaders(boolean contentType, boolean defaultCharset)
    {

        HashMap map = new HashMap();

        if (hasCookies()) map.put("Cookie", getCookieHeader());
        map.put("User-Agent", ApiClient.userAgent);
        map.put("Accept", "*/*");

        if (contentType) map.put("Content-Type", "application/json");

        if (defaultCharset) map.put("Accept-Encoding", "UTF-8");

        // Extra headers are copied last, so any key they share with the defaults replaces the
        // default value.
        if (this.extraHeaders != null)
        {
            for (Object o1 : extraHeaders.entrySet())
            {
                Map.Entry entry = (Map.Entry)o1;
                map.put(entry.getKey(), entry.getValue());
            }
        }

        return map;
    }

    public final void getText(String url, Response.Listener listener, Response.ErrorListener errorListener)
    {
        // When offline, the error listener is called at once on the caller's thread with status
        // 625, and nothing is queued.
        if (!isNetworkAvailable())
        {
            errorListener.onErrorResponse(new VolleyError(new NetworkResponse(offlineStatusCode, null, false, 0, null)));
            return;
        }
        Request req = new LetterTerminateTask(this, url, listener, new GetErrorListener(this, errorListener, listener, 0));
        // 60-second timeout with up to 3 retries; a backoff multiplier of 0 keeps every retry at
        // 60 seconds.
        req.setRetryPolicy(new DefaultRetryPolicy(60000, 3, 0.0F));
        req.setShouldCache(false);
        // The request goes through the shared instance's queue, which is this object whenever the
        // client came from getInstance.
        ApiClient.instance.addRequest(req);
    }

    /**
     * Same flow as getText but with no retries and GetErrorListener mode 1; one ResponseCallback
     * type serves as both the success and the error listener.
     */
    public final void getResponse(String url, ResponseCallback listener, ResponseCallback errorListener)
    {
        if (!isNetworkAvailable())
        {
            errorListener.onErrorResponse(new VolleyError(new NetworkResponse(offlineStatusCode, null, false, 0, null)));
            return;
        }
        Request request = new LetterTerminateTask(this, url, listener, new GetErrorListener(this, errorListener, listener, 1));
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0.0F));
        request.setShouldCache(false);
        ApiClient.instance.addRequest(request);
    }

    public final void getObject(String url, Class model, Response.Listener listener, Response.ErrorListener errorListener)
    {
        // Defaults to defaultCharset true and a 60000 ms timeout, which means 3 retries.
        this.getObject(url, model, listener, errorListener, true, 60000);
    }

    public final void getObject(String url, Class model, Response.Listener listener, Response.ErrorListener errorListener, boolean defaultCharset, int timeout)
    {
        if (!isNetworkAvailable())
        {
            errorListener.onErrorResponse(new VolleyError(new NetworkResponse(offlineStatusCode, null, false, 0, null)));
            return;
        }
        Request req = new JsonRequest(url, model, buildHeaders(false, true), listener,
                new ObjectErrorListener(timeout, this, model, errorListener, listener, defaultCharset), 1);
        // defaultCharset only chooses the retry count (3 when true, 0 when false); the headers
        // always include Accept-Encoding, because buildHeaders is called with true.
        if (defaultCharset)
            req.setRetryPolicy(new DefaultRetryPolicy(timeout, 3, 0.0F));
        else
            req.setRetryPolicy(new DefaultRetryPolicy(timeout, 0, 0.0F));
        req.setShouldCache(false);
        ApiClient.instance.addRequest(req);
    }

    /**
     * Blocks the calling thread for up to 60 seconds, so it must not run on the thread Volley
     * delivers responses to, or the future could never complete.
     */
    public final MediaSourceBuilder requestSync(String url)
    {

        // The future serves as both listener and error listener, so either a result or a
        // VolleyError completes it.
        RequestFuture future = RequestFuture.newFuture();
        /* left out: RequestFuture keeps this field private; newFuture() starts it false
        future.o = false;
        */

        Request request = new JsonRequest(url, String.class, buildHeaders(false, true),
                future, future, 2);
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 3, 0.0F));
        request.setShouldCache(false);
        ApiClient.instance.addRequest(request);

        try
        {
            // A VolleyError arrives as an ExecutionException with the error as its cause. The
            // 60-second wait here overlaps the request's own 60-second retries, so this wait can
            // time out while Volley is still retrying.
            Object data = future.get(60000, TimeUnit.MILLISECONDS);

            MediaSourceBuilder response = new MediaSourceBuilder();
            response.data = data;

            return response;

        } catch (InterruptedException | ExecutionException | TimeoutException e)
        {
            if (e instanceof ExecutionException && e.getCause() instanceof VolleyError)
            {
                // The new VolleyError keeps only the network response of the cause.
                VolleyError volleyError = new VolleyError(((VolleyError) e.getCause()).networkResponse);

                if (!isRedirectResponse(volleyError))
                    return new MediaSourceBuilder(volleyError);

                saveResponseHeaders(volleyError.networkResponse);
                AccountUtils.saveCookie(appContext, getCookieHeader());
                String location = getRedirectLocation(volleyError);
                // A redirect with a Location recurses on the new URL using the merged cookies; one
                // without a Location falls through to the generic error result.
                if (location != null)
                    return requestSync(location);
            }
            return new MediaSourceBuilder(new VolleyError(e));
        }
    }

    /**
     * A JSON body with the Content-Type header and no retries; PostObjectErrorListener receives
     * the model and response type along with both listeners.
     */
    public final void postObject(String url, Object model, Class responseModel, Response.Listener listener, Response.ErrorListener errorListener)
    {
        if (!isNetworkAvailable())
        {
            errorListener.onErrorResponse(new VolleyError(new NetworkResponse(offlineStatusCode, null, false, 0, null)));
            return;
        }
        Request request = new JsonRequest(url, model, responseModel, buildHeaders(true, true), listener,
                new PostObjectErrorListener(this, errorListener, model, responseModel,
                        listener));
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0.0F));
        request.setShouldCache(false);
        ApiClient.instance.addRequest(request);
    }

    public final void postResponse(String url, Object requestModel, ResponseCallback listener, ResponseCallback errorListener)
    {
        if (!isNetworkAvailable())
        {
            errorListener.onErrorResponse(new VolleyError(new NetworkResponse(offlineStatusCode, null, false, 0, null)));
            return;
        }
        // Uses method code 2 and RequestErrorListener mode 2, with no retries; the same
        // ResponseCallback type serves both outcomes.
        Request stringRequest = new JsonRequest(2, url, requestModel, buildHeaders(true, true), listener,
                new RequestErrorListener(2, this, requestModel, errorListener,
                        listener), 4);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0.0F));
        stringRequest.setShouldCache(false);
        ApiClient.instance.addRequest(stringRequest);
    }

    public final void putObject(String url, Object model, Response.Listener listener, Response.ErrorListener errorListener)
    {
        if (!isNetworkAvailable())
        {
            errorListener.onErrorResponse(new VolleyError(new NetworkResponse(offlineStatusCode, null, false, 0, null)));
            return;
        }
        // Uses method code 1, RequestErrorListener mode 0 and no retries.
        Request req = new JsonRequest(1, url, model, buildHeaders(true, true), listener,
                new RequestErrorListener(0, this, model, errorListener,
                        listener), 3);
        req.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0.0F));
        req.setShouldCache(false);
        ApiClient.instance.addRequest(req);
    }

    public final void fetchString(String url, String cookie, ApiRequestTask successListener, ApiRequestTask errorListener)
    {
        if (!isNetworkAvailable())
        {
            errorListener.onErrorResponse(new VolleyError(new NetworkResponse(offlineStatusCode, null, false, 0, null)));
            return;
        }
        // The cookie goes both to CookieStringRequest and to RequestErrorListener in mode 1; this
        // request allows 3 retries.
        Request request = new CookieStringRequest(this, url, successListener,
                new RequestErrorListener(1, this, cookie, errorListener, successListener), cookie);
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 3, 0.0F));
        request.setShouldCache(false);
        ApiClient.instance.addRequest(request);
    }

    public static boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager
                = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null)
        {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // isConnectedOrConnecting also counts a network that is still connecting, so a request
            // sent after a true result can still fail to connect.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting())
                return true;
        }
        return false;
    }

    public final void addRequest(Request mRequest)
    {
        // Recreates the queue when it is missing, so a request is never added to a null queue.
        if (requestQueue == null)
        {
            requestQueue = RequestQueueFactory.create(appContext);
        }
        RequestQueue queue = this.requestQueue;

        queue.add(mRequest);
        /* left out: Volley's RequestQueue.add, copied with its private fields; the call above does this
        // Register the request with the queue, then route it to the network or the cache queue
        mRequest.v = queue;
        // HashSet is not thread-safe, so the addition holds the set's lock.
        synchronized ((HashSet) queue.b)
        {
            ((HashSet) queue.b).add(mRequest);
        }
        // Each request gets the next number from the shared atomic counter.
        mRequest.u = ((AtomicInteger) queue.a).incrementAndGet();
        mRequest.b("add-to-queue");
        queue.a();
        // Every request built in this class sets w to false, so it goes into queue d.
        if (!mRequest.w)
        {
            ((PriorityBlockingQueue) queue.d).add(mRequest);
            return;
        }
        ((PriorityBlockingQueue) queue.c).add(mRequest);
        */
    }

    // endregion

    // region Upload

    // Reports null when there are no files, the random file names when all files were uploaded, or the first error.
    public static void uploadFileChunks(int reqId, Context context, Pair cookie, ArrayList<FileInfo> files, BaseMessageCallback uploadTaskListener, LabelState uri) throws CancelledException, IOException, InterruptedException
    {
        // A list that MessageUtils.isEmpty treats as empty reports null at once, and no request is
        // made.
        if (MessageUtils.isEmpty(files))
        {
            uploadTaskListener.onUploadFinished(reqId, null);
            return;
        }

        // The half-second pause comes before any size is summed or request made; an interrupt
        // during it propagates as InterruptedException.
        Thread.sleep(500);

        long totalSize = 0;
        for (FileInfo file : files) totalSize += file.size;

        // Offsets chain across files: each call starts from the previous file's end offset, so
        // progress covers all files. With files of 3 MB and 1 MB, totalSize is 4 MB and the second
        // file's progress starts at 0.75.
        ChunkUploadResult uploadChunkTaskResult = new ChunkUploadResult(0);

        ArrayList randomFileNames = new ArrayList<>();

        for (FileInfo file : files)
        {

            uploadChunkTaskResult = uploadChunk(reqId, context, cookie, file, uploadTaskListener, uploadChunkTaskResult.offset, totalSize, uri);

            Exception exception = uploadChunkTaskResult.exception;
            // The first failing file stops the loop, and the names already gathered for earlier
            // files are not reported.
            if (exception != null) // onError
            {
                uploadTaskListener.onUploadFailed(exception);
                return;
            } else
                randomFileNames.add(uploadChunkTaskResult.result);
        }

        uploadTaskListener.onUploadFinished(reqId, randomFileNames);
    }

    /**
     * Checks that the file opens, asks beginChunkUpload through requestSync for a server file
     * name, then sends the file in 1 MiB parts, each as its own POST to uri.label with a
     * ChunkDetails JSON header giving the part index and whether it is the last. Each reply
     * without an exception advances the running offset; the result returned is the one from the
     * last part.
     */
    public static ChunkUploadResult uploadChunk(int reqId, Context context, Pair cookie, FileInfo fileInfo,
                                                BaseMessageCallback uploadTaskListener, long backupTotalUploadedSize,
                                                long totalSize, LabelState uri) throws CancelledException, IOException
    {

        URL url;
        String attachedFile;
        URLConnection con;
        String randomFileName;

        if (fileInfo == null)
            return new ChunkUploadResult(new Exception("File is null"));
        else
            attachedFile = fileInfo.fileName;

        // The stream is opened and closed once only to check that it opens; the upload reopens it
        // so reading starts at byte 0.
        InputStream checkStream = fileInfo.openStream(context);
        if (checkStream == null)
        {
            return new ChunkUploadResult(new Exception("InputStream is null"));
        }
        checkStream.close();

        // region Begin Chunk Upload
        ApiClient apiClient = getInstance(context);

        // getInstance also resets remoteWipe, extraHeaders and RequestQueueFactory.responseCode
        // for the whole process.
        MediaSourceBuilder beginChunkUploadResult = apiClient.
                requestSync(ServerUrls.commonUrl + "/file/upload/beginChunkUpload");

        // A null result, an error, or an empty name ends the upload before any part is sent, with
        // the cause wrapped in the returned result.
        if (beginChunkUploadResult == null)
        {
            return new ChunkUploadResult(new Exception("beginChunkUploadResult is null"));
        } else if (beginChunkUploadResult.error != null)
        {
            return new ChunkUploadResult(new Exception((VolleyError)beginChunkUploadResult.error));
        } else if (android.text.TextUtils.isEmpty((CharSequence)beginChunkUploadResult.data))
        {
            return new ChunkUploadResult(new Exception("RandomFileName is null"));
        }

        randomFileName = (String)beginChunkUploadResult.data;
        //endregion

        int chunkSize = 1048576;
        // Example: a 2,500,000-byte file gives ceil(2.38) = 3 parts of 1,048,576, 1,048,576 and
        // 402,848 bytes. A 0-byte file gives 0 parts, so no POST is sent and the result built from
        // the starting offset is returned.
        int chunkCount = (int)Math.ceil(fileInfo.size * 1.0 / chunkSize);

        // Seeded with the offset reached by earlier files, so progress and the returned offset
        // continue from there.
        ChunkUploadResult uploadChunkTaskResult = new ChunkUploadResult(backupTotalUploadedSize);

        InputStream inputStream = fileInfo.openStream(context);

        try
        {
        for (int i = 0; i < chunkCount; i++)
        {
            long chunkStartOffset = uploadChunkTaskResult.offset;

            // Each part uses a new connection; uri.label is the upload address and is replaced on
            // redirect.
            url = new URL(uri.label);

            con = url.openConnection();
            HttpURLConnection httpCon = (HttpURLConnection)con;
            httpCon.setInstanceFollowRedirects(false);

            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);

            httpCon.setRequestMethod("POST");

            // The caller's header pair is set first, and stored cookies are added as Cookie only
            // when the pair is not itself a Cookie header, so an explicit cookie is not
            // overwritten.
            con.setRequestProperty((String)cookie.first, (String)cookie.second);

            if (!"Cookie".equalsIgnoreCase((String)cookie.first) && hasCookies())
                con.setRequestProperty("Cookie", getCookieHeader());

            int byteLimit = 1024;

            boolean isLastChunk = i == chunkCount - 1;

            String description = fileInfo.referenceGuid;
            String tags = fileInfo.softwareGuid;
            FileType referenceType = fileInfo.fileType;
            app.tag.TagTargetType referenceFlag = fileInfo.referenceFlag;

            con.setRequestProperty("User-Agent", ApiClient.userAgent);
            con.setRequestProperty("Accept", "*/*");
            con.setRequestProperty("Expect", "100-continue");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Accept-Charset", "iso-8859-5, unicode-1-1;q=0.8");

            con.setRequestProperty("Content-Type", "multipart/form-data; boundary=\"DIDGAH-mjdldofk-4869gd854-kjdkjscfh557\"");

            // region Adding ChunkDetails and Extension-Token in Headers

            FileChunkHeaderModel fileChunkHeader = new FileChunkHeaderModel();

            fileChunkHeader.RandomFileName = randomFileName;
            fileChunkHeader.RealFileName = attachedFile;

            fileChunkHeader.ChunkSize = chunkSize;
            fileChunkHeader.Part = i;
            fileChunkHeader.IsLastChunk = isLastChunk;

            // The reference fields are sent only when referenceGuid is non-null; otherwise they
            // keep the FileChunkHeaderModel defaults.
            if (description != null)
            {
                fileChunkHeader.ReferenceGuid = description;

                fileChunkHeader.SoftwareGuid = tags;
                fileChunkHeader.FileTypeID = referenceType != null ? referenceType.getFileTypeId() : null;
                fileChunkHeader.ReferenceFlag = referenceFlag != null ? referenceFlag.getValue() : null;
            }

            Gson parser = new Gson();

            con.setRequestProperty("ChunkDetails", parser.toJson(fileChunkHeader));

            if (fileInfo.extensionToken != null)
                con.setRequestProperty("Extension-Token", fileInfo.extensionToken);
            //endregion

            OutputStream os = con.getOutputStream();
            DataOutputStream outputStream = new DataOutputStream(os);

            // URL-encoding the file name keeps it ASCII, because writeBytes writes only the low
            // byte of each char.
            outputStream.writeBytes("--DIDGAH-mjdldofk-4869gd854-kjdkjscfh557" + "\r\n");
            outputStream.writeBytes("Content-Disposition: form-data; name=UploadedFile; filename=\"" +
                                            URLEncoder.encode(attachedFile, "UTF-8") + "\"" +
                                            '\n' + "Content-Type:" + (fileInfo.mimeType != null ? fileInfo.mimeType : "*/*") + '\n');
            outputStream.writeBytes("\r\n");

            int bytesRead;
            int bytesAvailable;
            long chunkUploadedLength = 0;
            bytesRead = 1;
            // A chunk's body ends when a read returns 0 or -1, or when chunkSize bytes have been
            // counted. With reads capped at 1024 bytes, a full chunk takes at least 1024 passes. The next
            // chunk continues from the same input stream position.
            while (bytesRead > 0 && chunkUploadedLength < chunkSize)
            {

                if (uploadTaskListener.isUploadCancelled(reqId))
                {
                    throw new CancelledException();
                }

                // Each read asks for at most 1024 bytes and never goes past the part's end: with
                // 1000 bytes left in the part, 1000 are requested.
                bytesAvailable = (int)Math.min(chunkSize - chunkUploadedLength, byteLimit);

                byte[] buffer = new byte[bytesAvailable];
                bytesRead = inputStream.read(buffer, 0, bytesAvailable);

                if (bytesRead > 0)
                    outputStream.write(buffer, 0, bytesRead);

                // A read of -1 at end of stream adds 0 here and then ends the loop.
                chunkUploadedLength += Math.max(bytesRead, 0);

                // Progress counts earlier files and earlier parts through chunkStartOffset and is
                // capped at 1.
                uploadTaskListener.onUploadProgress(reqId, Math.min((float)((chunkStartOffset + chunkUploadedLength) * 1.0 / totalSize), 1));
            }
            outputStream.writeBytes("\r\n");
            outputStream.writeBytes("--DIDGAH-mjdldofk-4869gd854-kjdkjscfh557--\r\n");

            int statusCode;
            try
            {
                statusCode = ((HttpURLConnection)con).getResponseCode();
            } catch (Exception ignore)
            {
                statusCode = httpCon.getResponseCode();
            }

            // 206 means the server expects more parts: the offset advances and the loop goes on to
            // the next part.
            if (statusCode == HttpURLConnection.HTTP_PARTIAL)
            {
                uploadChunkTaskResult = new ChunkUploadResult(chunkStartOffset + chunkUploadedLength);

            } else
            {
                String redirectedURL = null;

                if (isRedirectCode(statusCode))
                {
                    storeCookies(con.getHeaderField("Set-Cookie"));
                    AccountUtils.saveCookie(appContext, getCookieHeader());
                    redirectedURL = con.getHeaderField("Location");
                }

                if (redirectedURL != null)
                {
                    uploadChunkTaskResult = new ChunkUploadResult(new RedirectException(redirectedURL));
                } else
                {
                    // Below 400 the reply body is read from the normal input stream; from 400 up
                    // it is read from the error stream.
                    InputStream errorStream = statusCode < HttpURLConnection.HTTP_BAD_REQUEST ? con.getInputStream()
                            : httpCon.getErrorStream();

                    InputStreamReader isr = new InputStreamReader(errorStream);
                    BufferedReader reader = new BufferedReader(isr);
                    StringBuilder sb = new StringBuilder();

                    String output;
                    while ((output = reader.readLine()) != null)
                    {
                        sb.append(output);
                    }
                    reader.close();

                    String resultString = sb.toString();

                    isr.close();

                    outputStream.flush();
                    outputStream.close();


                    // Any code other than 200 becomes a ServiceException carrying the body and the
                    // status code.
                    if (statusCode != HttpURLConnection.HTTP_OK)
                    {
                        uploadChunkTaskResult =
                                new ChunkUploadResult(new ServiceException(resultString, statusCode));
                    } else
                    {
                        // The reply is URL-decoded before it is returned as the result.
                        resultString = URLDecoder.decode(resultString, "UTF8");

                        uploadChunkTaskResult = new ChunkUploadResult();

                        uploadChunkTaskResult.result = resultString;
                        uploadChunkTaskResult.offset = chunkStartOffset + chunkUploadedLength;
                    }
                }

            }

            Exception exception = uploadChunkTaskResult.exception;
            if (exception != null)
            {

                // The input is closed before either return. On redirect the retry reopens the file
                // and starts again at part 0 from the original starting offset, sending the merged
                // cookies as the header pair's value.
                inputStream.close();

                // On redirect the whole file is uploaded again to the new address
                if (exception instanceof RedirectException)
                    return uploadChunk(reqId, context, new Pair((String)cookie.first, getCookieHeader()), fileInfo,
                            uploadTaskListener, backupTotalUploadedSize, totalSize, new LabelState(((RedirectException)exception).location, 0, uri.enabled));

                else
                    return uploadChunkTaskResult;

            }
        }
        } catch (Exception e)
        {
            // Any exception, including CancelledException from the read loop, closes the file
            // stream and is rethrown.
            inputStream.close();
            throw e;
        }

        // The last part's result is also stored on the FileInfo.
        fileInfo.uploadedResult = uploadChunkTaskResult.result;
        inputStream.close();

        return uploadChunkTaskResult;
    }

    public final void uploadFiles(int reqId, ContextWrapper context, String cookie, ArrayList<FileInfo> files,
                                  BaseMessageCallback listener, LabelState state)
    {
        // state.enabled only picks the last FileTask argument, 1 when true and 0 when false; the
        // cookie always goes in a Cookie header pair.
        if (state.enabled)

        {
            new FileTask(this, reqId, context,
                    new Pair("Cookie", cookie), files, listener, state, 1).execute();
        } else
            new FileTask(this, reqId, context, new Pair("Cookie", cookie),
                    files, listener, state, 0).execute();
    }

    /**
     * Sends all files in a single POST body, one part per file, and on 200 reports a one-element
     * list holding the decoded server reply.
     */
    public static void uploadMultipart(int reqId, Context context, Pair cookie, List<FileInfo> files,
                                       BaseMessageCallback uploadTaskListener, LabelState state) throws Exception
    {
        if (files == null || files.isEmpty())
        {
            uploadTaskListener.onUploadFinished(reqId, null);
            return;
        }

        URL url = new URL(state.label);

        URLConnection con = url.openConnection();
        HttpURLConnection httpCon = (HttpURLConnection)con;
        httpCon.setInstanceFollowRedirects(false);

        con.setDoInput(true);
        con.setDoOutput(true);
        con.setUseCaches(false);

        httpCon.setRequestMethod("POST");

        con.setRequestProperty((String)cookie.first, (String)cookie.second);

        if (!"Cookie".equalsIgnoreCase((String)cookie.first) && hasCookies())
            con.setRequestProperty("Cookie", getCookieHeader());

        con.setRequestProperty("User-Agent", ApiClient.userAgent);
        con.setRequestProperty("Accept", "*/*");
        con.setRequestProperty("Expect", "100-continue");
        con.setRequestProperty("Connection", "Keep-Alive");
        con.setRequestProperty("Accept-Charset", "iso-8859-5, unicode-1-1;q=0.8");

        con.setRequestProperty("Content-Type", "multipart/form-data; boundary=\"DIDGAH-mjdldofk-4869gd854-kjdkjscfh557\"");

        // When isUploadCancelled(reqId) is true here, the method returns without calling the listener and before
        // any body is written.
        if (uploadTaskListener.isUploadCancelled(reqId))
        { //cancelled
            return;
        }

        DataOutputStream outputStream = new DataOutputStream(con.getOutputStream());

        // This pause comes after the output stream has been opened.
        Thread.sleep(500);

        long totalSize = 0;
        for (FileInfo file : files) totalSize += file.size;

        long uploadedSize = 0;
        for (FileInfo uri : files)
        {
            InputStream inputStream;
            String attachedFile;
            String contentType;

            // A file whose stream cannot be opened gets no part, but its size still counts in
            // totalSize.
            inputStream = uri.openStream(context);
            if (inputStream == null)
            {
                continue;
            }
            attachedFile = uri.fileName;
            contentType = uri.mimeType;

            attachedFile = java.net.URLEncoder.encode(attachedFile, "UTF-8");

            outputStream.writeBytes("--DIDGAH-mjdldofk-4869gd854-kjdkjscfh557" + "\r\n");
            outputStream.writeBytes("Content-Disposition: form-data; name=UploadedFile; filename=\"" + attachedFile + "\"" + '\n' + "Content-Type:" + (contentType != null ? contentType : "*/*") + '\n');
            outputStream.writeBytes("\r\n");

            int bytesRead;
            int bytesAvailable;
            long totalUploadedSize = 0;
            int byteLimit = 1024;
            byte[] buffer = new byte[byteLimit];
            bytesRead = 1;
            while (bytesRead > 0)
            {
                if (uploadTaskListener.isUploadCancelled(reqId))
                {
                    inputStream.close();
                    outputStream.close();
                    throw new CancelledException();
                }

                bytesAvailable = byteLimit;

                // Every read requests up to the full 1024-byte buffer; the loop ends when a read
                // returns 0 or -1.
                bytesRead = inputStream.read(buffer, 0, bytesAvailable);

                if (bytesRead > 0)
                    outputStream.write(buffer, 0, bytesRead);

                totalUploadedSize += Math.max(bytesRead, 0);
                uploadTaskListener.onUploadProgress(reqId, Math.min((float)((uploadedSize + totalUploadedSize) * 1.0 / totalSize), 1));
            }
            inputStream.close();
            outputStream.writeBytes("\r\n");
            uploadedSize += totalUploadedSize;
        }

        // -1 is reported as the progress value once all parts are written, before the reply is
        // awaited.
        uploadTaskListener.onUploadProgress(reqId, -1);

        outputStream.writeBytes("--DIDGAH-mjdldofk-4869gd854-kjdkjscfh557--\r\n");

        int statusCode;
        try
        {
            statusCode = ((HttpURLConnection)con).getResponseCode();
        } catch (Exception ignore)
        {
            statusCode = httpCon.getResponseCode();
        }

        // A redirect posts every file again to the Location with the merged cookies; a redirect
        // without a Location throws.
        if (isRedirectCode(statusCode))
        {
            storeCookies(con.getHeaderField("Set-Cookie"));
            AccountUtils.saveCookie(appContext, getCookieHeader());
            String redirectedURL = con.getHeaderField("Location");

            if (redirectedURL != null)
                uploadMultipart(reqId, context, new Pair((String)cookie.first, getCookieHeader()), files, uploadTaskListener, new LabelState(redirectedURL, 0, state.enabled));
            else
                throw new Exception("Status code is: " + statusCode);

        } else
        {
            InputStream errorStream = statusCode < HttpURLConnection.HTTP_BAD_REQUEST ? con.getInputStream()
                    : httpCon.getErrorStream();

            InputStreamReader isr = new InputStreamReader(errorStream);
            BufferedReader reader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();

            String output;
            while ((output = reader.readLine()) != null)
            {
                sb.append(output);
            }
            reader.close();

            String resultString = sb.toString();

            isr.close();

            outputStream.flush();
            outputStream.close();

            if (statusCode != HttpURLConnection.HTTP_OK)
            {
                // The ServiceException carries -1 rather than the actual status code.
                throw new ServiceException(resultString, -1);
            }

            ArrayList<String> randomFileNames = new ArrayList<>();

            resultString = URLDecoder.decode(resultString, "UTF8");

            randomFileNames.add(resultString);

            uploadTaskListener.onUploadFinished(reqId, randomFileNames);
        }
    }

    // endregion

    // region Names the callers use

    public static synchronized ApiClient getInstanceWithCode(Context context, int code)
    {
        // Delegates to getInstanceWithCacheTime, so code ends up in
        // RequestQueueFactory.responseCode.
        return getInstanceWithCacheTime(context, code);
    }

    public final void get(String url, Class model, Response.Listener listener, Response.ErrorListener errorListener)
    {
        // Delegates to getObject, with defaultCharset true and a 60000 ms timeout.
        getObject(url, model, listener, errorListener);
    }

    public final void requestObject(String url, Class model, Response.Listener listener, Response.ErrorListener errorListener, boolean defaultCharset, int timeout)
    {
        // Delegates to the full getObject, where defaultCharset chooses between 3 retries and
        // none.
        getObject(url, model, listener, errorListener, defaultCharset, timeout);
    }

    public final void getString(String url, Response.Listener listener, Response.ErrorListener errorListener)
    {
        // Delegates to getText: 3 retries, with GetErrorListener in mode 0.
        getText(url, listener, errorListener);
    }

    public final void post(String url, Object model, Class responseModel, Response.Listener listener, Response.ErrorListener errorListener)
    {
        // Delegates to postObject: a JSON body and no retries.
        postObject(url, model, responseModel, listener, errorListener);
    }

    /**
     * A write answered with text, sent as putObject sends it (method code 1).
     */
    public final void postForString(String url, Object model, Response.Listener listener, Response.ErrorListener errorListener)
    {
        putObject(url, model, listener, errorListener);
    }

    public final void sendJson(String url, Object model, Response.Listener listener, Response.ErrorListener errorListener)
    {
        // Delegates to putObject, so it sends method code 1 with a JSON body and no retries.
        putObject(url, model, listener, errorListener);
    }

    /**
     * A write answered with text, sent as postResponse sends it (method code 2).
     */
    public final void postBodyForString(String url, Object requestModel, ResponseCallback listener, ResponseCallback errorListener)
    {
        postResponse(url, requestModel, listener, errorListener);
    }

    // endregion
}
