package com.galrilix.field.area.measure.calculator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;
import app.AppDGController;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.maps.android.SphericalUtil;
import fragments.GroupsDGFragment;
import fragments.LocationInfoDGFragment;
import fragments.SavedMeasuresDGFragment;
import fragments.SettingsDGFragment;
import helpers.MapWrapperDGLayout;
import helpers.MyDGUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import model.MeasureDGModel;

public class MainDGActivity extends ParentDGActivity implements OnMapReadyCallback, SettingsDGFragment.OnFragmentInteractionListener,
        GroupsDGFragment.OnFragmentInteractionListener, View.OnClickListener, GoogleMap.OnMarkerClickListener, SavedMeasuresDGFragment.OnFragmentInteractionListener, View.OnDragListener, View.OnTouchListener,
        GoogleMap.OnCameraMoveListener, MapWrapperDGLayout.OnDragListener,
        GoogleMap.OnPolygonClickListener, GoogleMap.OnPolylineClickListener, GoogleMap.OnMapClickListener,
        GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnCameraIdleListener, BottomNavigationView.OnNavigationItemSelectedListener {

    MenuItem upgradeMenu;
    public LatLng currentDGLatLng;

    public int ADD_MEASURE_INFORMATION_REQUEST_CODE = 101;
    float d;
    /**
     * Locale.ENGLISH keeps '.' as the decimal separator, so the formatted text can go back through
     * Double.parseDouble. With the default of at most three fraction digits, 12.34567 formats as
     * "12.346" and is stored as 12.346.
     */
    NumberFormat areaPerimeterDGDF = DecimalFormat.getInstance(Locale.ENGLISH);
    View upgradeMenuView;
    private GoogleMap mDGMap;
    private LocationManager locationDGManager;
    private int currentActionType = -1;

    Menu actionBarMenu;
    MenuItem actionSearch;
    Animation upgradeButtonDGAnim;
    BottomNavigationView bottomNavigationView;
    ArrayList<LatLng> currentAreaAndDistanceDGLatLngArrayList;
    ArrayList<Marker> currentAreaAndDistanceDGMarkersArrayList;
    Marker selectedDGMarker;
    MeasureDGModel selectedDGMeasureModel;
    Polygon selectedDGPolyGon;
    Polyline selectedDGPolyLine;

    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // The file goes into the app-private "imageDir". Its name has a per-second timestamp, so
        // two saves within the same second get the same name.
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File path = new File(directory.getPath() + File.separator + timeStamp + "_mesaure_image.jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 50, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path.getAbsolutePath();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        recreateOptionMenu(menu);

        return true;
    }

    private void recreateOptionMenu(Menu menu) {
        // Clearing first lets this method run again on the same menu without adding duplicate
        // items.
        if (menu != null) menu.clear();
        MenuInflater inflater = getMenuInflater();
        if (!AppDGController.isIsInAppPurchased()) {
            // Item id 123 gets an action view. Taps on an action view do not reach
            // onOptionsItemSelected, so the click listener is set on the view itself.
            upgradeMenu = menu.add(0, 123, 0, "")
                    .setIcon(R.drawable.ic_upgrade).setActionView(R.layout.upgrad_dg_menu_layout)
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
            upgradeMenuView = upgradeMenu.getActionView();
            if (upgradeMenuView != null) {
                upgradeMenuView.setOnClickListener(v -> {
                    MyDGUtility.showPurchaseDGDialog(MainDGActivity.this);
                });
            }
        }

        // The menu contents follow the selected bottom-navigation tab. Only the map tab stores
        // actionBarMenu and actionSearch.
        switch (bottomNavigationView.getSelectedItemId()) {
            case R.id.compass_fragment: {
                inflater.inflate(R.menu.menu_dg_refresh, menu);

                break;
            }
            case R.id.map_detail_fragment: {
                inflater.inflate(R.menu.menu_dg_location_info, menu);
                break;
            }

            case R.id.map_fragment: {
                inflater.inflate(R.menu.menu_dg_main, menu);
                actionBarMenu = menu;
                actionSearch = actionBarMenu.findItem(R.id.actionSearch);
                int mapType = dataDGSavingPrefs.getIntPrefValue(context, "mapType");
                // The saved map type checks the matching item. Any other stored value leaves none
                // of the three checked.
                switch (mapType) {
                    case GoogleMap.MAP_TYPE_HYBRID:
                        actionBarMenu.findItem(R.id.actionSatellite).setChecked(true);
                        break;
                    case GoogleMap.MAP_TYPE_TERRAIN:
                        actionBarMenu.findItem(R.id.actionTerrain).setChecked(true);
                        break;
                    case GoogleMap.MAP_TYPE_NORMAL:
                        actionBarMenu.findItem(R.id.actionNormal).setChecked(true);
                        break;
                }
                boolean showDistances = dataDGSavingPrefs.getBooleanPrefValue(context, "showDistances");
                if (showDistances) {
                    actionBarMenu.findItem(R.id.actionShowDistances).setChecked(true);
                }

                boolean showAreas = dataDGSavingPrefs.getBooleanPrefValue(context, "showAreas");
                if (showAreas) {
                    actionBarMenu.findItem(R.id.actionShowAreas).setChecked(true);
                }

                boolean showPOIs = dataDGSavingPrefs.getBooleanPrefValue(context, "showPOIs");
                if (showPOIs) {
                    actionBarMenu.findItem(R.id.actionShowPOI).setChecked(true);
                }
                break;
            }
        }
    }

    public void animateUpgradeButton() {
        if (!AppDGController.isIsInAppPurchased()) {
            runOnUiThread(() -> {
                if (upgradeMenuView != null) {
                    upgradeMenuView.startAnimation(upgradeButtonDGAnim);
                }
            });
        } else if (upgradeAnimateDGTimer != null) {
            upgradeAnimateDGTimer.cancel();
        }
    }

    /**
     * This is created with the activity, and animateUpgradeButton cancels it once the purchase is
     * known.
     */
    Timer upgradeAnimateDGTimer = new Timer();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        int i = item.getItemId();
        if (i == R.id.actionNormal) {
            mDGMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            dataDGSavingPrefs.setIntPrefValue(context, "mapType", GoogleMap.MAP_TYPE_NORMAL);
            item.setChecked(true);
            try {
                // The "mapInfo" fragment may not be present. Any exception, including a null
                // result or a failed cast, is caught so the map type change above still stands.
                LocationInfoDGFragment mapDetailDGFragment = (LocationInfoDGFragment) fragmentDGManager.findFragmentByTag("mapInfo");
                mapDetailDGFragment.setMapType();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (i == R.id.actionSatellite) {
            mDGMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            dataDGSavingPrefs.setIntPrefValue(context, "mapType", GoogleMap.MAP_TYPE_HYBRID);
            item.setChecked(true);
            try {
                LocationInfoDGFragment mapDetailDGFragment = (LocationInfoDGFragment) fragmentDGManager.findFragmentByTag("mapInfo");
                mapDetailDGFragment.setMapType();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (i == R.id.actionTerrain) {
            mDGMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            dataDGSavingPrefs.setIntPrefValue(context, "mapType", GoogleMap.MAP_TYPE_TERRAIN);
            item.setChecked(true);
            try {
                LocationInfoDGFragment mapDetailDGFragment = (LocationInfoDGFragment) fragmentDGManager.findFragmentByTag("mapInfo");
                mapDetailDGFragment.setMapType();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (i == R.id.actionShowDistances) {
            // While type 11 is active the toggle is ignored and the stored preference is left
            // unchanged. Type 11 is the case that reads selectedDGPolyLine for directions.
            if (currentActionType == 11) return true;
            boolean showDistances = dataDGSavingPrefs.getBooleanPrefValue(context, "showDistances");
            dataDGSavingPrefs.setBooleanPrefValue(context, "showDistances", !showDistances);
            item.setChecked(!showDistances);
            addMeasuresDGToMap();
            return true;
        } else if (i == R.id.actionShowAreas) {
            // While type 7 is active the toggle is ignored. Type 7 is the case that reads
            // selectedDGPolyGon.
            if (currentActionType == 7) return true;
            boolean showAreas = dataDGSavingPrefs.getBooleanPrefValue(context, "showAreas");
            dataDGSavingPrefs.setBooleanPrefValue(context, "showAreas", !showAreas);
            item.setChecked(!showAreas);
            addMeasuresDGToMap();
            return true;
        } else if (i == R.id.actionShowPOI) {
            // While type 2 is active the toggle is ignored. Type 2 is the case that reads
            // selectedDGMarker.
            if (currentActionType == 2) return true;
            boolean showPOIs = dataDGSavingPrefs.getBooleanPrefValue(context, "showPOIs");
            dataDGSavingPrefs.setBooleanPrefValue(context, "showPOIs", !showPOIs);
            item.setChecked(!showPOIs);
            addMeasuresDGToMap();
            return true;
        } else if (i == R.id.actionGroups) {
            if (currentActionType == -1) {
                performDrawerDGMenuClickAction("groups", 2);
            }
            return true;
        } else if (i == R.id.actionGetDirection) {

            // If currentActionType is none of 2, 11 or 7, these zeros are passed on as the
            // destination.
            double latitude = 0.0, longitude = 0.0;

            switch (currentActionType) {
                case 2: {
                    latitude = selectedDGMarker.getPosition().latitude;
                    longitude = selectedDGMarker.getPosition().longitude;
                    break;
                }
                case 11: {
                    LatLng centerOfPolygon = getCenterOfPolygon(selectedDGPolyLine.getPoints());
                    latitude = centerOfPolygon.latitude;
                    longitude = centerOfPolygon.longitude;
                    break;
                }
                case 7: {
                    LatLng centerOfPolygon = getCenterOfPolygon(selectedDGPolyGon.getPoints());
                    latitude = centerOfPolygon.latitude;
                    longitude = centerOfPolygon.longitude;
                    break;
                }
            }
            goToDirectionsIntent(latitude, longitude);
            return true;
        } else if (i == R.id.actionCancel) {
            showAddEditDGMeasureConfirmationDialog();
            return true;
        } else if (i == R.id.actionEdit) {
            switch (currentActionType) {
                case 2: {
                    showDGPOIEditTypeSelectionDialog();
                    break;
                }
                case 7: {
                    showAreaEditTypeSelectionDialog();
                    break;
                }
                case 11: {
                    showDistanceDGEditTypeSelectionDialog();
                    break;
                }
            }
            return true;
        } else if (i == R.id.actionSearch) {
            showSearchDGDialog();
            return true;
        } else if (i == R.id.actionSave) {
            if (currentActionType == 1 || currentActionType == 8 || currentActionType == 10 || currentActionType == 12 || currentActionType == 4 || currentActionType == 5 || currentActionType == 6) {

                // These checks run before the snapshot is requested, so nothing is saved when they
                // fail. Types 6 and 8 need at least five markers, types 10 and 12 need at least
                // two, and types 1, 4 and 5 need a selected location.
                if (currentAreaAndDistanceDGMarkersArrayList.size() < 5 && (currentActionType == 6 || currentActionType == 8)) {
                    showDGToast("Not enough points to save area", Toast.LENGTH_LONG, Gravity.CENTER);
                    return true;
                } else if (currentAreaAndDistanceDGMarkersArrayList.size() < 2 && (currentActionType == 10 || currentActionType == 12)) {
                    showDGToast("Not enough points to save distance", Toast.LENGTH_LONG, Gravity.CENTER);
                    return true;
                } else if ((currentActionType == 4 || currentActionType == 1 || currentActionType == 5) && currentDGLatLng == null) {
                    showDGToast("No location selected", Toast.LENGTH_LONG, Gravity.CENTER);
                    return true;
                }


                // Saving runs inside the snapshot callback, so fields such as currentActionType
                // are read when the snapshot is ready, not when Save was tapped.
                mDGMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                    @Override
                    public void onSnapshotReady(Bitmap bitmap) {
                        String pathOfImage = "";
                        switch (currentActionType) {
                            case 8:
                            case 12: {

                                selectedDGMeasureModel.setMeasureImagePath(pathOfImage);
                                selectedDGMeasureModel.setLatLngArrayList(currentAreaAndDistanceDGLatLngArrayList);
                                selectedDGMeasureModel.setMeasurePerimeter(Double.parseDouble(areaPerimeterDGDF.format(SphericalUtil.computeLength(currentAreaAndDistanceDGLatLngArrayList))));

                                if (currentActionType == 8) {
                                    selectedDGMeasureModel.setMeasureType(2);
                                    // The first point is appended for a moment so computeLength
                                    // also counts the closing edge back to the start, and it is
                                    // removed right after so the stored list stays open. For
                                    // corners A,B,C,D the measured path is A,B,C,D,A, which adds
                                    // edge D-A. This value replaces the open length set just
                                    // above.
                                    currentAreaAndDistanceDGLatLngArrayList.add(currentAreaAndDistanceDGLatLngArrayList.get(0));
                                    selectedDGMeasureModel.setMeasurePerimeter(Double.parseDouble(areaPerimeterDGDF.format(SphericalUtil.computeLength(currentAreaAndDistanceDGLatLngArrayList))));
                                    currentAreaAndDistanceDGLatLngArrayList.remove(currentAreaAndDistanceDGLatLngArrayList.size() - 1);

                                } else if (currentActionType == 12) {
                                    selectedDGMeasureModel.setMeasurePerimeter(Double.parseDouble(areaPerimeterDGDF.format(SphericalUtil.computeLength(currentAreaAndDistanceDGLatLngArrayList))));
                                }
                                sqLiteDGDatabaseHelper.updateDGMeasure(selectedDGMeasureModel);
                                applyDoneAndCancelAddEditAreaEffects();
                                addMeasuresDGToMap();
                                break;
                            }
                            case 4: {
                                applyDoneEditPOILocation(pathOfImage);
                                break;
                            }
                            case 1:
                            case 5: {
                                Intent addEditMeasureDGInformationActivity = new Intent(context, AddEditMeasureDGInformationActivity.class);
                                final MeasureDGModel measureDGModel = new MeasureDGModel();
                                // A POI is stored as a one-element point list with measure type 1.
                                // The result comes back under
                                // ADD_MEASURE_INFORMATION_REQUEST_CODE.
                                measureDGModel.setMeasureType(1);
                                ArrayList<LatLng> latLngArrayList = new ArrayList<>();
                                latLngArrayList.add(currentDGLatLng);
                                measureDGModel.setLatLngArrayList(latLngArrayList);
                                measureDGModel.setMeasureImagePath(pathOfImage);
                                addEditMeasureDGInformationActivity.putExtra("measureModel", gson.toJson(measureDGModel));
                                startActivityForResult(addEditMeasureDGInformationActivity, ADD_MEASURE_INFORMATION_REQUEST_CODE);
                                break;
                            }
                            case 6:
                            case 10: {
                                Intent addEditMeasureDGInformationActivity = new Intent(context, AddEditMeasureDGInformationActivity.class);
                                final MeasureDGModel measureDGModel = new MeasureDGModel();
                                if (currentActionType == 6) {
                                    measureDGModel.setMeasureArea(Double.parseDouble(areaPerimeterDGDF.format(SphericalUtil.computeArea(currentAreaAndDistanceDGLatLngArrayList))));
                                    measureDGModel.setMeasureType(2);
                                    // The area is taken before the first point is appended,
                                    // because SphericalUtil.computeArea already treats the path as
                                    // closed. The temporary closing point only feeds the perimeter
                                    // and is removed again before the list goes into the model.
                                    currentAreaAndDistanceDGLatLngArrayList.add(currentAreaAndDistanceDGLatLngArrayList.get(0));
                                    measureDGModel.setMeasurePerimeter(Double.parseDouble(areaPerimeterDGDF.format(SphericalUtil.computeLength(currentAreaAndDistanceDGLatLngArrayList))));
                                    currentAreaAndDistanceDGLatLngArrayList.remove(currentAreaAndDistanceDGLatLngArrayList.size() - 1);
                                } else if (currentActionType == 10) {
                                    measureDGModel.setMeasureType(3);
                                    measureDGModel.setMeasurePerimeter(Double.parseDouble(areaPerimeterDGDF.format(SphericalUtil.computeLength(currentAreaAndDistanceDGLatLngArrayList))));
                                }
                                // gson.toJson turns the model into a string at this point, so
                                // later changes to the live point list do not reach the intent
                                // extra.
                                measureDGModel.setLatLngArrayList(currentAreaAndDistanceDGLatLngArrayList);
                                measureDGModel.setMeasureImagePath(pathOfImage);
                                addEditMeasureDGInformationActivity.putExtra("measureModel", gson.toJson(measureDGModel));
                                startActivityForResult(addEditMeasureDGInformationActivity, ADD_MEASURE_INFORMATION_REQUEST_CODE);
                                break;
                            }
                        }
                    }
                });
            }

            return true;
        } else if (i == R.id.actionDelete) {
            // Measure types 1, 2 and 3 get the POI, Area and Distance prompts, and all three use
            // the same "deleteMeasureConfirmed" action. Any other type shows no dialog.
            switch (selectedDGMeasureModel.getMeasureType()) {
                case 1: {
                    showMessageDialog("Delete POI?", "", "Yes", "No", "deleteMeasureConfirmed", "dismiss", "");
                    break;
                }
                case 2: {
                    showMessageDialog("Delete Area?", "", "Yes", "No", "deleteMeasureConfirmed", "dismiss", "");
                    break;
                }
                case 3: {
                    showMessageDialog("Delete Distance?", "", "Yes", "No", "deleteMeasureConfirmed", "dismiss", "");
                    break;
                }
            }
        }

        // The delete branch has no return of its own, so after its dialog it also ends up here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * This is the plain mean of the vertices, not the area-weighted centroid. For (0,0), (0,2) and
     * (2,0) it returns about (0.667, 0.667). The list must be non-empty, because dividing by zero
     * points gives NaN coordinates.
     */
    private LatLng getCenterOfPolygon(List<LatLng> polyGon) {
        double[] centroid = {0.0, 0.0};

        for (int i = 0; i < polyGon.size(); i++) {
            centroid[0] += polyGon.get(i).latitude;
            centroid[1] += polyGon.get(i).longitude;
        }

        int totalPoints = polyGon.size();
        centroid[0] = centroid[0] / totalPoints;
        centroid[1] = centroid[1] / totalPoints;

        return new LatLng(centroid[0], centroid[1]);
    }

    private void goToDirectionsIntent(double lat, double lng) {


        // When GPS is off the user is sent to location settings and no directions start, so the
        // action has to be tapped again.
        if (!locationDGManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            return;
        }

        String requestUrl = "http://maps.google.com/maps?daddr=%f,%f (%s)";
        // Locale.ENGLISH keeps '.' in the %f output, which prints six decimals, so 12.5 becomes
        // 12.500000.
        String uri = String.format(Locale.ENGLISH, requestUrl, lat, lng, "");

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Fixing the package limits the intent to the Google Maps app. If that app is missing,
        // startActivity throws ActivityNotFoundException, which is handled below.
        intent.setPackage("com.google.android.apps.maps");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            showDGToast("Please install google map application", Toast.LENGTH_LONG, Gravity.CENTER);
        }
    }

    private void applyDoneEditPOILocation(String path) {
        selectedDGMeasureModel.setMeasureImagePath(path);
        // This replaces the single POI point at index 0, so the model's list must already hold at
        // least one point.
        selectedDGMeasureModel.getLatLngArrayList().set(0, currentDGLatLng);
        sqLiteDGDatabaseHelper.updateDGMeasure(selectedDGMeasureModel);
        applyCommonEffects();
        addMeasuresDGToMap();
    }

    private void applyDeleteDGPolyGonAndPolyLineEffect() {
        applyCommonEffects();
    }

    private void applyDeleteDGPOIEffect() {
        applyCommonEffects();
    }

}
