package com.galrilix.field.area.measure.calculator;

import adapters.DrawerDGAdapter;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.AppDGConfig;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import fragments.GroupsDGFragment;
import fragments.SavedMeasuresDGFragment;
import fragments.SettingsDGFragment;
import helpers.MapWrapperDGLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import model.DrawerDGModel;
import model.MeasureDGModel;

import org.json.JSONException;
import org.json.JSONObject;

public class MainDGActivity extends ParentDGActivity implements OnMapReadyCallback, SettingsDGFragment.OnFragmentInteractionListener,
        GroupsDGFragment.OnFragmentInteractionListener, View.OnClickListener, GoogleMap.OnMarkerClickListener, SavedMeasuresDGFragment.OnFragmentInteractionListener,
        View.OnDragListener, View.OnTouchListener, GoogleMap.OnCameraMoveListener, MapWrapperDGLayout.OnDragListener, GoogleMap.OnPolygonClickListener
        , GoogleMap.OnPolylineClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnCameraIdleListener
        , BottomNavigationView.OnNavigationItemSelectedListener {
    DrawerLayout drawer;
    FrameLayout llMainDGContainer;
    MarkerOptions markerOptions;
    BottomNavigationView bottomNavigationView;
    DrawerDGAdapter drawerDGAdapter;
    Toolbar toolbar;
    LinearLayout llManualDGFooter;
    LinearLayout llGpsDGFooter;
    ImageView ivDraggingHook;
    TextView tvMeasureDGInformationHeader;
    static Dialog exitDGDialog;
    private GoogleMap mDGMap;
    private LocationManager locationDGManager;
    boolean isAutoDGClicked;
    private int currentActionType = -1;
    public ArrayList<MeasureDGModel> measureModelDGArrayList;
    ArrayList<LatLng> currentAreaAndDistanceDGLatLngArrayList;
    ArrayList<Marker> currentAreaAndDistanceDGMarkersArrayList;
    ArrayList<DrawerDGModel> drawerDGModelArrayList;
    LinkedHashMap<Marker, MeasureDGModel> markersAndMeasuresDGLinkedHashMapList = new LinkedHashMap<>();
    LinkedHashMap<Polygon, MeasureDGModel> polyGonAndMeasuresDGLinkedHashMapList = new LinkedHashMap<>();
    LinkedHashMap<Polyline, MeasureDGModel> polyLineAndDGMeasuresLinkedHashMapList = new LinkedHashMap<>();
    Polygon selectedDGPolyGon;
    Polyline selectedDGPolyLine;
    Marker selectedDGMarker;
    int ivDraggingHookSize;
    LatLngBounds.Builder builderDG;
    boolean doesBuilderHasAnyPoint;
    MeasureDGModel selectedDGMeasureModel;
    private FusedLocationProviderClient mFusedDGLocationClient;

    /**
     * Measure type 1 is backed by a marker, 2 by a polygon and 3 by a polyline. The matching
     * selected map object must be the one belonging to selectedDGMeasureModel.
     */
    public void onDeleteMeasureDGConfirmed() {
        switch (selectedDGMeasureModel.getMeasureType()) {
            case 1: {
                int selectedPosition = getMeasureModelDGPositionInArrayList(selectedDGMeasureModel.getMeasureID());
                if (selectedPosition >= 0) {
                    measureModelDGArrayList.remove(selectedPosition);
                    selectedDGMarker.remove();
                    markersAndMeasuresDGLinkedHashMapList.remove(selectedDGMarker);
                    // The in-memory list and the map object are already removed, so a failed
                    // database delete only shows a toast.
                    if (!sqLiteDGDatabaseHelper.deleteDGMeasure(selectedDGMeasureModel.getMeasureID())) {
                        showDGToast(getStringWithId(R.string.something_wrong), Toast.LENGTH_LONG, Gravity.CENTER);
                    }
                }
                // The delete effect runs even when the measure was not found in the list.
                applyDeleteDGPOIEffect();
                break;
            }
            case 2: {
                int selectedPosition = getMeasureModelDGPositionInArrayList(selectedDGMeasureModel.getMeasureID());
                if (selectedPosition >= 0) {
                    measureModelDGArrayList.remove(selectedPosition);
                    selectedDGPolyGon.remove();
                    polyGonAndMeasuresDGLinkedHashMapList.remove(selectedDGPolyGon);
                    if (!sqLiteDGDatabaseHelper.deleteDGMeasure(selectedDGMeasureModel.getMeasureID())) {
                        showDGToast(getStringWithId(R.string.something_wrong), Toast.LENGTH_LONG, Gravity.CENTER);
                    }
                }
                applyDeleteDGPolyGonAndPolyLineEffect();
                break;
            }
            case 3: {
                int selectedPosition = getMeasureModelDGPositionInArrayList(selectedDGMeasureModel.getMeasureID());
                if (selectedPosition >= 0) {
                    measureModelDGArrayList.remove(selectedPosition);
                    selectedDGPolyLine.remove();
                    polyLineAndDGMeasuresLinkedHashMapList.remove(selectedDGPolyLine);
                    if (!sqLiteDGDatabaseHelper.deleteDGMeasure(selectedDGMeasureModel.getMeasureID())) {
                        showDGToast(getStringWithId(R.string.something_wrong), Toast.LENGTH_LONG, Gravity.CENTER);
                    }
                }
                applyDeleteDGPolyGonAndPolyLineEffect();
                break;
            }

        }
    }

    public void onCancelDGAddEditMeasureConfirmed() {
        // Action types here must match the groups in onBackPressed. Add/edit states ask for
        // confirmation first, while 2, 7 and 11 are plain selections that are cleared directly.
        switch (currentActionType) {
            case 1:
            case 4:
            case 5: {
                applyCancelDGPOIAddEditLocationEffects();
                break;
            }


            case 6:
            case 8:
            case 10:
            case 12:
            case 14:
            case 15: {
                // Types 8 and 12 hid the original shape while editing, so cancelling shows it
                // again.
                if (currentActionType == 8 && selectedDGPolyGon != null) {
                    selectedDGPolyGon.setVisible(true);
                }
                if (currentActionType == 12 && selectedDGPolyLine != null) {
                    selectedDGPolyLine.setVisible(true);
                }
                applyDoneAndCancelAddEditAreaEffects();
                break;
            }
            case 2:
            case 7:
            case 11: {
                applyMeasureDGUnSelectedEffects();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        Fragment currentFragment = fragmentDGManager.findFragmentById(R.id.llMainContainer);
        // Order sets priority: an open drawer closes first, then unsaved edits ask for
        // confirmation, then selections are cleared, then overlay fragments are removed, and only
        // then is exiting offered.
        if (drawer.isDrawerOpen(Gravity.START)) {
            closeDGDrawer();
        } else if (currentActionType == 1
                || currentActionType == 4
                || currentActionType == 5
                || currentActionType == 6
                || currentActionType == 8
                || currentActionType == 10
                || currentActionType == 12
                || currentActionType == 15
                || currentActionType == 14) {
            showAddEditDGMeasureConfirmationDialog();
        } else if (currentActionType == 2
                || currentActionType == 7
                || currentActionType == 11) {
            onCancelDGAddEditMeasureConfirmed();
        } else if (currentFragment instanceof SettingsDGFragment
                || currentFragment instanceof SavedMeasuresDGFragment
                || currentFragment instanceof GroupsDGFragment) {
            // commitNow removes the fragment synchronously, so the navigation state below sees it
            // gone.
            fragmentDGManager.beginTransaction().remove(currentFragment).commitNow();
            switch (bottomNavigationView.getSelectedItemId()) {
                case R.id.map_fragment: {
                    llMainDGContainer.setVisibility(View.GONE);
                    bottomNavigationView.setSelectedItemId(bottomNavigationView.getSelectedItemId());
                    toolbar.setTitle("Area Calculator");
                    setDrawerDGMenuItemSelected(0);
                    break;
                }
                case R.id.compass_fragment:
                case R.id.nearby_fragment:
                case R.id.map_detail_fragment:
                case R.id.unit_converter_fragment: {
                    bottomNavigationView.setSelectedItemId(bottomNavigationView.getSelectedItemId());
                    setDrawerDGMenuItemSelected(-1);
                    break;
                }
            }
            bottomNavigationView.setVisibility(View.VISIBLE);
            // Measures are redrawn only when group visibility changes flagged a reload.
            if (AppDGConfig.SHOULD_MEASURES_RELOAD_DUE_TO_GROUPS_VISIBILITY_CHANGES) {
                addMeasuresDGToMap();
            }
        } else {
            // The dialog is static and may not be created yet, so it is guarded against null and
            // against being shown twice.
            if (exitDGDialog != null && !exitDGDialog.isShowing()) {
                exitDGDialog.show();
            }
        }

    }

    public void setDrawerDGMenuItemSelected(int itemPosition) {
        for (int i = 0; i < drawerDGModelArrayList.size(); i++) {
            drawerDGModelArrayList.get(i).setSelected(false);
        }
        // -1 clears every selection. Any other value must be a valid drawer index.
        if (itemPosition != -1) {
            drawerDGModelArrayList.get(itemPosition).setSelected(true);
        }
        drawerDGAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mDGMap = googleMap;
        mDGMap.setOnCameraIdleListener(this);
        mDGMap.setMapType(dataDGSavingPrefs.getIntPrefValue(context, "mapType"));
        mDGMap.getUiSettings().setZoomControlsEnabled(true);
        mDGMap.setOnCameraMoveListener(this);
        tvMeasureDGInformationHeader.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int headerHeight = 0, manualHeight = 0, gpsHeight = 0;
                if (tvMeasureDGInformationHeader.getVisibility() == View.VISIBLE) {
                    headerHeight = tvMeasureDGInformationHeader.getHeight();
                }
                if (llManualDGFooter.getVisibility() == View.VISIBLE) {
                    manualHeight = llManualDGFooter.getHeight();
                }
                if (llGpsDGFooter.getVisibility() == View.VISIBLE) {
                    gpsHeight = llGpsDGFooter.getHeight();

                } else {
                    gpsHeight = manualHeight;
                }
                // The bottom padding uses the GPS footer height when it is visible, and otherwise
                // the manual footer height, which is 0 when that footer is hidden too. The
                // listener runs on every layout pass, so padding follows visibility changes.
                mDGMap.setPadding(0, headerHeight, 0, gpsHeight);
            }
        });
        ivDraggingHook.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Refreshed on every layout pass, so it stays 0 until the hook has been laid out.
                ivDraggingHookSize = ivDraggingHook.getHeight();
            }
        });
        // Work waits for the map to load. newLatLngBounds with padding fails on a map that has not
        // been laid out yet.
        mDGMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                addMeasuresDGToMap();
                // The permission request is asynchronous. On a first launch the check in
                // applyDGZoomOnStart still fails, so no location zoom happens then.
                requestLocationPermission(100);
                applyDGZoomOnStart();
            }

        });
        mDGMap.setOnMarkerClickListener(this);
        mDGMap.setOnPolygonClickListener(this);
        mDGMap.setOnPolylineClickListener(this);
        mDGMap.setOnMyLocationButtonClickListener(this);
        mDGMap.setOnMapClickListener(this);
    }

    private void applyDGZoomOnStart() {
        // LatLngBounds.Builder.build throws IllegalStateException when no point was included, so
        // the flag must be true before building.
        if (builderDG != null && doesBuilderHasAnyPoint) {
            LatLngBounds bounds = builderDG.build();
            // Padding is a sixth of the device width in pixels, for example 1080 / 6 = 180 px on
            // each side.
            mDGMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, AppDGConfig.DEVICE_WIDTH / 6));
        } else {
            try {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    mFusedDGLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(@NonNull Task<Location> task) {
                            if (task.isSuccessful()) {
                                Location mLastKnownLocation = task.getResult();
                                // The last known location can be null when the device has no
                                // recent fix. In that case the camera is left where it is.
                                if (mLastKnownLocation != null) {
                                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                                            new LatLng(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude()), 14.0F);
                                    mDGMap.animateCamera(cameraUpdate);
                                }
                            }

                        }
                    });
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Returning true consumes the click and skips the default camera move while GPS is off.
        // isAutoDGClicked bypasses this check once and is then cleared.
        if (!isAutoDGClicked && !locationDGManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            return true;
        }
        isAutoDGClicked = false;
        return false;
    }

    private int addMarkerToDGPolyGonOrPolyLine(LatLng latLng, boolean isCenterPoint) {
        // Appends at the end of the current marker list.
        return addMarkerToDGPolyGonOrPolyLine(latLng, isCenterPoint, currentAreaAndDistanceDGMarkersArrayList.size());
    }

    private int addMarkerToDGPolyGonOrPolyLine(LatLng latLng, boolean isCentrePoint, int markePosition) {
        markerOptions = new MarkerOptions().position(latLng);
        final Marker marker = mDGMap.addMarker(markerOptions);
        JSONObject markerCreationTag = new JSONObject();
        try {
            // The tag keeps the index given at creation. It is not rewritten when a later insert
            // shifts the lists.
            markerCreationTag.put("positionInMarkersList", markePosition);
            markerCreationTag.put("isCenterPoint", isCentrePoint);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        marker.setTag(markerCreationTag.toString());
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(createStoreDGMarker(isCentrePoint)));
        // Anchors the icon at its centre so it sits on the point rather than above it.
        marker.setAnchor(0.5f, 0.5f);
        // Markers and coordinates are inserted at the same index so the two lists stay parallel.
        // markePosition must be between 0 and the current size, or add throws
        // IndexOutOfBoundsException.
        currentAreaAndDistanceDGMarkersArrayList.add(markePosition, marker);
        currentAreaAndDistanceDGLatLngArrayList.add(markePosition, latLng);
        // Returns the new list size, not the index of the added marker.
        return currentAreaAndDistanceDGMarkersArrayList.size();
    }

    private Bitmap createStoreDGMarker(boolean isCentrePoint) {
        BitmapDrawable bitmapDraw = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_small_marker);
        Bitmap b = bitmapDraw.getBitmap();
        // Centre-point markers are drawn at 30×30 px and vertex markers at 70×70 px, so the two
        // can be told apart.
        if (isCentrePoint) {
            return Bitmap.createScaledBitmap(b, 30, 30, false);
        }
        return Bitmap.createScaledBitmap(b, 70, 70, false);

    }

    // Geographic midpoint of two coordinates given in degrees
    public LatLng calculateCenterDGOfTwoPoints(double lat1, double long1, double lat2,
                                               double long2) {
        // The longitude difference is taken from the degree values before long1 is reassigned to
        // radians, so this line must stay first. long2 is only used here and never converted.
        double dLon = Math.toRadians(long2 - long1);

        //convert to radians
        lat1 = Math.toRadians(lat1);
        lat2 = Math.toRadians(lat2);
        long1 = Math.toRadians(long1);

        double Bx = Math.cos(lat2) * Math.cos(dLon);
        double By = Math.cos(lat2) * Math.sin(dLon);
        // Spherical midpoint: Bx and By are the second point's direction projected onto the first
        // point's meridian plane. Example: (0, 0) and (0, 90) give dLon = π/2, Bx = 0, By = 1,
        // lat3 = atan2(0, √2) = 0 and long3 = atan2(1, 1) = 45°.
        double lat3 = Math.atan2(Math.sin(lat1) + Math.sin(lat2), Math.sqrt((Math.cos(lat1) + Bx) * (Math.cos(lat1) + Bx) + By * By));
        double long3 = long1 + Math.atan2(By, Math.cos(lat1) + Bx);

        System.out.println(Math.toDegrees(lat3) + " " + Math.toDegrees(long3));
        return new LatLng(Math.toDegrees(lat3), Math.toDegrees(long3));
    }

    private void requestMemoryPermission(int requestCode) {
        ActivityCompat.requestPermissions(MainDGActivity.this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                requestCode);
    }

    public void requestLocationPermission(int requestCode) {
        ActivityCompat.requestPermissions(MainDGActivity.this,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION
                        , Manifest.permission.ACCESS_FINE_LOCATION},
                requestCode);
    }
}
