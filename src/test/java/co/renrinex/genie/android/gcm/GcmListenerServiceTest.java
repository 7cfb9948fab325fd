/*
 * Drives the push message service with data intents and checks the notifications it posts, their
 * channel sounds and the screen they open, and that switching notifications off stops further
 * ones. A second test follows the registration token. Home starts the send service for a token
 * left waiting. After a token refresh it starts registration, which ends with the new token stored
 * at the server for user 2. Services are built and run by hand because Robolectric only records
 * the ones that are started.
 */
package co.renrinex.genie.android.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.base.library.utils.StoreGcmData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.TestBackend;
import co.renrinex.genie.android.home.ActivityHome;
import co.renrinex.genie.android.home.ActivitySplash;

/** Push messages: notifications opening the app, and the registration token reaching the server (seed user 2). */
@RunWith(RobolectricTestRunner.class)
public class GcmListenerServiceTest {

    /**
     * Services started by any component are recorded on this application's shadow, and
     * getNextStartedService reads them back in order.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    @Test
    public void messageShowsNotificationOpeningTheAppWithTicketSoundNoneWhenSwitchedOff() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // One ticket message and one ordinary message, so each of the two sounds gets checked.
        receive("Your ticket is ready.", true);
        receive("News near you.", false);

        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(2, shown.size());
        for (Notification notification : shown) {
            // The expected sound depends on whether the text mentions a ticket, which matches the
            // flag each message was received with.
            boolean ticket = shadowOf(notification).getContentText().toString().contains("ticket");
            int sound = ticket ? R.raw.notification_ticket : R.raw.notification;
            // The sound is set on the notification's channel, so it is read from the manager by
            // channel id, not from the notification.
            assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/" + sound),
                    manager.getNotificationChannel(notification.getChannelId()).getSound());
            Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
            // Tapping either notification goes through the splash screen.
            assertEquals(ActivitySplash.class.getName(), opens.getComponent().getClassName());
        }

        // Turned off through the stored flag that the account screen's switch also writes. The
        // third message must leave the count at 2.
        StoreGcmData.setNotificationEnabled(app, false);
        receive("Not shown.", false);
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void homeSendsWaitingTokenAndRegistersAfterRefresh() throws Exception {
        TestBackend.signIn(2);
        StoreGcmData.setRegistrationComplete(app, true);
        // Registration is marked complete but a token is still stored. From this state Home is
        // expected to start SendGcmToken, not registration.
        StoreGcmData.setGcmToken(app, "waiting-token"); // as GcmRegistrationService leaves a token the server refused
        Intent send = startHome();
        assertEquals(SendGcmToken.class.getName(), send.getComponent().getClassName());
        // onHandleIntent is called directly because a started IntentService is only recorded, not
        // run.
        Robolectric.buildService(SendGcmToken.class, send).create().get().onHandleIntent(send);
        awaitServerUser("waiting-token");

        // A token refresh starts the registration service. That start is consumed here, so the
        // next read sees only what Home starts.
        Robolectric.buildService(GcmInstanceIdListenerService.class, new Intent()).create().startCommand(0, 1);
        assertEquals(GcmRegistrationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent register = startHome();
        assertEquals(GcmRegistrationService.class.getName(), register.getComponent().getClassName());
        Robolectric.buildService(GcmRegistrationService.class, register).create().startCommand(0, 1);
        // Registration counts as done once it is marked complete and no token is left waiting in
        // storage.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return StoreGcmData.isRegistrationComplete(app) && StoreGcmData.getGcmToken(app) == null;
            }
        });
        // Asks InstanceID for the token under the same sender id and scope, and the server must
        // now map that token to user 2.
        String token = InstanceID.getInstance(app).getToken(app.getString(R.string.gcm_defaultSenderId),
                GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
        awaitServerUser(token);
    }

    private void receive(String message, boolean ticket) {
        Intent intent = new Intent(app, GcmListenerService.class)
                .putExtra("from", "/topics/global").putExtra("message", message).putExtra("ticket", String.valueOf(ticket)); // GCM data values are strings
        Robolectric.buildService(GcmListenerService.class, intent).create().startCommand(0, 1);
        // Advancing the clock 5 ms between messages gives each one a distinct id, so the second
        // notification does not replace the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5)); // notification ids come from the clock
    }

    private Intent startHome() {
        // Setting Home up is what starts the token service. The activity itself is not kept.
        Robolectric.buildActivity(ActivityHome.class).setup();
        return shadowOf(app).getNextStartedService();
    }

    private static void awaitServerUser(final String token) {
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                // getGcmTokenUser yields null until the token arrives, and Long.valueOf(2).equals
                // accepts that null.
                return Long.valueOf(2).equals(TestBackend.SERVER.getGcmTokenUser(token));
            }
        });
    }
}
