/*
 * Shows places on a Google map with a matching list in a bottom sheet, and reloads both whenever
 * the camera moves far enough or the tag filter changes. Camera moves, filter tags and endless
 * scrolling all call HandlerLocations.getLocations with the visible region's centre, a radius in
 * kilometres, the shared locationFilter and an offset. Results come back in onLocationsGet, where
 * the isRefreshing flag decides whether they replace the markers and list or are appended as a
 * further page. Category and filter-tag data loaded from the handlers fill the side drawer and are
 * kept so that typed search text can be matched against city, type and subtype names.
 */
package co.renrinex.genie.android.home;

import android.base.library.ActivityBase;
import android.base.library.location.ILocationCallback;
import android.base.library.location.LocationError;
import android.base.library.location.LocationType;
import android.base.library.location.LocationUtil;
import android.base.library.utils.AppUtils;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.adapters.AdapterCategories;
import co.renrinex.genie.android.adapters.AdapterFilterTags;
import co.renrinex.genie.android.adapters.AdapterLocations;
import co.renrinex.genie.android.helpers.TagTypes;
import co.renrinex.genie.android.models.FilterTags;
import co.renrinex.genie.android.models.ItemCity;
import co.renrinex.genie.android.models.ItemLocation;
import co.renrinex.genie.android.models.ItemSubtype;
import co.renrinex.genie.android.models.ItemTag;
import co.renrinex.genie.android.models.ItemType;
import co.renrinex.genie.android.models.LocationFilter;
import co.renrinex.genie.android.rest.HandlerCategories;
import co.renrinex.genie.android.rest.HandlerFilterTags;
import co.renrinex.genie.android.rest.HandlerLocations;
import co.renrinex.genie.android.utils.EndlessScrollListener;
import co.renrinex.genie.android.utils.MarkerUtils;
import co.renrinex.genie.android.utils.StoreUtils;
import co.renrinex.genie.android.utils.keyboardvisibility.KeyboardVisibilityEvent;
import co.renrinex.genie.android.utils.keyboardvisibility.KeyboardVisibilityEventListener;
import co.renrinex.genie.android.widgets.FilterTagSupport;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityMap extends ActivityBase
        implements OnMapReadyCallback, GoogleMap.OnCameraChangeListener, GoogleMap.OnInfoWindowClickListener,
        AdapterLocations.AdapterLocationsListener, HandlerLocations.HandlerLocationsListener,
        FilterTagSupport.OnSearchFilterListener, AdapterCategories.AdapterCategoriesListener, HandlerCategories.HandlerCategoriesListener,
        View.OnClickListener, HandlerFilterTags.HandlerFilterTagsListener, AdapterFilterTags.AdapterFilterTagsListener, ILocationCallback {

    /**
     * Minimum change in zoom level, measured against gMapCurrentZoom, that forces a reload
     * regardless of how far the centre moved.
     */
    private static final float ZOOM_TRIGGER = 0.9f;
    /**
     * Zoom used for cities, also the upper bound for paging and for the 5 km centre-move tier in
     * onCameraChange.
     */
    private static final int MAP_ZOOM_CITY = 12;
    private static final int MAP_ZOOM_BIH = 8;
    /**
     * Zoom used when the device location is found.
     */
    private static final int MAP_ZOOM_USER = 14;

    private static final String ARG_FILTER = "argFilter";


    /**
     * Null until onMapReady runs, so every callback that can fire earlier checks it first.
     */
    private GoogleMap googleMap;
    private LocationUtil locationUtil;
    /**
     * Zoom level of the last zoom-triggered reload; onCameraChange compares each new zoom against
     * it.
     */
    private float gMapCurrentZoom;

    private HandlerCategories handlerCategories;
    private HandlerLocations handlerLocations;
    private HandlerFilterTags handlerFilterTags;

    private RecyclerView recyclerViewFilter;

    private AdapterCategories adapterCategories;
    private AdapterLocations adapterLocations;
    private AdapterFilterTags adapterFilterTags;

    private DrawerLayout drawerLayout;
    private FilterTagSupport filterTagSupport;

    private View layoutSearch;
    private View progressBar;
    private CardView cardViewLocations;
    private TextView textResultsInfo;

    /**
     * Camera target of the last pan-triggered reload, used to measure how far the centre has
     * moved. It starts at (0,0), so the first camera change with a target far from there passes
     * every distance threshold.
     */
    private LatLng lastMapLocation = new LatLng(0, 0);
    /**
     * Links each map marker to its location so an info-window click can open the right details;
     * rebuilt on every replacing result.
     */
    private Map<Marker, ItemLocation> locations = new HashMap<>();
    private LocationFilter locationFilter = new LocationFilter();
    /**
     * Cities from the last filter-tag response, searched by name when free text is added as a tag.
     */
    private ArrayList<ItemCity> mCityList = new ArrayList<>();
    /**
     * Types from the category response, searched by type and subtype name for free-text tags.
     */
    private ArrayList<ItemType> mTypeList = new ArrayList<>();

    /**
     * Visible bounds saved by the last onCameraChange; onLoadMore requests no further pages while
     * this is null.
     */
    private LatLngBounds latLngBounds;

    /**
     * True when the next location result must replace markers and list instead of appending. It
     * starts true so the first result replaces, is set before every reload, and is cleared on each
     * result or error.
     */
    private boolean isRefreshing = true;
    /**
     * Length of the previous search text, used to detect when the query crosses the
     * three-character threshold.
     */
    int prevSearchTextSize = 0;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_map;
    }

    @Override
    protected boolean enableToolbarElevation() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the filter saved in onSaveInstanceState so tags applied before recreation still
        // apply to the next request.
        if (savedInstanceState != null) {
            locationFilter = savedInstanceState.getParcelable(ARG_FILTER);
        }

        final int searchHeight = getResources().getDimensionPixelSize(R.dimen.map__top_padding);
        final int recyclerPadding = getResources().getDimensionPixelSize(R.dimen.margin_mini);

        final MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // The map arrives asynchronously in onMapReady; until then googleMap stays null.
        mapFragment.getMapAsync(this);

        progressBar = findViewById(R.id.progressBar);
        layoutSearch = findViewById(R.id.layout_search);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_map);
        final View mBottomSheet = findViewById(R.id.bottomSheet);
        // The sheet starts fully transparent; onSlide raises the alpha as it is dragged up.
        mBottomSheet.getBackground().setAlpha(0);
        BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(mBottomSheet);
        sheetBehavior.setPeekHeight(getResources().getDimensionPixelSize(R.dimen.map__bottom_peak_height));

        cardViewLocations = (CardView) findViewById(R.id.cardViewLocations);
        textResultsInfo = (TextView) findViewById(R.id.textResults);

        // Categories list
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.panelBackground));
        recyclerView.setClipToPadding(false);
        // Top padding equal to the search bar height, with clipping off, lets the list scroll
        // under the search bar instead of starting hidden by it.
        recyclerView.setPadding(0, searchHeight, 0, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapterCategories = new AdapterCategories(this);
        recyclerView.setAdapter(adapterCategories);

        StickyRecyclerHeadersDecoration stickyRecyclerHeadersDecoration =
                new StickyRecyclerHeadersDecoration(adapterCategories);
        final StickyRecyclerHeadersTouchListener touchListener =
                new StickyRecyclerHeadersTouchListener(recyclerView, stickyRecyclerHeadersDecoration);

        // Tapping a sticky section header adds its whole category as a filter tag, the same tag
        // type onFilterSelected builds for a type.
        touchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header, int position, long headerId) {
                ItemType itemType = adapterCategories.getRightType(position);
                filterTagSupport.addTag(new ItemTag(TagTypes.CATEGORY, String.valueOf(itemType.getId()), itemType.getName(), itemType.getParsedColor()));
            }
        });
        recyclerView.addItemDecoration(stickyRecyclerHeadersDecoration);
        recyclerView.addOnItemTouchListener(touchListener);

        // Tag filter list
        recyclerViewFilter = (RecyclerView) findViewById(R.id.recyclerViewFilterTags);
        // Vertical, non-reversed list of the suggestions built from the typed text.
        recyclerViewFilter.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerViewFilter.setHasFixedSize(true);
        adapterFilterTags = new AdapterFilterTags(this);
        recyclerViewFilter.setAdapter(adapterFilterTags);

        // Locations list
        RecyclerView recyclerViewLocations = (RecyclerView) findViewById(R.id.recyclerViewLocations);
        recyclerViewLocations.setClipToPadding(false);
        recyclerViewLocations.setPadding(recyclerPadding, recyclerPadding, recyclerPadding, recyclerPadding);
        recyclerViewLocations.setLayoutManager(new StaggeredGridLayoutManager(getResources().getInteger(R.integer.staggered_colums_number), StaggeredGridLayoutManager.VERTICAL));
        adapterLocations = new AdapterLocations(this, this);
        recyclerViewLocations.setAdapter(adapterLocations);
        // Requests further pages of locations when the staggered list nears its end.
        recyclerViewLocations.addOnScrollListener(new EndlessScrollListener(recyclerViewLocations.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, final int totalItemsCount) {

                // Pages only when a full first page arrived (totalItemsCount at least
                // HandlerLocations.COUNT) and the map is zoomed out to city level or further.
                // isRefreshing is not set here, so the result is appended through addList.
                if (latLngBounds != null && googleMap != null && totalItemsCount >= HandlerLocations.COUNT && googleMap.getCameraPosition().zoom <= MAP_ZOOM_CITY) {
                    float[] results = new float[1];
                    LatLngBounds latLngBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
                    // The distance between the visible region's north-east and south-west corners
                    // is its diagonal in metres; half of it divided by 1000 gives the radius in
                    // km. A 20,000 m diagonal gives a 10 km radius around the centre.
                    Location.distanceBetween(latLngBounds.northeast.latitude, latLngBounds.northeast.longitude,
                            latLngBounds.southwest.latitude, latLngBounds.southwest.longitude, results);
                    // totalItemsCount is passed as the offset, so the next page starts after the
                    // items already shown.
                    handlerLocations.getLocations(latLngBounds.getCenter(), results[0] / 2 / 1000, locationFilter, totalItemsCount);
                }
            }

            @Override
            public void onScroll(int lastVisible) {

            }
        });

        final float cardElevation = getResources().getDimension(R.dimen.card_elevation);

        // Bottom sheet initialization
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Do nothing
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // slideOffset runs from 0 when collapsed to 1 when expanded. At 0.5 the search bar
                // moves up by half its height, the background alpha becomes 127 and the card keeps
                // half its elevation; at 1 the search bar is fully off its place and the card is
                // flat.
                layoutSearch.setTranslationY(-searchHeight * slideOffset);
                mBottomSheet.getBackground().setAlpha((int) (255 * slideOffset));
                cardViewLocations.setCardElevation(cardElevation * (1 - slideOffset));
            }
        });

        // Filter tag -search initialization
        filterTagSupport = (FilterTagSupport) findViewById(R.id.filterTagSupport);
        filterTagSupport.setOnSearchFilterListener(this);

        KeyboardVisibilityEvent.setEventListener(
                this,
                new KeyboardVisibilityEventListener() {
                    @Override
                    public void onVisibilityChanged(boolean isOpen) {

                    }
                });

        findViewById(R.id.button_filter).setOnClickListener(this);
        findViewById(R.id.button_back).setOnClickListener(this);

        // This activity receives location fixes and failures through onLocationGet and
        // onLocationError.
        locationUtil = new LocationUtil(this, this);

        handlerCategories = new HandlerCategories(this, this);
        handlerFilterTags = new HandlerFilterTags(this, this);
        handlerLocations = new HandlerLocations(this, this);
        // Categories are loaded once at creation; the response fills the drawer list and mTypeList
        // for text matching.
        handlerCategories.getAllCategories();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Location check
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // Location updates start only while no markers are shown, so coming back from a
            // details screen does not move the camera to the user again.
            if (locations.size() == 0) {
                locationUtil.start();
            }

            // onResume can run before onMapReady, which then enables the layer itself.
            if (googleMap != null && !googleMap.isMyLocationEnabled()) {
                googleMap.setMyLocationEnabled(true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Location check
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Stops updates and the my-location layer while the activity is not visible; onResume
            // turns them back on.
            locationUtil.stop();

            if (googleMap != null && googleMap.isMyLocationEnabled()) {
                googleMap.setMyLocationEnabled(false);
            }
        }
    }

    // region GoogleMap
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;

        // This is the point where the map first exists, so the layer is enabled here too in case
        // onResume ran before the map was ready.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }

        googleMap.setOnCameraChangeListener(this);
        googleMap.setOnInfoWindowClickListener(this);
        // Map padding moves the map controls and the effective centre 56 dp down from the top
        // edge.
        map.setPadding(0, AppUtils.dpToPx(56), 0, 0);
        // Baseline zoom for the first zoom-change comparison in onCameraChange.
        gMapCurrentZoom = googleMap.getCameraPosition().zoom;
        locationUtil.invalidateLastKnowLocation();
    }

    @Override
    public void onClick(View view) {
        // The back button calls the base implementation directly, leaving the screen even when the
        // drawer is open, unlike the overridden onBackPressed.
        switch (view.getId()) {
            case R.id.button_filter:
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
                break;

            case R.id.button_back:
                super.onBackPressed();
                break;

        }
    }

    @Override
    public void onLocationsGet(ArrayList<ItemLocation> itemLocationList) {

        // A replacing result clears both the marker map and the drawn markers before adding new
        // ones, so markers and the locations map stay in step with the list.
        if (isRefreshing) {
            adapterLocations.setList(itemLocationList);
            locations.clear();
            if (googleMap != null) {
                googleMap.clear();
            }

            // Update map markers
            for (ItemLocation itemLocation : itemLocationList) {
                Marker marker = googleMap.addMarker(new MarkerOptions()
                        .title(itemLocation.getName())
                        .snippet(itemLocation.getTypeName())
                        .position(itemLocation.getLocation())
                        .icon(MarkerUtils.getMarkerIcon(this, itemLocation.getMarkerName())));
                locations.put(marker, itemLocation);
            }
        } else {
            // Paged results only extend the list; markers keep showing the first page of the
            // current request.
            adapterLocations.addList(itemLocationList);
        }

        // The result text counts the items now in the adapter, so after paging it includes every
        // page loaded so far.
        if (adapterLocations.getItemCount() == 0) {
            textResultsInfo.setText(R.string.filter__no_resault);
        } else {
            textResultsInfo.setText(getString(R.string.map__top_results, adapterLocations.getItemCount()));
        }

        // Later results are treated as pages until the next reload sets the flag again.
        isRefreshing = false;

        progressBar.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

        // Holds the diagonal of the visible region in metres, from which each reload below derives
        // its radius in km.
        float[] results = new float[1];
        // Saved in the field so onLoadMore pages over the same visible region.
        latLngBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
        Location.distanceBetween(latLngBounds.northeast.latitude, latLngBounds.northeast.longitude,
                latLngBounds.southwest.latitude, latLngBounds.southwest.longitude, results);

        // A zoom change above 0.9 levels reloads at once. With gMapCurrentZoom 12 and a new zoom
        // of 13.2 the gap is 1.2, so it reloads and stores round(13.2) = 13 as the new baseline.
        if (Math.abs(gMapCurrentZoom - cameraPosition.zoom) > ZOOM_TRIGGER) {
            isRefreshing = true;
            progressBar.setVisibility(View.VISIBLE);
            handlerLocations.getLocations(latLngBounds.getCenter(), results[0] / 2 / 1000, locationFilter, 0);
            // The baseline is the rounded zoom, so the next comparison is made against a whole
            // level. lastMapLocation is not updated on this path.
            gMapCurrentZoom = Math.abs(Math.round(cameraPosition.zoom));
        } else {
            // Distance from the last pan-triggered reload's centre to the new camera target, in
            // metres and then km.
            float[] res = new float[1];
            Location.distanceBetween(cameraPosition.target.latitude,
                    cameraPosition.target.longitude,
                    lastMapLocation.latitude,
                    lastMapLocation.longitude, res);

            // The rounded zoom picks a tier; wider views need a larger pan before reloading. At
            // zoom 7 the centre must move over 50 km, at zoom 14 over 1 km.
            int currentZoom = Math.round(cameraPosition.zoom);
            float centerDistance = res[0] / 1000;

            // A zoom that rounds to 0 fails this test and falls through to the final branch with
            // its 0.5 km threshold.
            if (currentZoom > 0 && currentZoom <= 5) {
                if (centerDistance > 150) {
                    isRefreshing = true;
                    progressBar.setVisibility(View.VISIBLE);
                    // Storing the new centre means the next pan is measured from here, so small
                    // drags add up until one passes the tier's threshold.
                    lastMapLocation = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
                    handlerLocations.getLocations(latLngBounds.getCenter(), results[0] / 2 / 1000, locationFilter, 0);
                }
            } else if (currentZoom > 5 && currentZoom <= 10) {
                if (centerDistance > 50) {
                    isRefreshing = true;
                    progressBar.setVisibility(View.VISIBLE);
                    lastMapLocation = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
                    handlerLocations.getLocations(latLngBounds.getCenter(), results[0] / 2 / 1000, locationFilter, 0);
                }
            } else if (currentZoom > 10 && currentZoom <= MAP_ZOOM_CITY) {
                if (centerDistance > 5) {
                    isRefreshing = true;
                    progressBar.setVisibility(View.VISIBLE);
                    lastMapLocation = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
                    handlerLocations.getLocations(latLngBounds.getCenter(), results[0] / 2 / 1000, locationFilter, 0);
                }
            } else if (currentZoom > MAP_ZOOM_CITY && currentZoom <= 15) {
                if (centerDistance > 1) {
                    isRefreshing = true;
                    progressBar.setVisibility(View.VISIBLE);
                    lastMapLocation = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
                    handlerLocations.getLocations(latLngBounds.getCenter(), results[0] / 2 / 1000, locationFilter, 0);
                }
            } else {
                // Zooms that round above 15, and those that round to 0, reload after a pan of more
                // than half a kilometre.
                if (centerDistance > 0.5) {
                    isRefreshing = true;
                    progressBar.setVisibility(View.VISIBLE);
                    lastMapLocation = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
                    handlerLocations.getLocations(latLngBounds.getCenter(), results[0] / 2 / 1000, locationFilter, 0);
                }
            }
        }
    }
    // endregion

    // region LocationUtil
    @Override
    public void onLocationGet(@NonNull LocationType locationType, @NonNull Location location) {
        // A fix places the camera at street-level zoom on the user; the camera change this causes
        // triggers the location reload.
        if (googleMap != null) {
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target(new LatLng(location.getLatitude(), location.getLongitude()))
                    .zoom(MAP_ZOOM_USER).build()));
        }
    }

    @Override
    public void onLocationError(@NonNull LocationError locationError) {
        if (googleMap != null) {
            // On failure the camera falls back to the last stored location at city zoom, or else
            // to the default location at the wider MAP_ZOOM_BIH zoom.
            Location location = StoreUtils.getLocationLast(this);

            if (location != null) {
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .target(new LatLng(location.getLatitude(), location.getLongitude()))
                        .zoom(MAP_ZOOM_CITY).build()));
            } else {
                location = StoreUtils.getDefaultLocation(this);
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .target(new LatLng(location.getLatitude(), location.getLongitude()))
                        .zoom(MAP_ZOOM_BIH).build()));
            }
        }
    }
    // endregion

    // region Custom callbacks
    @Override
    public void onInfoWindowClick(Marker marker) {
        // Resolves the clicked marker through the marker map filled in onLocationsGet.
        onLocationSelected(locations.get(marker));
    }

    @Override
    public void onLocationSelected(ItemLocation itemLocation) {
        Intent intent = new Intent(this, ActivityLocationDetails.class);
        // The details screen receives only the location id under this key.
        intent.putExtra("extrasLocationId", itemLocation.getId());
        startActivity(intent);
    }

    @Override
    public void onError(int requestCode, String errorMessage) {
        // Clears the refresh flag and the spinner, leaving the current markers and list as they
        // were.
        textResultsInfo.setText(R.string.error__loading);
        isRefreshing = false;
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSearchByTagChanged(ItemTag itemTag, boolean isAdded) {
        // A null tag resets the filter to empty; the reload request at the end of this method runs
        // only for non-null tags.
        if (itemTag == null) {
            locationFilter = new LocationFilter();
        } else {
            switch (itemTag.getType()) {
                // City tags add nothing to the filter; the map is moved to the city where the tag
                // is created.
                case TagTypes.CITY:
                    break;

                case TagTypes.CATEGORY:
                    if (isAdded) {
                        locationFilter.addType(itemTag.getId());
                    } else {
                        locationFilter.removeType(itemTag.getId());
                    }
                    break;

                case TagTypes.SUB_CATEGORY:
                    if (isAdded) {
                        locationFilter.addSubType(itemTag.getId());
                    } else {
                        locationFilter.removeSubType(itemTag.getId());
                    }
                    break;

                // Free text that the user typed. When added it is matched in order against city
                // names, then type names, then subtype names, all case-insensitively; text
                // matching none of them becomes a name filter.
                default:
                    if (isAdded) {
                        boolean isTypeTag = false;

                        // Search city list
                        for (ItemCity city : mCityList) {
                            // A city match only moves the camera; no filter entry is added, and
                            // the camera change reloads the locations.
                            if (city.getName().equalsIgnoreCase(itemTag.getTag())) {
                                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                                        .target(new LatLng(city.getLatitude(), city.getLongitude()))
                                        .zoom(MAP_ZOOM_CITY).build()));
                                isTypeTag = true;
                                break;
                            }
                        }

                        if (!isTypeTag) {
                            // Search type list
                            typeSearch:
                            for (ItemType itemType : mTypeList) {
                                if (itemType.getName().equalsIgnoreCase(itemTag.getTag())) {
                                    locationFilter.addType(String.valueOf(itemType.getId()));
                                    itemTag.setTypeAndId(TagTypes.CATEGORY, String.valueOf(itemType.getId())); // its removal then drops this type
                                    isTypeTag = true;
                                    break;
                                } else {
                                    // Search subtype list
                                    for (ItemSubtype subtype : itemType.getSubTypes())
                                        if (subtype.getName().equalsIgnoreCase(itemTag.getTag())) {
                                            locationFilter.addSubType(String.valueOf(subtype.getId()));
                                            // The tag is retyped so that removing it goes through
                                            // the SUB_CATEGORY case and drops this subtype.
                                            itemTag.setTypeAndId(TagTypes.SUB_CATEGORY, String.valueOf(subtype.getId()));
                                            isTypeTag = true;
                                            // The labelled break leaves both the subtype and type
                                            // loops after the first subtype match.
                                            break typeSearch;
                                        }
                                }
                            }

                            if (!isTypeTag) {
                                locationFilter.addName(itemTag.getTag());
                            }
                        }
                    } else {
                        // Removing a free-text tag only drops the name. Tags retyped on addition
                        // reach the category and subcategory cases instead, and city-name tags add
                        // no name, so dropping one changes nothing.
                        locationFilter.removeName(itemTag.getTag());
                    }
                    break;
            }

            // Closes the drawer so the reloaded map is visible after picking a filter there.
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            }

            if (googleMap != null) {
                float[] results = new float[1];
                LatLngBounds latLngBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
                Location.distanceBetween(latLngBounds.northeast.latitude, latLngBounds.northeast.longitude,
                        latLngBounds.southwest.latitude, latLngBounds.southwest.longitude, results);
                // Every non-null tag change replaces the current results with a fresh request from
                // offset 0.
                isRefreshing = true;
                progressBar.setVisibility(View.VISIBLE);
                handlerLocations.getLocations(latLngBounds.getCenter(), results[0] / 2 / 1000, locationFilter, 0);
            }
        }
    }

    @Override
    public void onQueryTextChange(String newText) {

        // Suggestions are fetched from the server when the text grows past two characters, then
        // narrowed locally while it stays longer, and cleared when it is two characters or fewer.
        // Typing "ca" then "caf" fetches, "cafe" filters locally, and deleting back to "ca"
        // clears.
        int newSize = newText.length();

        if (newSize > 2 && prevSearchTextSize <= 2) {
            handlerFilterTags.getFilterTags(newText);
        } else if (newSize > 2) {

            adapterFilterTags.searchFilterTags(newText);

        } else {
            adapterFilterTags.setFilterTags(null);
        }

        prevSearchTextSize = newSize;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The filter is saved so onCreate can restore it after recreation.
        outState.putParcelable(ARG_FILTER, locationFilter);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSubTypeSelected(ItemSubtype subtype, ItemType itemType) {
        // The subtype tag takes its parent type's colour, unlike onFilterSelected, which uses the
        // subtype's own colour.
        filterTagSupport.addTag(new ItemTag(TagTypes.SUB_CATEGORY, String.valueOf(subtype.getId()), subtype.getName(), itemType.getParsedColor()));
    }

    @Override
    public void onCategoriesGet(ArrayList<ItemType> typeItem) {
        // Kept for matching typed tags to type and subtype names in onSearchByTagChanged.
        mTypeList = typeItem;

        adapterCategories.setList(typeItem);
    }

    @Override
    public void onFilterTagsGet(FilterTags filterTags) {

        // Only the cities are kept from the response, for matching typed tags to city names.
        mCityList = filterTags.getCities();

        adapterFilterTags.setFilterTags(filterTags);
    }

    @Override
    public void onFilterSelected(ItemCity city, ItemType type, ItemSubtype subtype) {

        // Only the first non-null of city, type and subtype is used, checked in that order.
        if (city != null) {
            filterTagSupport.addTag(new ItemTag(TagTypes.CITY, String.valueOf(city.getId()), city.getName(), filterTagSupport.getDefaultColor()));
            // Move map to the selected city
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target(new LatLng(city.getLatitude(), city.getLongitude()))
                    .zoom(MAP_ZOOM_CITY).build()));

        } else if (type != null) {
            filterTagSupport.addTag(new ItemTag(TagTypes.CATEGORY, String.valueOf(type.getId()), type.getName(), type.getParsedColor()));
        } else if (subtype != null) {
            filterTagSupport.addTag(new ItemTag(TagTypes.SUB_CATEGORY, String.valueOf(subtype.getId()), subtype.getName(), subtype.getParsedColor()));
        }
    }
    // endregion
}
