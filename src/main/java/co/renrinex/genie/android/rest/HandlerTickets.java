/*
 * Fetches the user's tickets with authorization headers and delivers them as an ArrayList. Offline
 * it reports ERROR_CONNECTION and does not fall back to a cache.
 */
package co.renrinex.genie.android.rest;

import android.base.library.rest.GsonRequest;
import android.base.library.rest.HandlerBase;
import android.content.Context;

import co.renrinex.genie.android.models.ItemTicket;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.Arrays;

public class HandlerTickets extends HandlerApplication implements Response.Listener<ItemTicket[]> {

    private static final String TAG = "HandlerTickets";

    private HandlerTicketsListener listener;

    public HandlerTickets(Context context, HandlerTicketsListener listener) {
        super(context, listener);
        this.listener = listener;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    public void getTickets() {
        if (!isNetworkAvailable(context)) {
            listener.onError(ERROR_CONNECTION, null);
        } else {
            // This always requests offset 0 with a count of BASE_PAGE_COUNT (30). No parameter
            // selects a later page.
            addToRequestQueue(new GsonRequest<>(UrlBuilder.getTickets(0, UrlBuilder.BASE_PAGE_COUNT), ItemTicket[].class,
                    getAuthorizationHeaders(), this, this));
        }
    }

    @Override
    public void onResponse(ItemTicket[] items) {
        listener.onTicketsGet(new ArrayList<>(Arrays.asList(items)));
    }

    public interface HandlerTicketsListener extends HandlerBase.HandlerError {

        void onTicketsGet(ArrayList<ItemTicket> items);

    }
}
