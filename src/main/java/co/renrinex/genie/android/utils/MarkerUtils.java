/*
 * Resolves a map marker icon from a drawable whose resource name is passed at run time, and uses
 * marker_default when no drawable has that name.
 */
package co.renrinex.genie.android.utils;

import android.content.Context;

import co.renrinex.genie.android.R;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

public class MarkerUtils {

    private static final int NO_RES_ID = 0;

    public static BitmapDescriptor getMarkerIcon(Context context, String markerName) {
        int resId = context.getResources().getIdentifier(markerName, "drawable", context.getPackageName());

        // getIdentifier returns 0 when the name matches no drawable in the app package.
        if (resId == NO_RES_ID) {
            resId = R.drawable.marker_default;
        }

        return BitmapDescriptorFactory.fromResource(resId);
    }
}
