/*
 * Sends the user's gender and birthday to the server. When the reply passes checkResponse, it
 * marks the stored user info as synchronized and saves it. Success is recorded in
 * ApplicationConfig rather than reported to a caller.
 */
package co.renrinex.genie.android.rest;

import android.base.library.rest.HandlerBase;
import android.base.library.rest.JsonObjectRequestParams;
import android.content.Context;

import co.renrinex.genie.android.ApplicationConfig;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HandlerUserInfoRequests extends HandlerApplication implements Response.Listener<JSONObject> {

    private static final String TAG = "HandlerUserInfoRequests";

    /**
     * Only an error listener is taken, because a successful reply produces no callback.
     */
    public HandlerUserInfoRequests(Context context, HandlerBase.HandlerError listener) {
        super(context, listener);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    public void updateUserInfo(int gender, String birthday) {
        // Offline nothing is sent and the synchronized flag keeps its previous value; no error
        // callback is made.
        if (isNetworkAvailable(context)) {
            Map<String, String> params = new HashMap<>();
            params.put(UrlBuilder.KEY_GENDER, String.valueOf(gender));
            // String.valueOf returns a String argument unchanged, but turns null into the text
            // "null".
            params.put(UrlBuilder.KEY_BIRTHDAY, String.valueOf(birthday));
            addToRequestQueue(new JsonObjectRequestParams(Request.Method.PUT, UrlBuilder.updateUserInfo(), params, this,
                    this) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return getPostAuthorizationHeaders();
                }
            });
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        if (checkResponse(jsonObject)) {
            // The flag is set before storing so that the saved copy includes it. A failed check
            // leaves the flag untouched.
            ApplicationConfig.getUserInfo().setSynchronizedData(true);
            ApplicationConfig.storeCurrentUserInfo();
        }

    }
}
