package co.renrinex.genie.android.rest;

import android.base.library.rest.JsonObjectRequestParams;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers for an event or cancels a registration, and tells the listener which state the last
 * call aimed at.
 */
public class HandlerEventRegistration extends HandlerApplication implements Response.Listener<JSONObject> {

    private static final String TAG = "HandlerEventRegistration";
    private HandlerEventRequestsListener listener;
    /**
     * Written when a request is queued and read in onResponse. If two calls overlap, only the
     * later one's intent is kept.
     */
    private boolean hasRegistered;


    public HandlerEventRegistration(Context context, HandlerEventRequestsListener listener) {
        super(context, listener);
        this.listener = listener;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    public void registerForEvent(long eventId) {
        if (!isNetworkAvailable(context)) {
            listener.onError(ERROR_CONNECTION, null);
        } else {
            // Set only after the network check, so an offline failure leaves the previous value.
            hasRegistered = true;
            Map<String, String> params = new HashMap<>();
            params.put("event_id", String.valueOf(eventId));
            String url = UrlBuilder.registerForEvent();

            JsonObjectRequestParams request = new JsonObjectRequestParams(Request.Method.POST, url, params, this, this) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return getPostAuthorizationHeaders();
                }
            };


            addToRequestQueue(request);
        }
    }

    public void cancellationForEvent(long eventId) {
        if (!isNetworkAvailable(context)) {
            listener.onError(ERROR_CONNECTION, null);
        } else {
            hasRegistered = false;
            String url = UrlBuilder.eventCancellation(eventId);

            // Cancellation names the event in the URL and sends no body.
            JsonObjectRequestParams request = new JsonObjectRequestParams(Request.Method.DELETE, url, null, this, this) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return getPostAuthorizationHeaders();
                }
            };


            addToRequestQueue(request);
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // The reported state comes from hasRegistered, not from the reply. Failures use code 3
        // with the server message.
        if (checkResponse(jsonObject)) {
            listener.onEventRegisteredChanged(getMessage(jsonObject), hasRegistered);
        } else {
            listener.onError(3, getMessage(jsonObject));
        }
    }


    public interface HandlerEventRequestsListener extends HandlerError {

        void onEventRegisteredChanged(String message, boolean hasRegistered);
    }

}
