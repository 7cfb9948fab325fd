/*
 * Renders the full details item for one location: title, subtypes, lid, city and address, a small
 * static map with a marker, the signed-in user's card or a sign-in prompt, the user's own rating
 * or an empty rating input, and the per-star rating breakdown. The map comes from a fragment
 * looked up in the constructor and is delivered asynchronously. bindView and onMapReady can
 * therefore run in either order. Each one stores its input in a field and draws the marker only
 * when the other's field is already set. The address button, read-more button, no-signed view,
 * edit button and input rating bar are public fields so the holder's owner can reach them.
 */
package co.renrinex.genie.android.adapters.holders;

import android.base.library.utils.AppUtils;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import co.renrinex.genie.android.ApplicationConfig;
import co.renrinex.genie.android.R;
import co.renrinex.genie.android.models.LocationDetails;
import co.renrinex.genie.android.models.UserInfo;
import co.renrinex.genie.android.utils.MarkerUtils;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

public class ViewHolderLocationDetails extends RecyclerView.ViewHolder implements OnMapReadyCallback {
    private TextView textTitle, textSubtitle, textLid;
    public View buttonAddress;
    private TextView textCityName, textAddress;
    public View buttonReadMore;
    private View viewSigned;
    private ImageView imgUser;
    private TextView textDisplayName, textUserEmail;

    public View viewNoSigned;
    private View viewUserCommentInfo;
    public View buttonEditRating;
    private RatingBar ratingBarInfo;
    private TextView textRatingDate, textRatingComment;
    public RatingBar ratingBar;
    private View viewRatings, viewNoRatings;
    private TextView textRating, textUsersNumbers, textRating5starts,
            textRating4starts, textRating3starts, textRating2starts, textRating1starts;
    private ProgressBar progress5stars, progress4stars, progress3stars, progress2stars, progress1stars;

    /**
     * Null until onMapReady runs; bindView checks it to decide whether to draw the marker now or
     * leave that to onMapReady.
     */
    private GoogleMap googleMap;

    /**
     * Last item passed to bindView, null before the first bind; onMapReady reads it so a bind that
     * happened before the map was ready still gets its marker.
     */
    private LocationDetails locationDetails;

    public ViewHolderLocationDetails(View itemView, FragmentManager fragmentManager) {
        super(itemView);
        textTitle = (TextView) itemView.findViewById(R.id.textTitle);
        textSubtitle = (TextView) itemView.findViewById(R.id.textSubtitle);
        textLid = (TextView) itemView.findViewById(R.id.textLid);

        buttonAddress = itemView.findViewById(R.id.button_show_map);
        textCityName = (TextView) itemView.findViewById(R.id.textCityName);
        textAddress = (TextView) itemView.findViewById(R.id.textAddress);

        buttonReadMore = itemView.findViewById(R.id.buttonReadMore);

        /* User info */
        viewSigned = itemView.findViewById(R.id.viewSigned);
        imgUser = (ImageView) itemView.findViewById(R.id.imgUser);
        textDisplayName = (TextView) itemView.findViewById(R.id.textDisplayName);
        textUserEmail = (TextView) itemView.findViewById(R.id.textUserEmail);

        viewNoSigned = itemView.findViewById(R.id.viewNoSigned);

        viewUserCommentInfo = itemView.findViewById(R.id.viewUserCommentInfo);
        buttonEditRating = itemView.findViewById(R.id.buttonEditRating);
        ratingBarInfo = (RatingBar) itemView.findViewById(R.id.ratingBarInfo);
        // Recolors the read-only rating bar once, at construction, with two color resources; the
        // colors do not depend on the bound item.
        AppUtils.setRatingBarColors(ratingBarInfo,
                ContextCompat.getColor(itemView.getContext(), R.color.colorRatingBarEmptyLight),
                ContextCompat.getColor(itemView.getContext(), R.color.colorRatingBarEmpty));

        textRatingDate = (TextView) itemView.findViewById(R.id.textRatingDate);
        textRatingComment = (TextView) itemView.findViewById(R.id.textRatingComment);

        ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBarComment);

        viewRatings = itemView.findViewById(R.id.viewRatings);
        viewNoRatings = itemView.findViewById(R.id.viewNoRatings);
        textRating = (TextView) itemView.findViewById(R.id.textRating);
        textUsersNumbers = (TextView) itemView.findViewById(R.id.textUsersNumbers);
        textRating5starts = (TextView) itemView.findViewById(R.id.textRating5starts);
        textRating4starts = (TextView) itemView.findViewById(R.id.textRating4starts);
        textRating3starts = (TextView) itemView.findViewById(R.id.textRating3starts);
        textRating2starts = (TextView) itemView.findViewById(R.id.textRating2starts);
        textRating1starts = (TextView) itemView.findViewById(R.id.textRating1starts);
        progress5stars = (ProgressBar) itemView.findViewById(R.id.progress_5stars);
        progress4stars = (ProgressBar) itemView.findViewById(R.id.progress_4stars);
        progress3stars = (ProgressBar) itemView.findViewById(R.id.progress_3stars);
        progress2stars = (ProgressBar) itemView.findViewById(R.id.progress_2stars);
        progress1stars = (ProgressBar) itemView.findViewById(R.id.progress_1stars);

