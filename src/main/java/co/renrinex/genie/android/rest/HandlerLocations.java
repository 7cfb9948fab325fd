/*
 * Searches for locations through form POSTs and hands the results to the listener as an ArrayList.
 * Each request carries the centre coordinates, a paging start, the fixed page size COUNT, and a
 * filter object serialized as a JSON string in the "filter" param. The overload with a radius
 * posts to the map locations URL and adds "radius". The overload without one posts to the
 * locations URL. Both work online only and report ERROR_CONNECTION offline, with no cache
 * fallback.
 */
package co.renrinex.genie.android.rest;

import android.base.library.rest.GsonRequest;
import android.base.library.rest.HandlerBase;
import android.content.Context;

import co.renrinex.genie.android.models.ItemLocation;
import co.renrinex.genie.android.models.LocationFilter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HandlerLocations extends HandlerBase implements Response.Listener<ItemLocation[]> {

    private static final String TAG = "HandlerLocations";
    /**
     * Fixed page size sent as "count" by both overloads; every request asks for 50 items starting
     * at startPosition.
     */
    public static final int COUNT = 50;
    private HandlerLocationsListener listener;

    @Override
    protected String getTag() {
        return TAG;
    }

    public HandlerLocations(Context context, HandlerLocationsListener listener) {
        super(context, listener);
        this.listener = listener;
    }


    public void getLocations(LatLng center, float radiusInKm, LocationFilter locationFilter, int startPosition) {
        if (!isNetworkAvailable(context)) {
            listener.onError(ERROR_CONNECTION, null);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("latitude", String.valueOf(center.latitude));
            params.put("longitude", String.valueOf(center.longitude));
            // The radius is sent as a float string; for example, 2.5f becomes "2.5".
            params.put("radius", String.valueOf(radiusInKm));
            params.put("from", String.valueOf(startPosition));
            params.put("count", String.valueOf(COUNT));

            // With org.json, putting a null value removes the key, so a filter getter that returns
            // null leaves that key out of the JSON.
            JSONObject filter = new JSONObject();

            try {
                filter.put("cities", locationFilter.getFilterCities());
                filter.put("types", locationFilter.getFilterTypes());
                filter.put("subTypes", locationFilter.getFilterSubTypes());
                filter.put("names", locationFilter.getFilterNames());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The whole filter is nested as one JSON string inside a form field, for example
            // filter={"cities":...}.
            params.put("filter", filter.toString());

            // This uses the base POST headers, with no access token.
            GsonRequest<ItemLocation[]> request = new GsonRequest<>(Request.Method.POST, UrlBuilder.getMapLocations(), ItemLocation[].class, getPostHeaders(), params, this, this);
            addToRequestQueue(request);
        }
    }


    /**
     * Same as the radius overload but with no "radius" param, and it targets
     * UrlBuilder.getLocations() instead of the map URL.
     */
    public void getLocations(LatLng center, LocationFilter locationFilter, int startPosition) {
        if (!isNetworkAvailable(context)) {
            listener.onError(ERROR_CONNECTION, null);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("latitude", String.valueOf(center.latitude));
            params.put("longitude", String.valueOf(center.longitude));
            params.put("from", String.valueOf(startPosition));
            params.put("count", String.valueOf(COUNT));

            JSONObject filter = new JSONObject();

            try {
                filter.put("cities", locationFilter.getFilterCities());
                filter.put("types", locationFilter.getFilterTypes());
                filter.put("subTypes", locationFilter.getFilterSubTypes());
                filter.put("names", locationFilter.getFilterNames());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            params.put("filter", filter.toString());

            GsonRequest<ItemLocation[]> request = new GsonRequest<>(Request.Method.POST, UrlBuilder.getLocations(), ItemLocation[].class, getPostHeaders(), params, this, this);
            addToRequestQueue(request);
        }
    }

    @Override
    public void onResponse(ItemLocation[] locations) {
        // Both overloads deliver through here, so the listener cannot tell which endpoint produced
        // the list.
        listener.onLocationsGet(new ArrayList<>(Arrays.asList(locations)));
    }


    public interface HandlerLocationsListener extends HandlerError {
        void onLocationsGet(ArrayList<ItemLocation> locations);
    }

}
