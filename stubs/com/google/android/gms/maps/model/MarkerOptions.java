// Stand-in for the Google Maps SDK class MarkerOptions (the SDK draws through Google Play services,
// which no machine here has): what GoogleMap.addMarker starts a marker with.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng position;
    String title;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
