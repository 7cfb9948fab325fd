/*
 * Volley request that decodes a JSON response body into an instance of the given class with one
 * shared Gson, then hands the object to the success listener. parseNetworkResponse takes the
 * charset from the response headers, with UTF-8 as fallback, and derives the cache entry from the
 * response's cache headers. Headers and form params given to the constructor replace Volley's
 * defaults when they are not null.
 */
package android.base.library.rest;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

// Request whose JSON answer Gson turns into T. The answer is cached under the url alone, also for POST,
// so a handler finds it offline through HandlerBase.getCachedData(url).
public class GsonRequest<T> extends Request<T> {

    private static final Gson gson = new Gson();

    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final Response.Listener<T> listener;

    public GsonRequest(String url, Class<T> clazz, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The short form issues a GET with no form params.
        this(Method.GET, url, clazz, headers, null, listener, errorListener);
    }

    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers, Map<String, String> params,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public String getCacheKey() {
        // Because the key ignores method and params, two requests to one url with different params
        // replace each other's cached answer.
        return getUrl();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Null headers fall back to Volley's default headers.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Form fields that Volley encodes into the body; they are null when the GET constructor
        // built the request.
        return params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // A body that is not valid JSON for clazz becomes a ParseError sent to the error
            // listener instead of a success.
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Volley calls this only after a successful parse; failures go to the error listener
        // passed to the constructor.
        listener.onResponse(response);
    }
}
