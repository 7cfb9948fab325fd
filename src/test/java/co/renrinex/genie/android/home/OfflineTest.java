/*
 * Signs in seed user 2 before each test. Home is opened online first and the test waits for news,
 * recording the row count. The network is then cut, and a second Home must show exactly that count
 * without a connection. With the network still down, the notifications screen must show its
 * no-connection layout. Once the network is back, tapping try again must fill the list and hide
 * that layout.
 */
package co.renrinex.genie.android.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.TestBackend;

/** Offline: the news tab from its cached answer; notifications show "no connection", then "try again" loads. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        // Signs in after the reset, so each run starts signed in as the same seed user.
        TestBackend.signIn(2);
    }

    @Test
    public void cachedNewsShownOfflineOtherScreenTriesAgainWhenNetworkIsBack() {
        final RecyclerView onlineNews = news(Robolectric.buildActivity(ActivityHome.class).setup().get());
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return onlineNews.getAdapter().getItemCount() > 0;
            }
        });
        // The count from the online run becomes the exact target for the offline run.
        final int count = onlineNews.getAdapter().getItemCount();

        network(false);
        final RecyclerView offlineNews = news(Robolectric.buildActivity(ActivityHome.class).setup().get());
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return offlineNews.getAdapter().getItemCount() == count;
            }
        });

        ActivityNotifications notifications = Robolectric.buildActivity(ActivityNotifications.class).setup().get();
        final RecyclerView list = (RecyclerView) notifications.findViewById(R.id.recyclerView);
        // Idling the main looper lets the notifications screen finish its posted work before the
        // no-connection layout is checked.
        shadowOf(Looper.getMainLooper()).idle();
        View noConnection = notifications.findViewById(R.id.layout_no_connection);
        assertEquals(View.VISIBLE, noConnection.getVisibility());

        // The network is restored before the tap, so the retry runs online.
        network(true);
        notifications.findViewById(R.id.button_try_again).performClick();
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        assertEquals(View.GONE, noConnection.getVisibility());
    }

    /**
     * Finds the news tab by its type among the fragments that are attached, rather than by pager
     * position, and throws an AssertionError if Home has none.
     */
    private static RecyclerView news(ActivityHome home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments())
            if (fragment instanceof FragmentTabNewsFeed)
                return (RecyclerView) fragment.getView().findViewById(R.id.recyclerView);
        throw new AssertionError("no news tab");
    }

    /**
     * Passing false sets the active network to null, meaning none. Passing true sets a connected
     * Wi-Fi network.
     */
    private static void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
