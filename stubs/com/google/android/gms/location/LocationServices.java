/*
 * Stand-in for Google Play services' fused location (LocationServices): Play services is on no
 * machine here. Hands on to the platform LocationManager, see FusedLocationProviderClient and
 * SettingsClient.
 */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
