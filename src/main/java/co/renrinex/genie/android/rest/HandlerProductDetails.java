/*
 * Fetches a product's details by id and passes the parsed object to the listener. Without a
 * network it reads the cached reply stored under the same URL and delivers it through onResponse.
 * With neither network nor cache it reports ERROR_CONNECTION.
 */
package co.renrinex.genie.android.rest;

import android.base.library.rest.GsonRequest;
import android.base.library.rest.HandlerBase;
import android.content.Context;

import co.renrinex.genie.android.models.ProductDetails;

import com.android.volley.Response;
import com.google.gson.Gson;

public class HandlerProductDetails extends HandlerApplication implements Response.Listener<ProductDetails> {

    private static final String TAG = "HandlerProductDetails";

    private HandlerProductDetailsListener listener;

    public HandlerProductDetails(Context context, HandlerProductDetailsListener listener) {
        super(context, listener);
        this.listener = listener;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    public void getProductDetails(long productId) {
        String url = UrlBuilder.getProductDetails(productId);
        if(!isNetworkAvailable(context)) {
            String responseString = getCachedData(url);
            if(responseString != null) {
                onResponse(new Gson().fromJson(responseString, ProductDetails.class));
            } else {
                listener.onError(ERROR_CONNECTION, null);
            }
        } else {
            // Online requests carry authorization headers, and this handler acts as both the
            // success and the error listener.
            addToRequestQueue(new GsonRequest<>(url, ProductDetails.class, getAuthorizationHeaders(),
                    this, this));
        }
    }

    @Override
    public void onResponse(ProductDetails item) {
        // The parsed object is passed straight through; no check for an empty or error reply is
        // made here.
        listener.onProductDetailsGet(item);
    }

    public interface HandlerProductDetailsListener extends HandlerBase.HandlerError {
        void onProductDetailsGet(ProductDetails item);
    }
}
