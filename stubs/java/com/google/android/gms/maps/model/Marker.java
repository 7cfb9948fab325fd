// Stand-in for Google Maps' Marker: a marker the in-memory GoogleMap keeps.
package com.google.android.gms.maps.model;

public final class Marker {
    final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }
}
