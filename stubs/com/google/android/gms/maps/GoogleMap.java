// Stand-in for the Google Maps SDK class GoogleMap (the SDK draws through Google Play services,
// which no machine here has): keeps the markers, polygons and polylines added to it and draws
// them without tiles, moves a Web Mercator camera over its view, and turns taps on its view into
// the marker, polygon, polyline or map clicks the real map gives.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    /**
     * Only the normal, terrain and hybrid types are declared here, while the SDK also has
     * MAP_TYPE_NONE and MAP_TYPE_SATELLITE. In this stub the type only picks a flat background
     * colour.
     */
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final double MIN_ZOOM = 2;
    private static final double MAX_ZOOM = 21;
    private static final int DEFAULT_ANIMATION_MS = 300;
    private static final int FRAME_MS = 16;
    // How near a tap must come to a marker's point or a polyline, in dp.
    private static final float MARKER_TAP_DP = 24;
    private static final float POLYLINE_TAP_DP = 12;
    private static final float PIN_WIDTH_DP = 22;
    private static final float PIN_HEIGHT_DP = 36;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapStandInView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable redraw;
    private final UiSettings uiSettings;

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private Marker infoWindowMarker;

    // The camera target in world units (0..1 across the Mercator square), and the zoom.
    private double cameraX = 0.5;
    private double cameraY = 0.5;
    private double cameraZoom = MIN_ZOOM;
    private final int[] padding = new int[4];
    private CameraAnimation animation;

    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private boolean loaded;
    private boolean loadPosted;
    private boolean destroyed;

    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnPolygonClickListener onPolygonClickListener;
    private OnPolylineClickListener onPolylineClickListener;
    private OnCameraMoveListener onCameraMoveListener;
    private OnCameraIdleListener onCameraIdleListener;
    private OnMyLocationButtonClickListener onMyLocationButtonClickListener;
    private OnMapLoadedCallback onMapLoadedCallback;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GoogleMap(MapStandInView view) {
        this.view = view;
        view.map = this;
        redraw = new Runnable() {
            @Override
            public void run() {
                GoogleMap.this.view.invalidate();
            }
        };
        uiSettings = new UiSettings(new Runnable() {
            @Override
            public void run() {
                updateControls();
            }
        });
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        view.zoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateCamera(new CameraUpdate(CameraUpdate.ZOOM_BY, null, 1f, null, 0));
            }
        });
        view.zoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateCamera(new CameraUpdate(CameraUpdate.ZOOM_BY, null, -1f, null, 0));
            }
        });
        view.myLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMyLocationButtonClicked();
            }
        });
    }

    // region overlays
    public Marker addMarker(MarkerOptions options) {
        final Marker[] added = new Marker[1];
        added[0] = new Marker(options, redraw, new Runnable() {
            @Override
            public void run() {
                markers.remove(added[0]);
                if (infoWindowMarker == added[0]) {
                    infoWindowMarker = null;
                }
                redraw.run();
            }
        }, new Runnable() {
            @Override
            public void run() {
                // One info window at a time: opening this one closes the last.
                Marker previous = infoWindowMarker;
                infoWindowMarker = added[0];
                if (previous != null && previous != added[0]) {
                    previous.hideInfoWindow();
                }
                redraw.run();
            }
        });
        markers.add(added[0]);
        redraw.run();
        return added[0];
    }

    public Polygon addPolygon(PolygonOptions options) {
        final Polygon[] added = new Polygon[1];
        added[0] = new Polygon(options, redraw, new Runnable() {
            @Override
            public void run() {
                polygons.remove(added[0]);
                redraw.run();
            }
        });
        polygons.add(added[0]);
        redraw.run();
        return added[0];
    }

    public Polyline addPolyline(PolylineOptions options) {
        final Polyline[] added = new Polyline[1];
        added[0] = new Polyline(options, redraw, new Runnable() {
            @Override
            public void run() {
                polylines.remove(added[0]);
                redraw.run();
            }
        });
        polylines.add(added[0]);
        redraw.run();
        return added[0];
    }

    /**
     * Removes every marker, polygon and polyline.
     */
    public void clear() {
        if (infoWindowMarker != null) {
            infoWindowMarker.hideInfoWindow();
            infoWindowMarker = null;
        }
        markers.clear();
        polygons.clear();
        polylines.clear();
        redraw.run();
    }
    // endregion

    // region settings
    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
        redraw.run();
    }

    /**
     * Insets, in pixels, of the part of the view the camera centres on; the map's buttons move in
     * by the same amounts.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        view.controls.setPadding(left, top, right, bottom);
        redraw.run();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Shows the my-location button.
     */
    public void setMyLocationEnabled(boolean enabled) {
        // The SDK throws SecurityException when no location permission has been granted, and it
        // also draws the device's position. This stub only records the flag that decides whether
        // the button is shown.
        myLocationEnabled = enabled;
        updateControls();
    }

    private void updateControls() {
        view.zoomControls.setVisibility(uiSettings.zoomControlsEnabled ? View.VISIBLE : View.GONE);
        view.myLocationButton.setVisibility(myLocationEnabled && uiSettings.myLocationButtonEnabled
                ? View.VISIBLE : View.GONE);
    }
    // endregion

    // region listeners
    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
        onPolygonClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        onPolylineClickListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        onMyLocationButtonClickListener = listener;
    }

    /**
     * Called once, after the map is ready and loaded; at once if it has loaded already.
     */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (loaded) {
            if (callback != null) {
                callback.onMapLoaded();
            }
        } else {
            onMapLoadedCallback = callback;
        }
    }
    // endregion

    // region camera
    public Projection getProjection() {
        return new Projection(cameraX, cameraY, cameraZoom, density(), view.getWidth(), view.getHeight(), padding);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, DEFAULT_ANIMATION_MS, null);
    }

    /**
     * Moves the camera over durationMs, calling the camera-move listener on each frame, then the
     * camera-idle listener and callback.onFinish. A running animation is cancelled first
     * (its callback gets onCancel). Frames run on the main looper.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        double[] end = resolve(update);
        CameraAnimation previous = animation;
        animation = null;
        if (previous != null) {
            handler.removeCallbacks(previous);
            if (previous.callback != null) {
                previous.callback.onCancel();
            }
        }
        animation = new CameraAnimation(end, durationMs, callback);
        handler.postDelayed(animation, FRAME_MS);
    }

    /**
     * Stops the camera where it is. The animation's callback gets onCancel, and the camera-idle
     * listener is called on the next turn of the main looper unless the camera moves again first.
     */
    public void stopAnimation() {
        CameraAnimation stopped = animation;
        if (stopped == null) {
            return;
        }
        animation = null;
        handler.removeCallbacks(stopped);
        cameraX = wrap(cameraX);
        if (stopped.callback != null) {
            stopped.callback.onCancel();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (animation == null && !destroyed && onCameraIdleListener != null) {
                    onCameraIdleListener.onCameraIdle();
                }
            }
        });
    }

    /**
     * The camera an update leads to: {x, y, zoom}.
     */
    private double[] resolve(CameraUpdate update) {
        switch (update.kind) {
            case CameraUpdate.LAT_LNG:
                return new double[]{Projection.worldX(update.latLng.longitude),
                        Projection.worldY(update.latLng.latitude), cameraZoom};
            case CameraUpdate.LAT_LNG_ZOOM:
                return new double[]{Projection.worldX(update.latLng.longitude),
                        Projection.worldY(update.latLng.latitude), clampZoom(update.zoom)};
            case CameraUpdate.ZOOM_BY:
                return new double[]{cameraX, cameraY, clampZoom(cameraZoom + update.zoom)};
            default:
                return fitBounds(update);
        }
    }

    /**
     * The largest zoom at which the bounds fit inside the view less the map padding and the
     * update's padding on every side, centred on the middle of the bounds.
     */
    private double[] fitBounds(CameraUpdate update) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width == 0 || height == 0) {
            throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occurred for the map view.");
        }
        double west = Projection.worldX(update.bounds.southwest.longitude);
        double east = Projection.worldX(update.bounds.northeast.longitude);
        if (east < west) {
            east += 1;
        }
        double north = Projection.worldY(update.bounds.northeast.latitude);
        double south = Projection.worldY(update.bounds.southwest.latitude);
        double availableWidth = width - padding[0] - padding[2] - 2.0 * update.padding;
        double availableHeight = height - padding[1] - padding[3] - 2.0 * update.padding;
        double tile = 256.0 * density();
        double zoom = MAX_ZOOM;
        if (availableWidth <= 0 || availableHeight <= 0) {
            zoom = MIN_ZOOM;
        } else {
            if (east > west) {
                zoom = Math.min(zoom, log2(availableWidth / ((east - west) * tile)));
            }
            if (south > north) {
                zoom = Math.min(zoom, log2(availableHeight / ((south - north) * tile)));
            }
        }
        return new double[]{wrap((west + east) / 2), (north + south) / 2, clampZoom(zoom)};
    }

    private final class CameraAnimation implements Runnable {

        final double fromX;
        final double fromY;
        final double fromZoom;
        final double toX;
        final double toY;
        final double toZoom;
        final long start = SystemClock.uptimeMillis();
        final int duration;
        final CancelableCallback callback;

        CameraAnimation(double[] end, int duration, CancelableCallback callback) {
            fromX = cameraX;
            fromY = cameraY;
            fromZoom = cameraZoom;
            // Goes the short way round the world.
            double x = end[0];
            if (x - fromX > 0.5) {
                x -= 1;
            } else if (x - fromX < -0.5) {
                x += 1;
            }
            toX = x;
            toY = end[1];
            toZoom = end[2];
            this.duration = duration;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (animation != this || destroyed) {
                return;
            }
            // A duration of zero or less ends the move on the first frame in this stub. The SDK
            // instead rejects any duration that is not strictly positive with
            // IllegalArgumentException.
            double fraction = duration <= 0 ? 1 : Math.min(1, (SystemClock.uptimeMillis() - start) / (double) duration);
            cameraX = fromX + (toX - fromX) * fraction;
            cameraY = fromY + (toY - fromY) * fraction;
            cameraZoom = fromZoom + (toZoom - fromZoom) * fraction;
            redraw.run();
            if (onCameraMoveListener != null) {
                onCameraMoveListener.onCameraMove();
            }
            // The listener may have stopped or replaced this animation.
            if (animation != this) {
                return;
            }
            if (fraction < 1) {
                handler.postDelayed(this, FRAME_MS);
                return;
            }
            animation = null;
            cameraX = wrap(cameraX);
            if (onCameraIdleListener != null) {
                onCameraIdleListener.onCameraIdle();
            }
            if (callback != null) {
                callback.onFinish();
            }
        }
    }

    private static double clampZoom(double zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private static double wrap(double x) {
        return x - Math.floor(x);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
    // endregion

    // region picture
    /**
     * Hands a picture of the map, without its buttons, to the callback on the main looper; null
     * while the view has no size.
     */
    public void snapshot(final SnapshotReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                if (view.getWidth() > 0 && view.getHeight() > 0) {
                    bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    draw(new Canvas(bitmap));
                }
                callback.onSnapshotReady(bitmap);
            }
        });
    }

    void draw(Canvas canvas) {
        canvas.drawColor(backgroundColor());
        Projection projection = getProjection();
        float density = density();
        // Overlays are drawn by kind: all polygons first, then all polylines, then all markers,
        // each kind in the order it was added. Z-index plays no part here, unlike the SDK, which
        // orders polygons and polylines by their z-index.
        for (Polygon polygon : polygons) {
            if (!polygon.isVisible()) {
                continue;
            }
            Path path = path(projection, polygon.getPoints());
            path.close();
            if (polygon.getFillColor() >>> 24 != 0) {
                fillPaint.setColor(polygon.getFillColor());
                canvas.drawPath(path, fillPaint);
            }
            if (polygon.getStrokeWidth() > 0) {
                strokePaint.setColor(polygon.getStrokeColor());
                strokePaint.setStrokeWidth(polygon.getStrokeWidth());
                canvas.drawPath(path, strokePaint);
            }
        }
        for (Polyline polyline : polylines) {
            if (!polyline.isVisible() || polyline.getWidth() <= 0) {
                continue;
            }
            strokePaint.setColor(polyline.getColor());
            strokePaint.setStrokeWidth(polyline.getWidth());
            canvas.drawPath(path(projection, polyline.getPoints()), strokePaint);
        }
        for (Marker marker : markers) {
            if (!marker.isVisible()) {
                continue;
            }
            RectF rect = iconRect(projection, marker, density);
            if (marker.getIconBitmap() != null) {
                canvas.drawBitmap(marker.getIconBitmap(), rect.left, rect.top, null);
            } else {
                drawPin(canvas, rect);
            }
        }
        drawInfoWindow(canvas, projection, density);
    }

    private int backgroundColor() {
        switch (mapType) {
            case MAP_TYPE_NORMAL:
                return 0xFFF2EFE9;
            case MAP_TYPE_TERRAIN:
                return 0xFFE4EAD8;
            case MAP_TYPE_HYBRID:
                return 0xFF3B4A3C;
            default:
                return 0xFFF5F5F5;
        }
    }

    private static Path path(Projection projection, List<LatLng> points) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            double[] screen = projection.toScreen(points.get(i));
            if (i == 0) {
                path.moveTo((float) screen[0], (float) screen[1]);
            } else {
                path.lineTo((float) screen[0], (float) screen[1]);
            }
        }
        return path;
    }

    private void drawPin(Canvas canvas, RectF rect) {
        float radius = rect.width() / 2;
        Path pin = new Path();
        pin.moveTo(rect.centerX(), rect.bottom);
        pin.lineTo(rect.left, rect.top + radius);
        pin.arcTo(new RectF(rect.left, rect.top, rect.right, rect.top + 2 * radius), 180, 180);
        pin.close();
        fillPaint.setColor(0xFFEA4335);
        canvas.drawPath(pin, fillPaint);
        fillPaint.setColor(0xFFA52714);
        canvas.drawCircle(rect.centerX(), rect.top + radius, radius / 3, fillPaint);
    }

    private void drawInfoWindow(Canvas canvas, Projection projection, float density) {
        Marker marker = infoWindowMarker;
        if (marker == null || !markers.contains(marker) || !marker.isVisible() || marker.getTitle() == null) {
            return;
        }
        RectF icon = iconRect(projection, marker, density);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, view.getResources().getDisplayMetrics()));
        textPaint.setColor(0xFF202020);
        float inset = 8 * density;
        float pointer = 6 * density;
        float textWidth = textPaint.measureText(marker.getTitle());
        float bottom = icon.top - pointer;
        RectF box = new RectF(icon.centerX() - textWidth / 2 - inset,
                bottom - (textPaint.descent() - textPaint.ascent()) - 2 * inset,
                icon.centerX() + textWidth / 2 + inset, bottom);
        Path tip = new Path();
        tip.moveTo(icon.centerX() - pointer, bottom);
        tip.lineTo(icon.centerX(), icon.top);
        tip.lineTo(icon.centerX() + pointer, bottom);
        tip.close();
        fillPaint.setColor(0xFFFFFFFF);
        canvas.drawRoundRect(box, 3 * density, 3 * density, fillPaint);
        canvas.drawPath(tip, fillPaint);
        strokePaint.setColor(0xFFBBBBBB);
        strokePaint.setStrokeWidth(density);
        canvas.drawRoundRect(box, 3 * density, 3 * density, strokePaint);
        // Only the title is drawn in this stub. The SDK's default info window also shows the
        // marker's snippet under the title.
        canvas.drawText(marker.getTitle(), box.left + inset, box.top + inset - textPaint.ascent(), textPaint);
    }

    /**
     * Where the marker's icon is on screen, placed by its anchor.
     */
    private static RectF iconRect(Projection projection, Marker marker, float density) {
        float width = marker.getIconBitmap() != null ? marker.getIconBitmap().getWidth() : PIN_WIDTH_DP * density;
        float height = marker.getIconBitmap() != null ? marker.getIconBitmap().getHeight() : PIN_HEIGHT_DP * density;
        double[] screen = projection.toScreen(marker.getPosition());
        float left = (float) screen[0] - marker.getAnchorU() * width;
        float top = (float) screen[1] - marker.getAnchorV() * height;
        return new RectF(left, top, left + width, top + height);
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }
    // endregion

    // region taps
    /**
     * A tap at (x, y) in the view: the topmost visible marker whose icon covers it, or else the
     * nearest within 24 dp of it, gets a marker click; else the topmost clickable visible polygon
     * containing it gets a polygon click; else the topmost clickable visible polyline within
     * 12 dp gets a polyline click; else the open info window closes and the map click gets the
     * tapped LatLng. A marker click that is not consumed centres the camera on the marker and
     * opens its info window.
     */
    void onTap(float x, float y) {
        Projection projection = getProjection();
        float density = density();

        Marker marker = markerAt(projection, x, y, density);
        if (marker != null) {
            if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
                animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                marker.showInfoWindow();
            }
            return;
        }

        for (int i = polygons.size() - 1; i >= 0; i--) {
            Polygon polygon = polygons.get(i);
            if (polygon.isVisible() && polygon.isClickable() && contains(projection, polygon.getPoints(), x, y)) {
                if (onPolygonClickListener != null) {
                    onPolygonClickListener.onPolygonClick(polygon);
                }
                return;
            }
        }

        for (int i = polylines.size() - 1; i >= 0; i--) {
            Polyline polyline = polylines.get(i);
            if (polyline.isVisible() && polyline.isClickable()
                    && distance(projection, polyline.getPoints(), x, y) <= POLYLINE_TAP_DP * density) {
                if (onPolylineClickListener != null) {
                    onPolylineClickListener.onPolylineClick(polyline);
                }
                return;
            }
        }

        if (infoWindowMarker != null) {
            Marker open = infoWindowMarker;
            infoWindowMarker = null;
            open.hideInfoWindow();
        }
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    private Marker markerAt(Projection projection, float x, float y, float density) {
        Marker nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (!marker.isVisible()) {
                continue;
            }
            if (iconRect(projection, marker, density).contains(x, y)) {
                return marker;
            }
            double[] screen = projection.toScreen(marker.getPosition());
            double distance = Math.hypot(screen[0] - x, screen[1] - y);
            if (distance <= MARKER_TAP_DP * density && distance < nearestDistance) {
                nearest = marker;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    /**
     * Even-odd ray casting over the outline's screen points.
     */
    private static boolean contains(Projection projection, List<LatLng> points, float x, float y) {
        boolean inside = false;
        int count = points.size();
        double[][] screen = new double[count][];
        for (int i = 0; i < count; i++) {
            screen[i] = projection.toScreen(points.get(i));
        }
        for (int i = 0, j = count - 1; i < count; j = i++) {
            double xi = screen[i][0], yi = screen[i][1], xj = screen[j][0], yj = screen[j][1];
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }

    /**
     * Screen distance from (x, y) to the nearest segment of the line.
     */
    private static double distance(Projection projection, List<LatLng> points, float x, float y) {
        double best = Double.MAX_VALUE;
        double[] previous = null;
        for (LatLng point : points) {
            double[] current = projection.toScreen(point);
            if (previous == null) {
                best = Math.hypot(current[0] - x, current[1] - y);
            } else {
                double dx = current[0] - previous[0];
                double dy = current[1] - previous[1];
                double lengthSquared = dx * dx + dy * dy;
                double t = lengthSquared == 0 ? 0
                        : Math.max(0, Math.min(1, ((x - previous[0]) * dx + (y - previous[1]) * dy) / lengthSquared));
                best = Math.min(best, Math.hypot(previous[0] + t * dx - x, previous[1] + t * dy - y));
            }
            previous = current;
        }
        return best;
    }

    /**
     * The my-location button: unless the listener consumes the click, the camera goes to the last
     * location the platform's GPS provider has.
     */
    private void onMyLocationButtonClicked() {
        if (onMyLocationButtonClickListener != null && onMyLocationButtonClickListener.onMyLocationButtonClick()) {
            return;
        }
        LocationManager locationManager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location != null) {
            animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
    }
    // endregion

    // region life
    /**
     * After the ready callbacks have run: the map counts as loaded on the next turn of the main
     * looper, and the loaded callback runs then.
     */
    void onReadyDelivered() {
        if (loaded || loadPosted) {
            return;
        }
        loadPosted = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                loaded = true;
                OnMapLoadedCallback callback = onMapLoadedCallback;
                onMapLoadedCallback = null;
                if (callback != null) {
                    callback.onMapLoaded();
                }
            }
        });
    }

    /**
     * The view is gone: pending frames and the loaded callback are dropped.
     */
    void onViewDestroyed() {
        destroyed = true;
        if (animation != null) {
            handler.removeCallbacks(animation);
            animation = null;
        }
    }
    // endregion
}
