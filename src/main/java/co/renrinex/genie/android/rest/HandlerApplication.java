/*
 * Base class for handlers whose requests carry the user's access token. It builds the
 * Authorization headers and turns Volley error responses into toasts and listener error codes. It
 * also reads the "error" and "message" fields of JSON replies. Subclasses pass these headers when
 * they build requests, and failed requests come back through onErrorResponse to
 * checkErrorResponse. A 401 reply wipes the saved user info both in storage and in
 * ApplicationConfig before the listener hears ERROR_LOGIN_FAILED.
 */
package co.renrinex.genie.android.rest;

import android.base.library.rest.HandlerBase;
import android.content.Context;
import android.widget.Toast;

import co.renrinex.genie.android.ApplicationConfig;
import co.renrinex.genie.android.R;
import co.renrinex.genie.android.models.UserInfo;
import co.renrinex.genie.android.utils.StoreUtils;

import com.android.volley.VolleyError;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HandlerApplication extends HandlerBase {

    /**
     * Code given to the listener on an HTTP 401, so callers can tell a lost login apart from the
     * default error code.
     */
    public static final int ERROR_LOGIN_FAILED = 4;

    public HandlerApplication(Context context, HandlerError listenerError) {
        super(context, listenerError);
    }


    /**
     * Starts from the base default headers and adds the raw access token as Authorization, with no
     * scheme prefix added here. ApplicationConfig.getUserInfo() must not be null when this is
     * called.
     */
    protected HashMap<String, String> getAuthorizationHeaders() {
        HashMap<String, String> headers = getDefaultHeaders();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", ApplicationConfig.getUserInfo().getAccessToken());
        return headers;
    }

    /**
     * Same as getAuthorizationHeaders but with a form-encoded content type, for requests whose
     * params are sent as a form body.
     */
    protected HashMap<String, String> getPostAuthorizationHeaders() {
        HashMap<String, String> headers = getDefaultHeaders();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Authorization", ApplicationConfig.getUserInfo().getAccessToken());
        return headers;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        checkErrorResponse(context, volleyError);
    }


    protected void checkErrorResponse(Context context, VolleyError volleyError) {
        // A null networkResponse means no HTTP reply arrived at all, so the status switch is
        // skipped and the base class handles it.
        if (volleyError.networkResponse != null) {
            switch (volleyError.networkResponse.statusCode) {
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    try {
                        // The 400 body is decoded with the platform default charset and parsed as
                        // JSON, and its "message" is shown. If parsing fails, no toast appears,
                        // but the listener still gets the default code.
                        JSONObject error = new JSONObject(new String(volleyError.networkResponse.data));
                        Toast.makeText(context, error.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    listenerError.onError(getDefaultErrorCode(), null);
                    break;
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    // The blank UserInfo is written to storage first and then set in memory, so
                    // both copies drop the token.
                    StoreUtils.storeUserInfo(context, new UserInfo());
                    ApplicationConfig.setUserInfo(new UserInfo());
                    Toast.makeText(context, R.string.signin__not_logged, Toast.LENGTH_SHORT).show();
                    listenerError.onError(ERROR_LOGIN_FAILED, null);
                    break;
                // Any other status, for example 500, gets the default code with no toast.
                default:
                    listenerError.onError(getDefaultErrorCode(), null);
                    break;
            }
        } else {
            super.onErrorResponse(volleyError); // no answer at all: timeout, no connection
        }
    }

    /**
     * Returns true only when "error" exists and is false. For example, {"error":false} gives true,
     * while {"error":true} or {"message":"x"} gives false, because a missing key throws and is
     * swallowed.
     */
    protected boolean checkResponse(JSONObject response) {
        boolean finalResult = false;
        try {
            boolean result = response.getBoolean("error");
            if (!result) {
                finalResult = true;
            }
        } catch (JSONException e) {
        }
        return finalResult;
    }

    /**
     * Returns null when the reply has no "message" field.
     */
    protected String getMessage(JSONObject response) {
        String message = null;

        try {
            message = response.getString("message");
        } catch (JSONException e) {
        }
        return message;
    }

}
