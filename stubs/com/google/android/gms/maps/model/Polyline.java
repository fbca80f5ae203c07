// Stand-in for the Google Maps SDK class Polyline (the SDK draws through Google Play services,
// which no machine here has): a polyline kept and drawn by the stand-in GoogleMap, which hands it
// the two callbacks below when it adds it.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final Runnable onChange;
    private final Runnable onRemove;

    private final List<LatLng> points;
    private int color = 0xFF000000;
    private float width = 10f;
    private boolean clickable;
    private boolean visible = true;

    /**
     * onChange redraws the map, onRemove takes the polyline off it.
     */
    public Polyline(PolylineOptions options, Runnable onChange, Runnable onRemove) {
        this.onChange = onChange;
        this.onRemove = onRemove;
        points = new ArrayList<>(options.points);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        onChange.run();
    }

    /**
     * In screen pixels.
     */
    public float getWidth() {
        return width;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        onChange.run();
    }

    public void remove() {
        onRemove.run();
    }
}
