/*
 * Loads the details of one location with the access token attached and delivers a LocationDetails
 * to the listener. When offline, it parses the cached reply stored under the location's URL, or
 * reports ERROR_CONNECTION if none exists. As a HandlerApplication subclass, a 401 reply clears
 * the saved user and reports ERROR_LOGIN_FAILED.
 */
package co.renrinex.genie.android.rest;

import android.base.library.rest.GsonRequest;
import android.content.Context;

import co.renrinex.genie.android.models.LocationDetails;

import com.android.volley.Response;
import com.google.gson.Gson;

public class HandlerLocationDetails extends HandlerApplication implements Response.Listener<LocationDetails> {

    private static final String TAG = "HandlerLocationDetails";
    private HandlerLocationDetailsListener listener;

    @Override
    protected String getTag() {
        return TAG;
    }

    public HandlerLocationDetails(Context context, HandlerLocationDetailsListener listener) {
        super(context, listener);
        this.listener = listener;
    }


    public void getLocationDetails(long itemId) {
        // The URL is built before the network check because it serves both as the request target
        // and as the offline cache key.
        String url = UrlBuilder.getLocationDetails(itemId);
        if (!isNetworkAvailable(context)) {
            String currentString = getCachedData(url);
            if (currentString != null) {
                LocationDetails locationDetails = new Gson().fromJson(currentString, LocationDetails.class);
                onResponse(locationDetails);
            } else {
                listener.onError(ERROR_CONNECTION, null);
            }
        } else {
            // The token is read once here, when the header map is built.
            GsonRequest<LocationDetails> request = new GsonRequest<>(url, LocationDetails.class, getAuthorizationHeaders(), this, this);
            addToRequestQueue(request);
        }
    }


    @Override
    public void onResponse(LocationDetails locationDetails) {
        listener.onLocationDetailsGet(locationDetails);
    }


    public interface HandlerLocationDetailsListener extends HandlerError {
        void onLocationDetailsGet(LocationDetails locationDetails);
    }

}
