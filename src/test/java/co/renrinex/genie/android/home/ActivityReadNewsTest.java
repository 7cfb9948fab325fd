/*
 * Opens a news item from the Home feed and checks the news screen: headline, lead, city, date, the
 * hidden gallery, and a related-location row that opens location details for id 3. A second test
 * starts the news screen directly for news 3 and passes it through
 * TestBackend.leaveWhileLoadingAndReturn. The list must still fill to three rows. List helpers are
 * shared from FragmentTabNewsFeedTest.
 */
package co.renrinex.genie.android.home;

import static co.renrinex.genie.android.home.FragmentTabNewsFeedTest.awaitCount;
import static co.renrinex.genie.android.home.FragmentTabNewsFeedTest.row;
import static co.renrinex.genie.android.home.FragmentTabNewsFeedTest.tab;
import static co.renrinex.genie.android.home.FragmentTabNewsFeedTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.TestBackend;

/** A location news opened from the feed, read with its related location. */
@RunWith(RobolectricTestRunner.class)
public class ActivityReadNewsTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    @Test
    public void newsFromFeedShowsTextCityDateAndOpensItsLocation() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // The feed lives in the first tab fragment's view rather than the activity's own layout,
        // so it is found through tab(home, 0).
        RecyclerView feed = (RecyclerView) tab(home, 0).getView().findViewById(R.id.recyclerView);
        awaitCount(feed, 4); // no banners stored: event news, location news, Jajce news, global news
        // Row 1 is clicked, and the intent it queues is reused to build the news screen, so that
        // screen gets the same extras.
        row(feed, 1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityReadNews.class.getName(), intent.getComponent().getClassName());

        ActivityReadNews read = Robolectric.buildActivity(ActivityReadNews.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) read.findViewById(R.id.recyclerView);
        awaitCount(list, 3);
        View header = row(list, 0);
        assertEquals("Nova jela u Čardaku", text(header, R.id.textHeadline));
        assertEquals("Dvije nove pizze na meniju.", text(header, R.id.textLid));
        // The city text carries a leading comma and space, and is compared exactly as shown.
        assertEquals(", Jajce", text(header, R.id.textCityName));
        assertFalse(text(header, R.id.textDate).isEmpty());
        // The gallery list must be GONE for this news, not just empty.
        assertEquals(View.GONE, header.findViewById(R.id.recyclerViewGallery).getVisibility());

        // Row 2 is the related location. Its click passes the id as a long extra, and a missing
        // extra reads as 0.
        View location = row(list, 2);
        assertEquals("Pizzerija Čardak", text(location, R.id.textHeadline));
        location.performClick();
        Intent details = shadowOf(read).getNextStartedActivity();
        assertEquals(ActivityLocationDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(3L, details.getLongExtra("extrasLocationId", 0));
    }

    @Test
    public void newsLeftWhileLoadingLoadsOnReturn() {
        Intent intent = new Intent().putExtra(ActivityReadNews.ARG_NEWS_ID, 3L);
        ActivityReadNews read = TestBackend.leaveWhileLoadingAndReturn(ActivityReadNews.class, intent);
        RecyclerView list = (RecyclerView) read.findViewById(R.id.recyclerView);
        // Waits for an adapter to be attached before counting rows.
        TestBackend.await(() -> list.getAdapter() != null);
        awaitCount(list, 3);
    }
}
