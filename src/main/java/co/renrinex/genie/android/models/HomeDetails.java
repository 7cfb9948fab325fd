/*
 * Read-only home screen data: a new-notification flag plus banner and location lists, which stay
 * null until assigned.
 */
package co.renrinex.genie.android.models;

import java.util.ArrayList;

public class HomeDetails {
    private boolean hasNewNotification;
    private ArrayList<ItemBanner> banners;
    private ArrayList<ItemLocation> locations;

    public boolean isHasNewNotification() {
        return hasNewNotification;
    }

    public ArrayList<ItemBanner> getBanners() {
        return banners;
    }

    public ArrayList<ItemLocation> getLocations() {
        return locations;
    }
}
