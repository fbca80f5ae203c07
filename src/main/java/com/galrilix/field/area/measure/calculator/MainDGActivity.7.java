package com.galrilix.field.area.measure.calculator;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;

import app.AppDGConfig;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import fragments.GroupsDGFragment;
import fragments.SavedMeasuresDGFragment;
import fragments.SettingsDGFragment;

import helpers.CustomMapDGFragment;
import helpers.MapWrapperDGLayout;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import model.MeasureDGModel;

public class MainDGActivity extends ParentDGActivity implements OnMapReadyCallback, SettingsDGFragment.OnFragmentInteractionListener,
        GroupsDGFragment.OnFragmentInteractionListener,
        View.OnClickListener, GoogleMap.OnMarkerClickListener,
        SavedMeasuresDGFragment.OnFragmentInteractionListener,
        View.OnDragListener,
        View.OnTouchListener, GoogleMap.OnCameraMoveListener,
        MapWrapperDGLayout.OnDragListener,GoogleMap.OnPolygonClickListener,
        GoogleMap.OnPolylineClickListener,GoogleMap.OnMapClickListener,
        GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnCameraIdleListener
        ,
        BottomNavigationView.OnNavigationItemSelectedListener {


    //intialized and initializing variables for google map
    private GoogleMap mDGMap;
    Projection projection;
    CustomMapDGFragment customMapFragment;
    private FusedLocationProviderClient mFusedDGLocationClient;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    private LocationManager locationDGManager;


    Menu actionBarMenu;

    //this arraylist have all measures added on map
    public ArrayList<MeasureDGModel> measureModelDGArrayList;

    Point startingDGScreenPointOfDragger;


    int polygonFillColor;

    //marker coordinates DGText view
    TextView tvCurrentMarkerLatDGLngInfo;
    TextView tvMeasureDGInformationHeader;


    //holding ID for action type for drawing
    //-1 is none
    private int currentActionType = -1;
    //top header strings when distance and latlng is shown for google map
    private String latHeader = "";
    private String longHeader = "";
    private String distanceHeader = "";

    //Location
    boolean locationSearchEnabled;
    MarkerOptions markerOptions;
    LatLngBounds.Builder builderDG;
    /**
     * True once any point went into builderDG; this is needed because building empty bounds
     * throws.
     */
    boolean doesBuilderHasAnyPoint;


    //decimal format
    NumberFormat latLongDGDF = DecimalFormat.getInstance(Locale.ENGLISH);


    //my location button styling state
    boolean isZoomButtonAdjusted;
    View locationButton;

    //add measure button and fit to zoom button
    ImageView ivAddMeasure, ivFitToZoom;
    MenuItem actionSearch;



    //footer shown while measuring with gps
    LinearLayout llGpsDGFooter;

    //measures by the map objects drawn for them
    LinkedHashMap<Marker, MeasureDGModel> markersAndMeasuresDGLinkedHashMapList = new LinkedHashMap<>();

    /**
     * Keyed by the drawn shape, so clicks can be resolved to measures. These maps are rebuilt on
     * every redraw.
     */
    LinkedHashMap<Polygon, MeasureDGModel> polyGonAndMeasuresDGLinkedHashMapList = new LinkedHashMap<>();

    LinkedHashMap<Polyline, MeasureDGModel> polyLineAndDGMeasuresLinkedHashMapList = new LinkedHashMap<>();

    ArrayList<String> recentActionsLatLngDGStringsArrayList = new ArrayList<>();
    public Location location = null;
    /**
     * Set by a listing click, then used and cleared by addMeasuresDGToMap.
     */
    MeasureDGModel clickedMeasureModelFromSavedMeasuresListingOrMainMapSearchListing = null;
    public boolean shouldMeasureSelectedDueToListingClick;

    //adding marker/drawing polygon on map
    private void addMeasuresDGToMap() {
        if (mDGMap == null) {
            return;
        }
        // Clearing the map removes every drawn overlay, so the three lookup maps are emptied right
        // after; otherwise they would keep keys for shapes no longer on screen.
        mDGMap.clear();
        // Starts fresh bounds on every redraw. build() throws when nothing was included, so
        // callers must check doesBuilderHasAnyPoint first.
        builderDG = new LatLngBounds.Builder();

        doesBuilderHasAnyPoint = false;

        markersAndMeasuresDGLinkedHashMapList.clear();
        polyGonAndMeasuresDGLinkedHashMapList.clear();
        polyLineAndDGMeasuresLinkedHashMapList.clear();
        Polygon selectedPolygon = null;
        Polyline selectedPolyLine = null;
        Marker selectedMarker = null;
        // The measure list is reloaded from the database on each redraw, so this field always
        // reflects the stored state after this call.
        measureModelDGArrayList = sqLiteDGDatabaseHelper.getAllDGMeasures(this, false, -1);
        for (int i = 0; i < measureModelDGArrayList.size(); i++) {
            MeasureDGModel model = measureModelDGArrayList.get(i);
            // Hidden measures are neither drawn nor counted in the bounds.
            if(!model.isVisible()) continue;
            // 1 is a point of interest, 2 an area, 3 a distance
            switch (model.getMeasureType()) {
                case 2:

                    // Each measure type has its own display preference; when it is off, that type
                    // adds nothing to the map or to the bounds.
                    if (dataDGSavingPrefs.getBooleanPrefValue(context, "showAreas")) {
                        for (int j = 0; j < model.getLatLngArrayList().size(); j++) {
                            builderDG.include(model.getLatLngArrayList().get(j));
                        }

                        doesBuilderHasAnyPoint = true;
                        // Each drawn shape is mapped back to its measure so the click callbacks
                        // can find which measure was tapped.
                        Polygon polygon = mDGMap.addPolygon(
                                new PolygonOptions()
                                        .addAll(model.getLatLngArrayList())
                        );
                        polygon.setClickable(true);
                            polygon.setStrokeColor(getColorWithId(R.color.colorPolyGoneStroke));


                        polygon.setFillColor(polygonFillColor);
                        polyGonAndMeasuresDGLinkedHashMapList.put(polygon, model);
                        // Matching is by measure ID rather than by reference, so the clicked model
                        // need not be the same object as the one in the reloaded list.
                        if (clickedMeasureModelFromSavedMeasuresListingOrMainMapSearchListing != null
                                && model.getMeasureID() == clickedMeasureModelFromSavedMeasuresListingOrMainMapSearchListing.getMeasureID()) {
                            selectedPolygon = polygon;
                        }
                     }
                    break;

                case 3:
                    if (dataDGSavingPrefs.getBooleanPrefValue(context, "showDistances")) {
                        for (int j = 0; j < model.getLatLngArrayList().size(); j++) {
                            builderDG.include(model.getLatLngArrayList().get(j));
                        }
                        doesBuilderHasAnyPoint = true;
                       Polyline polyline  = mDGMap.addPolyline(new PolylineOptions()
                                .addAll(model.getLatLngArrayList()));
                        polyline.setColor(getColorWithId(R.color.colorPolyGoneStroke));
                        polyline.setClickable(true);
                        polyLineAndDGMeasuresLinkedHashMapList.put(polyline, model);
                        if (clickedMeasureModelFromSavedMeasuresListingOrMainMapSearchListing != null
                                && model.getMeasureID() == clickedMeasureModelFromSavedMeasuresListingOrMainMapSearchListing.getMeasureID()) {
                            selectedPolyLine = polyline;
                        }
                    }
                    break;

                case 1:
                    if (dataDGSavingPrefs.getBooleanPrefValue(context, "showPOIs")) {
                        // A point of interest uses only the first coordinate of its list.
                        LatLng targetLatLong = model.getLatLngArrayList().get(0);
                        builderDG.include(targetLatLong);
                        doesBuilderHasAnyPoint = true;
                        markerOptions = new MarkerOptions().position(targetLatLong);
                        Marker marker = mDGMap.addMarker(markerOptions);
                        markersAndMeasuresDGLinkedHashMapList.put(marker, model);
                        if (clickedMeasureModelFromSavedMeasuresListingOrMainMapSearchListing != null
                                && model.getMeasureID() == clickedMeasureModelFromSavedMeasuresListingOrMainMapSearchListing.getMeasureID()) {
                            selectedMarker = marker;
                        }

                    }
                    break;
            }

        }


        // A measure picked from a listing replaces the overall bounds, so the camera fits that one
        // measure only. Its points are used even if its type is switched off and no shape was
        // drawn for it.
        if (clickedMeasureModelFromSavedMeasuresListingOrMainMapSearchListing != null
                && !clickedMeasureModelFromSavedMeasuresListingOrMainMapSearchListing.getLatLngArrayList().isEmpty()) {
            builderDG = new LatLngBounds.Builder();
            for (int j = 0; j < clickedMeasureModelFromSavedMeasuresListingOrMainMapSearchListing.getLatLngArrayList().size(); j++) {
                builderDG.include(clickedMeasureModelFromSavedMeasuresListingOrMainMapSearchListing.getLatLngArrayList().get(j));
            }
            LatLngBounds latLngBounds = builderDG.build();
            // Selection runs only when the pick came with this flag; otherwise the camera just
            // moves to the measure.
            if(shouldMeasureSelectedDueToListingClick){
                switch (clickedMeasureModelFromSavedMeasuresListingOrMainMapSearchListing.getMeasureType()) {
                    case 2:
                        if (selectedPolygon != null) {
                            onPolygonClick(selectedPolygon);
                        }
                        break;
                    case 1:
                        if (selectedMarker != null) {
                            LatLng gmsLatLng = clickedMeasureModelFromSavedMeasuresListingOrMainMapSearchListing.getLatLngArrayList().get(0);
                            // The marker label is "name (lat, lng)", with the description on a new
                            // line only when it is non-empty. For example, "Well (12.346, 77.5)".
                            tvCurrentMarkerLatDGLngInfo.setText(clickedMeasureModelFromSavedMeasuresListingOrMainMapSearchListing.getMeasureName() +
                                    " (" + latLongDGDF.format(gmsLatLng.latitude) + ", " + latLongDGDF.format(gmsLatLng.longitude) + ")");
                            if (clickedMeasureModelFromSavedMeasuresListingOrMainMapSearchListing.getMeasureDescription().length() > 0) {
                                tvCurrentMarkerLatDGLngInfo.setText(tvCurrentMarkerLatDGLngInfo.getText() + " \n" + clickedMeasureModelFromSavedMeasuresListingOrMainMapSearchListing.getMeasureDescription());
                            }
                            onMarkerClick(selectedMarker);
                            // The projection is read after the marker click, so the floating text
                            // is placed at the marker's current screen point.
                            projection = mDGMap.getProjection();
                            startingDGScreenPointOfDragger = projection.toScreenLocation(selectedMarker.getPosition());
                            applyLatLngDGFloatingTextViewChanges(gmsLatLng, startingDGScreenPointOfDragger);
                        }
                        break;
                    case 3:
                        if (selectedPolyLine != null) {
                            onPolylineClick(selectedPolyLine);
                        }
                        break;
                }
                // The flag is reset so later redraws do not select the measure again.
                shouldMeasureSelectedDueToListingClick = false;
                // No padding here. Without a selection the padding is a sixth of the device width,
                // for example 180 px on a 1080 px wide screen.
                mDGMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 0));

            }
            else{
                mDGMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, (int) (AppDGConfig.DEVICE_WIDTH / 6)));
            }
            // The pick is used up; the next redraw goes back to showing all measures without
            // refocusing.
            clickedMeasureModelFromSavedMeasuresListingOrMainMapSearchListing = null;
        }
    }

    //callback we get when permissions actions performed
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request code leads to its own follow-up. Both of the first two results must be
        // granted for any of them to proceed.
        if (requestCode == 100 && grantResults.length > 0) {
            //enable blue dot and camera
            boolean permissionsAllowed = grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED;
            if (permissionsAllowed) {
                if (!locationSearchEnabled) {
                    // Either fine or coarse permission is enough. This check must come before the
                    // location calls, or they fail at runtime.
                    if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // locationSearchEnabled guards this call so the same callback is not
                    // registered twice.
                    mFusedDGLocationClient.requestLocationUpdates(locationRequest,
                            locationCallback, Looper.myLooper());

                    locationSearchEnabled = true;
                }

                if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    return;
                }


                mDGMap.setMyLocationEnabled(true);

                adjustDGZoomButtonPosition();
                applyDGZoomOnStart();
            } else {
                showDGToast("Plz enable location permissions", 1, Gravity.CENTER);
            }
        }
        else if (requestCode == 101 && grantResults.length > 0) {
            //enable blue dot and camera
            boolean permissionsAllowed = grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED;
            if (permissionsAllowed) {

                if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                mDGMap.setMyLocationEnabled(true);

                adjustDGZoomButtonPosition();

                // The blue dot is already on at this point. Without the GPS provider, the capture
                // mode is not entered at all.
                if (!locationDGManager.isProviderEnabled("gps")) {
                    showDGToast("Plz enable GPS in settings.", 1, Gravity.CENTER);
                    return;
                }

                // Action type 5 is the GPS point mode. Until a fix arrives, the header shows only
                // the latitude and longitude labels.
                currentActionType = 5;
                disableDGMenus();
                tvMeasureDGInformationHeader.setVisibility(View.VISIBLE);
                tvMeasureDGInformationHeader.setText(latHeader + " , " + longHeader);
                ivAddMeasure.setVisibility(View.GONE);
                if (!locationSearchEnabled) {
                    if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    mFusedDGLocationClient.requestLocationUpdates(locationRequest,
                            locationCallback, Looper.myLooper());

                    locationSearchEnabled = true;
                }
                actionBarMenu.setGroupVisible(R.id.mgAddEditMeasure, true);
                actionSearch.setVisible(false);

                if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // The last location can be null when no fix is known yet. In that case the camera
                // and the header stay as they are.
                mFusedDGLocationClient.getLastLocation().addOnSuccessListener(location -> {
                    if (location != null) {
                        //move map to last known location
                        mDGMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(),
                                location.getLongitude())));
                        tvMeasureDGInformationHeader.setText(latHeader + " " + latLongDGDF.format(location.getLatitude())
                                + " , " + longHeader + " " + latLongDGDF.format(location.getLongitude()));
                    }
                });
            } else {
                showDGToast("Plz enable location permissions", 1, Gravity.CENTER);
            }
        } else if (requestCode == 999 && grantResults.length > 0) {
            //enable blue dot and camera
            boolean permissionsAllowed = grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED;
            if (permissionsAllowed) {

                if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                mDGMap.setMyLocationEnabled(true);

                adjustDGZoomButtonPosition();

                // This code only turns on the blue dot and location updates; it does not change
                // the drawing mode.
                if (!locationSearchEnabled) {
                    if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    mFusedDGLocationClient.requestLocationUpdates(locationRequest,
                            locationCallback, Looper.myLooper());

                    locationSearchEnabled = true;
                }
            } else {
                showDGToast("Plz enable location permissions", 1, Gravity.CENTER);
            }
        }
        else if ((requestCode == 103 || requestCode == 104) && grantResults.length > 0) {
            //enable blue dot and camera
            boolean permissionsAllowed = grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED;
            if (permissionsAllowed) {

                if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                mDGMap.setMyLocationEnabled(true);

                adjustDGZoomButtonPosition();

                // As with code 101, the blue dot stays on, but the measuring mode starts only when
                // GPS is enabled.
                if (!locationDGManager.isProviderEnabled("gps")) {
                    showDGToast("Plz enable GPS in settings.", 1, Gravity.CENTER);
                    return;
                }

                actionBarMenu.setGroupVisible(R.id.mgAddEditMeasure, true);
                // Save stays hidden in this mode. The distance readout starts at zero.
                actionBarMenu.findItem(R.id.actionSave).setVisible(false);
                llGpsDGFooter.setVisibility(View.VISIBLE);
                toggleAreaDGAndDistanceClickListeners(false);
                tvMeasureDGInformationHeader.setVisibility(View.VISIBLE);
                tvMeasureDGInformationHeader.setText(distanceHeader + " " + getDistanceDGValueAndUnit(0.0));

                // Request code 104 sets action type 14 and 103 sets 15; the rest of the setup is
                // shared.
                if (requestCode == 104) {
                    currentActionType = 14;
                } else {
                    currentActionType = 15;
                }
                enableDisableDGShowAllMeasuresAndGroups(false);
                disableDGMenus();
                // The recent action list starts empty for each GPS measuring session.
                recentActionsLatLngDGStringsArrayList.clear();
                ivAddMeasure.setVisibility(View.GONE);

                // No permission check is repeated here because the one above already returned when
                // neither permission was granted.
                if (!locationSearchEnabled) {
                    mFusedDGLocationClient.requestLocationUpdates(locationRequest,
                            locationCallback, Looper.myLooper());
                    locationSearchEnabled = true;
                }
                actionSearch.setVisible(false);
                mFusedDGLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            mDGMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(),
                                    location.getLongitude())));
                        }
                    }
                });
            } else {
                showDGToast("Plz enable location permissions", 1, Gravity.CENTER);
            }
        }
        else if (requestCode == 102 && grantResults.length > 0 && (grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            showDGToast("Plz enable location permissions", 1, Gravity.CENTER);
        }
    }

    //restyles the map's own my-location button, found through its view ids in the map fragment
    private void adjustDGZoomButtonPosition() {
        // The button is the view with id 2 inside the parent of the view with id 1. Each step is
        // null-checked, so the method does nothing when the map view is not laid out yet.
        if (customMapFragment.getView() != null && customMapFragment.getView().findViewById(Integer.parseInt("1")) != null) {
            if (((View) customMapFragment.getView().findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2")) != null) {
                locationButton = ((View) customMapFragment.getView().findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
                if (locationButton != null) {
                    // isZoomButtonAdjusted is set only inside the layout callback. Calling this
                    // method again before that layout pass adds a second listener.
                    if (!isZoomButtonAdjusted) {
                        locationButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The original right margin is read before restyling and reused
                                // for the fit-to-zoom button, so both line up on the right edge.
                                int rightMargin = ((RelativeLayout.LayoutParams) locationButton
                                        .getLayoutParams()).rightMargin;

                                // Remove layout listener
                                locationButton.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);

                                // The offset is the button's top minus the header height, and it
                                // is applied doubled. For example, a top of 300 px with a 100 px
                                // header gives 200, so the top margin becomes 400 px.
                                float topMargin = (locationButton.getTop() - tvMeasureDGInformationHeader.getHeight());


                                ( (ImageView) locationButton).setImageResource(R.drawable.ic_my_location);
                                locationButton.setBackground(resourcesDG.getDrawable(R.drawable.draw_bg_pin_2_zoom));

                                //styling
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
                                layoutParams.height = (int) resourcesDG.getDimension(R.dimen.dp40);
                                layoutParams.width = (int) resourcesDG.getDimension(R.dimen.dp40);
                                layoutParams.topMargin = ((int) (topMargin + topMargin));
                                int padding = (int) resourcesDG.getDimension(R.dimen.dp8);
                                locationButton.setPadding(padding, padding, padding, padding);

                                locationButton.setLayoutParams(layoutParams);

                                ((ImageView) locationButton).setColorFilter(getColorWithId(R.color.medBlack));


                                layoutParams = (RelativeLayout.LayoutParams) ivFitToZoom.getLayoutParams();
                                // The fit-to-zoom button sits two 40dp steps from the top, for
                                // example 160 px at a density of 2.
                                layoutParams.setMargins(0, (int) (resourcesDG.getDimension(R.dimen.dp40) * 2), rightMargin, 0);
                                ivFitToZoom.setLayoutParams(layoutParams);
                                isZoomButtonAdjusted = true;
                            }
                        });
                    }
                }
            }
        }
    }


}
