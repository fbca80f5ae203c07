package com.galrilix.field.area.measure.calculator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import app.AppDGController;
import com.digidemic.unitof.UnitOf;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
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

import fragments.CompassDGFragment;
import fragments.GroupsDGFragment;
import fragments.LocationInfoDGFragment;
import fragments.SavedMeasuresDGFragment;
import fragments.SettingsDGFragment;
import helpers.MapWrapperDGLayout;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Main screen. It hosts the map and the bottom-navigation fragments, and it receives their
 * callbacks along with the map, drag, touch and click events.
 */
public class MainDGActivity extends ParentDGActivity implements OnMapReadyCallback,
        SettingsDGFragment.OnFragmentInteractionListener, GroupsDGFragment.OnFragmentInteractionListener,
        View.OnClickListener, GoogleMap.OnMarkerClickListener, SavedMeasuresDGFragment.OnFragmentInteractionListener,
        View.OnDragListener, View.OnTouchListener, GoogleMap.OnCameraMoveListener, MapWrapperDGLayout.OnDragListener,
        GoogleMap.OnPolygonClickListener, GoogleMap.OnPolylineClickListener, GoogleMap.OnMapClickListener,
        GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnCameraIdleListener,
        BottomNavigationView.OnNavigationItemSelectedListener {
    //common
    private ConsentInformation consentInformation;

    //Exit
    static Dialog exitDGDialog;

    //GPSTracker

    private LocationRequest locationRequest;

    /**
     * The last location accepted by updateCurrentDGLocationParam; it is null until the first one
     * arrives.
     */
    public Location location = null;
    /**
     * Locale.ENGLISH keeps '.' as the decimal mark and ',' as the grouping mark whatever the
     * device locale is, so formatted values look the same on every device.
     */
    NumberFormat areaPerimeterDGDF = DecimalFormat.getInstance(Locale.ENGLISH);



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
                                    consentInformation.getConsentStatus();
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
        TextView tvRateTV = view.findViewById(R.id.tvRate);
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

        tvRateTV.setOnClickListener(view1 -> {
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
        task.addOnSuccessListener(this, (OnSuccessListener<LocationSettingsResponse>) locationSettingsResponse -> {

        });

        task.addOnFailureListener(this, e -> {
            if (e instanceof ResolvableApiException) {
                // Location settings are not satisfied, but this can be fixed
                // by showing the user a dialog.
                try {
                    // Show the dialog by calling startResolutionForResult().
                    ResolvableApiException resolvable = (ResolvableApiException) e;
                    // The user's answer comes back through onActivityResult with request code 99,
                    // so the handler there must use the same number.
                    resolvable.startResolutionForResult(this, 99);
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

}
