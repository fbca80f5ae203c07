/*
 * Stand-in for Google Play services' LocationCallback: Play services is on no machine here.
 * FusedLocationProviderClient calls it with each fix from the LocationManager.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult locationResult) {
    }
}
