/*
 * Walks the intro pager with its next button and checks that nothing is saved or launched before
 * the final press. Each click advances one page, and on the last page the button shows the start
 * string. One more click then sets the personalized flag, starts ActivityHome and finishes the
 * intro.
 */
package co.renrinex.genie.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.TestBackend;
import co.renrinex.genie.android.utils.StoreUtils;

/** Intro: the pages one by one; the last one marks the app personalized and opens Home. */
@RunWith(RobolectricTestRunner.class)
public class ActivityIntroTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    @Test
    public void lastPageMarksPersonalizedAndOpensHome() {
        ActivityIntro activity = Robolectric.buildActivity(ActivityIntro.class).setup().get();
        Button next = (Button) activity.findViewById(R.id.button_next);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        // The page count comes from the adapter. With N pages, the loop's N−1 clicks reach index
        // N−1, the last page.
        int pages = pager.getAdapter().getCount();

        for (int i = 1; i < pages; i++) {
            next.performClick();
            assertEquals(i, pager.getCurrentItem());
            // Checked on every page before the last: both the flag and the Home launch must wait
            // for the final click.
            assertFalse(StoreUtils.isPersonalized(activity));
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        assertEquals(activity.getString(R.string.intro__start), next.getText().toString());

        next.performClick();
        assertTrue(StoreUtils.isPersonalized(activity));
        assertEquals(ActivityHome.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // isFinishing confirms the intro called finish after starting Home.
        assertTrue(activity.isFinishing());
    }
}
