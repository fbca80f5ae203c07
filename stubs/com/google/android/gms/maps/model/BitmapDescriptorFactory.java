// Stand-in for the Google Maps SDK class BitmapDescriptorFactory (the SDK draws through Google Play
// services, which no machine here has).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * Needs no map or initializer here, unlike the SDK.
     */
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }
}
