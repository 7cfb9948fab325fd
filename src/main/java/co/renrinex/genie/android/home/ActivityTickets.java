/*
 * Lists the signed-in user's tickets as a vertical card stack. onResume asks HandlerTickets for
 * the tickets, and the result comes back through onTicketsGet or onError, which switch between the
 * stack and the progress, empty and no-connection layouts. onPause cancels the pending request.
 * The inner adapter builds one card per entry in mList. Each card button stores its position in
 * selectedPosition before opening a details screen, so the reload on return shows the same card
 * again.
 */
package co.renrinex.genie.android.home;

import android.base.library.ActivityBase;
import android.base.library.utils.AppUtils;
import android.base.library.widgets.TimeBeforeTextView;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.renrinex.genie.android.ApplicationConfig;
import co.renrinex.genie.android.R;
import co.renrinex.genie.android.helpers.TicketTypes;
import co.renrinex.genie.android.models.ItemTicket;
import co.renrinex.genie.android.rest.HandlerApplication;
import co.renrinex.genie.android.rest.HandlerTickets;
import co.renrinex.genie.android.utils.QRCodeEncoder;

import com.bartoszlipinski.flippablestackview.FlippableStackView;
import com.bartoszlipinski.flippablestackview.StackPageTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays list of current authorized user tickets.
 */
public class ActivityTickets extends ActivityBase implements HandlerTickets.HandlerTicketsListener, View.OnClickListener {

    // Constants.

    private static final float DEFAULT_CURRENT_PAGE_SCALE   = 0.9f;
    /**
     * Both values, together with DEFAULT_CURRENT_PAGE_SCALE, go unchanged to
     * FlippableStackView.initStack on each non-empty load.
     */
    private static final float DEFAULT_TOP_STACKED_SCALE    = 0.8f;
    private static final float DEFAULT_OVERLAP_FACTOR       = 0.5f;

    // Attributes.

    private HandlerTickets handlerTickets;
    /**
     * The stack is re-initialised and given a new adapter on every non-empty result, not updated
     * in place.
     */
    private FlippableStackView stack;
    private View progressBar;
    private View layoutEmpty;
    private View layoutNoConnection;

    /**
     * -1 means no card has been chosen yet. The card buttons set it, and onTicketsGet reads it
     * after each reload. It lives only in this activity instance.
     */
    private int                 selectedPosition    = -1;
    /**
     * Starts empty so that onError can tell whether any tickets were ever shown. On success it is
     * replaced by the callback's list itself.
     */
    private List<ItemTicket>    mList               = new ArrayList<>();

    // Activity lifecycle and UI.

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tickets;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity is passed twice; as the HandlerTicketsListener it receives onTicketsGet and
        // onError.
        handlerTickets = new HandlerTickets(this, this);

        progressBar         = findViewById(R.id.progress_bar);
        layoutEmpty         = findViewById(R.id.layout_empty);
        layoutNoConnection  = findViewById(R.id.layout_no_connection);

        // Only the try-again button routes through this activity's onClick; the card buttons have
        // their own listeners.
        findViewById(R.id.button_try_again).setOnClickListener(this);

