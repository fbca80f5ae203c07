package com.galrilix.field.area.measure.calculator;

import adapters.DrawerDGAdapter;
import adapters.MainMapDGSearchAdapter;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.AppDGConfig;
import app.AppDGController;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.digidemic.unitof.UnitOf;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.SphericalUtil;
import fragments.CompassDGFragment;
import fragments.GroupsDGFragment;
import fragments.LocationInfoDGFragment;
import fragments.NearbyDGFragment;
import fragments.SavedMeasuresDGFragment;
import fragments.SettingsDGFragment;
import fragments.UnitsConverterDGFragment;

import helpers.CustomMapDGFragment;
import helpers.GPSDGAltitudeCorrection.CorrectionDGLocation;
import helpers.GPSDGAltitudeCorrection.GeoidDG;
import helpers.MapWrapperDGLayout;
import helpers.MyDGUtility;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import model.DrawerDGModel;
import model.MeasureDGModel;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main map screen. It implements many listener interfaces, so map, drag, touch, bottom navigation
 * and fragment callbacks all arrive at this one object.
 *
 * Main screen: hosts the map, navigation drawer, bottom navigation, billing and location updates,
 * and routes their callbacks through this class.
 *
 * Hosts the map and switches between drawer screens, which are added and removed in
 * llMainDGContainer, and bottom-tab screens, which are added once and then shown or hidden.
 *
 * This activity hosts the map and handles its taps and toolbar clicks. currentActionType selects
 * how each click acts.
 *
 * Map screen for points, areas and distances. currentActionType decides what a map tap means: -1
 * or 2 select a measure marker, 1 moves a manually added marker, 4 moves a selected marker, and 6,
 * 8, 10 and 12 edit the corners of an area or distance.
 *
 * Main screen host. It routes bottom-tab taps, gates some taps behind an interstitial ad, and
 * shows the current coordinates and address in the info header.
 */
public class MainDGActivity extends ParentDGActivity implements
        OnMapReadyCallback,
        SettingsDGFragment.OnFragmentInteractionListener,
        GroupsDGFragment.OnFragmentInteractionListener,
        View.OnClickListener,
        GoogleMap.OnMarkerClickListener,
        SavedMeasuresDGFragment.OnFragmentInteractionListener,
        View.OnDragListener,
        View.OnTouchListener,
        GoogleMap.OnCameraMoveListener,
        MapWrapperDGLayout.OnDragListener,
        GoogleMap.OnPolygonClickListener,
        GoogleMap.OnPolylineClickListener,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnCameraIdleListener,
        BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Permission request codes must stay distinct from one another so each result can be traced to
     * the request that caused it.
     */
    private static final int REQUEST_CHECK_SETTINGS = 99;
    public static final int LOCATION_PERMISSION_FOR_MY_LOCATION_ICON_REQUEST_CODE = 100;
    public static final int LOCATION_PERMISSION_FOR_ADD_GPS_POI_REQUEST_CODE = 101;
    public static final int MEMORY_PERMISSION_REQUEST_CODE = 102;
    public static final int LOCATION_PERMISSION_FOR_ADD_GPS_AREA_REQUEST_CODE = 103;
    public static final int LOCATION_PERMISSION_FOR_ADD_GPS_DISTANCE_REQUEST_CODE = 104;
    public static final int LOCATION_PERMISSION_TO_START_FLPC_REQUEST_CODE = 999;


    /**
     * Static, so the value is shared by every instance of this activity in the process and
     * outlives any single instance.
     *
     * Static, so the tab-tap count is shared by every instance of this activity in the process and
     * survives the activity being recreated.
     */
    public static  int tabClicksSinceInterstitial = 0;





    private static final long MIN_TIME = 1000;
    private static final float MIN_DISTANCE = 1;


    private GoogleMap mDGMap;


    /**
     * The fused location client interface to get user current location
     */
    private FusedLocationProviderClient mFusedDGLocationClient;
    /**
     * The location callback(user current location)
     */
    private LocationCallback locationCallback;

    RecyclerView rvMenu;
    Toolbar toolbar;
    DrawerLayout drawer;
    DrawerDGAdapter drawerDGAdapter;
    DrawerDGModel drawerDGModel;
    ActionBarDrawerToggle toggle;
    ArrayList<DrawerDGModel> drawerDGModelArrayList;
    String[] drawerTitles;
    SwipeRefreshLayout srlDrawer;
    LinearLayout llOurDGApps;

    /**
     * Drawer entries are parallel arrays: index i of drawerAction goes with index i of
     * drawerLogos, so an entry must be added, removed or moved in both at the same position. Both
     * hold nine entries.
     *
     * The loop below indexes this array in parallel with drawerTitles and drawerLogos. All three
     * must keep the same order, and drawerAction and drawerLogos need at least as many entries as
     * drawerTitles.
     */
    String[] drawerAction = {"map", "saved_measures", "groups", "settings", "contact", "remove_ads", "ad1", "ad2", "ad3"};
    int[] drawerLogos = {
            R.drawable.ic_drawer_map,
            R.drawable.ic_drawer_saved,
            R.drawable.ic_drawer_groups,
            R.drawable.ic_drawer_settings,
            R.drawable.ic_drawer_email,
            R.drawable.ic_drawer_remove_ad,
            R.drawable.ic_drawer_check,
            R.drawable.ic_drawer_check,
            R.drawable.ic_drawer_check
    };


    /**
     * Records which screen to open once the interstitial closes: 1 settings, 2 compass, 3 unit
     * converter, 4 map, 5 nearby, 6 map info. It is reset to -1 after handling.
     */
    int onAdCloseType;

    RelativeLayout rlMain;
    FrameLayout llMainDGContainer;
    CustomMapDGFragment customMapFragment;


    ImageView ivStartMeasuring;
    /**
     * The hook image shown while dragging
     */
    ImageView ivDraggingHook;
    ImageView ivAddMeasure;
    ImageView ivFitToZoom;
    Button btnDonePrepareDGGPSTracking;
    ImageView ivUndo;
    ImageView ivPrevious;
    ImageView ivNext;
    ImageView ivAddDeleteMarker;

    TextView tvAddGPSPoint;
    ImageView ivAddGPSPoint;

    int ivDraggingHookSize;

    boolean isPointDragging;

    TextView tvStartMeasuring;

    boolean isAutoDGClicked;


    float dragStartY;
    float dragStartX;
    float dragLastX;
    float dragLastY;

    View locationButton;

    TextView tvMeasureDGInformationHeader;
    //marker coordinates DGText view
    TextView tvCurrentMarkerLatDGLngInfo;

    LinearLayout llStartDGMeasuring;


    int statusBarHeight;

    //footer shown while measuring with gps
    LinearLayout llGpsDGFooter;
    LinearLayout llManualDGFooter;

    /**
     * At most one temporary marker and one temporary polyline exist. Each GPS fix removes both and
     * draws a new one.
     *
     * These temporary GPS drawings are removed and nulled whenever the screen returns to idle.
     */
    Marker tempGPSDGMarker;
    Polyline tempGPSDGPolyline;

    /**
     * Gates the GPS tracking cases in the location callback. While false, fixes add no points.
     *
     * Cleared by applyCommonEffects, together with the start measuring label and icon.
     */
    boolean isGPSMeasuringOn;

    MarkerOptions markerOptions;

    BottomNavigationView bottomNavigationView;

    MenuItem actionSearch;
    MenuItem upgradeMenu;

    /**
     * The adapter for displaying searched data in a recyclerview
     */
    MainMapDGSearchAdapter mainMapDGSearchDGAdapter;

    //hold current LatLng of POI
    public LatLng currentDGLatLng;

    Polygon polygonDG;
    Polyline polylineDG;


    /**
     * This list runs parallel to currentAreaAndDistanceDGLatLngArrayList: the marker at index i
     * sits at LatLng i. Every removal in onClick updates both lists, so their sizes always match.
     *
     * ArrayList of Markers to update their texts with center,POI,area values and poly
     */
    ArrayList<Marker> currentAreaAndDistanceDGMarkersArrayList;
    //it hold LatLng of either Polygon or Polyline that user is currently measuring
    /**
     * Vertices sit at even indices with a center marker at each odd index between them, so vertex
     * i has centers i-1 and i+1 and neighbouring vertices i-2 and i+2. For action types 6 and 8
     * the last entry is the center between the last vertex and vertex 0. The marker list is read
     * with the same indices.
     */
    ArrayList<LatLng> currentAreaAndDistanceDGLatLngArrayList;

    /**
     * LinkedHashMap keeps insertion order, so iterating these maps visits measures in the order
     * they were added. Each map links a map object (marker, polygon or polyline) back to its
     * MeasureDGModel.
     */
    LinkedHashMap<Marker, MeasureDGModel> markersAndMeasuresDGLinkedHashMapList=new LinkedHashMap<>();
    /**
     * Keyed by the drawn shape, so clicks can be resolved to measures. These maps are rebuilt on
     * every redraw.
     *
     * Each drawn polygon and polyline is mapped to the measure it shows. An edit puts a new model
     * under the same key.
     */
    LinkedHashMap<Polygon, MeasureDGModel> polyGonAndMeasuresDGLinkedHashMapList=new LinkedHashMap<>();
    LinkedHashMap<Polyline, MeasureDGModel> polyLineAndDGMeasuresLinkedHashMapList=new LinkedHashMap<>();


    /**
     * Screen position of the point currently dragged
     */
    int currentDraggingScreenPointXPosition;
    int currentDraggingScreenPointYPosition;

    /**
     * The GoogleMap Projection for reversing from pixels to lat,lng and reverse (Data to pixels)
     */
    Projection projection;
    private LocationManager locationDGManager;
    //holding ID for action type for drawing
    //-1 is none
    //this will be useful to determine the current action is added to polyline or polygon or POI
    /**
     * Starts at -1, the "no action" value the location switch receiver checks before touching the
     * header.
     *
     * -1 matches no case in the location callback switch, so until an action type is set, fixes
     * only update the current position.
     *
     * -1 makes fit-to-zoom cover all visible saved measures. Types 6 and 8 are
     * drawn as polygons and 10 and 12 as polylines.
     *
     * -1 means no measuring action is active. Only then may the geocoder result overwrite the
     * header.
     */
    private int currentActionType = AppDGConfig.ACTION_NONE;
    //top header strings when distance and latlng is shown for google map
    private String latHeader = "";
    /**
     * The last location accepted by updateCurrentDGLocationParam; it is null until the first one
     * arrives.
     */
    public Location location = null;
    public String currentAddress = "";
    private LocationRequest locationRequest;
    /**
     * Matches the GPS-on text set by the location switch receiver, so the first header agrees with
     * what a provider change would show.
     */
    private String defaultHeaderText = "Searching for location...";
    boolean locationSearchEnabled;
    /**
     * Whether the map is moving because a drag reached the screen border
     */
    boolean isMapAnimatingDueToBorder;
    private String longHeader = "";
    private String perimeterHeader = "";
    private String areaHeader = "";
    private String distanceHeader = "";

    /**
     * Locale.ENGLISH fixes "." as the decimal separator whatever the device locale, so formatted
     * coordinates look the same everywhere.
     *
     * Locale.ENGLISH keeps a dot as the decimal separator on every device. With default settings
     * this keeps at most three fraction digits, so 51.507351 shows as "51.507".
     */
    NumberFormat latLongDGDF = DecimalFormat.getInstance(Locale.ENGLISH);
    /**
     * Same fixed locale as the coordinate format, so area and perimeter figures use "." as the
     * decimal separator.
     *
     * Locale.ENGLISH fixes the separators, so numbers always use "," for grouping and "." for decimals
     * whatever the device locale. The default instance keeps at most three fraction digits, so
     * 1234.56789 prints as "1,234.568". NumberFormat is not synchronized, so this shared instance is
     * meant to be used from one thread at a time.
     *
     * Locale.ENGLISH keeps '.' as the decimal separator, so the formatted text can go back through
     * Double.parseDouble. With the default of at most three fraction digits, 12.34567 formats as
     * "12.346" and is stored as 12.346.
     */
    NumberFormat areaPerimeterDGDF= DecimalFormat.getInstance(Locale.ENGLISH);

    /**
     * These request codes tell add and edit results apart in onActivityResult.
     */
    public int ADD_MEASURE_INFORMATION_REQUEST_CODE = 101;
    /**
     * The same request code is used for POI, area and distance edits. Only currentActionType (3, 9
     * or 13) tells them apart.
     */
    public int EDIT_MEASURE_INFORMATION_REQUEST_CODE = 102;

    Animation upgradeButtonDGAnim;
    /**
     * True once any point went into builderDG; this is needed because building empty bounds
     * throws.
     */
    boolean doesBuilderHasAnyPoint;
    LatLngBounds.Builder builderDG;
    //my location button styling state
    boolean isZoomButtonAdjusted;

    //it will hold recent added actions so that we can track it for undo or others
    /**
     * Each entry is the full point list serialized to JSON at one step, not a single point.
     *
     * Each entry is the Gson JSON of the whole LatLng list after one action. The last entry is the
     * current state.
     *
     * Each entry is a JSON snapshot of the point list, so later changes to the working list do not
     * alter entries already recorded.
     */
    ArrayList<String> recentActionsLatLngDGStringsArrayList=new ArrayList<>();
    /**
     * The selected shape fields are set while a measure is selected and reset to null by
     * applyCommonEffects.
     */
    Marker selectedDGMarker;
    Polygon selectedDGPolyGon;
    Polyline selectedDGPolyLine;
    MeasureDGModel selectedDGMeasureModel;
    public boolean shouldMeasureSelectedDueToListingClick;
    static Dialog exitDGDialog;
    /**
     * Each Timer starts its own background thread as soon as the activity object is constructed,
     * before any task is scheduled.
     *
     * This is created with the activity, and animateUpgradeButton cancels it once the purchase is
     * known.
     *
     * Cancelled in onDestroy together with the rating timer.
     */
    Timer upgradeAnimateDGTimer=new Timer();
    Timer timerForRatingDialog=new Timer();
    /**
     * Snap radius in screen pixels; a distance equal to it still snaps.
     */
    int magneticEffectSize = 50;


    int polyGonAndPolyLineSelectedColor;
    int polygonStrokeColor;
    int polygonFillColor;

    LinearLayout llAddGPSDGPoint;

    /**
     * The Dialog for searching data on map(by name,or history or recent searches)
     */
    public Dialog measuresSearchDGDialog;
    public TextView tvNoSearchDGResults;
    RecyclerView rvMeasuresDGSearch;
    /**
     * The marker placed manually as a point of interest
     */
    public Marker addManualDGPOIMarker;



    private BillingClient billingDGClient;
    private List<SkuDetails> mySkuDGDetailsList;
    private PurchasesUpdatedListener purchaseUpdateDGListener;

    View upgradeMenuView;

    private ConsentInformation consentInformation;


    // Updates the header text when location providers are switched on or off while no action is active
    private BroadcastReceiver locationSwitchStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only provider on/off broadcasts are handled; any other action delivered to this
            // receiver leaves the header untouched.
            if ("android.location.PROVIDERS_CHANGED".equals(intent.getAction())) {
                boolean isGPSEnabled = locationDGManager
                        .isProviderEnabled(LocationManager.GPS_PROVIDER);
                // A value of -1 means no measuring action is running. The header is only
                // overwritten then, so text shown during a measurement is never replaced by a
                // location status.
                if (currentActionType == AppDGConfig.ACTION_NONE) {
                    if (isGPSEnabled) {
                        // The text is kept in defaultHeaderText as well as shown, so that later
                        // resets of the header reflect the latest GPS state.
                        defaultHeaderText = "Searching for location...";
                    } else {
                        defaultHeaderText = "Plz Enable GPS for location...";
                    }

                    tvMeasureDGInformationHeader.setText(defaultHeaderText);
                }
            }
        }
    };
    /**
     * Set by a listing click, then used and cleared by addMeasuresDGToMap.
     */
    MeasureDGModel clickedMeasureModelFromSavedMeasuresListingOrMainMapSearchListing = null;
    Point startingDGScreenPointOfDragger;
    /**
     * Screen offsets added to the dragged point while moving the map
     */
    int deltaX = 0, deltaY = 0, animationXFactor = 0, animationYFactor = 0;
    /**
     * Edge-pan animation length in milliseconds.
     */
    int animationDurationMs = 4000;
    PopupMenu addMeasuresPopup;
    Menu actionBarMenu;
    //this arraylist have all measures added on map
    public ArrayList<MeasureDGModel> measureModelDGArrayList;
    long back_pressed;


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

        boolean shouldKeepScreenOn = dataDGSavingPrefs.getBooleanPrefValue(context, "shouldKeepScreenOn");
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
                        case AppDGConfig.ACTION_ADD_MEASURE_GPS_POI:
                            // add location updated param in tv
                            tvMeasureDGInformationHeader.setText(latHeader + " "+latLongDGDF.format(currentDGLatLng.latitude) +" , "+longHeader+" "+latLongDGDF.format(currentDGLatLng.longitude));
                            break;
                        case AppDGConfig.ACTION_PREPARE_DISTANCE_GPS:
                        case AppDGConfig.ACTION_PREPARE_AREA_GPS:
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
                                if (tempGPSDGMarker != null) {
                                    tempGPSDGMarker.remove();
                                    tempGPSDGMarker = null;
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
                                    tempGPSDGMarker = mDGMap.addMarker(markerOptions);
                                    tempGPSDGMarker.setIcon(BitmapDescriptorFactory.fromBitmap(createSmallDGMarkerBitmap(false)));
                                    tempGPSDGMarker.setAnchor(0.5f, 0.5f);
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
                int firstTimeRatingCounter = dataDGSavingPrefs.getIntPrefValue(context, "ratingDialogFirstTimeCounter");
                if(firstTimeRatingCounter >= AppDGConfig.FIRST_TIME_RATINGS_DIALOG_LIMIT) {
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

    /**
     * Asks the messaging platform for the current consent state and loads a form when one is
     * available. If the update fails it does nothing, and the activity carries on without a form.
     */
    public void prepareConsent() {
        // Built but not passed to the request parameters
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId("5E2D44713891B4A18E748E68382E6E05")
                .build();

        // The user is declared as not under the age of consent for every request.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // The consent information state was updated.
                        // You are now ready to check if a form is available.
                        if (consentInformation.isConsentFormAvailable()) {
                            loadForm();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                    }
                });
    }

    /**
     * Loads the consent form and shows it only while consent is still REQUIRED. After the form is
     * dismissed it loads again, so it keeps coming back until the status is no longer REQUIRED.
     * Load errors are ignored and nothing is shown.
     */
    public void loadForm() {
        // Loads a consent form.
        UserMessagingPlatform.loadConsentForm(
                this,
                consentForm -> {
                    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                        consentForm.show(
                                MainDGActivity.this,
                                formError -> {
                                    loadForm();
                                });
                    }
                },
                formError -> {
                });
    }


    /*
     * EXIT DIALOG
     * */
    public void initExitDGDialog(Activity activity) {
        exitDGDialog = new Dialog(activity);

        // This must come before setContentView, because Android rejects window feature requests
        // once content has been set.
        exitDGDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(activity, R.layout.exit_dg_dialog, null);
        exitDGDialog.setContentView(view);
        exitDGDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.GRAY));

        TextView tvYesButton = view.findViewById(R.id.tvExit);
        TextView tvRateButton = view.findViewById(R.id.tvRate);
        TextView tvNoButton = view.findViewById(R.id.tvCancel);
        ImageView ivLogoAltimeter = view.findViewById(R.id.ivLogoAltimeter);
        ImageView ivLogoGPSCoordinates = view.findViewById(R.id.ivLogoGPSCoordinates);
        ImageView ivLogoLocationCamera = view.findViewById(R.id.ivLogoLocationCamera);

        // This looks the view up on the dialog, so it only works after setContentView has run.
        AppDGController.createAndGetBigBanner(exitDGDialog.findViewById(R.id.adViewFrameLayoutExit));


        ivLogoAltimeter.setOnClickListener(view1 -> {
            // The market URI needs a store app installed. Without one, startActivity throws, and
            // the browser URL is tried next, with a toast if nothing can open it either.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.dma.smart.gps.altimeter.altitude.app")));
            } catch (Exception e) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.dma.smart.gps.altimeter.altitude.app" + "&hl=en"));
                if (webIntent.resolveActivity(getPackageManager()) != null)
                    startActivity(webIntent);
                else
                    Toast.makeText(context, "No app found to open play store", Toast.LENGTH_LONG).show();
            }
        });

        ivLogoGPSCoordinates.setOnClickListener(view1 -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.galrilix.smart.gpslocation.share.photostamp")));
            } catch (Exception e) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.galrilix.smart.gpslocation.share.photostamp" + "&hl=en"));
                if (webIntent.resolveActivity(getPackageManager()) != null)
                    startActivity(webIntent);
                else
                    Toast.makeText(context, "No app found to open play store", Toast.LENGTH_LONG).show();
            }
        });


        ivLogoLocationCamera.setOnClickListener(view1 -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.galrilix.smart.gpscamera.timestamp.newfree")));
            } catch (Exception e) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.galrilix.smart.gpscamera.timestamp.newfree" + "&hl=en"));
                if (webIntent.resolveActivity(getPackageManager()) != null)
                    startActivity(webIntent);
                else
                    Toast.makeText(context, "No app found to open play store", Toast.LENGTH_LONG).show();
            }
        });

        // Cross-promotion links are hidden for users who have made the in-app purchase.
        if (AppDGController.isIsInAppPurchased()) {
            view.findViewById(R.id.clCrossLinks).setVisibility(View.GONE);
        }

        // finishAffinity closes every activity in this task, not only this one.
        tvYesButton.setOnClickListener(view1 -> finishAffinity());

        tvNoButton.setOnClickListener(view1 -> exitDGDialog.dismiss());

        tvRateButton.setOnClickListener(view1 -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (Exception e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });
    }

    /*
     * GPS Enable Prompt
     * */
    public void showEnableDGGPSPromptDialog() {

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());

        // When the settings already meet the request there is nothing to do.
        task.addOnSuccessListener(this, locationSettingsResponse -> {

        });

        task.addOnFailureListener(this, e -> {
            if (e instanceof ResolvableApiException) {
                // Location settings are not satisfied, but this can be fixed
                // by showing the user a dialog.
                try {
                    // Show the dialog by calling startResolutionForResult().
                    ResolvableApiException resolvable = (ResolvableApiException) e;
                    // The user's answer comes back through onActivityResult with REQUEST_CHECK_SETTINGS.
                    resolvable.startResolutionForResult(this, REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException sendEx) {
                    // Ignore the error.
                }
            }
        });
    }

    /*
     * Rating API
     * */
    public void showRatingDGAPIDialog() {
        ReviewManager manager = ReviewManagerFactory.create(this);
        manager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We got the ReviewInfo object
                manager.launchReviewFlow(this, task.getResult());
            }
        });
    }

    public void updateCurrentDGLocationParam(Location location) {
        // Only a change in latitude or longitude, compared exactly, is treated as a new location.
        // A fix that differs only in altitude, accuracy or time is dropped, and the fragments and
        // geocoder are not told about it. The first call is always accepted.
        if (this.location == null || location.getLatitude() != this.location.getLatitude() || location.getLongitude() != this.location.getLongitude()) {
            this.location = location;

            // Each fragment is updated only if it is currently attached under its tag. The cast
            // relies on the "compass" and "mapInfo" tags always holding those fragment types.
            if (fragmentDGManager.findFragmentByTag("compass") != null) {
                ((CompassDGFragment) fragmentDGManager.findFragmentByTag("compass")).updateCurrentDGLocationParam(location);
            }
            if (fragmentDGManager.findFragmentByTag("mapInfo") != null) {
                ((LocationInfoDGFragment) fragmentDGManager.findFragmentByTag("mapInfo")).updateDGCurrentLocationParam(location);
            }


            (new GeoCoderAsyncTask()).execute("");

        }
    }

    /**
     * Takes a distance in metres and returns it formatted with a unit chosen by the saved unit
     * preferences. The multi-unit checks run before the single-unit ones, so their order matters:
     * with CM, Meter and KM all enabled, the two-unit tests would also match. If no unit flag is
     * set, the number stays in metres (metric) or feet (imperial) and the unit text is empty.
     */
    public String getDistanceDGValueAndUnit(double currentDistance) {
        String finalUnit = "";
        // 0 is the metric system, any other value the imperial one
        if (dataDGSavingPrefs.getIntPrefValue(context, "measurementUnitSystem") == 0) {
            if (dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitCM") && dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitMeter") &&
                    dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitKM")) {
                // Below 1 m the value switches to centimetres, so 0.5 m shows as 50 cm. From 1000
                // m up it shows in kilometres, so 2500 m shows as 2.5 km.
                if (currentDistance < 1) {
                    currentDistance = new UnitOf.Length().fromMeters(currentDistance).toCentimeters();
                    finalUnit = getStringWithId(R.string.cm);

                } else if (currentDistance < 1000) {
                    finalUnit = getStringWithId(R.string.m);
                } else {
                    currentDistance = new UnitOf.Length().fromMeters(currentDistance).toKilometers();
                    finalUnit = getStringWithId(R.string.km);
                }
            } else if (dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitCM") && dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitMeter")) {
                if (currentDistance < 1) {
                    currentDistance = new UnitOf.Length().fromMeters(currentDistance).toCentimeters();
                    finalUnit = getStringWithId(R.string.cm);
                } else {
                    finalUnit = getStringWithId(R.string.m);
                }
            } else if (dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitCM") && dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitKM")) {
                if (currentDistance < 1000) {
                    currentDistance = new UnitOf.Length().fromMeters(currentDistance).toCentimeters();
                    finalUnit = getStringWithId(R.string.cm);
                } else {
                    currentDistance = new UnitOf.Length().fromMeters(currentDistance).toKilometers();
                    finalUnit = getStringWithId(R.string.km);
                }
            } else if (dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitMeter") && dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitKM")) {
                if (currentDistance < 1000) {
                    finalUnit = getStringWithId(R.string.m);
                } else {
                    currentDistance = new UnitOf.Length().fromMeters(currentDistance).toKilometers();
                    finalUnit = getStringWithId(R.string.km);
                }
            } else if (dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitCM")) {
                currentDistance = new UnitOf.Length().fromMeters(currentDistance).toCentimeters();
                finalUnit = getStringWithId(R.string.cm);
            } else if (dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitMeter")) {
                finalUnit = getStringWithId(R.string.m);
            } else if (dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitKM")) {
                currentDistance = new UnitOf.Length().fromMeters(currentDistance).toKilometers();
                finalUnit = getStringWithId(R.string.km);
            }
        } else {
            // In imperial mode everything is first turned into feet, so all later thresholds are
            // in feet: 3 ft is one yard and 5280 ft is one mile. For example, 1 m is about 3.28
            // ft, so with IN, FT, YD and MI enabled it is shown as about 1.09 yd.
            currentDistance = new UnitOf.Length().fromMeters(currentDistance).toFeet();
            if (dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitIN") && dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitFT") &&
                    dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitYD") && dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitMI")) {
                // Below one foot the value goes to inches. For example, 0.2 m is about 0.656 ft,
                // which gives about 7.87 in.
                if (currentDistance < 1) {
                    currentDistance = new UnitOf.Length().fromFeet(currentDistance).toInches();
                    finalUnit = getStringWithId(R.string.in);

                } else if (currentDistance < 3) {
                    finalUnit = getStringWithId(R.string.ft);
                } else if (currentDistance < 5280) {
                    currentDistance = new UnitOf.Length().fromFeet(currentDistance).toYards();
                    finalUnit = getStringWithId(R.string.yd);
                } else {
                    currentDistance = new UnitOf.Length().fromFeet(currentDistance).toMiles();
                    finalUnit = getStringWithId(R.string.mi);
                }
            } else if (dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitIN") && dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitFT") &&
                    dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitYD")) {
                if (currentDistance < 1) {
                    currentDistance = new UnitOf.Length().fromFeet(currentDistance).toInches();
                    finalUnit = getStringWithId(R.string.in);
                } else if (currentDistance < 3) {
                    finalUnit = getStringWithId(R.string.ft);
                } else {
                    currentDistance = new UnitOf.Length().fromFeet(currentDistance).toYards();
                    finalUnit = getStringWithId(R.string.yd);
                }
            } else if (dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitIN") && dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitFT") &&
                    dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitMI")) {
                if (currentDistance < 1) {
                    currentDistance = new UnitOf.Length().fromFeet(currentDistance).toInches();
                    finalUnit = getStringWithId(R.string.in);
                } else if (currentDistance < 5280) {
                    finalUnit = getStringWithId(R.string.ft);
                } else {
                    currentDistance = new UnitOf.Length().fromFeet(currentDistance).toMiles();
                    finalUnit = getStringWithId(R.string.mi);
                }
            } else if (dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitIN") && dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitYD") &&
                    dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitMI")) {
                if (currentDistance < 3) {
                    currentDistance = new UnitOf.Length().fromFeet(currentDistance).toInches();
                    finalUnit = getStringWithId(R.string.in);
                } else if (currentDistance < 5280) {
                    currentDistance = new UnitOf.Length().fromFeet(currentDistance).toYards();
                    finalUnit = getStringWithId(R.string.yd);
                } else {
                    currentDistance = new UnitOf.Length().fromFeet(currentDistance).toMiles();
                    finalUnit = getStringWithId(R.string.mi);
                }
            } else if (dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitFT") && dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitYD") &&
                    dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitMI")) {
                if (currentDistance < 3) {
                    finalUnit = getStringWithId(R.string.ft);
                } else if (currentDistance < 5280) {
                    currentDistance = new UnitOf.Length().fromFeet(currentDistance).toYards();
                    finalUnit = getStringWithId(R.string.yd);
                } else {
                    currentDistance = new UnitOf.Length().fromFeet(currentDistance).toMiles();
                    finalUnit = getStringWithId(R.string.mi);
                }
            } else if (dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitIN") && dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitFT")) {
                if (currentDistance < 1) {
                    currentDistance = new UnitOf.Length().fromFeet(currentDistance).toInches();
                    finalUnit = getStringWithId(R.string.in);
                } else {
                    finalUnit = getStringWithId(R.string.ft);
                }
            } else if (dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitIN") && dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitYD")) {
                if (currentDistance < 3) {
                    currentDistance = new UnitOf.Length().fromFeet(currentDistance).toInches();
                    finalUnit = getStringWithId(R.string.in);
                } else {
                    currentDistance = new UnitOf.Length().fromFeet(currentDistance).toYards();
                    finalUnit = getStringWithId(R.string.yd);
                }
            } else if (dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitIN") && dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitMI")) {
                if (currentDistance < 5280) {
                    currentDistance = new UnitOf.Length().fromFeet(currentDistance).toInches();
                    finalUnit = getStringWithId(R.string.in);
                } else {
                    currentDistance = new UnitOf.Length().fromFeet(currentDistance).toMiles();
                    finalUnit = getStringWithId(R.string.mi);
                }
            } else if (dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitFT") && dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitYD")) {
                if (currentDistance < 3) {
                    finalUnit = getStringWithId(R.string.ft);
                } else {
                    currentDistance = new UnitOf.Length().fromFeet(currentDistance).toYards();
                    finalUnit = getStringWithId(R.string.yd);
                }
            } else if (dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitFT") && dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitMI")) {
                if (currentDistance < 5280) {
                    finalUnit = getStringWithId(R.string.ft);
                } else {
                    currentDistance = new UnitOf.Length().fromFeet(currentDistance).toMiles();
                    finalUnit = getStringWithId(R.string.mi);
                }
            } else if (dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitYD") && dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitMI")) {
                if (currentDistance < 5280) {
                    currentDistance = new UnitOf.Length().fromFeet(currentDistance).toYards();
                    finalUnit = getStringWithId(R.string.yd);
                } else {
                    currentDistance = new UnitOf.Length().fromFeet(currentDistance).toMiles();
                    finalUnit = getStringWithId(R.string.mi);
                }
            } else if (dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitIN")) {
                currentDistance = new UnitOf.Length().fromFeet(currentDistance).toInches();
                finalUnit = getStringWithId(R.string.in);
            } else if (dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitFT")) {
                finalUnit = getStringWithId(R.string.ft);
            } else if (dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitYD")) {
                currentDistance = new UnitOf.Length().fromFeet(currentDistance).toYards();
                finalUnit = getStringWithId(R.string.yd);
            } else if (dataDGSavingPrefs.getBooleanPrefValue(context, "measurementUnitMI")) {
                currentDistance = new UnitOf.Length().fromFeet(currentDistance).toMiles();
                finalUnit = getStringWithId(R.string.mi);
            }
        }
        // The number uses the ENGLISH-locale default format: at most three decimals, with
        // grouping. For example, 2500.5 m with only Meter enabled gives "2,500.5" followed by the
        // metre unit text.
        return areaPerimeterDGDF.format(currentDistance) + " " + finalUnit;
    }

