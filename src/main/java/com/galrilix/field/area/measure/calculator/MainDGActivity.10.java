package com.galrilix.field.area.measure.calculator;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import app.AppDGConfig;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.SphericalUtil;
import fragments.GroupsDGFragment;
import fragments.SavedMeasuresDGFragment;
import fragments.SettingsDGFragment;
import helpers.MapWrapperDGLayout;
import java.lang.reflect.Type;
import java.util.ArrayList;
import model.MeasureDGModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity hosts the map and handles its taps and toolbar clicks. currentActionType selects
 * how each click acts.
 */
public class MainDGActivity extends ParentDGActivity implements OnMapReadyCallback, SettingsDGFragment.OnFragmentInteractionListener, GroupsDGFragment.OnFragmentInteractionListener, View.OnClickListener, GoogleMap.OnMarkerClickListener, SavedMeasuresDGFragment.OnFragmentInteractionListener, View.OnDragListener, View.OnTouchListener, GoogleMap.OnCameraMoveListener, MapWrapperDGLayout.OnDragListener, GoogleMap.OnPolygonClickListener, GoogleMap.OnPolylineClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnCameraIdleListener, BottomNavigationView.OnNavigationItemSelectedListener {

    private GoogleMap mDGMap;

    ImageView ivAddDeleteMarker, ivAddMeasure, ivUndo, ivFitToZoom, ivStartMeasuring, ivAddGPSPoint, ivNext, ivPrevious, ivDraggingHook;
    TextView tvMeasureDGInformationHeader, tvCurrentMarkerLatDGLngInfo, tvStartMeasuring, tvAddGPSPoint;
    Menu actionBarMenu;
    Marker selectedDGMarker, temPGSDGMarker;
    Polyline tempGPSDGPolyline;
    public ArrayList<MeasureDGModel> measureModelDGArrayList;
    PopupMenu addMeasuresPopup;
    /**
     * This list runs parallel to currentAreaAndDistanceDGLatLngArrayList: the marker at index i
     * sits at LatLng i. Every removal in onClick updates both lists, so their sizes always match.
     */
    ArrayList<Marker> currentAreaAndDistanceDGMarkersArrayList;
    ArrayList<LatLng> currentAreaAndDistanceDGLatLngArrayList; //it hold LatLng of either Polygon or Polyline that user is currently measuring


    /**
     * In the shown code, -1 makes fit-to-zoom cover all visible saved measures. Types 6 and 8 are
     * drawn as polygons and 10 and 12 as polylines.
     */
    private int currentActionType = -1; //this will be useful to determine the current action is added to polyline or polygon or POI

    public LatLng currentDGLatLng; //hold current LatLng of POI


    private String distanceHeader = "";
    boolean isGPSMeasuringOn;


    /**
     * Each entry is the Gson JSON of the whole LatLng list after one action. The last entry is the
     * current state.
     */
    ArrayList<String> recentActionsLatLngDGStringsArrayList = new ArrayList<>(); //it will hold recent added actions so that we can track it for undo or others
    MeasureDGModel selectedDGMeasureModel;

    LinearLayout llManualDGFooter, llGpsDGFooter;

