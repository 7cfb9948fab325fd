/*
 * Stores home details through the news feed test's helper, opens Home, and checks the locations
 * tab, which is at pager position 1. It expects 8 category rows and a mini map with 7 markers
 * centred on the default location. It also expects a marker drawable that is a bitmap 8 pixels
 * wide and a map button that opens ActivityMap. A tap on the sticky type header must start a
 * search for the whole type. Tapping the Pizzerija row must open ActivitySearch, titled with that
 * subtype and listing one location.
 */
package co.renrinex.genie.android.home;

import static co.renrinex.genie.android.home.FragmentTabNewsFeedTest.awaitCount;
import static co.renrinex.genie.android.home.FragmentTabNewsFeedTest.row;
import static co.renrinex.genie.android.home.FragmentTabNewsFeedTest.storeHomeDetails;
import static co.renrinex.genie.android.home.FragmentTabNewsFeedTest.tab;
import static co.renrinex.genie.android.home.FragmentTabNewsFeedTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.TestBackend;
import co.renrinex.genie.android.models.LocationFilter;

/** The locations tab's categories, mini map, map button, and a category's locations in Search. */
@RunWith(RobolectricTestRunner.class)
public class FragmentTabLocationsTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    @Test
    public void categoriesMiniMapAndChosenSubtypeOpenItsLocations() throws Exception {
        // Runs before Home is built, because the categories and the map markers come from the
        // stored home details.
        storeHomeDetails();
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        Fragment tab = tab(home, 1);
        RecyclerView categories = (RecyclerView) tab.getView().findViewById(R.id.recyclerView);
        awaitCount(categories, 8); // the subtypes of the three types
        assertEquals("Pizzerija", text(row(categories, 2), R.id.textType));

        // mini map: a marker for each stored location near the default location (all but Banja Luka's)
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) tab.getChildFragmentManager().findFragmentById(R.id.mapLocations))
                .getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        // The ready map is kept in a one-element array, since the anonymous
                        // callback can only capture final locals. It is set only once the main
                        // looper has been idled below.
                        map[0] = googleMap;
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        // GoogleMap offers no list of its markers, so the count is read by reflection from a
        // private field named markers. A GoogleMap class without that field fails here with
        // NoSuchFieldException.
        java.lang.reflect.Field markers = GoogleMap.class.getDeclaredField("markers");
        markers.setAccessible(true);
        assertEquals(7, ((List<?>) markers.get(map[0])).size());
        // The camera target's latitude is compared to within 1e-6.
        assertEquals(44.12224, map[0].getCameraPosition().target.latitude, 1e-6);
        // a phone's map decodes the marker icon as a bitmap: an image 8dp across, not an XML shape
        Drawable dot = home.getResources().getDrawable(R.drawable.marker_dot);
        // The exact class is BitmapDrawable, not a subclass. An intrinsic width of 8 means 8dp at
        // Robolectric's default density of one pixel per dp.
        assertEquals(BitmapDrawable.class, dot.getClass());
        assertEquals(8, dot.getIntrinsicWidth());

        tab.getView().findViewById(R.id.button_map_locations).performClick();
        assertEquals(ActivityMap.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // a tap on the sticky type header chooses the whole type
        categories.draw(new Canvas(Bitmap.createBitmap(categories.getWidth(), categories.getHeight(), Bitmap.Config.ARGB_8888)));
        categories.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        categories.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent type = shadowOf(home).getNextStartedActivity();
        assertEquals("Hrana i piće", type.getStringExtra(Intent.EXTRA_TITLE));
        // The filter's type list must print as "[1]", meaning exactly one type id, 1, is chosen.
        assertEquals("[1]", ((LocationFilter) type.getParcelableExtra(ActivitySearch.EXTRAS_FILTER)).getFilterTypes().toString());

        row(categories, 2).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivitySearch.class.getName(), intent.getComponent().getClassName());
        // The started intent is passed to ActivitySearch, so the search gets the LocationFilter
        // extras and the title the tab put in.
        ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class, intent).setup().get();
        assertEquals("Pizzerija", search.getSupportActionBar().getTitle().toString());
        RecyclerView locations = (RecyclerView) search.findViewById(R.id.recyclerView);
        awaitCount(locations, 1);
        assertEquals("Pizzerija Čardak", text(row(locations, 0), R.id.textHeadline));
    }
}
