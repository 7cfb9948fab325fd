/*
 * Location search screen driven by a tag bar (FilterTagSupport). Once typed text reaches three
 * characters, tag suggestions are fetched; after that, further typing filters them locally. Each
 * tag added or removed updates locationFilter, and sometimes the search point latLng, then
 * restarts the location query at offset 0. A refreshing spinner marks a fresh query, whose results
 * replace the list; paging results are appended instead. The filter and search point survive
 * recreation through the saved-instance bundle, and an intent carrying a filter starts a search
 * straight away with a title shown.
 */
package co.renrinex.genie.android.home;

import android.base.library.ActivityRecyclerViewBase;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import co.renrinex.genie.android.ApplicationConfig;
import co.renrinex.genie.android.R;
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
import co.renrinex.genie.android.rest.HandlerFilterTags;
import co.renrinex.genie.android.rest.HandlerLocations;
import co.renrinex.genie.android.utils.ItemAnimatorFactory;
import co.renrinex.genie.android.widgets.FilterTagSupport;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class ActivitySearch extends ActivityRecyclerViewBase
	implements FilterTagSupport.OnSearchFilterListener,
	HandlerLocations.HandlerLocationsListener, AdapterLocations.AdapterLocationsListener,
	HandlerFilterTags.HandlerFilterTagsListener, AdapterFilterTags.AdapterFilterTagsListener {

	/**
	 * Key used both for a filter passed in by the caller's intent and for the filter saved in the
	 * instance state.
	 */
	public static final String EXTRAS_FILTER = "extrasFilter";
	public static final String EXTRAS_LOCATION = "extrasLocation";

	private AdapterLocations adapterLocations;
	private HandlerLocations handlerLocations;
	private FilterTagSupport filterTagSupport;
	/**
	 * Accumulates city, type, subtype and free-text name criteria as tags are added and removed;
	 * it is sent with every location query.
	 */
	private LocationFilter locationFilter = new LocationFilter();
	/**
	 * Last suggestion set from the server, kept for matching free-text tags in
	 * onSearchByTagChanged; it stays empty until the first suggestion fetch returns.
	 */
	private FilterTags filterTags = new FilterTags();
	/**
	 * Point the search is centred on: a selected city's coordinates, or the application's best
	 * known location.
	 */
	private LatLng latLng;

	private AdapterFilterTags adapterFilterTags;
	private RecyclerView recyclerViewFilter;
	private HandlerFilterTags handlerFilterTags;
	/**
	 * Length of the previous query text, used to detect when the text first grows past two
	 * characters.
	 */
	int prevSearchTextSize=0;


	@Override
	protected int getLayoutResId() {
		return R.layout.activity_search;
	}

	@Override
	protected RecyclerView.LayoutManager getLayoutManager() {
		return new StaggeredGridLayoutManager(getResources().getInteger(R.integer.staggered_colums_number),
				StaggeredGridLayoutManager.VERTICAL);

	}

	@Override
	protected RecyclerView.ItemAnimator getItemAnimator() {

		return ItemAnimatorFactory.fadeIn();

	}

	@Override
	protected RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
		// The adapter is kept in a field so that onLocationsGet can replace or extend its list.
		adapterLocations = new AdapterLocations(this, this);
		return adapterLocations;
	}

	@Override
	protected boolean enableToolbarElevation() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// On recreation, the saved point and filter win; otherwise the search starts from the best
		// known location.
		if (savedInstanceState != null) {
			latLng = savedInstanceState.getParcelable(EXTRAS_LOCATION);
			locationFilter = savedInstanceState.getParcelable(EXTRAS_FILTER);
		} else {
			latLng = new LatLng(ApplicationConfig.getBestLocation().getLatitude(),
				ApplicationConfig.getBestLocation().getLongitude());
		}

		filterTagSupport = (FilterTagSupport) findViewById(R.id.filterTagSupport);
		filterTagSupport.setOnSearchFilterListener(this);
		// Focus and the soft keyboard are requested in a posted runnable, so they run once the
		// view is attached rather than during onCreate.
		filterTagSupport.post(new Runnable() {
			@Override
			public void run() {
				filterTagSupport.getEtSearch().requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(filterTagSupport.getEtSearch(), InputMethodManager.SHOW_IMPLICIT);

			}
		});
		recyclerViewFilter = (RecyclerView) findViewById(R.id.recyclerViewFilterTags);
		recyclerViewFilter.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		recyclerViewFilter.setItemAnimator(ItemAnimatorFactory.slideInFromTop());
		recyclerViewFilter.setHasFixedSize(true);
		adapterFilterTags = new AdapterFilterTags(this);
		recyclerViewFilter.setAdapter(adapterFilterTags);
		handlerFilterTags = new HandlerFilterTags(this, this);

		handlerLocations = new HandlerLocations(this, this);
		if (getIntent().hasExtra(EXTRAS_FILTER)) {
			// The intent's filter is used only on a fresh start, so a filter edited before
			// recreation is not overwritten by the original one.
			if (savedInstanceState == null) locationFilter = getIntent().getParcelableExtra(EXTRAS_FILTER);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
			// The spinner is set before the request so that onLocationsGet treats the results as a
			// fresh list rather than a next page.
			refreshLayout.setRefreshing(true);
			handlerLocations.getLocations(latLng, locationFilter, 0);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both handlers are cancelled so no pending request is left running after the activity is
		// destroyed.
		handlerFilterTags.cancelRequest();
		handlerLocations.cancelRequest();
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		// Pull-to-refresh re-queries only when at least one tag is present; with no tags, the
		// spinner is simply stopped.
		if(!filterTagSupport.isEmpty())
			handlerLocations.getLocations(latLng, locationFilter, 0);
		else
			refreshLayout.setRefreshing(false);

	}

	@Override
	public void onSearchByTagChanged(ItemTag itemTag, boolean added) {
		// A null tag resets the filter to empty and sends no query.
		if (itemTag == null) {
			locationFilter = new LocationFilter();

		} else {
			switch (itemTag.getType()) {
				case TagTypes.CITY:

					if (added) {
						locationFilter.addCity(itemTag.getId());

					}
					else {
						locationFilter.removeCity(itemTag.getId());
						// Removing a city moves the search point back to the best known location.
						latLng = new LatLng(ApplicationConfig.getBestLocation().getLatitude(),
								ApplicationConfig.getBestLocation().getLongitude());
					}

					break;
				case TagTypes.CATEGORY:
                    if (added) {
                        locationFilter.addType(itemTag.getId());

                    }
					else
                        locationFilter.removeType(itemTag.getId());
                        // This break runs after both the add and the remove branch.
                        break;
				case TagTypes.SUB_CATEGORY:
					if (added) {
						locationFilter.addSubType(itemTag.getId());

					}
					else
						locationFilter.removeSubType(itemTag.getId());
					break;
				default:
					// A free-text tag is matched case-insensitively against the cached cities,
					// then types, then subtypes, and the first match wins. For example, typing
					// "paris" when a city named "Paris" is cached adds that city's id and
					// recentres the search on it. If nothing matches, the text is searched as a
					// name.
					if (added) {
						boolean tagFound = false;
						for (ItemCity itemCity : filterTags.getCities()) {
							if (itemCity.getName().equalsIgnoreCase(itemTag.getTag())) {
								tagFound = true;
								locationFilter.addCity(String.valueOf(itemCity.getId()));
								// Retyping the tag sends its later removal through the typed case
								// instead of removing a name.
								itemTag.setTypeAndId(TagTypes.CITY, String.valueOf(itemCity.getId())); // its removal then drops this city
								latLng = new LatLng(itemCity.getLatitude(), itemCity.getLongitude());
								break;
							}
						}
						if (!tagFound) {
							for (ItemType itemType : filterTags.getTypes()) {
								if (itemType.getName().equalsIgnoreCase(itemTag.getTag())) {
									tagFound = true;
									locationFilter.addType(String.valueOf(itemType.getId()));
									itemTag.setTypeAndId(TagTypes.CATEGORY, String.valueOf(itemType.getId()));
									break;
								}
							}
						}
						if (!tagFound) {
							for (ItemSubtype itemSubType : filterTags.getSubTypes()) {
								if (itemSubType.getName().equalsIgnoreCase(itemTag.getTag())) {
									tagFound = true;
									locationFilter.addSubType(String.valueOf(itemSubType.getId()));
									itemTag.setTypeAndId(TagTypes.SUB_CATEGORY, String.valueOf(itemSubType.getId()));
									break;
								}
							}
						}
						if (!tagFound) {
							locationFilter.addName(itemTag.getTag());
						}
					}
                    else
						locationFilter.removeName(itemTag.getTag());

			}
			// Every change restarts the query at offset 0 with the spinner on, so the results
			// replace the current list.
			if(!filterTagSupport.isEmpty()) {
				refreshLayout.setRefreshing(true);
				handlerLocations.getLocations(latLng, locationFilter, 0);
			}
		}

	}

	@Override
	public void onQueryTextChange(String newText) {

		// For example, typing "caf" after "ca" (3 after 2) fetches suggestions from the server.
		// Typing on to "cafe" filters the fetched set locally. Deleting back to "ca" clears the
		// suggestions, and typing a third character again triggers a new fetch.
		int currentSearchTextSize =newText.length();
		if (currentSearchTextSize>2&&prevSearchTextSize<=2) {
			handlerFilterTags.getFilterTags(newText);
		} else if(currentSearchTextSize>2)
			adapterFilterTags.searchFilterTags(newText);

		else{

			adapterFilterTags.setFilterTags(null);

		}
		prevSearchTextSize=currentSearchTextSize;
	}

	@Override
	protected void onLoadMore(int page, int totalItemsCount) {
		// More pages are requested only once the list holds at least HandlerLocations.COUNT items,
		// and the current item count is sent as the offset.
		if(totalItemsCount>=HandlerLocations.COUNT)
			handlerLocations.getLocations(latLng, locationFilter, totalItemsCount);
	}

	@Override
	public void onLocationsGet(ArrayList<ItemLocation> itemLocations) {

		// A running refresh marks the reply to a fresh query, so the list is replaced and the
		// spinner stopped; any other reply is a further page and is appended.
		if(refreshLayout.isRefreshing())
		{
			refreshLayout.setRefreshing(false);
			adapterLocations.setList(itemLocations);
		}
		else
			adapterLocations.addList(itemLocations);

	}

	@Override
	public void onLocationSelected(ItemLocation itemLocation) {
		Intent intentDetails = new Intent(this, ActivityLocationDetails.class);
		intentDetails.putExtra("extrasLocationId",itemLocation.getId());
		startActivity(intentDetails);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stored under the same keys that onCreate reads back on recreation.
		outState.putParcelable(EXTRAS_LOCATION, latLng);
		outState.putParcelable(EXTRAS_FILTER, locationFilter);
		super.onSaveInstanceState(outState);
	}
	@Override
	public void onBackPressed() {
		// Going back hides the tag bar, fades the action bar from white to the primary colour over
		// 400 ms, and finishes after any shared-element transition.
		filterTagSupport.setVisibility(View.GONE);
		TransitionDrawable td = new TransitionDrawable(new Drawable[] {
			new ColorDrawable(ContextCompat.getColor(this,android.R.color.white)),
			new ColorDrawable(ContextCompat.getColor(this,R.color.colorPrimary))});
		getSupportActionBar().setBackgroundDrawable(td);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		td.startTransition(400);
		ActivityCompat.finishAfterTransition(this);
	}

