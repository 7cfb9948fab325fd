/*
 * Sign-in activity base that wires the Google and Facebook buttons of its fixed layout to two
 * sign-in paths and reports each outcome through abstract callbacks. A Google click goes through
 * the inner GoogleSign, which looks up the signed-in account with the server client id set on it.
 * A Facebook click reads the profile directly. Subclasses fill the screen in initView, which runs
 * after the buttons are wired, and may ask GoogleSign for the Google+ profile of an account.
 */
package android.base.library.signin;

import android.base.library.ActivityBase;
import android.base.library.R;
import android.os.Bundle;
import android.view.View;

import com.facebook.FacebookAccount;
import com.facebook.FacebookException;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.model.people.Person;

// Sign-in screen with a Google and a Facebook button; subclasses receive the account or the failure.
public abstract class ActivitySignInBase extends ActivityBase implements View.OnClickListener {

    protected GoogleSign googleSign;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sign_in;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the buttons get listeners, so a click never finds googleSign null;
        // subclasses can set the server client id on it from initView onward.
        googleSign = new GoogleSign();
        findViewById(R.id.buttonGoogleSignIn).setOnClickListener(this);
        findViewById(R.id.buttonFacebookSignIn).setOnClickListener(this);
        initView(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonGoogleSignIn) {
            googleSign.signIn();
        } else if (v.getId() == R.id.buttonFacebookSignIn) {
            facebookSignIn();
        }
    }

    private void facebookSignIn() {
        Bundle profile;
        try {
            // A FacebookException ends the attempt in onFacebookLoginFailed; the return keeps the
            // cancel and success callbacks from also running.
            profile = FacebookAccount.getProfile(this);
        } catch (FacebookException e) {
            onFacebookLoginFailed(e);
            return;
        }
        // A null profile without an exception counts as a cancel, not a failure.
        if (profile == null) {
            onFacebookLoginCancel();
        } else {
            onFacebookSignInAccount(profile);
        }
    }

    protected abstract void initView(Bundle savedInstanceState);

    public abstract void onGoogleSignInAccount(GoogleSignInAccount account);

    public abstract void onGooglePlusPersonInfoGet(Person person);

    public abstract void onGoogleConnectionFailed(ConnectionResult connectionResult);

    public abstract void onGoogleLoginFailed();

    public abstract void onFacebookSignInAccount(Bundle account);

    public abstract void onFacebookLoginFailed(FacebookException e);

    public abstract void onFacebookLoginCancel();

    // Google sign-in of the account the device holds, and its Google+ profile
    public class GoogleSign {

        /**
         * Stays null until setServerClientId is called, and is passed as it is to
         * GoogleSignIn.getSignedInAccount.
         */
        private String serverClientId;

        public void setServerClientId(String serverClientId) {
            this.serverClientId = serverClientId;
        }

        void signIn() {
            // When no account is found for this client id, the attempt is reported as a failed
            // login, not as a cancel.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccount(ActivitySignInBase.this, serverClientId);
            if (account == null) {
                onGoogleLoginFailed();
            } else {
                onGoogleSignInAccount(account);
            }
        }

        public void loadPlusAdditionalInformation(GoogleSignInAccount account) {
            Person person = Person.load(ActivitySignInBase.this, account);
            if (person == null) {
                // account must not be null here, because its email builds the failure message.
                onGoogleConnectionFailed(new ConnectionResult("The Google account " + account.getEmail()
                        + " is no longer on this device"));
            } else {
                onGooglePlusPersonInfoGet(person);
            }
        }
    }
}
