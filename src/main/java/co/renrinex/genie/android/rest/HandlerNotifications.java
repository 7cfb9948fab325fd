/*
 * Fetches one page of notifications with authorization headers and delivers it to the listener as
 * an ArrayList. Offline it reports ERROR_CONNECTION and does not fall back to a cache.
 */
package co.renrinex.genie.android.rest;

import android.base.library.rest.GsonRequest;
import android.base.library.rest.HandlerBase;
import android.content.Context;

import co.renrinex.genie.android.models.ItemNotification;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.Arrays;

public class HandlerNotifications extends HandlerApplication implements Response.Listener<ItemNotification[]> {

    private static final String TAG = "HandlerNotifications";

    private HandlerNotificationsListener listener;

    public HandlerNotifications(Context context, HandlerNotificationsListener listener) {
        super(context, listener);
        this.listener = listener;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    /**
     * from is the offset of the first item and the page size is fixed at BASE_PAGE_COUNT. For
     * example, the page after from 0 starts at from 30.
     */
    public void getNotifications(int from) {
        if (!isNetworkAvailable(context)) {
            listener.onError(ERROR_CONNECTION, null);
        } else {
            addToRequestQueue(new GsonRequest<>(UrlBuilder.getNotifications(from, UrlBuilder.BASE_PAGE_COUNT), ItemNotification[].class,
                    getAuthorizationHeaders(), this, this));
        }
    }

    @Override
    public void onResponse(ItemNotification[] items) {
        // The array is copied into a new ArrayList because the listener expects an ArrayList, not
        // the fixed-size Arrays.asList view.
        listener.onNotificationsGet(new ArrayList<>(Arrays.asList(items)));
    }

    public interface HandlerNotificationsListener extends HandlerBase.HandlerError {

        void onNotificationsGet(ArrayList<ItemNotification> notifications);

    }
}
