/*
 * Robolectric tests that store groups and measures through the database helper, start the app
 * through AppStartHost, and then work the search dialog, the saved-measures list and the groups
 * list by clicking their views. Results are read back from list rows, toasts, dialogs and a fresh
 * database helper. Each step ends in settle, so filter answers and posted layout have arrived
 * before anything is asserted. resetStatics restores the default time zone, two AppDGConfig flags
 * and the purchase state after each test.
 */
package com.galrilix.field.area.measure.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;

import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.AppDGConfig;
import app.AppDGController;
import app.DataDGSavingPrefs;
import db.SQLiteDGDatabaseHelper;
import fragments.SavedMeasuresDGFragment;
import host.AppStartHost;
import model.GroupDGModel;
import model.MeasureDGModel;

/**
 * The lists run as a user would: the toolbar's search, the drawer's saved measures and
 * the drawer's groups, each started from the app's launcher with measures stored beforehand.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsAndGroupsJobsTest {

    /**
     * Captured when the test object is built, so resetStatics can undo the search test's change to
     * the default zone.
     */
    private final TimeZone defaultTimeZone = TimeZone.getDefault();
    private MainDGActivity main;

    @After
    public void resetStatics() {
        TimeZone.setDefault(defaultTimeZone);
        AppDGConfig.SHOULD_MEASURES_RELOAD_DUE_TO_GROUPS_VISIBILITY_CHANGES = false;
        AppDGConfig.CLICKED_GROUP_ID_TO_PERFORM_FILTER = 0L;
        BillingClient.clearPurchasesForTest();
        AppDGController.setIsInAppPurchased(false);
    }

    /** Search: history with its time, filters by name, description and group, no match, a tap opens it selected. */
    @Test
    public void searchFindsMeasuresRecordsHistoryAndOpensTheTappedOne() throws Exception {
        long farms = group("Farms");
        long field = measure("North field", "", farms, 2, 10000, 400, new LatLng(10, 10), new LatLng(10, 10.01), new LatLng(10.01, 10.01));
        measure("Well", "deep water", 0, 1, 0, 0, new LatLng(11, 11));
        measure("Road", "", 0, 3, 0, 1500, new LatLng(12, 12), new LatLng(12, 12.02));
        // A clock reading in the afternoon, where a 12-hour record differs from a 24-hour one.
        long now = System.currentTimeMillis();
        // Chooses a GMT offset that makes the local hour 17. Example: at 01:xx UTC the offset is
        // 16, which is beyond +14, so GMT-8 is used, giving 17:xx on the day before; at 20:xx UTC
        // the offset is GMT-3.
        int offset = 17 - (int) (now / 3_600_000L % 24);
        // Wrapping by 24 keeps the offset within GMT-12 to GMT+14 without changing the local hour.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 14 ? offset - 24 : offset < -12 ? offset + 24 : offset)));
        main = AppStartHost.startApp().get();

        Dialog search = openSearch();
        // Before any search, the history is empty and says so.
        assertEquals(main.getString(R.string.no_last_searches), text(search, R.id.tvNoSearchResults));
        // The upper-case query matches the group name Farms, so the search ignores case and looks
        // at group names.
        type(search, "FARMS");
        assertEquals(Arrays.asList("North field"), titles(search.findViewById(R.id.rvMeasuresSearch)));
        // "deep" matches only the description of Well.
        type(search, "deep");
        assertEquals(Arrays.asList("Well"), titles(search.findViewById(R.id.rvMeasuresSearch)));
        // The same text view then reports no results instead of an empty history.
        type(search, "nothing like it");
        assertEquals(View.VISIBLE, search.findViewById(R.id.tvNoSearchResults).getVisibility());
        assertEquals(main.getString(R.string.no_search_results), text(search, R.id.tvNoSearchResults));

        type(search, "north");
        // Minute stamps taken on either side of the tap, so a tap that crosses a minute boundary
        // still matches one of them.
        SimpleDateFormat minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String timeBefore = minutes.format(new Date());
        row(search.findViewById(R.id.rvMeasuresSearch), 0).performClick();
        settle();
        String timeAfter = minutes.format(new Date());
        assertFalse(search.isShowing());
        assertTrue(main.tvMeasureDGInformationHeader.getText().toString().startsWith("North field"));
        // The selected model must be the stored measure itself, compared by id.
        assertEquals(field, main.selectedDGMeasureModel.getMeasureID());

        main.onBackPressed();
        search = openSearch();
        type(search, "deep");
        row(search.findViewById(R.id.rvMeasuresSearch), 0).performClick();
        settle();
        assertTrue(main.tvMeasureDGInformationHeader.getText().toString().startsWith("Well"));
        main.onBackPressed();
        search = openSearch();
        // The history lists the most recently opened measure first.
        assertEquals(Arrays.asList("Well", "North field"), titles(search.findViewById(R.id.rvHistory)));
        // Only the first 16 characters, "yyyy-MM-dd HH:mm", are compared; at 17:xx local time a
        // 12-hour record would read 05 and fail.
        String recorded = text(row(search.findViewById(R.id.rvHistory), 1), R.id.tvDate).substring(0, 16);
        assertTrue(recorded, recorded.equals(timeBefore) || recorded.equals(timeAfter));
    }

    /** Saved measures from the drawer: details in the chosen units, four sortings, three filters, selection, a tap opens it. */
    @Test
    public void savedMeasuresListSortsFiltersActsOnTheSelectionAndOpensOnTheMap() throws Exception {
        long farms = group("Farms");
        long roads = group("Roads");
        measure("Bravo", "", farms, 2, 2500, 400, new LatLng(10, 10), new LatLng(10, 10.01), new LatLng(10.01, 10.01));
        measure("Alpha", "", 0, 3, 0, 1500, new LatLng(12, 12), new LatLng(12, 12.02));
        long charlie = measure("Charlie", "old well", roads, 1, 0, 0, new LatLng(11, 11));
        // With these six unit switches off, lengths show in km and areas in ha: 2500 reads 0.25
        // ha, 400 reads 0.4 km and 1500 reads 1.5 km.
        for (String unit : new String[]{"CM", "Meter", "CMSq", "MeterSq", "A", "KMSq"}) {
            prefs().setBooleanPrefValue(RuntimeEnvironment.getApplication(), "measurementUnit" + unit, false);
        }
        prefs().setBooleanPrefValue(RuntimeEnvironment.getApplication(), "showPOIs", false);
        main = AppStartHost.startApp().get();

        drawer(1);
        Fragment saved = main.getSupportFragmentManager().findFragmentByTag("SavedMeasuresFragment");
        RecyclerView list = saved.getView().findViewById(R.id.rvMeasures);
        // The default order is newest first, the reverse of insertion order.
        assertEquals(Arrays.asList("Charlie", "Alpha", "Bravo"), titles(list));
        // Row 2 is Bravo, the oldest measure.
        assertEquals("Area: 0.25 ha\nPerimeter: 0.4 km\nGroup: Farms", text(row(list, 2), R.id.tvDetail));
        assertEquals("Distance: 1.5 km\nGroup: N/A", text(row(list, 1), R.id.tvDetail));
        menu(R.id.actionAtoZ);
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie"), titles(list));
        menu(R.id.actionZtoA);
        assertEquals(Arrays.asList("Charlie", "Bravo", "Alpha"), titles(list));
        menu(R.id.actionOldestFirst);
        // Oldest first is the insertion order.
        assertEquals(Arrays.asList("Bravo", "Alpha", "Charlie"), titles(list));
        menu(R.id.actionNewestFirst);
        assertEquals(Arrays.asList("Charlie", "Alpha", "Bravo"), titles(list));

        EditText words = saved.getView().findViewById(R.id.etSearch);
        // Matches Charlie's description "old well" despite the difference in case.
        words.setText("WELL");
        settle();
        assertEquals(Arrays.asList("Charlie"), titles(list));
        // Matches Bravo through its group name.
        words.setText("farms");
        settle();
        assertEquals(Arrays.asList("Bravo"), titles(list));
        words.setText("");
        // Position 3 of the type spinner keeps only Alpha, the distance.
        select(saved.getView().findViewById(R.id.spMeasureTypes), 3);
        assertEquals(Arrays.asList("Alpha"), titles(list));
        select(saved.getView().findViewById(R.id.spMeasureTypes), 0);
        // Position 1 of the group spinner keeps only Charlie, whose group is Roads; position 0
        // clears the filter.
        select(saved.getView().findViewById(R.id.spGroups), 1);
        assertEquals(Arrays.asList("Charlie"), titles(list));
        select(saved.getView().findViewById(R.id.spGroups), 0);

        // Long press (twice on the same row counts it once), select all, unselect one by a tap, delete the rest.
        row(list, 1).performLongClick();
        row(list, 1).performLongClick();
        ActionMode mode = ((SavedMeasuresDGFragment) saved).mActionDGMode;
        assertEquals("1 Selected", mode.getTitle().toString());
        // the selected row hidden by the filter: nothing to delete
        words.setText("well");
        settle();
        // The selection is kept while its row is filtered out, and delete refuses because no
        // selected row is visible.
        mode.getMenu().performIdentifierAction(R.id.actionDelete, 0);
        assertEquals("Plz select measures", ShadowToast.getTextOfLatestToast());
        words.setText("");
        settle();
        mode.getMenu().performIdentifierAction(R.id.actionSelectAll, 0);
        assertEquals("3 Selected", mode.getTitle().toString());
        // Row 0 is Charlie; during selection a tap toggles it off instead of opening it.
        row(list, 0).performClick();
        settle();
        assertEquals("2 Selected", mode.getTitle().toString());
        mode.getMenu().performIdentifierAction(R.id.actionDelete, 0);
        // Confirming deletes Bravo and Alpha, which leaves only Charlie in the list and in the
        // database.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        settle();
        assertEquals("Measures deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Charlie"), titles(list));
        assertEquals(1, db().getAllDGMeasures(main, false, -1).size());

        // Move it to a group, then to a new group made on the way.
        changeGroupOfRow(list, "Farms");
        assertEquals(farms, db().getMeasureDetail(charlie).getGroupID());
        // Choosing the create-new-group item opens a name dialog, which the helper returns without
        // confirming it.
        Dialog newGroup = changeGroupOfRow(list, main.getString(R.string.sum_create_new_group));
        ((EditText) newGroup.findViewById(R.id.etName)).setText("Orchard");
        newGroup.findViewById(R.id.btnYes).performClick();
        settle();
        assertEquals("Orchard", db().getMeasureDetail(charlie).getGroupName());
        assertTrue(text(row(list, 0), R.id.tvDetail).endsWith("Group: Orchard"));

        // Outside selection mode, a tap closes the list and loads the measure on the map.
        row(list, 0).performClick();
        settle();
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("SavedMeasuresFragment"));
        assertEquals(View.GONE, main.llMainDGContainer.getVisibility());
        assertEquals(charlie, main.markersAndMeasuresDGLinkedHashMapList.values().iterator().next().getMeasureID());
    }

    /** Groups from the drawer: add, edit, hide one and show all with the map following, a tap filters, delete. */
    @Test
    public void groupsAreAddedEditedHiddenShownOpenedAndDeleted() throws Exception {
        long farms = group("Farms");
        long field = measure("Field", "", farms, 2, 2500, 200, new LatLng(10, 10), new LatLng(10, 10.01), new LatLng(10.01, 10.01));
        measure("Lone road", "", 0, 3, 0, 1500, new LatLng(12, 12), new LatLng(12, 12.02));
        main = AppStartHost.startApp().get();

        RecyclerView list = openGroups();
        assertEquals(Arrays.asList("Farms"), titles(list));
        Dialog add = addGroupDialog();
        ((EditText) add.findViewById(R.id.etName)).setText("Orchard");
        add.findViewById(R.id.btnYes).performClick();
        settle();
        assertEquals("Group created successfully", ShadowToast.getTextOfLatestToast());
        // New groups are listed first.
        assertEquals(Arrays.asList("Orchard", "Farms"), titles(list));

        // The edit dialog opens already filled with the current name.
        row(list, 0).findViewById(R.id.ivEdit).performClick();
        settle();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Orchard", text(edit, R.id.etName));
        ((EditText) edit.findViewById(R.id.etName)).setText("Orchards");
        edit.findViewById(R.id.btnYes).performClick();
        settle();
        assertEquals(Arrays.asList("Orchards", "Farms"), titles(list));
        assertEquals("Orchards", db().getAllDGGroups().get(0).getGroupName());

        // Hiding Farms marks its measure as hidden in the database and removes its polygon from
        // the map.
        row(list, 1).findViewById(R.id.ivVisibilityToggle).performClick();
        settle();
        assertFalse(db().getMeasureDetail(field).isVisible());
        drawer(0);
        // Field's polygon is gone, and the ungrouped road is not among the polygons either.
        assertTrue(main.polyGonAndMeasuresDGLinkedHashMapList.isEmpty());
        openGroups();
        // The toolbar's visibility action shows all groups again, and the map draws Field once
        // more on return.
        menu(R.id.actionVisibility);
        assertTrue(db().getAllDGGroups().get(1).isVisible());
        drawer(0);
        assertEquals(field, main.polyGonAndMeasuresDGLinkedHashMapList.values().iterator().next().getMeasureID());

        list = openGroups();
        // Tapping a group opens the saved measures filtered to that group, with the group picked
        // in the spinner.
        row(list, 1).performClick();
        settle();
        Fragment saved = main.getSupportFragmentManager().findFragmentByTag("SavedMeasuresFragment");
        assertEquals(Arrays.asList("Field"), titles(saved.getView().findViewById(R.id.rvMeasures)));
        assertEquals("Farms", ((Spinner) saved.getView().findViewById(R.id.spGroups)).getSelectedItem());

        list = openGroups();
        // Deleting Farms leaves only Orchards, both in the list and in the database.
        row(list, 1).findViewById(R.id.ivDelete).performClick();
        settle();
        assertEquals(Arrays.asList("Orchards"), titles(list));
        assertEquals(1, db().getAllDGGroups().size());

        // a raised schema version: the framework's upgrade call makes both tables again
        SQLiteDGDatabaseHelper helper = db();
        // Called directly with versions 1 and 2; everything stored before is gone afterwards.
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        assertEquals(0, db().getAllDGGroups().size());
        assertEquals(0, db().getAllDGMeasures(main, false, -1).size());
    }

    /** The add-group dialog refuses an empty or repeated name; only a purchaser gets the colour picker. */
    @Test
    public void groupNameRulesAndColourPickerOnlyForPurchasers() throws Exception {
        group("Farms");
        ActivityController<MainDGActivity> controller = AppStartHost.startApp();
        main = controller.get();
        RecyclerView list = openGroups();
        Dialog add = addGroupDialog();
        EditText name = add.findViewById(R.id.etName);
        // A name made only of spaces counts as no name.
        name.setText("  ");
        add.findViewById(R.id.btnYes).performClick();
        assertEquals("Plz enter name", ShadowToast.getTextOfLatestToast());
        name.setText("Farms");
        add.findViewById(R.id.btnYes).performClick();
        assertEquals("Name already exists", ShadowToast.getTextOfLatestToast());
        // For a user who has not purchased, the colour swatch gives a toast and no picker, and the
        // add dialog stays on top.
        add.findViewById(R.id.vColorPicker).performClick();
        assertEquals("Only for premium users", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());
        assertEquals(add, ShadowDialog.getLatestDialog());
        // Neither of the refused names was stored.
        assertEquals(1, db().getAllDGGroups().size());

        BillingClient.recordPurchaseForTest("remove_ads", true);
        // The recorded purchase is picked up on resume, which unlocks the picker without reopening
        // the dialog.
        controller.pause().resume();
        settle();
        add.findViewById(R.id.vColorPicker).performClick();
        // The picker is the newest dialog; "00FF00" sets opaque green, and OK hands it to the add
        // dialog, which stores it as the group colour, equal to Color.GREEN.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.hexCode)).setText("00FF00");
        picker.findViewById(R.id.okColorButton).performClick();
        name.setText("Meadows");
        add.findViewById(R.id.btnYes).performClick();
        settle();
        // Meadows is listed first because it is the newest group.
        assertEquals(Arrays.asList("Meadows", "Farms"), titles(list));
        assertEquals(Color.GREEN, db().getAllDGGroups().get(0).getGroupColor());
    }

    /** A deleted group's measures read as having no group: in the saved measures, the search and the map's header. */
    @Test
    public void measuresOfADeletedGroupReadAsUngrouped() throws Exception {
        long farms = group("Farms");
        measure("Field", "", farms, 2, 2500, 200, new LatLng(10, 10), new LatLng(10, 10.01), new LatLng(10.01, 10.01));
        main = AppStartHost.startApp().get();
        // Farms is deleted while Field still carries its id; each of the three views below must
        // then show no group.
        row(openGroups(), 0).findViewById(R.id.ivDelete).performClick();
        settle();

        drawer(1);
        RecyclerView saved = main.getSupportFragmentManager().findFragmentByTag("SavedMeasuresFragment").getView().findViewById(R.id.rvMeasures);
        assertTrue(text(row(saved, 0), R.id.tvDetail).endsWith("Group: N/A"));
        drawer(0);
        Dialog search = openSearch();
        type(search, "field");
        assertEquals(Arrays.asList("Field"), titles(search.findViewById(R.id.rvMeasuresSearch)));
        row(search.findViewById(R.id.rvMeasuresSearch), 0).performClick();
        settle();
        assertTrue(main.tvMeasureDGInformationHeader.getText().toString().endsWith("Group: N/A"));
    }

    // ---------------------------------------------------------------- steps a user takes

    private void drawer(int position) {
        // Drawer rows by position: 0 is the map, 1 the saved measures and 2 the groups, as these
        // tests use them. The row is clicked without opening the drawer first.
        row(main.rvMenu, position).performClick();
        settle();
    }

    private RecyclerView openGroups() {
        drawer(2);
        // Fragments are found by the tags the activity gives them.
        return main.getSupportFragmentManager().findFragmentByTag("GroupsFragment").getView().findViewById(R.id.rvGroups);
    }

    private Dialog addGroupDialog() {
        menu(R.id.actionAdd);
        return ShadowDialog.getLatestDialog();
    }

    private void menu(int id) {
        // Runs a toolbar item as if it had been chosen, without opening any overflow menu.
        main.toolbar.getMenu().performIdentifierAction(id, 0);
        settle();
    }

    private static void select(Spinner spinner, int position) {
        // The spinner reports the new selection to its listener once the looper runs, hence the
        // settle.
        spinner.setSelection(position);
        settle();
    }

    /** Long press on the first row, "change group", the group chosen by name; returns the dialog then on top. */
    private Dialog changeGroupOfRow(RecyclerView list, String groupName) {
        row(list, 0).performLongClick();
        ((SavedMeasuresDGFragment) main.getSupportFragmentManager().findFragmentByTag("SavedMeasuresFragment"))
                .mActionDGMode.getMenu().performIdentifierAction(R.id.actionChangeGroup, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner groups = dialog.findViewById(R.id.spMeasureGroups);
        // A name that matches no item selects nothing, and the dialog is then confirmed with the
        // current choice.
        for (int i = 0; i < groups.getCount(); i++) {
            if (groups.getItemAtPosition(i).equals(groupName)) {
                select(groups, i);
            }
        }
        // If selecting opened another dialog, as the create-new-group item does, the change dialog
        // is left unconfirmed.
        if (ShadowDialog.getLatestDialog() == dialog) {
            dialog.findViewById(R.id.btnYes).performClick();
            settle();
        }
        return ShadowDialog.getLatestDialog();
    }

    private Dialog openSearch() {
        main.toolbar.getMenu().performIdentifierAction(R.id.actionSearch, 0);
        settle();
        return ShadowDialog.getLatestDialog();
    }

    private void type(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.etSearch)).setText(text);
        settle();
    }

    /** Lets the filters' worker thread answer and the main looper lay out what it posts. */
    private static void settle() {
        for (int i = 0; i < 4; i++) {
            try {
                // Idling the looper does not run other threads, so each round also waits 20 ms of
                // real time; four rounds give up to 80 ms for an answer and 400 ms of looper time.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The row at a position, scrolled to as a user would when it is below the screen. */
    private static View row(RecyclerView list, int position) {
        // A row that is not laid out has no view holder; one scroll and a settle bring it into the
        // layout.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            settle();
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Walks the adapter positions rather than the laid-out children, so rows below the screen
        // are counted too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(text(row(list, i), R.id.tvTitle));
        }
        return titles;
    }

    private static String text(Object parent, int id) {
        // Dialogs and views both find child views by id, but they share no type that declares
        // findViewById.
        View view = parent instanceof Dialog ? ((Dialog) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    // ---------------------------------------------------------------- stored data

    private static DataDGSavingPrefs prefs() {
        return new DataDGSavingPrefs();
    }

    private static SQLiteDGDatabaseHelper db() {
        // A new helper on the application context each time it is called; the tests read stored
        // rows through it.
        return new SQLiteDGDatabaseHelper(RuntimeEnvironment.getApplication());
    }

    private static long group(String name) {
        GroupDGModel group = new GroupDGModel();
        group.setGroupName(name);
        // Red and visible, so groups made here show on the map until they are hidden.
        group.setGroupColor(Color.RED);
        group.setVisible(true);
        // Returns the new group's id, which measure() takes as groupID.
        return db().insertDGGroup(group);
    }

    /**
     * A groupID of 0 is used for measures that read "Group: N/A". Area is in square metres and
     * perimeter in metres, since 2500 shows as 0.25 ha and 400 as 0.4 km.
     */
    private static long measure(String name, String description, long groupID, int type, double area, double perimeter, LatLng... points) {
        MeasureDGModel measure = new MeasureDGModel();
        measure.setMeasureName(name);
        measure.setMeasureDescription(description);
        measure.setGroupID(groupID);
        measure.setMeasureType(type);
        measure.setMeasureArea(area);
        measure.setMeasurePerimeter(perimeter);
        // Wrapped in an ArrayList because Arrays.asList returns a fixed-size list.
        measure.setLatLngArrayList(new ArrayList<>(Arrays.asList(points)));
        return db().insertDGMeasure(measure);
    }
}
