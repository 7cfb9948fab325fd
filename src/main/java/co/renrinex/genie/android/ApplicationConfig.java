/*
 * Keeps the current user, best location and a new-notification flag in static fields on the
 * application class, shared by the whole process. User info and location are loaded lazily from
 * StoreUtils on the first read. setUserInfo only changes memory: storeCurrentUserInfo writes it to
 * the store, and synchronizeUserInfo sends its gender and birthday to the server. Each of these
 * static helpers gets its Context from ApplicationConfig.getInstance(), so they depend on that
 * instance being available.
 */
package co.renrinex.genie.android;

import android.base.library.analytics.ApplicationAnalytics;
import android.base.library.rest.HandlerBase;
import android.content.Context;
import android.location.Location;

import co.renrinex.genie.android.models.UserInfo;
import co.renrinex.genie.android.rest.HandlerUserInfoRequests;
import co.renrinex.genie.android.utils.StoreUtils;

public class ApplicationConfig extends ApplicationAnalytics {

    private static UserInfo mUserInfo;
    private static Location mLocation;
    private static boolean mHasNewNotification = false;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public static boolean isHasNewNotification() {
        return mHasNewNotification;
    }

    public static void setHasNewNotification(boolean hasNewNotification) {
        ApplicationConfig.mHasNewNotification = hasNewNotification;
    }

    public static UserInfo getUserInfo() {
        // If the store also returns null, the field stays null and the next call asks the store
        // again.
        if (mUserInfo == null) mUserInfo = StoreUtils.getUserInfo(ApplicationConfig.getInstance());

        return mUserInfo;
    }

    public static void storeCurrentUserInfo() {
        // Nothing is written while no user info has been loaded or set.
        if (mUserInfo != null) {
            StoreUtils.storeUserInfo(ApplicationConfig.getInstance(), mUserInfo);
        }
    }

    public static void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }


    public static void synchronizeUserInfo() {
        if (mUserInfo != null) {
            // Only gender and birthday go out, and the error callback does nothing, so this method
            // reports neither success nor failure.
            new HandlerUserInfoRequests(ApplicationConfig.getInstance(), new HandlerBase.HandlerError() {
                @Override
                public void onError(int errorCode, String errorMessage) {

                }
            }).updateUserInfo(mUserInfo.getGender(), mUserInfo.getBirthday());
        }
    }

    public static Location getBestLocation() {
        // Falls back from the last stored location to the default one. A non-null result is then
        // cached until setBestLocation replaces it.
        if (mLocation == null) {
            mLocation = StoreUtils.getLocationLast(ApplicationConfig.getInstance());
            if (mLocation == null) mLocation = StoreUtils.getDefaultLocation(ApplicationConfig.getInstance());
        }

        return mLocation;
    }

    /**
     * Kept in memory only, with no call to StoreUtils. Passing null makes the next getBestLocation
     * reload from the store.
     */
    public static void setBestLocation(Location location) {
        mLocation = location;
    }
}
