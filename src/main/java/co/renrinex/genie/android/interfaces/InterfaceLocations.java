/*
 * Callback that delivers a list of locations to whoever requested it.
 */
package co.renrinex.genie.android.interfaces;

import co.renrinex.genie.android.models.ItemLocation;

import java.util.ArrayList;

public interface InterfaceLocations {
    void onLocationsGet(ArrayList<ItemLocation> locations);
}
