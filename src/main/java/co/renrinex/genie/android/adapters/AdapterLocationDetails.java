/*
 * Feeds a RecyclerView that shows one location's detail screen as a single flat list of rows: a
 * header at position 0, the comment rows, an optional row for more comments, then sections for
 * events, products, similar locations and nearby locations, each led by a divider row.
 * setLocationDetails must be called before any row appears; it stores the details, takes a
 * snapshot of the user info and redraws everything. getItemViewType turns a position into a row
 * kind from the section counts of LocationDetails, onCreateViewHolder builds the matching holder,
 * and onBindViewHolder fills it and routes taps to the listener, to a location intent or to the
 * holders' showDetails.
 */
package co.renrinex.genie.android.adapters;

import android.base.library.utils.IntentUtils;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import co.renrinex.genie.android.ApplicationConfig;
import co.renrinex.genie.android.R;
import co.renrinex.genie.android.adapters.holders.ViewHolderComment;
import co.renrinex.genie.android.adapters.holders.ViewHolderHeaderDivider;
import co.renrinex.genie.android.adapters.holders.ViewHolderLocationDetails;
import co.renrinex.genie.android.adapters.holders.ViewHolderLocationEvents;
import co.renrinex.genie.android.adapters.holders.ViewHolderLocationMore;
import co.renrinex.genie.android.adapters.holders.ViewHolderLocationProducts;
import co.renrinex.genie.android.adapters.holders.ViewHolderMore;
import co.renrinex.genie.android.models.ItemComment;
import co.renrinex.genie.android.models.ItemLocation;
import co.renrinex.genie.android.models.LocationDetails;
import co.renrinex.genie.android.models.UserInfo;

