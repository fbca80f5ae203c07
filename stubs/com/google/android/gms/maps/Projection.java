// Stand-in for the Google Maps SDK class Projection (the SDK draws through Google Play services,
// which no machine here has): Web Mercator between LatLng and the map view's pixels, for the camera
// at the time GoogleMap.getProjection was called.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {

    // Web Mercator stops here, where the world map becomes square.
    private static final double MAX_LATITUDE = 85.0511287798066;

    private final double worldSize;
    private final double targetX;
    private final double targetY;
    private final double screenCenterX;
    private final double screenCenterY;

    /**
     * cameraX and cameraY are the camera target in world units (0..1 across the Mercator square).
     * The world is 256 dp wide at zoom 0 and doubles with each zoom level. The target sits at the
     * centre of the view less its padding (left, top, right, bottom).
     */
    Projection(double cameraX, double cameraY, double zoom, float density, int width, int height, int[] padding) {
        worldSize = 256.0 * density * Math.pow(2.0, zoom);
        targetX = cameraX * worldSize;
        targetY = cameraY * worldSize;
        screenCenterX = padding[0] + (width - padding[0] - padding[2]) / 2.0;
        screenCenterY = padding[1] + (height - padding[1] - padding[3]) / 2.0;
    }

    public Point toScreenLocation(LatLng location) {
        double[] screen = toScreen(location);
        return new Point((int) Math.round(screen[0]), (int) Math.round(screen[1]));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = (targetX + point.x - screenCenterX) / worldSize;
        double y = (targetY + point.y - screenCenterY) / worldSize;
        return new LatLng(latitude(y), longitude(x));
    }

    double[] toScreen(LatLng location) {
        double dx = worldX(location.longitude) * worldSize - targetX;
        // The world repeats sideways; the copy nearest the camera target is the one used.
        if (dx > worldSize / 2) {
            dx -= worldSize;
        } else if (dx < -worldSize / 2) {
            dx += worldSize;
        }
        double dy = worldY(location.latitude) * worldSize - targetY;
        return new double[]{screenCenterX + dx, screenCenterY + dy};
    }

    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double worldX) {
        return worldX * 360.0 - 180.0;
    }

    static double latitude(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
    }
}
