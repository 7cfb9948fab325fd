/*
 * Tests the news feed tab and holds static helpers that the other Home tab tests import:
 * storeHomeDetails, tab, awaitCount, awaitNotRefreshing, row and text. The first test stores home
 * details and expects five rows with a banner on top. It checks that the banner opens its link and
 * logs an analytics event, that an event row opens event details, and that a refresh keeps the
 * count at five. The second test drives AdapterNews directly with two stored banners and 19 news
 * items. It checks the banner spacing, that setList reports a single insert, and that a row
 * rebound to news without text loses its old tap.
 */
package co.renrinex.genie.android.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import co.renrinex.genie.android.ApplicationConfig;
import co.renrinex.genie.android.R;
import co.renrinex.genie.android.TestBackend;
import co.renrinex.genie.android.adapters.AdapterNews;
import co.renrinex.genie.android.database.DataBaseAdapter;
import co.renrinex.genie.android.models.HomeDetails;
import co.renrinex.genie.android.models.ItemBanner;
import co.renrinex.genie.android.models.ItemNews;
import co.renrinex.genie.android.rest.HandlerHome;
import co.renrinex.genie.android.rest.HandlerRestTest;

/** The news feed on Home, with the stored banners, its taps and refresh. */
@RunWith(RobolectricTestRunner.class)
public class FragmentTabNewsFeedTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    @Test
    public void feedShowsNearbyNewsWithBannerAndOpensLinkEventAndRefreshes() {
        // The home details must be stored before Home is built, because the banner row comes from
        // the banners table.
        storeHomeDetails();
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        Fragment feed = tab(home, 0);
        final RecyclerView list = (RecyclerView) feed.getView().findViewById(R.id.recyclerView);
        // near the default location, newest first: event news, location news, Jajce news, global news; banner on top
        awaitCount(list, 5);
        assertEquals("Ljetni jazz na tvrđavi", text(row(list, 1), R.id.textHeadline));
        assertEquals("Pizzerija Čardak", text(row(list, 2), R.id.textLocationName));
        assertEquals("Novi red vožnje", text(row(list, 3), R.id.textHeadline));
        assertEquals(", Jajce", text(row(list, 3), R.id.textLocation));
        assertEquals("Genie je stigao", text(row(list, 4), R.id.textHeadline));

        row(list, 0).performClick();
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://pliva.example", link.getDataString());
        // Scans every log entry under the analytics tag. The |= keeps hit true once any entry
        // matches the exact message.
        boolean hit = false;
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("ApplicationAnalytics"))
            hit |= log.msg.equals("event: Baner / Kliknut / http://pliva.example");
        assertTrue("banner click tracked", hit);

        row(list, 1).performClick();
        Intent event = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityEventDetails.class.getName(), event.getComponent().getClassName());
        assertEquals(1L, event.getLongExtra("eventId", 0));

        // a pull to refresh replaces the rows rather than adding them again
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) feed.getView().findViewById(R.id.swipeRefresh);
        // The spinner is switched on and onRefresh is called directly, as the layout would do
        // after a pull. awaitNotRefreshing then waits for the fragment to turn the spinner off.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) feed).onRefresh();
        awaitNotRefreshing(refresh);
        // Still 5 after the refresh, not 10, so the reload replaced the rows.
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void withBannersAllNewsAreShownAndARecycledRowKeepsNoOldTap() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // This RecyclerView is used only as the parent when the adapter creates a view holder
        // below.
        RecyclerView parent = (RecyclerView) tab(home, 0).getView().findViewById(R.id.recyclerView);
        // The two banners are stored before AdapterNews is constructed, and the item count below
        // depends on the adapter having them.
        new DataBaseAdapter(home).insertBannersList(new ArrayList<>(Arrays.asList(
                new ItemBanner("1", "Ljeto", "Popusti", "https://img.example/b1.jpg", "http://a.example"),
                new ItemBanner("2", "Zima", "Skijanje", "https://img.example/b2.jpg", "http://b.example"))));
        AdapterNews adapter = new AdapterNews(home);
        // Records the arguments of the last onItemRangeInserted call, which are then compared with
        // {0, 22}. That means setList reports one insert covering every row, banners included.
        final int[] inserted = new int[2];
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        ArrayList<ItemNews> news = new ArrayList<>();
        // Nineteen items are parsed from lenient JSON with Gson. Item 1 gets an empty lid, and
        // every other item gets non-empty text.
        for (int i = 0; i < 19; i++)
            news.add(new Gson().fromJson("{id: " + i + ", title: 'Vijest " + i + "', lid: " + (i == 1 ? "''" : "'Uvod'") + "}", ItemNews.class));
        adapter.setList(news);
        // 19 news items in groups of at most 9 make three groups (9, 9 and 1), each preceded by a
        // banner row, so 19 + 3 = 22. This holds with only two banners stored. News 18 ends up at
        // position 21 and news 1 at position 2.
        assertEquals(22, adapter.getItemCount()); // a banner before each 9 news
        assertArrayEquals(new int[]{0, 22}, inserted);

        // The holder is created with the view type of position 21, the last row, which the next
        // lines show is news 18.
        RecyclerView.ViewHolder row = adapter.createViewHolder(parent, adapter.getItemViewType(21));
        adapter.bindViewHolder(row, 21);
        assertEquals("Vijest 18", text(row.itemView, R.id.textHeadline));
        row.itemView.performClick();
        assertEquals(18L, shadowOf(home).getNextStartedActivity().getLongExtra(ActivityReadNews.ARG_NEWS_ID, 0));
        // Rebinding the same holder to news 1, whose lid is empty, must drop the click left over
        // from news 18, so no activity starts.
        adapter.bindViewHolder(row, 2); // recycled for news 1, which has no text to read
        row.itemView.performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Fetches home details for the current best location and blocks on the Answer until a result
     * arrives, failing if it is null. It then writes the banners and the locations into the
     * database.
     */
    public static void storeHomeDetails() {
        HandlerRestTest.Answer answer = new HandlerRestTest.Answer();
        new HandlerHome(ApplicationConfig.getInstance(), answer).getHomeDetails(ApplicationConfig.getBestLocation());
        HomeDetails got = answer.await();
        assertNotNull("home details", got);
        new DataBaseAdapter(ApplicationConfig.getInstance()).insertBannersList(got.getBanners());
        new DataBaseAdapter(ApplicationConfig.getInstance()).insertLocations(got.getLocations());
    }

    /**
     * Selects the page in the ViewPager first and then returns the pager adapter's fragment for
     * that position.
     */
    public static Fragment tab(ActivityHome home, int position) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
        pager.setCurrentItem(position);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    /**
     * Waits for an exact item count. A list that passes the count without ever matching keeps the
     * wait going.
     */
    public static void awaitCount(final RecyclerView list, final int count) {
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == count;
            }
        });
    }

    public static void awaitNotRefreshing(final SwipeRefreshLayout refresh) {
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return !refresh.isRefreshing();
            }
        });
    }

    /**
     * Scrolls to the row and idles the main looper so layout runs. A view holder only exists for a
     * row that has been laid out, and a null holder fails with the row's position in the message.
     */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertTrue("row " + position + " shown", holder != null);
        return holder.itemView;
    }

    /**
     * Casts the found view to TextView, so the id must name a TextView inside the given view.
     */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
