/*
 * Requests one page of events near a location as a form POST and hands them to the listener as an
 * ArrayList. When offline, it parses the cached reply stored under the events URL, or reports
 * ERROR_CONNECTION if none exists. When online, it sends latitude, longitude, from and count as
 * form params with the base POST headers. Either path ends in onResponse.
 */
package co.renrinex.genie.android.rest;

import android.base.library.rest.GsonRequest;
import android.base.library.rest.HandlerBase;
import android.content.Context;
import android.location.Location;

import co.renrinex.genie.android.models.ItemEvent;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class HandlerEvents extends HandlerBase implements Response.Listener<ItemEvent[]> {

    private static final String TAG = "HandlerEvents";
    private HandlerEventsListener listener;

    @Override
    protected String getTag() {
        return TAG;
    }

    public HandlerEvents(Context context, HandlerEventsListener listener) {
        super(context, listener);
        this.listener = listener;
    }


    public void getEvents(Location lastLocation, int startPosition, int count) {

        // The URL takes no arguments, so the offline lookup key does not vary with location,
        // startPosition or count.
        String url = UrlBuilder.getEvents();

        // lastLocation is only read on the online path, so a null location is never touched while
        // offline.
        if (!isNetworkAvailable(context)) {
            String currentString = getCachedData(url);
            if (currentString != null) {
                ItemEvent[] events = new Gson().fromJson(currentString, ItemEvent[].class);
                onResponse(events);
            } else {
                listener.onError(ERROR_CONNECTION, null);
            }
        } else {
            // All values are sent as strings; for example, startPosition 20 and count 10 become
            // "20" and "10".
            Map<String, String> params = new HashMap<>();
            params.put("latitude", String.valueOf(lastLocation.getLatitude()));
            params.put("longitude", String.valueOf(lastLocation.getLongitude()));
            params.put("from", String.valueOf(startPosition));
            params.put("count", String.valueOf(count));

            // This uses the base getPostHeaders, so this class adds no Authorization header.
            addToRequestQueue(new GsonRequest<>(Request.Method.POST, url, ItemEvent[].class, getPostHeaders(), params, this, this));
        }
    }


    @Override
    public void onResponse(ItemEvent[] events) {
        listener.onEventsGet(new ArrayList<>(Arrays.asList(events)));
    }

    public interface HandlerEventsListener extends HandlerError {
        void onEventsGet(ArrayList<ItemEvent> events);
    }
}
