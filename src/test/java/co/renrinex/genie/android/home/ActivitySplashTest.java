/*
 * Drives the splash screen under Robolectric and checks which screen it opens next and what it
 * leaves in the store and the database. One test grants fine location and simulates a GPS fix
 * before the activity is built. The other test leaves the permission ungranted, answers the
 * request with a denial and dismisses the dialog that follows. Both tests read the splash screen's
 * choice through follow, which gives the window focus and then polls until a next activity has
 * been started. A first run opens Intro, and a run after StoreUtils.setPersonalized opens Home.
 */
package co.renrinex.genie.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import co.renrinex.genie.android.ApplicationConfig;
import co.renrinex.genie.android.TestBackend;
import co.renrinex.genie.android.database.DataBaseAdapter;
import co.renrinex.genie.android.utils.StoreUtils;

/** Start: location, home details into the database, then Intro on the first run and Home after. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySplashTest {

    /**
     * The application context is used to read StoreUtils and to open the database for the
     * assertions, so those reads see what the activity wrote.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before each test, so each test starts from TestBackend's reset state rather than
        // from what an earlier test left behind.
        TestBackend.reset();
    }

    @Test
    public void grantedStoresLocationAndHomeDetailsThenIntroFirstAndHomeLater() {
        // The permission is granted before any activity exists, so this run never shows the
        // permission request that the denial test waits for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(44.34);
        device.setLongitude(17.27);
        device.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled and the fix is simulated before the splash screen is built, so the fix is
        // already the provider's location when the activity asks for it.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(device);

        // The personalized flag has not been set yet, so this run must open Intro. The latitude of
        // the simulated fix must then appear both in StoreUtils and as ApplicationConfig's best
        // location, compared to within 1e-6.
        assertEquals(ActivityIntro.class.getName(), startSplash().getComponent().getClassName());
        assertEquals(44.34, StoreUtils.getLocationLast(context).getLatitude(), 1e-6);
        assertEquals(44.34, ApplicationConfig.getBestLocation().getLatitude(), 1e-6);
        // Non-empty banner and location tables show that the home details were fetched and written
        // by the time the next screen started.
        assertFalse(new DataBaseAdapter(context).getBannersList().isEmpty());
        assertFalse(new DataBaseAdapter(context).getLocations().isEmpty());

        // Once the personalized flag is set, a fresh splash run must open Home instead of Intro.
        StoreUtils.setPersonalized(context);
        assertEquals(ActivityHome.class.getName(), startSplash().getComponent().getClassName());
    }

    @Test
    public void deniedGoesOnWithTheDefaultLocationToHome() {
        // The flag is set first, so after the denial the only expected destination is Home.
        StoreUtils.setPersonalized(context);
        final ActivityController<ActivitySplash> controller = Robolectric.buildActivity(ActivitySplash.class).setup();
        // With no granted permission, the activity starts the system permission request, and that
        // request is read back as the action of the next started activity.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(controller.get()).getNextStartedActivity().getAction());
        // Robolectric does not answer the request itself, so the result is delivered by hand:
        // request code 1 with a single denial.
        controller.get().onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The denial brings up an AlertDialog, and its negative button is the path that carries on
        // without location.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        assertEquals(ActivityHome.class.getName(), follow(controller).getComponent().getClassName());
        // The best location must equal the latitude of StoreUtils' default location, which shows
        // the app went on with the default. Locations are still stored.
        assertEquals(StoreUtils.getDefaultLocation(context).getLatitude(), ApplicationConfig.getBestLocation().getLatitude(), 1e-6);
        assertFalse(new DataBaseAdapter(context).getLocations().isEmpty());
    }

    /**
     * Builds a new splash activity on each call, so the two runs in the first test are independent
     * activity instances.
     */
    private Intent startSplash() {
        return follow(Robolectric.buildActivity(ActivitySplash.class).setup());
    }

    /**
     * Signals window focus to the activity, as a shown window would, and then waits. The
     * one-element array carries the intent out of the anonymous Callable, which can only capture
     * final locals. assertNotNull fails the test if the wait ends without a started activity.
     */
    private static Intent follow(final ActivityController<ActivitySplash> controller) {
        controller.windowFocusChanged(true);
        final Intent[] next = new Intent[1];
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(controller.get()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertNotNull(next[0]);
        return next[0];
    }
}
