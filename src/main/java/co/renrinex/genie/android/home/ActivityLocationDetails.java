/*
 * Shows one location, fetched by its id, and lets the user rate it, rate its comments and open
 * related screens. onResume and the try-again button ask HandlerLocationDetails for the details.
 * onLocationDetailsGet then hands them to the adapter, fills the photo pager on the first load and
 * rebuilds the menu so the contacts action can appear. Rating changes go through
 * HandlerCommentRequests, and each success reloads the details so counts and the user's review
 * match the server. onStop cancels the pending details request.
 */
package co.renrinex.genie.android.home;

import android.base.library.ActivityBase;
import android.base.library.adapters.AdapterPagerImages;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.adapters.AdapterLocationDetails;
import co.renrinex.genie.android.helpers.CommentRatings;
import co.renrinex.genie.android.home.signin.ActivitySignIn;
import co.renrinex.genie.android.models.ItemComment;
import co.renrinex.genie.android.models.LocationDetails;
import co.renrinex.genie.android.rest.HandlerCommentRequests;
import co.renrinex.genie.android.rest.HandlerLocationDetails;

import com.google.gson.Gson;

/**
 * Location details: photos, header with rating, comments, events, products, similar and nearby locations.
 */
public class ActivityLocationDetails extends ActivityBase implements
        HandlerLocationDetails.HandlerLocationDetailsListener, HandlerCommentRequests.HandlerLocationCommentListener,
        AdapterLocationDetails.AdapterLocationDetailsListener, DialogRateLocation.NoticeDialogListener,
        View.OnClickListener {

    /**
     * This key also goes on the intents for the comments and products screens, and
     * ActivityLocationProducts reads the id back with it.
     */
    public static final String EXTRAS_LOCATION_ID = "extrasLocationId";

    // Comment rating values in the order of R.array.dialog_comment_rating.
    static final int[] COMMENT_RATINGS = {CommentRatings.LIKE, CommentRatings.DISLIKE, CommentRatings.REPORT};

    private long locationId;

    private AdapterLocationDetails adapter;
    private HandlerLocationDetails handler;
    private HandlerCommentRequests handlerCommentRequests;

    private ViewPager viewPagerPhotos;
    private View progressBar;
    private View layoutNoConnection;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_location_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The id is 0 when the extra is absent. The same id is reused for every request and for
        // each screen opened from here.
        locationId = getIntent().getLongExtra(EXTRAS_LOCATION_ID, 0);
        getSupportActionBar().setTitle(null);

        //region bind widgets
        viewPagerPhotos = (ViewPager) findViewById(R.id.viewPagerPhotos);
        progressBar = findViewById(R.id.progress_bar);
        layoutNoConnection = findViewById(R.id.layout_no_connection);
        layoutNoConnection.setBackgroundColor(ContextCompat.getColor(this, R.color.windowBackground));
        findViewById(R.id.button_try_again).setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AdapterLocationDetails(fragmentManager, this);
        recyclerView.setAdapter(adapter);
        //endregion

        //region init handlers
        handler = new HandlerLocationDetails(this, this);
        handlerCommentRequests = new HandlerCommentRequests(this, this);
        //endregion
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also after sign in: the header shows the signed user and their review.
        handler.getLocationDetails(locationId);
    }

    @Override
    protected void onStop() {
        // Only the details request is cancelled here; rating requests sent through
        // handlerCommentRequests are left running.
        handler.cancelRequest();
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_location_details, menu);
        LocationDetails locationDetails = adapter.getLocationDetails();
        // The contacts action stays hidden until details have loaded and hold at least one
        // contact. invalidateOptionsMenu in onLocationDetailsGet runs this again after each load.
        menu.findItem(R.id.action_contacts).setVisible(locationDetails != null && !locationDetails.getContacts().isEmpty());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_contacts) {
            LocationDetails locationDetails = adapter.getLocationDetails();
            Intent intent = new Intent(this, ActivityLocationContacts.class);
            // Contacts travel as a JSON string that ActivityLocationContacts parses back into an
            // ItemContact array. The location itself goes as a Parcelable extra.
            intent.putExtra(ActivityLocationContacts.EXTRAS_CONTACTS, new Gson().toJson(locationDetails.getContacts()));
            intent.putExtra(ActivityLocationContacts.EXTRAS_CITY_NAME, locationDetails.getCityName());
            intent.putExtra(ActivityLocationContacts.EXTRAS_ADDRESS, locationDetails.getAddress());
            intent.putExtra(ActivityLocationContacts.EXTRAS_LOCATION, locationDetails.getLocation());
            intent.putExtra(ActivityLocationContacts.EXTRAS_MARKER_NAME, locationDetails.getMarkerName());
            intent.putExtra(Intent.EXTRA_TITLE, locationDetails.getName());
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_try_again) {
            // The retry layout is hidden and the spinner shown before asking again.
            // onLocationDetailsGet or onError hides the spinner once the reply comes.
            layoutNoConnection.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            handler.getLocationDetails(locationId);
        }
    }

    //region handlers

    @Override
    public void onLocationDetailsGet(LocationDetails locationDetails) {
        getSupportActionBar().setTitle(locationDetails.getName());
        // The pager gets its adapter only on the first load. Reloads after a rating therefore
        // leave the photo pages as they are.
        if (adapter.getLocationDetails() == null) {
            viewPagerPhotos.setAdapter(new AdapterPagerImages(this, locationDetails.getPhotos(), true));
        }
        adapter.setLocationDetails(locationDetails);
        progressBar.setVisibility(View.GONE);
        invalidateOptionsMenu();
    }

    @Override
    public void onCommentRequestSuccess(String message, ItemComment newComment) {
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        // Ratings, counts and the user's review come from the server.
        handler.getLocationDetails(locationId);
    }

    @Override
    public void onError(int errorCode, String message) {
        progressBar.setVisibility(View.GONE);
        // Error code 3 shows the handler's own message. For any other code, the full-screen retry
        // layout appears only while nothing has loaded yet; once details exist, a short toast is
        // shown and the loaded page stays in view.
        if (errorCode == 3) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } else if (adapter.getLocationDetails() == null) {
            layoutNoConnection.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(this, R.string.error__loading, Toast.LENGTH_SHORT).show();
        }
    }

    //endregion

    //region adapter

    @Override
    public void onReadMoreSelected(View view, LocationDetails item) {
        new AlertDialog.Builder(this, R.style.AppThemeDialog)
                .setTitle(item.getName())
                .setMessage(Html.fromHtml(item.getHtmlText()))
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    @Override
    public void onReadMoreCommentsSelected(View view, LocationDetails item) {
        Intent intent = new Intent(this, ActivityLocationComments.class);
        // The comments screen gets the same id key, plus the location name as its title.
        intent.putExtra(EXTRAS_LOCATION_ID, locationId);
        intent.putExtra(Intent.EXTRA_TITLE, item.getName());
        startActivity(intent);
    }

    @Override
    public void onUserRating(int rating, String text, boolean edit) {
        // The dialog answers through onDialogCancel or onDialogPositiveClick below.
        DialogRateLocation.newInstance(rating, text, edit).show(fragmentManager, DialogRateLocation.TAG);
    }

    @Override
    public void onSignInSelected() {
        startActivity(new Intent(this, ActivitySignIn.class));
    }

    @Override
    public void onCommentRated(ItemComment item, int rating) {
        // rating is the index of the chosen entry in R.array.dialog_comment_rating, and
        // COMMENT_RATINGS maps it to the value sent. For example, index 1 becomes
        // CommentRatings.DISLIKE. An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        handlerCommentRequests.postLocationCommentRating(item.getId(), COMMENT_RATINGS[rating]);
    }

    @Override
    public void onProductsMoreSelected() {
        Intent intent = new Intent(this, ActivityLocationProducts.class);
        intent.putExtra(EXTRAS_LOCATION_ID, locationId);
        // The name comes from the loaded details, so this callback relies on the details already
        // being set.
        intent.putExtra(Intent.EXTRA_TITLE, adapter.getLocationDetails().getName());
        startActivity(intent);
    }

    //endregion

    //region rating dialog

    @Override
    public void onDialogCancel(DialogFragment dialog) {
        // Clears the stars the user touched.
        adapter.notifyItemChanged(0);
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog, int rating, String text, boolean editing) {
        // A delete choice wins over the editing flag. Otherwise editing sends an edit, and
        // anything else posts a new rating. A success from any of the three reaches
        // onCommentRequestSuccess, which reloads the details.
        if (rating == DialogRateLocation.DELETE_RATING) {
            handlerCommentRequests.deleteLocationRating(locationId);
        } else if (editing) {
            handlerCommentRequests.editLocationRating(locationId, rating, text);
        } else {
            handlerCommentRequests.postLocationRating(locationId, rating, text);
        }
    }

    //endregion
}
