/*
 * Drives the map screen with no location permission, so it starts from a default location. The
 * tests check that the results list, its count text and the map's markers follow the visible
 * region. The GoogleMap is captured through getMapAsync, and its marker list is counted by
 * reflection. A category chosen in the filter drawer or a subtype tag typed in search narrows the
 * results, and deleting the tag restores them.
 */
package co.renrinex.genie.android.home;

import static co.renrinex.genie.android.home.FragmentTabNewsFeedTest.awaitCount;
import static co.renrinex.genie.android.home.FragmentTabNewsFeedTest.row;
import static co.renrinex.genie.android.home.FragmentTabNewsFeedTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.TestBackend;

/** The map's visible region as markers and list, camera moves, the category drawer, a location's details. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMapTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    @Test
    public void visibleRegionLocationsFollowCameraAndCategoryAndOpenDetails() throws Exception {
        ActivityMap activity = Robolectric.buildActivity(ActivityMap.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerViewLocations);
        awaitCount(list, 8); // no location permission: the default location, the whole region at zoom 8
        assertEquals("8 results", text(screen, R.id.textResults));
        // A one-element array lets the async callback hand back the map. It is filled only once
        // the main looper is idled.
        final GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The marker count is read from GoogleMap's declared field named markers through
        // reflection, so a change to that field's name breaks the test.
        java.lang.reflect.Field markers = GoogleMap.class.getDeclaredField("markers");
        markers.setAccessible(true);
        assertEquals(8, ((List<?>) markers.get(map[0])).size());

        map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(44.3414, 17.2708), 12)); // Jajce
        // Zooming to 12 over one city shrinks the visible region, and both the list and the
        // markers must drop from 8 to 4.
        awaitCount(list, 4);
        assertEquals("4 results", text(screen, R.id.textResults));
        assertEquals(4, ((List<?>) markers.get(map[0])).size());

        activity.findViewById(R.id.button_filter).performClick();
        RecyclerView categories = (RecyclerView) activity.findViewById(R.id.recyclerView);
        awaitCount(categories, 8);
        // Row 3 of the category list must be Hotel. Clicking it adds a tag that filters the
        // current region down to one location.
        View hotel = row(categories, 3);
        assertEquals("Hotel", text(hotel, R.id.textType));
        hotel.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the tag's animation
        awaitCount(list, 1);
        assertEquals("1 results", text(screen, R.id.textResults));
        row(list, 0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityLocationDetails.class.getName(), details.getComponent().getClassName());
        // The location id travels as a long extra under the key extrasLocationId. A missing extra
        // yields the default 0 and fails the check.
        assertEquals(4L, details.getLongExtra("extrasLocationId", 0));
    }

    @Test
    public void typedSubtypeTagFiltersUntilRemoved() {
        ActivityMap activity = Robolectric.buildActivity(ActivityMap.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerViewLocations);
        awaitCount(list, 8);
        awaitCount((RecyclerView) activity.findViewById(R.id.recyclerView), 8); // the categories
        EditText input = (EditText) activity.findViewById(R.id.etSearch);
        // The space appended after the word is what turns the typed text into a tag here. Idling
        // one second lets the tag settle before the single hotel is awaited.
        input.setText("Hotel");
        input.append(" ");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitCount(list, 1);
        // Deleting the tag must bring back all eight locations of the region.
        activity.findViewById(R.id.btnDeleteTag).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitCount(list, 8);
    }
}
