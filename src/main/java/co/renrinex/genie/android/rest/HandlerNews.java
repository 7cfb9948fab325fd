/*
 * Loads a paged news feed and single news items, handing results to whichever of two listener
 * interfaces the chosen constructor stored. getNews posts the location and three per-source
 * offsets. onResponse then advances those offsets by counting the returned items by type, so the
 * next page continues where each source stopped. Offline, both fetches read a cached reply stored
 * under the same URL and pass it through the same callbacks, or report ERROR_CONNECTION when
 * nothing is cached.
 */
package co.renrinex.genie.android.rest;

import android.base.library.rest.GsonRequest;
import android.base.library.rest.HandlerBase;
import android.content.Context;
import android.location.Location;

import co.renrinex.genie.android.helpers.NewsTypes;
import co.renrinex.genie.android.models.ItemNews;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class HandlerNews extends HandlerBase implements Response.Listener<ItemNews[]> {

    private static final String TAG = "HandlerNews";

    /**
     * Counts of items already received from each source. They are sent as separate offsets with
     * every page request and advanced only in onResponse.
     */
    private int fromCity;
    private int fromGlobal;
    private int fromLocation;

    /**
     * Only one of these two is set, depending on the constructor used: getNews and onResponse call
     * listener, while getReadNews calls listenerReadNews.
     */
    private HandlerNewsListener listener;
    private HandlerReadNewsListener listenerReadNews;

    @Override
    protected String getTag() {
        return TAG;
    }

    public HandlerNews(Context context, HandlerNewsListener listener) {
        super(context, listener);
        this.listener = listener;
    }

    public HandlerNews(Context context, HandlerReadNewsListener listener) {
        super(context, listener);
        this.listenerReadNews = listener;
    }

    /**
     * The reset below runs before the network check, so a first-page call made offline still zeros
     * all three offsets.
     */
    public void getNews(Location location, int from) {
        String url = UrlBuilder.getNews();
        // first page resets the per-source offsets
        if(from == 0) {
            fromCity = 0;
            fromGlobal = 0;
            fromLocation = 0;
        }
        if (!isNetworkAvailable(context)) {
            String responseString = getCachedData(url);
            if (responseString != null) {
                // Cached data goes through onResponse like a live reply, so the offsets also
                // advance by the cached items.
                onResponse(new Gson().fromJson(responseString, ItemNews[].class));
            } else {
                listener.onError(ERROR_CONNECTION, null);
            }
        } else {
            Map<String,String> params = new HashMap<>();

            params.put(UrlBuilder.KEY_LATITUDE, String.valueOf(location.getLatitude()));
            params.put(UrlBuilder.KEY_LONGITUDE, String.valueOf(location.getLongitude()));
            params.put(UrlBuilder.KEY_FROM_GLOBAL, String.valueOf(fromGlobal));
            params.put(UrlBuilder.KEY_FROM_CITY, String.valueOf(fromCity));
            params.put(UrlBuilder.KEY_FROM_LOCATION, String.valueOf(fromLocation));
            params.put(UrlBuilder.KEY_FROM, String.valueOf(from));
            params.put(UrlBuilder.KEY_COUNT, String.valueOf(UrlBuilder.BASE_PAGE_COUNT));

            // Parameters are posted as a form, and this handler receives both the parsed array and
            // any error.
            addToRequestQueue(new GsonRequest<ItemNews[]>(Request.Method.POST, url, ItemNews[].class, getPostHeaders(),
                    params, this, this));
        }
    }

    public void getReadNews(long pk) {
        String url = UrlBuilder.getNews(pk);

        if (!isNetworkAvailable(context)) {
            String responseString = getCachedData(url);
            if (responseString != null) {
                listenerReadNews.onNewsGet(new Gson().fromJson(responseString, ItemNews.class));
            } else {
                listenerReadNews.onError(ERROR_CONNECTION, null);
            }
        } else {
            // A single item is fetched with a GET and default headers. The anonymous listener
            // forwards it because this class's own onResponse only accepts arrays.
            addToRequestQueue(new GsonRequest<>(url, ItemNews.class, getDefaultHeaders(),
                    new Response.Listener<ItemNews>() {
                        @Override
                        public void onResponse(ItemNews response) {
                            listenerReadNews.onNewsGet(response);
                        }
                    }, this));
        }
    }

    @Override
    public void onResponse(ItemNews[] newses) {
        // Example: a page with two NEWS items, one EVENT, one item of another type with a city and
        // one without gives fromGlobal +2, fromLocation +1 and fromCity +1. The item without a
        // city advances no offset.
        for(ItemNews news: newses) {
            switch (news.getType()) {
                case NewsTypes.NEWS:
                    fromGlobal++;
                    break;
                case NewsTypes.LOCATION:
                case NewsTypes.EVENT:
                    fromLocation++;
                    break;
                default:
                    if(news.getCity() != null) {
                        fromCity++;
                    }
                    break;
            }
        }
        // The array is copied into a new ArrayList because Arrays.asList only gives a fixed-size
        // view.
        listener.onNewsGet(new ArrayList<ItemNews>(Arrays.asList(newses)));
    }

    public interface HandlerReadNewsListener extends HandlerError {
        void onNewsGet(ItemNews item);
    }

    public interface HandlerNewsListener extends HandlerError {
        void onNewsGet(ArrayList<ItemNews> news);
    }
}
