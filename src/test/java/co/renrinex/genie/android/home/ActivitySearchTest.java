/*
 * Search screen tests. setUp resets the backend, opens Home, clicks its search menu item and
 * builds ActivitySearch from the intent Home queued. It then keeps the input field, the
 * suggestions list and the locations list in fields. Suggestions appear only once three letters
 * are typed. Choosing a suggestion, or ending a word with a space, adds a tag that filters
 * locations, and deleting a tag drops its filter. A third test builds the screen directly with a
 * subtype filter extra.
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
import android.view.ViewGroup;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.TestBackend;
import co.renrinex.genie.android.models.LocationFilter;

/** Search from Home's menu: suggestions after three letters, tags filtering the locations. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySearchTest {

    private ActivitySearch search;
    private EditText input;
    private RecyclerView suggestions, locations;

    @Before
    public void setUp() {
        TestBackend.reset();
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // Clicking through the shadow runs Home's real menu handler, which queues the search
        // intent read on the next line.
        shadowOf(home).clickMenuItem(R.id.action_search);
        search = Robolectric.buildActivity(ActivitySearch.class, shadowOf(home).getNextStartedActivity()).setup().get();
        input = (EditText) search.findViewById(R.id.etSearch);
        suggestions = (RecyclerView) search.findViewById(R.id.recyclerViewFilterTags);
        locations = (RecyclerView) search.findViewById(R.id.recyclerView);
    }

    @Test
    public void chosenSuggestionFiltersLocations() {
        input.setText("pi");
        // Two letters give no suggestions. The third letter must bring one.
        assertEquals(0, suggestions.getAdapter().getItemCount());
        input.append("z");
        awaitCount(suggestions, 1);
        View subtype = row(suggestions, 0);
        assertEquals("Pizzerija", text(subtype, R.id.textType));
        subtype.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the tag's animation
        awaitCount(locations, 1);
        assertEquals("Pizzerija Čardak", text(row(locations, 0), R.id.textHeadline));
    }

    @Test
    public void typedCityThenSubtypeFilterAndARemovedTagDropsItsFilter() {
        input.setText("Jaj");
        awaitCount(suggestions, 1);
        input.append("ce");
        // The trailing space commits the full city name as a tag. One second of idling lets its
        // animation finish before the locations are awaited.
        input.append(" ");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitCount(locations, 4); // Jajce's locations, nearest to Jajce first
        // The results are ordered nearest first, so row 0 is checked by name.
        assertEquals("Kafić Đerdan", text(row(locations, 0), R.id.textHeadline));

        // New text starts a second word while the city tag stays. The subtype and the city then
        // both apply, leaving one hotel.
        input.setText("Hot");
        awaitCount(suggestions, 1);
        input.append("el");
        input.append(" "); // a typed subtype
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitCount(locations, 1);
        // Child 1 of the tag container is the subtype tag, added after the city tag at child 0.
        View hotel = ((ViewGroup) search.findViewById(R.id.layoutTagContainer)).getChildAt(1);
        assertEquals("Hotel", text(hotel, R.id.btnEditTag));
        hotel.findViewById(R.id.btnDeleteTag).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitCount(locations, 4); // Jajce's again
    }

    @Test
    public void chosenCategoryLeftWhileLoadingLoadsOnReturn() {
        LocationFilter hotels = new LocationFilter();
        // The filter carries one subtype id, passed with a title extra. After leaving and
        // returning while loading, at least one location must still appear.
        hotels.addSubType("4");
        Intent intent = new Intent().putExtra(ActivitySearch.EXTRAS_FILTER, hotels).putExtra(Intent.EXTRA_TITLE, "Hotel");
        ActivitySearch search = TestBackend.leaveWhileLoadingAndReturn(ActivitySearch.class, intent);
        awaitCount((RecyclerView) search.findViewById(R.id.recyclerView), 1);
    }
}
