/*
 * Tests the notifications screen against the server. A tap marks a notification read, a swipe
 * deletes it, and the snackbar's undo restores the row so nothing is deleted there. setUp signs in
 * user 2 and keeps the access token, so onServer can fetch the server's list directly over HTTP
 * and compare it with what the screen did. swipe sends a synthetic drag through the list's touch
 * dispatch and idles the main looper around it so animations and delayed work run.
 */
package co.renrinex.genie.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.TestBackend;
import co.renrinex.genie.android.models.ItemNotification;

/** Notifications (seed users 2 and 1): tap marks read at the server, swipe deletes there, undo keeps it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityNotificationsTest {

    /**
     * The Authorization header value for direct server reads, taken from user 2's sign-in in
     * setUp.
     */
    private String token;

    @Before
    public void setUp() {
        TestBackend.reset();
        token = TestBackend.signIn(2).getAccessToken();
    }

    @Test
    public void tapMarksReadSwipeDeletesUndoKeeps() throws Exception {
        final ActivityNotifications activity = Robolectric.buildActivity(ActivityNotifications.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() >= 2;
            }
        });
        // count is the list size before any action. The server's first two notification ids are
        // taken as the ones tapped and later deleted, which the final check relies on.
        final int count = list.getAdapter().getItemCount();
        final String read = onServer()[0].getId(), deleted = onServer()[1].getId();

        // Row 0 is tapped and then swiped. The adapter drops one item at once, and the snackbar's
        // undo brings the count back.
        list.getChildAt(0).performClick();
        swipe(list, 0);
        assertEquals(count - 1, list.getAdapter().getItemCount());
        activity.findViewById(R.id.snackbar_action).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(count, list.getAdapter().getItemCount());

        // Row 1 is swiped with no undo, and the looper is idled four seconds. The server must then
        // lack the deleted id, show the tapped one as read, and hold count − 1 items.
        swipe(list, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                ItemNotification[] items = onServer();
                boolean readThere = false;
                for (ItemNotification item : items) {
                    // Seeing the deleted id returns false at once, so the wait continues until the
                    // delete is gone from the server.
                    if (item.getId().equals(deleted)) return false;
                    readThere |= item.getId().equals(read) && item.isRead();
                }
                return readThere && items.length == count - 1;
            }
        });
    }

    @Test
    public void leftWhileLoadingLoadsOnReturnAndTapRefreshesTheTappedRowAfterARemoval() {
        // This test uses user 1 instead of setUp's user 2.
        TestBackend.signIn(1);
        ActivityNotifications activity = TestBackend.leaveWhileLoadingAndReturn(ActivityNotifications.class, new Intent());
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        TestBackend.await(() -> list.getChildCount() >= 2);
        TextView message = (TextView) list.getChildAt(1).findViewById(R.id.textMessage);
        // The second row's text colour is recorded while it is unread, as the value the read
        // colour must differ from.
        int unread = message.getCurrentTextColor();

        swipe(list, 0);
        list.getChildAt(0).performClick(); // the row that was second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        message = (TextView) list.getChildAt(0).findViewById(R.id.textMessage);
        // After the removal, the tapped row now at index 0 must be drawn in textSecondary and
        // differ from the unread colour recorded earlier.
        assertEquals(ContextCompat.getColor(activity, R.color.textSecondary), message.getCurrentTextColor());
        assertNotEquals(unread, message.getCurrentTextColor());
        activity.findViewById(R.id.snackbar_action).performClick(); // undo: nothing deleted at the server
    }

    // a finger drawn across the row from its middle to the right edge
    private static void swipe(RecyclerView list, int position) {
        // Idling first lets pending layout and animation settle, so the row's position is current.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = list.getChildAt(position);
        // The touch stays at the row's vertical centre. x starts at 10 and moves in ten steps of
        // 20 ms, each a tenth of the list width, ending with ACTION_UP at the right edge 220 ms
        // after the down event.
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, 10 + i * list.getWidth() / 10f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, list.getWidth(), y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private ItemNotification[] onServer() throws Exception {
        // Requests notifications/0/30 directly with the saved token and parses the JSON array. The
        // reader is closed by try-with-resources.
        HttpURLConnection connection = (HttpURLConnection) new URL(TestBackend.SERVER.getBaseUrl() + "notifications/0/30").openConnection();
        connection.setRequestProperty("Authorization", token);
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
            return new Gson().fromJson(in, ItemNotification[].class);
        }
    }
}
