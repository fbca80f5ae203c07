package com.galrilix.field.area.measure.calculator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import fragments.GroupsDGFragment;
import fragments.SavedMeasuresDGFragment;
import fragments.SettingsDGFragment;
import helpers.MapWrapperDGLayout;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import model.MeasureDGModel;
import org.json.JSONObject;

/**
 * Map screen for points, areas and distances. currentActionType decides what a map tap means: -1
 * or 2 select a measure marker, 1 moves a manually added marker, 4 moves a selected marker, and 6,
 * 8, 10 and 12 edit the corners of an area or distance.
 */
public class MainDGActivity extends ParentDGActivity implements OnMapReadyCallback, SettingsDGFragment.OnFragmentInteractionListener, GroupsDGFragment.OnFragmentInteractionListener, View.OnClickListener, GoogleMap.OnMarkerClickListener, SavedMeasuresDGFragment.OnFragmentInteractionListener, View.OnDragListener, View.OnTouchListener, GoogleMap.OnCameraMoveListener, MapWrapperDGLayout.OnDragListener, GoogleMap.OnPolygonClickListener, GoogleMap.OnPolylineClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnCameraIdleListener, BottomNavigationView.OnNavigationItemSelectedListener {
    Polygon polyDGgon;
    Polygon selectedDGPolyGon;
    int polygonStrokeColor, polygonFillColor;
    ArrayList<LatLng> currentAreaAndDistanceDGLatLngArrayList;
    ArrayList<Marker> currentAreaAndDistanceDGMarkersArrayList;

    Polyline polyDGline, selectedDGPolyLine;
    TextView tvCurrentMarkerLatDGLngInfo, tvMeasureDGInformationHeader;
    LinearLayout llManualDGFooter;
    ImageView ivDraggingHook, ivAddDeleteMarker,ivAddMeasure;
    int ivDraggingHookSize;
    private GoogleMap mDGMap;
    MeasureDGModel selectedDGMeasureModel;
    Marker selectedDGMarker;
    public Marker addManualDGPOIMarker;
    private int currentActionType = -1;
    public LatLng currentDGLatLng;
    Projection projection;
    Point startingDGScreenPointOfDragger;
    private String perimeterHeader = "", areaHeader = "", distanceHeader = "";
    /**
     * Locale.ENGLISH keeps a dot as the decimal separator on every device. With default settings
     * this keeps at most three fraction digits, so 51.507351 shows as "51.507".
     */
    NumberFormat latLongDGDF = DecimalFormat.getInstance(Locale.ENGLISH);

    /**
     * The same request code is used for POI, area and distance edits. Only currentActionType (3, 9
     * or 13) tells them apart.
     */
    public int EDIT_MEASURE_INFORMATION_REQUEST_CODE = 102;

    /**
     * These maps look up a map object's measure by key. Insertion order is kept when they are
     * iterated.
     */
    LinkedHashMap<Marker, MeasureDGModel> markersAndMeasuresDGLinkedHashMapList = new LinkedHashMap<>();
    LinkedHashMap<Polygon, MeasureDGModel> polyGonAndMeasuresDGLinkedHashMapList = new LinkedHashMap<>();
    LinkedHashMap<Polyline, MeasureDGModel> polyLineAndDGMeasuresLinkedHashMapList = new LinkedHashMap<>();
    /**
     * Each entry is a JSON snapshot of the point list, so later changes to the working list do not
     * alter entries already recorded.
     */
    ArrayList<String> recentActionsLatLngDGStringsArrayList = new ArrayList<>();

    Menu actionBarMenu;
    MenuItem actionSearch;

    /**
     * Any type other than "area" (case ignored) is treated as a distance. Position 0 starts manual
     * drawing and position 1 goes through the location permission request.
     */
    private void showAreaAndDistanceAddTypeSelectionDialog(String type) {

        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_select_dg_area_type);

        ListView lvAreaDGTypes = (ListView) dialog.findViewById(R.id.lvAreaTypes);
        lvAreaDGTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // Manually Area Creation
                        currentAreaAndDistanceDGLatLngArrayList.clear();
                        currentAreaAndDistanceDGMarkersArrayList.clear();

