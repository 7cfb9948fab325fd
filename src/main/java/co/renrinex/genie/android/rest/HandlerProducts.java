/*
 * Fetches one page of a location's products and delivers it as an ArrayList. Offline it looks up
 * the cached reply for the full page URL, which includes the offset, so only pages cached earlier
 * can be shown. Otherwise it reports ERROR_CONNECTION.
 */
package co.renrinex.genie.android.rest;

import android.base.library.rest.GsonRequest;
import android.base.library.rest.HandlerBase;
import android.content.Context;

import co.renrinex.genie.android.models.ItemProduct;

import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

public class HandlerProducts extends HandlerBase implements Response.Listener<ItemProduct[]> {

    private static final String TAG = "HandlerProducts";

    private HandlerProductsListener listener;

    public HandlerProducts(Context context, HandlerProductsListener listener) {
        super(context, listener);
        this.listener = listener;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    public void getLocationProducts(long locationId, int from) {
        // The URL holds the location id, the offset and the fixed page size. For example, id 7
        // with from 30 gives location-products/7/30/30 after the base URL.
        String url = UrlBuilder.getLocationProducts(locationId, from);
        if(!isNetworkAvailable(context)) {
            String responseString = getCachedData(url);
            if(responseString != null) {
                onResponse(new Gson().fromJson(responseString, ItemProduct[].class));
            } else {
                listener.onError(ERROR_CONNECTION, null);
            }
        } else {
            // This uses default headers, whereas the product details request sends authorization
            // headers.
            addToRequestQueue(new GsonRequest<>(url, ItemProduct[].class, getDefaultHeaders(),
                    this, this));
        }
    }

    @Override
    public void onResponse(ItemProduct[] items) {
        listener.onProductsGet(new ArrayList<>(Arrays.asList(items)));
    }

    public interface HandlerProductsListener extends HandlerError {
        void onProductsGet(ArrayList<ItemProduct> items);
    }
}