//filter tags

	@Override
	public void onFilterTagsGet(FilterTags data) {
		// The suggestions are both shown and cached for free-text matching in
		// onSearchByTagChanged.
		filterTags=data;
		adapterFilterTags.setFilterTags(data);
	}

	@Override
	public void onFilterSelected(ItemCity itemCity, ItemType itemType, ItemSubtype itemSubtype) {
		// Only the first non-null argument is used, checked in the order city, type, subtype. The
		// city tag uses the bar's default colour, while type and subtype tags use their own parsed
		// colours.
		if (itemCity != null) {
			filterTagSupport.addTag(new ItemTag(TagTypes.CITY, String.valueOf(itemCity.getId()), itemCity.getName(), filterTagSupport.getDefaultColor()));
			// Choosing a city also recentres the search on that city.
			latLng = new LatLng(itemCity.getLatitude(), itemCity.getLongitude());
		}
		else if (itemType != null) {
			filterTagSupport.addTag(new ItemTag(TagTypes.CATEGORY, String.valueOf(itemType.getId()), itemType.getName(), itemType.getParsedColor()));

		}
		else if(itemSubtype != null){
			filterTagSupport.addTag(new ItemTag(TagTypes.SUB_CATEGORY,String.valueOf(itemSubtype.getId()),itemSubtype.getName(),itemSubtype.getParsedColor()));

		}
	}
}
