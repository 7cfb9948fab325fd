/*
 * Signs the user in with social-login data and signs them out. Sign-in posts the user's fields as
 * form parameters with POST headers; sign-out is a GET with authorization headers. Both replies
 * reach onResponse, which maps the SignInInfo error flag to either onSignInOutSuccess or
 * ERROR_SIGN_IN. Neither uses cached data: offline, both report ERROR_CONNECTION at once.
 */
package co.renrinex.genie.android.rest;

import android.base.library.rest.GsonRequest;
import android.base.library.rest.HandlerBase;
import android.content.Context;
import android.text.TextUtils;

import co.renrinex.genie.android.models.SignInInfo;
import co.renrinex.genie.android.models.UserInfo;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class HandlerSignIn extends HandlerApplication implements Response.Listener<SignInInfo> {

    /**
     * Error code given to the listener when the reply's error flag is set; no message accompanies
     * it.
     */
    public static final int ERROR_SIGN_IN = -1;

    private static final String TAG = "HandlerSignIn";

    private HandlerSignInListener listener;

    @Override
    protected String getTag() {
        return TAG;
    }

    public HandlerSignIn(Context context, HandlerSignInListener listener) {
        super(context, listener);
        this.listener = listener;
    }

    public void signIn(UserInfo userInformation) {
        if (!isNetworkAvailable(context)) {
            listener.onError(ERROR_CONNECTION, null);
        } else {
            Map<String, String> params = new HashMap<>();
            // Login type and gender are converted to text. The other required fields are put in
            // exactly as the getters return them.
            params.put(UrlBuilder.KEY_SIGNIN_TYPE, String.valueOf(userInformation.getLoginType()));
            params.put(UrlBuilder.KEY_USER_ID, userInformation.getSocialId());
            params.put(UrlBuilder.KEY_ACCESS_TOKEN, userInformation.getAccessToken());
            params.put(UrlBuilder.KEY_NAME, userInformation.getName());
            params.put(UrlBuilder.KEY_EMAIL, userInformation.getEmail());
            params.put(UrlBuilder.KEY_IMG_URL, userInformation.getImgUrl());
            params.put(UrlBuilder.KEY_GENDER, String.valueOf(userInformation.getGender()));
            // Cover and profile URLs are optional: each is sent only when non-empty, so the key is
            // left out rather than sent blank.
            if(!TextUtils.isEmpty(userInformation.getCoverUrl())) {
                params.put(UrlBuilder.KEY_COVER_URL, userInformation.getCoverUrl());
            }
            if(!TextUtils.isEmpty(userInformation.getUserUrl())) {
                params.put(UrlBuilder.KEY_PERSON_URL, userInformation.getUserUrl());
            }
            addToRequestQueue(new GsonRequest<SignInInfo>(Request.Method.POST, UrlBuilder.getSignIn(),
                    SignInInfo.class, getPostHeaders(), params, this, this));
        }
    }

    public void signOut() {
        if(!isNetworkAvailable(context)) {
            listener.onError(ERROR_CONNECTION, null);
        } else {
            addToRequestQueue(new GsonRequest<>(UrlBuilder.getSignOut(), SignInInfo.class,
                    getAuthorizationHeaders(), this, this));
        }
    }

    @Override
    public void onResponse(SignInInfo info) {
        // Sign-in and sign-out share this path, so the listener gets onSignInOutSuccess for both
        // and must know which request it started.
        if(!info.isError()) {
            listener.onSignInOutSuccess(info);
        } else {
            listener.onError(ERROR_SIGN_IN, null);
        }
    }

    public interface HandlerSignInListener extends HandlerBase.HandlerError {
        void onSignInOutSuccess(SignInInfo info);
    }
}
