// Stand-in for the Google Maps SDK class UiSettings (the SDK draws through Google Play services,
// which no machine here has): switches for the stand-in map's own buttons.
package com.google.android.gms.maps;

public final class UiSettings {

    private final Runnable onChange;
    boolean zoomControlsEnabled;
    boolean myLocationButtonEnabled = true;

    UiSettings(Runnable onChange) {
        this.onChange = onChange;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        onChange.run();
    }
}
