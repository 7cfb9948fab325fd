/*
 * Exercises event 4 as seed user 3. It covers the details screen's texts and day countdown,
 * registering and cancelling with the attendee count following, and the buttons that open comments
 * and location details. It also checks that those buttons do nothing when the details never load.
 * The comments screen is tested for its closing reveal, and for refusing an empty comment before
 * posting, editing and deleting one. Each change is checked in the list and through freshly built
 * screens that reload from the server.
 */
package co.renrinex.genie.android.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.base.library.utils.AppUtils;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.TestBackend;
import co.renrinex.genie.android.models.EventDetails;
import co.renrinex.genie.android.rest.HandlerEventDetails;
import co.renrinex.genie.android.rest.HandlerRestTest;

/** Event 4 (at location 7), seed user 3. */
@RunWith(RobolectricTestRunner.class)
public class ActivityEventDetailsTest {

    /**
     * Shared by the tests that open event 4's details. It is never changed after it is built.
     */
    private static final Intent DETAILS = new Intent().putExtra(ActivityEventDetails.EXTRAS_EVENT_ID, 4L);

    @Before
    public void setUp() {
        TestBackend.reset();
        // Signed in before each test, since registering and commenting act as a user.
        TestBackend.signIn(3);
    }

    @Test
    public void registerAndCancelChangeButtonAndCountsAndButtonsOpenScreens() {
        Activity activity = Robolectric.buildActivity(ActivityEventDetails.class, DETAILS).setup().get();
        await(activity, R.id.textEventName, "Izložba starih zanata");
        assertEquals("Zavičajni muzej", text(activity, R.id.textLocationName));
        // The expected count is derived from the server's own start time, truncated to whole days,
        // so it holds on any run date. For example, a start 3.5 days ahead shows 3.
        assertEquals(String.valueOf(TimeUnit.MILLISECONDS.toDays(startTime(activity) - System.currentTimeMillis())),
                text(activity, R.id.textDayToGo));
        // Read from the screen first, since earlier runs may have left any number of attendees.
        int attending = Integer.parseInt(text(activity, R.id.textAttendingNumber));

        activity.findViewById(R.id.buttonEventRegistration).performClick();
        // The label and the count are awaited separately, each until the answer has updated it.
        await(activity, R.id.buttonEventRegistration, activity.getString(R.string.event__not_register));
        await(activity, R.id.textAttendingNumber, String.valueOf(attending + 1));
        // After registering, a snackbar offers an action whose click starts an ACTION_INSERT
        // intent.
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(Intent.ACTION_INSERT, shadowOf(activity).getNextStartedActivity().getAction());

        // A second click cancels, and both the label and the count return to their earlier values.
        activity.findViewById(R.id.buttonEventRegistration).performClick();
        await(activity, R.id.buttonEventRegistration, activity.getString(R.string.event__register));
        await(activity, R.id.textAttendingNumber, String.valueOf(attending));

        activity.findViewById(R.id.buttonComments).performClick();
        // The event's own id, 4, goes to comments and its location's id, 7, to location details.
        assertEquals(4L, shadowOf(activity).getNextStartedActivity().getLongExtra(ActivityEventComments.EXTRAS_EVENT_ID, 0));
        activity.findViewById(R.id.buttonLocationDetails).performClick();
        assertEquals(7L, shadowOf(activity).getNextStartedActivity().getLongExtra(ActivityLocationDetails.EXTRAS_LOCATION_ID, 0));
    }

