/*
 * Signs in seed user 4, registers that user for events 3 and 4 one after the other, and checks in
 * the ticket of event 4 on the test server before opening the tickets screen. The test waits for
 * the stack to hold two pages and finds each page by its event name. It checks that the valid
 * ticket shows a QR code and that the checked-in ticket shows the used mark in place of the code.
 * It then taps the valid page's buttons: the ticket opens full screen with its value as the title,
 * the event button carries eventId 3, and the location button opens location details for location
 * 1.
 */
package co.renrinex.genie.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.TestBackend;
import co.renrinex.genie.android.rest.HandlerEventRegistration;

/** Tickets. Registers seed user 4 for events 3 and 4. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTicketsTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    @Test
    public void registeredEventsGiveTicketsWithQrOrUsedMarkAndOpenTicketEventLocation() {
        TestBackend.signIn(4);
        register(3);
        register(4);
        // Marks event 4's ticket as used on the server before the screen loads, so its page is the
        // one with the used mark.
        TestBackend.SERVER.checkInTicket(4, 4);

        final ActivityTickets activity = Robolectric.buildActivity(ActivityTickets.class).setup().get();
        final ViewGroup stack = (ViewGroup) activity.findViewById(R.id.stack);
        // Pages arrive asynchronously. Waiting for exactly two means both registrations have come
        // back as tickets.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return stack.getChildCount() == 2;
            }
        });
        // Pages are looked up by the event name text rather than by index, so the assertions do
        // not depend on the order of the stack.
        View valid = page(stack, "Večer bosanske kuhinje");
        View used = page(stack, "Izložba starih zanata");
        assertNotNull(((ImageView) valid.findViewById(R.id.image_qr_code)).getDrawable());
        assertEquals(View.GONE, valid.findViewById(R.id.view_ticket_used).getVisibility());
        assertEquals(View.GONE, used.findViewById(R.id.image_qr_code).getVisibility());
        assertEquals(View.VISIBLE, used.findViewById(R.id.view_ticket_used).getVisibility());

        valid.findViewById(R.id.button_ticket).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The intent from the ticket button is passed to the new ActivityTicket, so that activity
        // receives the same extras the tickets screen sent.
        ActivityTicket ticket = Robolectric.buildActivity(ActivityTicket.class, intent).setup().get();
        assertNotNull(((ImageView) ticket.findViewById(R.id.image_qr_code_large)).getDrawable());
        assertEquals(((TextView) valid.findViewById(R.id.text_ticket_value)).getText(), ticket.getSupportActionBar().getTitle());

        valid.findViewById(R.id.button_event).performClick();
        // Each getNextStartedActivity call takes the latest started intent off the shadow, so
        // every click is read right after it is made.
        assertEquals(3L, shadowOf(activity).getNextStartedActivity().getLongExtra("eventId", 0));
        valid.findViewById(R.id.button_location).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityLocationDetails.class.getName(), intent.getComponent().getClassName());
        assertEquals(1L, intent.getLongExtra("extrasLocationId", 0));
    }

    /**
     * Registers for a single event and blocks until the listener reports back. Any error fails the
     * test through an AssertionError. Waiting for one message before returning keeps the two
     * registrations in order.
     */
    private static void register(long eventId) {
        final List<String> done = new ArrayList<>();
        new HandlerEventRegistration(RuntimeEnvironment.getApplication(), new HandlerEventRegistration.HandlerEventRequestsListener() {
            @Override
            public void onEventRegisteredChanged(String message, boolean hasRegistered) {
                done.add(message);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                throw new AssertionError(errorMessage);
            }
        }).registerForEvent(eventId);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return !done.isEmpty();
            }
        });
    }

    /**
     * Scans the stack's children and returns the first one whose event name text equals the given
     * name, or null if none matches.
     */
    private static View page(ViewGroup stack, String eventName) {
        for (int i = 0; i < stack.getChildCount(); i++) {
            View page = stack.getChildAt(i);
            if (eventName.equals(((TextView) page.findViewById(R.id.text_event_name)).getText().toString())) return page;
        }
        return null;
    }
}
