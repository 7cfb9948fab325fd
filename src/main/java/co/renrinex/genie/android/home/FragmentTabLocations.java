/*
 * Home tab that pairs a static map preview of stored locations with a list of location categories
 * grouped under sticky headers. getHandler and getAdapter keep their results in fields, which
 * initView uses after super.initView to attach the header decoration and request all categories.
 * The map loads asynchronously: onMapReady adds a marker for each location from the local database
 * and centres on the location passed in. Tapping a type header or choosing a subtype builds a
 * LocationFilter and passes it to the host activity. The map button slides up as the list scrolls,
 * and its offset is kept across state saves.
 */
package co.renrinex.genie.android.home;

import android.base.library.FragmentRecyclerHandlerBase;
import android.base.library.rest.HandlerBase;
import android.base.library.utils.AppUtils;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.adapters.AdapterCategories;
import co.renrinex.genie.android.database.DataBaseAdapter;
import co.renrinex.genie.android.models.ItemLocation;
import co.renrinex.genie.android.models.ItemSubtype;
import co.renrinex.genie.android.models.ItemType;
import co.renrinex.genie.android.models.LocationFilter;
import co.renrinex.genie.android.rest.HandlerCategories;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.util.ArrayList;

public class FragmentTabLocations extends FragmentRecyclerHandlerBase implements OnMapReadyCallback, View.OnClickListener, HandlerCategories.HandlerCategoriesListener, AdapterCategories.AdapterCategoriesListener {
    private static final String ARG_LOCATION = "argLocation";
    private static final String KEY_BUTTON_TRANSITION = "keyButtonTransition";
    /**
     * Zoom level used when centring the map preview on the given location.
     */
    private static final int MAP_ZOOM = 14;

    private GoogleMap googleMap;
    private HandlerCategories handlerCategories;
    private AdapterCategories adapterCategories;
    private FragmentTabLocationsListener listener;

    private Location location;
    private View buttonMapLocations;

    public static FragmentTabLocations newInstance(Location location) {
        FragmentTabLocations fragment = new FragmentTabLocations();
        Bundle args = new Bundle();
        args.putParcelable(ARG_LOCATION, location);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement FragmentTabLocationsListener, or this cast throws
        // ClassCastException on attach.
        listener = (FragmentTabLocationsListener) context;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_locations;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected HandlerBase getHandler() {
        // Kept in a field so initView, onRefresh and the callbacks can make requests through the
        // same handler.
        handlerCategories = new HandlerCategories(getContext(), this);
        return handlerCategories;
    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        adapterCategories = new AdapterCategories(this);
        return adapterCategories;
    }

    @Override
    protected void initView(LayoutInflater inflater, View contentView, Bundle savedInstanceState) {
        super.initView(inflater, contentView, savedInstanceState);

        // The arguments take priority, and the saved state is read only when there are no
        // arguments; onSaveInstanceState stores the location under the same key.
        if (getArguments() != null) location = getArguments().getParcelable(ARG_LOCATION);
        else if (savedInstanceState != null) location = savedInstanceState.getParcelable(ARG_LOCATION);

        // The decoration draws its headers from adapterCategories, so getAdapter must already have
        // run during super.initView.
        final StickyRecyclerHeadersDecoration stickyRecyclerHeadersDecoration = new StickyRecyclerHeadersDecoration(adapterCategories);
        final StickyRecyclerHeadersTouchListener touchListener = new StickyRecyclerHeadersTouchListener(recyclerView, stickyRecyclerHeadersDecoration);
        touchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header, int position, long headerId) {
                // Tapping a header filters by the whole type: that type's id as a string, with the
                // type name as the title.
                final ItemType itemType = adapterCategories.getRightType(position);
                final LocationFilter locationFilter = new LocationFilter();
                locationFilter.addType(String.valueOf(itemType.getId()));
                showResult(itemType.getName(), locationFilter);
            }
        });

        recyclerView.addItemDecoration(stickyRecyclerHeadersDecoration);
        recyclerView.addOnItemTouchListener(touchListener);

        AppUtils.setViewHeightAspectRatio(contentView.findViewById(R.id.card_map), 0.39f);
        buttonMapLocations = contentView.findViewById(R.id.button_map_locations);
        buttonMapLocations.setOnClickListener(this);

        if (savedInstanceState != null) {
            // Restores the offset the button had slid to, saved in onSaveInstanceState, so it
            // matches the restored scroll position.
            final float translationButton = savedInstanceState.getFloat(KEY_BUTTON_TRANSITION);
            buttonMapLocations.setTranslationY(translationButton);
        }

        handlerCategories.getAllCategories();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map is a child fragment declared in the layout, so it can be found only once the
        // view exists; onMapReady runs later.
        final SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapLocations);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // All gestures are turned off, so the map works only as a preview; the full map opens from
        // button_map_locations.
        this.googleMap.getUiSettings().setAllGesturesEnabled(false);

        // Markers come from locations stored in the local database, not from a network request.
        final DataBaseAdapter dataBaseAdapter = new DataBaseAdapter(getContext());
        final ArrayList<ItemLocation> locations = dataBaseAdapter.getLocations();

        for (ItemLocation location : locations) {
            googleMap.addMarker(new MarkerOptions()
                    .title(location.getName())
                    .snippet(location.getTypeName())
                    .position(location.getLocation())
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_dot)));
        }
        // Centres on the location field taken from the arguments or saved state; this call needs
        // that location to be non-null.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), MAP_ZOOM));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_map_locations:
                startActivity(new Intent(getContext(), ActivityMap.class));
                break;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh reloads the whole category list.
        handlerCategories.getAllCategories();
    }

    @Override
    protected void onScroll(int visibility, int dy, int scrollPosition) {
        // The button moves up with the content until it is fully hidden: with a height of 120 px,
        // a scroll of 50 gives -50, and a scroll of 200 stops at -120.
        if (scrollPosition <= buttonMapLocations.getHeight()) {
            buttonMapLocations.setTranslationY(-scrollPosition);
        } else {
            buttonMapLocations.setTranslationY(-buttonMapLocations.getHeight());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(ARG_LOCATION, location);
        // Saves the current slide offset, which initView reapplies when the fragment is restored.
        outState.putFloat(KEY_BUTTON_TRANSITION, buttonMapLocations.getTranslationY());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCategoriesGet(ArrayList<ItemType> list) {
        refreshLayout.setRefreshing(false);
        // After the first successful load, pull-to-refresh is turned off, so a swipe can no longer
        // trigger onRefresh.
        refreshLayout.setEnabled(false);
        adapterCategories.setList(list);
    }

    @Override
    public void onSubTypeSelected(ItemSubtype itemSubtype, ItemType itemType) {
        final LocationFilter locationFilter = new LocationFilter();
        locationFilter.addSubType(String.valueOf(itemSubtype.getId()));
        showResult(itemSubtype.getName(), locationFilter);
    }

    /**
     * Both the header tap and the subtype choice end here, handing the title and filter to the
     * host activity through the listener set in onAttach.
     */
    private void showResult(String categoryName, LocationFilter locationFilter) {
        listener.onLocationCategorySelected(categoryName, locationFilter);
    }

    public interface FragmentTabLocationsListener {
        void onLocationCategorySelected(String categoryName, LocationFilter locationFilter);
    }
}