        // The map fragment is looked up in the given FragmentManager, not inside itemView, so it
        // must already be attached there under R.id.mapFragment before this holder is built.
        SupportMapFragment mapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.mapFragment);
        // The map is delivered later to onMapReady on this holder, and googleMap stays null until
        // then.
        mapFragment.getMapAsync(this);
    }

    public void bindView(LocationDetails locationDetails) {
        this.locationDetails = locationDetails;

        textTitle.setText(locationDetails.getName());
        textSubtitle.setText(locationDetails.concatSubTypes());
        // The lid is made visible first because a recycled holder may still have it hidden from an
        // earlier item. It is then hidden again when the lid is null or empty, since
        // TextUtils.isEmpty treats null as empty.
        textLid.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(locationDetails.getLid()))
            textLid.setText(locationDetails.getLid());
        else
            textLid.setVisibility(View.GONE);

        textCityName.setText(locationDetails.getCityName());
        textAddress.setText(locationDetails.getAddress());

        // If the map is already available the marker is redrawn for the new item; otherwise
        // onMapReady draws it when the map arrives.
        if (googleMap != null)
            setLocation();

        //User info
        UserInfo userInfo = ApplicationConfig.getUserInfo();
        // The result of getUserInfo is used without a null check. Each branch sets both the signed
        // and no-signed views, so exactly one is visible even on a recycled holder.
        if (userInfo.isLogged()) {
            viewSigned.setVisibility(View.VISIBLE);
            viewNoSigned.setVisibility(View.GONE);
            //User info
            textDisplayName.setText(userInfo.getName());
            textUserEmail.setText(userInfo.getEmail());
            // Glide loads the avatar asynchronously into imgUser, so the image may appear after
            // bindView returns.
            Glide.with(imgUser.getContext())
                    .load(userInfo.getImgUrl())
                    .into(imgUser);
        } else {
            viewSigned.setVisibility(View.GONE);
            viewNoSigned.setVisibility(View.VISIBLE);
        }


        //Own comment
        if (locationDetails.getUserComment() != null) {
            // When the user has already rated the location, the input bar is hidden and the saved
            // rating, date and text are shown in its place.
            ratingBar.setVisibility(View.GONE);
            viewUserCommentInfo.setVisibility(View.VISIBLE);
            ratingBarInfo.setRating(locationDetails.getUserComment().getRating());
            textRatingDate.setText(locationDetails.getUserComment().getDate());
            textRatingComment.setText(locationDetails.getUserComment().getText());
            // The comment text is hidden when it is null or has zero length, for example for a
            // star rating left without text.
            textRatingComment.setVisibility(locationDetails.getUserComment().getText() != null &&
                    locationDetails.getUserComment().getText().length() > 0 ? View.VISIBLE : View.GONE);
        } else {
            // With no own comment, the input bar is shown and reset to 0, so a rating from a
            // previously bound item does not carry over on a recycled holder.
            ratingBar.setVisibility(View.VISIBLE);
            viewUserCommentInfo.setVisibility(View.GONE);
            textRatingComment.setVisibility(View.GONE);
            ratingBar.setRating(0);
        }

        //Ratings
        if (locationDetails.getRating().getRatingsNumber() > 0) {
            // The breakdown is shown only when there is at least one rating; otherwise the
            // placeholder is shown and the progress bars are not given a max of 0.
            viewRatings.setVisibility(View.VISIBLE);
            viewNoRatings.setVisibility(View.GONE);
            // The average is formatted to one decimal in the default locale, so 4.25 becomes
            // "4.3", or "4,3" where a comma is the decimal separator.
            textRating.setText(String.format("%.1f", locationDetails.getUsersRating()));
            textUsersNumbers.setText(String.valueOf(locationDetails.getRating().getRatingsNumber()));

            textRating5starts.setText(String.valueOf(locationDetails.getRating().getRating_5()));
            textRating4starts.setText(String.valueOf(locationDetails.getRating().getRating_4()));
            textRating3starts.setText(String.valueOf(locationDetails.getRating().getRating_3()));
            textRating2starts.setText(String.valueOf(locationDetails.getRating().getRating_2()));
            textRating1starts.setText(String.valueOf(locationDetails.getRating().getRating_1()));

            // Every bar's max is the total number of ratings, so each bar fills by that star
            // level's share. For example, 10 ratings with 4 five-star ratings fill the first bar
            // to 4/10.
            progress5stars.setMax(locationDetails.getRating().getRatingsNumber());
            progress5stars.setProgress(locationDetails.getRating().getRating_5());

            progress4stars.setMax(locationDetails.getRating().getRatingsNumber());
            progress4stars.setProgress(locationDetails.getRating().getRating_4());

            progress3stars.setMax(locationDetails.getRating().getRatingsNumber());
            progress3stars.setProgress(locationDetails.getRating().getRating_3());

            progress2stars.setMax(locationDetails.getRating().getRatingsNumber());
            progress2stars.setProgress(locationDetails.getRating().getRating_2());

            progress1stars.setMax(locationDetails.getRating().getRatingsNumber());
            progress1stars.setProgress(locationDetails.getRating().getRating_1());
        } else {
            viewRatings.setVisibility(View.GONE);
            viewNoRatings.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the map and disables all gestures, so the user cannot pan or zoom it. It draws the
     * marker at once if an item was bound before the map arrived.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        if (locationDetails != null)
            setLocation();
    }

    /**
     * Requires both googleMap and locationDetails to be non-null, which both callers check first.
     * Clearing first keeps a single marker when the holder is rebound. The camera then jumps
     * without animation to the location at zoom 15.
     */
    private void setLocation() {
        googleMap.clear();
        googleMap.addMarker(new MarkerOptions()
                .position(locationDetails.getLocation())
                .icon(MarkerUtils.getMarkerIcon(itemView.getContext(), locationDetails.getMarkerName())));
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(locationDetails.getLocation())
                .zoom(15).build()));
    }
}