//format an area given in square meters based on the user's selected area units
    public String getAreaValueDGAndUnit(double areaValue){
        // A value of 0 selects the metric units. Every other stored value takes the imperial
        // branch below, not just 1.
        int measurementUnitSystem = dataDGSavingPrefs.getIntPrefValue(context,"measurementUnitSystem");
        // This starts as square meters, so in the metric branch a state with no unit flag set
        // still shows the raw square-meter figure. The label then stays as initialized here.
        double areaValueForFinalCalculation = areaValue;
        String areaUnitStr = "";
        String finalAreaStr = "";

        // Both else-if chains test unit sets from the largest set to the smallest, so a set is
        // always checked before any of its subsets. Moving a three-unit test above a four-unit
        // test that contains it would make the four-unit case unreachable, because the smaller
        // test matches too.
        if(measurementUnitSystem == 0){
            if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitCMSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMeterSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitHA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitKMSq") == true){

                // All five metric units are on here. Anything below 1 m² goes to cm², so 0.25 m²
                // gives 2,500 cm². Zero and negative areas also land here.
                if(areaValue < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareCentimeters();
                    areaUnitStr = getStringWithId(R.string.cm_sq_data);
                }else{
                    // Under 1 are means under 100 m², so 1 to 99.99 m² stays in square meters
                    // unchanged.
                    if(new UnitOf.Area().fromSquareMeters(areaValue).toAres() < 1){
                        areaValueForFinalCalculation = areaValue;
                        areaUnitStr = getStringWithId(R.string.m_sq_data);
                    }else{
                        // Under 1 ha means under 10,000 m². For example, 2,500 m² gives 25 a.
                        if(new UnitOf.Area().fromSquareMeters(areaValue).toHectares() < 1){
                            areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toAres();
                            areaUnitStr = getStringWithId(R.string.a);
                        }else{
                            // Under 1 km² means under 1,000,000 m². For example, 350,000 m² gives
                            // 35 ha, while 2,000,000 m² falls through to 2 km².
                            if(new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers() < 1){
                                areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toHectares();
                                areaUnitStr = getStringWithId(R.string.ha);
                            }else{
                                areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers();
                                areaUnitStr = getStringWithId(R.string.km_sq_data);
                            }
                        }
                    }
                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitCMSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMeterSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitHA") == true){

                // km² is off in this set, so hectares have no upper bound: 2,000,000 m² gives 200
                // ha.
                if(areaValue < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareCentimeters();
                    areaUnitStr = getStringWithId(R.string.cm_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareMeters(areaValue).toAres() < 1){
                        areaValueForFinalCalculation = areaValue;
                        areaUnitStr = getStringWithId(R.string.m_sq_data);
                    }else{
                        if(new UnitOf.Area().fromSquareMeters(areaValue).toHectares() < 1){
                            areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toAres();
                            areaUnitStr = getStringWithId(R.string.a);
                        }else{
                                // This is the open-ended top unit for this set, reached from
                                // 10,000 m² up.
                                areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toHectares();
                                areaUnitStr = getStringWithId(R.string.ha);
                            }
                        }

                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitCMSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMeterSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitKMSq") == true){

                // Hectares are off in this set, so ares run on until the area reaches 1 km²:
                // 50,000 m² gives 500 a.
                if(areaValue < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareCentimeters();
                    areaUnitStr = getStringWithId(R.string.cm_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareMeters(areaValue).toAres() < 1){
                        areaValueForFinalCalculation = areaValue;
                        areaUnitStr = getStringWithId(R.string.m_sq_data);
                    }else{
                        // The comparison is against km² rather than hectares because hectares are
                        // not in this set.
                        if(new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers() < 1){
                                areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toAres();
                                areaUnitStr = getStringWithId(R.string.a);
                            }else{
                                areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers();
                                areaUnitStr = getStringWithId(R.string.km_sq_data);
                            }

                        }

                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitCMSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMeterSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitHA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitKMSq") == true){

                // Ares are off in this set, so square meters cover 1 m² up to 10,000 m²: 5,000 m²
                // stays "5,000 m²".
                if(areaValue < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareCentimeters();
                    areaUnitStr = getStringWithId(R.string.cm_sq_data);
                }else{
                    // Hectares are the next enabled unit, so the m² range ends only when the area
                    // reaches 1 ha.
                    if(new UnitOf.Area().fromSquareMeters(areaValue).toHectares() < 1){
                        areaValueForFinalCalculation = areaValue;
                        areaUnitStr = getStringWithId(R.string.m_sq_data);
                    }else{
                        if(new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers() < 1){
                                areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toHectares();
                                areaUnitStr = getStringWithId(R.string.ha);
                            }else{
                                areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers();
                                areaUnitStr = getStringWithId(R.string.km_sq_data);
                            }

                        }

                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitCMSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitHA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitKMSq") == true){

                // Square meters are off in this set, so cm² is used for everything under 100 m²,
                // not just under 1 m². For example, 50 m² gives 500,000 cm².
                if(new UnitOf.Area().fromSquareMeters(areaValue).toAres() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareCentimeters();
                    areaUnitStr = getStringWithId(R.string.cm_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareMeters(areaValue).toHectares() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toAres();
                        areaUnitStr = getStringWithId(R.string.a);
                    }else{
                        if(new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers() < 1){
                                areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toHectares();
                                areaUnitStr = getStringWithId(R.string.ha);
                            }else{
                                areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers();
                                areaUnitStr = getStringWithId(R.string.km_sq_data);
                            }

                        }

                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMeterSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitHA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitKMSq") == true){

                // cm² is off in this set, so square meters start at zero: 0.5 m² shows as "0.5 m²"
                // instead of switching to a smaller unit.
                if(new UnitOf.Area().fromSquareMeters(areaValue).toAres() < 1){
                    areaValueForFinalCalculation = areaValue;
                    areaUnitStr = getStringWithId(R.string.m_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareMeters(areaValue).toHectares() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toAres();
                        areaUnitStr = getStringWithId(R.string.a);
                    }else{
                        if(new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers() < 1){
                                areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toHectares();
                                areaUnitStr = getStringWithId(R.string.ha);
                            }else{
                                areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers();
                                areaUnitStr = getStringWithId(R.string.km_sq_data);
                            }

                        }

                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitCMSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMeterSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitA") == true){

                // Only cm², m² and ares are on, so ares have no upper bound: 1,000,000 m² gives
                // 10,000 a.
                if(areaValue < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareCentimeters();
                    areaUnitStr = getStringWithId(R.string.cm_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareMeters(areaValue).toAres() < 1){
                        areaValueForFinalCalculation = areaValue;
                        areaUnitStr = getStringWithId(R.string.m_sq_data);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toAres();
                        areaUnitStr = getStringWithId(R.string.a);
                    }

                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitCMSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMeterSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitHA") == true){

                // Ares are skipped, so m² runs from 1 m² up to 10,000 m², and hectares take over
                // above that without limit.
                if(areaValue < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareCentimeters();
                    areaUnitStr = getStringWithId(R.string.cm_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareMeters(areaValue).toHectares() < 1){
                        areaValueForFinalCalculation = areaValue;
                        areaUnitStr = getStringWithId(R.string.m_sq_data);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toHectares();
                        areaUnitStr = getStringWithId(R.string.ha);
                    }

                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitCMSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMeterSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitKMSq") == true){

                // m² runs from 1 m² up to 1,000,000 m²; only from 1 km² on does km² take over.
                if(areaValue < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareCentimeters();
                    areaUnitStr = getStringWithId(R.string.cm_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers() < 1){
                        areaValueForFinalCalculation = areaValue;
                        areaUnitStr = getStringWithId(R.string.m_sq_data);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers();
                        areaUnitStr = getStringWithId(R.string.km_sq_data);
                    }

                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitCMSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitHA") == true){

                // cm² covers everything under 100 m² because m² is off. Hectares are the
                // open-ended top unit.
                if(new UnitOf.Area().fromSquareMeters(areaValue).toAres() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareCentimeters();
                    areaUnitStr = getStringWithId(R.string.cm_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareMeters(areaValue).toHectares() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toAres();
                        areaUnitStr = getStringWithId(R.string.a);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toHectares();
                        areaUnitStr = getStringWithId(R.string.ha);
                    }

                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitCMSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitKMSq") == true){

                // cm² is used under 100 m², ares up to 1 km², and km² above that.
                if(new UnitOf.Area().fromSquareMeters(areaValue).toAres() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareCentimeters();
                    areaUnitStr = getStringWithId(R.string.cm_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toAres();
                        areaUnitStr = getStringWithId(R.string.a);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers();
                        areaUnitStr = getStringWithId(R.string.km_sq_data);
                    }

                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitCMSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitHA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitKMSq") == true){

                // cm² covers everything under 1 ha: 9,000 m² gives 90,000,000 cm².
                if(new UnitOf.Area().fromSquareMeters(areaValue).toHectares() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareCentimeters();
                    areaUnitStr = getStringWithId(R.string.cm_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toHectares();
                        areaUnitStr = getStringWithId(R.string.ha);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers();
                        areaUnitStr = getStringWithId(R.string.km_sq_data);
                    }

                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMeterSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitHA") == true){

                // m² is used from zero up to 100 m², ares up to 10,000 m², and hectares above
                // that.
                if(new UnitOf.Area().fromSquareMeters(areaValue).toAres() < 1){
                    areaValueForFinalCalculation = areaValue;
                    areaUnitStr = getStringWithId(R.string.m_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareMeters(areaValue).toHectares() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toAres();
                        areaUnitStr = getStringWithId(R.string.a);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toHectares();
                        areaUnitStr = getStringWithId(R.string.ha);
                    }

                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMeterSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitKMSq") == true){

                // m² is used under 100 m² and ares up to 1 km², so 500,000 m² gives 5,000 a.
                if(new UnitOf.Area().fromSquareMeters(areaValue).toAres() < 1){
                    areaValueForFinalCalculation = areaValue;
                    areaUnitStr = getStringWithId(R.string.m_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toAres();
                        areaUnitStr = getStringWithId(R.string.a);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers();
                        areaUnitStr = getStringWithId(R.string.km_sq_data);
                    }

                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMeterSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitHA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitKMSq") == true){

                // m² is used under 10,000 m², hectares up to 1 km², and km² above that.
                if(new UnitOf.Area().fromSquareMeters(areaValue).toHectares() < 1){
                    areaValueForFinalCalculation = areaValue;
                    areaUnitStr = getStringWithId(R.string.m_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toHectares();
                        areaUnitStr = getStringWithId(R.string.ha);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers();
                        areaUnitStr = getStringWithId(R.string.km_sq_data);
                    }

                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitHA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitKMSq") == true) {

                // Ares are the smallest enabled unit here, so small areas come out as fractions of
                // an are: 40 m² gives 0.4 a.
                if (new UnitOf.Area().fromSquareMeters(areaValue).toHectares() < 1) {
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toAres();
                    areaUnitStr = getStringWithId(R.string.a);
                } else {
                    if (new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers() < 1) {
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toHectares();
                        areaUnitStr = getStringWithId(R.string.ha);
                    } else {
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers();
                        areaUnitStr = getStringWithId(R.string.km_sq_data);
                    }

                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitCMSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMeterSq") == true){

                // Two-unit sets follow the same rule: the smaller unit is used until the area
                // reaches 1 of the larger one.
                if(areaValue < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareCentimeters();
                    areaUnitStr = getStringWithId(R.string.cm_sq_data);
                }else{
                    areaValueForFinalCalculation = areaValue;
                    areaUnitStr = getStringWithId(R.string.m_sq_data);
                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitCMSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitA") == true){

                // cm² is used for everything under 100 m², so 10 m² gives 100,000 cm².
                if(new UnitOf.Area().fromSquareMeters(areaValue).toAres() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareCentimeters();
                    areaUnitStr = getStringWithId(R.string.cm_sq_data);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toAres();
                    areaUnitStr = getStringWithId(R.string.a);
                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitCMSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitHA") == true){

                // cm² is used for everything under 10,000 m².
                if(new UnitOf.Area().fromSquareMeters(areaValue).toHectares() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareCentimeters();
                    areaUnitStr = getStringWithId(R.string.cm_sq_data);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toHectares();
                    areaUnitStr = getStringWithId(R.string.ha);
                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitCMSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitKMSq") == true){

                // cm² is used for everything under 1 km². For example, 500,000 m² gives
                // 5,000,000,000 cm².
                if(new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareCentimeters();
                    areaUnitStr = getStringWithId(R.string.cm_sq_data);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers();
                    areaUnitStr = getStringWithId(R.string.km_sq_data);
                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMeterSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitA") == true){

                // m² is used from zero up to 100 m².
                if(new UnitOf.Area().fromSquareMeters(areaValue).toAres() < 1){
                    areaValueForFinalCalculation = areaValue;
                    areaUnitStr = getStringWithId(R.string.m_sq_data);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toAres();
                    areaUnitStr = getStringWithId(R.string.a);
                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMeterSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitHA") == true){

                // m² is used from zero up to 10,000 m².
                if(new UnitOf.Area().fromSquareMeters(areaValue).toHectares() < 1){
                    areaValueForFinalCalculation = areaValue;
                    areaUnitStr = getStringWithId(R.string.m_sq_data);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toHectares();
                    areaUnitStr = getStringWithId(R.string.ha);
                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMeterSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitKMSq") == true){

                // m² is used from zero up to 1,000,000 m².
                if(new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers() < 1){
                    areaValueForFinalCalculation = areaValue;
                    areaUnitStr = getStringWithId(R.string.m_sq_data);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers();
                    areaUnitStr = getStringWithId(R.string.km_sq_data);
                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitHA") == true){

                // Ares are used from zero until the area reaches 1 ha.
                if(new UnitOf.Area().fromSquareMeters(areaValue).toHectares() < 1){
                    areaValueForFinalCalculation =  new UnitOf.Area().fromSquareMeters(areaValue).toAres();
                    areaUnitStr = getStringWithId(R.string.a);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toHectares();
                    areaUnitStr = getStringWithId(R.string.ha);
                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitKMSq") == true){

                // Ares are used from zero until the area reaches 1 km², so 200,000 m² gives 2,000
                // a.
                if(new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers() < 1){
                    areaValueForFinalCalculation =  new UnitOf.Area().fromSquareMeters(areaValue).toAres();
                    areaUnitStr = getStringWithId(R.string.a);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers();
                    areaUnitStr = getStringWithId(R.string.km_sq_data);
                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitHA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitKMSq") == true){

                // Hectares are used from zero until the area reaches 1 km², so 5,000 m² gives 0.5
                // ha.
                if(new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers() < 1){
                    areaValueForFinalCalculation =  new UnitOf.Area().fromSquareMeters(areaValue).toHectares();
                    areaUnitStr = getStringWithId(R.string.ha);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers();
                    areaUnitStr = getStringWithId(R.string.km_sq_data);
                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitCMSq") == true){
                // With a single unit enabled, every area is shown in that unit whatever its size:
                // 3 m² gives 30,000 cm².
                areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareCentimeters();
                areaUnitStr = getStringWithId(R.string.cm_sq_data);

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMeterSq") == true){
                // The input is already in square meters, so no conversion is needed.
                areaValueForFinalCalculation = areaValue;
                areaUnitStr = getStringWithId(R.string.m_sq_data);

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitA") == true){
                // For example, 2,500 m² gives 25 a.
                areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toAres();
                areaUnitStr = getStringWithId(R.string.a);

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitHA") == true){
                // For example, 2,500 m² gives 0.25 ha.
                areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toHectares();
                areaUnitStr = getStringWithId(R.string.ha);

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitKMSq") == true){
                // Small areas can round to zero under the three-digit limit. For example, 400 m²
                // is 0.0004 km² and prints as "0 km²".
                areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers();
                areaUnitStr = getStringWithId(R.string.km_sq_data);
            }
        }else{
            // The imperial branch works in square feet. The area is converted here first, and
            // areaValueForFinalCalculation is then reused as the square-foot value that every test
            // below relies on; 1 m² is about 10.764 ft². When no imperial flag is set, the result
            // stays in square feet with the label left as initialized.
            areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareFeet();

            // All five imperial units are on here, and the thresholds follow the same rule as the
            // metric chain.
            if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitINSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitFTSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitYDSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitAC") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMISq") == true){

                // Anything under 1 ft² goes to in², so 0.5 ft² gives 72 in². Zero and negative
                // areas also land here.
                if(areaValueForFinalCalculation < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareInches();
                    areaUnitStr = getStringWithId(R.string.in_sq_data);
                }else{
                    // Under 1 yd² means under 9 ft². The value is already in square feet, so only
                    // the label is set.
                    if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards() < 1){
                        areaUnitStr = getStringWithId(R.string.ft_sq_data);
                    }else{
                        // Under 1 acre means under 43,560 ft². For example, 100 m² is about
                        // 1,076.4 ft², which gives about 119.599 yd².
                        if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres() < 1){
                            areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards();
                            areaUnitStr = getStringWithId(R.string.yd_sq_data);
                        }else{
                            // Under 1 mi² means under 27,878,400 ft², which is 640 acres. For
                            // example, 100,000 ft² gives about 2.296 acres.
                            if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles() < 1){
                                areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres();
                                areaUnitStr = getStringWithId(R.string.ac);
                            }else{
                                areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles();
                                areaUnitStr = getStringWithId(R.string.mi_sq_data);
                            }
                        }
                    }
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitINSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitFTSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitYDSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitAC") == true){

                // mi² is off in this set, so acres have no upper bound.
                if(areaValueForFinalCalculation < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareInches();
                    areaUnitStr = getStringWithId(R.string.in_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards() < 1){
                        areaUnitStr = getStringWithId(R.string.ft_sq_data);
                    }else{
                        if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres() < 1){
                            areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards();
                            areaUnitStr = getStringWithId(R.string.yd_sq_data);
                        }else{
                            areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres();
                            areaUnitStr = getStringWithId(R.string.ac);
                        }
                    }
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitINSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitFTSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitYDSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMISq") == true){

                // Acres are off in this set, so yd² runs from 9 ft² until the area reaches 1 mi².
                if(areaValueForFinalCalculation < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareInches();
                    areaUnitStr = getStringWithId(R.string.in_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards() < 1){
                        areaUnitStr = getStringWithId(R.string.ft_sq_data);
                    }else{
                        if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles() < 1){
                            areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards();
                            areaUnitStr = getStringWithId(R.string.yd_sq_data);
                        }else{
                            areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles();
                            areaUnitStr = getStringWithId(R.string.mi_sq_data);
                        }
                    }
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitINSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitFTSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitAC") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMISq") == true){

                // yd² is off in this set, so ft² covers 1 ft² up to 43,560 ft².
                if(areaValueForFinalCalculation < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareInches();
                    areaUnitStr = getStringWithId(R.string.in_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres() < 1){
                        areaUnitStr = getStringWithId(R.string.ft_sq_data);
                    }else{
                        if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles() < 1){
                            areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres();
                            areaUnitStr = getStringWithId(R.string.ac);
                        }else{
                            areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles();
                            areaUnitStr = getStringWithId(R.string.mi_sq_data);
                        }
                    }
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitINSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitYDSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitAC") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMISq") == true){

                // ft² is off in this set, so in² covers everything under 9 ft²: 5 ft² gives 720
                // in².
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareInches();
                    areaUnitStr = getStringWithId(R.string.in_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards();
                        areaUnitStr = getStringWithId(R.string.yd_sq_data);
                    }else{
                        if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles() < 1){
                            areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres();
                            areaUnitStr = getStringWithId(R.string.ac);
                        }else{
                            areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles();
                            areaUnitStr = getStringWithId(R.string.mi_sq_data);
                        }
                    }
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitFTSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitYDSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitAC") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMISq") == true){

                // in² is off in this set, so square feet start at zero and 0.5 ft² is shown
                // unconverted.
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards() < 1){
                    areaUnitStr = getStringWithId(R.string.ft_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards();
                        areaUnitStr = getStringWithId(R.string.yd_sq_data);
                    }else{
                        if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles() < 1){
                            areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres();
                            areaUnitStr = getStringWithId(R.string.ac);
                        }else{
                            areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles();
                            areaUnitStr = getStringWithId(R.string.mi_sq_data);
                        }
                    }
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitINSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitFTSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitYDSq") == true){

                // Only in², ft² and yd² are on, so yd² has no upper bound.
                if(areaValueForFinalCalculation < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareInches();
                    areaUnitStr = getStringWithId(R.string.in_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards() < 1){
                        areaUnitStr = getStringWithId(R.string.ft_sq_data);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards();
                        areaUnitStr = getStringWithId(R.string.yd_sq_data);
                    }
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitINSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitFTSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitAC") == true){

                // ft² runs from 1 ft² up to 1 acre, and acres are the open-ended top unit.
                if(areaValueForFinalCalculation < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareInches();
                    areaUnitStr = getStringWithId(R.string.in_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres() < 1){
                        areaUnitStr = getStringWithId(R.string.ft_sq_data);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres();
                        areaUnitStr = getStringWithId(R.string.ac);
                    }
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitINSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitFTSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMISq") == true){

                // ft² runs from 1 ft² up to 1 mi², and mi² takes over above that.
                if(areaValueForFinalCalculation < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareInches();
                    areaUnitStr = getStringWithId(R.string.in_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles() < 1){
                        areaUnitStr = getStringWithId(R.string.ft_sq_data);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles();
                        areaUnitStr = getStringWithId(R.string.mi_sq_data);
                    }
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitINSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitYDSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitAC") == true){

                // in² is used under 9 ft², yd² up to 1 acre, and acres above that.
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareInches();
                    areaUnitStr = getStringWithId(R.string.in_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards();
                        areaUnitStr = getStringWithId(R.string.yd_sq_data);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres();
                        areaUnitStr = getStringWithId(R.string.ac);
                    }
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitINSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitYDSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMISq") == true){

                // in² is used under 9 ft², yd² up to 1 mi², and mi² above that.
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareInches();
                    areaUnitStr = getStringWithId(R.string.in_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards();
                        areaUnitStr = getStringWithId(R.string.yd_sq_data);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles();
                        areaUnitStr = getStringWithId(R.string.mi_sq_data);
                    }
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitINSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitAC") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMISq") == true){

                // in² covers everything under 43,560 ft² because ft² and yd² are off.
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareInches();
                    areaUnitStr = getStringWithId(R.string.in_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres();
                        areaUnitStr = getStringWithId(R.string.ac);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles();
                        areaUnitStr = getStringWithId(R.string.mi_sq_data);
                    }
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitFTSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitYDSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitAC") == true){

                // ft² is used from zero up to 9 ft², yd² up to 1 acre, and acres above that.
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards() < 1){
                    areaUnitStr = getStringWithId(R.string.ft_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards();
                        areaUnitStr = getStringWithId(R.string.yd_sq_data);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres();
                        areaUnitStr = getStringWithId(R.string.ac);
                    }
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitFTSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitYDSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMISq") == true){

                // ft² is used from zero up to 9 ft², yd² up to 1 mi², and mi² above that.
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards() < 1){
                    areaUnitStr = getStringWithId(R.string.ft_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards();
                        areaUnitStr = getStringWithId(R.string.yd_sq_data);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles();
                        areaUnitStr = getStringWithId(R.string.mi_sq_data);
                    }
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitFTSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitAC") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMISq") == true){

                // ft² is used from zero up to 43,560 ft².
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres() < 1){
                    areaUnitStr = getStringWithId(R.string.ft_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres();
                        areaUnitStr = getStringWithId(R.string.ac);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles();
                        areaUnitStr = getStringWithId(R.string.mi_sq_data);
                    }
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitYDSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitAC") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMISq") == true){

                // yd² is used from zero until the area reaches 1 acre.
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards();
                    areaUnitStr = getStringWithId(R.string.yd_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres();
                        areaUnitStr = getStringWithId(R.string.ac);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles();
                        areaUnitStr = getStringWithId(R.string.mi_sq_data);
                    }
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitINSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitFTSq") == true){

                // Values of 1 ft² and over keep the square-foot value as converted above.
                if(areaValueForFinalCalculation < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareInches();
                    areaUnitStr = getStringWithId(R.string.in_sq_data);
                }else{
                    areaUnitStr = getStringWithId(R.string.ft_sq_data);
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitINSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitYDSq") == true){

                // in² is used for everything under 9 ft².
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareInches();
                    areaUnitStr = getStringWithId(R.string.in_sq_data);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards();
                    areaUnitStr = getStringWithId(R.string.yd_sq_data);
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitINSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitAC") == true){

                // in² is used for everything under 1 acre.
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareInches();
                    areaUnitStr = getStringWithId(R.string.in_sq_data);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres();
                    areaUnitStr = getStringWithId(R.string.ac);
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitINSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMISq") == true){

                // in² is used for everything under 1 mi².
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareInches();
                    areaUnitStr = getStringWithId(R.string.in_sq_data);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles();
                    areaUnitStr = getStringWithId(R.string.mi_sq_data);
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitFTSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitYDSq") == true){

                // ft² is used from zero up to 9 ft², and yd² above that without limit.
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards() < 1){
                    areaUnitStr = getStringWithId(R.string.ft_sq_data);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards();
                    areaUnitStr = getStringWithId(R.string.yd_sq_data);
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitFTSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitAC") == true){

                // ft² is used from zero up to 43,560 ft².
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres() < 1){
                    areaUnitStr = getStringWithId(R.string.ft_sq_data);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres();
                    areaUnitStr = getStringWithId(R.string.ac);
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitFTSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMISq") == true){

                // ft² is used from zero up to 27,878,400 ft².
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles() < 1){
                    areaUnitStr = getStringWithId(R.string.ft_sq_data);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles();
                    areaUnitStr = getStringWithId(R.string.mi_sq_data);
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitYDSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitAC") == true){

                // yd² is used from zero until the area reaches 1 acre.
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards();
                    areaUnitStr = getStringWithId(R.string.yd_sq_data);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres();
                    areaUnitStr = getStringWithId(R.string.ac);
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitYDSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMISq") == true){

                // yd² is used from zero until the area reaches 1 mi².
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards();
                    areaUnitStr = getStringWithId(R.string.yd_sq_data);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles();
                    areaUnitStr = getStringWithId(R.string.mi_sq_data);
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitAC") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMISq") == true){

                // Acres are used from zero until the area reaches 1 mi², so 1,000 ft² gives about
                // 0.023 acres.
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres();
                    areaUnitStr = getStringWithId(R.string.ac);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles();
                    areaUnitStr = getStringWithId(R.string.mi_sq_data);
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitINSq") == true){
                // With a single unit enabled, every area is shown in that unit whatever its size.
                areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareInches();
                areaUnitStr = getStringWithId(R.string.in_sq_data);

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitFTSq") == true){
                // The value is already in square feet from the conversion above, so only the label
                // is set.
                areaUnitStr = getStringWithId(R.string.ft_sq_data);

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitYDSq") == true){
                areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards();
                areaUnitStr = getStringWithId(R.string.yd_sq_data);

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitAC") == true){
                // For example, 100,000 ft² gives about 2.296 acres.
                areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres();
                areaUnitStr = getStringWithId(R.string.ac);

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMISq") == true){
                // Small areas can round to zero here. For example, 1,000 ft² is about 0.0000359
                // mi² and prints as "0 mi²".
                areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles();
                areaUnitStr = getStringWithId(R.string.mi_sq_data);

            }
        }

        // The number is formatted by the shared English-locale formatter, so 2,500 m² with all
        // metric units on gives "25 a" and 1234.5678 ft² gives "1,234.568 ft²".
        finalAreaStr = areaPerimeterDGDF.format(areaValueForFinalCalculation)+" "+areaUnitStr;
        return finalAreaStr;
    }

    /**
     * Every drawer item first closes the drawer and discards any measure being added or edited,
     * including the items that leave the app.
     */
    public void performDrawerDGMenuClickAction(String itemTag, int drawerMenuPosition) {

        closeDGDrawer();
        onCancelDGAddEditMeasureConfirmed();

        switch (itemTag) {
            case "ad1":

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.dma.smart.gps.altimeter.altitude.app")));
                } catch (Exception e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.dma.smart.gps.altimeter.altitude.app" + "&hl=en"));
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "No app found to open play store", Toast.LENGTH_LONG).show();
                    }                }


                break;
            case "ad2":

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.galrilix.smart.gpscamera.timestamp.newfree")));
                } catch (Exception e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.galrilix.smart.gpscamera.timestamp.newfree" + "&hl=en"));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "No app found to open play store", Toast.LENGTH_LONG).show();
                    }                }


                break;
            case "ad3":

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.galrilix.smart.gpslocation.share.photostamp")));
                } catch (Exception e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.galrilix.smart.gpslocation.share.photostamp" + "&hl=en"));
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "No app found to open play store", Toast.LENGTH_LONG).show();
                    }
                }


                break;

            case "map": {

                setDrawerDGMenuItemSelected(drawerMenuPosition);
                bottomNavigationView.setSelectedItemId(R.id.map_fragment);

                popAllDGStackFragments();
                // The map sits behind the container, so hiding the container reveals it.
                llMainDGContainer.setVisibility(View.GONE);
                bottomNavigationView.setVisibility(View.VISIBLE);
                toolbar.setTitle("Area Calculator");
                // Measures are redrawn only when the flag is set, not on every return to the map.
                if (AppDGConfig.SHOULD_MEASURES_RELOAD_DUE_TO_GROUPS_VISIBILITY_CHANGES)
                    addMeasuresDGToMap();


                try {
                    // findFragmentByTag returns null when that screen was never opened, and
                    // remove(null) then throws. The catch is what makes removing an absent screen
                    // a no-op. commitNow applies the removal before the next step runs.
                    fragmentDGManager.beginTransaction().remove(fragmentDGManager.findFragmentByTag("SavedMeasuresFragment")).commitNow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    fragmentDGManager.beginTransaction().remove(fragmentDGManager.findFragmentByTag("GroupsFragment")).commitNow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    fragmentDGManager.beginTransaction().remove(fragmentDGManager.findFragmentByTag("SettingsFragment")).commitNow();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
            break;


            case "saved_measures":

                // Reselecting the screen already in the container returns early, so it is never
                // added twice.
                if (getSupportFragmentManager().findFragmentById(R.id.llMainContainer) instanceof SavedMeasuresDGFragment) {
                    return;
                }


                setDrawerDGMenuItemSelected(drawerMenuPosition);
                popAllDGStackFragments();
                toolbar.setTitle(R.string.saved_measures);
                llMainDGContainer.setVisibility(View.VISIBLE);
                // "SavedMeasuresFragment" must match the tag the other drawer cases use to remove
                // this screen.
                fragmentDGManager.beginTransaction().add(R.id.llMainContainer, SavedMeasuresDGFragment.newInstance("", ""), "SavedMeasuresFragment").commit();
                bottomNavigationView.setVisibility(View.GONE);


                // The nearby fragment only exists once its tab has been opened. When it is
                // missing, the cast of null throws, and the catch skips clearing the search focus.
                try {
                    ((NearbyDGFragment) fragmentDGManager.findFragmentByTag("nearby")).searchView.clearFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    fragmentDGManager.beginTransaction().remove(fragmentDGManager.findFragmentByTag("GroupsFragment")).commitNow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    fragmentDGManager.beginTransaction().remove(fragmentDGManager.findFragmentByTag("SettingsFragment")).commitNow();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An empty tag with a null fragment only hides the listed bottom-tab fragments and
                // shows nothing.
                updateContainerDGFragmentVisibilities("", null, new String[]{"compass", "mapInfo", "nearby", "unitConverter"});

                break;

            case "groups":

                if (getSupportFragmentManager().findFragmentById(R.id.llMainContainer) instanceof GroupsDGFragment) {
                    return;
                }


                setDrawerDGMenuItemSelected(drawerMenuPosition);
                popAllDGStackFragments();
                toolbar.setTitle(R.string.groups);
                llMainDGContainer.setVisibility(View.VISIBLE);
                // "GroupsFragment" must match the tag the other drawer cases remove by.
                fragmentDGManager.beginTransaction().add(R.id.llMainContainer, GroupsDGFragment.newInstance("", ""), "GroupsFragment").commit();
                bottomNavigationView.setVisibility(View.GONE);


                try {
                    ((NearbyDGFragment) fragmentDGManager.findFragmentByTag("nearby")).searchView.clearFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    fragmentDGManager.beginTransaction().remove(fragmentDGManager.findFragmentByTag("SavedMeasuresFragment")).commitNow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    fragmentDGManager.beginTransaction().remove(fragmentDGManager.findFragmentByTag("SettingsFragment")).commitNow();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateContainerDGFragmentVisibilities("", null, new String[]{"compass", "mapInfo", "nearby", "unitConverter"});

                break;

            case "settings": {  // show an interstitial ad first unless this is the ads-free version


                if (!dataDGSavingPrefs.getBooleanPrefValue(context, AppDGController.IS_ADS_FREE_VERSION)) {

                    // Opening Settings is deferred until the interstitial is dismissed or fails to
                    // show, so both callbacks repeat the same steps. Keep those two callbacks and
                    // the ads-free branch in step with each other.
                    AppDGController.showInterstitialAdWithLoader(MainDGActivity.this, new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();

                            // Reset in both callbacks so the flag never stays set after the ad
                            // ends, whether it showed or not.
                            AppDGController.isInterstitialAdShowing = false;

                            // This is re-checked inside the callback because the container may
                            // already hold Settings by the time the ad closes.
                            if (getSupportFragmentManager().findFragmentById(R.id.llMainContainer) instanceof SettingsDGFragment) {
                                return;
                            }

                            setDrawerDGMenuItemSelected(drawerMenuPosition);
                            popAllDGStackFragments();
                            toolbar.setTitle(R.string.settings);
                            llMainDGContainer.setVisibility(View.VISIBLE);
                            // "SettingsFragment" must match the tag the other drawer cases remove
                            // by.
                            fragmentDGManager.beginTransaction().add(R.id.llMainContainer, SettingsDGFragment.newInstance("", ""), "SettingsFragment").commit();


                            try {
                                ((NearbyDGFragment) fragmentDGManager.findFragmentByTag("nearby")).searchView.clearFocus();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                fragmentDGManager.beginTransaction().remove(fragmentDGManager.findFragmentByTag("SavedMeasuresFragment")).commitNow();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                fragmentDGManager.beginTransaction().remove(fragmentDGManager.findFragmentByTag("GroupsFragment")).commitNow();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            bottomNavigationView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);

                            AppDGController.isInterstitialAdShowing = false;

                            if (getSupportFragmentManager().findFragmentById(R.id.llMainContainer) instanceof SettingsDGFragment) {
                                return;
                            }
                            setDrawerDGMenuItemSelected(drawerMenuPosition);
                            popAllDGStackFragments();
                            toolbar.setTitle(R.string.settings);
                            llMainDGContainer.setVisibility(View.VISIBLE);
                            fragmentDGManager.beginTransaction().add(R.id.llMainContainer, SettingsDGFragment.newInstance("", ""), "SettingsFragment").commit();


                            try {
                                ((NearbyDGFragment) fragmentDGManager.findFragmentByTag("nearby")).searchView.clearFocus();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                fragmentDGManager.beginTransaction().remove(fragmentDGManager.findFragmentByTag("SavedMeasuresFragment")).commitNow();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                fragmentDGManager.beginTransaction().remove(fragmentDGManager.findFragmentByTag("GroupsFragment")).commitNow();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            bottomNavigationView.setVisibility(View.GONE);


                        }
                    });

                    onAdCloseType = 1;
                } else {

                    if (getSupportFragmentManager().findFragmentById(R.id.llMainContainer) instanceof SettingsDGFragment) {
                        return;
                    }
                    setDrawerDGMenuItemSelected(drawerMenuPosition);
                    popAllDGStackFragments();
                    toolbar.setTitle(R.string.settings);
                    llMainDGContainer.setVisibility(View.VISIBLE);
                    fragmentDGManager.beginTransaction().add(R.id.llMainContainer, SettingsDGFragment.newInstance("", ""), "SettingsFragment").commit();


                    try {
                        ((NearbyDGFragment) fragmentDGManager.findFragmentByTag("nearby")).searchView.clearFocus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        fragmentDGManager.beginTransaction().remove(fragmentDGManager.findFragmentByTag("SavedMeasuresFragment")).commitNow();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        fragmentDGManager.beginTransaction().remove(fragmentDGManager.findFragmentByTag("GroupsFragment")).commitNow();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bottomNavigationView.setVisibility(View.GONE);

                }

                // This runs right away, even on the ad path, so the bottom-tab fragments are
                // hidden before Settings appears.
                updateContainerDGFragmentVisibilities("", null, new String[]{"compass", "mapInfo", "nearby", "unitConverter"});
            }
            break;
            case "contact": {

                // ACTION_SENDTO with a mailto: URI limits the handlers to email apps. The resolve
                // check avoids a crash when none is installed.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:contact@mail.example"));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Contact Area Calculator Team");
                intent.putExtra(Intent.EXTRA_TEXT, "");

                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(intent, "Choose an email client from..."));
                } else {
                    showDGToast("No email app found", Toast.LENGTH_LONG, Gravity.CENTER);
                }
            }
            break;


            case "remove_ads":

                MyDGUtility.showPurchaseDGDialog(MainDGActivity.this);
                break;


        }

    }

    /**
     * Bottom-tab screens are shown and hidden rather than removed, so their state is kept between
     * switches. Every tab ends by rebuilding the options menu.
     */
    public void performDGBottomMenuClickAction(String itemTag, int bottomNavigationMenuPosition) {


        onCancelDGAddEditMeasureConfirmed();
        switch (itemTag) {
            case "map": {

                setDrawerDGMenuItemSelected(bottomNavigationMenuPosition);

                popAllDGStackFragments();
                llMainDGContainer.setVisibility(View.GONE);
                toolbar.setTitle("Area Calculator");


                // The map tab hides all four tab fragments and adds none.
                updateContainerDGFragmentVisibilities("", null, new String[]{"compass", "mapInfo", "nearby", "unitConverter"});


            }
            break;

            case "nearbyPlaces":
                // A new instance is used only when no fragment tagged "nearby" exists yet.
                // Otherwise it is discarded and the existing one is shown.
                updateContainerDGFragmentVisibilities("nearby", NearbyDGFragment.newInstance("", ""), new String[]{"mapInfo", "unitConverter", "compass"});

                // -1 is passed instead of the bottom-menu position for these tabs.
                setDrawerDGMenuItemSelected(-1);
                toolbar.setTitle(R.string.nearby_places);
                llMainDGContainer.setVisibility(View.VISIBLE);


                break;

            case "unitConverter":
                updateContainerDGFragmentVisibilities("unitConverter", UnitsConverterDGFragment.newInstance("", ""), new String[]{"mapInfo", "nearby", "compass"});
                setDrawerDGMenuItemSelected(-1);
                toolbar.setTitle(R.string.units_converter);
                llMainDGContainer.setVisibility(View.VISIBLE);
                break;

            case "mapInfo":

                updateContainerDGFragmentVisibilities("mapInfo", LocationInfoDGFragment.newInstance("", ""), new String[]{"nearby", "unitConverter", "compass"});
                setDrawerDGMenuItemSelected(-1);
                toolbar.setTitle(R.string.location_details);
                llMainDGContainer.setVisibility(View.VISIBLE);

                break;
            case "compass": {

                CompassDGFragment compassFragment = new CompassDGFragment();
                // Unlike the other tabs, this passes an instance created up front. It is likewise
                // ignored if a "compass" fragment already exists.
                updateContainerDGFragmentVisibilities("compass", compassFragment, new String[]{"mapInfo", "nearby", "unitConverter"});
                setDrawerDGMenuItemSelected(-1);

                toolbar.setTitle(R.string.compass);
                llMainDGContainer.setVisibility(View.VISIBLE);
            }
            break;
        }

        recreateOptionMenu(actionBarMenu);

    }


    // Shows (or adds) the fragment under the given tag and hides the fragments under the other tags
    private void updateContainerDGFragmentVisibilities(String fragmentTag, Fragment fragmentToAdd, String[] hideTagsArray) {
        if (fragmentToAdd != null) {
            if (fragmentDGManager.findFragmentByTag(fragmentTag) != null) {
                fragmentDGManager.beginTransaction().show(fragmentDGManager.findFragmentByTag(fragmentTag)).commit();
            } else {
                fragmentDGManager.beginTransaction().add(R.id.llMainContainer, fragmentToAdd, fragmentTag).commit();
            }
        }

        for (int i = 0; i < hideTagsArray.length; i++) {
            if (fragmentDGManager.findFragmentByTag(hideTagsArray[i]) != null)
                fragmentDGManager.beginTransaction().hide(fragmentDGManager.findFragmentByTag(hideTagsArray[i])).commit();
        }
    }

    public void popAllDGStackFragments() {


        // Capture the count once, because each popBackStackImmediate lowers
        // getBackStackEntryCount. With 3 entries the loop pops exactly 3 times, while re-reading
        // the count inside the loop would stop after 2.
        int backStackCount = fragmentDGManager.getBackStackEntryCount();
        for (int i = 0; i < backStackCount; i++) {
            fragmentDGManager.popBackStackImmediate();
        }
    }


    public void closeDGDrawer() {
        drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Locks the drawer closed and hides both the hamburger icon and the bottom bar. enableDGMenus
     * undoes exactly these three steps.
     */
    public void disableDGMenus() {

        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        toggle.setDrawerIndicatorEnabled(false);
        bottomNavigationView.setVisibility(View.GONE);

    }

    public void enableDGMenus() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        toggle.setDrawerIndicatorEnabled(true);
        bottomNavigationView.setVisibility(View.VISIBLE);

    }


    /**
     * The action keys are passed through to showMessageDialog, which decides what each button
     * triggers.
     */
    public void showAddEditDGMeasureConfirmationDialog() {
        showMessageDialog("", getString(R.string.cancel_measure_confirmation_message), "Discard", "Cancel", "applyCancelEffects", "dismiss", "");
    }

    /**
     * Measure type 1 is backed by a marker, 2 by a polygon and 3 by a polyline. The matching
     * selected map object must be the one belonging to selectedDGMeasureModel.
     */
    public void onDeleteMeasureDGConfirmed() {
        switch (selectedDGMeasureModel.getMeasureType()) {
            case AppDGConfig.MEASURE_TYPE_POI: {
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
            case AppDGConfig.MEASURE_TYPE_AREA: {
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
            case AppDGConfig.MEASURE_TYPE_DISTANCE: {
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
            case AppDGConfig.ACTION_ADD_MEASURE_MANUAL_POI:
            case AppDGConfig.ACTION_EDIT_POI_LOCATION:
            case AppDGConfig.ACTION_ADD_MEASURE_GPS_POI: {
                applyCancelDGPOIAddEditLocationEffects();
                break;
            }


            case AppDGConfig.ACTION_ADD_MEASURE_MANUAL_AREA:
            case AppDGConfig.ACTION_EDIT_AREA_LOCATION:
            case AppDGConfig.ACTION_ADD_MEASURE_MANUAL_DISTANCE:
            case AppDGConfig.ACTION_EDIT_DISTANCE_LOCATION:
            case AppDGConfig.ACTION_PREPARE_DISTANCE_GPS:
            case AppDGConfig.ACTION_PREPARE_AREA_GPS: {
                // Types 8 and 12 hid the original shape while editing, so cancelling shows it
                // again.
                if (currentActionType == AppDGConfig.ACTION_EDIT_AREA_LOCATION && selectedDGPolyGon != null) {
                    selectedDGPolyGon.setVisible(true);
                }
                if (currentActionType == AppDGConfig.ACTION_EDIT_DISTANCE_LOCATION && selectedDGPolyLine != null) {
                    selectedDGPolyLine.setVisible(true);
                }
                applyDoneAndCancelAddEditAreaEffects();
                break;
            }
            case AppDGConfig.ACTION_SELECTED_MEASURE_POI:
            case AppDGConfig.ACTION_SELECTED_MEASURE_AREA:
            case AppDGConfig.ACTION_SELECTED_MEASURE_DISTANCE: {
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
        } else if (currentActionType == AppDGConfig.ACTION_ADD_MEASURE_MANUAL_POI
                || currentActionType == AppDGConfig.ACTION_EDIT_POI_LOCATION
                || currentActionType == AppDGConfig.ACTION_ADD_MEASURE_GPS_POI
                || currentActionType == AppDGConfig.ACTION_ADD_MEASURE_MANUAL_AREA
                || currentActionType == AppDGConfig.ACTION_EDIT_AREA_LOCATION
                || currentActionType == AppDGConfig.ACTION_ADD_MEASURE_MANUAL_DISTANCE
                || currentActionType == AppDGConfig.ACTION_EDIT_DISTANCE_LOCATION
                || currentActionType == AppDGConfig.ACTION_PREPARE_AREA_GPS
                || currentActionType == AppDGConfig.ACTION_PREPARE_DISTANCE_GPS) {
            showAddEditDGMeasureConfirmationDialog();
        } else if (currentActionType == AppDGConfig.ACTION_SELECTED_MEASURE_POI
                || currentActionType == AppDGConfig.ACTION_SELECTED_MEASURE_AREA
                || currentActionType == AppDGConfig.ACTION_SELECTED_MEASURE_DISTANCE) {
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
                int headerHeight = 0, manualHeight = 0, footerDGHeight = 0;
                if (tvMeasureDGInformationHeader.getVisibility() == View.VISIBLE) {
                    headerHeight = tvMeasureDGInformationHeader.getHeight();
                }
                if (llManualDGFooter.getVisibility() == View.VISIBLE) {
                    manualHeight = llManualDGFooter.getHeight();
                }
                if (llGpsDGFooter.getVisibility() == View.VISIBLE) {
                    footerDGHeight = llGpsDGFooter.getHeight();

                } else {
                    footerDGHeight = manualHeight;
                }
                // The bottom padding uses the GPS footer height when it is visible, and otherwise
                // the manual footer height, which is 0 when that footer is hidden too. The
                // listener runs on every layout pass, so padding follows visibility changes.
                mDGMap.setPadding(0, headerHeight, 0, footerDGHeight);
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
                requestLocationPermission(LOCATION_PERMISSION_FOR_MY_LOCATION_ICON_REQUEST_CODE);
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
                                Location lastKnownLocation = task.getResult();
                                // The last known location can be null when the device has no
                                // recent fix. In that case the camera is left where it is.
                                if (lastKnownLocation != null) {
                                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                                            new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude()), 14.0F);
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

    private int addMarkerToDGPolyGonOrPolyLine(LatLng latLng, boolean isCentrePoint, int markerDGPosition) {
        markerOptions = new MarkerOptions().position(latLng);
        final Marker marker = mDGMap.addMarker(markerOptions);
        JSONObject markerCreationTag = new JSONObject();
        try {
            // The tag keeps the index given at creation. It is not rewritten when a later insert
            // shifts the lists.
            markerCreationTag.put("positionInMarkersList", markerDGPosition);
            markerCreationTag.put("isCenterPoint", isCentrePoint);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        marker.setTag(markerCreationTag.toString());
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(createSmallDGMarkerBitmap(isCentrePoint)));
        // Anchors the icon at its centre so it sits on the point rather than above it.
        marker.setAnchor(0.5f, 0.5f);
        // Markers and coordinates are inserted at the same index so the two lists stay parallel.
        // markerDGPosition must be between 0 and the current size, or add throws
        // IndexOutOfBoundsException.
        currentAreaAndDistanceDGMarkersArrayList.add(markerDGPosition, marker);
        currentAreaAndDistanceDGLatLngArrayList.add(markerDGPosition, latLng);
        // Returns the new list size, not the index of the added marker.
        return currentAreaAndDistanceDGMarkersArrayList.size();
    }

    private Bitmap createSmallDGMarkerBitmap(boolean isCentrePoint) {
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
                case AppDGConfig.MEASURE_TYPE_AREA:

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

                case AppDGConfig.MEASURE_TYPE_DISTANCE:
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

                case AppDGConfig.MEASURE_TYPE_POI:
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
                    case AppDGConfig.MEASURE_TYPE_AREA:
                        if (selectedPolygon != null) {
                            onPolygonClick(selectedPolygon);
                        }
                        break;
                    case AppDGConfig.MEASURE_TYPE_POI:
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
                    case AppDGConfig.MEASURE_TYPE_DISTANCE:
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
                mDGMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, AppDGConfig.DEVICE_WIDTH / 6));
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
        if (requestCode == LOCATION_PERMISSION_FOR_MY_LOCATION_ICON_REQUEST_CODE && grantResults.length > 0) {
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
        else if (requestCode == LOCATION_PERMISSION_FOR_ADD_GPS_POI_REQUEST_CODE && grantResults.length > 0) {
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
                currentActionType = AppDGConfig.ACTION_ADD_MEASURE_GPS_POI;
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
        } else if (requestCode == LOCATION_PERMISSION_TO_START_FLPC_REQUEST_CODE && grantResults.length > 0) {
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
                    mFusedDGLocationClient.requestLocationUpdates(locationRequest,
                            locationCallback, Looper.myLooper());

                    locationSearchEnabled = true;
                }
            } else {
                showDGToast("Plz enable location permissions", 1, Gravity.CENTER);
            }
        }
        else if ((requestCode == LOCATION_PERMISSION_FOR_ADD_GPS_AREA_REQUEST_CODE || requestCode == LOCATION_PERMISSION_FOR_ADD_GPS_DISTANCE_REQUEST_CODE) && grantResults.length > 0) {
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
                if (requestCode == LOCATION_PERMISSION_FOR_ADD_GPS_DISTANCE_REQUEST_CODE) {
                    currentActionType = AppDGConfig.ACTION_PREPARE_DISTANCE_GPS;
                } else {
                    currentActionType = AppDGConfig.ACTION_PREPARE_AREA_GPS;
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
        else if (requestCode == MEMORY_PERMISSION_REQUEST_CODE && grantResults.length > 0 && (grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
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
            if (currentActionType == AppDGConfig.ACTION_SELECTED_MEASURE_DISTANCE) return true;
            boolean showDistances = dataDGSavingPrefs.getBooleanPrefValue(context, "showDistances");
            dataDGSavingPrefs.setBooleanPrefValue(context, "showDistances", !showDistances);
            item.setChecked(!showDistances);
            addMeasuresDGToMap();
            return true;
        } else if (i == R.id.actionShowAreas) {
            // While type 7 is active the toggle is ignored. Type 7 is the case that reads
            // selectedDGPolyGon.
            if (currentActionType == AppDGConfig.ACTION_SELECTED_MEASURE_AREA) return true;
            boolean showAreas = dataDGSavingPrefs.getBooleanPrefValue(context, "showAreas");
            dataDGSavingPrefs.setBooleanPrefValue(context, "showAreas", !showAreas);
            item.setChecked(!showAreas);
            addMeasuresDGToMap();
            return true;
        } else if (i == R.id.actionShowPOI) {
            // While type 2 is active the toggle is ignored. Type 2 is the case that reads
            // selectedDGMarker.
            if (currentActionType == AppDGConfig.ACTION_SELECTED_MEASURE_POI) return true;
            boolean showPOIs = dataDGSavingPrefs.getBooleanPrefValue(context, "showPOIs");
            dataDGSavingPrefs.setBooleanPrefValue(context, "showPOIs", !showPOIs);
            item.setChecked(!showPOIs);
            addMeasuresDGToMap();
            return true;
        } else if (i == R.id.actionGroups) {
            if (currentActionType == AppDGConfig.ACTION_NONE) {
                performDrawerDGMenuClickAction("groups", 2);
            }
            return true;
        } else if (i == R.id.actionGetDirection) {

            // If currentActionType is none of 2, 11 or 7, these zeros are passed on as the
            // destination.
            double latitude = 0.0, longitude = 0.0;

            switch (currentActionType) {
                case AppDGConfig.ACTION_SELECTED_MEASURE_POI: {
                    latitude = selectedDGMarker.getPosition().latitude;
                    longitude = selectedDGMarker.getPosition().longitude;
                    break;
                }
                case AppDGConfig.ACTION_SELECTED_MEASURE_DISTANCE: {
                    LatLng centerOfPolygon = getCenterOfPolygon(selectedDGPolyLine.getPoints());
                    latitude = centerOfPolygon.latitude;
                    longitude = centerOfPolygon.longitude;
                    break;
                }
                case AppDGConfig.ACTION_SELECTED_MEASURE_AREA: {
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
                case AppDGConfig.ACTION_SELECTED_MEASURE_POI: {
                    showDGPOIEditTypeSelectionDialog();
                    break;
                }
                case AppDGConfig.ACTION_SELECTED_MEASURE_AREA: {
                    showAreaEditTypeSelectionDialog();
                    break;
                }
                case AppDGConfig.ACTION_SELECTED_MEASURE_DISTANCE: {
                    showDistanceDGEditTypeSelectionDialog();
                    break;
                }
            }
            return true;
        } else if (i == R.id.actionSearch) {
            showSearchDGDialog();
            return true;
        } else if (i == R.id.actionSave) {
            if (currentActionType == AppDGConfig.ACTION_ADD_MEASURE_MANUAL_POI || currentActionType == AppDGConfig.ACTION_EDIT_AREA_LOCATION || currentActionType == AppDGConfig.ACTION_ADD_MEASURE_MANUAL_DISTANCE || currentActionType == AppDGConfig.ACTION_EDIT_DISTANCE_LOCATION || currentActionType == AppDGConfig.ACTION_EDIT_POI_LOCATION || currentActionType == AppDGConfig.ACTION_ADD_MEASURE_GPS_POI || currentActionType == AppDGConfig.ACTION_ADD_MEASURE_MANUAL_AREA) {

                // These checks run before the snapshot is requested, so nothing is saved when they
                // fail. Types 6 and 8 need at least five markers, types 10 and 12 need at least
                // two, and types 1, 4 and 5 need a selected location.
                if (currentAreaAndDistanceDGMarkersArrayList.size() < 5 && (currentActionType == AppDGConfig.ACTION_ADD_MEASURE_MANUAL_AREA || currentActionType == AppDGConfig.ACTION_EDIT_AREA_LOCATION)) {
                    showDGToast("Not enough points to save area", Toast.LENGTH_LONG, Gravity.CENTER);
                    return true;
                } else if (currentAreaAndDistanceDGMarkersArrayList.size() < 2 && (currentActionType == AppDGConfig.ACTION_ADD_MEASURE_MANUAL_DISTANCE || currentActionType == AppDGConfig.ACTION_EDIT_DISTANCE_LOCATION)) {
                    showDGToast("Not enough points to save distance", Toast.LENGTH_LONG, Gravity.CENTER);
                    return true;
                } else if ((currentActionType == AppDGConfig.ACTION_EDIT_POI_LOCATION || currentActionType == AppDGConfig.ACTION_ADD_MEASURE_MANUAL_POI || currentActionType == AppDGConfig.ACTION_ADD_MEASURE_GPS_POI) && currentDGLatLng == null) {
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
                            case AppDGConfig.ACTION_EDIT_AREA_LOCATION:
                            case AppDGConfig.ACTION_EDIT_DISTANCE_LOCATION: {

                                selectedDGMeasureModel.setMeasureImagePath(pathOfImage);
                                selectedDGMeasureModel.setLatLngArrayList(currentAreaAndDistanceDGLatLngArrayList);
                                selectedDGMeasureModel.setMeasurePerimeter(Double.parseDouble(areaPerimeterDGDF.format(SphericalUtil.computeLength(currentAreaAndDistanceDGLatLngArrayList))));

                                if (currentActionType == AppDGConfig.ACTION_EDIT_AREA_LOCATION) {
                                    selectedDGMeasureModel.setMeasureType(AppDGConfig.MEASURE_TYPE_AREA);
                                    selectedDGMeasureModel.setMeasureArea(Double.parseDouble(areaPerimeterDGDF.format(SphericalUtil.computeArea(currentAreaAndDistanceDGLatLngArrayList))));
                                    // The first point is appended for a moment so computeLength
                                    // also counts the closing edge back to the start, and it is
                                    // removed right after so the stored list stays open. For
                                    // corners A,B,C,D the measured path is A,B,C,D,A, which adds
                                    // edge D-A. This value replaces the open length set just
                                    // above.
                                    currentAreaAndDistanceDGLatLngArrayList.add(currentAreaAndDistanceDGLatLngArrayList.get(0));
                                    selectedDGMeasureModel.setMeasurePerimeter(Double.parseDouble(areaPerimeterDGDF.format(SphericalUtil.computeLength(currentAreaAndDistanceDGLatLngArrayList))));
                                    currentAreaAndDistanceDGLatLngArrayList.remove(currentAreaAndDistanceDGLatLngArrayList.size() - 1);

                                }
                                sqLiteDGDatabaseHelper.updateDGMeasure(selectedDGMeasureModel);
                                applyDoneAndCancelAddEditAreaEffects();
                                addMeasuresDGToMap();
                                break;
                            }
                            case AppDGConfig.ACTION_EDIT_POI_LOCATION: {
                                applyDoneEditPOILocation(pathOfImage);
                                break;
                            }
                            case AppDGConfig.ACTION_ADD_MEASURE_MANUAL_POI:
                            case AppDGConfig.ACTION_ADD_MEASURE_GPS_POI: {
                                Intent addEditMeasureDGInformationActivity = new Intent(context, AddEditMeasureDGInformationActivity.class);
                                final MeasureDGModel measureDGModel = new MeasureDGModel();
                                // A POI is stored as a one-element point list with measure type 1.
                                // The result comes back under
                                // ADD_MEASURE_INFORMATION_REQUEST_CODE.
                                measureDGModel.setMeasureType(AppDGConfig.MEASURE_TYPE_POI);
                                ArrayList<LatLng> latLngArrayList = new ArrayList<>();
                                latLngArrayList.add(currentDGLatLng);
                                measureDGModel.setLatLngArrayList(latLngArrayList);
                                measureDGModel.setMeasureImagePath(pathOfImage);
                                addEditMeasureDGInformationActivity.putExtra("measureModel", gson.toJson(measureDGModel));
                                startActivityForResult(addEditMeasureDGInformationActivity, ADD_MEASURE_INFORMATION_REQUEST_CODE);
                                break;
                            }
                            case AppDGConfig.ACTION_ADD_MEASURE_MANUAL_AREA:
                            case AppDGConfig.ACTION_ADD_MEASURE_MANUAL_DISTANCE: {
                                Intent addEditMeasureDGInformationActivity = new Intent(context, AddEditMeasureDGInformationActivity.class);
                                final MeasureDGModel measureDGModel = new MeasureDGModel();
                                if (currentActionType == AppDGConfig.ACTION_ADD_MEASURE_MANUAL_AREA) {
                                    measureDGModel.setMeasureArea(Double.parseDouble(areaPerimeterDGDF.format(SphericalUtil.computeArea(currentAreaAndDistanceDGLatLngArrayList))));
                                    measureDGModel.setMeasureType(AppDGConfig.MEASURE_TYPE_AREA);
                                    // The area is taken before the first point is appended,
                                    // because SphericalUtil.computeArea already treats the path as
                                    // closed. The temporary closing point only feeds the perimeter
                                    // and is removed again before the list goes into the model.
                                    currentAreaAndDistanceDGLatLngArrayList.add(currentAreaAndDistanceDGLatLngArrayList.get(0));
                                    measureDGModel.setMeasurePerimeter(Double.parseDouble(areaPerimeterDGDF.format(SphericalUtil.computeLength(currentAreaAndDistanceDGLatLngArrayList))));
                                    currentAreaAndDistanceDGLatLngArrayList.remove(currentAreaAndDistanceDGLatLngArrayList.size() - 1);
                                } else if (currentActionType == AppDGConfig.ACTION_ADD_MEASURE_MANUAL_DISTANCE) {
                                    measureDGModel.setMeasureType(AppDGConfig.MEASURE_TYPE_DISTANCE);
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
                case AppDGConfig.MEASURE_TYPE_POI: {
                    showMessageDialog("Delete POI?", "", "Yes", "No", "deleteMeasureConfirmed", "dismiss", "");
                    break;
                }
                case AppDGConfig.MEASURE_TYPE_AREA: {
                    showMessageDialog("Delete Area?", "", "Yes", "No", "deleteMeasureConfirmed", "dismiss", "");
                    break;
                }
                case AppDGConfig.MEASURE_TYPE_DISTANCE: {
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

    /**
     * Only action types 5, 1 and 4 place a manual POI marker. That marker is dropped and the
     * selected marker, if any, is shown again.
     */
    private void applyCancelDGPOIAddEditLocationEffects(){
        if (currentActionType == AppDGConfig.ACTION_ADD_MEASURE_GPS_POI ||
                currentActionType == AppDGConfig.ACTION_ADD_MEASURE_MANUAL_POI ||
                currentActionType == AppDGConfig.ACTION_EDIT_POI_LOCATION){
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
        if (polylineDG != null){
            polylineDG.remove();
            polylineDG = null;
        }
        if (polygonDG != null){
            polygonDG.remove();
            polygonDG = null;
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
        currentActionType = AppDGConfig.ACTION_NONE;
        enableDisableDGShowAllMeasuresAndGroups(true);
        if (tempGPSDGMarker != null){
            tempGPSDGMarker.remove();
            tempGPSDGMarker = null;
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
                    case AppDGConfig.ACTION_ADD_MEASURE_MANUAL_POI:
                    case AppDGConfig.ACTION_ADD_MEASURE_GPS_POI:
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

                    case AppDGConfig.ACTION_ADD_MEASURE_MANUAL_AREA:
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

                    case AppDGConfig.ACTION_ADD_MEASURE_MANUAL_DISTANCE:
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
                    case AppDGConfig.ACTION_EDIT_POI_MEASURE_INFORMATION:
                        markersAndMeasuresDGLinkedHashMapList.put(selectedDGMarker, measureDGModelToSave);
                        break;
                    case AppDGConfig.ACTION_EDIT_AREA_INFORMATION:
                        polyGonAndMeasuresDGLinkedHashMapList.put(selectedDGPolyGon, measureDGModelToSave);
                        break;
                    case AppDGConfig.ACTION_EDIT_DISTANCE_INFORMATION:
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
                case AppDGConfig.ACTION_EDIT_POI_MEASURE_INFORMATION:
                    currentActionType = AppDGConfig.ACTION_SELECTED_MEASURE_POI;
                    break;
                case AppDGConfig.ACTION_EDIT_AREA_INFORMATION:
                    currentActionType = AppDGConfig.ACTION_SELECTED_MEASURE_AREA;
                    break;
                case AppDGConfig.ACTION_EDIT_DISTANCE_INFORMATION:
                    currentActionType = AppDGConfig.ACTION_SELECTED_MEASURE_DISTANCE;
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
            case AppDGConfig.MEASURE_TYPE_DISTANCE:
                dataDGSavingPrefs.setBooleanPrefValue(context, "showDistances", true);
                break;
            case AppDGConfig.MEASURE_TYPE_AREA:
                dataDGSavingPrefs.setBooleanPrefValue(context, "showAreas", true);
                break;
            case AppDGConfig.MEASURE_TYPE_POI:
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDonePrepareGPSTracking: {
                int currentAreaAndDistanceArrayListSize = currentAreaAndDistanceDGLatLngArrayList.size();
                if (currentAreaAndDistanceArrayListSize > 1) {
                    actionBarMenu.findItem(R.id.actionSave).setVisible(true);
                    llManualDGFooter.setVisibility(View.VISIBLE);
                    llGpsDGFooter.setVisibility(View.GONE);
                    if (tempGPSDGMarker != null) {
                        tempGPSDGMarker.remove();
                        tempGPSDGMarker = null;
                    }
                    if (tempGPSDGPolyline != null) {
                        tempGPSDGPolyline.remove();
                        tempGPSDGPolyline = null;
                    }
                    // Type 15 becomes 6, which the other branches draw as a polygon. Any other GPS
                    // session becomes 10, which they draw as a polyline. After this the tracked
                    // points are edited like a manually drawn measure.
                    if (currentActionType == AppDGConfig.ACTION_PREPARE_AREA_GPS) {
                        currentActionType = AppDGConfig.ACTION_ADD_MEASURE_MANUAL_AREA;
                    } else {
                        currentActionType = AppDGConfig.ACTION_ADD_MEASURE_MANUAL_DISTANCE;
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
                    if (recentActionsLatLngDGStringsArrayList.size() == 1 && (currentActionType == AppDGConfig.ACTION_EDIT_AREA_LOCATION || currentActionType == AppDGConfig.ACTION_EDIT_DISTANCE_LOCATION)) {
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
                        case AppDGConfig.ACTION_ADD_MEASURE_MANUAL_AREA:
                        case AppDGConfig.ACTION_EDIT_AREA_LOCATION: {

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
                        case AppDGConfig.ACTION_ADD_MEASURE_MANUAL_DISTANCE:
                        case AppDGConfig.ACTION_EDIT_DISTANCE_LOCATION:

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
                                case AppDGConfig.ACTION_ADD_MEASURE_MANUAL_AREA:
                                case AppDGConfig.ACTION_EDIT_AREA_LOCATION:
                                case AppDGConfig.ACTION_ADD_MEASURE_MANUAL_DISTANCE:
                                case AppDGConfig.ACTION_EDIT_DISTANCE_LOCATION: {

                                    int positionForNewMarker;
                                    LatLng latLngDG;
                                    int currentAreaAndDistanceDGLatLngArrayListSize = currentAreaAndDistanceDGLatLngArrayList.size();
                                    // Flipping the tag flag and icon turns the selected midpoint
                                    // into a vertex. Two new midpoints are then inserted, one on
                                    // each side of it.
                                    jsonObject.put("isCenterPoint", false);
                                    selectedDGMarker.setTag(jsonObject.toString());
                                    selectedDGMarker.setIcon(BitmapDescriptorFactory.fromBitmap(createSmallDGMarkerBitmap(false)));

                                    latLngDG = currentAreaAndDistanceDGLatLngArrayList.get(positionInMarkersList - 1);
                                    // This insert at positionInMarkersList pushes the selected
                                    // point to positionInMarkersList + 1. The entry that followed
                                    // it moves to positionInMarkersList + 2, which is why the
                                    // second half uses that index.
                                    positionForNewMarker = addMarkerToDGPolyGonOrPolyLine(calculateCenterDGOfTwoPoints(
                                            selectedDGMarker.getPosition().latitude, selectedDGMarker.getPosition().longitude, latLngDG.latitude, latLngDG.longitude),
                                            true, positionInMarkersList); //drawing marker is anti clock wise position

                                    if (currentActionType == AppDGConfig.ACTION_ADD_MEASURE_MANUAL_AREA || currentActionType == AppDGConfig.ACTION_EDIT_AREA_LOCATION) {

                                        if (positionInMarkersList == currentAreaAndDistanceDGLatLngArrayListSize - 1) {    //we need to calculate distance between selected marker and first marker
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


                                    } else if (currentActionType == AppDGConfig.ACTION_ADD_MEASURE_MANUAL_DISTANCE || currentActionType == AppDGConfig.ACTION_EDIT_DISTANCE_LOCATION) {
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
                                case AppDGConfig.ACTION_ADD_MEASURE_MANUAL_AREA:
                                case AppDGConfig.ACTION_EDIT_AREA_LOCATION: {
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


                                            LatLng adjacentVertexLatLng = currentAreaAndDistanceDGLatLngArrayList.get(0);
                                            // The marker list and the LatLng list are the same
                                            // size here, so this index is the last vertex.
                                            LatLng latLngDG = currentAreaAndDistanceDGLatLngArrayList.get(currentAreaAndDistanceDGMarkersArrayList.size() - 1);

                                            addMarkerToDGPolyGonOrPolyLine(calculateCenterDGOfTwoPoints(
                                                    latLngDG.latitude, latLngDG.longitude, adjacentVertexLatLng.latitude, adjacentVertexLatLng.longitude), true);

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
                                            LatLng adjacentVertexLatLng;

                                            // If the deleted vertex was the last one, the list is
                                            // now shorter than its old position. The following
                                            // vertex then wraps to index 0. Example: deleting p2
                                            // at 4 from six entries leaves p0,c01,p1. The midpoint
                                            // between p1 and p0 is inserted at 3.
                                            if (positionInMarkersList > currentAreaAndDistanceDGMarkersArrayList.size()) {
                                                adjacentVertexLatLng = currentAreaAndDistanceDGLatLngArrayList.get(0);
                                            } else {
                                                adjacentVertexLatLng = currentAreaAndDistanceDGLatLngArrayList.get(positionInMarkersList - 1);
                                            }
                                            latLngDG = currentAreaAndDistanceDGLatLngArrayList.get(positionInMarkersList - 2);
                                            addMarkerToDGPolyGonOrPolyLine(calculateCenterDGOfTwoPoints(
                                                    latLngDG.latitude, latLngDG.longitude, adjacentVertexLatLng.latitude, adjacentVertexLatLng.longitude), true, positionInMarkersList - 1);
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
                                case AppDGConfig.ACTION_ADD_MEASURE_MANUAL_DISTANCE:
                                case AppDGConfig.ACTION_EDIT_DISTANCE_LOCATION: {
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
                                        LatLng adjacentVertexLatLng = currentAreaAndDistanceDGLatLngArrayList.get(positionInMarkersList - 1);
                                        addMarkerToDGPolyGonOrPolyLine(calculateCenterDGOfTwoPoints(
                                                adjacentVertexLatLng.latitude, adjacentVertexLatLng.longitude, latLngDG.latitude, latLngDG.longitude), true, positionInMarkersList - 1);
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
                    case AppDGConfig.ACTION_NONE: {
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
                                    case AppDGConfig.MEASURE_TYPE_POI: //for POI
                                        if (dataDGSavingPrefs.getBooleanPrefValue(context, "showPOIs")) {
                                            LatLng latLngDG = measureDGModel.getLatLngArrayList().get(0);
                                            builderDG.include(latLngDG);
                                            doesBuilderHasAnyPoint = true;
                                        }
                                        break;
                                    case AppDGConfig.MEASURE_TYPE_AREA: //for Area
                                        if (dataDGSavingPrefs.getBooleanPrefValue(context, "showAreas")) {
                                            for (int j = 0; j < measureDGModel.getLatLngArrayList().size(); j++) {
                                                builderDG.include(measureDGModel.getLatLngArrayList().get(j));
                                            }
                                            doesBuilderHasAnyPoint = true;
                                        }
                                        break;
                                    case AppDGConfig.MEASURE_TYPE_DISTANCE://for distance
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
                    case AppDGConfig.ACTION_ADD_MEASURE_MANUAL_POI:
                    case AppDGConfig.ACTION_EDIT_POI_LOCATION:
                    case AppDGConfig.ACTION_ADD_MEASURE_GPS_POI: {
                        if (currentDGLatLng == null) {
                            showDGToast("POI not placed!", Toast.LENGTH_LONG, Gravity.CENTER);
                            return;
                        } else {
                            // This only centres on the point; the zoom level is kept.
                            mDGMap.animateCamera(CameraUpdateFactory.newLatLng(currentDGLatLng));
                        }
                        break;
                    }
                    case AppDGConfig.ACTION_SELECTED_MEASURE_POI: {
                        if (selectedDGMarker != null) {
                            mDGMap.animateCamera(CameraUpdateFactory.newLatLng(selectedDGMarker.getPosition()));
                        }
                        break;
                    }
                    case AppDGConfig.ACTION_ADD_MEASURE_MANUAL_AREA:
                    case AppDGConfig.ACTION_EDIT_AREA_LOCATION:
                    case AppDGConfig.ACTION_ADD_MEASURE_MANUAL_DISTANCE:
                    case AppDGConfig.ACTION_EDIT_DISTANCE_LOCATION:
                    case AppDGConfig.ACTION_PREPARE_DISTANCE_GPS:
                    case AppDGConfig.ACTION_PREPARE_AREA_GPS: {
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
                    case AppDGConfig.ACTION_SELECTED_MEASURE_AREA:
                    case AppDGConfig.ACTION_SELECTED_MEASURE_DISTANCE: {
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
                            if (tempGPSDGMarker != null) { //if temp GPS marker is not Null than we need to remove it because we will add new temp marker.
                                tempGPSDGMarker.remove();
                                tempGPSDGMarker = null;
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
                                tempGPSDGMarker = mDGMap.addMarker(markerOptions);
                                tempGPSDGMarker.setIcon(BitmapDescriptorFactory.fromBitmap(createSmallDGMarkerBitmap(false)));
                                tempGPSDGMarker.setAnchor(0.5f, 0.5f);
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

    /**
     * Rebuilds the area outline from the current point list. Any previous line or polygon is
     * removed first, so at most one shape is on the map. A size of 3 draws an open line, a size
     * above 3 draws a filled polygon, and a smaller size draws nothing. The header shows perimeter
     * and area, or zero for both when size is 1 or less.
     */
    private void drawPolygonDGAndSetTextHeader(int size) {
        if (polylineDG != null) {
            polylineDG.remove();
            polylineDG = null;

        }

        if (polygonDG != null) {
            polygonDG.remove();
            polygonDG = null;
        }

        if (size == 3) {
            polylineDG = mDGMap.addPolyline(new PolylineOptions()
                    .addAll(currentAreaAndDistanceDGLatLngArrayList));

            polylineDG.setColor(getColorWithId(R.color.colorPolyGoneStroke));
        } else if (size > 3) {
            polygonDG = mDGMap.addPolygon(new PolygonOptions()
                    .addAll(currentAreaAndDistanceDGLatLngArrayList));
            polygonDG.setStrokeColor(getColorWithId(R.color.colorPolyGoneStroke));
            polygonDG.setFillColor(polygonFillColor);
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

        if (polylineDG != null) {
            polylineDG.remove();
            polylineDG = null;
        }
        if (size > 2) {

            polylineDG = mDGMap.addPolyline(new PolylineOptions()
                    .addAll(currentAreaAndDistanceDGLatLngArrayList));

            polylineDG.setColor(getColorWithId(R.color.colorPolyGoneStroke));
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
                        currentActionType = AppDGConfig.ACTION_ADD_MEASURE_MANUAL_POI;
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
                        requestLocationPermission(LOCATION_PERMISSION_FOR_ADD_GPS_POI_REQUEST_CODE);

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
        if (currentActionType == AppDGConfig.ACTION_SELECTED_MEASURE_POI) {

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


                // validate coordinates; a field that is empty or holds only a sign or a point
                // counts as not entered
                if (rgCoordinatesTYpe.getCheckedRadioButtonId() == R.id.rbLatLng) {

                    // validate lat lng
                    String latString = etLatitude.getText().toString().trim();
                    if (latString.matches("[-+.]*")) {
                        showDGToast("Plz enter latitude", Toast.LENGTH_LONG, Gravity.CENTER);
                        return;
                    }
                    String lngString = etLongitude.getText().toString().trim();
                    if (lngString.matches("[-+.]*")) {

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
                    if (latDegreesString.matches("[-+.]*")) {

                        showDGToast("Plz enter latitude degrees", Toast.LENGTH_LONG, Gravity.CENTER);
                        return;
                    }


                    String latMinutesString = etLatMinutes.getText().toString().trim();
                    if (latMinutesString.matches("[-+.]*")) {
                        showDGToast("Plz enter latitude minutes", Toast.LENGTH_LONG, Gravity.CENTER);
                        return;
                    }


                    String latSecondsString = etLatSeconds.getText().toString().trim();
                    if (latSecondsString.matches("[-+.]*")) {

                        showDGToast("Plz enter latitude seconds", Toast.LENGTH_LONG, Gravity.CENTER);
                        return;
                    }


                    String lngDegreesString = etLngDegrees.getText().toString().trim();
                    if (lngDegreesString.matches("[-+.]*")) {
                        showDGToast("Plz enter longitude degrees", Toast.LENGTH_LONG, Gravity.CENTER);
                        return;
                    }


                    String lngMinutesString = etLngMinutes.getText().toString().trim();
                    if (lngMinutesString.matches("[-+.]*")) {

                        showDGToast("Plz enter longitude minutes", Toast.LENGTH_LONG, Gravity.CENTER);
                        return;
                    }

                    String lngSecondsString = etLngSeconds.getText().toString().trim();
                    if (lngSecondsString.matches("[-+.]*")) {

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
                if (currentActionType == AppDGConfig.ACTION_SELECTED_MEASURE_POI) {

                    selectedDGMarker.setVisible(false);
                    currentActionType = AppDGConfig.ACTION_EDIT_POI_LOCATION;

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
                    currentActionType = AppDGConfig.ACTION_ADD_MEASURE_MANUAL_POI;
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
                            currentActionType = AppDGConfig.ACTION_ADD_MEASURE_MANUAL_AREA;
                            // Existing shapes stop taking clicks, so tapping one while drawing
                            // does not select it.
                            toggleAreaDGAndDistanceClickListeners(false);
                            tvMeasureDGInformationHeader.setText(Html.fromHtml(perimeterHeader+" " + getDistanceDGValueAndUnit(0) + " , " + areaHeader+" " + getAreaValueDGAndUnit(0)));
                        } else {
                            currentActionType = AppDGConfig.ACTION_ADD_MEASURE_MANUAL_DISTANCE;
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
                            requestLocationPermission(LOCATION_PERMISSION_FOR_ADD_GPS_AREA_REQUEST_CODE);
                        } else {
                            requestLocationPermission(LOCATION_PERMISSION_FOR_ADD_GPS_DISTANCE_REQUEST_CODE);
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
                        currentActionType = AppDGConfig.ACTION_EDIT_POI_LOCATION;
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
                        currentActionType = AppDGConfig.ACTION_EDIT_POI_MEASURE_INFORMATION;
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
                        currentActionType = AppDGConfig.ACTION_EDIT_AREA_LOCATION;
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
                        polygonDG = mDGMap.addPolygon(new PolygonOptions().addAll(currentAreaAndDistanceDGLatLngArrayList));
                        polygonDG.setStrokeColor(getColorWithId(R.color.colorPolyGoneStroke));
                        polygonDG.setFillColor(polygonFillColor);
                        recentActionsLatLngDGStringsArrayList.add(gson.toJson(currentAreaAndDistanceDGLatLngArrayList));
                        break;
                    case 1:
                        // Edit Measure Information
                        currentActionType = AppDGConfig.ACTION_EDIT_AREA_INFORMATION;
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
                        currentActionType = AppDGConfig.ACTION_EDIT_DISTANCE_LOCATION;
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
                        polylineDG = mDGMap.addPolyline(new PolylineOptions().addAll(currentAreaAndDistanceDGLatLngArrayList));
                        polylineDG.setColor(getColorWithId(R.color.colorPolyGoneStroke));
                        recentActionsLatLngDGStringsArrayList.add(gson.toJson(currentAreaAndDistanceDGLatLngArrayList));
                        break;
                    case 1:
                        // Edit Measure Information
                        currentActionType = AppDGConfig.ACTION_EDIT_DISTANCE_INFORMATION;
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
            case AppDGConfig.ACTION_NONE:
            case AppDGConfig.ACTION_SELECTED_MEASURE_POI:
            case AppDGConfig.ACTION_SELECTED_MEASURE_AREA:
            case AppDGConfig.ACTION_SELECTED_MEASURE_DISTANCE:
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
                currentActionType = AppDGConfig.ACTION_SELECTED_MEASURE_POI;
                enableDisableDGShowAllMeasuresAndGroups(false);
                tvMeasureDGInformationHeader.setVisibility(View.VISIBLE);

                String myTextInfo = selectedDGMeasureModel.getMeasureName()+"<br>"+ "Coordinates: (" + latLongDGDF.format(selectedDGMarker.getPosition().latitude) + " , " + latLongDGDF.format(selectedDGMarker.getPosition().longitude) + ")<br>" + "Description: " + selectedDGMeasureModel.getMeasureDescription() +"<br>" + "Group: " + selectedDGMeasureModel.getGroupName();
                Spannable spannable = new SpannableString(Html.fromHtml(myTextInfo));
                // The name comes first in the text, so bolding its length covers it. For example,
                // "Farm" bolds characters 0 to 4.
                spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, selectedDGMeasureModel.getMeasureName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvMeasureDGInformationHeader.setText(spannable);
                return false;
            case AppDGConfig.ACTION_ADD_MEASURE_MANUAL_POI:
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
            case AppDGConfig.ACTION_ADD_MEASURE_MANUAL_AREA:
            case AppDGConfig.ACTION_EDIT_AREA_LOCATION:
            case AppDGConfig.ACTION_ADD_MEASURE_MANUAL_DISTANCE:
            case AppDGConfig.ACTION_EDIT_DISTANCE_LOCATION:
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

    float a, b, c, d;

    // region onTouch
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.startDrag(null, new View.DragShadowBuilder(view) {
                @Override
                public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
                    if (isPointDragging) {
                        // Integer division, so an odd hook size drops half a pixel.
                        a = event.getX() + ivDraggingHookSize / 2;
                    } else {
                        a = event.getX();
                    }
                    b = event.getY();

                    // Half of the view's size
                    c = view.getWidth() / 2;
                    d = view.getHeight() / 2;

                    // Center of the view in its parent's coordinates
                    int shadowX = view.getLeft() + (int) c;
                    int shadowY = view.getTop() + (int) d;

                    // Offset of the touch point from the view's center in its parent. Later drag
                    // positions subtract it, so the map point follows the hook rather than the
                    // finger.
                    deltaX = (int) a - shadowX;
                    deltaY = (int) b - shadowY;

                    shadowSize.set(view.getWidth(), view.getHeight());
                    shadowTouchPoint.set((int) a, (int) b);
                }
            }, view, 0);
            // Hides the real view so only the shadow shows while dragging; ACTION_UP shows it
            // again.
            view.setVisibility(View.INVISIBLE);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            view.setVisibility(View.VISIBLE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * FLAG_FULLSCREEN hides the status bar; clearing it shows the bar again.
     */
    public void toggleStatusBarVisibility(boolean toVisible) {
        if (toVisible) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }
    // endregion

    // region getStatusBarHeight
    public int getStatusBarHeight() {
        int result = 0;
        // The system dimen is looked up by name. If it is missing the id is 0 and the height stays
        // 0.
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = this.getResources().getDimensionPixelSize(resourceId);
        }
        // The value is cached in the field as well as returned.
        statusBarHeight = result;
        return result;
    }
    // endregion

    // region onDrag
    @Override
    public void onDrag(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            isPointDragging = false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN && (currentActionType == AppDGConfig.ACTION_EDIT_AREA_LOCATION || currentActionType == AppDGConfig.ACTION_ADD_MEASURE_MANUAL_AREA || currentActionType == AppDGConfig.ACTION_ADD_MEASURE_MANUAL_DISTANCE || currentActionType == AppDGConfig.ACTION_EDIT_DISTANCE_LOCATION)) {

            if (currentAreaAndDistanceDGMarkersArrayList.size() > 0) {
                // Index 0 of the result is used as the list position and index 1 as the pixel
                // distance. Every marker is measured, so a center marker can be snapped to as
                // well.
                double[] nearestMin = getNearestVertexInfo((int) event.getX(), (int) event.getY());

                // Snap to the nearest vertex when the touch is close enough
                if (nearestMin[1] <= magneticEffectSize) {
                    // The synthetic down event sits at (0,0), so the shadow touch point comes only
                    // from that half-hook offset, not from where the finger is.
                    MotionEvent me = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 500, MotionEvent.ACTION_DOWN, 0f, 0f, 0);
                    // The previously selected marker was hidden on its last drop, so it is shown
                    // again before the selection changes.
                    if (selectedDGMarker != null) {
                        selectedDGMarker.setVisible(true);
                    }
                    selectedDGMarker = currentAreaAndDistanceDGMarkersArrayList.get((int) nearestMin[0]);
                    currentDGLatLng = selectedDGMarker.getPosition();
                    // Must be set before onTouch, because startDrag calls onProvideShadowMetrics,
                    // which reads this flag to offset the shadow by half the hook size.
                    isPointDragging = true;
                    onTouch(ivDraggingHook, me);
                }
            }

        } else if (event.getAction() == MotionEvent.ACTION_DOWN && currentActionType == AppDGConfig.ACTION_ADD_MEASURE_MANUAL_POI && addManualDGPOIMarker != null) {
            if (getDistanceDGOfMarkerFromTouchPosition((int) event.getX(), (int) event.getY(), addManualDGPOIMarker) <= magneticEffectSize) {
                MotionEvent me = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 500, MotionEvent.ACTION_DOWN, 0f, 0f, 0);
                selectedDGMarker = addManualDGPOIMarker;
                currentDGLatLng = selectedDGMarker.getPosition();
                isPointDragging = true;
                onTouch(ivDraggingHook, me);
            }
        }
    }
    // endregion

    // region onDrag
    @Override
    public boolean onDrag(View v, DragEvent event) {

        ViewGroup view = (ViewGroup) v;

        // Drag events without a location report 0,0 and are skipped, so the stored positions keep
        // their last values. A point exactly on the left or top edge is skipped too.
        if (event.getX() > 0 && event.getY() > 0) {

            // The toolbar height is subtracted because the projection works in the map view's
            // pixels.
            currentDraggingScreenPointYPosition = (int) event.getY() - deltaY - ivDraggingHookSize / 2 - toolbar.getMeasuredHeight();
            currentDraggingScreenPointXPosition = (int) event.getX() - deltaX;

            projection = mDGMap.getProjection();
            currentDGLatLng = projection.fromScreenLocation(new Point(currentDraggingScreenPointXPosition, currentDraggingScreenPointYPosition));


            switch (currentActionType) {
                case AppDGConfig.ACTION_ADD_MEASURE_MANUAL_AREA:
                case AppDGConfig.ACTION_EDIT_AREA_LOCATION:
                case AppDGConfig.ACTION_ADD_MEASURE_MANUAL_DISTANCE:
                case AppDGConfig.ACTION_EDIT_DISTANCE_LOCATION:
                    applyLatLngDGFloatingTextViewChanges(currentDGLatLng, new Point(currentDraggingScreenPointXPosition, currentDraggingScreenPointYPosition));

                    int positionOfMarkerInMarkersList = 0;
                    boolean isCenterPoint = false;
                    try {
                        // On a parse failure the defaults stay in effect: position 0, not a center
                        // point.
                        JSONObject JSONObject = new JSONObject((String) selectedDGMarker.getTag());
                        positionOfMarkerInMarkersList = JSONObject.getInt("positionInMarkersList");
                        isCenterPoint = JSONObject.getBoolean("isCenterPoint");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    LatLng calcCenterLatLng;

                    currentAreaAndDistanceDGMarkersArrayList.get(positionOfMarkerInMarkersList).setPosition(currentDGLatLng);
                    // Removing and then adding at the same index keeps the list size and order.
                    currentAreaAndDistanceDGLatLngArrayList.remove(positionOfMarkerInMarkersList);
                    currentAreaAndDistanceDGLatLngArrayList.add(positionOfMarkerInMarkersList, currentDGLatLng);

                    // Move the center markers on both sides of the dragged vertex; for action types 10 and 12 the list does not wrap around
                    if (!isCenterPoint && currentAreaAndDistanceDGLatLngArrayList.size() > 1) {
                        // Example for a closed shape with three vertices (size 6: V0 C V1 C V2 C):
                        // dragging index 4 gives post 6, which is past the end, so it wraps to
                        // vertex 0 and center 5 moves. Dragging index 0 gives pre -2, which wraps
                        // to vertex 4 and center 5.
                        int positionOfPostMarkerInMarkersList = positionOfMarkerInMarkersList + 2;
                        int positionOfCenterMarkerInMarkersList = positionOfMarkerInMarkersList + 1;
                        boolean isPostExists = true;
                        if (positionOfPostMarkerInMarkersList > currentAreaAndDistanceDGLatLngArrayList.size() - 1) {
                            positionOfPostMarkerInMarkersList = 0;
                            // For action types 10 and 12 an end vertex has no neighbour on its
                            // outer side, so no center is moved there.
                            if (currentActionType == AppDGConfig.ACTION_EDIT_DISTANCE_LOCATION || currentActionType == AppDGConfig.ACTION_ADD_MEASURE_MANUAL_DISTANCE) {
                                isPostExists = false;
                            }
                        }

                        int positionOfPreMarkerInMarkersList = positionOfMarkerInMarkersList - 2;
                        int positionOfCenterPreMarkerInMarkersList = positionOfMarkerInMarkersList - 1;
                        boolean isPreExists = true;
                        if (positionOfPreMarkerInMarkersList < 0) {
                            positionOfPreMarkerInMarkersList = currentAreaAndDistanceDGLatLngArrayList.size() - 2;
                            positionOfCenterPreMarkerInMarkersList = currentAreaAndDistanceDGLatLngArrayList.size() - 1;
                            if (currentActionType == AppDGConfig.ACTION_EDIT_DISTANCE_LOCATION || currentActionType == AppDGConfig.ACTION_ADD_MEASURE_MANUAL_DISTANCE) {
                                isPreExists = false;
                            }
                        }


                        if (isPreExists) {
                            calcCenterLatLng = calculateCenterDGOfTwoPoints(
                                    currentDGLatLng.latitude, currentDGLatLng.longitude,
                                    currentAreaAndDistanceDGLatLngArrayList.get(positionOfPreMarkerInMarkersList).latitude,
                                    currentAreaAndDistanceDGLatLngArrayList.get(positionOfPreMarkerInMarkersList).longitude);

                            currentAreaAndDistanceDGMarkersArrayList.get(positionOfCenterPreMarkerInMarkersList).setPosition(calcCenterLatLng);
                            // Center markers stay hidden while a vertex is dragged; the drop makes
                            // every marker visible again.
                            currentAreaAndDistanceDGMarkersArrayList.get(positionOfCenterPreMarkerInMarkersList).setVisible(false);
                            currentAreaAndDistanceDGLatLngArrayList.remove(positionOfCenterPreMarkerInMarkersList);
                            currentAreaAndDistanceDGLatLngArrayList.add(positionOfCenterPreMarkerInMarkersList, calcCenterLatLng);
                        }

                        if (isPostExists) {
                            calcCenterLatLng = calculateCenterDGOfTwoPoints(currentDGLatLng.latitude, currentDGLatLng.longitude,
                                    currentAreaAndDistanceDGLatLngArrayList.get(positionOfPostMarkerInMarkersList).latitude,
                                    currentAreaAndDistanceDGLatLngArrayList.get(positionOfPostMarkerInMarkersList).longitude);
                            currentAreaAndDistanceDGMarkersArrayList.get(positionOfCenterMarkerInMarkersList).setPosition(calcCenterLatLng);
                            currentAreaAndDistanceDGMarkersArrayList.get(positionOfCenterMarkerInMarkersList).setVisible(false);
                            currentAreaAndDistanceDGLatLngArrayList.remove(positionOfCenterMarkerInMarkersList);
                            currentAreaAndDistanceDGLatLngArrayList.add(positionOfCenterMarkerInMarkersList, calcCenterLatLng);
                        }

                    }
                    int size = currentAreaAndDistanceDGLatLngArrayList.size();
                    double lengthOfAll = 0;
                    if (polylineDG != null) {
                        polylineDG.remove();
                        polylineDG = null;
                    }


                    switch (currentActionType) {
                        case 6:
                        case 8:
                            drawPolygonDGAndSetTextHeader(size);
                            break;
                        case 10:
                        case 12:
                            // A line needs two vertices plus the center between them, so at least
                            // three entries.
                            if (size > 2) {
                                polylineDG = mDGMap.addPolyline(new PolylineOptions()
                                        .addAll(currentAreaAndDistanceDGLatLngArrayList));
                                polylineDG.setColor(getColorWithId(R.color.colorPolyGoneStroke));
                            }
                            if (size > 1) {
                                // The length is taken over every entry, center markers included.
                                lengthOfAll = SphericalUtil.computeLength(currentAreaAndDistanceDGLatLngArrayList);
                                tvMeasureDGInformationHeader.setText(distanceHeader + " " + getDistanceDGValueAndUnit(lengthOfAll));
                            }
                            break;
                        default:
                            tvMeasureDGInformationHeader.setText(latHeader + " " + latLongDGDF.format(currentDGLatLng.latitude) + " , " + longHeader + " " + latLongDGDF.format(currentDGLatLng.longitude));
                            break;
                    }

                    break;

                case AppDGConfig.ACTION_ADD_MEASURE_MANUAL_POI:
                    // The POI marker is hidden during the drag and is shown again at the drop
                    // position.
                    addManualDGPOIMarker.setVisible(false);
                    tvMeasureDGInformationHeader.setText(latHeader + " " + latLongDGDF.format(currentDGLatLng.latitude) + " , " + longHeader + " " + latLongDGDF.format(currentDGLatLng.longitude));
                    break;

                case AppDGConfig.ACTION_EDIT_POI_LOCATION:
                    tvMeasureDGInformationHeader.setText(latHeader + " " + latLongDGDF.format(currentDGLatLng.latitude) + " , " + longHeader + " " + latLongDGDF.format(currentDGLatLng.longitude));
                    break;
            }
        }

        if (event.getAction() == DragEvent.ACTION_DROP) {
            ivDraggingHook.setX(currentDraggingScreenPointXPosition - ivDraggingHookSize / 2);
            ivDraggingHook.setY(currentDraggingScreenPointYPosition);
            ivDraggingHook.setVisibility(View.VISIBLE);
            isPointDragging = false;

            // Runs on every drop whenever the POI marker exists, whatever the action type.
            if (addManualDGPOIMarker != null) {
                addManualDGPOIMarker.setPosition(currentDGLatLng);
                addManualDGPOIMarker.setVisible(true);
            }


            if (currentActionType == AppDGConfig.ACTION_ADD_MEASURE_MANUAL_AREA || currentActionType == AppDGConfig.ACTION_EDIT_AREA_LOCATION || currentActionType == AppDGConfig.ACTION_ADD_MEASURE_MANUAL_DISTANCE || currentActionType == AppDGConfig.ACTION_EDIT_DISTANCE_LOCATION) {
                applyLatLngDGFloatingTextViewChanges(currentDGLatLng, new Point(currentDraggingScreenPointXPosition, currentDraggingScreenPointYPosition));

                try {
                    JSONObject JSONObject;
                    JSONObject = new JSONObject((String) selectedDGMarker.getTag());
                    boolean isCenterPoint = JSONObject.getBoolean("isCenterPoint");
                    // A dropped center marker becomes a vertex, with new center markers on both sides
                    if (isCenterPoint) {
                        int positionOfMarkerInMarkersList = JSONObject.getInt("positionInMarkersList");
                        // Example: dropping the center at index 1 of V0 C V1 C V2 C retags it as
                        // index 2, and index 0 is read as the vertex before it.
                        JSONObject.put("positionInMarkersList", positionOfMarkerInMarkersList + 1);
                        JSONObject.put("isCenterPoint", false);
                        ivAddDeleteMarker.setImageResource(R.drawable.ic_delete);
                        selectedDGMarker.setTag(JSONObject.toString());

                        Bitmap respectedBtm = createSmallDGMarkerBitmap(false);
                        selectedDGMarker.setIcon(BitmapDescriptorFactory.fromBitmap(respectedBtm));
                        LatLng calcCenterLatLng;
                        LatLng neighbourDGLatLng = currentAreaAndDistanceDGLatLngArrayList.get(positionOfMarkerInMarkersList - 1);
                        calcCenterLatLng = calculateCenterDGOfTwoPoints(currentDGLatLng.latitude, currentDGLatLng.longitude,
                                neighbourDGLatLng.latitude, neighbourDGLatLng.longitude);
                        addMarkerToDGPolyGonOrPolyLine(calcCenterLatLng, true, positionOfMarkerInMarkersList);

                        // An index past the end wraps to vertex 0.
                        int positionOfNextMarkerInMarkersList = positionOfMarkerInMarkersList + 2;
                        if (positionOfNextMarkerInMarkersList <= currentAreaAndDistanceDGLatLngArrayList.size() - 1) {
                            neighbourDGLatLng = currentAreaAndDistanceDGLatLngArrayList.get(positionOfNextMarkerInMarkersList);
                        } else {
                            neighbourDGLatLng = currentAreaAndDistanceDGLatLngArrayList.get(0);
                        }
                        calcCenterLatLng = calculateCenterDGOfTwoPoints(currentDGLatLng.latitude, currentDGLatLng.longitude,
                                neighbourDGLatLng.latitude, neighbourDGLatLng.longitude);
                        int index = addMarkerToDGPolyGonOrPolyLine(calcCenterLatLng, true, positionOfNextMarkerInMarkersList);

                        resetMarkersTag();
                        switch (currentActionType) {
                            case AppDGConfig.ACTION_ADD_MEASURE_MANUAL_AREA:
                            case AppDGConfig.ACTION_EDIT_AREA_LOCATION:
                                drawPolygonDGAndSetTextHeader(index);
                                break;

                            case AppDGConfig.ACTION_ADD_MEASURE_MANUAL_DISTANCE:
                            case AppDGConfig.ACTION_EDIT_DISTANCE_LOCATION:
                                drawPolyLineDGAndSetHeaderText(index);
                                break;
                        }
                    }

                    for (int i = 0; i < currentAreaAndDistanceDGMarkersArrayList.size(); i++) {
                        currentAreaAndDistanceDGMarkersArrayList.get(i).setVisible(true);
                    }

                    selectedDGMarker.setVisible(false);
                    // Each completed drop appends a JSON snapshot of the whole point list.
                    String respectedLatLngListString = gson.toJson(currentAreaAndDistanceDGLatLngArrayList);
                    recentActionsLatLngDGStringsArrayList.add(respectedLatLngListString);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        // Pan the camera while the dragged point is near a screen edge
        if (currentDraggingScreenPointXPosition < AppDGConfig.DEVICE_WIDTH / 9) {
            if (!isMapAnimatingDueToBorder) {
                // The target is two screen widths away and takes animationDurationMs ms, so the pan
                // runs long and steady. The flag stops each new drag event from restarting it.
                animationXFactor = -2 * AppDGConfig.DEVICE_WIDTH;
                animationYFactor = 0;
                projection = mDGMap.getProjection();
                CameraUpdate edgePanCameraUpdate = CameraUpdateFactory.newLatLng(projection.fromScreenLocation(new Point(currentDraggingScreenPointXPosition + animationXFactor, currentDraggingScreenPointYPosition + animationYFactor)));

                mDGMap.animateCamera(edgePanCameraUpdate, animationDurationMs, null);
                isMapAnimatingDueToBorder = true;
            }
        } else if (currentDraggingScreenPointXPosition > (AppDGConfig.DEVICE_WIDTH * 8 / 9)) {
            if (!isMapAnimatingDueToBorder) {
                animationXFactor = 2 * AppDGConfig.DEVICE_WIDTH;
                animationYFactor = 0;
                projection = mDGMap.getProjection();
                CameraUpdate edgePanCameraUpdate = CameraUpdateFactory.newLatLng(projection.fromScreenLocation(new Point(currentDraggingScreenPointXPosition + animationXFactor, currentDraggingScreenPointYPosition + animationYFactor)));

                mDGMap.animateCamera(edgePanCameraUpdate, animationDurationMs, null);
                isMapAnimatingDueToBorder = true;
            }
        } else if (currentDraggingScreenPointYPosition < (rlMain.getMeasuredHeight() - toolbar.getMeasuredHeight()) / 8) {
            if (!isMapAnimatingDueToBorder) {
                animationXFactor = 0;
                animationYFactor = -2 * AppDGConfig.DEVICE_HEIGHT;
                projection = mDGMap.getProjection();
                CameraUpdate edgePanCameraUpdate = CameraUpdateFactory.newLatLng(projection.fromScreenLocation(new Point(currentDraggingScreenPointXPosition + animationXFactor, currentDraggingScreenPointYPosition + animationYFactor)));

                mDGMap.animateCamera(edgePanCameraUpdate, animationDurationMs, null);
                isMapAnimatingDueToBorder = true;
            }
        } else if (currentDraggingScreenPointYPosition > ((rlMain.getMeasuredHeight() - toolbar.getMeasuredHeight()) * 7 / 8)) {
            if (!isMapAnimatingDueToBorder) {
                animationXFactor = 0;
                animationYFactor = 2 * AppDGConfig.DEVICE_HEIGHT;
                projection = mDGMap.getProjection();
                CameraUpdate edgePanCameraUpdate = CameraUpdateFactory.newLatLng(projection.fromScreenLocation(new Point(currentDraggingScreenPointXPosition + animationXFactor, currentDraggingScreenPointYPosition + animationYFactor)));

                mDGMap.animateCamera(edgePanCameraUpdate, animationDurationMs, null);
                isMapAnimatingDueToBorder = true;
            }
        } else {
            // Leaving the edge zones stops the pan and clears the flag, so entering a zone again
            // starts a fresh one.
            isMapAnimatingDueToBorder = false;
            mDGMap.stopAnimation();
        }

        // This runs after the edge check, which may start a pan from the last stored position.
        // Placed here, it stops that pan when the drag ends.
        if (event.getAction() == DragEvent.ACTION_DRAG_ENDED) {

            mDGMap.stopAnimation();
            isMapAnimatingDueToBorder = false;
        }

        // Returning true keeps this view receiving the rest of the drag events.
        return true;
    }
    // endregion

    // region getNearestVertexInfo
    public double[] getNearestVertexInfo(int pointX, int pointY) {
        // The array is sized by the LatLng list but reads the marker list at the same indices, so
        // both lists must have the same length.
        double[] distanceDG = new double[currentAreaAndDistanceDGLatLngArrayList.size()];


        projection = mDGMap.getProjection();
        for (int i = 0; i < currentAreaAndDistanceDGLatLngArrayList.size(); i++) {
            startingDGScreenPointOfDragger = projection.toScreenLocation(currentAreaAndDistanceDGMarkersArrayList.get(i).getPosition());
            distanceDG[i] = getPointsDGDistance(pointX, startingDGScreenPointOfDragger.x, pointY, startingDGScreenPointOfDragger.y);


        }

        return getMinDoubleDGValueAndPosition(distanceDG);
    }
    // endregion

    // region getDistanceDGOfMarkerFromTouchPosition
    public double getDistanceDGOfMarkerFromTouchPosition(int pointX, int pointY, Marker localDGMarker) {
        projection = mDGMap.getProjection();
        startingDGScreenPointOfDragger = projection.toScreenLocation(localDGMarker.getPosition());
        return getPointsDGDistance(pointX, startingDGScreenPointOfDragger.x, pointY, startingDGScreenPointOfDragger.y);
    }
    // endregion

    // region getPointsDGDistance
    public double getPointsDGDistance(int pointX, int secondX, int pointY, int secondY) {
        // Example: (0,0) to (30,40) gives 50, which still snaps because the check uses <=.
        return (Math.sqrt(Math.pow((secondX - pointX), 2) + Math.pow((secondY - pointY), 2)));
    }
    // endregion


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
                if (currentActionType == AppDGConfig.ACTION_EDIT_DISTANCE_LOCATION || currentActionType == AppDGConfig.ACTION_EDIT_AREA_LOCATION ||
                        currentActionType == AppDGConfig.ACTION_ADD_MEASURE_MANUAL_DISTANCE || currentActionType == AppDGConfig.ACTION_ADD_MEASURE_MANUAL_AREA)
                    applyLatLngDGFloatingTextViewChanges(currentDGLatLng, startingDGScreenPointOfDragger);
            } else if (tvCurrentMarkerLatDGLngInfo.getVisibility() == View.VISIBLE) {
                // With no hook visible, the floating label tracks the selected marker instead.
                projection = mDGMap.getProjection();
                startingDGScreenPointOfDragger = projection.toScreenLocation(selectedDGMarker.getPosition());
                applyLatLngDGFloatingTextViewChanges(selectedDGMarker.getPosition(), startingDGScreenPointOfDragger);
            }
            // the map scrolls under a point dragged to the screen border, so the point follows the map
            if (isMapAnimatingDueToBorder) {
                projection = mDGMap.getProjection();
                // The finger stays at the same screen position while the map moves beneath it, so
                // the latlng under that position is read again.
                currentDGLatLng = projection.fromScreenLocation(new Point(currentDraggingScreenPointXPosition, currentDraggingScreenPointYPosition));
                switch (currentActionType) {
                    case AppDGConfig.ACTION_ADD_MEASURE_MANUAL_POI:
                        // In mode 1 the POI marker is hidden while the point is dragged, and the
                        // header shows the live coordinates.
                        addManualDGPOIMarker.setVisible(false);
                        tvMeasureDGInformationHeader.setText(latHeader + " " + latLongDGDF.format(currentDGLatLng.latitude) + " , " + longHeader + " " + latLongDGDF.format(currentDGLatLng.longitude));
                        break;
                    case AppDGConfig.ACTION_ADD_MEASURE_MANUAL_AREA:
                    case AppDGConfig.ACTION_EDIT_AREA_LOCATION:
                    case AppDGConfig.ACTION_ADD_MEASURE_MANUAL_DISTANCE:
                    case AppDGConfig.ACTION_EDIT_DISTANCE_LOCATION:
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
                                if (currentActionType == AppDGConfig.ACTION_EDIT_DISTANCE_LOCATION || currentActionType == AppDGConfig.ACTION_ADD_MEASURE_MANUAL_DISTANCE) {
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
                                if (currentActionType == AppDGConfig.ACTION_EDIT_DISTANCE_LOCATION || currentActionType == AppDGConfig.ACTION_ADD_MEASURE_MANUAL_DISTANCE) {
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
                        if (polylineDG != null) {
                            polylineDG.remove();
                            polylineDG = null;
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
                                    polylineDG = mDGMap.addPolyline(new PolylineOptions().addAll(currentAreaAndDistanceDGLatLngArrayList));
                                    polylineDG.setColor(getColorWithId(R.color.colorPolyGoneStroke));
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
                    case AppDGConfig.ACTION_EDIT_POI_LOCATION:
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
        if (currentActionType == AppDGConfig.ACTION_EDIT_DISTANCE_LOCATION || currentActionType == AppDGConfig.ACTION_EDIT_AREA_LOCATION ||
                currentActionType == AppDGConfig.ACTION_ADD_MEASURE_MANUAL_DISTANCE || currentActionType == AppDGConfig.ACTION_ADD_MEASURE_MANUAL_AREA)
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
        if (currentActionType == AppDGConfig.ACTION_NONE || currentActionType == AppDGConfig.ACTION_SELECTED_MEASURE_POI
                || currentActionType == AppDGConfig.ACTION_SELECTED_MEASURE_AREA || currentActionType == AppDGConfig.ACTION_SELECTED_MEASURE_DISTANCE) {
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
            currentActionType = AppDGConfig.ACTION_SELECTED_MEASURE_AREA;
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
            Spannable headerSpannable = new SpannableString(Html.fromHtml(tvString));
            // The bold span covers as many characters as the name has, counted from the start of
            // the rendered text.
            headerSpannable.setSpan(
                    new StyleSpan(Typeface.BOLD),
                    0, selectedDGMeasureModel.getMeasureName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMeasureDGInformationHeader.setText(headerSpannable);
        }
    }


    /*
     * Selects the clicked polyline, zooms to it and shows its saved details in the header
     * */
    @Override
    public void onPolylineClick(Polyline polyLine) {
        // Uses the same mode gate as onPolygonClick; selecting a polyline sets mode 11.
        if (currentActionType == AppDGConfig.ACTION_NONE || currentActionType == AppDGConfig.ACTION_SELECTED_MEASURE_POI
                || currentActionType == AppDGConfig.ACTION_SELECTED_MEASURE_AREA || currentActionType == AppDGConfig.ACTION_SELECTED_MEASURE_DISTANCE) {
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
            currentActionType = AppDGConfig.ACTION_SELECTED_MEASURE_DISTANCE;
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
            Spannable headerSpannable = new SpannableString(Html.fromHtml(tvString));
            headerSpannable.setSpan(
                    new StyleSpan(Typeface.BOLD),
                    0, selectedDGMeasureModel.getMeasureName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMeasureDGInformationHeader.setText(headerSpannable);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // The coordinate info line is hidden on every map click, whatever the current mode.
        tvCurrentMarkerLatDGLngInfo.setVisibility(View.GONE);
        switch (currentActionType) {
            case AppDGConfig.ACTION_ADD_MEASURE_MANUAL_POI:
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

            case AppDGConfig.ACTION_ADD_MEASURE_MANUAL_DISTANCE:
            case AppDGConfig.ACTION_EDIT_DISTANCE_LOCATION:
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
                if (currentActionType == AppDGConfig.ACTION_ADD_MEASURE_MANUAL_DISTANCE) {//add POI where the map was clicked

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
                    int pointsDGListSize = addMarkerToDGPolyGonOrPolyLine(currentDGLatLng, false);
                    drawPolyLineDGAndSetHeaderText(pointsDGListSize);
                    // A JSON snapshot of the whole point list is stored after every add, so the
                    // history grows by one full copy per click.
                    String recentDGStringSteps = gson.toJson(currentAreaAndDistanceDGLatLngArrayList);
                    recentActionsLatLngDGStringsArrayList.add(recentDGStringSteps);
                }

                break;

            case AppDGConfig.ACTION_ADD_MEASURE_MANUAL_AREA:
            case AppDGConfig.ACTION_EDIT_AREA_LOCATION:

                if (ivDraggingHook.getVisibility() == View.VISIBLE) {//stop dragging the POI
                    ivDraggingHook.setVisibility(View.INVISIBLE);
                    tvCurrentMarkerLatDGLngInfo.setVisibility(View.GONE);
                    selectedDGMarker.setVisible(true);
                    selectedDGMarker = null;
                    return;
                }
                // Mode 8 only ends a drag; any other click in that mode does nothing.
                if (currentActionType == AppDGConfig.ACTION_ADD_MEASURE_MANUAL_AREA) {//add POI where the map was clicked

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
                        LatLng previousDGPoint = currentAreaAndDistanceDGLatLngArrayList.get(currentAreaAndDistanceDGLatLngArrayListSize - 2);//will get the previous point after deleting the current center POI,as we want center between this point and the place we click
                        LatLng halfPoint = calculateCenterDGOfTwoPoints(currentDGLatLng.latitude, currentDGLatLng.longitude, previousDGPoint.latitude, previousDGPoint.longitude);
                        addMarkerToDGPolyGonOrPolyLine(halfPoint, true);
                    }


                    int pointsDGListSize = addMarkerToDGPolyGonOrPolyLine(currentDGLatLng, false);

                    // After the second vertex the list is [P0,C01,P1], so the id is 3. The closing
                    // midpoint between P1 and P0 is added here, which gives four entries for the
                    // next click's size > 3 branch.
                    if (pointsDGListSize == 3) {//add the last center
                        LatLng firstLatLng = currentAreaAndDistanceDGLatLngArrayList.get(0);
                        LatLng latestLatLng = currentAreaAndDistanceDGLatLngArrayList.get(2);
                        LatLng halfWayPoint = calculateCenterDGOfTwoPoints(latestLatLng.latitude, latestLatLng.longitude, firstLatLng.latitude, firstLatLng.longitude);
                        pointsDGListSize = addMarkerToDGPolyGonOrPolyLine(halfWayPoint, true, 3);//here we add the last center between the first and the latest latlng
                    }
                    // The checks here read pointsDGListSize as the list size after the add. Worked
                    // example for the fifth vertex: the list becomes
                    // [P0,C01,P1,C12,P2,C23,P3,C34,P4], so the id is 9, get(8) is P4, and the
                    // closing midpoint between P4 and P0 is appended.
                    if (pointsDGListSize > 4) {//add the last center
                        LatLng firstLatLng = currentAreaAndDistanceDGLatLngArrayList.get(0);
                        LatLng latestLatLng = currentAreaAndDistanceDGLatLngArrayList.get(pointsDGListSize - 1);
                        LatLng halfWayPoint = calculateCenterDGOfTwoPoints(latestLatLng.latitude, latestLatLng.longitude, firstLatLng.latitude, firstLatLng.longitude);
                        pointsDGListSize = addMarkerToDGPolyGonOrPolyLine(halfWayPoint, true);//here we add the last center between the first and the latest latlng
                    }
                    drawPolygonDGAndSetTextHeader(pointsDGListSize);
                    String recentDGStringSteps = gson.toJson(currentAreaAndDistanceDGLatLngArrayList);
                    recentActionsLatLngDGStringsArrayList.add(recentDGStringSteps);
                }
                break;

            case AppDGConfig.ACTION_SELECTED_MEASURE_POI:
            // In these modes a click on empty map only removes the measure selection.
            case AppDGConfig.ACTION_SELECTED_MEASURE_AREA:
            case AppDGConfig.ACTION_SELECTED_MEASURE_DISTANCE:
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

    @Override
    public void onCameraIdle() {
        // The camera is re-animated on every idle while the flag is set. Each run targets the
        // dragged point shifted by the animation factors, so the map keeps panning until the flag
        // is cleared.
        if (isMapAnimatingDueToBorder) {
            Point currentPoint = new Point(currentDraggingScreenPointXPosition + animationXFactor, currentDraggingScreenPointYPosition + animationYFactor);
            CameraUpdate cu = CameraUpdateFactory.newLatLng(projection.fromScreenLocation(currentPoint));
            mDGMap.animateCamera(cu, animationDurationMs, null);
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

    /**
     * Removes the ad-related drawer rows and exit-dialog ad views when the purchase is active. The
     * upgrade menu is shown or hidden in both states.
     */
    public void setAdsDGVisibility() {

        if (AppDGController.isIsInAppPurchased())
        {

            // The rows are stripped from the end, and each check needs an exact list size.
            // Removing "ad3" at size 9 leaves size 8, which lets the "ad2" check run, and so on
            // down to "remove_ads" at size 6. If the last row does not match, none of the later
            // checks fire.
            if (drawerDGAdapter != null && drawerDGModelArrayList != null && drawerDGModelArrayList.size() == 9) {
                if (drawerDGModelArrayList.get(8) != null && drawerDGModelArrayList.get(8).getAction().equalsIgnoreCase("ad3")) {
                    drawerDGModelArrayList.remove(8);
                    drawerDGAdapter.notifyItemRemoved(8);
                }
            }
            if (drawerDGAdapter != null && drawerDGModelArrayList != null && drawerDGModelArrayList.size() == 8) {
                if (drawerDGModelArrayList.get(7) != null && drawerDGModelArrayList.get(7).getAction().equalsIgnoreCase("ad2")) {
                    drawerDGModelArrayList.remove(7);
                    drawerDGAdapter.notifyItemRemoved(7);
                }
            }

            if (drawerDGAdapter != null && drawerDGModelArrayList != null && drawerDGModelArrayList.size() == 7) {
                if (drawerDGModelArrayList.get(6) != null && drawerDGModelArrayList.get(6).getAction().equalsIgnoreCase("ad1")) {
                    drawerDGModelArrayList.remove(6);
                    drawerDGAdapter.notifyItemRemoved(6);
                }
            }
            if (drawerDGAdapter != null && drawerDGModelArrayList != null && drawerDGModelArrayList.size() == 6) {
                if (drawerDGModelArrayList.get(5) != null && drawerDGModelArrayList.get(5).getAction().equalsIgnoreCase("remove_ads")) {
                    drawerDGModelArrayList.remove(5);
                    drawerDGAdapter.notifyItemRemoved(5);
                }
            }

            // The exit dialog is static and may not have been built yet, hence the null check.
            if (exitDGDialog!=null)
            {
                exitDGDialog.findViewById(R.id.clCrossLinks).setVisibility(View.GONE);
                exitDGDialog.findViewById(R.id.adViewFrameLayoutExit).setVisibility(View.GONE);
            }

        }
        if (upgradeMenu != null) {
            upgradeMenu.setVisible(!AppDGController.isIsInAppPurchased());
        }

        Fragment compassDGFragment = fragmentDGManager.findFragmentByTag("compass");

        Fragment nearbyDGFragment = fragmentDGManager.findFragmentByTag("nearby");
        if(nearbyDGFragment instanceof NearbyDGFragment)
        {
            ((NearbyDGFragment)nearbyDGFragment).updateDGAdsVisibility();
        }

        Fragment unitConverterDGFragment = fragmentDGManager.findFragmentByTag("unitConverter");
        Fragment savedMeasuresDGFragment = fragmentDGManager.findFragmentByTag("SavedMeasuresFragment");
        Fragment groupsDGFragment = fragmentDGManager.findFragmentByTag("GroupsFragment");
        Fragment settingsDGFragment = fragmentDGManager.findFragmentByTag("SettingsFragment");
        if(settingsDGFragment instanceof SettingsDGFragment)
        {
            ((SettingsDGFragment)settingsDGFragment).setDGAdsVisibility();
        }
    }


    /**
     * Returns false, so the view does not mark the item itself. The explicit setChecked below does
     * that.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        AppDGController.isAppOpenAllowed=false;
        item.setChecked(true);

        switch (item.getItemId()) {

            case R.id.map_fragment:
                // The map tab also counts toward the ad limit, but it never shows an ad itself.
                tabClicksSinceInterstitial++;
                performDGBottomMenuClickAction("map", 0);
                break;

            case R.id.compass_fragment:
                tabClicksSinceInterstitial++;
                // Once the count reaches the limit and the ads-free flag is not set, navigation is
                // deferred until the ad is dismissed or fails to show. Both paths clear the
                // showing flag and open the same screen.
                if (tabClicksSinceInterstitial >= AppDGConfig.INTERSTITIAL_AD_ON_BOTTOM_TABS_CLICKS_LIMIT && !dataDGSavingPrefs.getBooleanPrefValue(context,AppDGController.IS_ADS_FREE_VERSION)) {
                    AppDGController.showInterstitialAdWithLoader(this, new FullScreenContentCallback(){
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            AppDGController.isInterstitialAdShowing = false;
                            performDGBottomMenuClickAction("compass", 1);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            AppDGController.isInterstitialAdShowing = false;
                            performDGBottomMenuClickAction("compass", 1);
                        }
                    });
                    // The counter is reset as soon as an ad is requested, not when it closes.
                    tabClicksSinceInterstitial=0;
                    onAdCloseType = 2;
                } else {
                    performDGBottomMenuClickAction("compass", 1);
                }
                break;

            case R.id.unit_converter_fragment:
                tabClicksSinceInterstitial++;
                if (tabClicksSinceInterstitial >= AppDGConfig.INTERSTITIAL_AD_ON_BOTTOM_TABS_CLICKS_LIMIT && !dataDGSavingPrefs.getBooleanPrefValue(context,AppDGController.IS_ADS_FREE_VERSION)) {
                    AppDGController.showInterstitialAdWithLoader(this, new FullScreenContentCallback(){
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            AppDGController.isInterstitialAdShowing = false;
                            performDGBottomMenuClickAction("unitConverter", 2);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            AppDGController.isInterstitialAdShowing = false;
                            performDGBottomMenuClickAction("unitConverter", 2);
                        }
                    });
                    tabClicksSinceInterstitial=0;
                    onAdCloseType = 3;
                } else {
                    performDGBottomMenuClickAction("unitConverter", 2);
                }
                break;

            case R.id.nearby_fragment:
                tabClicksSinceInterstitial++;
                if (tabClicksSinceInterstitial >= AppDGConfig.INTERSTITIAL_AD_ON_BOTTOM_TABS_CLICKS_LIMIT && !dataDGSavingPrefs.getBooleanPrefValue(context,AppDGController.IS_ADS_FREE_VERSION)) {
                    AppDGController.showInterstitialAdWithLoader(this, new FullScreenContentCallback(){
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            AppDGController.isInterstitialAdShowing = false;
                            performDGBottomMenuClickAction("nearbyPlaces", 2);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            AppDGController.isInterstitialAdShowing = false;
                            performDGBottomMenuClickAction("nearbyPlaces", 2);
                        }
                    });
                    tabClicksSinceInterstitial=0;
                    onAdCloseType = 5;
                } else {
                    performDGBottomMenuClickAction("nearbyPlaces", 2);
                }
                break;

            case R.id.map_detail_fragment:
                tabClicksSinceInterstitial++;
                if (tabClicksSinceInterstitial >= AppDGConfig.INTERSTITIAL_AD_ON_BOTTOM_TABS_CLICKS_LIMIT && !dataDGSavingPrefs.getBooleanPrefValue(context,AppDGController.IS_ADS_FREE_VERSION)) {
                    AppDGController.showInterstitialAdWithLoader(this, new FullScreenContentCallback(){
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            AppDGController.isInterstitialAdShowing = false;
                            performDGBottomMenuClickAction("mapInfo", 2);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            AppDGController.isInterstitialAdShowing = false;
                            performDGBottomMenuClickAction("mapInfo", 2);
                        }
                    });
                    tabClicksSinceInterstitial=0;
                    onAdCloseType = 6;
                } else {
                    performDGBottomMenuClickAction("mapInfo", 2);
                }
                break;
        }

        return false;
    }


    /**
     * Reverse-geocodes the outer location field at the moment it runs, not the value when the task
     * was started.
     */
    private class GeoCoderAsyncTask extends AsyncTask<String, String, List<Address>>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<Address> doInBackground(String... strings) {

            List<Address> addresses;
            try
            {
                Geocoder geocoder = new Geocoder(context, Locale.ENGLISH);
                // Asks for at most one result, with lines in English where available.
                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Any failure, including a null location, yields an empty list instead of null.
                addresses = new ArrayList<>();
            }

            return addresses;
        }

        @Override
        protected void onPostExecute(List<Address> addresses)
        {
            super.onPostExecute(addresses);

            // The activity may be gone by the time the lookup finishes. Touching its views then
            // must be avoided.
            if (isDestroyed())
            {
                return;
            }

            try
            {
                // An empty list makes get(0) throw, which falls through to the placeholder
                // address.
                String s = addresses.get(0).getAddressLine(0);
                currentAddress = s;
            } catch (Exception e) {
                e.printStackTrace();
                currentAddress = "Searching for Address...";
            }

            // An active measuring action owns the header text, so it is left alone.
            if (currentActionType==AppDGConfig.ACTION_NONE)
            {
                try
                {
                    // Altitude is shown with one decimal in meters, for example 12.34 becomes
                    // "12.3 meters".
                    defaultHeaderText = latHeader + " " + latLongDGDF.format(location.getLatitude()) +" , "+ longHeader+" "+latLongDGDF.format(location.getLongitude())+"\n" +
                            "Address" + ": " + currentAddress + "\n" +
                            "Altitude" + ": " + String.format(Locale.ENGLISH, "%.1f",location.getAltitude()) +" meters";
                } catch (Exception e) {

                    // If the full header cannot be built, only the coordinates are shown.
                    defaultHeaderText = latHeader + " " + latLongDGDF.format(location.getLatitude()) +" , "+ longHeader+" "+latLongDGDF.format(location.getLongitude());
                }
                tvMeasureDGInformationHeader.setText(defaultHeaderText);
            }
            if (fragmentDGManager.findFragmentByTag("compass") != null)
            {
                ((CompassDGFragment) fragmentDGManager.findFragmentByTag("compass")).updateCurrentDGAddressParam(currentAddress);
            }
            // The fragment can exist before its address view is created, so both are checked.
            if ((fragmentDGManager.findFragmentByTag("mapInfo") != null) && ((LocationInfoDGFragment) fragmentDGManager.findFragmentByTag("mapInfo")).tvDGAddress != null)
            {
                ((LocationInfoDGFragment) fragmentDGManager.findFragmentByTag("mapInfo")).tvDGAddress.setText(currentAddress);
            }

        }
    }

    /**
     * Runs the navigation that was deferred behind an interstitial, chosen by onAdCloseType.
     */
    public void onInterstitialAdClosed() {

        switch (onAdCloseType) {
            case 1:
                Fragment fragmentMain = getSupportFragmentManager().findFragmentById(R.id.llMainContainer);
                if (fragmentMain instanceof SettingsDGFragment) {
                    // Settings is already showing. This return skips the reset at the end, so
                    // onAdCloseType keeps the value 1.
                    return;
                } else {

                    setDrawerDGMenuItemSelected(3);
                    popAllDGStackFragments();
                    toolbar.setTitle(R.string.settings);
                    llMainDGContainer.setVisibility(View.VISIBLE);
                    FragmentTransaction fragmentTransactionDG = fragmentDGManager.beginTransaction();
                    // Settings is added on top of the main container after clearing the back
                    // stack. The bottom bar is hidden while it shows.
                    fragmentTransactionDG.add(R.id.llMainContainer, new SettingsDGFragment().newInstance("", ""), "SettingsFragment").commit();
                    // Each removal is wrapped on its own, so a failure on one does not stop the
                    // other.
                    try {
                        fragmentDGManager.beginTransaction().remove(fragmentDGManager.findFragmentByTag("SavedMeasuresFragment")).commitNow();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        fragmentDGManager.beginTransaction().remove(fragmentDGManager.findFragmentByTag("GroupsFragment")).commitNow();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    bottomNavigationView.setVisibility(View.GONE);
                }
                break;

            case 2:
                performDGBottomMenuClickAction("compass", 1);
                break;

            case 3:
                performDGBottomMenuClickAction("unitConverter", 2);
                break;


            case 5:
                performDGBottomMenuClickAction("nearbyPlaces", 2);
                break;

            case 6:
                performDGBottomMenuClickAction("mapInfo", 2);
                break;

        }

        // Cleared so a later close event does not repeat this navigation.
        onAdCloseType = -1;

    }


    /**
     * Same routing as onInterstitialAdClosed, but this one handles type 4 (map) and no tab types
     * other than settings.
     */
    public void onFBInterstitialAdClosed() {

        switch (onAdCloseType) {
            case 1:
                Fragment fragmentMain = getSupportFragmentManager().findFragmentById(R.id.llMainContainer);
                if (fragmentMain instanceof SettingsDGFragment) {
                    return;
                } else {

                    setDrawerDGMenuItemSelected(3);
                    popAllDGStackFragments();
                    toolbar.setTitle(R.string.settings);
                    llMainDGContainer.setVisibility(View.VISIBLE);
                    FragmentTransaction fragmentTransactionDG = fragmentDGManager.beginTransaction();
                    fragmentTransactionDG.add(R.id.llMainContainer, new SettingsDGFragment().newInstance("", ""), "SettingsFragment").commit();
                    bottomNavigationView.setVisibility(View.GONE);
                    try {
                        fragmentDGManager.beginTransaction().remove(fragmentDGManager.findFragmentByTag("SavedMeasuresFragment")).commitNow();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        fragmentDGManager.beginTransaction().remove(fragmentDGManager.findFragmentByTag("GroupsFragment")).commitNow();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            // Type 4 is only handled here. onInterstitialAdClosed ignores it.
            case 4:
                performDGBottomMenuClickAction("map", 0);
                break;

        }
        onAdCloseType = -1;
    }

    /**
     * Required by the fragment listener interfaces. No interaction is handled here.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
