/*
 * Shows the device's current location on a map with its coordinates and address, and lets the user
 * copy either one or share a maps link. onCreateView takes the first location and address from the
 * hosting MainDGActivity, fills the text views and asks for the map asynchronously. The host can
 * push newer fixes later through updateDGCurrentLocationParam. The marker needs both the map (set
 * in onMapReady) and a location, so refreshDGMarkerInfo is called from both paths. Once the map
 * has loaded, location permissions are requested, the camera moves to the fix, and a timer opens
 * the marker's info window three seconds later.
 */
package fragments;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.galrilix.field.area.measure.calculator.MainDGActivity;
import com.galrilix.field.area.measure.calculator.ParentDGActivity;
import com.galrilix.field.area.measure.calculator.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import helpers.CustomMapDGFragment;
import helpers.MyDGUtility;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class LocationInfoDGFragment extends ParentDGFragment implements OnMapReadyCallback, View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public TextView tvDGAddress;
    TextView tvLatDGLng;
    Location currentLocationDG;
    LinearLayout llDGCopyAddress, llCopyLatDGLng;
    ClipboardManager clipboardDG;
    CustomMapDGFragment customMapDGFragment;
    PopupMenu mapTypeDGPopup;
    /**
     * Each map load replaces this timer, because a cancelled Timer cannot schedule again. It is
     * cancelled after it fires and in onDestroy.
     */
    Timer timerDG = new Timer();
    Runnable updateDG = null;
    /**
     * Bound to the looper of the thread that creates the fragment. The timer's background thread
     * posts through it so the marker is touched on that thread.
     */
    Handler handlerDG = new Handler();
    private LocationManager locationDGManager;
    /**
     * Up to seven fraction digits, with trailing zeros dropped, so 31.5204 formats as "31.5204".
     * It uses the default locale's decimal separator.
     */
    NumberFormat latLongDGDF = new DecimalFormat("##.#######");
    private String mParam1;
    private String mParam2;
    Marker markerDG;
    private GoogleMap mDGMap;
    /**
     * Matched in onRequestPermissionsResult to recognise the request made once the map has loaded.
     */
    private static final int LOCATION_PERMISSION_FOR_MY_LOCATION_ICON_REQUEST_CODE = 400;
    /**
     * Set by the delayed runnable. Once it is true, a marker created afterwards opens its info
     * window right away.
     */
    boolean shouldDGShowInfoWindow;

    public LocationInfoDGFragment() {
        // Required empty public constructor
    }

    /**
     * The two strings go into the arguments Bundle and are read back in onCreate, so they survive
     * the fragment being recreated.
     */
    public static LocationInfoDGFragment newInstance(String param1, String param2) {
        LocationInfoDGFragment fragment = new LocationInfoDGFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onOptionsItemSelected to receive the refresh and share actions.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        returnView = inflater.inflate(R.layout.fragment_location_info_d_g, container, false);

        locationDGManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        clipboardDG = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        // This assumes the host is MainDGActivity. The location can still be null before the first
        // fix, and updateDGCurrentLocationParam tolerates that.
        currentLocationDG = ((MainDGActivity) getActivity()).location;

        llDGCopyAddress = (LinearLayout) returnView.findViewById(R.id.llCopyAddress);
        llCopyLatDGLng = (LinearLayout) returnView.findViewById(R.id.llCopyLatLng);
        tvLatDGLng = (TextView) returnView.findViewById(R.id.tvLatLng);
        tvDGAddress = (TextView) returnView.findViewById(R.id.tvAddress);

        tvDGAddress.setText(((MainDGActivity) getActivity()).currentAddress);

        llDGCopyAddress.setOnClickListener(this);
        llCopyLatDGLng.setOnClickListener(this);

        customMapDGFragment = (CustomMapDGFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // onMapReady arrives later, so mDGMap is still null at the next call: the texts get
        // filled, but the marker is skipped until the map exists.
        customMapDGFragment.getMapAsync(this);

        updateDGCurrentLocationParam(currentLocationDG);

        return returnView;
    }

    /**
     * A null location is stored, but the texts and marker keep showing the previous fix.
     */
    public void updateDGCurrentLocationParam(Location location) {
        currentLocationDG = location;
        if (currentLocationDG != null) {
            setDGLatLngTexts();
            refreshDGMarkerInfo();
        }
    }

    public void setDGLatLngTexts() {
        if (currentLocationDG == null)
            return;

        // A stored "gpsCoordFormat" of 0 selects decimal degrees; any other value selects degrees,
        // minutes and seconds.
        if (dataDGSaving.getIntPrefValue(context, "gpsCoordFormat") == 0) {
            tvLatDGLng.setText(latLongDGDF.format(currentLocationDG.getLatitude()) + " , " + latLongDGDF.format(currentLocationDG.getLongitude()));
        } else {
            // FORMAT_SECONDS gives "degrees:minutes:seconds" text. The absolute value is converted
            // so the N/S and E/W letters carry the sign. For example, -33.8675 gives 33 degrees,
            // 52 minutes and about 3 seconds.
            String latitude = Location.convert(Math.abs(currentLocationDG.getLatitude()), Location.FORMAT_SECONDS);
            String longitude = Location.convert(Math.abs(currentLocationDG.getLongitude()), Location.FORMAT_SECONDS);

            String[] latitudeSplit = latitude.split(":");
            String[] longitudeSplit = longitude.split(":");

            DecimalFormatSymbols otherSymbols = null;
            char decimalSeparator = '.';

            // The separator comes from the default locale's number format, so the seconds can be
            // cut at it whichever locale is active.
            DecimalFormat formatter = (DecimalFormat) DecimalFormat.getInstance();
            otherSymbols = formatter.getDecimalFormatSymbols();
            decimalSeparator = otherSymbols.getDecimalSeparator();

            String latitudeSeconds = "";
            String longitudeSeconds = "";

            String latSign = currentLocationDG.getLatitude() < 0 ? "S" : "N";
            String lngSign = currentLocationDG.getLongitude() < 0 ? "W" : "E";

            // Seconds are shown without their fractional part
            int decimalPointPos = latitudeSplit[2].indexOf(decimalSeparator);
            // With no separator in the seconds text, the whole text is kept, e.g. "3".
            if (decimalPointPos == -1) {
                latitudeSeconds = latitudeSplit[2].substring(0, latitudeSplit[2].length());
            } else {
                latitudeSeconds = latitudeSplit[2].substring(0, latitudeSplit[2].indexOf(decimalSeparator));
            }

            decimalPointPos = longitudeSplit[2].indexOf(decimalSeparator);
            if (decimalPointPos == -1) {
                longitudeSeconds = longitudeSplit[2].substring(0, longitudeSplit[2].length());
            } else {
                longitudeSeconds = longitudeSplit[2].substring(0, longitudeSplit[2].indexOf(decimalSeparator));
            }

            // For -33.8675, 151.2070 this shows "33° 52' 3'' S , 151° 12' 25'' E".
            tvLatDGLng.setText(latitudeSplit[0] + "\u00B0 " + latitudeSplit[1] + "\' " + latitudeSeconds + "\'\' " + latSign
                    + " , " + longitudeSplit[0] + "\u00B0 " + longitudeSplit[1] + "\' " + longitudeSeconds + "\'\' " + lngSign
            );
        }
    }

    /**
     * Draws or updates the altitude marker only when both the map and a location exist. An
     * altitude of exactly 0 leaves the marker uncreated or unchanged.
     */
    private void refreshDGMarkerInfo() {
        if (mDGMap != null && currentLocationDG != null) {
            double altitude = currentLocationDG.getAltitude();
            if (altitude != 0) {
                String unit = " m";
                // When the altitude unit setting is "feet", the metre value is converted and
                // labelled " ft".
                if (MyDGUtility.getDGAltitudeUnit(context).equals("feet")) {
                    altitude = MyDGUtility.meterDGToFeet(altitude);
                    unit = " ft";
                }

                LatLng location = new LatLng(currentLocationDG.getLatitude(), currentLocationDG.getLongitude());

                // Locale.ENGLISH forces a dot with two decimals. Because unit already starts with
                // a space, 12.345 m becomes the title "12.35  m".
                String title = (String.format(Locale.ENGLISH, "%.2f", altitude));
                // The first call creates the marker and opens its info window only after the delay
                // has set the flag. Later calls move the marker, retitle it and always reopen the
                // window.
                if (markerDG == null) {
                    MarkerOptions option = new MarkerOptions().position(location).title(title + " " + unit);
                    markerDG = mDGMap.addMarker(option);
                    if (shouldDGShowInfoWindow)
                        markerDG.showInfoWindow();
                } else {
                    markerDG.setPosition(location);
                    markerDG.setTitle(title + " " + unit);
                    markerDG.showInfoWindow();
                }

            }
        }
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        mDGMap = googleMap;
        mDGMap.getUiSettings().setZoomControlsEnabled(true);
        // Applies the stored map type as soon as the map is available.
        setMapType();
        // Tapping anywhere on the map reopens the marker's info window, so the altitude stays
        // visible.
        mDGMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (markerDG != null)
                    markerDG.showInfoWindow();
            }
        });

        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Skips everything if the host activity is gone, since requesting permissions and
                // animating the camera need a live host.
                if (parentActivity == null || parentActivity.isDestroyed())
                    return;
                // The answer arrives in onRequestPermissionsResult, which turns on the my-location
                // layer.
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_FOR_MY_LOCATION_ICON_REQUEST_CODE);
                try {
                    if (currentLocationDG != null) {
                        // Show the marker's info window after a short delay
                        timerDG.cancel();
                        // A fresh Timer is needed because the previous one was cancelled, and a
                        // cancelled Timer rejects new tasks.
                        timerDG = new Timer();
                        updateDG = new Runnable() {
                            @Override
                            public void run() {
                                shouldDGShowInfoWindow = true;
                                if (markerDG != null)
                                    markerDG.showInfoWindow();
                                // Ends the timer's thread after its single task.
                                timerDG.cancel();
                            }
                        };
                        // The TimerTask runs on the timer's thread after 3000 ms and only posts
                        // updateDG through handlerDG, so the marker work runs on the handler's
                        // thread.
                        timerDG.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                handlerDG.post(updateDG);
                            }
                        }, 3000);

                        refreshDGMarkerInfo();

                        // Centres on the current fix at zoom level 14.
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(currentLocationDG.getLatitude(),
                                currentLocationDG.getLongitude()), 14);
                        googleMap.animateCamera(cameraUpdate);
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Either the coarse or the fine location grant is taken as enough to enable the
            // my-location layer.
            case LOCATION_PERMISSION_FOR_MY_LOCATION_ICON_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults != null && grantResults.length > 0
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    if (mDGMap != null) {
                        mDGMap.setMyLocationEnabled(true);
                        // If GPS is off, the location settings screen opens and returning true
                        // consumes the click. Returning false lets the map handle the button as
                        // usual.
                        mDGMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                            @Override
                            public boolean onMyLocationButtonClick() {
                                if (!locationDGManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                    Intent in = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(in);
                                    return true;
                                }
                                return false;
                            }
                        });
                    }

                } else {
                    // Shown when the request is cancelled or neither location permission is
                    // granted.
                    showToast("Plz enable location permissions", Toast.LENGTH_LONG, Gravity.CENTER);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.actionRefresh:
                // Refresh first checks the GPS provider. If it is on, the host is asked to request
                // location permission with its LOCATION_PERMISSION_TO_START_FLPC_REQUEST_CODE.
                if (!locationDGManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    showToast("Plz enable GPS in settings.", Toast.LENGTH_LONG, Gravity.CENTER);
                    return true;
                }
                ((MainDGActivity) context).requestLocationPermission(MainDGActivity.LOCATION_PERMISSION_TO_START_FLPC_REQUEST_CODE);
                break;

            case R.id.actionShare:
                // Hides the keyboard before the share chooser opens.
                ParentDGActivity.hideDGKeyboard(parentActivity, false, null);
                if (currentLocationDG == null) {
                    showToast("Searching for latitude/longitude...", Toast.LENGTH_LONG, Gravity.CENTER);
                    return true;
                } else {
                    String uri = "http://maps.google.com/maps?q=" + (currentLocationDG.getLatitude() +
                            "," + currentLocationDG.getLongitude()).replace(" ", "");
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Location");
                        intent.putExtra(Intent.EXTRA_TEXT, uri);
                        // The chooser starts only if some app can handle a plain-text send;
                        // otherwise a toast explains why nothing happened.
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            startActivity(Intent.createChooser(intent, "choose one"));
                        } else {
                            showToast("No app found to start share process", Toast.LENGTH_LONG, Gravity.CENTER);
                        }
                    } catch (Exception e) {

                    }

                }
                break;
        }
        // Both handled items break out to here, so the superclass also sees every selection.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llCopyAddress:
                // An empty address text means no address has been resolved yet, so nothing is
                // copied.
                String address = tvDGAddress.getText().toString().trim();
                if (address.isEmpty()) {
                    showToast("Searching for address...", Toast.LENGTH_LONG, Gravity.CENTER);
                    return;
                }
                ClipData clipData = ClipData.newPlainText("Address", address);
                clipboardDG.setPrimaryClip(clipData);

                showToast("Address copied", Toast.LENGTH_LONG, Gravity.CENTER);
                break;
            case R.id.llCopyLatLng:
                // Spaces are stripped before copying, so "31.5204 , 74.3587" becomes
                // "31.5204,74.3587"; degree-minute-second text also loses its spaces.
                String latLng = tvLatDGLng.getText().toString().trim().replace(" ", "");
                if (latLng.isEmpty()) {
                    showToast("Searching for latitude/longitude...", Toast.LENGTH_LONG, Gravity.CENTER);
                    return;
                }
                ClipData clipDataLatLng = ClipData.newPlainText("Lat Lng", latLng);
                clipboardDG.setPrimaryClip(clipDataLatLng);

                showToast("Latitude/Longitude copied", Toast.LENGTH_LONG, Gravity.CENTER);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels any pending info-window task so it cannot post after the fragment is destroyed.
        if (timerDG != null)
            timerDG.cancel();
    }

    /**
     * The stored "mapType" preference is passed straight to GoogleMap as its map type. This does
     * nothing before the map is ready.
     */
    public void setMapType() {
        if (mDGMap != null) {
            mDGMap.setMapType(dataDGSaving.getIntPrefValue(context, "mapType"));
        }
    }
}