                        tvMeasureDGInformationHeader.setVisibility(View.VISIBLE);
                        ivAddMeasure.setVisibility(View.GONE);
                        actionBarMenu.setGroupVisible(R.id.mgAddEditMeasure, true);
                        actionSearch.setVisible(false);
                        llManualDGFooter.setVisibility(View.VISIBLE);
                        // The area header is parsed as HTML, while the distance header below is
                        // set as plain text.
                        if (type.equalsIgnoreCase("area")) {
                            currentActionType = 6;
                            // Existing shapes stop taking clicks, so tapping one while drawing
                            // does not select it.
                            toggleAreaDGAndDistanceClickListeners(false);
                            tvMeasureDGInformationHeader.setText(Html.fromHtml(perimeterHeader+" " + getDistanceDGValueAndUnit(0) + " , " + areaHeader+" " + getAreaValueDGAndUnit(0)));
                        } else {
                            currentActionType = 10;
                            toggleAreaDGAndDistanceClickListeners(false);
                            tvMeasureDGInformationHeader.setText(distanceHeader +" "+ getDistanceDGValueAndUnit(0));
                        }
                        enableDisableDGShowAllMeasuresAndGroups(false);
                        disableDGMenus();

                        break;
                    case 1:
                        if (type.equalsIgnoreCase("area")) {
                            // The request code (103 for area, 104 for distance) is the only thing
                            // that carries the type into the permission result.
                            requestLocationPermission(103);
                        } else {
                            requestLocationPermission(104);
                        }
                        break;
                }
                // The dialog closes after any row, including positions with no case.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Turns clicks on every stored polygon and polyline on or off together. Markers are not
     * affected.
     */
    private void toggleAreaDGAndDistanceClickListeners(boolean addListeners) {
        for (Map.Entry<Polygon, MeasureDGModel> entryDGPolyGonAndMeasure : polyGonAndMeasuresDGLinkedHashMapList.entrySet()) {
            entryDGPolyGonAndMeasure.getKey().setClickable(addListeners);
        }
        for (Map.Entry<Polyline, MeasureDGModel> entryDGPolyLineAndMeasure : polyLineAndDGMeasuresLinkedHashMapList.entrySet()) {
            entryDGPolyLineAndMeasure.getKey().setClickable(addListeners);
        }
    }


    private void showDGPOIEditTypeSelectionDialog() {

        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_select_dg_poi_edit_type);

        ListView lvPoiEditDGTypes = (ListView) dialog.findViewById(R.id.lvPOIEditTypes);
        lvPoiEditDGTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // Hide the marker and show the dragging hook in its place to move it
                        selectedDGMarker.setVisible(false);
                        tvCurrentMarkerLatDGLngInfo.setVisibility(View.GONE);
                        // The projection is read again here because screen positions depend on the
                        // current camera.
                        projection = mDGMap.getProjection();
                        startingDGScreenPointOfDragger = projection.toScreenLocation(selectedDGMarker.getPosition());
                        // The hook is centred horizontally on the marker, and its top edge sits on
                        // the marker's point. For example, a 48 px hook over x = 300 is placed at
                        // x = 276. Integer division rounds an odd size down.
                        ivDraggingHook.setX(startingDGScreenPointOfDragger.x - (ivDraggingHookSize / 2));
                        ivDraggingHook.setY(startingDGScreenPointOfDragger.y);
                        ivDraggingHook.setVisibility(View.VISIBLE);
                        actionBarMenu.setGroupVisible(R.id.mgAddEditMeasure, true);
                        actionBarMenu.setGroupVisible(R.id.mgSelectedMeasure, false);
                        actionSearch.setVisible(false);
                        currentActionType = 4;
                        enableDisableDGShowAllMeasuresAndGroups(false);
                        // The move starts from the marker's current position.
                        currentDGLatLng = selectedDGMarker.getPosition();
                        disableDGMenus();
                        break;
                    case 1:
                        showEnterDGCoordinatesDialog();
                        break;
                    case 2:
                        //Edit Measure Information
                        currentActionType = 3;
                        // The measure is passed as JSON so it can travel as a string extra.
                        Intent intent = new Intent(context, AddEditMeasureDGInformationActivity.class);
                        intent.putExtra("measureModel", gson.toJson(selectedDGMeasureModel));
                        intent.putExtra("isEditMode", true);
                        startActivityForResult(intent, EDIT_MEASURE_INFORMATION_REQUEST_CODE);
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showAreaEditTypeSelectionDialog() {

        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_select_polygon_dg_edit_type);
        ListView lvPolygonEditDGTypes = (ListView) dialog.findViewById(R.id.lvPolygonEditTypes);
        lvPolygonEditDGTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        actionBarMenu.setGroupVisible(R.id.mgAddEditMeasure, true);
                        llManualDGFooter.setVisibility(View.VISIBLE);
                        actionSearch.setVisible(false);
                        actionBarMenu.setGroupVisible(R.id.mgSelectedMeasure, false);
                        currentActionType = 8;
                        enableDisableDGShowAllMeasuresAndGroups(false);
                        disableDGMenus();
                        toggleAreaDGAndDistanceClickListeners(false);
                        // Convert to Manual Area
                        selectedDGPolyGon.setVisible(false);
                        // Restores the normal stroke colour before hiding, so the highlight is not
                        // left on the shape.
                        selectedDGPolyGon.setStrokeColor(polygonStrokeColor);
                        // Stops one point short of the stored points, unlike the polyline loop,
                        // which takes every point.
                        for (int i = 0; i < selectedDGPolyGon.getPoints().size() - 1; i++) {
                            // Odd positions are passed true, so the points are read as alternating
                            // corner, center point, corner. Line 331 relies on this through the
                            // marker's "isCenterPoint" tag.
                            addMarkerToDGPolyGonOrPolyLine(selectedDGPolyGon.getPoints().get(i), i % 2 == 1);
                        }
                        // The editable copy is drawn in the edit stroke colour while the original
                        // stays hidden.
                        polyDGgon = mDGMap.addPolygon(new PolygonOptions().addAll(currentAreaAndDistanceDGLatLngArrayList));
                        polyDGgon.setStrokeColor(getColorWithId(R.color.colorPolyGoneStroke));
                        polyDGgon.setFillColor(polygonFillColor);
                        recentActionsLatLngDGStringsArrayList.add(gson.toJson(currentAreaAndDistanceDGLatLngArrayList));
                        break;
                    case 1:
                        // Edit Measure Information
                        currentActionType = 9;
                        Intent intent = new Intent(context, AddEditMeasureDGInformationActivity.class);
                        intent.putExtra("measureModel", gson.toJson(selectedDGMeasureModel));
                        intent.putExtra("isEditMode", true);
                        startActivityForResult(intent, EDIT_MEASURE_INFORMATION_REQUEST_CODE);
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showDistanceDGEditTypeSelectionDialog() {
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_select_dg_polyline_edit_type);

        ListView lvPolylineEditDGTypes = (ListView) dialog.findViewById(R.id.lvPolylineEditTypes);
        lvPolylineEditDGTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        actionBarMenu.setGroupVisible(R.id.mgAddEditMeasure, true);
                        llManualDGFooter.setVisibility(View.VISIBLE);
                        actionSearch.setVisible(false);
                        actionBarMenu.setGroupVisible(R.id.mgSelectedMeasure, false);
                        currentActionType = 12;
                        enableDisableDGShowAllMeasuresAndGroups(false);
                        disableDGMenus();
                        toggleAreaDGAndDistanceClickListeners(false);
                        // Convert to Manual Distance
                        selectedDGPolyLine.setVisible(false);
                        // Restores the normal line colour before hiding, matching the polygon
                        // case.
                        selectedDGPolyLine.setColor(polygonStrokeColor);
                        // Unlike the polygon loop, every point is used, and odd positions again
                        // become center points.
                        for (int i = 0; i < selectedDGPolyLine.getPoints().size(); i++) {
                            addMarkerToDGPolyGonOrPolyLine(selectedDGPolyLine.getPoints().get(i), i % 2 == 1);
                        }
                        polyDGline = mDGMap.addPolyline(new PolylineOptions().addAll(currentAreaAndDistanceDGLatLngArrayList));
                        polyDGline.setColor(getColorWithId(R.color.colorPolyGoneStroke));
                        recentActionsLatLngDGStringsArrayList.add(gson.toJson(currentAreaAndDistanceDGLatLngArrayList));
                        break;
                    case 1:
                        // Edit Measure Information
                        currentActionType = 13;
                        Intent intent = new Intent(context, AddEditMeasureDGInformationActivity.class);
                        intent.putExtra("measureModel", gson.toJson(selectedDGMeasureModel));
                        intent.putExtra("isEditMode", true);
                        startActivityForResult(intent, EDIT_MEASURE_INFORMATION_REQUEST_CODE);
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        switch (currentActionType) {
            case -1:
            case 2:
            case 7:
            case 11:
                // Select the clicked measure marker and show its information
                tvCurrentMarkerLatDGLngInfo.setVisibility(View.GONE);

                // Clears any highlighted area or distance, so only the tapped marker counts as
                // selected.
                if (selectedDGPolyGon != null) {
                    selectedDGPolyGon.setStrokeColor(polygonStrokeColor);
                }

                if (selectedDGPolyLine != null) {
                    selectedDGPolyLine.setColor(polygonStrokeColor);
                }
                // The tapped marker is expected to be a key here, because the model is used below
                // without a null check.
                selectedDGMeasureModel = markersAndMeasuresDGLinkedHashMapList.get(marker);
                selectedDGMarker = marker;
                actionBarMenu.setGroupVisible(R.id.mgSelectedMeasure, true);
                actionSearch.setVisible(false);
                actionBarMenu.findItem(R.id.actionShare).setVisible(false);
                ivAddMeasure.setVisibility(View.GONE);
                // Setting 2 keeps later marker taps in this same branch, so another marker can be
                // selected directly.
                currentActionType = 2;
                enableDisableDGShowAllMeasuresAndGroups(false);
                tvMeasureDGInformationHeader.setVisibility(View.VISIBLE);

                String myTextInfo = selectedDGMeasureModel.getMeasureName()+"<br>"+ "Coordinates: (" + latLongDGDF.format(selectedDGMarker.getPosition().latitude) + " , " + latLongDGDF.format(selectedDGMarker.getPosition().longitude) + ")<br>" + "Description: " + selectedDGMeasureModel.getMeasureDescription() +"<br>" + "Group: " + selectedDGMeasureModel.getGroupName();
                Spannable spannable = new SpannableString(Html.fromHtml(myTextInfo));
                // The name comes first in the text, so bolding its length covers it. For example,
                // "Farm" bolds characters 0 to 4.
                spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, selectedDGMeasureModel.getMeasureName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvMeasureDGInformationHeader.setText(spannable);
                return false;
            case 1:
                // Move Marker if Clicked After adding the Marker
                if (addManualDGPOIMarker != null) {
                    addManualDGPOIMarker.setVisible(false);
                    projection = mDGMap.getProjection();
                    startingDGScreenPointOfDragger = projection.toScreenLocation(addManualDGPOIMarker.getPosition());
                    ivDraggingHook.setX(startingDGScreenPointOfDragger.x - (ivDraggingHookSize / 2));
                    ivDraggingHook.setY(startingDGScreenPointOfDragger.y);
                    ivDraggingHook.setVisibility(View.VISIBLE);
                    return true;
                }
                return false;
            case 6:
            case 8:
            case 10:
            case 12:
                // Pick a marker of the area or distance being edited and put the dragging hook on it
                if (currentAreaAndDistanceDGMarkersArrayList.contains(marker)) {
                    // The previous marker was hidden behind the hook and must be shown again
                    // before the hook moves.
                    if (selectedDGMarker != null) {
                        selectedDGMarker.setVisible(true);
                    }
                    selectedDGMarker = marker;
                    // If the tag is missing or is not JSON with that key, the exception is
                    // swallowed and the add/delete icon keeps its previous image.
                    try {
                        // Center points can be added as corners, other markers can be deleted
                        if (new JSONObject((String) selectedDGMarker.getTag()).getBoolean("isCenterPoint")) {
                            ivAddDeleteMarker.setImageResource(R.drawable.ic_add);
                        } else {
                            ivAddDeleteMarker.setImageResource(R.drawable.ic_delete);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    projection = mDGMap.getProjection();
                    startingDGScreenPointOfDragger = projection.toScreenLocation(selectedDGMarker.getPosition());
                    ivDraggingHook.setX(startingDGScreenPointOfDragger.x - (ivDraggingHookSize / 2));
                    ivDraggingHook.setY(startingDGScreenPointOfDragger.y);
                    ivDraggingHook.setVisibility(View.VISIBLE);
                    // The marker is hidden while the hook stands in for it. It is shown again when
                    // another marker is picked.
                    selectedDGMarker.setVisible(false);
                    currentDGLatLng = selectedDGMarker.getPosition();
                    applyLatLngDGFloatingTextViewChanges(currentDGLatLng, startingDGScreenPointOfDragger);
                }
                // The tap is always consumed in edit modes, so the map never runs its default
                // marker handling then.
                return true;
        }
        return false;
    }
}
