/*
 * Robolectric tests that drive MainDGActivity on saved measures: insertSamples writes a point, an
 * area and a distance into SQLite, then start() launches the app, and taps, drags and menu calls
 * go through the app's own views. Each tap turns a LatLng into screen pixels with the live
 * GoogleMap projection, so where it lands depends on the current camera; fitToZoom and
 * tapElsewhere reset what is shown and selected between steps. After each action idle() runs the
 * main looper, so posted work and camera moves finish before the next assertion. Results are read
 * back from the header text and from the database rows.
 */
package com.galrilix.field.area.measure.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;

import db.SQLiteDGDatabaseHelper;
import host.AppStartHost;
import model.GroupDGModel;
import model.MeasureDGModel;

@RunWith(RobolectricTestRunner.class)
public class SavedMeasureJobsTest {

    /**
     * Corners of a square about 0.01 degrees on a side, in ring order; withCentres turns them into
     * the 8 stored points of the area.
     */
    private static final LatLng[] SQUARE = {new LatLng(10.000, 20.000), new LatLng(10.000, 20.010),
            new LatLng(10.010, 20.010), new LatLng(10.010, 20.000)};
    /**
     * Two ends of a straight east-west distance at latitude 10.02, north of SQUARE, so taps on it
     * cannot land in the area.
     */
    private static final LatLng[] LINE = {new LatLng(10.020, 20.000), new LatLng(10.020, 20.010)};
    /**
     * South of SQUARE and outside both shapes.
     */
    private static final LatLng POI = new LatLng(9.990, 20.005);
    /**
     * The square's centre, used for taps that select the area and as the expected directions
     * target.
     */
    private static final LatLng AREA_INSIDE = new LatLng(10.005, 20.005);
    /**
     * Halfway between LINE's ends in plain degrees, used to tap on the drawn line.
     */
    private static final LatLng LINE_MIDDLE = new LatLng(10.020, 20.005);

    /**
     * Set anew by every start(); a second start replaces the activity while the database rows
     * stay.
     */
    private MainDGActivity main;
    /**
     * Filled by the getMapAsync callback in start(); tap, dragPoint and assertOnScreen need it for
     * the projection.
     */
    private GoogleMap map;
    private SQLiteDGDatabaseHelper db;
    /**
     * area, line and poi hold the inserted models with their database IDs, used to look rows up
     * after edits and to build expected header text.
     */
    private MeasureDGModel area;
    private MeasureDGModel line;
    private MeasureDGModel poi;

    /** A tap selects a saved point, area or distance and shows it; a tap elsewhere unselects. */
    @Test
    public void tapSelectsSavedMeasureAndTapElsewhereUnselects() throws Exception {
        // Rows go in before start(), so they already exist when the activity launches.
        insertSamples();
        start();
        // The header with nothing selected, kept to check that an unselecting tap restores it.
        String idleHeader = header();
        tap(POI);
        // Coordinates show with seven decimals, e.g. 9.99 as 9.9900000.
        assertHeader("Well", "Coordinates: (9.9900000 , 20.0050000)", "Description: about Well", "Group: Farm");
        assertTrue(main.actionBarMenu.findItem(R.id.actionEdit).isVisible());
        assertTrue(main.actionBarMenu.findItem(R.id.actionDelete).isVisible());
        tapElsewhere();
        assertEquals(idleHeader, header());
        assertFalse(main.actionBarMenu.findItem(R.id.actionEdit).isVisible());
        tap(AREA_INSIDE);
        // Expected values come from the activity's own formatters applied to the stored numbers,
        // so the check follows whatever units are set.
        assertHeader("Field", main.getDistanceDGValueAndUnit(area.getMeasurePerimeter()),
                main.getAreaValueDGAndUnit(area.getMeasureArea()), "Description: about Field", "Group: Farm");
        tapElsewhere();
        // Selecting the area can move the camera; fitting again brings LINE back into view so
        // LINE_MIDDLE projects onto the map.
        fitToZoom();
        tap(LINE_MIDDLE);
        assertHeader("Fence", main.getDistanceDGValueAndUnit(line.getMeasurePerimeter()), "Description: about Fence");
        assertTrue(main.actionBarMenu.findItem(R.id.actionGetDirection).isVisible());
        tapElsewhere();
        assertEquals(idleHeader, header());
    }

