/*
 * Loads all products of one location, page by page, into a grid with pull-to-refresh. The first
 * request and each refresh ask for offset 0 while the refresh spinner is on. onProductsGet
 * replaces the list when the spinner is on and appends otherwise, so the spinner state is what
 * tells a reload from a next page.
 */
package co.renrinex.genie.android.home;

import android.base.library.ActivityRecyclerViewBase;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.adapters.AdapterProducts;
import co.renrinex.genie.android.models.ItemProduct;
import co.renrinex.genie.android.rest.HandlerProducts;
import co.renrinex.genie.android.rest.UrlBuilder;

import java.util.ArrayList;

/**
 * All products of a location in a grid, paged.
 */
public class ActivityLocationProducts extends ActivityRecyclerViewBase implements HandlerProducts.HandlerProductsListener {

    private long locationId;
    private AdapterProducts adapter;
    private HandlerProducts handler;

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // The column count is read from an integer resource rather than fixed in code.
        return new GridLayoutManager(this, getResources().getInteger(R.integer.staggered_colums_number));
    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        adapter = new AdapterProducts(new ArrayList<ItemProduct>(), true);
        return adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationId = getIntent().getLongExtra(ActivityLocationDetails.EXTRAS_LOCATION_ID, 0);

        getSupportActionBar().setTitle(R.string.product__title);
        getSupportActionBar().setSubtitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));

        handler = new HandlerProducts(this, this);
        // This is posted to the view's queue, so it runs after onCreate returns. Turning the
        // spinner on here makes onProductsGet treat the first page as a replacement.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                handler.getLocationProducts(locationId, 0);
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // super.onRefresh comes first, and the reload starts again from offset 0.
        handler.getLocationProducts(locationId, 0);
    }

    @Override
    protected void onLoadMore(int currentPage, int totalItemCount) {
        // More pages are requested only once the list holds at least BASE_PAGE_COUNT items. The
        // current item count is the offset, so with N items the next request starts at item N.
        if (totalItemCount >= UrlBuilder.BASE_PAGE_COUNT)
            handler.getLocationProducts(locationId, totalItemCount);
    }

    @Override
    public void onProductsGet(ArrayList<ItemProduct> items) {
        // The spinner is switched off before the list is replaced, so later pages take the append
        // branch.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            adapter.setList(items);
        } else {
            adapter.addList(items);
        }
    }
}
