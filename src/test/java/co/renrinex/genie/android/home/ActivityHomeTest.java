/*
 * Robolectric tests for the home screen. Each test builds ActivityHome through its full lifecycle
 * and then inspects what it started or shows. The first test checks the registration service
 * started on launch, the tab strip, title switching and icon choice, the feed filling
 * asynchronously, and two menu actions. The second stores GCM data before launch and expects the
 * token-sending service instead.
 */
package co.renrinex.genie.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.base.library.utils.StoreGcmData;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.TestBackend;
import co.renrinex.genie.android.gcm.GcmRegistrationService;
import co.renrinex.genie.android.gcm.SendGcmToken;

/** Home: four tabs with their words and active icons, the news feed from the stand-in, the menu, GCM started. */
@RunWith(RobolectricTestRunner.class)
public class ActivityHomeTest {

    /**
     * Started services are recorded on the application's shadow, not the activity's, so they are
     * read through this instance.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test so data or a sign-in left by another test cannot change what this
        // one sees.
        TestBackend.reset();
    }

    @Test
    public void tabsNewsMenuAndGcmRegistration() {
        final ActivityHome activity = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // getNextStartedService takes the first queued service intent. With no GCM data stored,
        // that is the registration service.
        assertEquals(GcmRegistrationService.class.getName(),
                shadowOf(application).getNextStartedService().getComponent().getClassName());

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals(activity.getString(R.string.home__news), activity.getSupportActionBar().getTitle());
        // Selecting tab index 2 must retitle the action bar, so the title follows the selected tab
        // rather than staying on the first.
        tabs.getTabAt(2).select();
        assertEquals(activity.getString(R.string.home__events), activity.getSupportActionBar().getTitle());
        assertEquals(activity.getString(R.string.home__events), tabs.getTabAt(2).getText());
        // Icons are compared by the resource id each drawable was created from. The selected tab 2
        // must use the active variant, while unselected tab 0 keeps the plain one.
        assertEquals(shadowOf(activity.getDrawable(R.drawable.ic_tab_events_active)).getCreatedFromResId(),
                shadowOf(tabs.getTabAt(2).getIcon()).getCreatedFromResId());
        assertEquals(shadowOf(activity.getDrawable(R.drawable.ic_tab_news)).getCreatedFromResId(),
                shadowOf(tabs.getTabAt(0).getIcon()).getCreatedFromResId());

        final RecyclerView news = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // The feed loads asynchronously, so the test waits through TestBackend.await until the
        // adapter reports at least one item instead of asserting at once.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return news.getAdapter().getItemCount() > 0;
            }
        });

        // The menu handler is called directly with a RoboMenuItem. Each call queues one activity
        // start, which is read back before the next call.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        assertEquals(ActivitySearch.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_app_info));
        assertEquals(ActivityAppInfo.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void waitingTokenIsSentOnceRegistered() {
        // Both values are stored before the activity is built because Home acts on them during
        // setup. With registration complete and a token stored, the first started service is
        // SendGcmToken.
        StoreGcmData.setRegistrationComplete(application, true);
        StoreGcmData.setGcmToken(application, "waiting-token");
        Robolectric.buildActivity(ActivityHome.class).setup();
        assertEquals(SendGcmToken.class.getName(), shadowOf(application).getNextStartedService().getComponent().getClassName());
    }
}