    /**
     * An area's corners are deleted, added and moved with the hook, a point gets new
     * coordinates; Save stores the new shape with its own perimeter and area (the area was kept
     * from before the edit until the fix in the edit-save branch of actionSave).
     */
    @Test
    public void editLocationSavesTheNewShape() throws Exception {
        insertSamples();
        start();
        tap(AREA_INSIDE);
        menu(R.id.actionEdit);
        // Position 0 of the area's edit list enters location editing, which the taps, the
        // add/delete button and the drag below rely on.
        chooseInDialog(R.id.lvPolygonEditTypes, 0);
        // The first tap-and-click takes SQUARE[2] out, as the later check shows; the second acts
        // on the centre point between SQUARE[0] and SQUARE[1].
        tap(SQUARE[2]);
        main.ivAddDeleteMarker.performClick();
        tap(SphericalUtil.interpolate(SQUARE[0], SQUARE[1], 0.5));
        main.ivAddDeleteMarker.performClick();
        LatLng movedTo = new LatLng(10.008, 20.002);
        // Moves the last corner; the stored list must hold it at index 6, within 0.0002 degrees
        // (about 22 m of latitude).
        dragPoint(SQUARE[3], movedTo);
        menu(R.id.actionSave);
        MeasureDGModel saved = db.getMeasureDetail(area.getMeasureID());
        ArrayList<LatLng> points = saved.getLatLngArrayList();
        assertEquals(8, points.size());
        assertFalse(points.contains(SQUARE[2]) || points.contains(SQUARE[3]));
        assertEquals(movedTo.latitude, points.get(6).latitude, 0.0002);
        assertEquals(movedTo.longitude, points.get(6).longitude, 0.0002);
        // Closes the ring by repeating the first point, the same way insert() computes an area's
        // perimeter, so stored and expected lengths agree within 0.01 m.
        ArrayList<LatLng> ring = new ArrayList<>(points);
        ring.add(points.get(0));
        assertEquals(SphericalUtil.computeLength(ring), saved.getMeasurePerimeter(), 0.01);
        assertEquals(SphericalUtil.computeArea(points), saved.getMeasureArea(), 0.01);
        // A point chosen to lie inside the edited shape; the header must show the newly stored
        // area.
        tap(new LatLng(10.003, 20.004));
        assertHeader("Field", main.getAreaValueDGAndUnit(saved.getMeasureArea()));
        tapElsewhere();
        // Fitting again puts POI back on screen for the next tap.
        fitToZoom();

        tap(POI);
        menu(R.id.actionEdit);
        // Position 1 of the point's edit list opens a coordinates dialog; its Yes button applies
        // the typed values before Save.
        chooseInDialog(R.id.lvPOIEditTypes, 1);
        Dialog coordinates = ShadowDialog.getLatestDialog();
        ((EditText) coordinates.findViewById(R.id.etLatitude)).setText("9.985");
        ((EditText) coordinates.findViewById(R.id.etLongitude)).setText("20.015");
        coordinates.findViewById(R.id.btnYes).performClick();
        menu(R.id.actionSave);
        assertEquals(new LatLng(9.985, 20.015), db.getMeasureDetail(poi.getMeasureID()).getLatLngArrayList().get(0));
    }

