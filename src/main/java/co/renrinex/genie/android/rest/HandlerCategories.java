/*
 * Loads the list of item types and hands it to the listener as a mutable ArrayList. When offline,
 * it replays a cached reply stored under the same URL, parsing it with Gson, or reports
 * ERROR_CONNECTION if nothing is cached. When online, it sends a GsonRequest with default headers
 * and caching turned on. Failed requests go through HandlerBase's error handling to the same
 * listener.
 */
package co.renrinex.genie.android.rest;

import android.base.library.rest.GsonRequest;
import android.base.library.rest.HandlerBase;
import android.content.Context;

import co.renrinex.genie.android.models.ItemType;

import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

public class HandlerCategories extends HandlerBase implements Response.Listener<ItemType[]> {

    private static final String TAG = "HandlerCategories";
    private HandlerCategoriesListener listener;

    @Override
    protected String getTag() {
        return TAG;
    }

    public HandlerCategories(Context context, HandlerCategoriesListener listener) {
        super(context, listener);
        this.listener = listener;
    }


    public void getAllCategories() {
        String url = UrlBuilder.getCategories();
        if (!isNetworkAvailable(context)) {
            // The cache is looked up by the category URL alone. The cached text is parsed into the
            // same array type a live reply would give.
            String currentString = getCachedData(url);
            if (currentString != null) {
                ItemType[] itemTypes = new Gson().fromJson(currentString, ItemType[].class);
                onResponse(itemTypes);
            } else {
                listener.onError(ERROR_CONNECTION, null);
            }
        } else {
            GsonRequest<ItemType[]> request = new GsonRequest<>(url, ItemType[].class, getDefaultHeaders(), this, this);
            // Asks Volley to keep this reply in its cache.
            request.setShouldCache(true);
            addToRequestQueue(request);
        }

    }


    @Override
    public void onResponse(ItemType[] itemTypes) {
        // Both the live and the offline path end here, so the listener sees the same shape either
        // way.
        listener.onCategoriesGet(new ArrayList<>(Arrays.asList(itemTypes)));
    }


    public interface HandlerCategoriesListener extends HandlerError {

        void onCategoriesGet(ArrayList<ItemType> itemTypes);
    }
}
