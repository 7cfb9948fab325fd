/*
 * Opens the reading screen for news item 1, taps the second of its two gallery photos and checks
 * the photo viewer that the tap starts. The viewer is built from the recorded intent, and must
 * show its pager at index 1 with a title that starts with the position "2/2".
 */
package android.base.library.activities;

import static co.renrinex.genie.android.home.FragmentTabNewsFeedTest.awaitCount;
import static co.renrinex.genie.android.home.FragmentTabNewsFeedTest.row;
import static co.renrinex.genie.android.home.FragmentTabNewsFeedTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.TestBackend;
import co.renrinex.genie.android.home.ActivityReadNews;

/** A gallery photo of a news item opens the photo viewer at that photo. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPhotoViewTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    @Test
    public void tappedGalleryPhotoOpensPagerAtItWithItsTitle() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ActivityReadNews.class).putExtra("newsId", 1L);
        ActivityReadNews read = Robolectric.buildActivity(ActivityReadNews.class, open).setup().get();
        RecyclerView list = (RecyclerView) read.findViewById(R.id.recyclerView);
        // The item loads asynchronously from the server, so its row, and the gallery inside it,
        // only exist once the list holds one row.
        awaitCount(list, 1);
        RecyclerView gallery = (RecyclerView) row(list, 0).findViewById(R.id.recyclerViewGallery);
        assertEquals(2, gallery.getAdapter().getItemCount());
        // Position 1 is the second photo. The viewer must open at that same zero-based index.
        row(gallery, 1).performClick();
        Intent intent = shadowOf(read).getNextStartedActivity();
        assertEquals(ActivityPhotoView.class.getName(), intent.getComponent().getClassName());

        // Robolectric only records a started activity, so the viewer is built from that intent by
        // hand to see which page its extras select.
        ActivityPhotoView photos = Robolectric.buildActivity(ActivityPhotoView.class, intent).setup().get();
        // Pager index 1 is the tapped photo. The title's "2/2" is that index plus one, over the
        // gallery's two photos.
        assertEquals(1, ((ViewPager) photos.findViewById(R.id.pager_photos)).getCurrentItem());
        assertEquals("2/2  Događaji", text(photos.getWindow().getDecorView(), R.id.text_title));
    }
}
