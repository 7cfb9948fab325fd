/*
 * Shows a city, an address and a static map with one marker for any given point. The marker icon
 * is a drawable looked up by name. The map arrives asynchronously from a fragment found in the
 * constructor. bindView and onMapReady can run in either order: each stores its input and calls
 * setLocation only when the other's data is present.
 */
package co.renrinex.genie.android.adapters.holders;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.renrinex.genie.android.R;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class ViewHolderMap extends RecyclerView.ViewHolder implements OnMapReadyCallback {
    private TextView textCityName, textAddress;

    private GoogleMap googleMap;

    /**
     * Null until the first bindView; onMapReady uses it to draw the marker when the bind came
     * first.
     */
    private LatLng mapCentar;
    private String markerName;

    public ViewHolderMap(View itemView, FragmentManager fragmentManager) {
        super(itemView);
        textCityName = (TextView) itemView.findViewById(R.id.textCityName);
        textAddress = (TextView) itemView.findViewById(R.id.textAddress);

        SupportMapFragment mapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.mapFragment);
        mapFragment.getMapAsync(this);
    }

    public void bindView(String city, String address, LatLng location, String markerName) {
        this.mapCentar = location;
        this.markerName = markerName;
        textCityName.setText(city);
        textAddress.setText(address);

        // Draws immediately when the map is ready; otherwise onMapReady draws it with the stored
        // point and marker name.
        if (googleMap != null)
            setLocation(location, markerName);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Disabling all gestures leaves the map static, so the user cannot pan or zoom it.
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        if (mapCentar != null)
            setLocation(mapCentar, markerName);
    }

    private void setLocation(LatLng location, String markerName) {
        // The icon is resolved at runtime by name from the app's drawables, so markerName must
        // equal a drawable resource name in this package.
        int resID = itemView.getContext().getResources()
                .getIdentifier(markerName, "drawable", itemView.getContext().getPackageName());
        // Clearing first keeps a single marker when the holder is rebound. The camera then jumps
        // without animation to the point at zoom 15.
        googleMap.clear();
        googleMap.addMarker(new MarkerOptions()
                .position(location)
                .icon(BitmapDescriptorFactory.fromResource(resID)));
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(location)
                .zoom(15).build()));
    }
}