    MarkerOptions markerOptions;
    boolean doesBuilderHasAnyPoint;
    LatLngBounds.Builder builderDG;
    int polyGonAndPolyLineSelectedColor;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDonePrepareGPSTracking: {
                int currentAreaAndDistanceArrayListSize = currentAreaAndDistanceDGLatLngArrayList.size();
                if (currentAreaAndDistanceArrayListSize > 1) {
                    actionBarMenu.findItem(R.id.actionSave).setVisible(true);
                    llManualDGFooter.setVisibility(View.VISIBLE);
                    llGpsDGFooter.setVisibility(View.GONE);
                    if (temPGSDGMarker != null) {
                        temPGSDGMarker.remove();
                        temPGSDGMarker = null;
                    }
                    if (tempGPSDGPolyline != null) {
                        tempGPSDGPolyline.remove();
                        tempGPSDGPolyline = null;
                    }
                    // Type 15 becomes 6, which the other branches draw as a polygon. Any other GPS
                    // session becomes 10, which they draw as a polyline. After this the tracked
                    // points are edited like a manually drawn measure.
                    if (currentActionType == 15) {
                        currentActionType = 6;
                    } else {
                        currentActionType = 10;
                    }
                    enableDisableDGShowAllMeasuresAndGroups(false);
                    Type listType = new TypeToken<ArrayList<LatLng>>() {
                    }.getType();
                    // The points come from the latest snapshot because the live list is cleared
                    // next and onMapClick refills it. The loop bound uses the size taken before
                    // the clear, so the snapshot must hold at least that many points.
                    // llAddGPSPoint pushes a snapshot after every add, so it does.
                    ArrayList<LatLng> trackedDGLatLngArrayList = gson.fromJson(recentActionsLatLngDGStringsArrayList.get(recentActionsLatLngDGStringsArrayList.size() - 1), listType);
                    currentAreaAndDistanceDGLatLngArrayList.clear();
                    for (int i = 0; i < currentAreaAndDistanceArrayListSize; i++) {    //adding tracked points again as a manual measure
                        onMapClick(trackedDGLatLngArrayList.get(i));
                    }
                } else {
                    showDGToast("Not enough point to save measure", Toast.LENGTH_LONG, Gravity.CENTER);
                }
                break;
            }
            case R.id.consume:
                consumeDGPurchase(view);
                break;
            case R.id.ivUndo: {

                if (!recentActionsLatLngDGStringsArrayList.isEmpty()) {
                    // In types 8 and 12 a lone snapshot is never removed, so undo cannot go past
                    // the state the session started from. In 6 and 10 the last snapshot can be
                    // dropped, which leaves an empty measure.
                    if (recentActionsLatLngDGStringsArrayList.size() == 1 && (currentActionType == 8 || currentActionType == 12)) {
                        showDGToast("No action found to undo", Toast.LENGTH_LONG, Gravity.CENTER);
                        return;
                    }



                    // Every marker is removed and both parallel lists are emptied. The surviving
                    // snapshot is then replayed through addMarkerToDGPolyGonOrPolyLine, which
                    // fills them again.
                    if (!currentAreaAndDistanceDGMarkersArrayList.isEmpty()) {
                        for (int i = 0; i < currentAreaAndDistanceDGMarkersArrayList.size(); i++) {
                            currentAreaAndDistanceDGMarkersArrayList.get(i).remove();        //removing all markers
                        }

                        currentAreaAndDistanceDGMarkersArrayList.clear();
                        currentAreaAndDistanceDGLatLngArrayList.clear();
                    }

                    ArrayList<LatLng> tempDgLatLngArrayList = new ArrayList<>();

                    switch (currentActionType) {
                        case 6:
                        case 8: {

                            // The last snapshot is the current state, so dropping it makes the
                            // previous entry the one to rebuild. If none is left,
                            // tempDgLatLngArrayList stays empty and nothing is redrawn.
                            recentActionsLatLngDGStringsArrayList.remove(recentActionsLatLngDGStringsArrayList.size() - 1);
                            if (!recentActionsLatLngDGStringsArrayList.isEmpty()) {
                                Type listType = new TypeToken<ArrayList<LatLng>>() {
                                }.getType();
                                tempDgLatLngArrayList = gson.fromJson(recentActionsLatLngDGStringsArrayList.get(recentActionsLatLngDGStringsArrayList.size() - 1), listType);
                            }

                            int actionsReducedLatLngSize = tempDgLatLngArrayList.size();

                            selectedDGMarker = null;
                            for (int i = 0; i < actionsReducedLatLngSize; i++) {    //drawing marker again for the rest of recent action LatLng
                                // Snapshots alternate vertex and midpoint. Odd positions are
                                // redrawn with the flag set, the same flag passed when a midpoint
                                // is added elsewhere. In a polygon the last odd entry is the
                                // midpoint that closes back to index 0.
                                addMarkerToDGPolyGonOrPolyLine(tempDgLatLngArrayList.get(i), (i % 2 == 1));
                            }
                            drawPolygonDGAndSetTextHeader(currentAreaAndDistanceDGLatLngArrayList.size());
                            ivDraggingHook.setVisibility(View.GONE);
                            tvCurrentMarkerLatDGLngInfo.setVisibility(View.GONE);
                            break;
                        }
                        case 10:
                        case 12:

                            recentActionsLatLngDGStringsArrayList.remove(recentActionsLatLngDGStringsArrayList.size() - 1);
                            if (!recentActionsLatLngDGStringsArrayList.isEmpty()) {
                                Type listType = new TypeToken<ArrayList<LatLng>>() {
                                }.getType();
                                tempDgLatLngArrayList = gson.fromJson(recentActionsLatLngDGStringsArrayList.get(recentActionsLatLngDGStringsArrayList.size() - 1), listType);
                            }

                            int actionsReducedLatLngSizeLine = tempDgLatLngArrayList.size();
                            selectedDGMarker = null;
                            for (int i = 0; i < actionsReducedLatLngSizeLine; i++) {    //drawing marker again for the rest of recent action LatLng
                                addMarkerToDGPolyGonOrPolyLine(tempDgLatLngArrayList.get(i), (i % 2 == 1));
                            }
                            drawPolyLineDGAndSetHeaderText(currentAreaAndDistanceDGLatLngArrayList.size());
                            ivDraggingHook.setVisibility(View.GONE);
                            tvCurrentMarkerLatDGLngInfo.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    showDGToast("No action found to undo", Toast.LENGTH_LONG, Gravity.CENTER);
                }
                break;
            }
            case R.id.ivAddDeleteMarker: {
                if (selectedDGMarker != null) {
                    try {

                        // The marker tag is a JSON string holding isCenterPoint and
                        // positionInMarkersList. If it is missing or malformed, the catch below
                        // ends the action.
                        JSONObject jsonObject = new JSONObject((String) selectedDGMarker.getTag());
                        boolean isCenterPoint = jsonObject.getBoolean("isCenterPoint");
                        int positionInMarkersList = jsonObject.getInt("positionInMarkersList");

                        if (isCenterPoint) {

                            switch (currentActionType) {
                                case 6:
                                case 8:
                                case 10:
                                case 12: {

                                    int positionForNewMarker;
                                    LatLng latLngDG;
                                    int currentAreaAndDistanceDGLatLngArrayListSize = currentAreaAndDistanceDGLatLngArrayList.size();
                                    // Flipping the tag flag and icon turns the selected midpoint
                                    // into a vertex. Two new midpoints are then inserted, one on
                                    // each side of it.
                                    jsonObject.put("isCenterPoint", false);
                                    selectedDGMarker.setTag(jsonObject.toString());
                                    selectedDGMarker.setIcon(BitmapDescriptorFactory.fromBitmap(createStoreDGMarker(false)));

                                    latLngDG = currentAreaAndDistanceDGLatLngArrayList.get(positionInMarkersList - 1);
                                    // This insert at positionInMarkersList pushes the selected
                                    // point to positionInMarkersList + 1. The entry that followed
                                    // it moves to positionInMarkersList + 2, which is why the
                                    // second half uses that index.
                                    positionForNewMarker = addMarkerToDGPolyGonOrPolyLine(calculateCenterDGOfTwoPoints(
                                            selectedDGMarker.getPosition().latitude, selectedDGMarker.getPosition().longitude, latLngDG.latitude, latLngDG.longitude),
                                            true, positionInMarkersList); //drawing marker is anti clock wise position

                                    if (currentActionType == 6 || currentActionType == 8) {

                                        if (positionInMarkersList == currentAreaAndDistanceDGLatLngArrayListSize - 2) {    //we need to calculate distance between selected marker and first marker
                                            latLngDG = currentAreaAndDistanceDGLatLngArrayList.get(0);
                                        } else {    //we need to calculate the distance between selectedLatLng and next to selected marker latLng
                                            latLngDG = currentAreaAndDistanceDGLatLngArrayList.get(positionInMarkersList + 2);

                                        }
                                        positionForNewMarker = addMarkerToDGPolyGonOrPolyLine(calculateCenterDGOfTwoPoints(
                                                selectedDGMarker.getPosition().latitude, selectedDGMarker.getPosition().longitude, latLngDG.latitude, latLngDG.longitude),
                                                true, positionInMarkersList + 2); //drawing marker is anti clock wise position

                                        // resetMarkersTag runs only after both inserts, so both
                                        // used the position read from the tag before any change.
                                        // The new snapshot is pushed last so that undo returns to
                                        // the state before the split.
                                        resetMarkersTag();
                                        drawPolygonDGAndSetTextHeader(positionForNewMarker);
                                        ivDraggingHook.setVisibility(View.GONE);
                                        tvCurrentMarkerLatDGLngInfo.setVisibility(View.GONE);
                                        recentActionsLatLngDGStringsArrayList.add(gson.toJson(currentAreaAndDistanceDGLatLngArrayList));


                                    } else if (currentActionType == 10 || currentActionType == 12) {
                                        // Polyline example: p0,c,p1 with c at 1. The first insert
                                        // gives p0,m,c,p1, get(3) is p1, and the second insert
                                        // gives p0,m,c,m2,p1.
                                        latLngDG = currentAreaAndDistanceDGLatLngArrayList.get((positionInMarkersList + 2)); //drawing marker is anti clock wise position
                                        positionForNewMarker = addMarkerToDGPolyGonOrPolyLine(calculateCenterDGOfTwoPoints(
                                                selectedDGMarker.getPosition().latitude, selectedDGMarker.getPosition().longitude, latLngDG.latitude, latLngDG.longitude),
                                                true, positionInMarkersList + 2); //drawing marker is anti clock wise position
                                        resetMarkersTag();
                                        drawPolyLineDGAndSetHeaderText(positionForNewMarker);
                                        ivDraggingHook.setVisibility(View.GONE);
                                        tvCurrentMarkerLatDGLngInfo.setVisibility(View.GONE);
                                        recentActionsLatLngDGStringsArrayList.add(gson.toJson(currentAreaAndDistanceDGLatLngArrayList));


                                    }
                                }
                                break;
                            }

                        } else {
                            // The size is taken before any removal, and the branches below pick
                            // their shape from it. In a polygon of n vertices, n >= 2, the list
                            // holds n vertices and n midpoints, including the one that closes the
                            // ring.
                            int currentAreaAndDistanceLatLngArrayListSize = currentAreaAndDistanceDGLatLngArrayList.size();
                            switch (currentActionType) {
                                case 6:
                                case 8: {
                                    // A single vertex has no midpoints, so only it is removed.
                                    if (currentAreaAndDistanceLatLngArrayListSize == 1) {   //we only have one marker so delete it
                                        currentAreaAndDistanceDGMarkersArrayList.get(0).remove();
                                        currentAreaAndDistanceDGMarkersArrayList.remove(0);
                                        currentAreaAndDistanceDGLatLngArrayList.remove(0);

                                    } else if (currentAreaAndDistanceLatLngArrayListSize == 4) {    //we need to delete center marker as well and add new center between two markers
                                        if (positionInMarkersList == 0) {
                                            currentAreaAndDistanceDGMarkersArrayList.get(0).remove();   //deleting marker at position 0 and its center line
                                            currentAreaAndDistanceDGMarkersArrayList.remove(0);
                                            currentAreaAndDistanceDGLatLngArrayList.remove(0);
                                            currentAreaAndDistanceDGMarkersArrayList.get(0).remove();
                                            currentAreaAndDistanceDGMarkersArrayList.remove(0);
                                            currentAreaAndDistanceDGLatLngArrayList.remove(0);

                                            // After the two removals the list is [p1,c10], so
                                            // index 1 is the closing midpoint.
                                            currentAreaAndDistanceDGMarkersArrayList.get(1).remove();    //removing center line of 2 and 3
                                            currentAreaAndDistanceDGMarkersArrayList.remove(1);
                                            currentAreaAndDistanceDGLatLngArrayList.remove(1);
                                        } else {
                                            currentAreaAndDistanceDGMarkersArrayList.get(1).remove();   //deleting marker at positin 1 and its center line
                                            currentAreaAndDistanceDGMarkersArrayList.remove(1);
                                            currentAreaAndDistanceDGLatLngArrayList.remove(1);
                                            currentAreaAndDistanceDGMarkersArrayList.get(1).remove();
                                            currentAreaAndDistanceDGMarkersArrayList.remove(1);
                                            currentAreaAndDistanceDGLatLngArrayList.remove(1);
                                            currentAreaAndDistanceDGMarkersArrayList.get(1).remove();    //removing marker 0 and its center line
                                            currentAreaAndDistanceDGMarkersArrayList.remove(1);
                                            currentAreaAndDistanceDGLatLngArrayList.remove(1);
                                        }

                                    } else {    //handling list greater than 4
                                        // Deleting vertex 0 from p0,c01,p1,c12,p2,c20 leaves
                                        // p1,c12,p2. The call below appends a midpoint between p2
                                        // and p1, which restores the closing link.
                                        if (positionInMarkersList == 0) {
                                            currentAreaAndDistanceDGMarkersArrayList.get(0).remove();
                                            currentAreaAndDistanceDGMarkersArrayList.remove(0);
                                            currentAreaAndDistanceDGLatLngArrayList.remove(0);  //removing selected center marker

                                            currentAreaAndDistanceDGMarkersArrayList.get(0).remove();
                                            currentAreaAndDistanceDGMarkersArrayList.remove(0);
                                            currentAreaAndDistanceDGLatLngArrayList.remove(0);  //removing selected marker


                                            currentAreaAndDistanceDGMarkersArrayList.get(currentAreaAndDistanceDGMarkersArrayList.size() - 1).remove();//removing center marker preceding to last marker
                                            currentAreaAndDistanceDGMarkersArrayList.remove(currentAreaAndDistanceDGMarkersArrayList.size() - 1);
                                            currentAreaAndDistanceDGLatLngArrayList.remove(currentAreaAndDistanceDGLatLngArrayList.size() - 1);    //removing marker behind 0 or last marker


                                            LatLng exactCenterLatLng = currentAreaAndDistanceDGLatLngArrayList.get(0);
                                            // The marker list and the LatLng list are the same
                                            // size here, so this index is the last vertex.
                                            LatLng latLngDG = currentAreaAndDistanceDGLatLngArrayList.get(currentAreaAndDistanceDGMarkersArrayList.size() - 1);

                                            addMarkerToDGPolyGonOrPolyLine(calculateCenterDGOfTwoPoints(
                                                    latLngDG.latitude, latLngDG.longitude, exactCenterLatLng.latitude, exactCenterLatLng.longitude), true);

                                        } else {
                                            // Example: p0,c01,p1,c12,p2,c23,p3,c30 with p2 at 4.
                                            // The three removals at 4, 4 and 3 leave
                                            // p0,c01,p1,p3,c30. A new midpoint between p1 and p3
                                            // then goes in at 3.
                                            currentAreaAndDistanceDGMarkersArrayList.get(positionInMarkersList).remove();  //removing marker which needed to be deleted
                                            currentAreaAndDistanceDGMarkersArrayList.remove(positionInMarkersList);
                                            currentAreaAndDistanceDGLatLngArrayList.remove(positionInMarkersList);

                                            // After the first removal, the midpoint that followed
                                            // the vertex has slid into positionInMarkersList.
                                            currentAreaAndDistanceDGMarkersArrayList.get(positionInMarkersList).remove();  //removing center marker following the deleted marker
                                            currentAreaAndDistanceDGMarkersArrayList.remove(positionInMarkersList);
                                            currentAreaAndDistanceDGLatLngArrayList.remove(positionInMarkersList);

                                            currentAreaAndDistanceDGMarkersArrayList.get(positionInMarkersList - 1).remove();   //removing center marker preceding the deleted marker
                                            currentAreaAndDistanceDGMarkersArrayList.remove(positionInMarkersList - 1);
                                            currentAreaAndDistanceDGLatLngArrayList.remove(positionInMarkersList - 1);

                                            LatLng latLngDG;
                                            LatLng exactCenterLatLng;

                                            // If the deleted vertex was the last one, the list is
                                            // now shorter than its old position. The following
                                            // vertex then wraps to index 0. Example: deleting p2
                                            // at 4 from six entries leaves p0,c01,p1. The midpoint
                                            // between p1 and p0 is inserted at 3.
                                            if (positionInMarkersList > currentAreaAndDistanceDGMarkersArrayList.size()) {
                                                exactCenterLatLng = currentAreaAndDistanceDGLatLngArrayList.get(0);
                                            } else {
                                                exactCenterLatLng = currentAreaAndDistanceDGLatLngArrayList.get(positionInMarkersList - 1);
                                            }
                                            latLngDG = currentAreaAndDistanceDGLatLngArrayList.get(positionInMarkersList - 2);
                                            addMarkerToDGPolyGonOrPolyLine(calculateCenterDGOfTwoPoints(
                                                    latLngDG.latitude, latLngDG.longitude, exactCenterLatLng.latitude, exactCenterLatLng.longitude), true, positionInMarkersList - 1);
                                        }
                                    }


                                    // Positions stored in tags are stale after the removals, so
                                    // they are reset before anything else reads them. The
                                    // selection is cleared because the selected marker may be
                                    // gone.
                                    resetMarkersTag();
                                    selectedDGMarker = null;
                                    drawPolygonDGAndSetTextHeader(currentAreaAndDistanceDGLatLngArrayList.size());
                                    ivDraggingHook.setVisibility(View.GONE);
                                    tvCurrentMarkerLatDGLngInfo.setVisibility(View.GONE);
                                    // The snapshot is taken after the edit, so undo restores the
                                    // shape as it was before this deletion.
                                    recentActionsLatLngDGStringsArrayList.add(gson.toJson(currentAreaAndDistanceDGLatLngArrayList));

                                }
                                break;
                                case 10:
                                case 12: {
                                    // Polylines have no closing midpoint. An end vertex loses only
                                    // the one midpoint next to it, and no new midpoint is needed.
                                    if (positionInMarkersList == 0) {
                                        currentAreaAndDistanceDGMarkersArrayList.get(0).remove();   //removing marker at position 0
                                        currentAreaAndDistanceDGMarkersArrayList.remove(0);
                                        currentAreaAndDistanceDGLatLngArrayList.remove(0);

                                        // A polyline that had only one vertex has nothing left to
                                        // remove here.
                                        if (!currentAreaAndDistanceDGMarkersArrayList.isEmpty()) {
                                            currentAreaAndDistanceDGMarkersArrayList.get(0).remove();  //removing center line between marker 0 and marker 1
                                            currentAreaAndDistanceDGMarkersArrayList.remove(0);
                                            currentAreaAndDistanceDGLatLngArrayList.remove(0);
                                        }

                                    } else if (positionInMarkersList == currentAreaAndDistanceLatLngArrayListSize - 1) {
                                        currentAreaAndDistanceDGMarkersArrayList.get(positionInMarkersList).remove();   //removing marker at last position
                                        currentAreaAndDistanceDGMarkersArrayList.remove(positionInMarkersList);
                                        currentAreaAndDistanceDGLatLngArrayList.remove(positionInMarkersList);

                                        currentAreaAndDistanceDGMarkersArrayList.get(positionInMarkersList - 1).remove();  //removing center line before the last marker
                                        currentAreaAndDistanceDGMarkersArrayList.remove(positionInMarkersList - 1);
                                        currentAreaAndDistanceDGLatLngArrayList.remove(positionInMarkersList - 1);


                                    } else {
                                        // The middle vertex loses both neighbouring midpoints and
                                        // gets one new midpoint between the vertices on either
                                        // side. Example: p0,c01,p1,c12,p2 with p1 at 2. The
                                        // removals at 2, 2 and 1 leave p0,p2, and a midpoint goes
                                        // in at 1.
                                        currentAreaAndDistanceDGMarkersArrayList.get(positionInMarkersList).remove();//removing marker to be deleted
                                        currentAreaAndDistanceDGMarkersArrayList.remove(positionInMarkersList);
                                        currentAreaAndDistanceDGLatLngArrayList.remove(positionInMarkersList);

                                        currentAreaAndDistanceDGMarkersArrayList.get(positionInMarkersList).remove();//removing one of two center line marker to be deleted
                                        currentAreaAndDistanceDGMarkersArrayList.remove(positionInMarkersList);
                                        currentAreaAndDistanceDGLatLngArrayList.remove(positionInMarkersList);

                                        currentAreaAndDistanceDGMarkersArrayList.get(positionInMarkersList - 1).remove();//removing one of two center line marker next to marker to be deleted
                                        currentAreaAndDistanceDGMarkersArrayList.remove(positionInMarkersList - 1);
                                        currentAreaAndDistanceDGLatLngArrayList.remove(positionInMarkersList - 1);

                                        LatLng latLngDG = currentAreaAndDistanceDGLatLngArrayList.get(positionInMarkersList - 2);
                                        LatLng exactCenterLatLng = currentAreaAndDistanceDGLatLngArrayList.get(positionInMarkersList - 1);
                                        addMarkerToDGPolyGonOrPolyLine(calculateCenterDGOfTwoPoints(
                                                exactCenterLatLng.latitude, exactCenterLatLng.longitude, latLngDG.latitude, latLngDG.longitude), true, positionInMarkersList - 1);
                                    }

                                    resetMarkersTag();
                                    selectedDGMarker = null;
                                    drawPolyLineDGAndSetHeaderText(currentAreaAndDistanceDGLatLngArrayList.size());
                                    ivDraggingHook.setVisibility(View.GONE);
                                    tvCurrentMarkerLatDGLngInfo.setVisibility(View.GONE);
                                    recentActionsLatLngDGStringsArrayList.add(gson.toJson(currentAreaAndDistanceDGLatLngArrayList));
                                    break;
                                }
                            }


                        }
                    } catch (Exception e) {
                        // Any failure, such as a bad tag or an index out of range, is only logged.
                        // Removals made before the failure stay in place.
                        e.printStackTrace();
                    }


                } else {
                    showDGToast("No point selected", Toast.LENGTH_LONG, Gravity.CENTER);
                }
                break;
            }
            case R.id.ivFitToZoom: {
                switch (currentActionType) {
                    case -1: {
                        /**
                         * here we will fit all categories base on their user prefrence.
                         */
                        builderDG = new LatLngBounds.Builder();
                        // LatLngBounds.Builder.build() throws if nothing was included. This flag
                        // makes sure it is called only after at least one point went in.
                        doesBuilderHasAnyPoint = false;
                        for (int i = 0; i < measureModelDGArrayList.size(); i++) {
                            MeasureDGModel measureDGModel = measureModelDGArrayList.get(i);
                            if (measureDGModel.isVisible()) {
                                switch (measureDGModel.getMeasureType()) {
                                    // Saved measure types: 1 is a point of interest using only its
                                    // first LatLng, 2 is an area and 3 is a distance. Each type is
                                    // included only when its show preference is on.
                                    case 1: //for POI
                                        if (dataDGSavingPrefs.getBooleanPrefValue(context, "showPOIs")) {
                                            LatLng latLngDG = measureDGModel.getLatLngArrayList().get(0);
                                            builderDG.include(latLngDG);
                                            doesBuilderHasAnyPoint = true;
                                        }
                                        break;
                                    case 2: //for Area
                                        if (dataDGSavingPrefs.getBooleanPrefValue(context, "showAreas")) {
                                            for (int j = 0; j < measureDGModel.getLatLngArrayList().size(); j++) {
                                                builderDG.include(measureDGModel.getLatLngArrayList().get(j));
                                            }
                                            doesBuilderHasAnyPoint = true;
                                        }
                                        break;
                                    case 3://for distance
                                        if (dataDGSavingPrefs.getBooleanPrefValue(context, "showDistances")) {
                                            for (int j = 0; j < measureDGModel.getLatLngArrayList().size(); j++) {
                                                builderDG.include(measureDGModel.getLatLngArrayList().get(j));
                                            }
                                            doesBuilderHasAnyPoint = true;
                                        }
                                        break;
                                }
                            }
                        }
                        if (builderDG != null) {
                            if (doesBuilderHasAnyPoint) {
                                LatLngBounds bounds = builderDG.build();
                                // The padding is a sixth of the screen width, for example 180 px
                                // on a 1080 px wide device. This keeps the outer points clear of
                                // the screen edge.
                                mDGMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, AppDGConfig.DEVICE_WIDTH / 6));

                            }
                        }
                        break;

                    }
                    case 1:
                    case 4:
                    case 5: {
                        if (currentDGLatLng == null) {
                            showDGToast("POI not placed!", Toast.LENGTH_LONG, Gravity.CENTER);
                            return;
                        } else {
                            // This only centres on the point; the zoom level is kept.
                            mDGMap.animateCamera(CameraUpdateFactory.newLatLng(currentDGLatLng));
                        }
                        break;
                    }
                    case 2: {
                        if (selectedDGMarker != null) {
                            mDGMap.animateCamera(CameraUpdateFactory.newLatLng(selectedDGMarker.getPosition()));
                        }
                        break;
                    }
                    case 6:
                    case 8:
                    case 10:
                    case 12:
                    case 14:
                    case 15: {
                        // This check is required because build() would throw on an empty list.
                        if (currentAreaAndDistanceDGLatLngArrayList.isEmpty()) {
                            showDGToast("Noting to zoom", Toast.LENGTH_LONG, Gravity.CENTER);
                            return;
                        }
                        builderDG = new LatLngBounds.Builder();
                        for (int i = 0; i < currentAreaAndDistanceDGLatLngArrayList.size(); i++) {
                            builderDG.include(currentAreaAndDistanceDGLatLngArrayList.get(i));
                        }

                        LatLngBounds bounds = builderDG.build();
                        mDGMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, AppDGConfig.DEVICE_WIDTH / 6));
                        break;
                    }
                    case 7:
                    case 11: {
                        // In types 7 and 11 selectedDGMeasureModel must be set, because its points
                        // are read without a null check.
                        ArrayList<LatLng> latLngDGArrayList = selectedDGMeasureModel.getLatLngArrayList();

                        if (latLngDGArrayList == null || latLngDGArrayList.isEmpty()) {
                            showDGToast("Noting to zoom", Toast.LENGTH_LONG, Gravity.CENTER);
                            return;
                        }
                        builderDG = new LatLngBounds.Builder();
                        for (int i = 0; i < latLngDGArrayList.size(); i++) {
                            builderDG.include(latLngDGArrayList.get(i));
                        }

                        LatLngBounds bounds = builderDG.build();
                        mDGMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, AppDGConfig.DEVICE_WIDTH / 6));
                        break;
                    }
                }

                break;
            }
            case R.id.ivAddMeasure:
                // The popup and its listener are built on the first tap and reused after that.
                if (addMeasuresPopup == null) {
                    addMeasuresPopup = new PopupMenu(this, view);
                    addMeasuresPopup.getMenuInflater().inflate(R.menu.menu_add_dg_measrues_pop_up, addMeasuresPopup.getMenu());

                    addMeasuresPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            switch (menuItem.getItemId()) {
                                case R.id.actionAddArea:
                                    showAreaAndDistanceAddTypeSelectionDialog("area");
                                    break;
                                case R.id.actionAddDistance:
                                    showAreaAndDistanceAddTypeSelectionDialog("distance");
                                    break;
                                case R.id.actionAddPOI:
                                    showPOIAddTypeSelectionDialog();
                                    break;
                                default:
                                    showDGToast("Coming Soon", Toast.LENGTH_LONG, Gravity.CENTER);

                            }
                            return true;
                        }
                    });
                }
                addMeasuresPopup.show();
                break;
            case R.id.ivNext: {
                if (selectedDGMarker != null) {
                    int currentAreaAndDistanceDGLatLngArrayListSize = currentAreaAndDistanceDGLatLngArrayList.size();
                    int positionInMarkersList = 0;
                    try {
                        JSONObject jsonObject = new JSONObject((String) selectedDGMarker.getTag());
                        positionInMarkersList = jsonObject.getInt("positionInMarkersList");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // Next and previous step one list position at a time, so midpoints are visited
                    // too. Both wrap around: next from the last entry goes to 0, and previous from
                    // 0 goes to the last. If the tag cannot be read, the position stays 0.
                    if (currentAreaAndDistanceDGLatLngArrayListSize > 1) {
                        if (positionInMarkersList == currentAreaAndDistanceDGLatLngArrayListSize - 1) {
                            // Markers and LatLngs are parallel lists, so a LatLng index selects
                            // the matching marker.
                            onMarkerClick(currentAreaAndDistanceDGMarkersArrayList.get(0));
                        } else {
                            onMarkerClick(currentAreaAndDistanceDGMarkersArrayList.get(positionInMarkersList + 1));
                        }
                    }
                } else {
                    showDGToast("No point selected", Toast.LENGTH_LONG, Gravity.CENTER);
                }

                break;
            }
            case R.id.ivPrevious: {
                if (selectedDGMarker != null) {
                    int currentAreaAndDistanceDGLatLngArrayListSize = currentAreaAndDistanceDGLatLngArrayList.size();
                    int positionInMarkersList = 0;
                    try {
                        JSONObject jsonObject = new JSONObject((String) selectedDGMarker.getTag());
                        positionInMarkersList = jsonObject.getInt("positionInMarkersList");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (currentAreaAndDistanceDGLatLngArrayListSize > 1) {
                        if (positionInMarkersList == 0) {
                            onMarkerClick(currentAreaAndDistanceDGMarkersArrayList.get(currentAreaAndDistanceDGLatLngArrayListSize - 1));
                        } else {
                            onMarkerClick(currentAreaAndDistanceDGMarkersArrayList.get((positionInMarkersList - 1)));
                        }
                    }
                } else {
                    showDGToast("No point selected", Toast.LENGTH_LONG, Gravity.CENTER);
                }

                break;
            }
            case R.id.llStartMeasuring: {
                // While measuring is on, the add-GPS-point control is greyed and its handler does
                // nothing. Points are added only when isGPSMeasuringOn is false.
                isGPSMeasuringOn = !isGPSMeasuringOn;
                if (isGPSMeasuringOn) {
                    tvStartMeasuring.setText(getStringWithId(R.string.stop_measuring));
                    ivStartMeasuring.setImageDrawable(resourcesDG.getDrawable(R.drawable.ic_stop_measuring));
                    ivAddGPSPoint.setColorFilter(getColorWithId(R.color.medBlack));
                    tvAddGPSPoint.setTextColor(getColorWithId(R.color.medBlack));

                } else {
                    tvStartMeasuring.setText(getStringWithId(R.string.start_measuring));
                    ivStartMeasuring.setImageDrawable(resourcesDG.getDrawable(R.drawable.ic_start_measuring));
                    ivAddGPSPoint.setColorFilter(getColorWithId(R.color.colorWhite));
                    tvAddGPSPoint.setTextColor(getColorWithId(R.color.colorWhite));
                }
                break;
            }
            case R.id.llAddGPSPoint: {
                if (!isGPSMeasuringOn) {
                    int currentAreaAndDistanceArrayListSize = currentAreaAndDistanceDGLatLngArrayList.size();
                    if (currentDGLatLng != null) {
                        LatLng lastLatLng = null;

                        if (currentAreaAndDistanceArrayListSize > 0) {
                            lastLatLng = currentAreaAndDistanceDGLatLngArrayList.get(currentAreaAndDistanceDGLatLngArrayList.size() - 1);
                        }
                        // The comparison is by reference. Only the very same LatLng object as the
                        // last point is skipped; an equal but separate LatLng is still added.
                        if (lastLatLng == null || lastLatLng != currentDGLatLng) { //we need to ignore duplicate point
                            currentAreaAndDistanceDGLatLngArrayList.add(currentDGLatLng); //adding current LatLng to the measure
                            // The snapshot is pushed after the add. This is what the done button
                            // later reads the tracked points from.
                            recentActionsLatLngDGStringsArrayList.add(gson.toJson(currentAreaAndDistanceDGLatLngArrayList)); //adding current Latlng arraylist mentioning last action i.e. polyline
                            if (temPGSDGMarker != null) { //if temp GPS marker is not Null than we need to remove it because we will add new temp marker.
                                temPGSDGMarker.remove();
                                temPGSDGMarker = null;
                            }
                            if (tempGPSDGPolyline != null) {   //if temp GPS POlyLine is not Null than we need to remove it because we will add again.
                                tempGPSDGPolyline.remove();
                                tempGPSDGPolyline = null;
                            }
                            // One point is drawn as a marker and two or more as a polyline. The
                            // previous temporary drawing is always removed first, so only one of
                            // them is shown.
                            if (currentAreaAndDistanceDGLatLngArrayList.size() == 1) {
                                markerOptions = new MarkerOptions().position(currentDGLatLng);    //we only have one location, we need to show marker
                                temPGSDGMarker = mDGMap.addMarker(markerOptions);
                                temPGSDGMarker.setIcon(BitmapDescriptorFactory.fromBitmap(createStoreDGMarker(false)));
                                temPGSDGMarker.setAnchor(0.5f, 0.5f);
                            } else {
                                tempGPSDGPolyline = mDGMap.addPolyline(new PolylineOptions().addAll(currentAreaAndDistanceDGLatLngArrayList));
                                tempGPSDGPolyline.setColor(polyGonAndPolyLineSelectedColor);
                            }
                            // computeLength sums the geodesic lengths of the segments in metres,
                            // and a single point gives 0. Example: two points 0.001° of latitude
                            // apart give about 111 m.
                            tvMeasureDGInformationHeader.setText(distanceHeader + " " + getDistanceDGValueAndUnit(SphericalUtil.computeLength(currentAreaAndDistanceDGLatLngArrayList))); //it will update distance text in UI after adding new point

                        }


                    }


                }
            }
        }
    }




}
