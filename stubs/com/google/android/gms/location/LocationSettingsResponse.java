/*
 * Stand-in for Google Play services' LocationSettingsResponse: Play services is on no machine
 * here. SettingsClient answers with it when the location settings are satisfied.
 */
package com.google.android.gms.location;

public class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
