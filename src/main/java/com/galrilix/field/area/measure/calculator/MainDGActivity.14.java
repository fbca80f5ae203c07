package com.galrilix.field.area.measure.calculator;

import android.graphics.Point;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.AppDGConfig;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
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
import java.util.LinkedHashMap;
import java.util.Locale;
import model.MeasureDGModel;

import org.json.JSONException;
import org.json.JSONObject;

public class MainDGActivity extends ParentDGActivity implements
        OnMapReadyCallback, SettingsDGFragment.OnFragmentInteractionListener
        , GroupsDGFragment.OnFragmentInteractionListener, View.OnClickListener
        , GoogleMap.OnMarkerClickListener, SavedMeasuresDGFragment.OnFragmentInteractionListener
        , View.OnDragListener, View.OnTouchListener, GoogleMap.OnCameraMoveListener
        , MapWrapperDGLayout.OnDragListener, GoogleMap.OnPolygonClickListener, GoogleMap.OnPolylineClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnCameraIdleListener, BottomNavigationView.OnNavigationItemSelectedListener {
    private GoogleMap mDGMap;
    private int currentActionType = -1;
    ImageView ivAddMeasure;
    TextView tvMeasureDGInformationHeader;
    ImageView ivDraggingHook;

    Polygon selectedDGPolyGon;
    MeasureDGModel selectedDGMeasureModel;
    Polyline selectedDGPolyLine;
    private String latHeader = "";
    private String longHeader = "";
    private String perimeterHeader = "";
    private String areaHeader = "";
    private String distanceHeader = "";
    Projection projection;
    ArrayList<Marker> currentAreaAndDistanceDGMarkersArrayList;
    Polyline polyDGline;
    MenuItem actionSearch;
    int polygonStrokeColor;
    int polyGonAndPolyLineSelectedColor;
    LatLngBounds.Builder builderDG;
    Menu actionBarMenu;
    TextView tvCurrentMarkerLatDGLngInfo;
    Marker selectedDGMarker;
    public Marker addManualDGPOIMarker;
    int ivDraggingHookSize;
    ArrayList<LatLng> currentAreaAndDistanceDGLatLngArrayList;
    boolean isMapAnimatingDueTOBoarder;
    NumberFormat latLongDGDF = DecimalFormat.getInstance(Locale.ENGLISH);
    public LatLng currentDGLatLng;
    Point startingDGScreenPointOfDragger;
    int currentDraggingScreenPointXPosition;
    int currentDraggingScreenPointYPosition;
    LinkedHashMap<Polygon, MeasureDGModel> polyGonAndMeasuresDGLinkedHashMapList = new LinkedHashMap();
    LinkedHashMap<Polyline, MeasureDGModel> polyLineAndDGMeasuresLinkedHashMapList = new LinkedHashMap();
    MeasureDGModel clickedMeasureModelFromSavedMeasuresListingOrMainMapSearchListing = null;

    /**
     * Returns {index, value} of the smallest entry, with the index stored as a double. Ties keep
     * the first index, so {3.5, 1.2, 1.2} gives {1.0, 1.2}. An empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    public double[] getMinDoubleDGValueAndPosition(double[] numbers) {
        double minValue = numbers[0];
        int position = 0;
        for (int i = 1; i < numbers.length; i++) {
            if (numbers[i] < minValue) {
                minValue = numbers[i];
                position = i;
            }
        }
        return new double[]{position, minValue};
    }

    @Override
    public void onCameraMove() {
        // Any exception from an update is printed and swallowed, so the camera-move callback never
        // throws.
        try {
            if (ivDraggingHook.getVisibility() == View.VISIBLE) {
                projection = mDGMap.getProjection();
                startingDGScreenPointOfDragger = projection.toScreenLocation(currentDGLatLng);
                // Centers the hook horizontally on the point, with its top edge at the point.
                ivDraggingHook.setX(startingDGScreenPointOfDragger.x - (ivDraggingHookSize / 2));
                ivDraggingHook.setY(startingDGScreenPointOfDragger.y);
                // In edit modes 6, 8, 10 and 12 the coordinates label follows the hook as well.
                if (currentActionType == 12 || currentActionType == 8 ||
                        currentActionType == 10 || currentActionType == 6)
                    applyLatLngDGFloatingTextViewChanges(currentDGLatLng, startingDGScreenPointOfDragger);
            } else if (tvCurrentMarkerLatDGLngInfo.getVisibility() == View.VISIBLE) {
                // With no hook visible, the floating label tracks the selected marker instead.
                projection = mDGMap.getProjection();
                startingDGScreenPointOfDragger = projection.toScreenLocation(selectedDGMarker.getPosition());
                applyLatLngDGFloatingTextViewChanges(selectedDGMarker.getPosition(), startingDGScreenPointOfDragger);
            }
            // the map scrolls under a point dragged to the screen border, so the point follows the map
            if (isMapAnimatingDueTOBoarder) {
                projection = mDGMap.getProjection();
                // The finger stays at the same screen position while the map moves beneath it, so
                // the latlng under that position is read again.
                currentDGLatLng = projection.fromScreenLocation(new Point(currentDraggingScreenPointXPosition, currentDraggingScreenPointYPosition));
                switch (currentActionType) {
                    case 1:
                        // In mode 1 the POI marker is hidden while the point is dragged, and the
                        // header shows the live coordinates.
                        addManualDGPOIMarker.setVisible(false);
                        tvMeasureDGInformationHeader.setText(latHeader + " " + latLongDGDF.format(currentDGLatLng.latitude) + " , " + longHeader + " " + latLongDGDF.format(currentDGLatLng.longitude));
                        break;
                    case 6:
                    case 8:
                    case 10:
                    case 12:
                        applyLatLngDGFloatingTextViewChanges(currentDGLatLng, new Point(currentDraggingScreenPointXPosition, currentDraggingScreenPointYPosition));
                        int markerPosition = 0;
                        boolean isCenterDGPointMarker = false;
                        try {
                            // The marker tag holds JSON with the marker's list index and whether
                            // it is a segment center. If the tag cannot be parsed, index 0 and a
                            // corner marker are assumed.
                            JSONObject markerDGInformationJSON = new JSONObject((String) selectedDGMarker.getTag());
                            markerPosition = markerDGInformationJSON.getInt("positionInMarkersList");
                            isCenterDGPointMarker = markerDGInformationJSON.getBoolean("isCenterPoint");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // updating edit marker and latlng
                        currentAreaAndDistanceDGMarkersArrayList.get(markerPosition).setPosition(currentDGLatLng);
                        // Removing and then adding at the same index replaces the entry and keeps
                        // the list size, so the marker list and the latlng list stay
                        // index-aligned.
                        currentAreaAndDistanceDGLatLngArrayList.remove(markerPosition);
                        currentAreaAndDistanceDGLatLngArrayList.add(markerPosition, currentDGLatLng);
                        // A dragged center marker moves alone. Neighbouring centers are
                        // recalculated only when a corner moves, and a single point has no
                        // segment.
                        if (!isCenterDGPointMarker && currentAreaAndDistanceDGLatLngArrayList.size() > 1) {
                            // move the center markers on both sides of the dragged corner marker;
                            // an open line (10, 12) has no segment joining its last and first points
                            int swappingMarkerPosition = -1, swappingOtherCenterMarkerPosition = -1;
                            boolean updateOtherMarker = false;
                            // The code treats the list as corners interleaved with segment
                            // centers: a corner's next corner is at +2 and the center between them
                            // at +1. For the last corner, the next corner wraps to index 0 and the
                            // closing center sits at markerPosition + 1. For example, 4 corners
                            // give 8 entries, and dragging corner 6 updates center 7, which lies
                            // between corners 6 and 0.
                            if ((markerPosition + 2) > currentAreaAndDistanceDGLatLngArrayList.size() - 1) {
                                swappingMarkerPosition = 0;
                                swappingOtherCenterMarkerPosition = (markerPosition + 1);
                                // An open line has no segment from its last corner back to the
                                // first, so there is no closing center to move.
                                if (currentActionType == 12 || currentActionType == 10) {
                                    updateOtherMarker = false;
                                } else {
                                    updateOtherMarker = true;
                                }
                            } else {
                                swappingMarkerPosition = (markerPosition + 2);
                                swappingOtherCenterMarkerPosition = (markerPosition + 1);
                                updateOtherMarker = true;
                            }
                            int prevMarkerPositionForSwapping = -1, prevMarkerPositionOtherCenterMarkerForSwapping = -1;
                            boolean updateMarker2 = false;
                            // When the first corner is dragged, its previous neighbour is the last
                            // corner at size - 2 and the closing center is at size - 1. With 8
                            // entries that is corner 6 and center 7.
                            if ((markerPosition - 2) < 0) {
                                prevMarkerPositionForSwapping = currentAreaAndDistanceDGLatLngArrayList.size() - 2;
                                prevMarkerPositionOtherCenterMarkerForSwapping = currentAreaAndDistanceDGLatLngArrayList.size() - 1;
                                if (currentActionType == 12 || currentActionType == 10) {
                                    updateMarker2 = false;
                                } else {
                                    updateMarker2 = true;
                                }
                            } else {
                                prevMarkerPositionForSwapping = (markerPosition - 2);
                                prevMarkerPositionOtherCenterMarkerForSwapping = (markerPosition - 1);
                                updateMarker2 = true;
                            }
                            if (updateMarker2) {
                                LatLng centerLatLng2 = calculateCenterDGOfTwoPoints
                                        (currentDGLatLng.latitude,
                                                currentDGLatLng.longitude,
                                                currentAreaAndDistanceDGLatLngArrayList.get(prevMarkerPositionForSwapping).latitude,
                                                currentAreaAndDistanceDGLatLngArrayList.get(prevMarkerPositionForSwapping).longitude);
                                currentAreaAndDistanceDGMarkersArrayList.get(prevMarkerPositionOtherCenterMarkerForSwapping).setPosition(centerLatLng2);
                                // While a corner is dragged, its neighbouring center markers stay
                                // hidden and only their positions follow.
                                currentAreaAndDistanceDGMarkersArrayList.get(prevMarkerPositionOtherCenterMarkerForSwapping).setVisible(false);
                                currentAreaAndDistanceDGLatLngArrayList.remove(prevMarkerPositionOtherCenterMarkerForSwapping);
                                currentAreaAndDistanceDGLatLngArrayList.add(prevMarkerPositionOtherCenterMarkerForSwapping, centerLatLng2);
                            }
                            if (updateOtherMarker) {
                                LatLng centerLatLng2 = calculateCenterDGOfTwoPoints
                                        (currentDGLatLng.latitude,
                                                currentDGLatLng.longitude,
                                                currentAreaAndDistanceDGLatLngArrayList.get(swappingMarkerPosition).latitude,
                                                currentAreaAndDistanceDGLatLngArrayList.get(swappingMarkerPosition).longitude);
                                currentAreaAndDistanceDGMarkersArrayList.get(swappingOtherCenterMarkerPosition).setPosition(centerLatLng2);
                                currentAreaAndDistanceDGMarkersArrayList.get(swappingOtherCenterMarkerPosition).setVisible(false);
                                currentAreaAndDistanceDGLatLngArrayList.remove(swappingOtherCenterMarkerPosition);
                                currentAreaAndDistanceDGLatLngArrayList.add(swappingOtherCenterMarkerPosition, centerLatLng2);
                            }
                        }
                        int listSize = currentAreaAndDistanceDGLatLngArrayList.size();
                        // The previous temporary line is dropped before redrawing, so at most one
                        // is on the map at a time.
                        if (polyDGline != null) {
                            polyDGline.remove();
                            polyDGline = null;
                        }
                        switch (currentActionType) {
                            case 6:
                            case 8:
                                drawPolygonDGAndSetTextHeader(listSize);
                                break;
                            case 10:
                            case 12:

                                // The line is drawn only when there are more than two entries,
                                // while the distance is shown from two entries on. computeLength
                                // sums the geodesic lengths between consecutive entries, center
                                // points included.
                                if (listSize > 2) {
                                    polyDGline = mDGMap.addPolyline(new PolylineOptions().addAll(currentAreaAndDistanceDGLatLngArrayList));
                                    polyDGline.setColor(getColorWithId(R.color.colorPolyGoneStroke));
                                }
                                if (listSize > 1) {
                                    tvMeasureDGInformationHeader.setText(distanceHeader + " " + getDistanceDGValueAndUnit(SphericalUtil.computeLength(currentAreaAndDistanceDGLatLngArrayList)));
                                }
                                break;
                            default:
                                tvMeasureDGInformationHeader.setText(latHeader + " " + latLongDGDF.format
                                        (currentDGLatLng.latitude) + " , " + longHeader + " " +
                                        latLongDGDF.format(currentDGLatLng.longitude));
                                break;
                        }
                        break;
                    case 4:
                        tvMeasureDGInformationHeader.setText(latHeader + " " + latLongDGDF.format
                                (currentDGLatLng.latitude) + " , " + longHeader + " " +
                                latLongDGDF.format(currentDGLatLng.longitude));
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the coordinates label near a screen point. The label must be visible and measured
     * before its size is read for positioning.
     */
    private void applyLatLngDGFloatingTextViewChanges(LatLng latLng, Point startingScreenPointOfDragger) {
        tvCurrentMarkerLatDGLngInfo.setText("Latitude: " + latLongDGDF.format(latLng.latitude) + "\nLongitude: " + latLongDGDF.format(latLng.longitude));
        tvCurrentMarkerLatDGLngInfo.setVisibility(View.VISIBLE);
        tvCurrentMarkerLatDGLngInfo.measure(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int tvPopUpWidth = tvCurrentMarkerLatDGLngInfo.getMeasuredWidth();
        int tvPopUpHeight = tvCurrentMarkerLatDGLngInfo.getMeasuredHeight();
        // The label is centered horizontally. In edit modes 6, 8, 10 and 12 it is raised by only
        // an eighth of its height; otherwise it sits entirely above the point.
        tvCurrentMarkerLatDGLngInfo.setX(startingScreenPointOfDragger.x - (tvPopUpWidth / 2));
        if (currentActionType == 12 || currentActionType == 8 ||
                currentActionType == 10 || currentActionType == 6)
            tvCurrentMarkerLatDGLngInfo.setY(startingScreenPointOfDragger.y - (tvPopUpHeight / 8));
        else
            tvCurrentMarkerLatDGLngInfo.setY(startingScreenPointOfDragger.y - (tvPopUpHeight));
    }

    /*
     * Selects the clicked polygon, zooms to it and shows its saved details in the header
     * */
    @Override
    public void onPolygonClick(Polygon polygon) {
        // Selection applies only in modes -1, 2, 7 and 11; in other modes polygon clicks are
        // ignored.
        if (currentActionType == -1 || currentActionType == 2
                || currentActionType == 7 || currentActionType == 11) {
            if (selectedDGPolyGon != null) {
                // previously selected polyGon must return to original form
                selectedDGPolyGon.setStrokeColor(polygonStrokeColor);
            }
            selectedDGPolyGon = polygon;
            // A null polygon still clears the previous polygon highlight and leaves no polygon
            // selected.
            if (selectedDGPolyGon == null) {
                return;
            }
            // Only one measure is highlighted at a time, so a selected polyline goes back to the
            // polygon stroke color.
            if (selectedDGPolyLine != null) {
                // previously selected polyLine must return to original form
                selectedDGPolyLine.setColor(polygonStrokeColor);
            }
            // Mode 7 marks a selected polygon; onPolylineClick uses mode 11.
            currentActionType = 7;
            enableDisableDGShowAllMeasuresAndGroups(false);
            selectedDGMeasureModel = polyGonAndMeasuresDGLinkedHashMapList.get(selectedDGPolyGon);

            builderDG = new LatLngBounds.Builder();
            for (int i = 0; i < selectedDGMeasureModel.getLatLngArrayList().size(); i++) {
                builderDG.include(selectedDGMeasureModel.getLatLngArrayList().get(i));
            }
            // build() throws IllegalStateException when no point was included, so a measure with
            // an empty point list fails here.
            LatLngBounds bounds = builderDG.build();
            // The camera move is skipped when the measure was picked from the saved measures or
            // search listing. The padding is a sixth of the device width.
            if (clickedMeasureModelFromSavedMeasuresListingOrMainMapSearchListing == null) {
                mDGMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, AppDGConfig.DEVICE_WIDTH / 6));
            }
            selectedDGPolyGon.setStrokeColor(polyGonAndPolyLineSelectedColor);
            actionBarMenu.setGroupVisible(R.id.mgSelectedMeasure, true);
            actionSearch.setVisible(false);
            actionBarMenu.findItem(R.id.actionShare).setVisible(false);
            ivAddMeasure.setVisibility(View.GONE);
            tvMeasureDGInformationHeader.setVisibility(View.VISIBLE);

            String tvString = selectedDGMeasureModel.getMeasureName() + "<br>" + perimeterHeader
                    + " " + getDistanceDGValueAndUnit(selectedDGMeasureModel.getMeasurePerimeter()) + "<br>" + areaHeader + " " + getAreaValueDGAndUnit(selectedDGMeasureModel.getMeasureArea()) +
                    "<br>Description: " + selectedDGMeasureModel.getMeasureDescription() + " , Group: " + selectedDGMeasureModel.getGroupName();
            Spannable spannableStringBuilder = new SpannableString(Html.fromHtml(tvString));
            // The bold span covers as many characters as the name has, counted from the start of
            // the rendered text.
            spannableStringBuilder.setSpan(
                    new StyleSpan(Typeface.BOLD),
                    0, selectedDGMeasureModel.getMeasureName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMeasureDGInformationHeader.setText(spannableStringBuilder);
        }
    }


    /*
     * Selects the clicked polyline, zooms to it and shows its saved details in the header
     * */
    @Override
    public void onPolylineClick(Polyline polyLine) {
        // Uses the same mode gate as onPolygonClick; selecting a polyline sets mode 11.
        if (currentActionType == -1 || currentActionType == 2
                || currentActionType == 7 || currentActionType == 11) {
            if (selectedDGPolyLine != null) {
                // previously selected polyLine must return to original form
                selectedDGPolyLine.setColor(polygonStrokeColor);
            }
            selectedDGPolyLine = polyLine;
            if (selectedDGPolyLine == null) {
                return;
            }
            // Only one measure is highlighted at a time, so a selected polygon gets its normal
            // stroke back.
            if (selectedDGPolyGon != null) {
                // previously selected polyGon must return to original form
                selectedDGPolyGon.setStrokeColor(polygonStrokeColor);
            }
            currentActionType = 11;
            enableDisableDGShowAllMeasuresAndGroups(false);
            selectedDGMeasureModel = polyLineAndDGMeasuresLinkedHashMapList.get(selectedDGPolyLine);

            builderDG = new LatLngBounds.Builder();
            for (int i = 0; i < selectedDGMeasureModel.getLatLngArrayList().size(); i++) {
                builderDG.include(selectedDGMeasureModel.getLatLngArrayList().get(i));
            }
            LatLngBounds bounds = builderDG.build();
            if (clickedMeasureModelFromSavedMeasuresListingOrMainMapSearchListing == null) {
                mDGMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, AppDGConfig.DEVICE_WIDTH / 6));
            }
            selectedDGPolyLine.setColor(polyGonAndPolyLineSelectedColor);
            actionBarMenu.setGroupVisible(R.id.mgSelectedMeasure, true);
            actionSearch.setVisible(false);
            actionBarMenu.findItem(R.id.actionShare).setVisible(false);
            ivAddMeasure.setVisibility(View.GONE);
            tvMeasureDGInformationHeader.setVisibility(View.VISIBLE);
            // Polylines show their stored perimeter as a distance, with no area line.
            String tvString = selectedDGMeasureModel.getMeasureName() + "<br>" + distanceHeader
                    + " " + getDistanceDGValueAndUnit(selectedDGMeasureModel
                    .getMeasurePerimeter()) + "<br>Description: " +
                    selectedDGMeasureModel.getMeasureDescription() + " , Group: " + selectedDGMeasureModel.getGroupName();
            Spannable spannableStringBuilder = new SpannableString(Html.fromHtml(tvString));
            spannableStringBuilder.setSpan(
                    new StyleSpan(Typeface.BOLD),
                    0, selectedDGMeasureModel.getMeasureName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMeasureDGInformationHeader.setText(spannableStringBuilder);
        }
    }

}
