// Stand-in for Google Maps' GoogleMap (Play services are not served): keeps markers and camera in memory; draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
    private OnCameraChangeListener onCameraChangeListener;
    private boolean myLocationEnabled;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(cameraPosition);
        }
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        return new Projection(cameraPosition);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    // The blank map shows no info windows, so this listener is never called.
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    // Padding only moves drawn controls, and the blank map draws none.
    public void setPadding(int left, int top, int right, int bottom) {
    }

    public UiSettings getUiSettings() {
        return new UiSettings();
    }

    public static final class UiSettings {
        // The blank map takes no gestures.
        public void setAllGesturesEnabled(boolean enabled) {
        }
    }

    public static final class Projection {
        private final CameraPosition position;

        Projection(CameraPosition position) {
            this.position = position;
        }

        // A square of 360 / 2^zoom degrees around the camera target (one 256dp tile at that zoom).
        public VisibleRegion getVisibleRegion() {
            // Unlike the real map, whose region follows the view's size, this ignores the size.
            // For example, zoom 2 gives 45 degrees each way.
            double half = 180 / Math.pow(2, position.zoom);
            LatLng target = position.target;
            return new VisibleRegion(new LatLngBounds(
                    new LatLng(target.latitude - half, target.longitude - half),
                    new LatLng(target.latitude + half, target.longitude + half)));
        }
    }

    public static final class VisibleRegion {
        public final LatLngBounds latLngBounds;

        VisibleRegion(LatLngBounds latLngBounds) {
            this.latLngBounds = latLngBounds;
        }
    }
}