    @Test
    public void buttonsDoNothingWhileTheDetailsAreNotLoaded() {
        final Activity activity = Robolectric.buildActivity(ActivityEventDetails.class,
                new Intent().putExtra(ActivityEventDetails.EXTRAS_EVENT_ID, 99L)).setup().get(); // no such event: never loaded
        // The no-connection layout shows once loading has failed, and only then are the buttons
        // tried.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.layout_no_connection).getVisibility() == View.VISIBLE;
            }
        });
        for (int id : new int[]{R.id.buttonLocationDetails, R.id.buttonComments, R.id.button_show_map})
            activity.findViewById(id).performClick();
        // A null next activity means none of the three clicks started a screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void commentsBackShrinksTheBackgroundToNothingAndCloses() {
        Intent intent = new Intent().putExtra(ActivityEventComments.EXTRAS_EVENT_ID, 4L)
                .putExtra(ActivityEventComments.EXTRAS_DRAWING_POINT, new int[]{10, 10});
        Activity activity = Robolectric.buildActivity(ActivityEventComments.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // grown to full
        // Back starts the shrinking reveal instead of closing at once. A second of looper time
        // lets it run to its end.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        Canvas canvas = new Canvas();
        activity.findViewById(R.id.revealBackground).draw(canvas);
        // No rectangle drawn means the reveal background has shrunk to nothing.
        assertEquals(0, shadowOf(canvas).getRectPaintHistoryCount());
    }

    @Test
    public void commentsRefuseEmptyThenPostEditAndDeleteOwn() {
        Intent intent = new Intent().putExtra(ActivityEventComments.EXTRAS_EVENT_ID, 4L)
                .putExtra(ActivityEventComments.EXTRAS_DRAWING_POINT, new int[]{0, 0});
        Activity activity = Robolectric.buildActivity(ActivityEventComments.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // A count of -1 accepts any size, so this only waits for the first load and returns how
        // many comments exist.
        int count = awaitShown(activity, -1, null);
        View send = activity.findViewById(R.id.buttonSendComment);
        send.performClick();
        assertNotNull(send.getAnimation()); // the shake; nothing is sent (one comment more below, not two)
        ((EditText) activity.findViewById(R.id.etComment)).setText("Dolazim s djecom.");
        send.performClick();
        // The list must grow by exactly one with the new text, so the earlier empty click sent
        // nothing.
        awaitShown(activity, count + 1, "Dolazim s djecom.");

        // The new comment sits at position count, the end of the list. Clicking it opens the
        // dialog that submit then fills.
        ActivityLocationDetailsTest.row(list, count).performClick();
        // The positive button saves the edited text, and the count stays at count + 1.
        ActivityLocationDetailsTest.submit("Dolazimo svi.", DialogInterface.BUTTON_POSITIVE);
        awaitShown(activity, count + 1, "Dolazimo svi.");
        // the stand-in has it: the event details count it and preview it first
        Activity details = Robolectric.buildActivity(ActivityEventDetails.class, DETAILS).setup().get();
        await(details, R.id.textCommentsNumber, String.valueOf(count + 1));
        // The first child of the comments layout is the preview checked, and it must be the edited
        // comment.
        View preview = ((ViewGroup) details.findViewById(R.id.layout_comments)).getChildAt(0);
        assertEquals("Dolazimo svi.", ((TextView) preview.findViewById(R.id.textComment)).getText().toString());

        ActivityLocationDetailsTest.row(list, count).performClick();
        // The neutral button of the same dialog deletes the comment. Null means no new text is
        // typed.
        ActivityLocationDetailsTest.submit(null, DialogInterface.BUTTON_NEUTRAL);
        awaitShown(activity, count, null);
        // A second comments screen built from the same intent reloads from the server, so the
        // deletion must hold there too.
        awaitShown(Robolectric.buildActivity(ActivityEventComments.class, intent).setup().get(), count, null);
    }

    // waits for the loaded list to have the count (-1: any) of comments, one with the text; returns the count
    private static int awaitShown(Activity activity, final int count, final String text) {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.swipeRefresh);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                // With no text requested the text condition holds from the start. Otherwise any
                // row whose comment equals the text sets it.
                boolean shown = text == null;
                for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                    View row = ActivityLocationDetailsTest.row(list, i);
                    shown = shown || text.equals(((TextView) row.findViewById(R.id.textComment)).getText().toString());
                }
                // The refresh indicator must also be off, so a count read during a reload is not
                // taken as final.
                return !refresh.isRefreshing() && (count < 0 || list.getAdapter().getItemCount() == count) && shown;
            }
        });
        // Read after the wait, so for -1 it is the size of the loaded list.
        return list.getAdapter().getItemCount();
    }

    // the start time of event 4 in the stand-in's answer
    private static long startTime(Activity activity) {
        HandlerRestTest.Answer answer = new HandlerRestTest.Answer();
        // The details are fetched through the app's own handler, so the test parses the same start
        // time string that the screen receives.
        new HandlerEventDetails(activity, answer).getEventDetails(4L);
        EventDetails details = answer.await();
        // The start time string is parsed with the app's date-time format into epoch milliseconds.
        return AppUtils.formatStringToDate(details.getStartTime(), AppUtils.DATE_TIME_FORMAT).getTime();
    }

    private static void await(final Activity activity, final int id, final String text) {
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                // The expected text is the receiver, and every call site passes a non-null one.
                return text.equals(text(activity, id));
            }
        });
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
