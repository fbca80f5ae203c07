// Stand-in for the Google Maps SDK class BitmapDescriptor (the SDK draws through Google Play
// services, which no machine here has): the picture a marker is drawn with.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
