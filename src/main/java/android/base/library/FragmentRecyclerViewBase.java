/*
 * Fragment counterpart of the activity recycler base: initView wires a swipe-to-refresh
 * RecyclerView with endless paging plus empty and no-connection panels from the inflated root.
 * Subclasses provide adapter and layout manager and may override the paging, scroll, animator and
 * icon hooks. An adapter observer re-checks the empty panel on each count change, while onError
 * and onRefresh toggle the no-connection panel and spinner that this check also consults. The
 * listener's page is saved and restored through the instance-state Bundle.
 */
package android.base.library;

import android.base.library.rest.HandlerBase;
import android.base.library.utils.EndlessScrollListener;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public abstract class FragmentRecyclerViewBase extends FragmentBase implements
        SwipeRefreshLayout.OnRefreshListener, HandlerBase.HandlerError {

    /**
     * Key pairing the page write in onSaveInstanceState with the read in initView.
     */
    private static final String KEY_CURRENT_PAGE = "keyCurrentPage";

    protected SwipeRefreshLayout refreshLayout;
    protected View layoutEmpty;
    protected View layoutNoConnection;
    protected TextView textEmptyTitle;
    protected TextView textEmptyMessage;
    protected TextView textErrorTitle;
    protected TextView textErrorSubhead;
    protected Button buttonTryAgain;

    protected RecyclerView recyclerView;
    protected EndlessScrollListener endlessScrollListener;

    @Override
    protected int getLayoutResId() {
        return R.layout.recycler;
    }

    @Override
    protected void initView(LayoutInflater inflater, View view, Bundle savedInstanceState) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        refreshLayout.setColorSchemeResources(R.color.colorSwipeRefresh1, R.color.colorSwipeRefresh2, R.color.colorSwipeRefresh3);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Set first because the listener below is constructed from the layout manager.
        recyclerView.setLayoutManager(getLayoutManager());
        if (getItemAnimator() != null )
            recyclerView.setItemAnimator(getItemAnimator());
        endlessScrollListener = new EndlessScrollListener(recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int currentPage, int totalItemCount) {
                // Lists of 0 or 1 items never trigger paging; totalItemCount 1 stops here, so the
                // first page must be loaded elsewhere.
                if(totalItemCount > 1 )
                    FragmentRecyclerViewBase.this.onLoadMore(currentPage, totalItemCount);
            }

            @Override
            public void onScroll(int firstVisibleItem, int dy, int scrollPosition) {
                FragmentRecyclerViewBase.this.onScroll(firstVisibleItem, dy, scrollPosition);
            }
        };
        // Absent key gives 0; without saved state the listener keeps its own default page.
        if(savedInstanceState != null)
            endlessScrollListener.setCurrentPage(savedInstanceState.getInt(KEY_CURRENT_PAGE));

        layoutEmpty = view.findViewById(R.id.layout_empty);
        textEmptyTitle = (TextView) view.findViewById(R.id.text_title_empty);
        textEmptyTitle.setCompoundDrawablesWithIntrinsicBounds(0, getEmptyViewIcon(), 0, 0);
        textEmptyMessage = (TextView) view.findViewById(R.id.text_message_empty);

        layoutNoConnection = view.findViewById(R.id.layout_no_connection);
        textErrorTitle = (TextView) view.findViewById(R.id.text_title_no_connection);
        textErrorSubhead = (TextView) view.findViewById(R.id.text_subhead_no_connection);
        buttonTryAgain = (Button) view.findViewById(R.id.button_try_again);
        buttonTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the overridable onRefresh, so subclass reloads run from this button too;
                // the spinner is not turned on here.
                onRefresh();
            }
        });

        // The listener is added before the adapter exists; the observer below needs the adapter
        // set first because it registers through recyclerView.getAdapter().
        recyclerView.addOnScrollListener(endlessScrollListener);
        recyclerView.setAdapter(getAdapter());
        // Only full changes, inserts and removals re-evaluate the empty panel; range changes and
        // moves leave the count unchanged and are ignored.
        recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                checkEmptyView();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                checkEmptyView();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                checkEmptyView();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Overrides should call super so paging restarts and both panels are hidden before
        // reloading.
        endlessScrollListener.reset();
        layoutEmpty.setVisibility(View.GONE);
        layoutNoConnection.setVisibility(View.GONE);
    }

    @Override
    public void onError(int errorCode, String message) {
        // Only connection and default errors alter the UI; other codes only stop the spinner. With
        // 0 items the no-connection panel appears, with 5 items a toast keeps the list visible.
        switch (errorCode) {
            // connection errors
            case HandlerBase.ERROR_CONNECTION:
            case HandlerBase.ERROR_DEFAULT:
                if( recyclerView.getAdapter().getItemCount() == 0 ) {
                    layoutNoConnection.setVisibility(View.VISIBLE);
                }
                else {
                    Toast.makeText(getContext(), R.string.error__loading, Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Runs for every code so a failure never leaves the spinner on.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_CURRENT_PAGE, endlessScrollListener.getCurrentPage());
        super.onSaveInstanceState(outState);
    }

    protected abstract RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter();
    protected abstract RecyclerView.LayoutManager getLayoutManager();

    protected int getEmptyViewIcon() {
        return R.drawable.ic_empty_list;
    }

    protected void onLoadMore(int currentPage, int totalItemCount) {}

    protected void onScroll(int firstVisibleItem, int dy, int scrollPosition) {}

    protected RecyclerView.ItemAnimator getItemAnimator() {
        return null;
    }

    /**
     * The empty panel shows only for 0 items with no refresh running and no visible no-connection
     * panel; any count above 0 hides it, and a reload never flashes an empty state.
     */
    protected void checkEmptyView() {
        if (recyclerView.getAdapter().getItemCount() > 0) {
            showEmptyListView(false);
        }
        else {
            if (!refreshLayout.isRefreshing() && !layoutNoConnection.isShown()) {
                showEmptyListView(true);
            }
        }
    }

    private void showEmptyListView(boolean show) {
        layoutEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
