package com.galrilix.field.area.measure.calculator;

import android.app.Dialog;
import android.graphics.Point;
import android.location.Location;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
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
import model.MeasureDGModel;

import org.json.JSONException;
import org.json.JSONObject;

public class MainDGActivity extends ParentDGActivity implements OnMapReadyCallback,
        SettingsDGFragment.OnFragmentInteractionListener, GroupsDGFragment.OnFragmentInteractionListener,
        View.OnClickListener, GoogleMap.OnMarkerClickListener,
        SavedMeasuresDGFragment.OnFragmentInteractionListener, View.OnDragListener, View.OnTouchListener, GoogleMap.OnCameraMoveListener
        , MapWrapperDGLayout.OnDragListener, GoogleMap.OnPolygonClickListener,
        GoogleMap.OnPolylineClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnCameraIdleListener,
        BottomNavigationView.OnNavigationItemSelectedListener {


    ImageView ivAddMeasure, ivDraggingHook;
    TextView tvMeasureDGInformationHeader;

    private GoogleMap mDGMap;

    public Marker addManualDGPOIMarker;
    Marker selectedDGMarker;


    Polyline polyDGline;
    Polygon polyDGgon;

    // options markers
    MarkerOptions markerOptions;

    // current action type
    private int currentActionType = -1;

    // arraylist of lat lngs of drawn area
    ArrayList<LatLng> currentAreaAndDistanceDGLatLngArrayList;
    ArrayList<Marker> currentAreaAndDistanceDGMarkersArrayList;
    int polygonFillColor;

    // headers
    private String latHeader = "", longHeader = "", perimeterHeader = "", areaHeader = "", distanceHeader = "";


    Point startingDGScreenPointOfDragger;
    Projection projection;

    public LatLng currentDGLatLng;
    TextView tvCurrentMarkerLatDGLngInfo;
    MeasureDGModel selectedDGMeasureModel;
    Menu actionBarMenu;
    MenuItem actionSearch;
    float d;
    int ivDraggingHookSize;
    /**
     * Locale.ENGLISH keeps '.' as the decimal separator whatever the device locale is.
     */
    NumberFormat latLongDGDF = DecimalFormat.getInstance(Locale.ENGLISH);

    /**
     * Rebuilds the area outline from the current point list. Any previous line or polygon is
     * removed first, so at most one shape is on the map. A size of 3 draws an open line, a size
     * above 3 draws a filled polygon, and a smaller size draws nothing. The header shows perimeter
     * and area, or zero for both when size is 1 or less.
     */
    private void drawPolygonDGAndSetTextHeader(int size) {
        if (polyDGline != null) {
            polyDGline.remove();
            polyDGline = null;

        }

        if (polyDGgon != null) {
            polyDGgon.remove();
            polyDGgon = null;
        }

        if (size == 3) {
            polyDGline = mDGMap.addPolyline(new PolylineOptions()
                    .addAll(currentAreaAndDistanceDGLatLngArrayList));

            polyDGline.setColor(getColorWithId(R.color.colorPolyGoneStroke));
        } else if (size > 3) {
            polyDGgon = mDGMap.addPolygon(new PolygonOptions()
                    .addAll(currentAreaAndDistanceDGLatLngArrayList));
            polyDGgon.setStrokeColor(getColorWithId(R.color.colorPolyGoneStroke));
            polyDGgon.setFillColor(polygonFillColor);
        }

        if (size > 1) {

            // close the ring temporarily so the perimeter includes the closing edge
            currentAreaAndDistanceDGLatLngArrayList.add(currentAreaAndDistanceDGLatLngArrayList.get(0));
            // The headers are passed through Html.fromHtml, so any markup they hold is rendered
            // rather than shown as text.
            tvMeasureDGInformationHeader.setText(Html.fromHtml(perimeterHeader + " " + getDistanceDGValueAndUnit(SphericalUtil.computeLength(currentAreaAndDistanceDGLatLngArrayList))
                    + " , " + areaHeader + " " + getAreaValueDGAndUnit(SphericalUtil.computeArea(currentAreaAndDistanceDGLatLngArrayList))));
            // Must follow both computations. Skipping it would leave the first point duplicated,
            // and every later redraw would append another copy.
            currentAreaAndDistanceDGLatLngArrayList.remove(currentAreaAndDistanceDGLatLngArrayList.size() - 1);
        } else {

            tvMeasureDGInformationHeader.setText(Html.fromHtml(perimeterHeader + " " + getDistanceDGValueAndUnit(0.0) + " , " + areaHeader + " " + getAreaValueDGAndUnit(0.0)));
        }

    }


    /**
     * Distance mode works like the area version, but without closing the ring. The length is the
     * sum of consecutive segments only, and a line is drawn only when size is above 2.
     */
    private void drawPolyLineDGAndSetHeaderText(int size) {

        if (polyDGline != null) {
            polyDGline.remove();
            polyDGline = null;
        }
        if (size > 2) {

            polyDGline = mDGMap.addPolyline(new PolylineOptions()
                    .addAll(currentAreaAndDistanceDGLatLngArrayList));

            polyDGline.setColor(getColorWithId(R.color.colorPolyGoneStroke));
        }

        if (size > 1) {

            tvMeasureDGInformationHeader.setText(distanceHeader + " " + getDistanceDGValueAndUnit(SphericalUtil.computeLength(currentAreaAndDistanceDGLatLngArrayList)));
        } else {

            tvMeasureDGInformationHeader.setText(distanceHeader + " " + getDistanceDGValueAndUnit(0.0));
        }

    }


    private void resetMarkersTag() {

        for (int i = 0; i < currentAreaAndDistanceDGMarkersArrayList.size(); i++) {

            try {
                // Each marker tag is a JSON string. Re-writing positionInMarkersList to the loop
                // index keeps the stored index equal to the marker's place in the list after
                // markers are added or removed. A tag that fails to parse is logged, and that
                // marker keeps its old tag.
                JSONObject jsonObject = new JSONObject((String) currentAreaAndDistanceDGMarkersArrayList.get(i).getTag());
                jsonObject.put("positionInMarkersList", i);

                currentAreaAndDistanceDGMarkersArrayList.get(i).setTag(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    private void showPOIAddTypeSelectionDialog() {

        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_dg_poi_type);


        ListView lvPOITypes = dialog.findViewById(R.id.lvPOITypes);

        lvPOITypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Item 0 starts placing a point on the map without showing coordinate values. Item
                // 1 opens the coordinate entry dialog. Item 2 asks for location permission with
                // request code 101. The dialog is dismissed for every item.
                switch (i) {

                    case 0:
                        currentActionType = 1;
                        toggleAreaDGAndDistanceClickListeners(false);
                        disableDGMenus();
                        tvMeasureDGInformationHeader.setVisibility(View.VISIBLE);
                        tvMeasureDGInformationHeader.setText(latHeader + " , " + longHeader);
                        ivAddMeasure.setVisibility(View.GONE);
                        actionBarMenu.setGroupVisible(R.id.mgAddEditMeasure, true);
                        enableDisableDGShowAllMeasuresAndGroups(false);
                        actionSearch.setVisible(false);

                        break;

                    case 1:
                        showEnterDGCoordinatesDialog();

                        break;

                    case 2:
                        requestLocationPermission(101);

                        break;

                }

                dialog.dismiss();
            }
        });


        dialog.show();

    }

    private void showEnterDGCoordinatesDialog() {

        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog_FullScreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_enter_dg_coordinates);


        final RadioGroup rgCoordinatesTYpe = dialog.findViewById(R.id.rgCoordinatesTYpe);

        final EditText etLatitude = dialog.findViewById(R.id.etLatitude);
        final EditText etLongitude = dialog.findViewById(R.id.etLongitude);

        final EditText etLatDegrees = dialog.findViewById(R.id.etLatDegrees);
        final EditText etLatMinutes = dialog.findViewById(R.id.etLatMinutes);
        final EditText etLatSeconds = dialog.findViewById(R.id.etLatSeconds);

        final EditText etLngDegrees = dialog.findViewById(R.id.etLngDegrees);
        final EditText etLngMinutes = dialog.findViewById(R.id.etLngMinutes);
        final EditText etLngSeconds = dialog.findViewById(R.id.etLngSeconds);


        final Spinner spNorthSouth = dialog.findViewById(R.id.spNorthSouth);
        final Spinner spEastWest = dialog.findViewById(R.id.spEastWest);

        final LinearLayout llLatLng = dialog.findViewById(R.id.llLatLng);
        final LinearLayout llDegrees = dialog.findViewById(R.id.llDegrees);


        Button btnYes = dialog.findViewById(R.id.btnYes);
        Button btnNo = dialog.findViewById(R.id.btnNo);


        // set updated values if position is to be changed
        if (currentActionType == 2) {

            String[] latParts, lngParts;

            // Editing a position pre-fills both input styles from the first point of the selected
            // measure, so either radio choice starts from the current values.
            etLatitude.setText("" + selectedDGMeasureModel.getLatLngArrayList().get(0).latitude);
            etLongitude.setText("" + selectedDGMeasureModel.getLatLngArrayList().get(0).longitude);


            // Location.FORMAT_SECONDS yields "degrees:minutes:seconds", split into the three
            // fields. The absolute value is converted because the hemisphere is carried by the
            // spinners, not by a minus sign. For example, -33.5 gives "33:30:0..." with the
            // north/south spinner set to position 1.
            latParts = Location.convert(Math.abs(selectedDGMeasureModel.getLatLngArrayList().get(0).latitude), Location.FORMAT_SECONDS).split(":");


            etLatDegrees.setText(latParts[0]);
            etLatMinutes.setText(latParts[1]);
            etLatSeconds.setText(latParts[2]);


            lngParts = Location.convert(Math.abs(selectedDGMeasureModel.getLatLngArrayList().get(0).longitude), Location.FORMAT_SECONDS).split(":");


            etLngDegrees.setText(lngParts[0]);
            etLngMinutes.setText(lngParts[1]);
            etLngSeconds.setText(lngParts[2]);


            // A negative stored value selects the second spinner entry, which matches the sign
            // rule applied on confirm.
            if (selectedDGMeasureModel.getLatLngArrayList().get(0).latitude < 0) {
                spNorthSouth.setSelection(1);
            }

            if (selectedDGMeasureModel.getLatLngArrayList().get(0).longitude < 0) {
                spEastWest.setSelection(1);
            }

        }


        // Only one of the two input layouts is visible at a time: decimal latitude/longitude or
        // degrees-minutes-seconds.
        rgCoordinatesTYpe.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                if (i == R.id.rbLatLng) {
                    llLatLng.setVisibility(View.VISIBLE);
                    llDegrees.setVisibility(View.GONE);
                } else {
                    llLatLng.setVisibility(View.GONE);
                    llDegrees.setVisibility(View.VISIBLE);

                }
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both branches overwrite these defaults before they are used. Every invalid case
                // returns before reaching this point.
                double latitude = 0.0, longitude = 0.0;
                hideDGKeyboard(MainDGActivity.this, true, dialog);


                // validate coordinates
                if (rgCoordinatesTYpe.getCheckedRadioButtonId() == R.id.rbLatLng) {

                    // validate lat lng
                    String latString = etLatitude.getText().toString().trim();
                    if (latString.isEmpty()) {
                        showDGToast("Plz enter latitude", Toast.LENGTH_LONG, Gravity.CENTER);
                        return;
                    }
                    String lngString = etLongitude.getText().toString().trim();
                    if (lngString.isEmpty()) {

                        showDGToast("Plz enter longitude", Toast.LENGTH_LONG, Gravity.CENTER);
                        return;
                    }

                    latitude = Double.parseDouble(latString);
                    longitude = Double.parseDouble(lngString);


                    // Decimal input accepts the inclusive ranges -90..90 for latitude and
                    // -180..180 for longitude.
                    if (latitude < -90 || latitude > 90) {
                        showDGToast("Plz enter valid latitude", Toast.LENGTH_LONG, Gravity.CENTER);
                        return;
                    }

                    if (longitude < -180 || longitude > 180) {
                        showDGToast("Plz enter valid longitude", Toast.LENGTH_LONG, Gravity.CENTER);
                        return;
                    }


                } else {

                    // validate degree values
                    String latDegreesString = etLatDegrees.getText().toString().trim();
                    if (latDegreesString.isEmpty()) {

                        showDGToast("Plz enter latitude degrees", Toast.LENGTH_LONG, Gravity.CENTER);
                        return;
                    }


                    String latMinutesString = etLatMinutes.getText().toString().trim();
                    if (latMinutesString.isEmpty()) {
                        showDGToast("Plz enter latitude minutes", Toast.LENGTH_LONG, Gravity.CENTER);
                        return;
                    }


                    String latSecondsString = etLatSeconds.getText().toString().trim();
                    if (latSecondsString.isEmpty()) {

                        showDGToast("Plz enter latitude seconds", Toast.LENGTH_LONG, Gravity.CENTER);
                        return;
                    }


                    String lngDegreesString = etLngDegrees.getText().toString().trim();
                    if (lngDegreesString.isEmpty()) {
                        showDGToast("Plz enter longitude degrees", Toast.LENGTH_LONG, Gravity.CENTER);
                        return;
                    }


                    String lngMinutesString = etLngMinutes.getText().toString().trim();
                    if (lngMinutesString.isEmpty()) {

                        showDGToast("Plz enter longitude minutes", Toast.LENGTH_LONG, Gravity.CENTER);
                        return;
                    }

                    String lngSecondsString = etLngSeconds.getText().toString().trim();
                    if (lngSecondsString.isEmpty()) {

                        showDGToast("Plz enter longitude seconds", Toast.LENGTH_LONG, Gravity.CENTER);
                        return;
                    }

                    double latDegrees = Double.parseDouble(latDegreesString);
                    double latMinutes = Double.parseDouble(latMinutesString);
                    double latSeconds = Double.parseDouble(latSecondsString);

                    double lngDegrees = Double.parseDouble(lngDegreesString);
                    double lngMinutes = Double.parseDouble(lngMinutesString);
                    double lngSeconds = Double.parseDouble(lngSecondsString);

                    // Only upper bounds are checked for degrees. Minutes and seconds must stay
                    // below 60, so 60 has to be entered as the next unit up.
                    if (latDegrees > 90) {
                        showDGToast("Plz enter valid latitude degrees", Toast.LENGTH_LONG, Gravity.CENTER);
                        return;
                    }
                    if (latMinutes >= 60) {
                        showDGToast("Plz enter valid latitude minutes", Toast.LENGTH_LONG, Gravity.CENTER);
                        return;
                    }
                    if (latSeconds >= 60) {
                        showDGToast("Plz enter valid latitude seconds", Toast.LENGTH_LONG, Gravity.CENTER);
                        return;
                    }

                    if (lngDegrees > 180) {
                        showDGToast("Plz enter valid longitude degrees", Toast.LENGTH_LONG, Gravity.CENTER);
                        return;
                    }
                    if (lngMinutes >= 60) {
                        showDGToast("Plz enter valid longitude minutes", Toast.LENGTH_LONG, Gravity.CENTER);
                        return;
                    }
                    if (lngSeconds >= 60) {
                        showDGToast("Plz enter valid longitude seconds", Toast.LENGTH_LONG, Gravity.CENTER);
                        return;
                    }

                    // Degrees, minutes and seconds become decimal degrees. For example, 12° 30'
                    // 36" gives 12 + (30 * 60 + 36) / 3600 = 12.51. All three parts are already
                    // non-negative here because the sign comes only from the spinners.
                    latitude = latDegrees + ((latMinutes * 60) + latSeconds) / 3600;
                    longitude = lngDegrees + ((lngMinutes * 60) + lngSeconds) / 3600;

                    // Spinner position 1 means south (or west below). The magnitude is negated
                    // only after conversion, so the minutes and seconds never change the sign.
                    if (spNorthSouth.getSelectedItemPosition() == 1) {
                        latitude *= -1;
                    }

                    if (spEastWest.getSelectedItemPosition() == 1) {
                        longitude *= -1;
                    }


                }


                // When an existing position is being edited, the selected marker is hidden and a
                // drag hook is shown in its place. The action type becomes 4.
                if (currentActionType == 2) {

                    selectedDGMarker.setVisible(false);
                    currentActionType = 4;

                    currentDGLatLng = new LatLng(latitude, longitude);
                    projection = mDGMap.getProjection();
                    // The screen point comes from the projection as it is before the camera
                    // animation below starts.
                    startingDGScreenPointOfDragger = projection.toScreenLocation(currentDGLatLng);
                    // Subtracting half the hook size centres it horizontally on the point. The y
                    // value puts the hook's top edge on the point.
                    ivDraggingHook.setX(startingDGScreenPointOfDragger.x - ivDraggingHookSize / 2);
                    ivDraggingHook.setY(startingDGScreenPointOfDragger.y);
                    ivDraggingHook.setVisibility(View.VISIBLE);

                    actionBarMenu.setGroupVisible(R.id.mgAddEditMeasure, true);
                    actionBarMenu.setGroupVisible(R.id.mgSelectedMeasure, false);
                    actionSearch.setVisible(false);

                } else {
                    // New point entry switches to action type 1, the same state as choosing the
                    // first item in the type dialog, and shows the entered coordinates in the
                    // header.
                    currentDGLatLng = new LatLng(latitude, longitude);
                    currentActionType = 1;
                    toggleAreaDGAndDistanceClickListeners(false);
                    tvMeasureDGInformationHeader.setVisibility(View.VISIBLE);
                    ivAddMeasure.setVisibility(View.GONE);
                    actionBarMenu.setGroupVisible(R.id.mgAddEditMeasure, true);
                    actionSearch.setVisible(false);
                    tvMeasureDGInformationHeader.setText(latHeader + " " + latLongDGDF.format(latitude) + " , " + longHeader + " " + latLongDGDF.format(longitude));


                    // Only one manual marker is ever created. Later entries move it instead of
                    // adding another.
                    if (addManualDGPOIMarker == null) {
                        markerOptions = new MarkerOptions().position(currentDGLatLng);
                        addManualDGPOIMarker = mDGMap.addMarker(markerOptions);

                    } else {
                        addManualDGPOIMarker.setPosition(currentDGLatLng);
                    }

                }

                // These steps run for both the edit and the new-point paths.
                enableDisableDGShowAllMeasuresAndGroups(false);
                dialog.dismiss();
                mDGMap.animateCamera(CameraUpdateFactory.newLatLng(currentDGLatLng));
                tvCurrentMarkerLatDGLngInfo.setVisibility(View.GONE);
                disableDGMenus();


            }
        });

        // Cancel leaves the action type and the map untouched.
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                hideDGKeyboard(MainDGActivity.this, true, dialog);
            }
        });

        dialog.show();

    }

}
