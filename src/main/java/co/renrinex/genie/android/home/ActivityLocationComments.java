/*
 * Lists a location's comments in pages loaded through HandlerComments and sends comment ratings
 * through HandlerCommentRequests; both report back to this activity. The pull-to-refresh indicator
 * is on for the first load and for refreshes, and onCommentsGet uses it to decide whether an
 * incoming list replaces the adapter's content or is appended as another page. onLoadMore asks for
 * further comments starting at the number already loaded.
 */
package co.renrinex.genie.android.home;

import android.base.library.ActivityRecyclerViewBase;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.adapters.AdapterComments;
import co.renrinex.genie.android.models.ItemComment;
import co.renrinex.genie.android.rest.HandlerCommentRequests;
import co.renrinex.genie.android.rest.HandlerComments;
import co.renrinex.genie.android.rest.UrlBuilder;
import co.renrinex.genie.android.utils.ItemAnimatorFactory;

import java.util.ArrayList;

/**
 * All comments of a location, paged; a signed user likes, dislikes or reports one.
 */
public class ActivityLocationComments extends ActivityRecyclerViewBase implements
        HandlerComments.HandlerLocationCommentsListener, HandlerCommentRequests.HandlerLocationCommentListener,
        AdapterComments.AdapterCommentsListener {

    /**
     * Read from the intent extra; 0 when the extra is missing, and then used as it is in requests.
     */
    private long locationId;
    private AdapterComments adapter;
    private HandlerComments handler;
    private HandlerCommentRequests handlerCommentRequests;

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected RecyclerView.ItemAnimator getItemAnimator() {
        return ItemAnimatorFactory.slideInFaster();
    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        // Keeps the adapter in a field so the comment callbacks below can fill it; the adapter
        // reports rating clicks from its rows to this activity.
        adapter = new AdapterComments(R.layout.item_location_comment);
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected int getEmptyViewIcon() {
        return R.drawable.ic_comments_large;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationId = getIntent().getLongExtra(ActivityLocationDetails.EXTRAS_LOCATION_ID, 0);

        getSupportActionBar().setTitle(R.string.location_details__comments);
        getSupportActionBar().setSubtitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
        textEmptyTitle.setText(R.string.location__no_comments);
        textEmptyMessage.setText(R.string.location__no_comments_info);

        handler = new HandlerComments(this, this);
        handlerCommentRequests = new HandlerCommentRequests(this, this);

        // Posted to run after the view is laid out; switching the indicator on first marks the
        // result of this load as one that replaces the list.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                // Offset 0 asks for the first comments.
                handler.getLocationComments(locationId, 0);
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh restarts from offset 0, and the indicator that is on during it makes
        // onCommentsGet replace the list.
        handler.getLocationComments(locationId, 0);
    }

    @Override
    protected void onLoadMore(int currentPage, int totalItemCount) {
        // With fewer items than one page there is no next page to fetch. Otherwise the item count
        // is the offset of the next request: 20 loaded comments ask from offset 20.
        if (totalItemCount >= UrlBuilder.BASE_PAGE_COUNT)
            handler.getLocationComments(locationId, totalItemCount);
    }

    @Override
    public void onCommentsGet(ArrayList<ItemComment> list) {
        // While the indicator is on, the list is a first page: it replaces the content and the
        // empty view is checked. Otherwise it is appended as another page.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            adapter.setList(list);
            checkEmptyView();
        } else {
            adapter.addList(list);
        }
    }

    @Override
    public void onCommentSelected(int position, ItemComment itemComment) {
        // The user's own review is edited on the location details screen.
    }

    @Override
    public void onCommentRated(int position, ItemComment itemComment, int rate) {
        // rate is used as an index into ActivityLocationDetails.COMMENT_RATINGS, so it must be a
        // valid index of that array; the shown list is not changed here.
        handlerCommentRequests.postLocationCommentRating(itemComment.getId(), ActivityLocationDetails.COMMENT_RATINGS[rate]);
    }

    @Override
    public void onCommentRequestSuccess(String message, ItemComment newComment) {
        // A null message shows no toast.
        if (message != null)
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(int errorCode, String message) {
        super.onError(errorCode, message);
        // Only error code 3 also gets a toast with the message; every code goes to the base
        // class's onError first.
        if (errorCode == 3)
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
