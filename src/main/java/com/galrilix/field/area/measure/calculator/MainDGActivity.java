package com.galrilix.field.area.measure.calculator;

import adapters.DrawerDGAdapter;
import adapters.MainMapDGSearchAdapter;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.ump.ConsentInformation;
import fragments.GroupsDGFragment;
import fragments.SavedMeasuresDGFragment;
import fragments.SettingsDGFragment;

import helpers.CustomMapDGFragment;
import helpers.MapWrapperDGLayout;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import model.DrawerDGModel;
import model.MeasureDGModel;

/**
 * Main map screen. It implements many listener interfaces, so map, drag, touch, bottom navigation
 * and fragment callbacks all arrive at this one object.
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
     */
    public static  int requestAfterInterstitial = 0;





    private static final long MIN_TIME = 1000;
    private static final float MIN_DISTANCE = 1;


    private GoogleMap mDGMap;


    private FusedLocationProviderClient mFusedDGLocationClient;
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


    int onAdCloseType;

    RelativeLayout rlMain;
    FrameLayout llMainDGContainer;
    CustomMapDGFragment customMapFragment;


    ImageView ivStartMeasuring;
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
    TextView tvCurrentMarkerLatDGLngInfo;

    LinearLayout llStartDGMeasuring;


    int statusBarHeight;

    LinearLayout llGpsDGFooter;
    LinearLayout llManualDGFooter;

    Marker temPGSDGMarker;
    Polyline tempGPSDGPolyline;

    boolean isGPSMeasuringOn;

    MarkerOptions markerOptions;

    BottomNavigationView bottomNavigationView;

    MenuItem actionSearch;
    MenuItem upgradeMenu;

    MainMapDGSearchAdapter mainMapDGSearchDGAdapter;

    public LatLng currentDGLatLng;

    Polygon polyDGgon;
    Polyline polyDGline;


    ArrayList<Marker> currentAreaAndDistanceDGMarkersArrayList;
    ArrayList<LatLng> currentAreaAndDistanceDGLatLngArrayList;

    /**
     * LinkedHashMap keeps insertion order, so iterating these maps visits measures in the order
     * they were added. Each map links a map object (marker, polygon or polyline) back to its
     * MeasureDGModel.
     */
    LinkedHashMap<Marker, MeasureDGModel> markersAndMeasuresDGLinkedHashMapList=new LinkedHashMap<>();
    LinkedHashMap<Polygon, MeasureDGModel> polyGonAndMeasuresDGLinkedHashMapList=new LinkedHashMap<>();
    LinkedHashMap<Polyline, MeasureDGModel> polyLineAndDGMeasuresLinkedHashMapList=new LinkedHashMap<>();


    int currentDraggingScreenPointXPosition;
    int currentDraggingScreenPointYPosition;

    Projection projection;
    private LocationManager locationDGManager;
    /**
     * Starts at -1, the "no action" value the location switch receiver checks before touching the
     * header.
     */
    private int currentActionType = -1;
    private String latHeader = "";
    public Location location = null;
    public String currentAddress = "";
    private LocationRequest locationRequest;
    /**
     * Matches the GPS-on text set by the location switch receiver, so the first header agrees with
     * what a provider change would show.
     */
    private String defaultHeaderText = "Searching for location...";
    boolean locationSearchEnabled;
    boolean isMapAnimatingDueTOBoarder;
    private String longHeader = "";
    private String perimeterHeader = "";
    private String areaHeader = "";
    private String distanceHeader = "";

    /**
     * Locale.ENGLISH fixes "." as the decimal separator whatever the device locale, so formatted
     * coordinates look the same everywhere.
     */
    NumberFormat latLongDGDF = DecimalFormat.getInstance(Locale.ENGLISH);
    /**
     * Same fixed locale as the coordinate format, so area and perimeter figures use "." as the
     * decimal separator.
     */
    NumberFormat areaPerimeterDGDF= DecimalFormat.getInstance(Locale.ENGLISH);

    public int ADD_MEASURE_INFORMATION_REQUEST_CODE = 101;
    public int EDIT_MEASURE_INFORMATION_REQUEST_CODE = 102;

    Animation upgradeButtonDGAnim;
    boolean doesBuilderHasAnyPoint;
    LatLngBounds.Builder builderDG;
    boolean isZoomButtonAdjusted;

    ArrayList<String> recentActionsLatLngDGStringsArrayList=new ArrayList<>();
    Marker selectedDGMarker;
    Polygon selectedDGPolyGon;
    Polyline selectedDGPolyLine;
    MeasureDGModel selectedDGMeasureModel;
    public boolean shouldMeasureSelectedDueToListingClick;
    static Dialog exitDGDialog;
    /**
     * Each Timer starts its own background thread as soon as the activity object is constructed,
     * before any task is scheduled.
     */
    Timer upgradeAnimateDGTimer=new Timer();
    Timer timerForRatingDialog=new Timer();
    int magneticEffectSize = 50;


    int polyGonAndPolyLineSelectedColor;
    int polygonStrokeColor;
    int polygonFillColor;

    LinearLayout llAddGPSDGPoint;

    public Dialog measuresSearchDGDialog;
    public TextView tvNoSearchDGResults;
    RecyclerView rvMeasuresDGSearch;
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
                locationDGManager
                        .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                // A value of -1 means no measuring action is running. The header is only
                // overwritten then, so text shown during a measurement is never replaced by a
                // location status.
                if (currentActionType == -1) {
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
    MeasureDGModel clickedMeasureModelFromSavedMeasuresListingOrMainMapSearchListing = null;
    Point startingDGScreenPointOfDragger;
    int deltaX = 0, deltaY = 0, animationXFactor = 0, animationYFactor = 0;
    int animationTimer = 4000;
    PopupMenu addMeasuresPopup;
    Menu actionBarMenu;
    public ArrayList<MeasureDGModel> measureModelDGArrayList;
    long back_pressed;

}
