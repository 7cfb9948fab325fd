/*
 * Loads the details of one event with the access token attached and delivers an EventDetails to
 * the listener. When offline, it parses the cached reply for the event URL, or reports
 * ERROR_CONNECTION. Because this extends HandlerApplication, HTTP failures go through
 * checkErrorResponse. A 401 therefore clears the saved user and reports ERROR_LOGIN_FAILED.
 */
package co.renrinex.genie.android.rest;

import android.base.library.rest.GsonRequest;
import android.content.Context;

import co.renrinex.genie.android.models.EventDetails;

import com.android.volley.Response;
import com.google.gson.Gson;

public class HandlerEventDetails extends HandlerApplication implements Response.Listener<EventDetails> {

    private static final String TAG = "HandlerEventDetails";

    @Override
    protected String getTag() {
        return TAG;
    }

    private HandlerEventDetailsListener listener;

    public HandlerEventDetails(Context context, HandlerEventDetailsListener listener) {
        super(context, listener);
        this.listener = listener;
    }

    public void getEventDetails(long eventId) {
        String url = UrlBuilder.getEventDetails(eventId);
        if (!isNetworkAvailable(context)) {
            // The lookup key is the event URL, which is built from eventId.
            String currentString = getCachedData(url);
            if (currentString != null) {
                EventDetails eventDetails = new Gson().fromJson(currentString, EventDetails.class);
                onResponse(eventDetails);
            } else {
                listener.onError(ERROR_CONNECTION, null);
            }
        } else {
            // getAuthorizationHeaders runs here, so the token is read when the request is built
            // and passed as a fixed header map.
            GsonRequest<EventDetails> request = new GsonRequest<>(url, EventDetails.class, getAuthorizationHeaders(), this, this);
            addToRequestQueue(request);
        }
    }


    @Override
    public void onResponse(EventDetails eventDetails) {
        // The live and offline paths both reach the listener through this method.
        listener.onEventDetailsGet(eventDetails);
    }


    public interface HandlerEventDetailsListener extends HandlerError {

        void onEventDetailsGet(EventDetails eventDetails);
    }

}
