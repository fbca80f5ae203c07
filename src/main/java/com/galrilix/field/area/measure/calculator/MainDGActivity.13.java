package com.galrilix.field.area.measure.calculator;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import app.AppDGConfig;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.maps.android.SphericalUtil;
import fragments.GroupsDGFragment;
import fragments.SavedMeasuresDGFragment;
import fragments.SettingsDGFragment;
import helpers.MapWrapperDGLayout;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MainDGActivity extends ParentDGActivity implements OnMapReadyCallback,
        SettingsDGFragment.OnFragmentInteractionListener, GroupsDGFragment.OnFragmentInteractionListener
        , View.OnClickListener
        , GoogleMap.OnMarkerClickListener
        , SavedMeasuresDGFragment.OnFragmentInteractionListener
        , View.OnDragListener, View.OnTouchListener, GoogleMap.OnCameraMoveListener
        , MapWrapperDGLayout.OnDragListener
        , GoogleMap.OnPolygonClickListener
        , GoogleMap.OnPolylineClickListener
        , GoogleMap.OnMapClickListener
        , GoogleMap.OnMyLocationButtonClickListener
        , GoogleMap.OnCameraIdleListener
        , BottomNavigationView.OnNavigationItemSelectedListener {
    public LatLng currentDGLatLng;
    int currentDraggingScreenPointXPosition;
    int currentDraggingScreenPointYPosition;
    /**
     * Vertices sit at even indices with a center marker at each odd index between them, so vertex
     * i has centers i-1 and i+1 and neighbouring vertices i-2 and i+2. For action types 6 and 8
     * the last entry is the center between the last vertex and vertex 0. The marker list is read
     * with the same indices.
     */
    ArrayList<LatLng> currentAreaAndDistanceDGLatLngArrayList;
    ArrayList<Marker> currentAreaAndDistanceDGMarkersArrayList;
    /**
     * The English locale keeps a dot as the decimal separator in the header text whatever the
     * device language.
     */
    NumberFormat latLongDGDF = DecimalFormat.getInstance(Locale.ENGLISH);
    RelativeLayout rlMain;
    Polyline polyDGline;
    ArrayList<String> recentActionsLatLngDGStringsArrayList = new ArrayList<>();
    public Marker addManualDGPOIMarker;
    int statusBarHeight;
    int ivDraggingHookSize;
    /**
     * Snap radius in screen pixels; a distance equal to it still snaps.
     */
    int magneticEffectSize = 50;
    ImageView ivDraggingHook;
    ImageView ivAddDeleteMarker;
    Marker selectedDGMarker;
    boolean isPointDragging;
    float a, b, c, d;
    int deltaX = 0;
    int deltaY = 0;
    Projection projection;
    Point startingDGScreenPointOfDragger;
    int animationXFactor = 0;
    int animationYFactor = 0;
    /**
     * Edge-pan animation length in milliseconds.
     */
    int animationTimer = 4000;
    boolean isMapAnimatingDueTOBoarder;
    private GoogleMap mDGMap;
    Toolbar toolbar;
    TextView tvMeasureDGInformationHeader;
    private int currentActionType = -1;
    private String latHeader = "";
    private String longHeader = "";
    private String distanceHeader = "";

    // region onTouch
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.startDrag(null, new View.DragShadowBuilder(view) {
                @Override
                public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
                    if (isPointDragging) {
                        // Integer division, so an odd hook size drops half a pixel.
                        a = event.getX() + ivDraggingHookSize / 2;
                    } else {
                        a = event.getX();
                    }
                    b = event.getY();

                    // Half of the view's size
                    c = view.getWidth() / 2;
                    d = view.getHeight() / 2;

                    // Center of the view in its parent's coordinates
                    int shadowX = view.getLeft() + (int) c;
                    int shadowY = view.getTop() + (int) d;

                    // Offset of the touch point from the view's center in its parent. Later drag
                    // positions subtract it, so the map point follows the hook rather than the
                    // finger.
                    deltaX = (int) a - shadowX;
                    deltaY = (int) b - shadowY;

                    shadowSize.set(view.getWidth(), view.getHeight());
                    shadowTouchPoint.set((int) a, (int) b);
                }
            }, view, 0);
            // Hides the real view so only the shadow shows while dragging; ACTION_UP shows it
            // again.
            view.setVisibility(View.INVISIBLE);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            view.setVisibility(View.VISIBLE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * FLAG_FULLSCREEN hides the status bar; clearing it shows the bar again.
     */
    public void toggleStatusBarVisibility(boolean toVisible) {
        if (toVisible) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }
    // endregion

    // region getStatusBarHeight
    public int getStatusBarHeight() {
        int result = 0;
        // The system dimen is looked up by name. If it is missing the id is 0 and the height stays
        // 0.
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = this.getResources().getDimensionPixelSize(resourceId);
        }
        // The value is cached in the field as well as returned.
        statusBarHeight = result;
        return result;
    }
    // endregion

    // region onDrag
    @Override
    public void onDrag(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            isPointDragging = false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN && (currentActionType == 8 || currentActionType == 6 || currentActionType == 10 || currentActionType == 12)) {

            if (currentAreaAndDistanceDGMarkersArrayList.size() > 0) {
                // Index 0 of the result is used as the list position and index 1 as the pixel
                // distance. Every marker is measured, so a center marker can be snapped to as
                // well.
                double[] nearestMin = getNearestVertexInfo((int) event.getX(), (int) event.getY());

                // Snap to the nearest vertex when the touch is close enough
                if (nearestMin[1] <= magneticEffectSize) {
                    // The synthetic down event sits at (0,0), so the shadow touch point comes only
                    // from that half-hook offset, not from where the finger is.
                    MotionEvent me = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 500, MotionEvent.ACTION_DOWN, 0f, 0f, 0);
                    // The previously selected marker was hidden on its last drop, so it is shown
                    // again before the selection changes.
                    if (selectedDGMarker != null) {
                        selectedDGMarker.setVisible(true);
                    }
                    selectedDGMarker = currentAreaAndDistanceDGMarkersArrayList.get((int) nearestMin[0]);
                    currentDGLatLng = selectedDGMarker.getPosition();
                    // Must be set before onTouch, because startDrag calls onProvideShadowMetrics,
                    // which reads this flag to offset the shadow by half the hook size.
                    isPointDragging = true;
                    onTouch(ivDraggingHook, me);
                }
            }

        } else if (event.getAction() == MotionEvent.ACTION_DOWN && currentActionType == 1 && addManualDGPOIMarker != null) {
            if (getDistanceDGOfMarkerFromTouchPosition((int) event.getX(), (int) event.getY(), addManualDGPOIMarker) <= magneticEffectSize) {
                MotionEvent me = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 500, MotionEvent.ACTION_DOWN, 0f, 0f, 0);
                selectedDGMarker = addManualDGPOIMarker;
                currentDGLatLng = selectedDGMarker.getPosition();
                isPointDragging = true;
                onTouch(ivDraggingHook, me);
            }
        }
    }
    // endregion

    // region onDrag
    @Override
    public boolean onDrag(View v, DragEvent event) {

        ViewGroup view = (ViewGroup) v;

        // Drag events without a location report 0,0 and are skipped, so the stored positions keep
        // their last values. A point exactly on the left or top edge is skipped too.
        if (event.getX() > 0 && event.getY() > 0) {

            // The toolbar height is subtracted because the projection works in the map view's
            // pixels.
            currentDraggingScreenPointYPosition = (int) event.getY() - deltaY - ivDraggingHookSize / 2 - toolbar.getMeasuredHeight();
            currentDraggingScreenPointXPosition = (int) event.getX() - deltaX;

            projection = mDGMap.getProjection();
            currentDGLatLng = projection.fromScreenLocation(new Point(currentDraggingScreenPointXPosition, currentDraggingScreenPointYPosition));


            switch (currentActionType) {
                case 6:
                case 8:
                case 10:
                case 12:
                    applyLatLngDGFloatingTextViewChanges(currentDGLatLng, new Point(currentDraggingScreenPointXPosition, currentDraggingScreenPointYPosition));

                    int positionOfMarkerInMarkersList = 0;
                    boolean isCenterPoint = false;
                    try {
                        // On a parse failure the defaults stay in effect: position 0, not a center
                        // point.
                        JSONObject JSONObject = new JSONObject((String) selectedDGMarker.getTag());
                        positionOfMarkerInMarkersList = JSONObject.getInt("positionInMarkersList");
                        isCenterPoint = JSONObject.getBoolean("isCenterPoint");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    LatLng calcCenterLatLng;

                    currentAreaAndDistanceDGMarkersArrayList.get(positionOfMarkerInMarkersList).setPosition(currentDGLatLng);
                    // Removing and then adding at the same index keeps the list size and order.
                    currentAreaAndDistanceDGLatLngArrayList.remove(positionOfMarkerInMarkersList);
                    currentAreaAndDistanceDGLatLngArrayList.add(positionOfMarkerInMarkersList, currentDGLatLng);

                    // Move the center markers on both sides of the dragged vertex; for action types 10 and 12 the list does not wrap around
                    if (!isCenterPoint && currentAreaAndDistanceDGLatLngArrayList.size() > 1) {
                        // Example for a closed shape with three vertices (size 6: V0 C V1 C V2 C):
                        // dragging index 4 gives post 6, which is past the end, so it wraps to
                        // vertex 0 and center 5 moves. Dragging index 0 gives pre -2, which wraps
                        // to vertex 4 and center 5.
                        int positionOfPostMarkerInMarkersList = positionOfMarkerInMarkersList + 2;
                        int positionOfCenterMarkerInMarkersList = positionOfMarkerInMarkersList + 1;
                        boolean isPostExists = true;
                        if (positionOfPostMarkerInMarkersList > currentAreaAndDistanceDGLatLngArrayList.size() - 1) {
                            positionOfPostMarkerInMarkersList = 0;
                            // For action types 10 and 12 an end vertex has no neighbour on its
                            // outer side, so no center is moved there.
                            if (currentActionType == 12 || currentActionType == 10) {
                                isPostExists = false;
                            }
                        }

                        int positionOfPreMarkerInMarkersList = positionOfMarkerInMarkersList - 2;
                        int positionOfCenterPreMarkerInMarkersList = positionOfMarkerInMarkersList - 1;
                        boolean isPreExists = true;
                        if (positionOfPreMarkerInMarkersList < 0) {
                            positionOfPreMarkerInMarkersList = currentAreaAndDistanceDGLatLngArrayList.size() - 2;
                            positionOfCenterPreMarkerInMarkersList = currentAreaAndDistanceDGLatLngArrayList.size() - 1;
                            if (currentActionType == 12 || currentActionType == 10) {
                                isPreExists = false;
                            }
                        }


                        if (isPreExists) {
                            calcCenterLatLng = calculateCenterDGOfTwoPoints(
                                    currentDGLatLng.latitude, currentDGLatLng.longitude,
                                    currentAreaAndDistanceDGLatLngArrayList.get(positionOfPreMarkerInMarkersList).latitude,
                                    currentAreaAndDistanceDGLatLngArrayList.get(positionOfPreMarkerInMarkersList).longitude);

                            currentAreaAndDistanceDGMarkersArrayList.get(positionOfCenterPreMarkerInMarkersList).setPosition(calcCenterLatLng);
                            // Center markers stay hidden while a vertex is dragged; the drop makes
                            // every marker visible again.
                            currentAreaAndDistanceDGMarkersArrayList.get(positionOfCenterPreMarkerInMarkersList).setVisible(false);
                            currentAreaAndDistanceDGLatLngArrayList.remove(positionOfCenterPreMarkerInMarkersList);
                            currentAreaAndDistanceDGLatLngArrayList.add(positionOfCenterPreMarkerInMarkersList, calcCenterLatLng);
                        }

                        if (isPostExists) {
                            calcCenterLatLng = calculateCenterDGOfTwoPoints(currentDGLatLng.latitude, currentDGLatLng.longitude,
                                    currentAreaAndDistanceDGLatLngArrayList.get(positionOfPostMarkerInMarkersList).latitude,
                                    currentAreaAndDistanceDGLatLngArrayList.get(positionOfPostMarkerInMarkersList).longitude);
                            currentAreaAndDistanceDGMarkersArrayList.get(positionOfCenterMarkerInMarkersList).setPosition(calcCenterLatLng);
                            currentAreaAndDistanceDGMarkersArrayList.get(positionOfCenterMarkerInMarkersList).setVisible(false);
                            currentAreaAndDistanceDGLatLngArrayList.remove(positionOfCenterMarkerInMarkersList);
                            currentAreaAndDistanceDGLatLngArrayList.add(positionOfCenterMarkerInMarkersList, calcCenterLatLng);
                        }

                    }
                    int size = currentAreaAndDistanceDGLatLngArrayList.size();
                    double lengthOfAll = 0;
                    if (polyDGline != null) {
                        polyDGline.remove();
                        polyDGline = null;
                    }


                    switch (currentActionType) {
                        case 6:
                        case 8:
                            drawPolygonDGAndSetTextHeader(size);
                            break;
                        case 10:
                        case 12:
                            // A line needs two vertices plus the center between them, so at least
                            // three entries.
                            if (size > 2) {
                                polyDGline = mDGMap.addPolyline(new PolylineOptions()
                                        .addAll(currentAreaAndDistanceDGLatLngArrayList));
                                polyDGline.setColor(getColorWithId(R.color.colorPolyGoneStroke));
                            }
                            if (size > 1) {
                                // The length is taken over every entry, center markers included.
                                lengthOfAll = SphericalUtil.computeLength(currentAreaAndDistanceDGLatLngArrayList);
                                tvMeasureDGInformationHeader.setText(distanceHeader + " " + getDistanceDGValueAndUnit(lengthOfAll));
                            }
                            break;
                        default:
                            tvMeasureDGInformationHeader.setText(latHeader + " " + latLongDGDF.format(currentDGLatLng.latitude) + " , " + longHeader + " " + latLongDGDF.format(currentDGLatLng.longitude));
                            break;
                    }

                    break;

                case 1:
                    // The POI marker is hidden during the drag and is shown again at the drop
                    // position.
                    addManualDGPOIMarker.setVisible(false);
                    tvMeasureDGInformationHeader.setText(latHeader + " " + latLongDGDF.format(currentDGLatLng.latitude) + " , " + longHeader + " " + latLongDGDF.format(currentDGLatLng.longitude));
                    break;

                case 4:
                    tvMeasureDGInformationHeader.setText(latHeader + " " + latLongDGDF.format(currentDGLatLng.latitude) + " , " + longHeader + " " + latLongDGDF.format(currentDGLatLng.longitude));
                    break;
            }
        }

        if (event.getAction() == DragEvent.ACTION_DROP) {
            ivDraggingHook.setX(currentDraggingScreenPointXPosition - ivDraggingHookSize / 2);
            ivDraggingHook.setY(currentDraggingScreenPointYPosition);
            ivDraggingHook.setVisibility(View.VISIBLE);
            isPointDragging = false;

            // Runs on every drop whenever the POI marker exists, whatever the action type.
            if (addManualDGPOIMarker != null) {
                addManualDGPOIMarker.setPosition(currentDGLatLng);
                addManualDGPOIMarker.setVisible(true);
            }


            if (currentActionType == 6 || currentActionType == 8 || currentActionType == 10 || currentActionType == 12) {
                applyLatLngDGFloatingTextViewChanges(currentDGLatLng, new Point(currentDraggingScreenPointXPosition, currentDraggingScreenPointYPosition));

                try {
                    JSONObject JSONObject;
                    JSONObject = new JSONObject((String) selectedDGMarker.getTag());
                    boolean isCenterPoint = JSONObject.getBoolean("isCenterPoint");
                    // A dropped center marker becomes a vertex, with new center markers on both sides
                    if (isCenterPoint) {
                        int positionOfMarkerInMarkersList = JSONObject.getInt("positionInMarkersList");
                        // Example: dropping the center at index 1 of V0 C V1 C V2 C retags it as
                        // index 2, and index 0 is read as the vertex before it.
                        JSONObject.put("positionInMarkersList", positionOfMarkerInMarkersList + 1);
                        JSONObject.put("isCenterPoint", false);
                        ivAddDeleteMarker.setImageResource(R.drawable.ic_delete);
                        selectedDGMarker.setTag(JSONObject.toString());

                        Bitmap respectedBtm = createStoreDGMarker(false);
                        selectedDGMarker.setIcon(BitmapDescriptorFactory.fromBitmap(respectedBtm));
                        LatLng calcCenterLatLng;
                        LatLng previousCalculatedLng = currentAreaAndDistanceDGLatLngArrayList.get(positionOfMarkerInMarkersList - 1);
                        calcCenterLatLng = calculateCenterDGOfTwoPoints(currentDGLatLng.latitude, currentDGLatLng.longitude,
                                previousCalculatedLng.latitude, previousCalculatedLng.longitude);
                        addMarkerToDGPolyGonOrPolyLine(calcCenterLatLng, true, positionOfMarkerInMarkersList);

                        // An index past the end wraps to vertex 0.
                        int positionOfNextMarkerInMarkersList = positionOfMarkerInMarkersList + 2;
                        if (positionOfNextMarkerInMarkersList <= currentAreaAndDistanceDGLatLngArrayList.size() - 1) {
                            previousCalculatedLng = currentAreaAndDistanceDGLatLngArrayList.get(positionOfNextMarkerInMarkersList);
                        } else {
                            previousCalculatedLng = currentAreaAndDistanceDGLatLngArrayList.get(0);
                        }
                        calcCenterLatLng = calculateCenterDGOfTwoPoints(currentDGLatLng.latitude, currentDGLatLng.longitude,
                                previousCalculatedLng.latitude, previousCalculatedLng.longitude);
                        int index = addMarkerToDGPolyGonOrPolyLine(calcCenterLatLng, true, positionOfNextMarkerInMarkersList);

                        resetMarkersTag();
                        switch (currentActionType) {
                            case 6:
                            case 8:
                                drawPolygonDGAndSetTextHeader(index);
                                break;

                            case 10:
                            case 12:
                                drawPolyLineDGAndSetHeaderText(index);
                                break;
                        }
                    }

                    for (int i = 0; i < currentAreaAndDistanceDGMarkersArrayList.size(); i++) {
                        currentAreaAndDistanceDGMarkersArrayList.get(i).setVisible(true);
                    }

                    selectedDGMarker.setVisible(false);
                    // Each completed drop appends a JSON snapshot of the whole point list.
                    String respectedLatLngListString = gson.toJson(currentAreaAndDistanceDGLatLngArrayList);
                    recentActionsLatLngDGStringsArrayList.add(respectedLatLngListString);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        // Pan the camera while the dragged point is near a screen edge
        if (currentDraggingScreenPointXPosition < AppDGConfig.DEVICE_WIDTH / 9) {
            if (!isMapAnimatingDueTOBoarder) {
                // The target is two screen widths away and takes animationTimer ms, so the pan
                // runs long and steady. The flag stops each new drag event from restarting it.
                animationXFactor = -2 * AppDGConfig.DEVICE_WIDTH;
                animationYFactor = 0;
                projection = mDGMap.getProjection();
                CameraUpdate chnagedYZero = CameraUpdateFactory.newLatLng(projection.fromScreenLocation(new Point(currentDraggingScreenPointXPosition + animationXFactor, currentDraggingScreenPointYPosition + animationYFactor)));

                mDGMap.animateCamera(chnagedYZero, animationTimer, null);
                isMapAnimatingDueTOBoarder = true;
            }
        } else if (currentDraggingScreenPointXPosition > (AppDGConfig.DEVICE_WIDTH * 8 / 9)) {
            if (!isMapAnimatingDueTOBoarder) {
                animationXFactor = 2 * AppDGConfig.DEVICE_WIDTH;
                animationYFactor = 0;
                projection = mDGMap.getProjection();
                CameraUpdate chnagedYZero = CameraUpdateFactory.newLatLng(projection.fromScreenLocation(new Point(currentDraggingScreenPointXPosition + animationXFactor, currentDraggingScreenPointYPosition + animationYFactor)));

                mDGMap.animateCamera(chnagedYZero, animationTimer, null);
                isMapAnimatingDueTOBoarder = true;
            }
        } else if (currentDraggingScreenPointYPosition < (rlMain.getMeasuredHeight() - toolbar.getMeasuredHeight()) / 8) {
            if (!isMapAnimatingDueTOBoarder) {
                animationXFactor = 0;
                animationYFactor = -2 * AppDGConfig.DEVICE_HEIGHT;
                projection = mDGMap.getProjection();
                CameraUpdate chnagedYZero = CameraUpdateFactory.newLatLng(projection.fromScreenLocation(new Point(currentDraggingScreenPointXPosition + animationXFactor, currentDraggingScreenPointYPosition + animationYFactor)));

                mDGMap.animateCamera(chnagedYZero, animationTimer, null);
                isMapAnimatingDueTOBoarder = true;
            }
        } else if (currentDraggingScreenPointYPosition > ((rlMain.getMeasuredHeight() - toolbar.getMeasuredHeight()) * 7 / 8)) {
            if (!isMapAnimatingDueTOBoarder) {
                animationXFactor = 0;
                animationYFactor = 2 * AppDGConfig.DEVICE_HEIGHT;
                projection = mDGMap.getProjection();
                CameraUpdate chnagedYZero = CameraUpdateFactory.newLatLng(projection.fromScreenLocation(new Point(currentDraggingScreenPointXPosition + animationXFactor, currentDraggingScreenPointYPosition + animationYFactor)));

                mDGMap.animateCamera(chnagedYZero, animationTimer, null);
                isMapAnimatingDueTOBoarder = true;
            }
        } else {
            // Leaving the edge zones stops the pan and clears the flag, so entering a zone again
            // starts a fresh one.
            isMapAnimatingDueTOBoarder = false;
            mDGMap.stopAnimation();
        }

        // This runs after the edge check, which may start a pan from the last stored position.
        // Placed here, it stops that pan when the drag ends.
        if (event.getAction() == DragEvent.ACTION_DRAG_ENDED) {

            mDGMap.stopAnimation();
            isMapAnimatingDueTOBoarder = false;
        }

        // Returning true keeps this view receiving the rest of the drag events.
        return true;
    }
    // endregion

    // region getNearestVertexInfo
    public double[] getNearestVertexInfo(int pointX, int pointY) {
        // The array is sized by the LatLng list but reads the marker list at the same indices, so
        // both lists must have the same length.
        double[] distanceDG = new double[currentAreaAndDistanceDGLatLngArrayList.size()];


        projection = mDGMap.getProjection();
        for (int i = 0; i < currentAreaAndDistanceDGLatLngArrayList.size(); i++) {
            startingDGScreenPointOfDragger = projection.toScreenLocation(currentAreaAndDistanceDGMarkersArrayList.get(i).getPosition());
            distanceDG[i] = getPointsDGDistance(pointX, startingDGScreenPointOfDragger.x, pointY, startingDGScreenPointOfDragger.y);


        }

        return getMinDoubleDGValueAndPosition(distanceDG);
    }
    // endregion

    // region getDistanceDGOfMarkerFromTouchPosition
    public double getDistanceDGOfMarkerFromTouchPosition(int pointX, int pointY, Marker localDGMarker) {
        projection = mDGMap.getProjection();
        startingDGScreenPointOfDragger = projection.toScreenLocation(localDGMarker.getPosition());
        return getPointsDGDistance(pointX, startingDGScreenPointOfDragger.x, pointY, startingDGScreenPointOfDragger.y);
    }
    // endregion

    // region getPointsDGDistance
    public double getPointsDGDistance(int pointX, int secondLat, int pointY, int secondLng) {
        // The parameters named secondLat and secondLng are the second point's screen x and y.
        // Example: (0,0) to (30,40) gives 50, which still snaps because the check uses <=.
        return (Math.sqrt(Math.pow((secondLat - pointX), 2) + Math.pow((secondLng - pointY), 2)));
    }
    // endregion

}