public class AdapterLocationDetails extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callbacks for the taps the adapter does not handle itself; each one is called from a click,
     * rating or dialog listener set in onBindViewHolder.
     */
    public interface AdapterLocationDetailsListener {
        void onReadMoreSelected(View view, LocationDetails item);
        void onReadMoreCommentsSelected(View view, LocationDetails item);
        /**
         * edit is false for a new rating from the header's rating bar, where text is null, and
         * true from the edit button, which passes the rating and text of the user's own comment.
         */
        void onUserRating(int rating, String text, boolean edit);
        void onSignInSelected();
        /**
         * rating is the index of the entry chosen from the R.array.dialog_comment_rating list in
         * the comment dialog.
         */
        void onCommentRated(ItemComment item, int rating);
        void onProductsMoreSelected();
    }

    /**
     * Passed only to the header holder when it is created.
     */
    private FragmentManager fragmentManager;
    private AdapterLocationDetailsListener listener;
    private LocationDetails locationDetails;
    /**
     * Snapshot taken in setLocationDetails; comment rows read its login state, so a sign-in or
     * sign-out shows on them only after the next setLocationDetails call.
     */
    private UserInfo userInfo;

    /**
     * Row kinds returned by getItemViewType and switched on in onCreateViewHolder; DEBUG marks a
     * position that matched no section and gets a placeholder divider.
     */
    private static final int HEADER = 1;
    private static final int COMMENT_MORE = 2;
    private static final int COMMENT = 3;
    private static final int EVENT_DIVIDER = 4;
    private static final int EVENT = 5;
    private static final int PRODUCT_DIVIDER = 6;
    private static final int PRODUCT = 7;
    private static final int LOCATION_SIMILAR_DIVIDER = 8;
    private static final int LOCATION_SIMILAR = 9;
    private static final int LOCATION_NEARBY_DIVIDER = 10;
    private static final int LOCATION_NEARBY = 11;
    private static final int DEBUG = 15;

    public AdapterLocationDetails(FragmentManager fragmentManager, AdapterLocationDetailsListener listener) {
        this.fragmentManager = fragmentManager;
        this.listener = listener;
    }

    /**
     * getItemCount is 0 until this runs, so nothing is shown before it; the user info is read here
     * so the comment rows bound until the next call share one login state.
     */
    public void setLocationDetails(LocationDetails locationDetails) {
        this.userInfo = ApplicationConfig.getUserInfo();
        this.locationDetails = locationDetails;
        this.notifyDataSetChanged();
    }

    public LocationDetails getLocationDetails() {
        return locationDetails;
    }

    @Override
    public int getItemCount() {
        // One header row plus each section's count; getItemViewType places rows as if each count
        // already includes its section's divider, and the comment count includes the more-comments
        // row. Returning 0 while locationDetails is null also keeps getItemViewType and
        // onBindViewHolder, which do not check it, from being called.
        return locationDetails == null ? 0 : locationDetails.getCommentListCount()
                + locationDetails.getEventListCount()
                + locationDetails.getProductListCount()
                + locationDetails.getSimilarLocationListCount()
                + locationDetails.getNearbyLocationListCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Comment rows are counted from the comments list itself, while every later section is
        // placed from getCommentListCount(), the comment section's row count.
        int commentCount = locationDetails.getComments().size();
        int eventCount = locationDetails.getEventListCount();
        int productCount = locationDetails.getProductListCount();
        int locationSimilarCount = locationDetails.getSimilarLocationListCount();
        int locationNearbyCount = locationDetails.getNearbyLocationListCount();
        // Position 0 is the header and positions 1 to the comments list size are comments; later
        // positions are tested section by section against running totals. Example with 3 comments,
        // comment count 4 (exceeding MIN_COMMENT_COUNT), events 2, products 2, similar 3, nearby
        // 3, so 15 rows: 4 is the more row, 5 and 6 the event divider and pager, 7 and 8 the
        // product divider and row, 9 the similar divider, 10 and 11 similar rows, 12 the nearby
        // divider, 13 and 14 nearby rows. A position no test matches becomes DEBUG.
        return position == 0 ? HEADER :
                position >= commentCount + 1 ?
                        locationDetails.getCommentListCount() > LocationDetails.MIN_COMMENT_COUNT && position == commentCount + 1 ? COMMENT_MORE :
                                eventCount > 0 && position ==
                                        locationDetails.getCommentListCount() + 1 ? EVENT_DIVIDER :
                                        eventCount > 0 && position ==
                                                locationDetails.getCommentListCount() + 2 ? EVENT :
                                                productCount > 0 && position ==
                                                        locationDetails.getCommentListCount() + eventCount + 1 ? PRODUCT_DIVIDER :
                                                        productCount > 0 && position ==
                                                                locationDetails.getCommentListCount() + eventCount + 2 ? PRODUCT :
                                                                locationSimilarCount > 0 && position ==
                                                                        locationDetails.getCommentListCount() + eventCount + productCount + 1 ? LOCATION_SIMILAR_DIVIDER :
                                                                        locationSimilarCount > 0 && position <
                                                                                locationDetails.getCommentListCount() + eventCount + productCount + locationSimilarCount + 1 ? LOCATION_SIMILAR :
                                                                                locationNearbyCount > 0 && position ==
                                                                                        locationDetails.getCommentListCount() + eventCount + productCount + locationSimilarCount + 1 ? LOCATION_NEARBY_DIVIDER :
                                                                                                locationNearbyCount > 0 && position <
                                                                                                        locationDetails.getCommentListCount() + eventCount + productCount + locationSimilarCount + locationNearbyCount + 1 ? LOCATION_NEARBY :
                                                                                                        DEBUG :
                        COMMENT;
    }

    /**
     * COMMENT_MORE, PRODUCT_DIVIDER and LOCATION_NEARBY use the private subclasses below, so
     * onBindViewHolder can tell them by type from holders that share their layout or base class.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        switch (viewType) {
            case HEADER:
                vh = new ViewHolderLocationDetails(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_location_details, parent, false), fragmentManager);
                break;
            case COMMENT_MORE:
                vh = new ViewHolderMoreComments(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_more, parent, false));
                break;
            case COMMENT:
                vh = new ViewHolderComment(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_location_comment, parent, false),
                        parent.getContext());
                break;
            case EVENT_DIVIDER:
                vh = new ViewHolderHeaderDivider(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_header_divider, parent, false),
                        R.string.home__events);
                break;
            // The events and products holders receive their lists here, when they are created;
            // onBindViewHolder has no branch for them, so they show the lists held when the holder
            // was built.
            case EVENT:
                vh = new ViewHolderLocationEvents(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_recycler_pager, parent, false), locationDetails
                        .getEvents());
                break;
            case PRODUCT_DIVIDER:
                vh = new ViewHolderProductsHeader(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_header_divider, parent, false),
                        parent.getContext().getString(R.string.product__title),
                        parent.getContext().getString(R.string.all));
                break;
            case PRODUCT:
                vh = new ViewHolderLocationProducts(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_recycler_in_recycler, parent, false),
                        locationDetails.getProducts());
                break;
            case LOCATION_SIMILAR_DIVIDER:
                vh = new ViewHolderHeaderDivider(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_header_divider, parent, false),
                        R.string.location_details__similary);
                break;
            case LOCATION_SIMILAR:
                vh = new ViewHolderLocationMore(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_location_more, parent, false));
                break;
            case LOCATION_NEARBY_DIVIDER:
                vh = new ViewHolderHeaderDivider(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_header_divider, parent, false),
                        R.string.location_details__nearby);
                break;
            case LOCATION_NEARBY:
                vh = new ViewHolderLocationNearby(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_location_more, parent, false));
                break;
            // DEBUG and any unknown type get a divider titled "DEBUG", with null as its second
            // argument.
            default:
                vh = new ViewHolderHeaderDivider(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_header_divider, parent, false),
                        "DEBUG", null);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Each instanceof branch matches one row kind; ViewHolderLocationNearby must be tested
        // before ViewHolderLocationMore, its superclass, or nearby rows would be bound as similar
        // rows. Plain dividers, events and products have no branch and get nothing bound here.
        if (holder instanceof ViewHolderLocationDetails) {
            ViewHolderLocationDetails vholder = ((ViewHolderLocationDetails) holder);
            vholder.buttonAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the location's latitude and longitude, as strings, through the intent
                    // built by IntentUtils.
                    v.getContext().startActivity(IntentUtils.createLocationIntent(
                            String.valueOf(locationDetails.getLatitude()),
                            String.valueOf(locationDetails.getLongitude())));
                }
            });
            // Read more is offered only when the location has HTML text; the visibility is set in
            // both branches so a reused header never keeps an old state.
            if (TextUtils.isEmpty(locationDetails.getHtmlText())) {
                vholder.buttonReadMore.setVisibility(View.GONE);
            } else {
                vholder.buttonReadMore.setVisibility(View.VISIBLE);
                vholder.buttonReadMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onReadMoreSelected(v, locationDetails);
                    }
                });
            }
            vholder.viewNoSigned.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSignInSelected();
                }
            });
            // The fromUser check keeps ratings set from code from reaching the listener as a user
            // rating.
            vholder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    if (fromUser) {
                        listener.onUserRating((int) rating, null, false);
                    }
                }
            });
            vholder.buttonEditRating.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user's own comment is read at tap time, so the current rating and text
                    // are sent with edit set to true.
                    listener.onUserRating(locationDetails.getUserComment().getRating(),
                            locationDetails.getUserComment().getText(), true);
                }
            });
            vholder.bindView(locationDetails);
        } else if (holder instanceof ViewHolderComment) {
            // Subtract one for the header row: position 1 maps to the first comment.
            final ItemComment itemComment = locationDetails.getComments().get(position - 1);
            ViewHolderComment vholder = (ViewHolderComment) holder;
            vholder.bindView(itemComment);
            // Both branches set the rate button's visibility, so a recycled comment row never
            // keeps the previous row's state.
            if (userInfo.isLogged()) {
                vholder.buttonRateComment.setVisibility(View.VISIBLE);
                vholder.buttonRateComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext(),
                                R.style.AppBaseThemeDialog);
                        builder.setItems(R.array.dialog_comment_rating, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // itemComment was captured when this row was bound, so the rating
                                // goes to the comment the row showed.
                                listener.onCommentRated(itemComment, which);
                            }
                        });
                        builder.create().show();
                    }
                });
            } else {
                vholder.buttonRateComment.setVisibility(View.GONE);
            }
        } else if (holder instanceof ViewHolderMoreComments) {
            ((ViewHolderMoreComments) holder).buttonMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onReadMoreCommentsSelected(v, locationDetails);
                }
            });
        } else if (holder instanceof ViewHolderProductsHeader) {
            // The whole products header row is the tap target for showing more products.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onProductsMoreSelected();
                }
            });
        } else if (holder instanceof ViewHolderLocationNearby) {
            // Subtract the rows of all earlier sections and 2 for the header and the nearby
            // divider; with the counts traced in getItemViewType, position 13 gives 13 - 4 - 2 - 2
            // - 3 - 2 = 0, the first nearby location.
            final ItemLocation itemLocation = locationDetails.getNearbyLocations().get(position
                    - locationDetails.getCommentListCount()
                    - locationDetails.getEventListCount()
                    - locationDetails.getProductListCount()
                    - locationDetails.getSimilarLocationListCount() - 2);
            ((ViewHolderLocationNearby) holder).bindView(itemLocation);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ViewHolderLocationNearby) holder).showDetails(v.getContext(), itemLocation.getId());
                }
            });
        } else if (holder instanceof ViewHolderLocationMore) {
            // Subtract the earlier sections and 2 for the header and the similar divider; in the
            // traced example, position 10 gives 10 - 4 - 2 - 2 - 2 = 0.
            final ItemLocation itemLocation = locationDetails.getSimilarLocations().get(position
                    - locationDetails.getCommentListCount()
                    - locationDetails.getEventListCount()
                    - locationDetails.getProductListCount() - 2);
            ((ViewHolderLocationMore) holder).bindView(itemLocation);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ViewHolderLocationMore) holder).showDetails(v.getContext(), itemLocation.getId());
                }
            });
        }
    }

    /**
     * These subclasses add no behaviour; their separate types let onBindViewHolder pick the right
     * branch for rows that share a base class.
     */
    private static class ViewHolderMoreComments extends ViewHolderMore {
        public ViewHolderMoreComments(View itemView) {
            super(itemView);
        }
    }

    private static class ViewHolderProductsHeader extends ViewHolderHeaderDivider {
        public ViewHolderProductsHeader(View itemView, String title, String more) {
            super(itemView, title, more);
        }
    }

    /**
     * Nearby rows reuse the similar-location layout and binding; only the type differs, which
     * selects the nearby branch and its index offset.
     */
    private static class ViewHolderLocationNearby extends ViewHolderLocationMore {
        public ViewHolderLocationNearby(View itemView) {
            super(itemView);
        }
    }
}
