/*
 * Drives the sign-in screen through Robolectric. Each test puts accounts into the shadow
 * AccountManager, then calls signInWith, which taps a button, waits until the activity finishes
 * and checks the result code. signInWith then returns the user read back from StoreUtils, whose
 * logged flag must agree with that result code. addAccount turns alternating key/value strings
 * into the account's user data, so each provider's test supplies the fields for its own login
 * type.
 */
package co.renrinex.genie.android.home.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Bundle;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.TestBackend;
import co.renrinex.genie.android.models.UserInfo;
import co.renrinex.genie.android.utils.StoreUtils;

/** Sign-in with the account the device holds. Signs in seed users 3 (Google) and 4 (Facebook). */
@RunWith(RobolectricTestRunner.class)
public class ActivitySignInTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    @Test
    public void googleAccountSignsInAtServerAndIsStored() {
        // Pairs become user data: the id "g-selma" and the display_name value "Selma B.", which is
        // the name asserted on the stored user below.
        Account account = addAccount("selma@mail.example", "com.google", "id", "g-selma", "display_name", "Selma B.",
                "photo_url", "https://img.example/selma.jpg");
        // Registers a Google ID token for the account under this token type. The OK result
        // expected below relies on the screen obtaining that token.
        AccountManager.get(RuntimeEnvironment.getApplication())
                .setAuthToken(account, "audience:server:client_id:YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com", "g-id-token");
        UserInfo user = signInWith(R.id.buttonGoogleSignIn, Activity.RESULT_OK);
        assertEquals(3, user.getId());
        assertEquals("Selma B.", user.getName());
    }

    @Test
    public void facebookAccountSignsInAtServerAndIsStored() {
        // The expected stored name "Haris M." is first_name and last_name joined with one space.
        addAccount("haris@mail.example", "com.facebook.auth.login", "id", "f-haris", "access_token", "fb-token",
                "first_name", "Haris", "last_name", "M.", "profile_pic", "https://img.example/haris.jpg");
        UserInfo user = signInWith(R.id.buttonFacebookSignIn, Activity.RESULT_OK);
        assertEquals(4, user.getId());
        assertEquals("Haris M.", user.getName());
    }

    @Test
    public void noAccountOrNoFacebookTokenShowsFailureAndCloses() {
        // No account has been added yet, so the Google button must cancel and toast the Google
        // error string. The Facebook attempt right after also cancels, with its toast left
        // unchecked.
        signInWith(R.id.buttonGoogleSignIn, Activity.RESULT_CANCELED);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.signin__google_error), ShadowToast.getTextOfLatestToast());
        signInWith(R.id.buttonFacebookSignIn, Activity.RESULT_CANCELED);

        // This account has an id but no access_token pair, which is the failure whose toast text
        // is checked next.
        addAccount("haris@mail.example", "com.facebook.auth.login", "id", "f-haris");
        signInWith(R.id.buttonFacebookSignIn, Activity.RESULT_CANCELED);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("no access token"));
        // After all three failed attempts, nothing has been stored as a logged-in user.
        assertFalse(StoreUtils.getUserInfo(RuntimeEnvironment.getApplication()).isLogged());
    }

    private static Account addAccount(String name, String type, String... userData) {
        Bundle data = new Bundle();
        // userData must come in key, value order with an even length. For example ("id",
        // "f-haris") stores id=f-haris, while an odd length throws ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < userData.length; i += 2) data.putString(userData[i], userData[i + 1]);
        Account account = new Account(name, type);
        // Adding the account with a null password makes it visible to the activity without any
        // authenticator flow.
        AccountManager.get(RuntimeEnvironment.getApplication()).addAccountExplicitly(account, null, data);
        return account;
    }

    /** Taps the button, waits for the screen to close; the user then stored. */
    private static UserInfo signInWith(int buttonId, int result) {
        // setup() takes the activity through create, start, resume and visible, so its buttons can
        // be clicked at once.
        final ActivitySignIn activity = Robolectric.buildActivity(ActivitySignIn.class).setup().get();
        activity.findViewById(buttonId).performClick();
        // The screen finishing is the only signal this helper waits for, on success and on failure
        // alike.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The shadow exposes the code the activity passed to setResult before finishing.
        assertEquals(result, shadowOf(activity).getResultCode());
        UserInfo stored = StoreUtils.getUserInfo(activity);
        // The stored user must be logged exactly when the result was RESULT_OK, and not logged for
        // RESULT_CANCELED.
        assertEquals(result == Activity.RESULT_OK, stored.isLogged());
        return stored;
    }
}
