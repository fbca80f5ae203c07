// Stand-in for the Google Maps SDK class Marker (the SDK draws through Google Play services, which
// no machine here has): a marker kept and drawn by the stand-in GoogleMap, which hands it the
// three callbacks below when it adds it.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class Marker {

    private final Runnable onChange;
    private final Runnable onRemove;
    private final Runnable onShowInfoWindow;

    private LatLng position;
    private String title;
    private Bitmap icon;
    private float anchorU = 0.5f;
    private float anchorV = 1f;
    private Object tag;
    private boolean visible = true;
    private boolean infoWindowShown;

    /**
     * onChange redraws the map, onRemove takes the marker off it, onShowInfoWindow makes this the
     * map's one open info window.
     */
    public Marker(MarkerOptions options, Runnable onChange, Runnable onRemove, Runnable onShowInfoWindow) {
        this.onChange = onChange;
        this.onRemove = onRemove;
        this.onShowInfoWindow = onShowInfoWindow;
        position = options.position;
        title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        position = latLng;
        onChange.run();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        onChange.run();
    }

    /**
     * A null icon gives the default pin.
     */
    public void setIcon(BitmapDescriptor iconDescriptor) {
        icon = iconDescriptor == null ? null : iconDescriptor.bitmap;
        onChange.run();
    }

    /**
     * The point of the icon, as fractions of its width and height, that sits on the position.
     */
    public void setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        onChange.run();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        onChange.run();
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        onShowInfoWindow.run();
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        onChange.run();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        onRemove.run();
    }

    // Read by the stand-in GoogleMap to draw and hit-test the marker; null means the default pin.
    public Bitmap getIconBitmap() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }
}
