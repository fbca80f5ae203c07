// Stand-in for the Google Maps SDK class PolygonOptions (the SDK draws through Google Play
// services, which no machine here has): the outline GoogleMap.addPolygon starts a polygon with.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {

    final List<LatLng> points = new ArrayList<>();

    public PolygonOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }
}
