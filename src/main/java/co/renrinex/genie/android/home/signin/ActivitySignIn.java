/*
 * Signs the user in with Google or Facebook and sends the collected profile to the server. The
 * base class reports each provider's result through callbacks. Each success path fills a new
 * UserInfo, shows a blocking progress dialog and passes the data to HandlerSignIn, whose listener
 * methods below save the user or report the error. Google sign-in takes two steps that share the
 * userInfo field: onGoogleSignInAccount must run before onGooglePlusPersonInfoGet. Every failure
 * or cancel callback shows a toast, sets RESULT_CANCELED and finishes the activity.
 */
package co.renrinex.genie.android.home.signin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.base.library.signin.ActivitySignInBase;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;
import android.widget.Toast;

import co.renrinex.genie.android.ApplicationConfig;
import co.renrinex.genie.android.R;
import co.renrinex.genie.android.helpers.GenderTypes;
import co.renrinex.genie.android.helpers.LoginTypes;
import co.renrinex.genie.android.models.SignInInfo;
import co.renrinex.genie.android.models.UserInfo;
import co.renrinex.genie.android.rest.HandlerSignIn;

import com.facebook.FacebookException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.model.people.Person;

public class ActivitySignIn extends ActivitySignInBase implements HandlerSignIn.HandlerSignInListener {
    /**
     * Given to googleSign in initView, before any Google sign-in starts.
     */
    private static final String SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";
    public static final int SIGN_IN_REQUEST_CODE = 9002;
    /**
     * Replaces the last two characters of a Plus image URL when no account photo was found.
     */
    protected static final int PROFILE_PIC_SIZE = 100;

    /**
     * Filled by the provider callbacks; onGooglePlusPersonInfoGet reads it, so it must already
     * hold the object built in onGoogleSignInAccount.
     */
    private UserInfo userInfo;
    private ProgressDialog progressDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        googleSign.setServerClientId(SERVER_CLIENT_ID);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The dialog cannot be cancelled, so the user cannot dismiss it while the request runs;
        // only onSignInOutSuccess and onError dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.signin__progress));
        progressDialog.setCancelable(false);

        TextView tvTermsOfUse = (TextView) findViewById(R.id.textTermsOfUse);
        // The terms string holds HTML, and LinkMovementMethod makes the links in it clickable.
        tvTermsOfUse.setText(Html.fromHtml(getString(R.string.signin__condition)));
        tvTermsOfUse.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onGoogleSignInAccount(GoogleSignInAccount account) {
        // A new object per attempt keeps fields from an earlier attempt out of this one.
        userInfo = new UserInfo();
        userInfo.setLoginType(LoginTypes.GOOGLE_PLUS);
        userInfo.setSocialId(account.getId());
        userInfo.setName(account.getDisplayName());
        userInfo.setEmail(account.getEmail());
        // The account may have no photo; the URL is then left unset so the Plus image can fill it
        // later.
        if (account.getPhotoUrl() != null)
            userInfo.setImgUrl(account.getPhotoUrl().toString());
        // The ID token is what goes to the server as the access token.
        userInfo.setAccessToken(account.getIdToken());

        // The server request is not sent here; it starts in onGooglePlusPersonInfoGet once the
        // extra Plus data arrives.
        googleSign.loadPlusAdditionalInformation(account);
    }

    @Override
    public void onGooglePlusPersonInfoGet(Person person) {
        userInfo.setUserUrl(person.getUrl());
        userInfo.setGender(person.getGender());
        // The Plus image is used only when the account gave no photo. For a URL ending in "sz=50",
        // dropping the last two characters and appending 100 gives "sz=100".
        if (TextUtils.isEmpty(userInfo.getImgUrl()) && person.getImage().getUrl() != null) {
            String personPhotoUrl = person.getImage().getUrl();
            personPhotoUrl = personPhotoUrl.substring(0, personPhotoUrl.length() - 2) + PROFILE_PIC_SIZE;
            userInfo.setImgUrl(personPhotoUrl);
        }
        // The cover URL is null when the cover, its photo or that photo's URL is missing.
        if (person.getCover() == null || person.getCover().getCoverPhoto() == null || person.getCover().getCoverPhoto().getUrl() == null)
            userInfo.setCoverUrl(null);
        else
            userInfo.setCoverUrl(person.getCover().getCoverPhoto().getUrl());

        // The dialog is shown before the request so that the screen is blocked until a listener
        // callback dismisses it.
        progressDialog.show();
        new HandlerSignIn(this, this).signIn(userInfo);
    }

    @Override
    public void onGoogleConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(this, connectionResult.getErrorMessage(), Toast.LENGTH_SHORT).show();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onGoogleLoginFailed() {
        Toast.makeText(this, R.string.signin__google_error, Toast.LENGTH_SHORT).show();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onFacebookSignInAccount(Bundle account) {
        userInfo = new UserInfo();
        userInfo.setLoginType(LoginTypes.FACEBOOK);
        // Bundle.getString returns null for keys that are absent.
        userInfo.setSocialId(account.getString("id"));
        userInfo.setAccessToken(account.getString("access_token"));
        userInfo.setEmail(account.getString("email"));
        userInfo.setImgUrl(account.getString("profile_pic"));
        userInfo.setUserUrl(account.getString("profile_url"));
        // The first and last names are joined with a single space.
        userInfo.setName(account.getString("first_name") + " " + account.getString("last_name"));
        // Only "male", in any letter case, gives MALE; any other value gives FEMALE; a missing or
        // null gender gives NOT_DEFINED.
        if (account.containsKey("gender") && account.getString("gender") != null)
            userInfo.setGender(account.getString("gender").equalsIgnoreCase("male") ? GenderTypes.MALE : GenderTypes.FEMALE);
        else
            userInfo.setGender(GenderTypes.NOT_DEFINED);
        // A missing cover is stored as an empty string here, while the Google path stores null.
        if (account.containsKey("cover"))
            userInfo.setCoverUrl(account.getString("cover"));
        else
            userInfo.setCoverUrl("");

        progressDialog.show();
        new HandlerSignIn(this, this).signIn(userInfo);
    }

    @Override
    public void onFacebookLoginFailed(FacebookException e) {
        Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onFacebookLoginCancel() {
        Toast.makeText(this, R.string.signin__google_error, Toast.LENGTH_SHORT).show();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onSignInOutSuccess(SignInInfo signInInfo) {
        // The server's user record is stored in ApplicationConfig first and then saved, before the
        // caller is told the result.
        ApplicationConfig.setUserInfo(signInInfo.getUserInfo());
        ApplicationConfig.storeCurrentUserInfo();
        progressDialog.dismiss();
        Toast.makeText(this, R.string.signin__success, Toast.LENGTH_SHORT).show();
        // RESULT_OK tells the caller that sign-in succeeded.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onError(int errorCode, String message) {
        // No result is set here, so the caller gets the activity default, RESULT_CANCELED;
        // errorCode and message are not used.
        progressDialog.dismiss();
        Toast.makeText(this, R.string.signin__error, Toast.LENGTH_SHORT).show();
        finish();
    }
}
