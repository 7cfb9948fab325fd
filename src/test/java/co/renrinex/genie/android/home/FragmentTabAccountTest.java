/*
 * Checks the account tab of Home for a signed-in user and for a signed-out user. The signed-in
 * test changes seed user 3's gender and birthday, flags the profile as not synchronized, stores
 * it, and sets the new-notification flag before Home is built. It then checks the visible layouts,
 * the profile name and the notification mark. It waits until the profile reads as synchronized,
 * both in ApplicationConfig and in the copy held by StoreUtils. Each test finishes by tapping
 * buttons and checking which screen each one starts.
 */
package co.renrinex.genie.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.renrinex.genie.android.ApplicationConfig;
import co.renrinex.genie.android.R;
import co.renrinex.genie.android.TestBackend;
import co.renrinex.genie.android.helpers.GenderTypes;
import co.renrinex.genie.android.home.signin.ActivitySignIn;
import co.renrinex.genie.android.models.UserInfo;
import co.renrinex.genie.android.utils.StoreUtils;

/** The account tab of Home. Writes seed user 3. */
@RunWith(RobolectricTestRunner.class)
public class FragmentTabAccountTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    @Test
    public void signedInShowsProfileAndNewMarkAndSendsChangedProfile() {
        UserInfo user = TestBackend.signIn(3);
        user.setGender(GenderTypes.FEMALE);
        user.setBirthday("1991-02-03");
        // Clearing the synchronized flag and storing the user gives Home a changed profile to
        // send. The wait below ends only once the flag reads true again.
        user.setSynchronizedData(false);
        ApplicationConfig.storeCurrentUserInfo();
        ApplicationConfig.setHasNewNotification(true);

        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // For a signed-in user, layoutSignIn is the visible layout and layoutSignOut is hidden.
        // The signed-out test expects layoutSignIn to be hidden.
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutSignIn).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layoutSignOut).getVisibility());
        assertEquals("User 3", ((TextView) home.findViewById(R.id.textProfileName)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.notification_indicator).getVisibility());

        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return ApplicationConfig.getUserInfo().isSynchronizedData();
            }
        });
        // The stored copy must be synchronized too, not only the in-memory user.
        assertTrue(StoreUtils.getUserInfo(home).isSynchronizedData());

        assertOpens(home, R.id.buttonAccount, ActivityAccount.class);
        assertOpens(home, R.id.button_tickets, ActivityTickets.class);
        assertOpens(home, R.id.button_notifications, ActivityNotifications.class);
    }

    @Test
    public void signedOutOffersSignIn() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.layoutSignIn).getVisibility());
        assertOpens(home, R.id.buttonSignIn, ActivitySignIn.class);
    }

    /**
     * Clicks the button and compares the class name of the next started activity with the expected
     * screen. Each call consumes the intent it reads.
     */
    private static void assertOpens(ActivityHome home, int buttonId, Class<?> screen) {
        home.findViewById(buttonId).performClick();
        assertEquals(screen.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
