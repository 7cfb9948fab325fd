/*
 * Volley request that sends form parameters and parses the reply as a JSON object.
 * parseNetworkResponse turns the bytes into a JSONObject with cache metadata, then Volley passes
 * it to deliverResponse and on to the success listener; parse failures reach the error listener.
 */
package android.base.library.rest;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequestParams extends Request<JSONObject> {

    private Response.Listener<JSONObject> listener;
    private Map<String, String> params;

    /**
     * Method follows the params: null means GET, any map, even an empty one, means POST.
     */
    public JsonObjectRequestParams(String url, Map<String, String> params,
                                       Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener) {
        super(params == null ? Method.GET : Method.POST, url, errorListener);
        this.listener = reponseListener;
        this.params = params;
    }

    public JsonObjectRequestParams(int method, String url, Map<String, String> params,
                                   Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = reponseListener;
        this.params = params;
    }

    /**
     * Volley form-encodes this map into the request body; a null or empty map sends none.
     */
    @Override
    protected Map<String, String> getParams()
            throws AuthFailureError {
        return params;
    };

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result;
        try {
            // Bytes are decoded with the charset from the Content-Type header, or Volley's default
            // when absent.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            result = Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both failures become a ParseError, which Volley routes to the error listener instead
            // of deliverResponse.
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }

}
