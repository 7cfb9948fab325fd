/*
 * Drives the account screen with a signed-in seed user. The first test picks a gender and a
 * birthday through their dialogs and flips the notifications switch, checking each in local
 * storage and on screen. The second signs out through a confirmation dialog, then calls the server
 * with the old access token to show that the server no longer accepts it. Separate users, 3 and 4,
 * keep the two tests' server-side writes apart.
 */
package co.renrinex.genie.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.base.library.utils.StoreGcmData;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import co.renrinex.genie.android.ApplicationConfig;
import co.renrinex.genie.android.R;
import co.renrinex.genie.android.TestBackend;
import co.renrinex.genie.android.helpers.GenderTypes;
import co.renrinex.genie.android.models.UserInfo;
import co.renrinex.genie.android.utils.StoreUtils;

/** Account settings. Writes seed users 3 and 4. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAccountTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    @Test
    public void genderBirthdayAndNotificationsSwitchAreStored() {
        TestBackend.signIn(4);
        ActivityAccount activity = Robolectric.buildActivity(ActivityAccount.class).setup().get();
        // Runs posted work, so the screen has loaded the stored user before the pickers are used.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.button_gender_picker).performClick();
        // Item 1 of the gender dialog's list is expected to be female. Its handler runs on the
        // looper, hence the idle that follows.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        UserInfo stored = StoreUtils.getUserInfo(activity);
        assertEquals(GenderTypes.FEMALE, stored.getGender());
        // A local change marks the user as not synchronized with the server.
        assertFalse(stored.isSynchronizedData());
        assertEquals("Female", text(activity, R.id.textGender));

        activity.findViewById(R.id.button_birthday_picker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based: month 4 is May, which gives 1990-05-04 in storage and
        // 04.05.1990 on screen.
        picker.updateDate(1990, 4, 4);
        // The positive button applies the date. updateDate alone only changes the picker.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1990-05-04", StoreUtils.getUserInfo(activity).getBirthday());
        assertEquals("04.05.1990", text(activity, R.id.textBirthday));

        activity.findViewById(R.id.switchNotifications).performClick();
        // The switch writes the stored flag that the push service checks before posting a
        // notification.
        assertFalse(StoreGcmData.isNotificationEnabled(activity));
    }

    @Test
    public void signOutAsksThenSignsOutAtServer() throws Exception {
        String token = TestBackend.signIn(3).getAccessToken();
        final ActivityAccount activity = Robolectric.buildActivity(ActivityAccount.class).setup().get();
        activity.findViewById(R.id.buttonLogout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen finishes after sign-out, so its finishing marks the point where the stored
        // state can be checked.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // Both the stored user and the in-memory user, which the app keeps in a static field, must
        // be signed out.
        assertFalse(StoreUtils.getUserInfo(activity).isLogged());
        assertFalse(ApplicationConfig.getUserInfo().isLogged());

        // tickets/0/1 serves only as a path that needs an Authorization header. A 401 shows the
        // old token is refused.
        HttpURLConnection connection = (HttpURLConnection) new URL(TestBackend.SERVER.getBaseUrl() + "tickets/0/1").openConnection();
        connection.setRequestProperty("Authorization", token);
        assertEquals(HttpURLConnection.HTTP_UNAUTHORIZED, connection.getResponseCode());
    }

    private static String text(ActivityAccount activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
