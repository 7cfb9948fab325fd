/*
 * Scroll listener that asks a subclass for the next page of data when a RecyclerView comes near
 * the end of its adapter. Each onScrolled call reads the item counts and the first visible
 * position, reports that position through onScroll, then uses the loading flag and previousTotal
 * to allow only one onLoadMore per growth of the item count. Call reset when the adapter's
 * contents are replaced, so the page counter and the remembered total start over.
 */
package co.renrinex.genie.android.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public static String TAG = EndlessScrollListener.class.getSimpleName();

    /**
     * Package-visible snapshot refreshed on each scroll event; with a layout manager of neither
     * supported type, firstVisibleItem keeps its previous value, starting at 0.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount;

    private int previousTotal = 0;
    /**
     * Starts true, so no load fires until a scroll sees more items than previousTotal.
     */
    private boolean loading = true;
    private int visibleThreshold = 5;
    private int current_page = 0;

    private LinearLayoutManager mLinearLayoutManager;
    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;

    public EndlessScrollListener(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            this.mLinearLayoutManager = (LinearLayoutManager) layoutManager;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            this.mStaggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        totalItemCount = recyclerView.getAdapter().getItemCount();
        visibleItemCount = recyclerView.getChildCount();
        if (mLinearLayoutManager != null) {
            firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        } else if (mStaggeredGridLayoutManager != null) {
            // Staggered grids report one position per span; only the first span's position is
            // used.
            firstVisibleItem = mStaggeredGridLayoutManager.findFirstVisibleItemPositions(null)[0];
        }

        onScroll(firstVisibleItem);

        // A previous page request is finished once the item count has grown
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }

        // Example with threshold 5: with 20 items and 8 visible, a load fires once
        // firstVisibleItem reaches 7, since 20 - 8 = 12 <= 7 + 5.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            current_page++;
            onLoadMore(current_page, totalItemCount);
            loading = true;
        }

    }

    public abstract void onLoadMore(int current_page, int totalItemCount);

    public abstract void onScroll(int firstVisibleItem);

    public void reset() {
        current_page = 0;
        previousTotal = 0;
        loading = true;
    }
}
