/*
 * Simulates starting the app from the launcher on a screen 1600 dp high, with the location
 * permission granted and a fixed GPS fix, against the test backend server. It builds each activity
 * that the current screen starts, and follows them until none starts another within the wait. On
 * the intro it clicks next until the intro finishes. It then lets the looper run a while and
 * prints the last screen's class, title and the visible texts of its view tree.
 */
package co.renrinex.genie.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import co.renrinex.genie.android.home.ActivityIntro;

/**
 * The start command's host (README): launches the app's launcher activity with the location permission granted
 * and a device location set, against the backend stand-in, follows it to the screen it opens and prints that screen.
 * On a first run it taps through the intro as its user would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class GenieLauncher {

    @Test
    public void launch() {
        TestBackend.reset();
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(44.12224);
        device.setLongitude(17.1224);
        // The fix is stamped with the real time, which reset has just copied into the host's
        // clock, so the two agree.
        device.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(device);

        // Starts from the intent a home-screen launcher would send, so the run follows whichever
        // activity the manifest marks as launcher, not a fixed class.
        Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Activity screen = Robolectric.buildActivity(activityClass(launcher), launcher)
                .setup().windowFocusChanged(true).get();
        // waitForNext returns null after 300 steps with no new start, which ends the chain and
        // leaves screen as the last one built. For example, a splash that starts the intro is
        // replaced by the intro, which in turn is replaced by what the intro starts.
        for (Intent next = waitForNext(screen); next != null; next = waitForNext(screen)) {
            screen = Robolectric.buildActivity(activityClass(next), next).setup().windowFocusChanged(true).get();
            // Each click of next advances the intro. The loop stops once the intro has called
            // finish.
            while (screen instanceof ActivityIntro && !screen.isFinishing()) {
                screen.findViewById(R.id.button_next).performClick();
            }
        }
        // A condition that never holds makes await run all 200 steps, about two seconds of looper
        // time, so answers still pending for the last screen arrive before it is printed.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return false;
            }
        }, 200);
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
        print(screen.getWindow().getDecorView(), "  ");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Robolectric needs the activity class, not just the intent, so the class is loaded
            // from the component name the intent carries.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Intent waitForNext(final Activity screen) {
        // A one-element array lets the anonymous Callable hand the found intent back, since it can
        // only capture final locals.
        final Intent[] next = new Intent[1];
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(screen).getNextStartedActivity();
                return next[0] != null;
            }
        }, 300);
        return next[0];
    }

    private static void print(View view, String indent) {
        // Views that are hidden or lie wholly outside the visible area are skipped with all their
        // children, so only what a user would see gets printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        // Empty texts are left out, so each printed line carries some text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
