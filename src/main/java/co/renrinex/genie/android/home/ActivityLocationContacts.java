/*
 * Shows the contacts of one location that a caller passes in as extras: a JSON array of contacts,
 * plus a city name, an address, a map position and a marker name. Tapping a contact turns it into
 * a dial, web or e-mail intent. The base class builds the list from getLayoutManager and
 * getAdapter, and the adapter reports each tap back through onItemContactSelected.
 */
package co.renrinex.genie.android.home;

import android.base.library.ActivityRecyclerViewBase;
import android.base.library.utils.AppUtils;
import android.base.library.utils.IntentUtils;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.adapters.AdapterLocationContacts;
import co.renrinex.genie.android.helpers.ContactTypes;
import co.renrinex.genie.android.models.ItemContact;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A location's contacts and its place on the map; a contact opens dial, web or e-mail.
 */
public class ActivityLocationContacts extends ActivityRecyclerViewBase implements AdapterLocationContacts.AdapterLocationContactsListener {

    /**
     * These are the keys a caller has to fill. Contacts go as a JSON array of ItemContact, the
     * location as a Parcelable, and the rest as strings. The subtitle is read from
     * Intent.EXTRA_TITLE instead.
     */
    public static final String EXTRAS_CONTACTS = "extrasContacts";
    public static final String EXTRAS_CITY_NAME = "extrasCityName";
    public static final String EXTRAS_ADDRESS = "extrasAddress";
    public static final String EXTRAS_LOCATION = "extrasLocation";
    public static final String EXTRAS_MARKER_NAME = "extrasMarkerName";

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        Intent intent = getIntent();
        // Gson rebuilds the contacts from the JSON string that ActivityLocationDetails writes with
        // the same key. The array is then copied into an ArrayList for the adapter.
        ItemContact[] contacts = new Gson().fromJson(intent.getStringExtra(EXTRAS_CONTACTS), ItemContact[].class);
        return new AdapterLocationContacts(getSupportFragmentManager(), this,
                new ArrayList<>(Arrays.asList(contacts)),
                intent.getStringExtra(EXTRAS_CITY_NAME),
                intent.getStringExtra(EXTRAS_ADDRESS),
                intent.getParcelableExtra(EXTRAS_LOCATION),
                intent.getStringExtra(EXTRAS_MARKER_NAME));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.location_details__contacts);
        getSupportActionBar().setSubtitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
        // Pull-to-refresh is turned off because the list comes only from the intent and has
        // nothing to reload.
        refreshLayout.setEnabled(false);
    }

    @Override
    public void onItemContactSelected(ItemContact contact) {
        // A type other than the four cases below does nothing on tap. MOBILE and PHONE fall
        // through to the same dial intent.
        switch (contact.getType()) {
            case ContactTypes.MOBILE:
            case ContactTypes.PHONE:
                startActivity(IntentUtils.createDialIntent(contact.getValue()));
                break;
            case ContactTypes.WEB:
                startActivity(AppUtils.createWebIntent(contact.getValue()));
                break;
            case ContactTypes.EMAIL:
                startActivity(IntentUtils.createEmailIntent(contact.getValue(), getString(R.string.app_name), null));
                break;
        }
    }
}
