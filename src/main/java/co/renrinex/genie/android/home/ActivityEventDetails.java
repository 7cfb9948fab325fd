/*
 * Shows one event's details screen. It reads a nonzero event id from the launching intent, binds
 * the views, and asks HandlerEventDetails for the event on every resume. onEventDetailsGet then
 * fills the header, stats, location, HTML description and comments, and runs a staggered entrance
 * animation while the title is still transparent. The map and the event data can arrive in either
 * order, so each callback places the marker only once the other is present. Registration toggles
 * go through HandlerEventRegistration, whose callback updates the button and fetches the details
 * again.
 */
package co.renrinex.genie.android.home;

import android.base.library.ActivityBase;
import android.base.library.utils.AppUtils;
import android.base.library.utils.IntentUtils;
import android.base.library.widgets.TimeBeforeTextView;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import co.renrinex.genie.android.ApplicationConfig;
import co.renrinex.genie.android.R;
import co.renrinex.genie.android.models.EventDetails;
import co.renrinex.genie.android.models.ItemComment;
import co.renrinex.genie.android.rest.HandlerEventDetails;
import co.renrinex.genie.android.rest.HandlerEventRegistration;
import co.renrinex.genie.android.utils.MarkerUtils;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

public class ActivityEventDetails extends ActivityBase implements AppBarLayout.OnOffsetChangedListener,
        HandlerEventDetails.HandlerEventDetailsListener, View.OnClickListener, OnMapReadyCallback, HandlerEventRegistration.HandlerEventRequestsListener {

    /**
     * Required extra: a missing id reads as 0, and onCreate then finishes the activity.
     */
    public static final String EXTRAS_EVENT_ID = "eventId";
    /**
     * Optional cover image URL. When present it is shown at once, and the image URL from the
     * fetched details is not loaded.
     */
    public static final String EXTRAS_EVENT_COVER = "eventCover";

    private long eventId;
    /**
     * Stays null until the first onEventDetailsGet, so every click path that reads it checks for
     * null first.
     */
    private EventDetails eventDetails;
    private AppBarLayout appBarLayout;

    private TextView textCityName;

    private TextView textEventName;
    private TextView textEventLid;
    private TimeBeforeTextView timeDate;
    private View viewDivider;
    private ImageView imgBackground;
    /**
     * Read from resources the first time onOffsetChanged runs; 0 means it has not been read yet.
     */
    private int leftMargin;
    private Button buttonEventRegistration;
    private View progressBar;
    private View layoutNoConnection;
    private HandlerEventDetails handler;
    private HandlerEventRegistration handlerEventRequests;
    private FrameLayout layoutEventRegistration;

    private TextView textLocationType;
    private TextView textLocationName;
    private View mapLayout;
    private WebView webView;
    private View buttonLocationDetails;
    /**
     * Null until onMapReady; onEventDetailsGet only calls setLocation when it is set.
     */
    private GoogleMap googleMap;
    private RatingBar ratingBarLocation;
    private TextView textCommentsLabel;
    private LinearLayout layoutComments;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_event_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getLongExtra falls back to 0 when the extra is absent, so 0 is treated as no event and
        // the rest of the setup is skipped.
        eventId = getIntent().getLongExtra(EXTRAS_EVENT_ID, 0);
        if (eventId == 0) {
            finish();
        } else {
            // The event name is shown in the custom header views, so the action bar's own title is
            // hidden.
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            mapLayout = findViewById(R.id.mapLayout);
            textCityName = (TextView) findViewById(R.id.textCityName);
            textLocationType = (TextView) findViewById(R.id.textLocationType);
            textLocationName = (TextView) findViewById(R.id.textLocationName);
            textEventName = (TextView) findViewById(R.id.textEventName);
            textEventLid = (TextView) findViewById(R.id.textEventLid);
            timeDate = (TimeBeforeTextView) findViewById(R.id.textDate);
            viewDivider = findViewById(R.id.viewDivider);
            ratingBarLocation = (RatingBar) findViewById(R.id.ratingBar);
            buttonLocationDetails = findViewById(R.id.buttonLocationDetails);
            buttonLocationDetails.setOnClickListener(this);

            findViewById(R.id.buttonComments).setOnClickListener(this);
            findViewById(R.id.button_show_map).setOnClickListener(this);
            webView = (WebView) findViewById(R.id.webView);

            appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
            imgBackground = (ImageView) findViewById(R.id.imgBackground);
            // Loading the cover from the intent lets the header show an image before the network
            // request returns.
            if (getIntent().hasExtra(EXTRAS_EVENT_COVER)) {
                Glide.with(this).load(getIntent().getStringExtra(EXTRAS_EVENT_COVER)).centerCrop().into(imgBackground);
            }

            SupportMapFragment mapFragment = (SupportMapFragment) fragmentManager
                    .findFragmentById(R.id.mapFragment);
            // onMapReady is called later with the map; until then googleMap stays null.
            mapFragment.getMapAsync(this);

            textCommentsLabel = (TextView) findViewById(R.id.textCommentsLabel);
            layoutComments = (LinearLayout) findViewById(R.id.layout_comments);
            findViewById(R.id.button_layout_comments).setOnClickListener(this);

            layoutEventRegistration = (FrameLayout) findViewById(R.id.layoutEventRegistration);
            buttonEventRegistration = (Button) findViewById(R.id.buttonEventRegistration);
            buttonEventRegistration.setOnClickListener(this);

            progressBar = findViewById(R.id.progress_bar);
            layoutNoConnection = findViewById(R.id.layout_no_connection);
            layoutNoConnection.setBackgroundColor(ContextCompat.getColor(this, R.color.windowBackground));
            findViewById(R.id.button_try_again).setOnClickListener(this);

            // Both handlers report back to this activity through the listener methods below.
            handler = new HandlerEventDetails(this, this);
            handlerEventRequests = new HandlerEventRegistration(this, this);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetching on every resume means counts and comments are reloaded after returning from the
        // comments or location screens.
        handler.getEventDetails(eventId);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // percentage runs from 0 (fully expanded) to 1 (fully collapsed). With a scroll range of
        // 400 and an offset of -100 it is 0.25: the city, lid and divider fade to alpha 0.75, and
        // the name and date move a quarter of their full shift.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / maxScroll;

        ViewCompat.setAlpha(textCityName, 1 - percentage);
        ViewCompat.setAlpha(textEventLid, 1 - percentage);
        ViewCompat.setAlpha(viewDivider, 1 - percentage);

        if (leftMargin == 0) {
            leftMargin = getResources().getDimensionPixelSize(R.dimen.toolbar_left_padding);
        }
        // At full collapse the name moves down by the lid height plus its own height plus 14dp,
        // and right by the toolbar padding. The date moves down only 4dp.
        int titleYPosition = textEventLid.getHeight() + textEventName.getHeight() + AppUtils.dpToPx(14);
        int subtitleYPosition = AppUtils.dpToPx(4);

        ViewCompat.setTranslationX(textEventName, leftMargin * percentage);
        ViewCompat.setTranslationY(textEventName, titleYPosition * percentage);

        ViewCompat.setTranslationX(timeDate, leftMargin * percentage);
        ViewCompat.setTranslationY(timeDate, subtitleYPosition * percentage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonLocationDetails:
                // Guards against taps that arrive before the first details response.
                if (eventDetails == null) break; // not loaded yet
                Intent intent = new Intent(this, ActivityLocationDetails.class);
                intent.putExtra("extrasLocationId", eventDetails.getLocation().getId());
                startActivity(intent);
                break;
            case R.id.buttonEventRegistration:
                if (eventDetails != null) {
                    // The current attending flag decides between cancelling and registering. The
                    // outcome arrives in onEventRegisteredChanged, which also flips this flag.
                    if (eventDetails.isAttending()) {
                        handlerEventRequests.cancellationForEvent(eventId);
                    } else {
                        handlerEventRequests.registerForEvent(eventId);
                    }
                }
                break;
            case R.id.buttonComments:
            case R.id.button_layout_comments:
                if (eventDetails == null) break;
                // Passes the screen position of the tapped view's horizontal centre and top edge.
                // For a view at x=100 and width 60 this gives x=130.
                int[] startingLocation = new int[2];
                v.getLocationOnScreen(startingLocation);
                startingLocation[0] += v.getWidth() / 2;
                intent = new Intent(this, ActivityEventComments.class);
                // The event id is sent under the key "extrasLocationId", and the date text
                // currently on screen is sent as the subtitle.
                intent.putExtra("extrasLocationId", eventId);
                intent.putExtra("extrasTitle", eventDetails.getName());
                intent.putExtra("extrasSubTitle", timeDate.getText().toString());
                intent.putExtra("extrasDrawingPoint", startingLocation);
                startActivity(intent);
                // Turns off the default window transition for the comments screen.
                overridePendingTransition(0, 0);
                break;
            case R.id.button_show_map:
                if (eventDetails == null) break;
                // The coordinates are passed to the intent helper as strings.
                startActivity(IntentUtils.createLocationIntent(
                        String.valueOf(eventDetails.getLocation().getLatitude()),
                        String.valueOf(eventDetails.getLocation().getLongitude())));
                break;
            case R.id.button_try_again:
                // Shows the spinner and hides the error layout again before repeating the same
                // request.
                progressBar.setVisibility(View.VISIBLE);
                layoutNoConnection.setVisibility(View.GONE);
                handler.getEventDetails(eventId);
                break;
        }
    }

    @Override
    public void onEventDetailsGet(EventDetails eventDetails) {
        this.eventDetails = eventDetails;

        // Only falls back to the fetched image when no cover URL came with the intent.
        if (!getIntent().hasExtra(EXTRAS_EVENT_COVER)) {
            Glide.with(this)
                    .load(eventDetails.getImgUrl())
                    .centerCrop()
                    .crossFade()
                    .into(imgBackground);
        }
        textCityName.setText(eventDetails.getLocation().getCityName());
        textEventName.setText(eventDetails.getName());
        textEventLid.setText(eventDetails.getLid());
        timeDate.setInterval(eventDetails.getStartTime(), eventDetails.getEndTime());

        ((TextView) findViewById(R.id.textAttendingNumber)).setText(String.valueOf(eventDetails.getNumberOfAttending()));
        ((TextView) findViewById(R.id.textCommentsNumber)).setText(String.valueOf(eventDetails.getNumberOfComments()));
        ((TimeBeforeTextView) findViewById(R.id.textDayToGo)).setRemainingDays(eventDetails.getStartTime());

        textLocationType.setText(eventDetails.getLocation().getTypeName());
        textLocationName.setText(eventDetails.getLocation().getName());
        ratingBarLocation.setRating(eventDetails.getLocation().getUsersRating());
        Glide.with(this)
                .load(eventDetails.getLocation().getImgUrl())
                .centerCrop()
                .crossFade()
                .into((ImageView) findViewById(R.id.imageLocation));

        // The description is wrapped in a light font colour, and the background is made
        // transparent so it reads on the dark screen. A null base URL means relative links have no
        // origin.
        webView.loadDataWithBaseURL(null, "<font color=\"#dadada\">" + eventDetails.getHtmlText() + "</font>", "text/html", "UTF-8", null);
        webView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        webView.requestLayout();

        ((TextView) mapLayout.findViewById(R.id.textCityName)).setText(eventDetails.getLocation().getCityName());
        ((TextView) mapLayout.findViewById(R.id.textAddress)).setText(eventDetails.getLocation().getAddress());

        // If the map is already ready, the marker is placed now; otherwise onMapReady places it
        // once it arrives.
        if (googleMap != null) {
            setLocation();
        }

        // Clearing first keeps repeated fetches from stacking duplicate comment rows.
        layoutComments.removeAllViews();
        // With no comments, the section label is hidden and the container stays empty.
        if (eventDetails.getComments().isEmpty()) {
            textCommentsLabel.setVisibility(View.GONE);
        } else {
            textCommentsLabel.setVisibility(View.VISIBLE);
            for (ItemComment comment : eventDetails.getComments()) {
                layoutComments.addView(addComment(comment));
            }
        }

        // Syncs the button text and background with the attending state the server reports.
        eventRegistrationChanged(eventDetails.isAttending());

        // The entrance plays only while the title's alpha is 0. The views fade and slide in with
        // start delays from 300 to 660 ms in 40 ms steps, each lasting 300 ms, and the map appears
        // at 700 ms.
        if (textEventName.getAlpha() == 0) {
            textCityName.animate().translationY(0).alpha(1).setStartDelay(300).setDuration(300).setInterpolator(new DecelerateInterpolator(2));
            textEventName.animate().translationY(0).alpha(1).setStartDelay(340).setDuration(300).setInterpolator(new DecelerateInterpolator(2));
            textEventLid.animate().translationY(0).alpha(1).setStartDelay(380).setDuration(300).setInterpolator(new DecelerateInterpolator(2));
            viewDivider.animate().translationY(0).alpha(1).setStartDelay(420).setDuration(300).setInterpolator(new DecelerateInterpolator(2));
            timeDate.animate().translationY(0).alpha(1).setStartDelay(460).setDuration(300).setInterpolator(new DecelerateInterpolator(2));
            findViewById(R.id.event_statistic_info).animate().translationY(0).alpha(1).setStartDelay(500).setDuration(300).setInterpolator(new DecelerateInterpolator(2));
            textLocationType.animate().translationY(0).alpha(1).setStartDelay(540).setDuration(300).setInterpolator(new DecelerateInterpolator(2));
            textLocationName.animate().translationY(0).alpha(1).setStartDelay(580).setDuration(300).setInterpolator(new DecelerateInterpolator(2));
            buttonLocationDetails.animate().translationY(0).alpha(1).setStartDelay(620).setDuration(300).setInterpolator(new DecelerateInterpolator(2));

            webView.animate().translationY(0).alpha(1).setStartDelay(660).setDuration(300).setInterpolator(new DecelerateInterpolator(2));

            mapLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mapLayout.setVisibility(View.VISIBLE);
                }
            }, 700);
        }

        // Registration is offered only to logged-in users. It animates in at 700 ms, matching the
        // moment the map becomes visible.
        if (ApplicationConfig.getUserInfo().isLogged()) {
            layoutEventRegistration.setVisibility(View.VISIBLE);
            layoutEventRegistration.animate().translationY(0).alpha(1).setStartDelay(700).setDuration(300).setInterpolator(new DecelerateInterpolator(2));
        } else {
            layoutEventRegistration.setVisibility(View.GONE);
        }

        // The collapse effects are attached only after content is bound, so the header text has
        // values before it starts moving.
        appBarLayout.addOnOffsetChangedListener(this);
        progressBar.setVisibility(View.GONE);

        // Records the screen view, with the event name filled into a string resource.
        ApplicationConfig.getInstance().trackScreenView(getString(R.string.analytics__event_screen, eventDetails.getName()));
    }

    @Override
    public void onEventRegisteredChanged(String message, boolean hasRegistered) {
        eventRegistrationChanged(hasRegistered);
        handler.getEventDetails(eventId); // the attending count changed on the server
        // After registering, a snackbar offers to add the event to the calendar. After cancelling,
        // the message from the server is shown as a toast.
        if (hasRegistered) {
            Snackbar.make(layoutEventRegistration, getString(R.string.event__register_to_calendar_message), Snackbar.LENGTH_LONG)
                    .setAction(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads eventDetails when the action is tapped. By then the field may
                            // already hold the refetched object, whose start and end strings are
                            // parsed with DATE_TIME_FORMAT.
                            startActivity(AppUtils.createEventIntent(
                                    AppUtils.formatStringToDate(eventDetails.getStartTime(), AppUtils.DATE_TIME_FORMAT),
                                    AppUtils.formatStringToDate(eventDetails.getEndTime(), AppUtils.DATE_TIME_FORMAT),
                                    eventDetails.getName(),
                                    eventDetails.getLid(),
                                    eventDetails.getLocation().getName()));
                        }
                    }).show();
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        switch (errorCode) {
            case 3:
                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
                break;
            default:
                progressBar.setVisibility(View.GONE);
                layoutNoConnection.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Gestures are disabled, so the map is a fixed preview; the show-map button opens an
        // external location intent instead.
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        // Covers the case where the details arrived before the map did.
        if (eventDetails != null) {
            setLocation();
        }
    }

    //add marker to map and center the camera on it
    private void setLocation() {
        // Precondition: googleMap and eventDetails are both non-null. Clearing first keeps a
        // single marker across repeated fetches, and the camera centres on it at zoom 15.
        googleMap.clear();
        googleMap.addMarker(new MarkerOptions()
                .position(eventDetails.getLocation().getLocation())
                .icon(MarkerUtils.getMarkerIcon(this, eventDetails.getLocation().getMarkerName())));

        googleMap.moveCamera(CameraUpdateFactory
                .newCameraPosition(new CameraPosition.Builder()
                        .target(eventDetails.getLocation().getLocation()).zoom(15).build()));
    }

    /**
     * Writes the flag back into eventDetails so the next tap on the button takes the opposite
     * branch. It requires eventDetails to be non-null.
     */
    private void eventRegistrationChanged(boolean isRegistered) {
        eventDetails.setIsAttending(isRegistered);

        if (isRegistered) {
            // When registered, the button offers cancellation and uses the img_foreground_4
            // background; otherwise it offers registration with img_foreground_3.
            buttonEventRegistration.setText(R.string.event__not_register);
            AppUtils.setViewBackground(layoutEventRegistration, ContextCompat.getDrawable(ActivityEventDetails.this, R.drawable.img_foreground_4));
        } else {
            buttonEventRegistration.setText(R.string.event__register);
            AppUtils.setViewBackground(layoutEventRegistration, ContextCompat.getDrawable(ActivityEventDetails.this, R.drawable.img_foreground_3));
        }
    }

    private View addComment(ItemComment comment) {
        // Inflated with no parent, so the row's root layout attributes are not applied until it is
        // added to layoutComments.
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_event_comment, null);
        ImageView imageUser = (ImageView) itemView.findViewById(R.id.imageUser);
        TextView textUsername = (TextView) itemView.findViewById(R.id.textUserName);
        TextView textDate = (TextView) itemView.findViewById(R.id.textDate);
        TextView textComment = (TextView) itemView.findViewById(R.id.textComment);
        textUsername.setText(comment.getUser().getDisplayName());
        // Text colours are set here explicitly for every comment row.
        textUsername.setTextColor(ContextCompat.getColor(this, R.color.textPrimaryLight));
        textDate.setText(comment.getDate());
        textDate.setTextColor(ContextCompat.getColor(this, R.color.textSecondaryLight));
        textComment.setText(comment.getText());
        textComment.setTextColor(ContextCompat.getColor(this, R.color.textPrimaryLight));

        // The avatar loads asynchronously into the row after the row has been returned and added.
        Glide.with(this).load(comment.getUser().getImgUrl()).into(imageUser);

        return itemView;
    }
}
