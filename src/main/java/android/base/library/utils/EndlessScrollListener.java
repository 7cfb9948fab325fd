/*
 * Counts pages and calls onLoadMore when the first visible position comes within VISIBLE_THRESHOLD
 * items of the last screenful. loading stays true from one request until the adapter's item count
 * exceeds the count seen before, so only one page is asked for at a time. reset puts the counters
 * back to their start values for a fresh list.
 */
package android.base.library.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

// Asks for the next page when the list is scrolled near its end and reports every scroll.
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;

    private int previousTotal = 0;
    /**
     * Starts true, so no page is requested until the first items have arrived and raised the count
     * above 0.
     */
    private boolean loading = true;
    private int currentPage = 0;

    private RecyclerView.LayoutManager layoutManager;

    public EndlessScrollListener(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = recyclerView.getAdapter().getItemCount();
        int visibleItemCount = recyclerView.getChildCount();
        // Any other layout manager type counts as scrolled to position 0.
        int firstVisibleItem = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // For a staggered grid, only the first span's first visible position is used.
            firstVisibleItem = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null)[0];
        }

        onScroll(firstVisibleItem, dy, recyclerView.computeVerticalScrollOffset());

        // the previous page has arrived once the item count has grown
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // Fires when the items below the visible ones are few enough. With 20 items, 6 visible and
        // first visible position 9, 20 - 6 = 14 <= 9 + 5 = 14, so page 1 is requested.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + VISIBLE_THRESHOLD)) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            // Blocks further requests until the count grows. If a page adds no items, no other
            // page is requested until reset.
            loading = true;
        }
    }

    public abstract void onLoadMore(int currentPage, int totalItemCount);

    public abstract void onScroll(int firstVisibleItem, int dy, int scrollPosition);

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Returns to the state of a new listener, so the next rise of the item count above 0 clears
     * loading.
     */
    public void reset() {
        currentPage = 0;
        previousTotal = 0;
        loading = true;
    }
}
