/*
 * Fetches home screen details for a location, with the access token in the headers, and passes the
 * parsed HomeDetails to the listener. It works online only; offline it reports ERROR_CONNECTION.
 * HTTP errors go through HandlerApplication's checkErrorResponse.
 */
package co.renrinex.genie.android.rest;

import android.base.library.rest.GsonRequest;
import android.content.Context;
import android.location.Location;

import co.renrinex.genie.android.models.HomeDetails;

import com.android.volley.Response;

public class HandlerHome extends HandlerApplication implements Response.Listener<HomeDetails> {

    private static final String TAG = "HandlerHome";
    private HandlerHomeListener listener;

    public HandlerHome(Context context, HandlerHomeListener listener) {
        super(context, listener);
        this.listener = listener;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    public void getHomeDetails(Location location) {
        if (!isNetworkAvailable(context)) {
            listener.onError(ERROR_CONNECTION, null);
        } else {
            // The URL is built only on the online path, so location is not read when offline.
            String url = UrlBuilder.getHomeDetails(location);

            GsonRequest<HomeDetails> request = new GsonRequest<>(url, HomeDetails.class, getAuthorizationHeaders(), this, this);
            addToRequestQueue(request);
        }
    }

    @Override
    public void onResponse(HomeDetails homeDetails) {
        listener.onHomeGet(homeDetails);
    }

    public interface HandlerHomeListener extends HandlerError {
        void onHomeGet(HomeDetails homeDetails);
    }
}
