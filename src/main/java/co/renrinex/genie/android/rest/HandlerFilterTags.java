/*
 * Sends a search term to the filter tags endpoint as the "tag" form param in a POST, then delivers
 * the parsed FilterTags to the listener. There is no cache fallback: offline it reports
 * ERROR_CONNECTION straight away. Errors from the request go through HandlerBase's error handling.
 */
package co.renrinex.genie.android.rest;

import android.base.library.rest.GsonRequest;
import android.base.library.rest.HandlerBase;
import android.content.Context;

import co.renrinex.genie.android.models.FilterTags;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class HandlerFilterTags extends HandlerBase implements Response.Listener<FilterTags> {

    private static final String TAG = "HandlerFilterTags";
    private HandlerFilterTagsListener listener;

    public HandlerFilterTags(Context context, HandlerFilterTagsListener listener) {
        super(context, listener);
        this.listener = listener;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    public void getFilterTags(String term) {
        if (!isNetworkAvailable(context)) {
            listener.onError(ERROR_CONNECTION, null);
        } else {

            Map<String, String> params = new HashMap<>();
            // The term is sent as given; HashMap accepts a null value here.
            params.put("tag", term);

            // This uses the base POST headers, so no access token is added here.
            GsonRequest<FilterTags> request = new GsonRequest<>(Request.Method.POST, UrlBuilder.getFilterTags(), FilterTags.class, getPostHeaders(), params, this, this);
            addToRequestQueue(request);
        }
    }


    @Override
    public void onResponse(FilterTags filterTags) {
        listener.onFilterTagsGet(filterTags);
    }

    public interface HandlerFilterTagsListener extends HandlerError {
        void onFilterTagsGet(FilterTags filterTags);
    }
}