    /**
     * Edit information opens the information screen filled in; its Save updates the row and
     * the header; leaving it without saving keeps the measure selected.
     */
    @Test
    public void editInformationUpdatesRowAndHeader() throws Exception {
        insertSamples();
        start();
        tap(POI);
        menu(R.id.actionEdit);
        // Position 2 opens the information screen as a started activity rather than a dialog.
        chooseInDialog(R.id.lvPOIEditTypes, 2);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertTrue(edit.getBooleanExtra("isEditMode", false));
        // The recorded intent is replayed into a real AddEditMeasureDGInformationActivity, because
        // Robolectric only records started activities.
        AddEditMeasureDGInformationActivity info = Robolectric.buildActivity(AddEditMeasureDGInformationActivity.class, edit).setup().get();
        assertEquals("Well", info.etName.getText().toString());
        assertEquals("about Well", info.etDGDescription.getText().toString());
        assertEquals("Farm", info.spDGGroups.getSelectedItem());
        info.etName.setText("Old well");
        info.etDGDescription.setText("dry");
        // Selects by index in the activity's own groupNamesArray, so the spinner order need not be
        // known.
        info.spDGGroups.setSelection(Arrays.asList(info.groupNamesArray).indexOf("Orchard"));
        shadowOf(info).clickMenuItem(R.id.actionSave);
        idle();
        // Hands the information screen's result back to main as the system would, then idles so
        // the row update and header refresh run.
        shadowOf(main).receiveResult(edit, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        idle();
        MeasureDGModel saved = db.getMeasureDetail(poi.getMeasureID());
        assertEquals("Old well", saved.getMeasureName());
        assertEquals("dry", saved.getMeasureDescription());
        assertEquals("Orchard", saved.getGroupName());
        tap(POI);
        assertHeader("Old well", "Description: dry", "Group: Orchard");

        tapElsewhere();
        tap(AREA_INSIDE);
        menu(R.id.actionEdit);
        chooseInDialog(R.id.lvPolygonEditTypes, 1);
        // Position 1 of the area list also starts an activity; a RESULT_CANCELED answer with no
        // data must leave the area selected.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        idle();
        assertHeader("Field");
        assertTrue(main.actionBarMenu.findItem(R.id.actionEdit).isVisible());
        // Keeps the old dialog so the next check proves Edit builds a new one with the area's list
        // shown.
        Dialog previous = ShadowDialog.getLatestDialog();
        menu(R.id.actionEdit);
        assertNotSame(previous, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.lvPolygonEditTypes).isShown());
    }

