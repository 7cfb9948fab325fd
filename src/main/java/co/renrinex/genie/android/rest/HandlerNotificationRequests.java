/*
 * Sends notification writes to the server: registering a push token, marking a notification read
 * and deleting one, each with authorization headers. Each request is an anonymous subclass that
 * overrides getHeaders to supply getPostAuthorizationHeaders. All three replies reach the one
 * onResponse, which turns the result of checkResponse into a success or error callback carrying
 * the server message.
 */
package co.renrinex.genie.android.rest;

import android.base.library.rest.HandlerBase;
import android.base.library.rest.JsonObjectRequestParams;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HandlerNotificationRequests extends HandlerApplication implements Response.Listener<JSONObject> {

    private static final String TAG = "HandlerNotificationRequests";

    private HandlerNotificationListener listener;

    public HandlerNotificationRequests(Context context, HandlerNotificationListener listener) {
        super(context, listener);
        this.listener = listener;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    public void sendGcmToken(String regId) {
        // Offline, the token is not sent and no callback fires, so the caller gets no signal
        // either way.
        if(isNetworkAvailable(context)) {
            Map<String, String> params = new HashMap<>();
            params.put(UrlBuilder.KEY_GCM_TOKEN, regId);
            addToRequestQueue(new JsonObjectRequestParams(Request.Method.POST, UrlBuilder.postGcmToken(), params, this,
                    this) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return getPostAuthorizationHeaders();
                }
            });
        }
    }

    /**
     * The PUT carries no parameters, so the URL alone selects the notification. That URL is
     * identical to the one used for deletion, and only the HTTP method tells the two apart.
     */
    public void updateReadStatus(String notificationId) {
        if(isNetworkAvailable(context)) {
            addToRequestQueue(new JsonObjectRequestParams(Request.Method.PUT, UrlBuilder.updateNotificationStatus(notificationId),
                    null, this,this) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return getPostAuthorizationHeaders();
                }
            });
        }
    }

    public void deleteNotification(String notificationId) {
        // Unlike the two methods above, deletion reports ERROR_CONNECTION to the listener when
        // offline.
        if(!isNetworkAvailable(context)) {
            listener.onError(ERROR_CONNECTION, null);
        } else {
            addToRequestQueue(new JsonObjectRequestParams(Request.Method.DELETE, UrlBuilder.deleteNotification(notificationId),
                    null, this,this) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return getPostAuthorizationHeaders();
                }
            });
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // Both branches pass the text from getMessage. A failed check is reported with the literal
        // error code 3 instead of a named constant.
        if (checkResponse(jsonObject)) {
            listener.onNotificationRequestSuccess(getMessage(jsonObject));
        } else {
            listener.onError(3, getMessage(jsonObject));
        }
    }

    public interface HandlerNotificationListener extends HandlerBase.HandlerError {
        void onNotificationRequestSuccess(String message);
    }
}
