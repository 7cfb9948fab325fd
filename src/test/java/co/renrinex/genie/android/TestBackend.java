package co.renrinex.genie.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import co.renrinex.genie.android.models.UserInfo;
import co.renrinex.genie.android.utils.StoreUtils;

/** One backend stand-in for the whole test run, the app pointed at it; waits on the main looper. */
public final class TestBackend {

    /**
     * Started once, when the class loads. A start failure fails the class initialiser, and every
     * test that touches this class then fails.
     */
    public static final BackendServer SERVER = start();

    private TestBackend() {
    }

    private static BackendServer start() {
        try {
            BackendServer server = new BackendServer();
            server.start();
            // Set before any test builds an activity, so the app talks to this server.
            System.setProperty("genie.baseUrl", server.getBaseUrl());
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets the host's clock, which starts at 1970 on each test, to the real time that the stand-in reads;
     * forgets the previous test's user and location, which the app keeps in static fields.
     */
    public static void reset() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        ApplicationConfig.setUserInfo(null);
        ApplicationConfig.setBestLocation(null);
    }

    /** Stores a signed-in user for a seed user of the stand-in (ids 1 to 4), as sign-in does. */
    public static UserInfo signIn(long userId) {
        UserInfo user = new UserInfo();
        user.setId(userId);
        user.setName("User " + userId);
        user.setAccessToken(SERVER.issueToken(userId));
        user.setLogged(true);
        user.setSynchronizedData(true);
        StoreUtils.storeUserInfo(ApplicationConfig.getInstance(), user);
        ApplicationConfig.setUserInfo(user);
        return user;
    }

    /** Opens the screen, leaves it (stop) while the stand-in still holds its first answer, and shows it again. */
    public static <T extends Activity> T leaveWhileLoadingAndReturn(Class<T> screen, Intent intent) {
        ActivityController<T> controller;
        synchronized (SERVER) { // the stand-in answers under this lock: only after the screen was left
            controller = Robolectric.buildActivity(screen, intent).setup().pause().stop();
        }
        // Brings the screen back to the foreground, so the held answer arrives at a resumed
        // screen.
        return controller.restart().start().resume().get();
    }

    /** Runs the main looper, its clock 10 ms a step, until the condition holds; Volley delivers its answers there. */
    public static void await(Callable<Boolean> condition) {
        // 500 steps is at least 5 s of looper time plus about 5 s of real sleep.
        if (!await(condition, 500)) throw new AssertionError("condition not met in time");
    }

    /** As await, for at most the given steps; tells whether the condition held. */
    public static boolean await(Callable<Boolean> condition, int steps) {
        try {
            for (int i = 0; i < steps; i++) {
                // The looper runs before each check, so answers already posted count on the first
                // step.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                if (condition.call()) return true;
                // The real sleep lets the server and network threads progress between looper runs.
                Thread.sleep(10);
            }
            // Does not throw; the launcher relies on this to wait for a set time.
            return false;
        } catch (Exception e) {
            // Wraps checked exceptions from the condition and interrupts from sleep.
            throw new IllegalStateException(e);
        }
    }
}