    /** "Delete Area?" No keeps the area; Yes takes it off the map and out of SQLite. */
    @Test
    public void deleteAsksAndRemovesOnYesOnly() throws Exception {
        insertSamples();
        start();
        tap(AREA_INSIDE);
        menu(R.id.actionDelete);
        // Delete opens the app's confirm dialog, titled after the kind of measure.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Delete Area?", ((TextView) ask.findViewById(R.id.tvTitle)).getText().toString());
        ask.findViewById(R.id.btnNo).performClick();
        idle();
        assertEquals("Field", db.getMeasureDetail(area.getMeasureID()).getMeasureName());
        menu(R.id.actionDelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        idle();
        // After deletion getMeasureDetail gives a model with ID 0, which the assertion takes as
        // "no row".
        assertEquals(0, db.getMeasureDetail(area.getMeasureID()).getMeasureID());
        // Two of the three samples remain.
        assertEquals(2, db.getAllDGMeasures(main, false, -1).size());
        String idleHeader = header();
        // Tapping where the area was leaves the header as it is with nothing selected.
        tap(AREA_INSIDE);
        assertEquals(idleHeader, header());
    }

    /** Directions go to a maps address at the point, or at the middle of the area. */
    @Test
    public void directionsOpenMapsAtPointOrShapeCentre() throws Exception {
        insertSamples();
        start();
        tap(POI);
        menu(R.id.actionGetDirection);
        Intent directions = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertEquals("com.google.android.apps.maps", directions.getPackage());
        // A point's address uses six decimals, e.g. 9.99 as 9.990000; only this prefix is checked.
        assertTrue(directions.getDataString(), directions.getDataString().startsWith("http://maps.google.com/maps?daddr=9.990000,20.005000"));
        tapElsewhere();
        tap(AREA_INSIDE);
        menu(R.id.actionGetDirection);
        // daddr is split on comma or space, so latitude and longitude land in target[0] and
        // target[1]; the 0.002 degree tolerance allows the shape's middle to be computed a little
        // differently from AREA_INSIDE.
        String[] target = shadowOf(main).getNextStartedActivity().getData().getQueryParameter("daddr").split("[, ]");
        assertEquals(AREA_INSIDE.latitude, Double.parseDouble(target[0]), 0.002);
        assertEquals(AREA_INSIDE.longitude, Double.parseDouble(target[1]), 0.002);
    }

    /**
     * With no saved settings every kind is drawn on a normal map; map type and shown kinds
     * are kept across starts; fit-to-zoom fits what is shown, selected or being edited; the
     * my-location button opens location settings while GPS is off.
     */
    @Test
    public void mapOptionsAreKeptAndFitAndMyLocationWork() throws Exception {
        insertSamples();
        start();
        // No settings have been saved yet in this test.
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        assertTrue(main.actionBarMenu.findItem(R.id.actionNormal).isChecked());
        // One of each kind, given as points, areas, distances.
        assertDrawn(1, 1, 1);
        menu(R.id.actionSatellite);
        menu(R.id.actionShowAreas);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        assertDrawn(1, 0, 1);
        // A new launch must read back the map type and shown kinds saved by the previous one.
        start();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        assertTrue(main.actionBarMenu.findItem(R.id.actionSatellite).isChecked());
        assertFalse(main.actionBarMenu.findItem(R.id.actionShowAreas).isChecked());
        assertDrawn(1, 0, 1);
        menu(R.id.actionShowAreas);
        menu(R.id.actionShowPOI);
        assertDrawn(0, 1, 1);

        // Only the square and the line are shown now; POI is hidden, so it stays outside the
        // fitted view.
        fitToZoom();
        assertOnScreen(true, SQUARE[0], SQUARE[2], LINE[0], LINE[1]);
        assertOnScreen(false, POI);
        tap(LINE_MIDDLE);
        // panAway moves the camera to 0,0 so the fit has to move it back; with LINE selected only
        // the line is fitted and SQUARE stays off screen.
        panAway();
        fitToZoom();
        assertOnScreen(true, LINE[0], LINE[1]);
        assertOnScreen(false, SQUARE[0]);
        menu(R.id.actionEdit);
        // Position 0 of the distance edit list enters location editing; the fit must then cover
        // the line being edited.
        chooseInDialog(R.id.lvPolylineEditTypes, 0);
        panAway();
        fitToZoom();
        assertOnScreen(true, LINE[0], LINE[1]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The result goes straight to the activity's handler with the request code it uses for the
        // my-location button.
        main.onRequestPermissionsResult(MainDGActivity.LOCATION_PERMISSION_FOR_MY_LOCATION_ICON_REQUEST_CODE,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        View myLocation = main.customMapFragment.getView().findViewById(2);
        assertEquals(View.VISIBLE, myLocation.getVisibility());
        myLocation.performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    // region helpers
    private void insertSamples() {
        // Both groups come from one GroupDGModel renamed between inserts; every sample joins
        // "Farm", and "Orchard" exists only as the target of the group change in
        // editInformationUpdatesRowAndHeader.
        db = new SQLiteDGDatabaseHelper(RuntimeEnvironment.getApplication());
        GroupDGModel group = new GroupDGModel();
        group.setGroupName("Farm");
        group.setVisible(true);
        long groupId = db.insertDGGroup(group);
        group.setGroupName("Orchard");
        db.insertDGGroup(group);
        area = insert("Field", 2, groupId, withCentres(true, SQUARE));
        line = insert("Fence", 3, groupId, withCentres(false, LINE));
        poi = insert("Well", 1, groupId, new ArrayList<>(Arrays.asList(POI)));
    }

    /**
     * Builds a row as the app stores it: area only for type 2; perimeter 0 for type 1, otherwise
     * the path length, with the ring closed for type 2 so the side from the last point back to the
     * first counts. The returned model carries the ID that insertDGMeasure returned.
     */
    private MeasureDGModel insert(String name, int type, long groupId, ArrayList<LatLng> points) {
        MeasureDGModel model = new MeasureDGModel();
        model.setMeasureName(name);
        model.setMeasureDescription("about " + name);
        model.setMeasureType(type);
        model.setGroupID(groupId);
        model.setLatLngArrayList(points);
        model.setMeasureArea(type == 2 ? SphericalUtil.computeArea(points) : 0);
        ArrayList<LatLng> path = new ArrayList<>(points);
        if (type == 2) path.add(points.get(0));
        model.setMeasurePerimeter(type == 1 ? 0 : SphericalUtil.computeLength(path));
        model.setMeasureImagePath("");
        model.setMeasureID(db.insertDGMeasure(model));
        return model;
    }

    /** Corners with a centre point after each one, as the app stores shapes. */
    private static ArrayList<LatLng> withCentres(boolean closed, LatLng... corners) {
        // Closed example: SQUARE's 4 corners give 8 points, c0, mid(c0,c1), c1, ..., c3,
        // mid(c3,c0); open example: LINE's 2 corners give 3, with no centre after the last corner.
        ArrayList<LatLng> points = new ArrayList<>();
        for (int i = 0; i < corners.length; i++) {
            points.add(corners[i]);
            if (closed || i < corners.length - 1) {
                // The modulo wraps the last corner back to the first, which only closed shapes
                // reach.
                points.add(SphericalUtil.interpolate(corners[i], corners[(i + 1) % corners.length], 0.5));
            }
        }
        return points;
    }

    private void start() throws Exception {
        main = AppStartHost.startApp().get();
        // The callback stores the map; the idle that follows lets it run.
        main.customMapFragment.getMapAsync(m -> map = m);
        idle();
    }

    private static void idle() {
        // Runs everything posted or due within one second of looper time, which covers delayed
        // posts and camera animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void tap(LatLng at) {
        Point point = map.getProjection().toScreenLocation(at);
        tapScreen(point.x, point.y);
    }

    private void tapElsewhere() {
        // A spot 10 px from the map's left edge at half its height, which the tests treat as empty
        // map.
        tapScreen(10, main.customMapFragment.getView().getHeight() / 2f);
    }

    private void tapScreen(float x, float y) {
        touchMap(MotionEvent.ACTION_DOWN, x, y);
        touchMap(MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /** A touch on the map's wrapper view, which hands it to MainDGActivity and then to the map. */
    private void touchMap(int action, float x, float y) {
        // Down time and event time are the same instant; metaState is 0.
        long time = SystemClock.uptimeMillis();
        ((View) main.customMapFragment.getView().getParent()).dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    private void panAway() {
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 5));
        idle();
    }

    /** Touch near a point of the shape being edited, which starts a drag, and drop it at another place. */
    private void dragPoint(LatLng from, LatLng to) {
        Point start = map.getProjection().toScreenLocation(from);
        touchMap(MotionEvent.ACTION_DOWN, start.x, start.y);
        // Both ends are projected before any drag event, while the camera is unchanged.
        Point end = map.getProjection().toScreenLocation(to);
        // The platform's drag events, in rlMain's pixels (the map lies below the toolbar).
        int[][] steps = {{DragEvent.ACTION_DRAG_STARTED, start.x, start.y}, {DragEvent.ACTION_DRAG_LOCATION, end.x, end.y},
                {DragEvent.ACTION_DROP, end.x, end.y}};
        // Each step holds action, x, y.
        for (int[] step : steps) {
            main.rlMain.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(step[0])
                    .setX(step[1]).setY(step[2] + main.toolbar.getHeight()).build());
        }
        // DRAG_ENDED carries no position; it closes the drag after the drop.
        main.rlMain.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).build());
        idle();
    }

    private void fitToZoom() {
        main.ivFitToZoom.performClick();
        idle();
    }

    private void menu(int itemId) {
        // Calls the handler directly with items from actionBarMenu, so an item need not be on
        // screen to be chosen.
        main.onOptionsItemSelected(main.actionBarMenu.findItem(itemId));
        idle();
    }

    private static void chooseInDialog(int listId, int position) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(listId);
        // The row view is built from the adapter, since the dialog's ListView may have no laid-out
        // children yet; the id passed equals the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private String header() {
        return main.tvMeasureDGInformationHeader.getText().toString();
    }

    private void assertHeader(String... parts) {
        for (String part : parts) {
            // The failure message shows the whole header next to the missing part.
            assertTrue(header() + " has " + part, header().contains(part));
        }
    }

    private void assertDrawn(int points, int areas, int distances) {
        // Counts are the sizes of the activity's three collections of drawn markers, polygons and
        // polylines.
        assertEquals(points, main.markersAndMeasuresDGLinkedHashMapList.size());
        assertEquals(areas, main.polyGonAndMeasuresDGLinkedHashMapList.size());
        assertEquals(distances, main.polyLineAndDGMeasuresLinkedHashMapList.size());
    }

    private void assertOnScreen(boolean expected, LatLng... points) {
        View mapView = main.customMapFragment.getView();
        for (LatLng point : points) {
            Point at = map.getProjection().toScreenLocation(point);
            // Bounds are inclusive in the map view's pixels, so a point exactly on the edge counts
            // as shown.
            boolean inside = at.x >= 0 && at.y >= 0 && at.x <= mapView.getWidth() && at.y <= mapView.getHeight();
            assertEquals(point + " at " + at, expected, inside);
        }
    }
    // endregion
}
