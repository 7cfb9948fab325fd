/*
 * Shows location-based news in a pull-to-refresh recycler list with paging. The first request is
 * posted to the refresh layout with its spinner turned on. onNewsGet uses that spinner state to
 * decide whether a result replaces the list or is appended to it. onLoadMore asks for the next
 * page, starting after the items already loaded.
 */
package co.renrinex.genie.android.home;

import android.base.library.FragmentRecyclerHandlerBase;
import android.base.library.rest.HandlerBase;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.adapters.AdapterNews;
import co.renrinex.genie.android.models.ItemNews;
import co.renrinex.genie.android.rest.HandlerNews;
import co.renrinex.genie.android.rest.UrlBuilder;
import co.renrinex.genie.android.utils.ItemAnimatorFactory;

import java.util.ArrayList;

public class FragmentTabNewsFeed extends FragmentRecyclerHandlerBase implements HandlerNews.HandlerNewsListener {
    private static final String ARG_LOCATION = "argLocation";
    private AdapterNews mAdapter;
    private HandlerNews mHandlerNews;

    private Location mLocation;

    public static FragmentTabNewsFeed newInstance(Location location) {
        FragmentTabNewsFeed fragment = new FragmentTabNewsFeed();
        Bundle args = new Bundle();
        args.putParcelable(ARG_LOCATION, location);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected HandlerBase getHandler() {
        // Kept in a field so the initial load, refreshes and load-more requests all go through
        // this handler.
        mHandlerNews = new HandlerNews(getContext(), this);
        return mHandlerNews;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected RecyclerView.ItemAnimator getItemAnimator() {
        return ItemAnimatorFactory.slideIn();
    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        mAdapter = new AdapterNews(getContext());
        return mAdapter;
    }

    @Override
    protected void initView(LayoutInflater inflater, View contentView, Bundle savedInstanceState) {
        super.initView(inflater, contentView, savedInstanceState);
        mLocation = getArguments().getParcelable(ARG_LOCATION);
        // Landscape layouts add side padding and a divider-coloured background around the list.
        if (getResources().getBoolean(R.bool.landscape_mode)) {
            final int recyclerPadding = getResources().getDimensionPixelSize(R.dimen.margin_huge);
            recyclerView.setBackgroundResource(R.color.divider);
            recyclerView.setPadding(recyclerPadding, 0, recyclerPadding, 0);
        }

        // Posted to run after the refresh layout's pending work; setting refreshing here also
        // marks the first result as a replacement in onNewsGet.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                mHandlerNews.getNews(mLocation, 0);
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        mHandlerNews.getNews(mLocation, 0);
    }

    @Override
    public void onNewsGet(ArrayList<ItemNews> list) {
        // Refreshing means the request started at index 0 (the first load or a pull), so the list
        // is replaced; otherwise the result is a load-more page and is appended.
        if (refreshLayout.isRefreshing()) {
            mAdapter.setList(list);
        } else {
            mAdapter.addList(list);
        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected void onLoadMore(int currentPage, int totalItemCount) {
        super.onLoadMore(currentPage, totalItemCount);
        // Pages only when at least BASE_PAGE_COUNT items are already loaded, so a shorter first
        // result never triggers more requests; the next request starts at totalItemCount.
        if (totalItemCount >= UrlBuilder.BASE_PAGE_COUNT)
            mHandlerNews.getNews(mLocation, totalItemCount);
    }
}
