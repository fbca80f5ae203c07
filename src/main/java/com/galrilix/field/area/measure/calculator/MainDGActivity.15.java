package com.galrilix.field.area.measure.calculator;
import adapters.MainMapDGSearchAdapter;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.AppDGController;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import fragments.GroupsDGFragment;
import fragments.SavedMeasuresDGFragment;
import fragments.SettingsDGFragment;
import helpers.MapWrapperDGLayout;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import model.MeasureDGModel;

public class MainDGActivity extends ParentDGActivity implements OnMapReadyCallback, SettingsDGFragment.OnFragmentInteractionListener,
        GroupsDGFragment.OnFragmentInteractionListener, View.OnClickListener, GoogleMap.OnMarkerClickListener,
        SavedMeasuresDGFragment.OnFragmentInteractionListener, View.OnDragListener, View.OnTouchListener, GoogleMap.OnCameraMoveListener,
        MapWrapperDGLayout.OnDragListener, GoogleMap.OnPolygonClickListener, GoogleMap.OnPolylineClickListener,
        GoogleMap.OnMapClickListener, GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnCameraIdleListener,
        BottomNavigationView.OnNavigationItemSelectedListener {
    public LatLng currentDGLatLng;

    /**
     * The marker placed manually as a point of interest
     */
    public Marker addManualDGPOIMarker;

    /**
     * The current action type
     */
    private int currentActionType = -1;

    /**
     * The location callback(user current location)
     */
    private LocationCallback locationCallback;

    /**
     * The fused location client interface to get user current location
     */
    private FusedLocationProviderClient mFusedDGLocationClient;

    /**
     * The GoogleMap object
     */
    private GoogleMap mDGMap;

    /**
     * The GoogleMap Projection for reversing from pixels to lat,lng and reverse (Data to pixels)
     */
    Projection projection;

    /**
     * The selected marker on GoogleMap
     */
    Marker selectedDGMarker;

    /**
     * The hook image shown while dragging
     */
    ImageView ivDraggingHook;

    TextView tvCurrentMarkerLatDGLngInfo;

    TextView tvMeasureDGInformationHeader;

    /**
     * Screen position of the point currently dragged
     */
    int currentDraggingScreenPointXPosition;
    int currentDraggingScreenPointYPosition;

    /**
     * Whether the map is moving because a drag reached the screen border
     */
    boolean isMapAnimatingDueTOBoarder;

    /**
     * The latitude header text
     */
    private String latHeader = "";

    /**
     * The longitude header text
     */
    private String longHeader = "";

    /**
     * markerOptions to be added to GoogleMap
     */
    MarkerOptions markerOptions;

    /**
     * The English locale keeps '.' as the decimal separator whatever the device language is.
     */
    NumberFormat latLongDGDF = DecimalFormat.getInstance(Locale.ENGLISH);

    /**
     * ArrayList of LatLngs to be displayed in the polyline,polygon
     */
    ArrayList<LatLng> currentAreaAndDistanceDGLatLngArrayList;

    /**
     * ArrayList of Markers to update their texts with center,POI,area values and poly
     */
    ArrayList<Marker> currentAreaAndDistanceDGMarkersArrayList;

    /**
     * => list of recorded steps of deleting and adding markers
     */
    ArrayList<String> recentActionsLatLngDGStringsArrayList = new ArrayList<>();

    /**
     * Screen offsets added to the dragged point while moving the map
     */
    int animationXFactor = 0;
    int animationYFactor = 0;

    /**
     * Duration for moving map while dragging
     */
    int animationTimer = 4000;

    /**
     * The Timer for rating app only
     */
    Timer timerForRatingDialog = new Timer();


    /**
     * The Dialog for searching data on map(by name,or history or recent searches)
     */
    public Dialog measuresSearchDGDialog;

    /**
     * The No search results to display
     */
    public TextView tvNoSearchDGResults;

    /**
     * The adapter for displaying searched data in a recyclerview
     */
    MainMapDGSearchAdapter mainMapDGSearchDGAdapter;

    /**
     * The recyclerview of measures
     */
    RecyclerView rvMeasuresDGSearch;


    @Override
    public void onMapClick(LatLng latLng) {
        // The coordinate info line is hidden on every map click, whatever the current mode.
        tvCurrentMarkerLatDGLngInfo.setVisibility(View.GONE);
        switch (currentActionType) {
            case 1:
                 // A click while the hook is showing only ends the drag and shows the marker
                 // again. The marker is not moved to the clicked point.
                 if (ivDraggingHook.getVisibility() == View.VISIBLE) {
                    ivDraggingHook.setVisibility(View.INVISIBLE);
                    addManualDGPOIMarker.setVisible(true);
                } else {
                    currentDGLatLng = latLng;
                    tvMeasureDGInformationHeader.setText(latHeader + " " + latLongDGDF.format(latLng.latitude) + " , " + longHeader + " " + latLongDGDF.format(latLng.longitude));
                    // The manual marker is created on the first click and only moved on later
                    // ones.
                    if (addManualDGPOIMarker == null) {
                        markerOptions = new MarkerOptions().position(currentDGLatLng);
                        addManualDGPOIMarker = mDGMap.addMarker(markerOptions);
                    } else {
                        addManualDGPOIMarker.setPosition(currentDGLatLng);
                    }
                }
                break;

            case 10:
            case 12:
                // This assumes selectedDGMarker was set when the drag started. It is cleared here
                // so that a later click does not act on the old marker.
                if (ivDraggingHook.getVisibility() == View.VISIBLE) {//stop dragging the POI
                    ivDraggingHook.setVisibility(View.INVISIBLE);
                    tvCurrentMarkerLatDGLngInfo.setVisibility(View.GONE);
                    selectedDGMarker.setVisible(true);
                    selectedDGMarker = null;
                    return;
                }
                // Mode 12 only ends a drag; any other click in that mode does nothing.
                if (currentActionType == 10) {//add POI where the map was clicked

                    currentDGLatLng = latLng;
                    int currentAreaAndDistanceDGLatLngArrayListSize = currentAreaAndDistanceDGLatLngArrayList.size();

                    //add center point
                    if (currentAreaAndDistanceDGLatLngArrayListSize > 0) {
                        // The list alternates vertex and midpoint, so its last entry is always a
                        // vertex. The new midpoint is placed between that vertex and the click
                        // before the vertex itself is appended.
                        LatLng previousPoint = currentAreaAndDistanceDGLatLngArrayList.get(currentAreaAndDistanceDGLatLngArrayListSize - 1);
                        LatLng halfPoint = calculateCenterDGOfTwoPoints(currentDGLatLng.latitude, currentDGLatLng.longitude, previousPoint.latitude, previousPoint.longitude);
                        addMarkerToDGPolyGonOrPolyLine(halfPoint, true);
                    }
                    //add POI
                    int addedMarkerId = addMarkerToDGPolyGonOrPolyLine(currentDGLatLng, false);
                    drawPolyLineDGAndSetHeaderText(addedMarkerId);
                    // A JSON snapshot of the whole point list is stored after every add, so the
                    // history grows by one full copy per click.
                    String recentDGStringSteps = gson.toJson(currentAreaAndDistanceDGLatLngArrayList);
                    recentActionsLatLngDGStringsArrayList.add(recentDGStringSteps);
                }

                break;

            case 6:
            case 8:

                if (ivDraggingHook.getVisibility() == View.VISIBLE) {//stop dragging the POI
                    ivDraggingHook.setVisibility(View.INVISIBLE);
                    tvCurrentMarkerLatDGLngInfo.setVisibility(View.GONE);
                    selectedDGMarker.setVisible(true);
                    selectedDGMarker = null;
                    return;
                }
                // Mode 8 only ends a drag; any other click in that mode does nothing.
                if (currentActionType == 6) {//add POI where the map was clicked

                    currentDGLatLng = latLng;
                    int currentAreaAndDistanceDGLatLngArrayListSize = currentAreaAndDistanceDGLatLngArrayList.size();

                    //add center point
                    if ((currentAreaAndDistanceDGLatLngArrayListSize == 1)) {//the first time we add center
                        LatLng startPoint = currentAreaAndDistanceDGLatLngArrayList.get(currentAreaAndDistanceDGLatLngArrayListSize - 1);
                        LatLng halfPoint = calculateCenterDGOfTwoPoints(currentDGLatLng.latitude, currentDGLatLng.longitude, startPoint.latitude, startPoint.longitude);
                        addMarkerToDGPolyGonOrPolyLine(halfPoint, true);//here will add center between the first and the next-second point
                    } else if ((currentAreaAndDistanceDGLatLngArrayListSize > 3)) {//here I will delete the center of previous line,while adding center next to it, (so at the end we have one center)
                        // The marker list and the LatLng list must stay index-aligned. Any removal
                        // or insertion has to be done at the same index in both, or later lookups
                        // by index will pair the wrong marker and position.
                        currentAreaAndDistanceDGMarkersArrayList.get(currentAreaAndDistanceDGLatLngArrayListSize - 1).remove();//delete previous center POI
                        currentAreaAndDistanceDGMarkersArrayList.remove(currentAreaAndDistanceDGLatLngArrayListSize - 1);

                        currentAreaAndDistanceDGLatLngArrayList.remove(currentAreaAndDistanceDGLatLngArrayListSize - 1);//delete previous center latlng

                        //add new center POI
                        LatLng nextPointToCurrentCenterPoint = currentAreaAndDistanceDGLatLngArrayList.get(currentAreaAndDistanceDGLatLngArrayListSize - 2);//will get the previous point after deleting the current center POI,as we want center between this point and the place we click
                        LatLng halfPoint = calculateCenterDGOfTwoPoints(currentDGLatLng.latitude, currentDGLatLng.longitude, nextPointToCurrentCenterPoint.latitude, nextPointToCurrentCenterPoint.longitude);
                        addMarkerToDGPolyGonOrPolyLine(halfPoint, true);
                    }


                    int addedMarkerId = addMarkerToDGPolyGonOrPolyLine(currentDGLatLng, false);

                    // After the second vertex the list is [P0,C01,P1], so the id is 3. The closing
                    // midpoint between P1 and P0 is added here, which gives four entries for the
                    // next click's size > 3 branch.
                    if (addedMarkerId == 3) {//add the last center
                        LatLng firstLatLng = currentAreaAndDistanceDGLatLngArrayList.get(0);
                        LatLng latestLatLng = currentAreaAndDistanceDGLatLngArrayList.get(2);
                        LatLng halftWayPoint = calculateCenterDGOfTwoPoints(latestLatLng.latitude, latestLatLng.longitude, firstLatLng.latitude, firstLatLng.longitude);
                        addedMarkerId = addMarkerToDGPolyGonOrPolyLine(halftWayPoint, true, 3);//here we add the last center between the first and the latest latlng
                    }
                    // The checks here read addedMarkerId as the list size after the add. Worked
                    // example for the fifth vertex: the list becomes
                    // [P0,C01,P1,C12,P2,C23,P3,C34,P4], so the id is 9, get(8) is P4, and the
                    // closing midpoint between P4 and P0 is appended.
                    if (addedMarkerId > 4) {//add the last center
                        LatLng firstLatLng = currentAreaAndDistanceDGLatLngArrayList.get(0);
                        LatLng latestLatLng = currentAreaAndDistanceDGLatLngArrayList.get(addedMarkerId - 1);
                        LatLng halftWayPoint = calculateCenterDGOfTwoPoints(latestLatLng.latitude, latestLatLng.longitude, firstLatLng.latitude, firstLatLng.longitude);
                        addedMarkerId = addMarkerToDGPolyGonOrPolyLine(halftWayPoint, true);//here we add the last center between the first and the latest latlng
                    }
                    drawPolygonDGAndSetTextHeader(addedMarkerId);
                    String recentDGStringSteps = gson.toJson(currentAreaAndDistanceDGLatLngArrayList);
                    recentActionsLatLngDGStringsArrayList.add(recentDGStringSteps);
                }
                break;

            case 2:
            // In these modes a click on empty map only removes the measure selection.
            case 7:
            case 11:
                applyMeasureDGUnSelectedEffects();
                break;


        }
    }



    private void showSearchDGDialog() {
        // The dialog is full screen and pinned to the top. ADJUST_RESIZE makes the window shrink
        // when the keyboard opens instead of being covered by it.
        measuresSearchDGDialog = new Dialog(this, R.style.Theme_Dialog_FullScreen);
        measuresSearchDGDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        measuresSearchDGDialog.setContentView(R.layout.dialog_main_dg_search);

        Window measureWindow = measuresSearchDGDialog.getWindow();
        WindowManager.LayoutParams layoutParams = measureWindow.getAttributes();
        layoutParams.gravity = Gravity.TOP;
        measureWindow.setAttributes(layoutParams);

        measuresSearchDGDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        final EditText etSearch;
        ImageView ivBack, ivSearch;
        TextView tvListHeader;
        final RecyclerView rvHistory;

        etSearch = (EditText) measuresSearchDGDialog.findViewById(R.id.etSearch);
        ivBack = (ImageView) measuresSearchDGDialog.findViewById(R.id.ivBack);
        tvListHeader = measuresSearchDGDialog.findViewById(R.id.tvListHeader);
        tvNoSearchDGResults = measuresSearchDGDialog.findViewById(R.id.tvNoSearchResults);
        ivSearch = (ImageView) measuresSearchDGDialog.findViewById(R.id.ivSearch);
        rvHistory = measuresSearchDGDialog.findViewById(R.id.rvHistory);
        rvMeasuresDGSearch = measuresSearchDGDialog.findViewById(R.id.rvMeasuresSearch);

        ArrayList<MeasureDGModel> measureDGModelArrayList = sqLiteDGDatabaseHelper.getAllDGMeasures(this, false, -1, true);

        linearDGLayoutManager = new LinearLayoutManager(context);
        rvMeasuresDGSearch.setLayoutManager(linearDGLayoutManager);
        mainMapDGSearchDGAdapter = new MainMapDGSearchAdapter(context, measureDGModelArrayList, sqLiteDGDatabaseHelper);
        rvMeasuresDGSearch.setAdapter(mainMapDGSearchDGAdapter);
        rvMeasuresDGSearch.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        final ArrayList<MeasureDGModel> historyArrayList = sqLiteDGDatabaseHelper.getAllHistoryDGMeasures(resourcesDG);
        // A LayoutManager can only be attached to one RecyclerView, so a fresh one is created for
        // the history list.
        linearDGLayoutManager = new LinearLayoutManager(context);
        rvHistory.setLayoutManager(linearDGLayoutManager);
        MainMapDGSearchAdapter mainMapDGHistorySearchDGAdapter = new MainMapDGSearchAdapter(context, historyArrayList, sqLiteDGDatabaseHelper);
        rvHistory.setAdapter(mainMapDGHistorySearchDGAdapter);
        rvHistory.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        // The "no results" text stays visible at open only when there is no history.
        if (!historyArrayList.isEmpty()) {
            tvNoSearchDGResults.setVisibility(View.GONE);
        }
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A query made only of whitespace counts as empty and shows the history instead of
                // results.
                if (etSearch.getText().toString().trim().length() > 0) {//will search
                    rvMeasuresDGSearch.setVisibility(View.VISIBLE);
                    rvHistory.setVisibility(View.GONE);
                    tvListHeader.setText(R.string.search_results);
                    mainMapDGSearchDGAdapter.setFilterDGParams(etSearch.getText().toString(), -1, -1L);
                } else {//empty query: show the search history
                    tvListHeader.setText(R.string.search_history);

                    rvHistory.setVisibility(View.VISIBLE);
                    rvMeasuresDGSearch.setVisibility(View.GONE);
                    if (historyArrayList.isEmpty()) {
                        tvNoSearchDGResults.setVisibility(View.VISIBLE);
                        tvNoSearchDGResults.setText(R.string.no_last_searches);
                    } else {
                        tvNoSearchDGResults.setVisibility(View.GONE);
                    }
                }
            }
        });


        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etSearch.getText().toString().trim().length() > 0) {
                    // The dialog closes only for a non-empty query that has at least one match;
                    // otherwise the tap is ignored.
                    if (!mainMapDGSearchDGAdapter.filteredDGMeasureModelArrayList.isEmpty()) {//hide keyboard and close dialog
                        hideDGKeyboard(MainDGActivity.this, true, measuresSearchDGDialog);
                        measuresSearchDGDialog.dismiss();
                    }
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done hides the keyboard but leaves the dialog open.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    hideDGKeyboard(MainDGActivity.this, true, measuresSearchDGDialog);
                    return true;
                }
                return false;
            }
        });


        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDGKeyboard(MainDGActivity.this, true, measuresSearchDGDialog);
                measuresSearchDGDialog.dismiss();


            }
        });


        measuresSearchDGDialog.show();
        // Back or an outside tap cancels the dialog, and the keyboard is hidden with the false
        // flag.
        measuresSearchDGDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                hideDGKeyboard(MainDGActivity.this, false, measuresSearchDGDialog);
            }
        });

    }



    @Override
    protected void onDestroy() {

        // Location updates, the receiver and both timers are released before super.onDestroy(). A
        // cancelled Timer cannot schedule tasks again.
        if (mFusedDGLocationClient != null) {
            mFusedDGLocationClient.removeLocationUpdates(locationCallback);
        }

        if (locationSwitchStateReceiver != null) {
            unregisterReceiver(locationSwitchStateReceiver);
        }

        if (timerForRatingDialog != null) {
            timerForRatingDialog.cancel();
        }

        if (upgradeAnimateDGTimer != null) {
            upgradeAnimateDGTimer.cancel();
        }

        super.onDestroy();

    }

    /**
     * Cancelled in onDestroy together with the rating timer.
     */
    Timer upgradeAnimateDGTimer = new Timer();

    @Override
    public void onCameraIdle() {
        // The camera is re-animated on every idle while the flag is set. Each run targets the
        // dragged point shifted by the animation factors, so the map keeps panning until the flag
        // is cleared.
        if (isMapAnimatingDueTOBoarder) {
            Point currentPoint = new Point(currentDraggingScreenPointXPosition + animationXFactor, currentDraggingScreenPointYPosition + animationYFactor);
            CameraUpdate cu = CameraUpdateFactory.newLatLng(projection.fromScreenLocation(currentPoint));
            mDGMap.animateCamera(cu, animationTimer, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (billingDGClient != null) {
            billingDGClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        boolean isRemoveAdsPurchased = false;
                        for (Purchase purchase : list) {
                            // Only the first product of each purchase is compared. If no purchase
                            // matches, the ads-free flag is cleared below, so a purchase that is
                            // missing from the query turns ads back on. On a non-OK response the
                            // stored state is left as it is.
                            if (purchase.getProducts() != null && purchase.getProducts().get(0) != null && purchase.getProducts().get(0).equals("remove_ads")) {
                                handleDGPurchase(purchase);
                                isRemoveAdsPurchased = true;
                            }
                        }
                        if (!isRemoveAdsPurchased) {//no remove_ads purchase found
                            dataDGSavingPrefs.setBooleanPrefValue(context, AppDGController.IS_ADS_FREE_VERSION, false);
                            AppDGController.setIsInAppPurchased(false);
                        }
                        setAdsDGVisibility();
                    }
                }
            });
        }

    }

    /*
     * **************************************************************************************************************
     * **************************************************************************************************************
     * InApp purchase methods
     **************************************************************************************************************
     **************************************************************************************************************
     */
    private BillingClient billingDGClient;
    private List<SkuDetails> mySkuDGDetailsList;

    public void showPurchaseDGDialog() {

        // Only the first SkuDetails entry is ever offered. Until that list has been filled, a
        // toast is shown instead of a purchase screen.
        if (mySkuDGDetailsList == null || mySkuDGDetailsList.isEmpty() || mySkuDGDetailsList.get(0) == null) {
            showDGToast("Packages under Process", Toast.LENGTH_LONG, Gravity.CENTER);
        } else {
            // This flag is cleared before the billing screen opens.
            AppDGController.isAppOpenAllowed = false;
            // Initialize a new instance of billingFlowParams
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(mySkuDGDetailsList.get(0))
                    .build();
            // Launch the purchase action
            billingDGClient.launchBillingFlow(MainDGActivity.this, billingFlowParams);
        }

    }

    void handleDGPurchase(Purchase purchase) {
        // The ads-free state is granted before acknowledgement completes. Purchases that are
        // already acknowledged are skipped, so the repeated queries on every resume do not send
        // them again.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            dataDGSavingPrefs.setBooleanPrefValue(context, AppDGController.IS_ADS_FREE_VERSION, true);
            AppDGController.setIsInAppPurchased(true);
            setAdsDGVisibility();

            // Acknowledge purchase if not
            if (!purchase.isAcknowledged()) {

                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener =
                        new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                                // The response code is not checked; the ad visibility is refreshed
                                // either way.
                                setAdsDGVisibility();
                            }
                        };
                billingDGClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        } else {//purchase not completed
            // A pending or any other non-purchased state turns off the ads-free version.
            dataDGSavingPrefs.setBooleanPrefValue(context, AppDGController.IS_ADS_FREE_VERSION, false);
            AppDGController.setIsInAppPurchased(false);
        }
    }



}
