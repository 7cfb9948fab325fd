/*
 * Places the best location near the events of the test data, opens Home, and takes the FlipView of
 * tab 2. The first load holds 10 pages, soonest first, and tapping the first page opens details
 * for event 2. Flipping to page 8 and then to page 9 brings the count to exactly 11. The count
 * must then stay at 11 for a short wait, which shows the second flip did not trigger a second
 * load. The last page is then the 11th event.
 */
package co.renrinex.genie.android.home;

import static co.renrinex.genie.android.home.FragmentTabNewsFeedTest.tab;
import static co.renrinex.genie.android.home.FragmentTabNewsFeedTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.renrinex.genie.android.ApplicationConfig;
import co.renrinex.genie.android.R;
import co.renrinex.genie.android.TestBackend;
import se.emilsjolander.flipview.FlipView;

/** The events tab flips through upcoming events near the location, loads more near the end. */
@RunWith(RobolectricTestRunner.class)
public class FragmentTabEventsTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    @Test
    public void upcomingEventsFlipLoadMoreAndOpenDetails() {
        Location between = new Location("");
        between.setLatitude(44.45); // between Jajce and Banja Luka: the 11 events of data.json are near
        between.setLongitude(17.2);
        // The location is set before Home is built, so the tab's first query is made around this
        // point.
        ApplicationConfig.setBestLocation(between);
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        final FlipView flip = (FlipView) tab(home, 2).getView().findViewById(R.id.flip_view);
        awaitPages(flip, 10); // the first page of 10, soonest first
        assertEquals("Degustacija pizza", text(flip.getChildAt(0), R.id.textHeadline));
        assertEquals("Jajce", text(flip.getChildAt(0), R.id.textCityName));
        flip.getChildAt(0).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityEventDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(2L, details.getLongExtra("eventId", 0));

        flip.flipTo(8);
        // Both flips come before the answer to the first one, which is the case where only one
        // further request is expected.
        flip.flipTo(9); // before the next events arrive: asked for once
        awaitPages(flip, 11);
        // The wait is limited to 100 and is expected to return false, so the page count must never
        // go past 11.
        assertFalse(TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return flip.getPageCount() > 11;
            }
        }, 100));
        // After flipping to the last page, the FlipView's first child is read as the page on
        // screen.
        flip.flipTo(10);
        assertEquals("Rock maraton", text(flip.getChildAt(0), R.id.textHeadline));
    }

    /**
     * Waits for an exact page count. A count that overshoots never matches and keeps the wait
     * going.
     */
    private static void awaitPages(final FlipView flip, final int count) {
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return flip.getPageCount() == count;
            }
        });
    }
}