        // Setup ticket items stacked in the single view.
        stack = (FlippableStackView) findViewById(R.id.stack);

    }

    /**
     * Pairs with the request in onResume: each resume starts a new load, and the one still pending
     * is cancelled when the screen is left.
     */
    @Override
    protected void onPause() {
        super.onPause();
        handlerTickets.cancelRequest();
    }

    /**
     * Runs on first display and again on each return from a details screen, so the list is
     * refreshed after the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // By convention view is always in the progress state at the start of the activity.
        handlerTickets.getTickets();

    }

    @Override
    public void onClick(View v) {
        // Progress is shown and no-connection hidden before retrying, because onError only hides
        // the progress bar and onTicketsGet never touches layoutNoConnection.
        switch (v.getId()) {
            case R.id.button_try_again:
                progressBar.setVisibility(View.VISIBLE);
                layoutNoConnection.setVisibility(View.GONE);
                handlerTickets.getTickets();
                break;
        }

    }

    // Public API implementation.

    @Override
    public void onTicketsGet(ArrayList<ItemTicket> list) {

        // Hide progress in all cases.
        progressBar.setVisibility(View.GONE);

        // On an empty result, mList and the stack keep their earlier contents; only the empty
        // layout is shown over them.
        if (!list.isEmpty()) {

            // Replace tickets in the list.
            mList = list;

            // Assign adapter.
            stack.initStack(mList.size(), StackPageTransformer.Orientation.VERTICAL, DEFAULT_CURRENT_PAGE_SCALE, DEFAULT_TOP_STACKED_SCALE, DEFAULT_OVERLAP_FACTOR, StackPageTransformer.Gravity.CENTER);
            // A new adapter is needed so the stack picks up the new mList size, which also goes to
            // initStack as the page count.
            stack.setAdapter(new AdapterTickets());

            // Update ui states.
            layoutEmpty.setVisibility(View.GONE);

            // Update selection position if no specific position is selected.
            if (selectedPosition == -1)  {
                // Example: with 3 tickets and nothing chosen, index 2 is selected, so the last
                // ticket in the list is in front.
                selectedPosition = list.size() - 1;
            }

            // Set/update selected page.
            stack.setCurrentItem(selectedPosition);

        } else layoutEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * A login failure closes the screen. Other errors hide the progress bar and show the
     * no-connection layout only if nothing was loaded earlier; tickets already shown stay visible.
     */
    @Override
    public void onError(int errorCode, String message) {
        if (errorCode == HandlerApplication.ERROR_LOGIN_FAILED) {
            finish();
        } else {
            progressBar.setVisibility(View.GONE);
            if (mList.isEmpty()) layoutNoConnection.setVisibility(View.VISIBLE);
        }
    }

    // Inner classes.

    /**
     * Adapter for the flipable stack view.
     */
    private class AdapterTickets extends PagerAdapter {

        @Override
        public int getCount() {
            // Read live from mList, so the count follows whichever list onTicketsGet last stored.
            return mList.size();
        }

        /**
         * Inflates a card, fills it from the ticket at this position and the current user's name,
         * and adds it to the container. It returns the view itself as the page key, which
         * isViewFromObject then compares by equality.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Ticket view objects.
            final ItemTicket ticket;

            // Get inflated view.
            View contentView = LayoutInflater.from(ActivityTickets.this).inflate(R.layout.item_ticket, container, false);

            // Retrieve current ticket.
            ticket = mList.get(position);

            // Bind tickets values.
            ((TextView)contentView.findViewById(R.id.text_ticket_value)).setText(ticket.getValue());

            ((TimeBeforeTextView)contentView.findViewById(R.id.text_ticket_date)).setInterval(ticket.getEvent().getStartTime(), ticket.getEvent().getEndTime());

            // Show location and event info.
            ((TextView)contentView.findViewById(R.id.text_location_name)).setText(ticket.getEvent().getLocation().getName());
            ((TextView)contentView.findViewById(R.id.text_event_name)).setText(ticket.getEvent().getName());

            // Show event id.
            ((TextView)contentView.findViewById(R.id.text_event_lid)).setText(ticket.getEvent().getLid());

            // Show user name.
            ((TextView)contentView.findViewById(R.id.text_username)).setText(ApplicationConfig.getUserInfo().getName());

            // Get corresponding view objects.
            final ImageView imageQrCode  = (ImageView) contentView.findViewById(R.id.image_qr_code);
            // Only tickets whose code status is STATUS_ONLINE get a QR image. Every other status
            // hides the image and shows the used marker instead.
            final View viewAlreadyUsed  =  contentView.findViewById(R.id.view_ticket_used);

            // Update view states depending on ticket code status.
            if (ticket.getCodeStatus() == TicketTypes.STATUS_ONLINE) {

                // Set valid ticket states.
                viewAlreadyUsed.setVisibility(View.GONE);

                // Generate qr code.
                QRCodeEncoder.generateQRCode(ticket.getCode(), imageQrCode, AppUtils.dpToPx(100), AppUtils.dpToPx(100));

            } else {

                // Set used ticket states.
                imageQrCode.setVisibility(View.GONE);
                viewAlreadyUsed.setVisibility(View.VISIBLE);

            }

            // Move to location action.
            contentView.findViewById(R.id.button_location).setOnClickListener(new View.OnClickListener() {
                // Storing the position before leaving lets onTicketsGet bring this card back to
                // the front after the reload in onResume.
                @Override
                public void onClick(View v) {

                    // Update current selection position.
                    selectedPosition = position;

                    // Navigate to location details view.
                    Intent intent = new Intent(ActivityTickets.this, ActivityLocationDetails.class);
                    // The location id is passed under a literal key rather than a shared constant.
                    intent.putExtra("extrasLocationId", ticket.getEvent().getLocation().getId());
                    startActivity(intent);

                }
            });

            // Move to event action.
            contentView.findViewById(R.id.button_event).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Update current selection position.
                    selectedPosition = position;

                    // Navigate to event details view.
                    Intent intent = new Intent(ActivityTickets.this, ActivityEventDetails.class);
                    // The event id and cover URL travel under literal keys for the event details
                    // screen.
                    intent.putExtra("eventId", ticket.getEvent().getId());
                    intent.putExtra("eventCover", ticket.getEvent().getImgUrl());
                    startActivity(intent);

                }
            });

            // Open image preview in a full screen.
            contentView.findViewById(R.id.button_ticket).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Update current selection position.
                    selectedPosition = position;

                    // Navigate to ticket details view.
                    Intent intent = new Intent(ActivityTickets.this, ActivityTicket.class);
                    // The whole ticket goes as a Parcelable, and ActivityTicket reads it back with
                    // getParcelableExtra.
                    intent.putExtra(ActivityTicket.EXTRAS_TICKET, ticket);

                    // Add transition effect on the image.
                    Pair<View, String> imagePair = Pair.create((View) imageQrCode, "transitionImageQrCode");
                    // The small QR view is paired with the name "transitionImageQrCode", so the
                    // scene transition animates it into the matching view on the ticket screen.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(ActivityTickets.this, imagePair);
                    ActivityCompat.startActivity(ActivityTickets.this, intent, options.toBundle());

                }
            });

            // Add view to container.
            container.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return contentView;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Page keys are the card views themselves, as returned by instantiateItem.
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, using the key that was returned
            // there.
            container.removeView((View) object);
        }

    }

}
