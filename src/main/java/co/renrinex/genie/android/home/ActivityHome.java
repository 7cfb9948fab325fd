/*
 * The home screen pairs four tab fragments with a ViewPager and a TabLayout, all built in onCreate
 * from one list whose order sets the tab positions. The news, locations and events fragments get
 * the best location known at start. Tab selection swaps each tab's icon between its normal and
 * active drawable and puts the selected tab's title in the action bar. On start it also launches
 * either GCM registration or a resend of the stored token. A category chosen in the locations tab
 * opens search with that filter.
 */
package co.renrinex.genie.android.home;

import android.base.library.ActivityBase;
import android.base.library.utils.StoreGcmData;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import co.renrinex.genie.android.ApplicationConfig;
import co.renrinex.genie.android.R;
import co.renrinex.genie.android.gcm.GcmRegistrationService;
import co.renrinex.genie.android.gcm.SendGcmToken;
import co.renrinex.genie.android.models.ItemFragment;
import co.renrinex.genie.android.models.LocationFilter;

import java.util.ArrayList;

/**
 * Home screen: news, locations, events and account tabs.
 */
public class ActivityHome extends ActivityBase implements FragmentTabLocations.FragmentTabLocationsListener,
        TabLayout.OnTabSelectedListener {

    /**
     * Index i here is tab i and page i; the adapter and the tab listeners all read by position, so
     * the list must not be reordered after onCreate.
     */
    private ArrayList<ItemFragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Home is the root screen, so the up arrow that ActivityBase turns on is removed again.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        //region tabs
        final Location location = ApplicationConfig.getBestLocation();
        fragments.add(new ItemFragment(R.drawable.ic_tab_news, R.drawable.ic_tab_news_active,
                getString(R.string.home__news), FragmentTabNewsFeed.newInstance(location)));
        fragments.add(new ItemFragment(R.drawable.ic_tab_locations, R.drawable.ic_tab_locations_active,
                getString(R.string.home__locations), FragmentTabLocations.newInstance(location)));
        fragments.add(new ItemFragment(R.drawable.ic_tab_events, R.drawable.ic_tab_events_active,
                getString(R.string.home__events), FragmentTabEvents.newInstance(location)));
        fragments.add(new ItemFragment(R.drawable.ic_tab_account, R.drawable.ic_tab_account_active,
                getString(R.string.home__account), new FragmentTabAccount()));

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // With the limit equal to the page count, all four fragments stay created while the user
        // switches tabs instead of being rebuilt.
        viewPager.setOffscreenPageLimit(fragments.size());
        // fragmentManager is set in ActivityBase.onCreate, so this must run after super.onCreate.
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position).getFragment();
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // setupWithViewPager rebuilds the tabs from the adapter, so icons and texts can only be
        // set after it; the adapter gives no page titles itself.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < fragments.size(); i++) {
            tabLayout.getTabAt(i).setIcon(fragments.get(i).getIconResId());
            tabLayout.getTabAt(i).setText(fragments.get(i).getTitle());
        }
        tabLayout.addOnTabSelectedListener(this);
        // Adding the listener does not fire it for the tab that is already selected, so it is
        // called once by hand to give that tab its active icon and the action bar its title.
        onTabSelected(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()));
        //endregion

        //region gcm
        if (!StoreGcmData.isRegistrationComplete(this)) {
            // Registration not finished: register now. Otherwise, a stored token is sent again on
            // each start; with no token nothing is started.
            startService(new Intent(this, GcmRegistrationService.class));
        } else if (StoreGcmData.getGcmToken(this) != null) {
            startService(new Intent(this, SendGcmToken.class));
        }
        //endregion
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                startActivity(new Intent(this, ActivitySearch.class));
                return true;
            case R.id.action_app_info:
                startActivity(new Intent(this, ActivityAppInfo.class));
                return true;
        }
        // Other items, including android.R.id.home, fall through to ActivityBase.
        return super.onOptionsItemSelected(item);
    }

    //region tabs

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // tab.getPosition() matches the list index because the tabs were created from the same
        // list.
        final ItemFragment itemFragment = fragments.get(tab.getPosition());
        tab.setIcon(itemFragment.getIconActiveResId());
        getSupportActionBar().setTitle(itemFragment.getTitle());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        tab.setIcon(fragments.get(tab.getPosition()).getIconResId());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    //endregion

    @Override
    public void onLocationCategorySelected(String categoryName, LocationFilter locationFilter) {
        // The location filter and the category name travel as extras; the name becomes the search
        // screen's title.
        Intent intent = new Intent(this, ActivitySearch.class);
        intent.putExtra(ActivitySearch.EXTRAS_FILTER, locationFilter);
        intent.putExtra(Intent.EXTRA_TITLE, categoryName);
        startActivity(intent);
    }
}
