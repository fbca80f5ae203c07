package com.galrilix.field.area.measure.calculator;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.AppDGConfig;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import fragments.GroupsDGFragment;
import fragments.SavedMeasuresDGFragment;
import fragments.SettingsDGFragment;
import helpers.MapWrapperDGLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import model.MeasureDGModel;

public class MainDGActivity extends ParentDGActivity implements OnMapReadyCallback,
        SettingsDGFragment.OnFragmentInteractionListener, GroupsDGFragment.OnFragmentInteractionListener,
        View.OnClickListener,
        GoogleMap.OnMarkerClickListener, SavedMeasuresDGFragment.OnFragmentInteractionListener,
        View.OnDragListener, View.OnTouchListener, GoogleMap.OnCameraMoveListener,
        MapWrapperDGLayout.OnDragListener, GoogleMap.OnPolygonClickListener, GoogleMap.OnPolylineClickListener,
        GoogleMap.OnMapClickListener, GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnCameraIdleListener,
BottomNavigationView.OnNavigationItemSelectedListener {

    //Map
    private GoogleMap mDGMap;

    //Actions
    private int currentActionType = -1;

    //Texts
    TextView tvMeasureDGInformationHeader;
    private String defaultHeaderText = "Searching for location...";

    //Action Bar Menus
    Menu actionBarMenu;

    //Action Bar Menu Items
    MenuItem actionSearch;

    //Measuring
    MarkerOptions markerOptions;

    //Measure Request Codes
    public int ADD_MEASURE_INFORMATION_REQUEST_CODE = 101;
    /**
     * These request codes tell add and edit results apart in onActivityResult.
     */
    public int EDIT_MEASURE_INFORMATION_REQUEST_CODE = 102;

    //Measure Model
    public ArrayList<MeasureDGModel> measureModelDGArrayList;

    //Current Measures Map
    LinkedHashMap<Marker, MeasureDGModel> markersAndMeasuresDGLinkedHashMapList = new LinkedHashMap<>();
    /**
     * Each drawn polygon and polyline is mapped to the measure it shows. An edit puts a new model
     * under the same key.
     */
    LinkedHashMap<Polygon, MeasureDGModel> polyGonAndMeasuresDGLinkedHashMapList = new LinkedHashMap<>();
    LinkedHashMap<Polyline, MeasureDGModel> polyLineAndDGMeasuresLinkedHashMapList = new LinkedHashMap<>();

    //Selected Measure
    MeasureDGModel selectedDGMeasureModel;
    /**
     * The selected shape fields are set while a measure is selected and reset to null by
     * applyCommonEffects.
     */
    Marker selectedDGMarker;
    Polygon selectedDGPolyGon;
    Polyline selectedDGPolyLine;

    //Current Area and Distance Markers
    ArrayList<Marker> currentAreaAndDistanceDGMarkersArrayList;

    //Current Lat. Lng. ArrayList
    ArrayList<LatLng> currentAreaAndDistanceDGLatLngArrayList;

    //Polylines
    Polyline polyDGline;

    //Polygons
    Polygon polyDGgon;

    //Strings
    ArrayList<String> recentActionsLatLngDGStringsArrayList = new ArrayList<>();

    //Colors
    int polygonFillColor;
    int polygonStrokeColor;

    //TextViews
    TextView tvCurrentMarkerLatDGLngInfo;

    //Current Lat. Lng.
    public LatLng currentDGLatLng;

    //MeasureModel
    MeasureDGModel clickedMeasureModelFromSavedMeasuresListingOrMainMapSearchListing = null;

    //Manual POI Marker
    public Marker addManualDGPOIMarker;

    //Layouts, TextViews and ImageViews
    LinearLayout llManualDGFooter;
    LinearLayout llGpsDGFooter;
    TextView tvStartMeasuring;
    ImageView ivStartMeasuring;
    /**
     * Cleared by applyCommonEffects, together with the start measuring label and icon.
     */
    boolean isGPSMeasuringOn;
    TextView tvAddGPSPoint;
    ImageView ivAddGPSPoint;
    /**
     * These temporary GPS drawings are removed and nulled whenever the screen returns to idle.
     */
    Marker temPGSDGMarker;
    Polyline tempGPSDGPolyline;
    ImageView ivAddMeasure;
    ImageView ivDraggingHook;

    //Billing
    private BillingClient billingDGClient;

    /**
     * Only action types 5, 1 and 4 place a manual POI marker. That marker is dropped and the
     * selected marker, if any, is shown again.
     */
    private void applyCancelDGPOIAddEditLocationEffects(){
        if (currentActionType == 5 ||
                currentActionType == 1 ||
                currentActionType == 4){
            if (addManualDGPOIMarker != null){
                addManualDGPOIMarker.remove();
                addManualDGPOIMarker = null;
            }
            if (selectedDGMarker != null){
                selectedDGMarker.setVisible(true);
            }
        }
        applyCommonEffects();
    }

    /**
     * Markers are removed from the map before their list is cleared. Clearing first would leave
     * them drawn with no reference left to remove them.
     */
    private void applyDoneAndCancelAddEditAreaEffects(){
        for (int i = 0; i < currentAreaAndDistanceDGMarkersArrayList.size(); i++){
            currentAreaAndDistanceDGMarkersArrayList.get(i).remove();
        }
        currentAreaAndDistanceDGMarkersArrayList.clear();
        currentAreaAndDistanceDGLatLngArrayList.clear();
        recentActionsLatLngDGStringsArrayList.clear();
        if (polyDGline != null){
            polyDGline.remove();
            polyDGline = null;
        }
        if (polyDGgon != null){
            polyDGgon.remove();
            polyDGgon = null;
        }
        applyCommonEffects();
    }

    private void applyDoneDGAddPOIEffects(){
        if (addManualDGPOIMarker != null){
            addManualDGPOIMarker.remove();
            addManualDGPOIMarker = null;
        }
        applyCommonEffects();
    }

    private void applyDoneEditMeasureInformationEffects(){
        applyCommonEffects();
    }
    private void applyMeasureDGUnSelectedEffects(){
        applyCommonEffects();
    }

    /**
     * Returns the screen to its idle state. It restores menus, header, footers and the GPS toggle,
     * sets currentActionType to -1, drops temporary GPS drawings and clears the current selection.
     */
    private void applyCommonEffects(){
        enableDGMenus();
        // The default header text is put back here after any add, edit or select action ends.
        tvMeasureDGInformationHeader.setText(defaultHeaderText);
        actionSearch.setVisible(true);
        tvCurrentMarkerLatDGLngInfo.setVisibility(View.GONE);
        actionBarMenu.setGroupVisible(R.id.mgSelectedMeasure, false);
        actionBarMenu.setGroupVisible(R.id.mgAddEditMeasure, false);
        llManualDGFooter.setVisibility(View.GONE);
        llGpsDGFooter.setVisibility(View.GONE);
        isGPSMeasuringOn = false;
        tvStartMeasuring.setText(getStringWithId(R.string.start_measuring));
        ivStartMeasuring.setImageDrawable(resourcesDG.getDrawable(R.drawable.ic_start_measuring));
        ivAddGPSPoint.setColorFilter(getColorWithId(R.color.colorWhite));
        tvAddGPSPoint.setTextColor(getColorWithId(R.color.colorWhite));
        ivAddMeasure.setVisibility(View.VISIBLE);
        ivDraggingHook.setVisibility(View.GONE);
        currentActionType = -1;
        enableDisableDGShowAllMeasuresAndGroups(true);
        if (temPGSDGMarker != null){
            temPGSDGMarker.remove();
            temPGSDGMarker = null;
        }
        if (tempGPSDGPolyline != null){
            tempGPSDGPolyline.remove();
            tempGPSDGPolyline = null;
        }
        // Restores the normal stroke colour of the selected shape before the selection fields are
        // nulled below. Doing it after that would leave the shape in its selected colour.
        if (selectedDGPolyGon != null){
            selectedDGPolyGon.setStrokeColor(polygonStrokeColor);
        }
        if (selectedDGPolyLine != null){
            selectedDGPolyLine.setColor(polygonStrokeColor);
        }
        toggleAreaDGAndDistanceClickListeners(true);
        selectedDGMeasureModel = null;
        selectedDGPolyGon = null;
        selectedDGPolyLine = null;
        selectedDGMarker = null;
        currentDGLatLng = null;
    }

    /**
     * Enables or disables the groups menu item and the three show filters together.
     */
    private void enableDisableDGShowAllMeasuresAndGroups(boolean toEnable){
        actionBarMenu.findItem(R.id.actionGroups).setEnabled(toEnable);
        actionBarMenu.findItem(R.id.actionShowPOI).setEnabled(toEnable);
        actionBarMenu.findItem(R.id.actionShowAreas).setEnabled(toEnable);
        actionBarMenu.findItem(R.id.actionShowDistances).setEnabled(toEnable);
    }

    /**
     * Returns the index of the last measure whose ID matches, because the loop never breaks, or -1
     * when there is no match or the list is empty.
     */
    private int getMeasureModelDGPositionInArrayList(long measureId){
        int measurePos = -1;
        for (int i = 0; i < measureModelDGArrayList.size(); i++ ){
            if (measureModelDGArrayList.get(i).getMeasureID() == measureId){
                measurePos = i;
            }
        }
        return measurePos;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            if(requestCode == ADD_MEASURE_INFORMATION_REQUEST_CODE) {
                switch (currentActionType){

                    // Types 1 and 5 both finish by placing a marker at the first point of the
                    // returned measure, so that measure needs at least one point.
                    case 1:
                    case 5:
                        // The result carries the new measure as a JSON string under
                        // "measureModel".
                        MeasureDGModel measureModel = gson.fromJson(data.getStringExtra("measureModel"),MeasureDGModel.class);
                        measureModelDGArrayList.add(measureModel);
                        markerOptions =    new MarkerOptions()
                                .position(measureModel.getLatLngArrayList().get(0));
                        Marker newMarker = mDGMap.addMarker(markerOptions);
                        markersAndMeasuresDGLinkedHashMapList.put(newMarker, measureModel);
                        applyDoneDGAddPOIEffects();
                        break;

                    case 6:
                        MeasureDGModel model = gson.fromJson(data.getStringExtra("measureModel"), MeasureDGModel.class);
                        measureModelDGArrayList.add(model);
                        if (model != null & mDGMap != null && polyGonAndMeasuresDGLinkedHashMapList != null && currentAreaAndDistanceDGMarkersArrayList != null){
                            Polygon polygonToAdd = mDGMap.addPolygon(new PolygonOptions().addAll(model.getLatLngArrayList()));
                            polygonToAdd.setStrokeColor(getColorWithId(R.color.colorPolyGoneStroke));
                            polygonToAdd.setFillColor(polygonFillColor);
                            polygonToAdd.setClickable(true);
                            polyGonAndMeasuresDGLinkedHashMapList.put(polygonToAdd, model);
                            for (int i = 0; i < currentAreaAndDistanceDGMarkersArrayList.size(); i++){
                                currentAreaAndDistanceDGMarkersArrayList.get(i).remove();
                            }
                            applyDoneAndCancelAddEditAreaEffects();
                        }
                        break;

                    case 10:
                        if (data != null && gson != null && measureModelDGArrayList != null && mDGMap != null
                                && polyLineAndDGMeasuresLinkedHashMapList != null
                                && currentAreaAndDistanceDGMarkersArrayList != null) {
                            MeasureDGModel measureDGModelToAdd = gson.fromJson(data.getStringExtra("measureModel"), MeasureDGModel.class);
                            measureModelDGArrayList.add(measureDGModelToAdd);
                            // The polyline is drawn and the area state reset only when the measure
                            // has at least one point.
                            if (measureDGModelToAdd != null && measureDGModelToAdd.getLatLngArrayList() != null && measureDGModelToAdd.getLatLngArrayList().size() > 0){
                                Polyline polylineToAdd = mDGMap.addPolyline(new PolylineOptions().addAll(measureDGModelToAdd.getLatLngArrayList()));
                                polylineToAdd.setColor(getColorWithId(R.color.colorPolyGoneStroke));
                                polylineToAdd.setClickable(true);
                                polyLineAndDGMeasuresLinkedHashMapList.put(polylineToAdd, measureDGModelToAdd);
                                for (int i = 0; i < currentAreaAndDistanceDGMarkersArrayList.size(); i++){
                                    currentAreaAndDistanceDGMarkersArrayList.get(i).remove();
                                }
                                applyDoneAndCancelAddEditAreaEffects();
                            }
                        }
                        break;
                }
            }else if(requestCode == EDIT_MEASURE_INFORMATION_REQUEST_CODE) {
                // The edited model replaces the value stored for the selected shape. The shape key
                // already exists, so the LinkedHashMap entry is overwritten in place and keeps its
                // original position.
                MeasureDGModel measureDGModelToSave =
                        gson.fromJson(data.getStringExtra("measureModel"), MeasureDGModel.class);
                switch (currentActionType){
                    case 3:
                        markersAndMeasuresDGLinkedHashMapList.put(selectedDGMarker, measureDGModelToSave);
                        break;
                    case 9:
                        polyGonAndMeasuresDGLinkedHashMapList.put(selectedDGPolyGon, measureDGModelToSave);
                        break;
                    case 13:
                        polyLineAndDGMeasuresLinkedHashMapList.put(selectedDGPolyLine, measureDGModelToSave);
                        break;
                }
                // This must stay after the put calls above, since applyCommonEffects nulls
                // selectedDGMarker, selectedDGPolyGon and selectedDGPolyLine, which are the keys
                // used there.
                applyDoneEditMeasureInformationEffects();
            }
        }

        // Any result other than OK moves an edit action type back to its related action type
        if (resultCode != RESULT_OK){
            // Only the edit types 3, 9 and 13 step back; every other action type is left as it is.
            switch (currentActionType){
                case 3:
                    currentActionType = 2;
                    break;
                case 9:
                    currentActionType = 7;
                    break;
                case 13:
                    currentActionType = 11;
                    break;
            }
        }
    }

    @Override
    public void onMeasureClick(MeasureDGModel measureModel) {
        // Makes the measure's group visible and switches on the show preference for its type, so
        // it is drawn once the map is shown. Type 1 is POIs, 2 areas and 3 distances.
        clickedMeasureModelFromSavedMeasuresListingOrMainMapSearchListing = measureModel;
        sqLiteDGDatabaseHelper.updateGroupDGVisibility(true, measureModel.getGroupID());
        AppDGConfig.SHOULD_MEASURES_RELOAD_DUE_TO_GROUPS_VISIBILITY_CHANGES = true;
        switch (measureModel.getMeasureType()) {
            case 3:
                dataDGSavingPrefs.setBooleanPrefValue(context, "showDistances", true);
                break;
            case 2:
                dataDGSavingPrefs.setBooleanPrefValue(context, "showAreas", true);
                break;
            case 1:
                dataDGSavingPrefs.setBooleanPrefValue(context, "showPOIs", true);
                break;
        }

        // Any exception while removing the saved measures fragment is only logged, so the switch
        // to the map below still happens.
        try {
            fragmentDGManager.beginTransaction().remove(fragmentDGManager.findFragmentByTag("SavedMeasuresFragment")).commitNow();
        } catch (Exception e) {
            e.printStackTrace();
        }

        performDrawerDGMenuClickAction("map", 0);
    }

    @Override
    public void onGroupClick(long groupId) {
        // The group ID is put in shared config before switching, so the saved measures screen can
        // read it to filter.
        AppDGConfig.CLICKED_GROUP_ID_TO_PERFORM_FILTER = groupId;
        performDrawerDGMenuClickAction("saved_measures", 1);
    }

    /**
     * Consumes every in-app purchase whose first product is "remove_ads". Nothing happens when the
     * billing client is null or the query does not return OK.
     */
    public void consumeDGPurchase(View view) {
        if (billingDGClient != null) {
            billingDGClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                    new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                for (Purchase purchase : list) {
                                    // Only the first product of each purchase is checked.
                                    if (purchase.getProducts() != null && purchase.getProducts().get(0) != null &&
                                            purchase.getProducts().get(0).equals("remove_ads")) {
                                        ConsumeParams consumeParams =
                                                ConsumeParams.newBuilder()
                                                        .setPurchaseToken(purchase.getPurchaseToken())
                                                        .build();

                                        billingDGClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                                            @Override
                                            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                                                // Ad visibility is re-evaluated after every consume
                                                // response, whether or not the consume succeeded.
                                                setAdsDGVisibility();
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
            );
        }
    }
}
