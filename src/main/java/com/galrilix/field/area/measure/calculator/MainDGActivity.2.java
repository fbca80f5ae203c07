package com.galrilix.field.area.measure.calculator;

import adapters.DrawerDGAdapter;
import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.AppDGConfig;
import app.AppDGController;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.maps.android.SphericalUtil;
import fragments.GroupsDGFragment;
import fragments.SavedMeasuresDGFragment;
import fragments.SettingsDGFragment;

import helpers.CustomMapDGFragment;
import helpers.GPSDGAltitudeCorrection.CorrectionDGLocation;
import helpers.GPSDGAltitudeCorrection.GeoidDG;
import helpers.MapWrapperDGLayout;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import model.DrawerDGModel;
import model.MeasureDGModel;

/**
 * Main screen: hosts the map, navigation drawer, bottom navigation, billing and location updates,
 * and routes their callbacks through this class.
 */
public class MainDGActivity extends ParentDGActivity implements OnMapReadyCallback, SettingsDGFragment.OnFragmentInteractionListener,
        GroupsDGFragment.OnFragmentInteractionListener, View.OnClickListener, GoogleMap.OnMarkerClickListener,
        SavedMeasuresDGFragment.OnFragmentInteractionListener, View.OnDragListener, View.OnTouchListener,
        GoogleMap.OnCameraMoveListener, MapWrapperDGLayout.OnDragListener, GoogleMap.OnPolygonClickListener,
        GoogleMap.OnPolylineClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnCameraIdleListener, BottomNavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawer;
    ActionBarDrawerToggle toggle;
    FrameLayout llMainDGContainer;
    LinearLayout llManualDGFooter, llGpsDGFooter, llOurDGApps;
    RelativeLayout rlMain;
    SwipeRefreshLayout srlDrawer;
    Toolbar toolbar;
    Animation upgradeButtonDGAnim;
    ArrayList<DrawerDGModel> drawerDGModelArrayList;
    DrawerDGModel drawerDGModel;
    DrawerDGAdapter drawerDGAdapter;
    RecyclerView rvMenu;
    ImageView ivPrevious, ivAddDeleteMarker, ivUndo, ivNext, ivAddMeasure, ivDraggingHook, ivFitToZoom, ivAddGPSPoint;
    TextView tvMeasureDGInformationHeader, tvCurrentMarkerLatDGLngInfo;
    LinearLayout llAddGPSDGPoint, llStartDGMeasuring;
    TextView tvStartMeasuring, tvAddGPSPoint;
    ImageView ivStartMeasuring;
    Button btnDonePrepareDGGPSTracking;
    private FusedLocationProviderClient mFusedDGLocationClient;
    private LocationManager locationDGManager;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    CustomMapDGFragment customMapFragment;
    ArrayList<LatLng> currentAreaAndDistanceDGLatLngArrayList;
    ArrayList<Marker> currentAreaAndDistanceDGMarkersArrayList;
    public ArrayList<MeasureDGModel> measureModelDGArrayList;
    public LatLng currentDGLatLng;
    /**
     * Gates the GPS tracking cases in the location callback. While false, fixes add no points.
     */
    boolean isGPSMeasuringOn;
    int statusBarHeight;

    private List<SkuDetails> mySkuDGDetailsList;
    private BillingClient billingDGClient;
    private PurchasesUpdatedListener purchaseUpdateDGListener;

    /**
     * At most one temporary marker and one temporary polyline exist. Each GPS fix removes both and
     * draws a new one.
     */
    Marker temPGSDGMarker;
    Polyline tempGPSDGPolyline;

    BottomNavigationView bottomNavigationView;
    String[] drawerTitles;
    MarkerOptions markerOptions;

    /**
     * The loop below indexes this array in parallel with drawerTitles and drawerLogos. All three
     * must keep the same order, and drawerAction and drawerLogos need at least as many entries as
     * drawerTitles.
     */
    String[] drawerAction = {"map", "saved_measures", "groups", "settings",
            "contact", "remove_ads", "ad1", "ad2", "ad3"};
    private GoogleMap mDGMap;

    /**
     * -1 matches no case in the location callback switch, so until an action type is set, fixes
     * only update the current position.
     */
    private int currentActionType = -1;

    private String latHeader = "";
    private String longHeader = "";

    private String perimeterHeader = "";
    private String areaHeader = "";
    private String distanceHeader = "";

    /**
     * Locale.ENGLISH fixes the decimal separator to '.' whatever the device locale.
     */
    NumberFormat latLongDGDF = DecimalFormat.getInstance(Locale.ENGLISH);

    NumberFormat areaPerimeterDGDF = DecimalFormat.getInstance(Locale.ENGLISH);

    /**
     * Each entry is the full point list serialized to JSON at one step, not a single point.
     */
    ArrayList<String> recentActionsLatLngDGStringsArrayList = new ArrayList<>();

    Timer upgradeAnimateDGTimer = new Timer();
    Timer timerForRatingDialog = new Timer();
    int polygonStrokeColor, polygonFillColor;
    int polyGonAndPolyLineSelectedColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below, or those lookups find nothing.
        setContentView(R.layout.activity_dg_main);

        FrameLayout adContainerView = (FrameLayout)findViewById(R.id.adViewFrameLayout);
        AppDGController.createAndGetAdaptiveAd(this, adContainerView);

        // Exactly seven fraction digits and no grouping, so 12.5 formats as "12.5000000".
        latLongDGDF.setMaximumFractionDigits(7);
        latLongDGDF.setMinimumFractionDigits(7);
        latLongDGDF.setGroupingUsed(false);

        // At most three fraction digits with trailing zeros dropped: 1234.56789 formats as
        // "1234.568" and 2.5 as "2.5".
        areaPerimeterDGDF.setMaximumFractionDigits(3);
        areaPerimeterDGDF.setGroupingUsed(false);

        mySkuDGDetailsList = new ArrayList<>();
        purchaseUpdateDGListener = (billingResult, purchases) -> {
            // Only an OK result with a non-null list is handled, so cancelled or failed purchases
            // change nothing. Only a purchase whose first SKU is "remove_ads" is passed on.
            if (billingResult.getResponseCode()== BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    List<String> skus = purchase.getSkus();
                    if(skus.get(0) != null) {
                        if(skus.get(0).equals("remove_ads")) {
                            handleDGPurchase(purchase);

                        }
                    }
                }
            }
        };

        BillingClient.Builder builder = BillingClient.newBuilder(this);
        // The Billing Library refuses to build a client without enablePendingPurchases.
        billingDGClient = builder.setListener(purchaseUpdateDGListener).enablePendingPurchases().build();
        billingDGClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The SKU query is made only after a successful connection. Until its OK reply
                // arrives, mySkuDGDetailsList stays the empty list created above.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    List<String> skuList = new ArrayList<> ();
                    skuList.add("remove_ads");
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    billingDGClient.querySkuDetailsAsync(params.build(), (billingResult1, skuDetailsList) -> {
                        if (billingResult1.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                            mySkuDGDetailsList = skuDetailsList;
                        }
                    });
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
            }
        });

        statusBarHeight = getStatusBarHeight();

        boolean shouldKeepScreenOn = (boolean) dataDGSavingPrefs.getBooleanPrefValue(context, "shouldKeepScreenOn");
        if(shouldKeepScreenOn) {
            // The flag belongs to this window, so the screen stays on only while this activity is
            // in front.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        mFusedDGLocationClient = LocationServices.getFusedLocationProviderClient(this);

        upgradeButtonDGAnim = AnimationUtils.loadAnimation(this, R.anim.upgrade_button_animation);

        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);

        toolbar = findViewById(R.id.toolbar);
        rlMain = findViewById(R.id.rlMain);

        rvMenu = findViewById(R.id.rvMenu);

        drawer = findViewById(R.id.drawer_layout);

        // make the drawer scrim transparent
        drawer.setScrimColor(Color.TRANSPARENT);

        llManualDGFooter = findViewById(R.id.llManualFooter);
        llOurDGApps = findViewById(R.id.llOurApps);

        ivPrevious = findViewById(R.id.ivPrevious);
        ivAddDeleteMarker = findViewById(R.id.ivAddDeleteMarker);
        ivUndo = findViewById(R.id.ivUndo);
        ivNext = findViewById(R.id.ivNext);

        llMainDGContainer = findViewById(R.id.llMainContainer);

        srlDrawer = findViewById(R.id.srlDrawer);

        ivAddMeasure = findViewById(R.id.ivAddMeasure);

        ivDraggingHook = findViewById(R.id.ivDraggingHook);

        tvMeasureDGInformationHeader = findViewById(R.id.tvMeasureInformationHeader);
        tvCurrentMarkerLatDGLngInfo = findViewById(R.id.tvCurrentMarkerLatLngInfo);

        llGpsDGFooter = findViewById(R.id.llGpsFooter);
        btnDonePrepareDGGPSTracking = findViewById(R.id.btnDonePrepareGPSTracking);

        ivFitToZoom = findViewById(R.id.ivFitToZoom);
        llAddGPSDGPoint = findViewById(R.id.llAddGPSPoint);
        tvStartMeasuring = findViewById(R.id.tvStartMeasuring);
        tvAddGPSPoint = findViewById(R.id.tvAddGPSPoint);

        ivStartMeasuring = findViewById(R.id.ivStartMeasuring);
        ivAddGPSPoint = findViewById(R.id.ivAddGPSPoint);

        llStartDGMeasuring = findViewById(R.id.llStartMeasuring);

        fragmentDGManager = getSupportFragmentManager();

        polygonStrokeColor = getColorWithId(R.color.colorPolyGoneStroke);
        polygonFillColor = getColorWithId(R.color.colorPolyGoneFill);
        polyGonAndPolyLineSelectedColor = getColorWithId(R.color.colorAccent);

        bottomNavigationView.setOnNavigationItemSelectedListener(this);

        currentAreaAndDistanceDGLatLngArrayList = new ArrayList<>();
        currentAreaAndDistanceDGMarkersArrayList = new ArrayList<>();
        measureModelDGArrayList = new ArrayList<>();

        latHeader = getStringWithId(R.string.latitude_sc);
        longHeader = getStringWithId(R.string.longitude_sc);
        perimeterHeader = getStringWithId(R.string.perimeter_sc);
        areaHeader = getStringWithId(R.string.area_sc);
        distanceHeader = getStringWithId(R.string.distance_sc);

        drawerTitles = new String[] {resourcesDG.getString(R.string.map), getString(R.string.saved_measures), getString(R.string.groups),
                getString(R.string.settings), getString(R.string.contact_us),
                getString(R.string.remove_ads), "Smart Altimeter - GPS Altitude (Ad)", "Smart GPA Camera (Ad)",
                "Smart GPS Coordinates Locator (Ad)"};

        rlMain.setOnDragListener(this);

        toolbar.setOnDragListener(this);

        ivDraggingHook.setOnTouchListener(this);

        locationDGManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        customMapFragment = (CustomMapDGFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        if (customMapFragment != null) {
            customMapFragment.setOnDragListener(this);
        }

        customMapFragment.getMapAsync(this);

        setSupportActionBar(toolbar);
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState after adding the listener makes the toolbar icon match the drawer's current
        // open or closed state.
        toggle.syncState();

        drawerDGModelArrayList = new ArrayList<>();

        // One model per title: the title, action and logo at index i describe the same drawer row.
        for (int i = 0; i < drawerTitles.length; i++) {
            drawerDGModel = new DrawerDGModel();
            drawerDGModel.setTitle(drawerTitles[i]);
            drawerDGModel.setAction(drawerAction[i]);
            drawerDGModel.setLogo(drawerLogos[i]);

            drawerDGModelArrayList.add(drawerDGModel);
        }

        // select the first item of drawer
        drawerDGModelArrayList.get(0).setSelected(true);

        linearDGLayoutManager = new LinearLayoutManager(this);

        drawerDGAdapter = new DrawerDGAdapter(this, drawerDGModelArrayList);

        rvMenu.setLayoutManager(linearDGLayoutManager);
        rvMenu.setAdapter(drawerDGAdapter);
        rvMenu.setNestedScrollingEnabled(false);

        // Refreshing is cancelled at once, so the swipe gesture only flashes the indicator.
        srlDrawer.setOnRefreshListener(() -> srlDrawer.setRefreshing(false));

        ivAddMeasure.setOnClickListener(this);
        ivPrevious.setOnClickListener(this);
        ivAddDeleteMarker.setOnClickListener(this);
        ivUndo.setOnClickListener(this);
        ivNext.setOnClickListener(this);

        llOurDGApps.setOnClickListener(this);

        llStartDGMeasuring.setOnClickListener(this);
        llAddGPSDGPoint.setOnClickListener(this);
        btnDonePrepareDGGPSTracking.setOnClickListener(this);

        ivFitToZoom.setOnClickListener(this);


        toolbar.setTitle("Area Calculator");

        // Requests high-accuracy fixes about every 1000 ms, and the callback below handles each
        // batch.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        locationRequest.setInterval(1000);

        // Receives fused location updates, corrects the altitude, then draws according to
        // currentActionType.
        locationCallback = new LocationCallback(){
            @Override
            public void onLocationResult(LocationResult locationResult) {

                if (locationResult != null ) {
                    if (locationResult.getLastLocation() == null) {
                        return;
                    }
                } else {
                    List<Location> locationList = locationResult.getLocations();
                    for (Location location : locationList) {
                    }
                }

                Location correctedLocation = locationResult.getLastLocation();

                // correct the altitude by the geoid offset at this position
                double correctedAlt = correctedLocation.getAltitude()
                        - GeoidDG.getOffset(new CorrectionDGLocation(correctedLocation.getLatitude(), correctedLocation.getLongitude()));

                // The Location reports height above the WGS84 ellipsoid, and subtracting the geoid
                // offset gives height above the geoid. For example, 120 m with a 45 m offset
                // becomes 75 m. Writing it back means updateCurrentDGLocationParam receives the
                // corrected value.
                correctedLocation.setAltitude(correctedAlt);

                updateCurrentDGLocationParam(correctedLocation);

                // Coordinates are compared with exact double equality, so an identical fix only
                // refreshes the point and draws nothing, while any change at all, however small,
                // goes on to the action switch below.
                if(currentDGLatLng != null && (currentDGLatLng.latitude == correctedLocation.getLatitude() && currentDGLatLng.longitude == correctedLocation.getLongitude())) {
                    currentDGLatLng = new LatLng(correctedLocation.getLatitude(), correctedLocation.getLongitude());
                } else {
                    currentDGLatLng = new LatLng(correctedLocation.getLatitude(), correctedLocation.getLongitude());
                    // now draw the polyline according to the action

                    switch (currentActionType) {
                        // Only types 5, 14 and 15 react to a moved fix. Any other value, including
                        // the initial -1, just updates currentDGLatLng.
                        case 5:
                            // add location updated param in tv
                            tvMeasureDGInformationHeader.setText(latHeader + " "+latLongDGDF.format(currentDGLatLng.latitude) +" , "+longHeader+" "+latLongDGDF.format(currentDGLatLng.longitude));
                            break;
                        case 14:
                        case 15:
                            // Types 14 and 15 add points only while isGPSMeasuringOn is true.
                            // Before that, fixes are ignored here.
                            if(isGPSMeasuringOn) {
                                // tracking has started now draw something on the map
                                currentAreaAndDistanceDGLatLngArrayList.add(currentDGLatLng);
                                // Each new fix stores the whole point list as JSON, so entries
                                // grow: after three fixes the stored history holds snapshots of 1,
                                // 2 and 3 points.
                                recentActionsLatLngDGStringsArrayList.add(gson.toJson(currentAreaAndDistanceDGLatLngArrayList));

                                // replace the previous temporary marker and polyline
                                if (temPGSDGMarker != null) {
                                    temPGSDGMarker.remove();
                                    temPGSDGMarker = null;
                                }
                                if(tempGPSDGPolyline != null) {
                                    tempGPSDGPolyline.remove();
                                    tempGPSDGPolyline = null;
                                }

                                // A single point cannot form a line, so the first fix shows a
                                // centered marker. From the second fix on, only the polyline
                                // through all points is drawn, because the marker was removed
                                // above.
                                if (currentAreaAndDistanceDGLatLngArrayList.size() == 1) {
                                    markerOptions = new MarkerOptions().position(currentDGLatLng);
                                    temPGSDGMarker = mDGMap.addMarker(markerOptions);
                                    temPGSDGMarker.setIcon(BitmapDescriptorFactory.fromBitmap(createStoreDGMarker(false)));
                                    temPGSDGMarker.setAnchor(0.5f, 0.5f);
                                } else {
                                    tempGPSDGPolyline = mDGMap.addPolyline(new PolylineOptions()
                                            .addAll(currentAreaAndDistanceDGLatLngArrayList));
                                    tempGPSDGPolyline.setColor(polyGonAndPolyLineSelectedColor);
                                }

                                // show the tracked distance in the header tv
                                tvMeasureDGInformationHeader.setText(distanceHeader+" "+getDistanceDGValueAndUnit(SphericalUtil.computeLength(currentAreaAndDistanceDGLatLngArrayList)));
                            }
                            break;

                    }
                }
            }
        };

        initExitDGDialog(this);
        setAdsDGVisibility();

        IntentFilter filter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        filter.addAction("android.intent.action.PROVIDER_CHANGED");
        // The registerReceiver overload taking a flags argument exists only from API 33. Older
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(locationSwitchStateReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(locationSwitchStateReceiver, filter);
        }

        showEnableDGGPSPromptDialog();

        // Runs once, 30000 ms after creation, on the Timer's own thread rather than the main
        // thread.
        timerForRatingDialog.schedule(new TimerTask() {
            @Override
            public void run() {
                int ratingTimerCounter = dataDGSavingPrefs.getIntPrefValue(context, "ratingDialogFirstTimeCounter");
                if(ratingTimerCounter >= AppDGConfig.FIRST_TIME_RATINGS_DIALOG_LIMIT) {
                    // now check when was last rating api dialog shown and what's the interval between the dialogs now
                    long currentTime = System.currentTimeMillis()-AppDGConfig.SP_RATING_API_DIALOG_INTERVAL;
                    long lastShownTime = dataDGSavingPrefs.getLongPrefValue(context, AppDGConfig.SP_LAST_RATING_API_DIALOG_VIEW_TIME);
                    // Subtracting the interval from now turns this into "now - lastShown >=
                    // interval". With a 3-day interval, a dialog last shown 2 days ago is not
                    // shown again.
                    if(currentTime >= lastShownTime) {
                        // The time is saved before showing, so the interval restarts even if the
                        // dialog does not appear.
                        dataDGSavingPrefs.setLongPrefValue(context, AppDGConfig.SP_LAST_RATING_API_DIALOG_VIEW_TIME, System.currentTimeMillis());
                        showRatingDGAPIDialog();
                    }
                }
            }
        }, 30000);

        dataDGSavingPrefs.getBooleanPrefValue(context, "shouldShowPurchaseDialog");
        AppDGController.isIsInAppPurchased();

        // First run after 2000 ms, then every 10000 ms, on the Timer's thread.
        upgradeAnimateDGTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                animateUpgradeButton();
            }
        }, 2000, 10000); // repeat after 10 seconds

        boolean isFirstRunNotificationsPermissionPromptShown = dataDGSavingPrefs.getBooleanPrefValue(this, "isFirstRunNotificationsPermissionPromptShown");
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // prompt.
        if(!isFirstRunNotificationsPermissionPromptShown && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                new AlertDialog.Builder(this).setMessage("Please allow notifications permission for un-interrupted notifications. You can toggle permissions in app settings section of your phone.").setNegativeButton("Cancel", (dialog, which) -> {

                }).setPositiveButton("Allow", (dialog, which) -> {
                    // ask for required permissions
                    AppDGController.isAppOpenAllowed = false;

                    // The result is delivered to this activity with request code 1234.
                    ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.POST_NOTIFICATIONS }, 1234);

                }).show();
            }
        }
        // This is set unconditionally, so the prompt is offered at most once. A Cancel, an already
        // granted permission or an older Android version all mark it as shown.
        dataDGSavingPrefs.setBooleanPrefValue(this, "isFirstRunNotificationsPermissionPromptShown", true);

        prepareConsent();
    }

}
