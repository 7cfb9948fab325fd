/*
 * Shares one Volley RequestQueue across all handler instances. The queue is built lazily from the
 * application context, with a disk cache in the app's cache directory and a HurlStack network.
 * Subclasses add requests through addToRequestQueue, which stamps them with the subclass tag so
 * cancelRequest can drop that tag's pending requests, and read earlier answers back with
 * getCachedData. HandlerBase is itself the error listener for those requests: it maps Volley
 * failures to a code and passes it to the HandlerError given at construction.
 */
package android.base.library.rest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Cache;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

// Base of the REST handlers: one app-wide request queue with a disk cache, requests tagged per handler,
// errors reported to the handler's listener.
public abstract class HandlerBase implements Response.ErrorListener {

    // no connection or timeout
    public static final int ERROR_CONNECTION = 1;
    // any other failure
    public static final int ERROR_DEFAULT = 2;

    /**
     * Static queue and the application context it was built for; both are read and written only
     * inside the synchronized getRequestQueue.
     */
    private static RequestQueue requestQueue;
    private static Context requestQueueContext;

    protected Context context;
    protected HandlerError listenerError;

    public HandlerBase(Context context, HandlerError listenerError) {
        this.context = context;
        this.listenerError = listenerError;
    }

    protected abstract String getTag();

    private static synchronized RequestQueue getRequestQueue(Context context) {
        Context appContext = context.getApplicationContext();
        // A different application context than the one the queue was built for stops the old queue
        // and builds a new one; otherwise the existing queue is reused.
        if (requestQueue == null || requestQueueContext != appContext) {
            if (requestQueue != null)
                requestQueue.stop();
            DiskBasedCache cache = new DiskBasedCache(new File(appContext.getCacheDir(), "volley"));
            // read the stored answers now, so they are there for offline reads right after start
            cache.initialize();
            requestQueue = new RequestQueue(cache, new BasicNetwork(new HurlStack()));
            requestQueue.start();
            requestQueueContext = appContext;
        }
        return requestQueue;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    // the last answer stored for the url, null when there is none
    protected String getCachedData(String url) {
        // Looks up the entry under the plain url, the same key GsonRequest.getCacheKey uses, so
        // the url must match the request's url exactly.
        Cache.Entry entry = getRequestQueue(context).getCache().get(url);
        if (entry == null)
            return null;
        try {
            // Decodes with the charset named in the stored response headers, or UTF-8 when none is
            // given.
            return new String(entry.data, HttpHeaderParser.parseCharset(entry.responseHeaders, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset name falls back to the platform default charset.
            return new String(entry.data);
        }
    }

    protected void addToRequestQueue(Request<?> request) {
        // The tag is the subclass's getTag value, so cancelRequest removes only requests added
        // through handlers that return the same tag.
        request.setTag(getTag());
        getRequestQueue(context).add(request);
    }

    public void cancelRequest() {
        getRequestQueue(context).cancelAll(getTag());
    }

    protected HashMap<String, String> getDefaultHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        return headers;
    }

    protected HashMap<String, String> getPostHeaders() {
        HashMap<String, String> headers = getDefaultHeaders();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        return headers;
    }

    /**
     * Subclasses may override this to report another code for failures other than no connection or
     * a timeout.
     */
    protected int getDefaultErrorCode() {
        return ERROR_DEFAULT;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // NoConnectionError and TimeoutError map to ERROR_CONNECTION. Every other VolleyError,
        // including a ParseError from GsonRequest, maps to getDefaultErrorCode(). The message is
        // passed on as it is and can be null.
        if (volleyError instanceof NoConnectionError || volleyError instanceof TimeoutError) {
            listenerError.onError(ERROR_CONNECTION, volleyError.getMessage());
        } else {
            listenerError.onError(getDefaultErrorCode(), volleyError.getMessage());
        }
    }

    public interface HandlerError {
        void onError(int errorCode, String message);
    }
}
