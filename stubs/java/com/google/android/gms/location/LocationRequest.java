// Stand-in for Play services' LocationRequest: how often updates may come.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    long interval;
    long fastestInterval = -1;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    // Every enabled provider of the device is used, whatever the priority.
    public LocationRequest setPriority(int priority) {
        return this;
    }
}
