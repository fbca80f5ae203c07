/*
 * Drives the app's main screen under Robolectric through its measuring flows and checks what ends
 * up on screen and in SQLite. Each test calls start() to launch the app and centre the map on
 * HOME. It then picks a measure kind with add() and feeds input through simulated map taps, GPS
 * fixes or dialog fields. Results are read from the header text and from the activity's marker and
 * LatLng lists. Saving has to go through openForm() or startedForm(), which keep the form's intent
 * in formRequest, before store() returns the form's result to the main screen and reads the row
 * back.
 */
package com.galrilix.field.area.measure.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.android.billingclient.api.BillingClient;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.AppDGController;
import host.AppStartHost;
import model.MeasureDGModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * The measuring jobs, driven from the app's start: area, distance and point by tapping
 * the map view, by typed coordinates and by GPS fixes, the point tools, and saving through
 * AddEditMeasureDGInformationActivity into SQLite.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureJobsTest {

    // The camera's target and the centre of the 100 m square that corner() gives.
    private static final LatLng HOME = new LatLng(45.0, 7.0);
    /**
     * 100 m of latitude is 100 / 111,132 ≈ 0.00090°; of longitude at 45° it is 100 / (111,320 ×
     * cos 45° ≈ 78,715) ≈ 0.00127°, so corner() spans a square of about 100 m a side.
     */
    private static final double DLAT = 100 / 111_132.0;
    private static final double DLNG = 100 / (111_320.0 * Math.cos(Math.toRadians(45.0)));

    /**
     * The app's main screen, set by start(); every helper reads or drives this instance.
     */
    private MainDGActivity main;
    private GoogleMap map;
    /**
     * The intent that opened the information form, kept so store() can hand the form's result back
     * against the same request.
     */
    private ShadowActivity.IntentForResult formRequest;
    /**
     * GPS fix time in ms; fix() adds 2000 before each use, so the first fix carries 1,002,000.
     */
    private long fixTime = 1_000_000;

    /**
     * The billing purchase and the controller flags are static, so they are cleared after each
     * test; otherwise a purchase or ad state from one test would still hold in the next.
     */
    @After
    public void resetStatics() {
        BillingClient.clearPurchasesForTest();
        AppDGController.setIsInAppPurchased(false);
        AppDGController.isInterstitialAdShowing = false;
    }

    @Test
    public void areaByTappingIsMeasuredAndSaved() throws Exception {
        start();
        add(R.id.actionAddArea, 0);
        assertTrue(header(), header().startsWith("Perimeter: 0"));
        tap(corner(0, 0));
        tap(corner(1, 0));
        shadowOf(main).clickMenuItem(R.id.actionSave);
        assertEquals("Not enough points to save area", ShadowToast.getTextOfLatestToast());
        tap(corner(1, 1));
        tap(corner(0, 1));
        // Four corners, each followed by a midpoint, the last midpoint lying on the closing side,
        // give 8 markers.
        assertEquals(8, main.currentAreaAndDistanceDGMarkersArrayList.size());
        assertNotNull(main.polygonDG);
        // Four 100 m sides give 400 m (±8) and 100 × 100 gives 10,000 m² (±400), whatever unit the
        // header shows the area in.
        assertEquals(400, number(header(), "Perimeter:"), 8);
        assertEquals(10_000, squareMeters(header()), 400);

        AddEditMeasureDGInformationActivity form = openForm();
        shadowOf(form).clickMenuItem(R.id.actionSave);
        assertEquals("Plz enter name", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals("No Group", ((Spinner) form.findViewById(R.id.spGroups)).getSelectedItem());
        // store() also returns the form's result to the main screen, so the area is then drawn as
        // a saved measure.
        MeasureDGModel stored = store(form, "Field", "north corner");
        assertEquals(2, stored.getMeasureType());
        assertEquals("north corner", stored.getMeasureDescription());
        assertEquals("N/A", stored.getGroupName());
        assertEquals(10_000, stored.getMeasureArea(), 400);
        assertEquals(400, stored.getMeasurePerimeter(), 8);
        // drawn: the drawing markers are gone and a tap inside the saved area selects it
        assertTrue(main.currentAreaAndDistanceDGMarkersArrayList.isEmpty());
        // corner(0.5, 0.5) is HOME, the middle of the saved square.
        tap(corner(0.5, 0.5));
        assertTrue(header(), header().startsWith("Field"));
    }

    @Test
    public void distanceByTappingIsMeasuredAndSaved() throws Exception {
        start();
        add(R.id.actionAddDistance, 0);
        assertTrue(header(), header().startsWith("Distance: 0"));
        tap(corner(0, 0));
        shadowOf(main).clickMenuItem(R.id.actionSave);
        assertEquals("Not enough points to save distance", ShadowToast.getTextOfLatestToast());
        tap(corner(1, 0));
        tap(corner(1, 1));
        // A distance is not closed, so three corners carry only two midpoints: 5 markers, and two
        // 100 m sides give 200 m.
        assertEquals(5, main.currentAreaAndDistanceDGMarkersArrayList.size());
        assertNotNull(main.polylineDG);
        assertEquals(200, number(header(), "Distance:"), 4);

        MeasureDGModel stored = store(openForm(), "Fence", "");
        assertEquals(3, stored.getMeasureType());
        assertEquals(200, stored.getMeasurePerimeter(), 4);
        assertEquals(5, stored.getLatLngArrayList().size());
        // corner(1, 0.5) lies halfway along the second saved segment, so the tap lands on the line
        // and selects it.
        tap(corner(1, 0.5));
        assertTrue(header(), header().startsWith("Fence"));
    }

    @Test
    public void pointIsPlacedByTapGpsOrTypedCoordinatesAndSaved() throws Exception {
        start();
        add(R.id.actionAddPOI, 0);
        tap(HOME);
        assertEquals(HOME.latitude, number(header(), "Latitude:"), 1e-5);
        MeasureDGModel stored = store(openForm(), "Gate", "");
        assertEquals(1, stored.getMeasureType());
        assertEquals(HOME.latitude, stored.getLatLngArrayList().get(0).latitude, 1e-5);
        assertEquals(HOME.longitude, stored.getLatLngArrayList().get(0).longitude, 1e-5);
        assertEquals(1, main.markersAndMeasuresDGLinkedHashMapList.size());

        // Row 2 of the point dialog is the GPS choice; grantLocation then answers the permission
        // request the app made for it.
        add(R.id.actionAddPOI, 2);
        grantLocation(101);
        fix(new LatLng(45.001, 7.002));
        assertEquals("Latitude: 45.0010000 , Longitude: 7.0020000", header());
        stored = store(openForm(), "Fix", "");
        assertEquals(7.002, stored.getLatLngArrayList().get(0).longitude, 1e-9);

        add(R.id.actionAddPOI, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.rgCoordinatesTYpe)).getChildAt(1).performClick();
        // 12°30′36″ = 12 + 0.5 + 0.01 = 12.51 and 77°15′0″ = 77.25; row 1 of each hemisphere
        // spinner makes both values negative.
        type(dialog, "12", "30", "36", "77", "15", "0");
        ((Spinner) dialog.findViewById(R.id.spNorthSouth)).setSelection(1);
        ((Spinner) dialog.findViewById(R.id.spEastWest)).setSelection(1);
        dialog.findViewById(R.id.btnYes).performClick();
        // Lets the camera move to the typed point finish before its screen position is checked.
        idle(Duration.ofMillis(400));
        LatLng typed = main.addManualDGPOIMarker.getPosition();
        assertEquals(-12.51, typed.latitude, 1e-9);
        assertEquals(-77.25, typed.longitude, 1e-9);
        // the camera went there
        assertEquals(main.customMapFragment.getView().getWidth() / 2, map.getProjection().toScreenLocation(typed).x);
        stored = store(openForm(), "Typed", "");
        assertEquals(-77.25, stored.getLatLngArrayList().get(0).longitude, 1e-9);
        // Three points saved in this test: tapped, from GPS and typed.
        assertEquals(3, main.markersAndMeasuresDGLinkedHashMapList.size());
    }

    @Test
    public void typedCoordinatesOutOfRangeAreRefused() throws Exception {
        start();
        add(R.id.actionAddPOI, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 91 lies above the latitude bound of 90.
        decimal(dialog, "91", "10");
        assertRefused(dialog, "Plz enter valid latitude");
        // Latitude -90 passes, so the refusal comes from the longitude -180.5, which lies past
        // -180.
        decimal(dialog, "-90", "-180.5");
        assertRefused(dialog, "Plz enter valid longitude");
        // A lone minus sign counts as no latitude rather than a number out of range.
        decimal(dialog, "-", "10");
        assertRefused(dialog, "Plz enter latitude");
        // Kept so the decimal form can be chosen again after the degrees tests.
        View decimalChoice = ((RadioGroup) dialog.findViewById(R.id.rgCoordinatesTYpe)).getChildAt(0);
        ((RadioGroup) dialog.findViewById(R.id.rgCoordinatesTYpe)).getChildAt(1).performClick();
        type(dialog, "91", "0", "0", "10", "0", "0");
        assertRefused(dialog, "Plz enter valid latitude degrees");
        // 60 seconds is refused, so seconds have to stay below 60.
        type(dialog, "12", "30", "60", "10", "0", "0");
        assertRefused(dialog, "Plz enter valid latitude seconds");
        type(dialog, "12", "30", "0", "10", "60", "0");
        assertRefused(dialog, "Plz enter valid longitude minutes");
        type(dialog, "12", ".", "0", "10", "0", "0");
        assertRefused(dialog, "Plz enter latitude minutes");
        // None of the refused entries placed a marker.
        assertNull(main.addManualDGPOIMarker);
        // the bounds themselves are accepted
        decimalChoice.performClick();
        decimal(dialog, "-90", "180");
        dialog.findViewById(R.id.btnYes).performClick();
        assertFalse(dialog.isShowing());
        // The header shows seven decimals.
        assertEquals("Latitude: -90.0000000 , Longitude: 180.0000000", header());
        assertNotNull(main.addManualDGPOIMarker);
    }

    @Test
    public void areaByWalkingTurnsGpsFixesIntoAMeasure() throws Exception {
        start();
        // Row 1 of the area dialog is measuring by walking.
        add(R.id.actionAddArea, 1);
        grantLocation(103);
        main.btnDonePrepareDGGPSTracking.performClick();
        // Done before any fix has been recorded is refused.
        assertEquals("Not enough point to save measure", ShadowToast.getTextOfLatestToast());
        // The first click starts recording, so each following fix adds a point; two 100 m steps
        // give 200 m.
        main.llStartDGMeasuring.performClick();
        fix(corner(0, 0));
        fix(corner(1, 0));
        fix(corner(1, 1));
        assertEquals(3, main.currentAreaAndDistanceDGLatLngArrayList.size());
        assertEquals(200, number(header(), "Distance:"), 1);
        // The second click pauses recording, so the fix at corner(0, 1) is not added until
        // llAddGPSDGPoint adds it by hand.
        main.llStartDGMeasuring.performClick();
        fix(corner(0, 1));
        assertEquals(3, main.currentAreaAndDistanceDGLatLngArrayList.size());
        main.llAddGPSDGPoint.performClick();
        assertEquals(4, main.currentAreaAndDistanceDGLatLngArrayList.size());
        assertEquals(300, number(header(), "Distance:"), 1);

        // Done closes the walk into an area: 4 corners plus 4 midpoints, and the fourth side
        // brings the perimeter to 400 m.
        main.btnDonePrepareDGGPSTracking.performClick();
        assertEquals(8, main.currentAreaAndDistanceDGMarkersArrayList.size());
        assertNotNull(main.polygonDG);
        assertEquals(400, number(header(), "Perimeter:"), 1);
        MeasureDGModel stored = store(openForm(), "Walked", "");
        assertEquals(2, stored.getMeasureType());
        assertEquals(10_000, stored.getMeasureArea(), 100);
    }

    @Test
    public void pointToolsUndoSelectAddDeleteStepAndDrag() throws Exception {
        start();
        add(R.id.actionAddArea, 0);
        tap(corner(0, 0));
        tap(corner(1, 0));
        tap(corner(1, 1));
        // undo goes back one tap at a time, then says there is nothing left
        int[] sizes = {4, 1, 0};
        for (int size : sizes) {
            main.ivUndo.performClick();
            assertEquals(size, main.currentAreaAndDistanceDGMarkersArrayList.size());
        }
        main.ivUndo.performClick();
        assertEquals("No action found to undo", ShadowToast.getTextOfLatestToast());

        tap(corner(0, 0));
        tap(corner(1, 0));
        tap(corner(1, 1));
        // Tapping an existing corner selects it rather than adding one; corner(1, 0) is the second
        // corner, at index 2.
        tap(corner(1, 0));
        assertSelected(2);
        assertEquals(View.VISIBLE, main.ivDraggingHook.getVisibility());
        // Next and previous step one marker at a time, midpoints included: 2 → 3 → 2 → 1.
        main.ivNext.performClick();
        assertSelected(3);
        main.ivPrevious.performClick();
        main.ivPrevious.performClick();
        assertSelected(1);
        // the midpoint between the first two corners becomes a corner with midpoints of its own
        main.ivAddDeleteMarker.performClick();
        assertEquals(8, main.currentAreaAndDistanceDGMarkersArrayList.size());
        assertCornersAndMidpointsAlternate();
        // and deleting it gives the triangle back
        tap(main.currentAreaAndDistanceDGLatLngArrayList.get(2));
        main.ivAddDeleteMarker.performClick();
        assertEquals(6, main.currentAreaAndDistanceDGMarkersArrayList.size());
        assertCornersAndMidpointsAlternate();

        // drag the hook from the corner at (1, 1) to another place
        double perimeter = number(header(), "Perimeter:");
        // Tapping a corner again selects it, and the hook shown for it is what gets dragged.
        tap(corner(1, 1));
        Point from = map.getProjection().toScreenLocation(corner(1, 1));
        long t = SystemClock.uptimeMillis();
        // A press inside the hook starts the drag that the events below carry through.
        main.ivDraggingHook.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        int[] inWindow = new int[2];
        main.rlMain.getLocationInWindow(inWindow);
        // Drop point 60 px left of and 30 px below the corner, with the toolbar height added
        // because the test takes the map as sitting that far below rlMain's top. Adding rlMain's
        // window offset turns these into the window coordinates that the decor view's drag events
        // use.
        int x = from.x - 60, y = from.y + 30 + main.toolbar.getHeight();
        drag(DragEvent.ACTION_DRAG_STARTED, 0, 0);
        drag(DragEvent.ACTION_DRAG_LOCATION, x + inWindow[0], y + inWindow[1]);
        drag(DragEvent.ACTION_DROP, x + inWindow[0], y + inWindow[1]);
        drag(DragEvent.ACTION_DRAG_ENDED, 0, 0);
        idle(Duration.ZERO);
        // After the deletion the corners sit at 0, 2 and 4, so index 4 is the corner that was
        // dragged.
        Point moved = map.getProjection().toScreenLocation(main.currentAreaAndDistanceDGLatLngArrayList.get(4));
        // The moved corner ends up where the hook points: horizontally at its centre, vertically
        // at its top edge.
        assertEquals((int) main.ivDraggingHook.getX() + main.ivDraggingHookSize / 2, moved.x, 1);
        assertEquals((int) main.ivDraggingHook.getY(), moved.y, 1);
        assertNotEquals(from, moved);
        // The move has to change the perimeter by more than 1 m.
        assertNotEquals(perimeter, number(header(), "Perimeter:"), 1);
    }

    @Test
    public void splittingTheClosingMidpointAddsACornerBeforeTheFirst() throws Exception {
        start();
        add(R.id.actionAddArea, 0);
        tap(corner(0, 0));
        tap(corner(1, 0));
        tap(corner(1, 1));
        double area = squareMeters(header());
        // With three corners, index 5 is the midpoint of the closing side, between the last corner
        // and the first.
        tap(main.currentAreaAndDistanceDGLatLngArrayList.get(5));
        assertSelected(5);
        main.ivAddDeleteMarker.performClick();
        assertEquals(8, main.currentAreaAndDistanceDGLatLngArrayList.size());
        assertCornersAndMidpointsAlternate();
        // The new corner sits at 6, and the new closing midpoint at 7 lies halfway between it and
        // the first corner.
        LatLng closing = main.currentAreaAndDistanceDGLatLngArrayList.get(7);
        LatLng last = main.currentAreaAndDistanceDGLatLngArrayList.get(6);
        LatLng first = main.currentAreaAndDistanceDGLatLngArrayList.get(0);
        assertEquals((last.latitude + first.latitude) / 2, closing.latitude, 1e-7);
        assertEquals((last.longitude + first.longitude) / 2, closing.longitude, 1e-7);
        // The new corner lies on the straight closing side, so the area stays within 1 m².
        assertEquals(area, squareMeters(header()), 1);
    }

    @Test
    public void purchasersSaveReturnsTheMeasureAndCloses() throws Exception {
        // Records the purchase before start() so that the app sees it at launch and stores the
        // ads-free flag checked below.
        BillingClient.recordPurchaseForTest("remove_ads", true);
        start();
        assertTrue(main.dataDGSavingPrefs.getBooleanPrefValue(main, AppDGController.IS_ADS_FREE_VERSION));
        add(R.id.actionAddPOI, 0);
        tap(HOME);
        store(openForm(), "Paid", "");
        assertEquals(1, main.markersAndMeasuresDGLinkedHashMapList.size());
        // the same for an edit of its information
        tap(HOME);
        shadowOf(main).clickMenuItem(R.id.actionEdit);
        pickRow(R.id.lvPOIEditTypes, 2);
        assertEquals("Paid, renamed", store(startedForm(), "Paid, renamed", "").getMeasureName());
    }

    // ---- helpers ----

    private void start() throws Exception {
        // Permissions are granted before launch so the app's location checks pass as soon as it
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        main = AppStartHost.startApp().get();
        // The map arrives through a callback, so map stays null until the looper has idled.
        main.customMapFragment.getMapAsync(googleMap -> map = googleMap);
        idle(Duration.ofMillis(100));
        // Zoom 17.5 at HOME keeps the whole 100 m square on screen, so tap() and the projections
        // land inside the map view.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(HOME, 17.5f));
        // Lets the camera animation end, so that the screen projections used later stay fixed.
        idle(Duration.ofMillis(500));
    }

    /** "+" then Area, Distance or Point in its popup, then the given row of the dialog that follows. */
    private void add(int popupItem, int row) {
        main.findViewById(R.id.ivAddMeasure).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(popupItem, 0);
        // Point rows come from lvPOITypes; area and distance share lvAreaTypes.
        pickRow(popupItem == R.id.actionAddPOI ? R.id.lvPOITypes : R.id.lvAreaTypes, row);
    }

    /** A row of the list in the dialog just shown. */
    private static void pickRow(int listId, int row) {
        ListView rows = ShadowDialog.getLatestDialog().findViewById(listId);
        // The row view is built from the adapter so performItemClick has a view to pass with the
        // position.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        idle(Duration.ZERO);
    }

    private LatLng corner(double east, double north) {
        // east and north run from 0 to 1 across the square and 0.5 is its centre: corner(0, 0) is
        // HOME minus half of DLAT and half of DLNG.
        return new LatLng(HOME.latitude + (north - 0.5) * DLAT, HOME.longitude + (east - 0.5) * DLNG);
    }

    /** A tap on the map view (through its touch-watching wrapper) where the LatLng is shown. */
    private void tap(LatLng at) {
        Point p = map.getProjection().toScreenLocation(at);
        // Touches go to the map view's parent, the wrapper that watches them, not to the map view.
        View wrapper = (View) main.customMapFragment.getView().getParent();
        long t = SystemClock.uptimeMillis();
        wrapper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        // Down and up at the same pixel 40 ms apart read as a tap, not a drag.
        wrapper.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, p.x, p.y, 0));
        idle(Duration.ZERO);
    }

    /** Save on the main screen: the information form it opens. */
    private AddEditMeasureDGInformationActivity openForm() {
        shadowOf(main).clickMenuItem(R.id.actionSave);
        idle(Duration.ZERO);
        return startedForm();
    }

    private AddEditMeasureDGInformationActivity startedForm() {
        // Takes the next activity that the main screen started for a result and checks that it is
        // the information form.
        formRequest = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AddEditMeasureDGInformationActivity.class.getName(), formRequest.intent.getComponent().getClassName());
        // setup() runs the form through its start-up, so its views and menu are ready for store().
        return Robolectric.buildActivity(AddEditMeasureDGInformationActivity.class, formRequest.intent).setup().get();
    }

    /** Fills and saves the form, hands its result back to the main screen, returns the stored row. */
    private MeasureDGModel store(AddEditMeasureDGInformationActivity form, String name, String description) {
        ((EditText) form.findViewById(R.id.etName)).setText(name);
        ((EditText) form.findViewById(R.id.etDescription)).setText(description);
        shadowOf(form).clickMenuItem(R.id.actionSave);
        // Gives the save, and any work it posts, time to run before the form's result is read.
        idle(Duration.ofMillis(100));
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Intent result = shadowOf(form).getResultIntent();
        // Needs formRequest from openForm() or startedForm(); it hands the result back as the
        // platform would when the form closes.
        shadowOf(main).receiveResult(formRequest.intent, Activity.RESULT_OK, result);
        idle(Duration.ZERO);
        // The result carries the measure as JSON under "measureModel"; only its ID is used, to
        // read the stored row back from SQLite.
        long id = new Gson().fromJson(result.getStringExtra("measureModel"), MeasureDGModel.class).getMeasureID();
        MeasureDGModel stored = main.sqLiteDGDatabaseHelper.getMeasureDetail(id);
        assertEquals(name, stored.getMeasureName());
        return stored;
    }

    private String header() {
        return main.tvMeasureDGInformationHeader.getText().toString();
    }

    /** The permission answer the platform gives to the request the app just made. */
    private void grantLocation(int requestCode) {
        // The GPS provider has to be enabled for the fixes sent by fix() to reach the app.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Called directly with the code the app used for its request; the tests pass 101 for a GPS
        // point and 103 for walking an area.
        main.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle(Duration.ZERO);
    }

    /** A GPS fix, two seconds after the previous one. */
    private void fix(LatLng at) {
        // Advances the clock 2 s first, so each fix arrives that long after the last one.
        idle(Duration.ofSeconds(2));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(at.latitude);
        location.setLongitude(at.longitude);
        // A 3 m accuracy.
        location.setAccuracy(3);
        location.setTime(fixTime += 2000);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle(Duration.ofMillis(100));
    }

    /** Degrees, minutes and seconds of latitude, then of longitude, into the coordinates dialog. */
    private static void type(Dialog dialog, String... dms) {
        // The six values are read in this order, so fewer than six strings throw an
        // ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.etLatDegrees, R.id.etLatMinutes, R.id.etLatSeconds, R.id.etLngDegrees, R.id.etLngMinutes, R.id.etLngSeconds};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) dialog.findViewById(ids[i])).setText(dms[i]);
        }
    }

    private static void decimal(Dialog dialog, String latitude, String longitude) {
        ((EditText) dialog.findViewById(R.id.etLatitude)).setText(latitude);
        ((EditText) dialog.findViewById(R.id.etLongitude)).setText(longitude);
    }

    /** Yes in the coordinates dialog is refused with the message; the dialog stays. */
    private static void assertRefused(Dialog dialog, String message) {
        dialog.findViewById(R.id.btnYes).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    /** What the platform hands the window's views while the hook is dragged. */
    private void drag(int action, float x, float y) {
        main.getWindow().getDecorView().dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y).build());
    }

    private void assertSelected(int position) {
        assertEquals(main.currentAreaAndDistanceDGMarkersArrayList.get(position), main.selectedDGMarker);
    }

    /** Corners at even positions, midpoints at odd ones, each marker's tag telling its own. */
    private void assertCornersAndMidpointsAlternate() throws Exception {
        for (int i = 0; i < main.currentAreaAndDistanceDGMarkersArrayList.size(); i++) {
            // Each marker's tag is a JSON string holding its own index and whether it is a
            // midpoint; positions must match the list index after each add or delete.
            JSONObject tag = new JSONObject((String) main.currentAreaAndDistanceDGMarkersArrayList.get(i).getTag());
            assertEquals(i, tag.getInt("positionInMarkersList"));
            assertEquals(i % 2 == 1, tag.getBoolean("isCenterPoint"));
        }
    }

    private static double number(String text, String label) {
        // Finds the label followed by a signed decimal: for "Perimeter: 400.12 m" and the label
        // "Perimeter:" it returns 400.12; the first match in the text is used.
        Matcher m = Pattern.compile(Pattern.quote(label) + "\\s*(-?[\\d.]+)").matcher(text);
        assertTrue(text, m.find());
        return Double.parseDouble(m.group(1));
    }

    /** The header's area in m², whichever metric unit it is shown in. */
    private static double squareMeters(String text) {
        // "Area: 1.00 ha" gives 10,000, "Area: 99.5 a" gives 9,950, and any other unit is taken as
        // m².
        Matcher m = Pattern.compile("Area:\\s*([\\d.]+) (\\S+)").matcher(text);
        assertTrue(text, m.find());
        double value = Double.parseDouble(m.group(1));
        switch (m.group(2)) {
            case "ha": return value * 10_000;
            case "a": return value * 100;
            default: return value;
        }
    }

    private static void idle(Duration duration) {
        // Advances the main looper's clock and runs the tasks that fall due; Duration.ZERO runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
