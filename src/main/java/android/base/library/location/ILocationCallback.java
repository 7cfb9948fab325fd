/*
 * Receives LocationUtil results: a non-null fix tagged LAST_KNOWN or NEW_LOCATION, or a
 * LocationError describing the failure.
 */
package android.base.library.location;

import android.location.Location;
import android.support.annotation.NonNull;

public interface ILocationCallback {

    void onLocationGet(@NonNull LocationType type, @NonNull Location location);
    void onLocationError(@NonNull LocationError locationError);
}
