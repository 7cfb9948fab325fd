/*
 * Loads one page of comments for a location or an event and hands it to the listener as an
 * ArrayList. Both loaders follow the same path. When offline, they parse the cached reply for the
 * same URL with Gson, or report ERROR_CONNECTION if there is none. When online, they send a GET
 * GsonRequest with default headers and no token. Cached and live results both reach the listener
 * through onResponse.
 */
package co.renrinex.genie.android.rest;

import android.base.library.rest.GsonRequest;
import android.base.library.rest.HandlerBase;
import android.content.Context;

import co.renrinex.genie.android.models.ItemComment;

import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

public class HandlerComments extends HandlerBase implements Response.Listener<ItemComment[]> {

    private static final String TAG = "HandlerComments";
    private HandlerLocationCommentsListener listener;

    @Override
    protected String getTag() {
        return TAG;
    }

    public HandlerComments(Context context, HandlerLocationCommentsListener listener) {
        super(context, listener);
        this.listener = listener;
    }

    /**
     * The URL is built from both the item id and commentsIndex. The offline lookup uses that same
     * URL, so each page is looked up separately.
     */
    public void getLocationComments(long itemId, int commentsIndex) {
        String url = UrlBuilder.getLocationComments(itemId, commentsIndex);
        if (!isNetworkAvailable(context)) {
            String currentString = getCachedData(url);
            if (currentString != null) {
                ItemComment[] itemComments = new Gson().fromJson(currentString, ItemComment[].class);
                onResponse(itemComments);
            } else {
                listener.onError(ERROR_CONNECTION, null);
            }
        } else {
            // Unlike HandlerCategories, this request does not call setShouldCache.
            GsonRequest<ItemComment[]> request = new GsonRequest<>(url, ItemComment[].class, getDefaultHeaders(), this, this);
            addToRequestQueue(request);
        }
    }


    /**
     * Same flow as getLocationComments, using the event comments URL.
     */
    public void getEventComments(long itemId, int commentsIndex) {
        String url = UrlBuilder.getEventComments(itemId, commentsIndex);
        if (!isNetworkAvailable(context)) {
            String currentString = getCachedData(url);
            if (currentString != null) {
                ItemComment[] itemComments = new Gson().fromJson(currentString, ItemComment[].class);
                onResponse(itemComments);
            } else {
                listener.onError(ERROR_CONNECTION, null);
            }
        } else {
            GsonRequest<ItemComment[]> request = new GsonRequest<>(url, ItemComment[].class, getDefaultHeaders(), this, this);
            addToRequestQueue(request);
        }
    }


    @Override
    public void onResponse(ItemComment[] itemComments) {
        // Copies the array into a new ArrayList so the listener can change the list.
        listener.onCommentsGet(new ArrayList<>(Arrays.asList(itemComments)));
    }


    public interface HandlerLocationCommentsListener extends HandlerError {

        void onCommentsGet(ArrayList<ItemComment> comments);
    }


}
