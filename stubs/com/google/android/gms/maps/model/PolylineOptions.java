// Stand-in for the Google Maps SDK class PolylineOptions (the SDK draws through Google Play
// services, which no machine here has): the points GoogleMap.addPolyline starts a polyline with.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

    final List<LatLng> points = new ArrayList<>();

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }
}
