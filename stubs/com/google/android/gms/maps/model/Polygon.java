// Stand-in for the Google Maps SDK class Polygon (the SDK draws through Google Play services, which
// no machine here has): a polygon kept and drawn by the stand-in GoogleMap, which hands it the
// two callbacks below when it adds it.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {

    private final Runnable onChange;
    private final Runnable onRemove;

    private final List<LatLng> points;
    private int fillColor = 0x00000000;
    private int strokeColor = 0xFF000000;
    private float strokeWidth = 10f;
    private boolean clickable;
    private boolean visible = true;

    /**
     * onChange redraws the map, onRemove takes the polygon off it.
     */
    public Polygon(PolygonOptions options, Runnable onChange, Runnable onRemove) {
        this.onChange = onChange;
        this.onRemove = onRemove;
        points = new ArrayList<>(options.points);
    }

    /**
     * The outline as a closed ring: when the last point is not the first, the first is repeated
     * at the end.
     */
    public List<LatLng> getPoints() {
        List<LatLng> ring = new ArrayList<>(points);
        if (!ring.isEmpty() && !ring.get(0).equals(ring.get(ring.size() - 1))) {
            ring.add(ring.get(0));
        }
        return ring;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        fillColor = color;
        onChange.run();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        onChange.run();
    }

    /**
     * In screen pixels.
     */
    public float getStrokeWidth() {
        return strokeWidth;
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
