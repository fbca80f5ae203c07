/*
 * Robolectric tests of MainDGActivity's drawer settings, its bottom tabs (compass, location,
 * nearby, unit converter) and live location. A shadow Geocoder answers every lookup with road(lat,
 * lng), so each expected address is computed from the coordinates that were sent. Locations go in
 * through the shadow LocationManager and headings through the shadow SensorManager; the location
 * helper then waits until main.currentAddress shows the lookup has come back. Permission answers
 * go through Activity's own dispatch method, and resetStatics puts back static flags in
 * AppDGController and AppDGConfig after every test.
 */
package com.galrilix.field.area.measure.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.AppDGConfig;
import app.AppDGController;
import db.SQLiteDGDatabaseHelper;
import fragments.NearbyDGFragment;
import host.AppStartHost;
import model.MeasureDGModel;

/**
 * Settings (from the drawer), the four bottom tabs and live location, each driven through the
 * app's own views, menus and the platform LocationManager / SensorManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabsAndSettingsJobsTest.RoadGeocoder.class)
public class TabsAndSettingsJobsTest {

    /** A geocoding service that names a road after every point it is asked about. */
    @Implements(Geocoder.class)
    public static class RoadGeocoder {
        /**
         * Replaces Geocoder.getFromLocation; maxResults is ignored and exactly one address is
         * returned, e.g. 5, 78 gives "Road at 5.0,78.0".
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.ENGLISH);
            address.setAddressLine(0, road(latitude, longitude));
            return Collections.singletonList(address);
        }
    }

    /**
     * Shared by the shadow and by assertions; doubles print in Java's default form, so 0 becomes
     * "0.0".
     */
    static String road(double latitude, double longitude) {
        return "Road at " + latitude + "," + longitude;
    }

    /**
     * Replaced on each start().
     */
    private MainDGActivity main;

    /**
     * Static flags are not tied to any activity, so they are set back after each test, and every
     * test starts from these values.
     */
    @After
    public void resetStatics() {
        AppDGController.isNoCompassDialogShown = false;
        AppDGController.isInterstitialAdShowing = false;
        AppDGController.isAppOpenAllowed = true;
        AppDGConfig.SHOULD_MEASURES_RELOAD_DUE_TO_GROUPS_VISIBILITY_CHANGES = false;
    }

    @Test
    public void settingsFromDrawerKeepScreenOnAndChooseTheUnitsOfListHeaderAndSearch() throws Exception {
        // A distance whose stored perimeter is 2500 m; its two points are 0.0224577 degrees of
        // longitude apart on the equator, which is also about 2500 m.
        MeasureDGModel fence = new MeasureDGModel();
        fence.setMeasureName("Fence");
        fence.setMeasureDescription("");
        fence.setMeasureType(3);
        fence.setMeasurePerimeter(2500);
        fence.setLatLngArrayList(new ArrayList<>(Arrays.asList(new LatLng(0, 0), new LatLng(0, 0.0224577))));
        new SQLiteDGDatabaseHelper(RuntimeEnvironment.getApplication()).insertDGMeasure(fence);
        start();
        // Default units show the 2500 m as 2.5 km.
        assertTrue(savedDetail(), savedDetail().startsWith("Distance: 2.5 km\n"));

        View settings = openSettings();
        settings.findViewById(R.id.cbKeepScreenOn).performClick();
        assertTrue(keepsScreenOn(main));
        // An information activity built after the change must also keep the screen on.
        Intent information = new Intent(main, AddEditMeasureDGInformationActivity.class).putExtra("measureModel", "{}");
        assertTrue(keepsScreenOn(Robolectric.buildActivity(AddEditMeasureDGInformationActivity.class, information).setup().get()));

        // Clicking cbCM and then cbKM changes the list from 2.5 km to 2500 m.
        settings.findViewById(R.id.cbCM).performClick();
        settings.findViewById(R.id.cbKM).performClick();
        assertTrue(savedDetail(), savedDetail().startsWith("Distance: 2500 m\n"));

        openSettings().findViewById(R.id.tvMeasurementSystemType).performClick();
        // Item 1 of the measurement-system dialog shows the miles box and hides the km box.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(View.VISIBLE, fragment("SettingsFragment").getView().findViewById(R.id.cbMI).getVisibility());
        assertEquals(View.GONE, fragment("SettingsFragment").getView().findViewById(R.id.cbKM).getVisibility());

        // picked from the search, the measure is selected on the map and the header names it
        drawer(0);
        shadowOf(main).clickMenuItem(R.id.actionSearch);
        ((EditText) main.measuresSearchDGDialog.findViewById(R.id.etSearch)).setText("fen");
        // Lets the search react to the typed text before the first result row is read.
        idle(500);
        row(main.measuresSearchDGDialog.findViewById(R.id.rvMeasuresSearch), 0).performClick();
        idle(1000);
        // 2500 m / 1609.344 m per mile = 1.5534, shown as 1.553 mi because miles were chosen
        // above.
        assertTrue(header(), header().startsWith("Fence\nDistance: 1.553 mi\n"));
    }

    @Test
    public void compassDialFollowsTheHeadingLocksAndShowsWhereYouAre() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The sensor is registered before start(), so the compass finds it; without it the
        // no-compass dialog appears, as the next test shows.
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        start();
        allowLocation();
        tab(R.id.compass_fragment);
        View compass = fragment("compass").getView();

        // Heading 100.5 degrees: the text shows 100, and the dial's mDirectionDG is 360 - 100.5 =
        // 259.5.
        heading(sensors, orientation, 100.5f);
        assertEquals("100\u00b0 " + main.getString(R.string.sotw_east), text(compass, R.id.txt_north));
        assertEquals(259.5f, (float) field(compass.findViewById(R.id.img_compass), "mDirectionDG"), 0.1f);

        // While locked, a new heading of 200.5 leaves the text at 100; after unlocking and idling
        // 2 s it follows to 200.
        compass.findViewById(R.id.lockImageView).performClick();
        heading(sensors, orientation, 200.5f);
        assertEquals("100\u00b0 " + main.getString(R.string.sotw_east), text(compass, R.id.txt_north));
        compass.findViewById(R.id.lockImageView).performClick();
        idle(2000);
        assertEquals("200\u00b0 " + main.getString(R.string.sotw_south), text(compass, R.id.txt_north));

        // Calibrate must show an AlertDialog with a custom view; it is dismissed before going on.
        compass.findViewById(R.id.calibrateImageView).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() != null);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // The compass shows four decimals with " , " between them, and the shadow's road name.
        fix(-33.8568, 151.2153, 50);
        assertEquals("-33.8568 , 151.2153", text(compass, R.id.latitudeTextView));
        assertEquals(road(-33.8568, 151.2153), text(compass, R.id.txt_address));

        shadowOf(main).clickMenuItem(R.id.actionRefresh);
        // With permission granted, refresh asks for it again with
        // LOCATION_PERMISSION_TO_START_FLPC_REQUEST_CODE.
        assertEquals(MainDGActivity.LOCATION_PERMISSION_TO_START_FLPC_REQUEST_CODE, shadowOf(main).getLastRequestedPermission().requestCode);
        // With the sensor present, the no-compass dialog never appeared.
        assertEquals(0, noCompassDialogs());
    }

    @Test
    public void withoutOrientationSensorTheNoCompassDialogShowsOnlyOnce() throws Exception {
        start();
        tab(R.id.compass_fragment);
        // No orientation sensor is added here, so opening the compass tab shows the dialog once.
        assertEquals(1, noCompassDialogs());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // A second launch in the same test opens the tab again; the count, taken over every dialog
        // shown in the test, stays at 1.
        start();
        tab(R.id.compass_fragment);
        assertEquals(1, noCompassDialogs());
    }

    @Test
    public void locationTabShowsCopiesSharesAndFollowsTheMainMapType() throws Exception {
        start();
        allowLocation();
        fix(-33.8568, 151.2153, 50);
        // Fine location is taken away before the tab opens, so its request can be answered with
        // only coarse granted.
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        tab(R.id.map_detail_fragment);
        idle(1000);
        Fragment info = fragment("mapInfo");
        View view = info.getView();
        // approximate location alone turns on the map's my-location layer
        answerPermissions(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        // mDGMap is read from the fragment and myLocationEnabled from that map object, both by
        // reflection.
        assertTrue((Boolean) field(field(info, "mDGMap"), "myLocationEnabled"));
        // Fine location is granted again for the rest of the test.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals("-33.8568 , 151.2153", text(view, R.id.tvLatLng));
        assertEquals(road(-33.8568, 151.2153), text(view, R.id.tvAddress));

        view.findViewById(R.id.llCopyAddress).performClick();
        assertEquals(road(-33.8568, 151.2153), clipboard());
        view.findViewById(R.id.llCopyLatLng).performClick();
        // Copying coordinates gives them without spaces, unlike the " , " shown on screen.
        assertEquals("-33.8568,151.2153", clipboard());

        Marker marker = (Marker) field(info, "markerDG");
        assertEquals(-33.8568, marker.getPosition().latitude, 1e-9);
        assertEquals(151.2153, marker.getPosition().longitude, 1e-9);

        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // Registers an app for text/plain sends so the share has a target; earlier started intents
        // are dropped so the next one read is the share's.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(send, resolveInfo("com.example.chat"));
        drainStartedActivities();
        shadowOf(main).clickMenuItem(R.id.actionShare);
        // Share starts a chooser; the send intent sits in its EXTRA_INTENT, carrying a maps link
        // at the coordinates.
        Intent shared = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://maps.google.com/maps?q=-33.8568,151.2153", shared.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(main).clickMenuItem(R.id.actionRefresh);
        assertEquals(MainDGActivity.LOCATION_PERMISSION_TO_START_FLPC_REQUEST_CODE, shadowOf(main).getLastRequestedPermission().requestCode);

        tab(R.id.map_fragment);
        shadowOf(main).clickMenuItem(R.id.actionSatellite);
        // Choosing satellite on the main map also sets the location tab's map to hybrid.
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, ((GoogleMap) field(info, "mDGMap")).getMapType());

        // Settings' coordinates format: degrees, minutes and seconds, then decimal again
        assertEquals("33\u00b0 51' 24'' S , 151\u00b0 12' 55'' E", coordinatesIn(1, -33.8568, 151.2154));
        assertEquals("-33.8567 , 151.2154", coordinatesIn(0, -33.8567, 151.2154));
    }

    @Test
    public void nearbyGridFiltersAndAsksTheMapsAppForTheTappedKind() throws Exception {
        start();
        tab(R.id.nearby_fragment);
        NearbyDGFragment nearby = (NearbyDGFragment) fragment("nearby");
        GridView grid = nearby.getView().findViewById(R.id.gridView1);
        // 27 kinds unfiltered; "STATION" matches 4, so matching ignores case, and the first is
        // "Fire Station".
        assertEquals(27, grid.getAdapter().getCount());
        nearby.searchView.setQuery("STATION", false);
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("Fire Station", grid.getItemAtPosition(0));

        // checkActivities(true) makes startActivity fail when nothing resolves the intent, which
        // leads the app to its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Position 2 of the filtered grid, whose kind appears in the geo query below; the clicked
        // view is null and the id 0.
        grid.performItemClick(null, 2, 0);
        assertEquals("No app found to view map", ShadowToast.getTextOfLatestToast());

        Intent query = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=Police Station")).setPackage("com.google.android.apps.maps");
        // Once the maps package resolves that geo intent, the same click starts it.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(query, resolveInfo("com.google.android.apps.maps"));
        drainStartedActivities();
        grid.performItemClick(null, 2, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("geo:0,0?q=Police Station", started.getData().toString());
        assertEquals("com.google.android.apps.maps", started.getPackage());
    }

    @Test
    public void unitsConverterTurnsAnyUnitIntoAnyOtherWithRealFactors() throws Exception {
        start();
        tab(R.id.unit_converter_fragment);
        View converter = fragment("unitConverter").getView();
        // Arguments are the converter kind, the from and to spinner positions and the input;
        // expected values are exact factors, e.g. 1 mi = 1609.344 m.
        assertEquals("10000", convert(converter, 0, 6, 1, "1"));      // ha -> m²
        assertEquals("43560", convert(converter, 0, 7, 4, "1"));      // acre -> ft²
        assertEquals("1609.344", convert(converter, 1, 6, 1, "1"));   // mi -> m
        assertEquals("1.852", convert(converter, 2, 4, 3, "1"));      // knot -> km/h
        assertEquals("86400", convert(converter, 3, 6, 3, "1"));      // day -> s
        // Input that is not a number yields "0.00".
        assertEquals("0.00", convert(converter, 3, 6, 3, "one"));
    }

    @Test
    public void liveFixesFillTheHeaderAndTheTabsAndTheGpsSwitchChangesTheHeader() throws Exception {
        start();
        allowLocation();
        // Opening the compass and location tabs first creates their fragments, so the later
        // locations reach all three views.
        tab(R.id.compass_fragment);
        tab(R.id.map_detail_fragment);
        tab(R.id.map_fragment);

        // EGM96 puts the geoid about 17 m above the ellipsoid at 0° N 0° E
        fix(0, 0, 100);
        assertTrue(header(), header().startsWith("Latitude: 0.0000000 , Longitude: 0.0000000\nAddress: " + road(0, 0) + "\nAltitude: "));
        // The header altitude is the sent 100 m less the geoid height: 100 - 17 = 83.
        assertEquals(83, altitude(header()), 0.5);
        // and about 105 m below it south of India
        fix(5, 78, 0);
        // 0 - (-105) = 105 m.
        assertEquals(105, altitude(header()), 1);
        // The compass prints the doubles as 5.0 and 78.0, while the location tab prints 5 and 78.
        assertEquals("5.0 , 78.0", text(fragment("compass").getView(), R.id.latitudeTextView));
        assertEquals(road(5, 78), text(fragment("compass").getView(), R.id.txt_address));
        assertEquals("5 , 78", text(fragment("mapInfo").getView(), R.id.tvLatLng));
        assertEquals(road(5, 78), text(fragment("mapInfo").getView(), R.id.tvAddress));

        LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // Turning GPS off and on changes the header within 100 ms of looper time, with no new
        // location needed.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        idle(100);
        assertEquals("Plz Enable GPS for location...", header());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        idle(100);
        assertEquals("Searching for location...", header());
    }

    @Test
    public void tabsRefuseWhatNeedsAFixOrTheGps() throws Exception {
        start();
        tab(R.id.map_detail_fragment);
        // Before any location arrives, share and copy-address refuse with toasts.
        shadowOf(main).clickMenuItem(R.id.actionShare);
        assertEquals("Searching for latitude/longitude...", ShadowToast.getTextOfLatestToast());
        fragment("mapInfo").getView().findViewById(R.id.llCopyAddress).performClick();
        assertEquals("Searching for address...", ShadowToast.getTextOfLatestToast());

        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With GPS off, refresh on each tab must toast and make no new permission request;
        // ShadowToast.reset makes sure the toast read comes from this click.
        for (int tab : new int[]{R.id.map_detail_fragment, R.id.compass_fragment}) {
            tab(tab);
            ShadowActivity.PermissionsRequest before = shadowOf(main).getLastRequestedPermission();
            ShadowToast.reset();
            shadowOf(main).clickMenuItem(R.id.actionRefresh);
            assertEquals("Plz enable GPS in settings.", ShadowToast.getTextOfLatestToast());
            assertEquals(before, shadowOf(main).getLastRequestedPermission());
        }
    }

    // --- steps ---

    private void start() throws Exception {
        // Each call launches the app anew through AppStartHost.
        main = AppStartHost.startApp().get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void tab(int itemId) {
        main.findViewById(itemId).performClick();
        // One second of looper time for the tab's fragment to be added.
        idle(1000);
    }

    private void drawer(int position) {
        row(main.findViewById(R.id.rvMenu), position).performClick();
        // Rows used here are 0, 1 and 3; savedDetail and openSettings read the fragments that rows
        // 1 and 3 show.
        idle(3000);
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition is null for a row not laid out, which makes this throw.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Fragment fragment(String tag) {
        // Fragments are found by the tags the app gives them, e.g. "compass" or "mapInfo".
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private View openSettings() {
        drawer(3);
        return fragment("SettingsFragment").getView();
    }

    /** Chooses the coordinates format in Settings (the row shows it), then reads a fix on the location tab. */
    private String coordinatesIn(int format, double latitude, double longitude) throws InterruptedException {
        View settings = openSettings();
        settings.findViewById(R.id.tvCoordFormatType).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(format);
        // The settings row must show the chosen entry of R.array.coordFormats.
        assertEquals(main.getResources().getStringArray(R.array.coordFormats)[format], text(settings, R.id.tvCoordFormatType));
        drawer(0);
        tab(R.id.map_detail_fragment);
        fix(latitude, longitude, 50);
        return text(fragment("mapInfo").getView(), R.id.tvLatLng);
    }

    private String savedDetail() {
        drawer(1);
        return text(fragment("SavedMeasuresFragment").getView(), R.id.tvDetail);
    }

    private String header() {
        return text(main.getWindow().getDecorView(), R.id.tvMeasureInformationHeader);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static double altitude(String header) {
        // (?s) lets .* cross line breaks; the group takes the token between "Altitude: " and "
        // meters", e.g. "Altitude: 83.0 meters" gives 83.0.
        return Double.parseDouble(header.replaceAll("(?s).*Altitude: (\\S+) meters.*", "$1"));
    }

    private static boolean keepsScreenOn(android.app.Activity activity) {
        // Tests the keep-screen-on bit in the window's flags.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    private String clipboard() {
        // Text of the first item of the primary clip.
        return ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Grants location and answers the app's last permission request as the system would. */
    private void allowLocation() {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Both results are granted, matched by position to the permissions the app asked for.
        answerPermissions(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
    }

    /** Answers the app's last permission request by the system's own way in, which also ends that request. */
    private void answerPermissions(int... results) {
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The two extras are the names Activity reads in dispatchRequestPermissionsResult; results
        // line up with request.requestedPermissions by position.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Called by reflection because that method is not public.
        ReflectionHelpers.callInstanceMethod(android.app.Activity.class, main, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, request.requestCode), ReflectionHelpers.ClassParameter.from(Intent.class, answer));
        idle(100);
    }

    /** A GPS fix; waits until the app has its address (looked up off the main thread). */
    private void fix(double latitude, double longitude, double altitude) throws InterruptedException {
        // Advances 1.1 s of looper time before the new location is sent.
        idle(1100);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(altitude);
        // Wall time and elapsed realtime are both taken from the current clocks.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Up to 500 rounds: 5 ms of real sleep lets the lookup off the main thread progress, and
        // 10 ms of looper time runs what it posts back, about 2.5 s real time at most; the
        // assertion after the loop fails if the address never arrives.
        for (int i = 0; i < 500 && !road(latitude, longitude).equals(main.currentAddress); i++) {
            Thread.sleep(5);
            idle(10);
        }
        assertEquals(road(latitude, longitude), main.currentAddress);
    }

    private static void heading(SensorManager sensors, Sensor orientation, float azimuth) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(orientation).setValues(new float[]{azimuth, 0, 0}).build());
        idle(2000);
    }

    private static int noCompassDialogs() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Counts only shown AlertDialogs whose message is exactly the app's no-compass text.
            if (dialog instanceof AlertDialog && "Your Device Dosen't Support the compass".equals(
                    String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                count++;
            }
        }
        return count;
    }

    private static String convert(View converter, int kind, int from, int to, String value) {
        ((Spinner) converter.findViewById(R.id.spConverterType)).setSelection(kind);
        // Idles after the kind is chosen, again after from and to, and again after typing, so each
        // change's listeners run before the result is read.
        idle(200);
        ((Spinner) converter.findViewById(R.id.spFromType)).setSelection(from);
        ((Spinner) converter.findViewById(R.id.spToType)).setSelection(to);
        idle(200);
        ((EditText) converter.findViewById(R.id.etValue)).setText(value);
        idle(200);
        return text(converter, R.id.tvResult);
    }

    private void drainStartedActivities() {
        // Empties the recorded starts so the next getNextStartedActivity returns only what the
        // following action starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what startup started
        }
    }

    private static ResolveInfo resolveInfo(String packageName) {
        // Only packageName and name are set, which is enough for the shadow PackageManager to
        // resolve the intent to that package.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        return info;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the object's runtime class, not its superclasses; a
        // missing name throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
