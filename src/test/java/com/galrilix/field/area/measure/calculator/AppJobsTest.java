/*
 * Robolectric tests that drive the app through its launcher, drawer, toolbar, Back key and
 * dialogs, then check the intents it started, its toasts, its stored preferences and its view
 * state. Each test starts from startMain or openSplash and acts through helpers that click real
 * views. It then advances the paused main looper in fixed slices, with idle or settleDrawer,
 * before asserting. Purchases and consent are set through BillingClient and ConsentInformation
 * before an opening. resetStatics puts these and the controller's static flags back after each
 * test, because static values can carry over from one test to the next.
 */
package com.galrilix.field.area.measure.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.ump.ConsentInformation;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import app.AppDGConfig;
import app.AppDGController;
import fragments.GroupsDGFragment;
import fragments.SavedMeasuresDGFragment;
import fragments.SettingsDGFragment;
import helpers.PurchaseDGDialog;
import host.AppStartHost;
import model.MeasureDGModel;

/**
 * The start, remove ads, the drawer, Back and the prompts, driven as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * prefs() and the package-manager helpers act on this application, so stored values carry
     * across the several openings within one test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetStatics() {
        BillingClient.clearPurchasesForTest();
        AppDGController.setIsInAppPurchased(false);
        AppDGController.isAppOpenAllowed = true;
        AppDGController.isInterstitialAdShowing = false;
        ConsentInformation.setForTest(false, false);
    }

    @Test
    public void startGoesThroughConsentOrStraightOnForAPurchaser() throws Exception {
        // a new user: counted, purchases checked (none), consent, the app-open ad fails, main screen
        Intent next = openSplash(Duration.ZERO);
        assertEquals(MainDGActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Failed to load Ads", ShadowToast.getTextOfLatestToast());
        // The counter goes up on each opening; it is checked again after six openings further
        // down.
        assertEquals(1, prefs().getInt("ratingDialogFirstTimeCounter", 0));
        assertTrue(prefs().contains(AppDGController.IS_ADS_FREE_VERSION));
        // The key must exist and hold false; the default of true makes a missing value fail this
        // check.
        assertFalse(prefs().getBoolean(AppDGController.IS_ADS_FREE_VERSION, true));
        // offline, or consent refused: no ad is tried and the main screen opens all the same
        int toasts = ShadowToast.shownToastCount();
        // The toast count taken just above lets the next two openings be shown to add no toast,
        // meaning no ad load was tried.
        ConsentInformation.setForTest(true, false);
        assertEquals(MainDGActivity.class.getName(), openSplash(Duration.ZERO).getComponent().getClassName());
        ConsentInformation.setForTest(false, true);
        assertEquals(MainDGActivity.class.getName(), openSplash(Duration.ZERO).getComponent().getClassName());
        assertEquals(toasts, ShadowToast.shownToastCount());
        // resumed again while consent and ads are on their way: one chain, one main screen
        ConsentInformation.setForTest(false, false);
        // The splash is built directly, then paused and resumed before the looper runs; if the
        // resume started a second chain, a second activity or a second toast would appear.
        Robolectric.buildActivity(SplashDGActivity.class).setup().pause().resume();
        idle();
        assertNotNull(shadowOf(app).getNextStartedActivity());
        // Null here means only one activity was started despite the second resume.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        // the purchase is found on the next opening and kept; the one after skips consent and ads
        BillingClient.recordPurchaseForTest("remove_ads", false);
        // This fifth opening is where the purchase recorded just above is expected to be found and
        // saved.
        openSplash(Duration.ZERO);
        assertTrue(prefs().getBoolean(AppDGController.IS_ADS_FREE_VERSION, false));
        assertTrue(AppDGController.isInAppPurchased);
        toasts = ShadowToast.shownToastCount();
        // Nothing starts within the first 500 ms, and something has started by 1000 ms, so a
        // purchaser's start comes after a delay of more than 500 ms.
        assertNull("not at once", openSplash(Duration.ofMillis(500)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainDGActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("no ad was tried", toasts, ShadowToast.shownToastCount());
        // Six openings in all: the first one, the offline one, the refused one, the
        // paused-and-resumed one, the one that found the purchase, and this one.
        assertEquals(6, prefs().getInt("ratingDialogFirstTimeCounter", 0));

        // The main screen is built from the very intent the splash started, so whatever that
        // intent carries reaches it.
        MainDGActivity main = Robolectric.buildActivity(MainDGActivity.class, next).setup().get();
        idle();
        FrameLayout banner = main.findViewById(R.id.adViewFrameLayout);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
        assertNull(main.toolbar.getMenu().findItem(123));
    }

    @Test
    public void removeAdsDialogPurchaseAndConsume() throws Exception {
        ActivityController<MainDGActivity> controller = startMain();
        MainDGActivity main = controller.get();
        // Without a purchase, the banner frame holds an AdView as its first child.
        assertTrue(((FrameLayout) main.findViewById(R.id.adViewFrameLayout)).getChildAt(0) instanceof AdView);

        // the toolbar's upgrade icon on a fresh install: "don't show again" unticked; tick it, close
        main.upgradeMenuView.performClick();
        idle();
        Dialog dialog = purchaseDialog(main);
        CheckBox dontShow = dialog.findViewById(R.id.cbDontShow);
        assertFalse(dontShow.isChecked());
        // Ticking the box and then closing stores shouldShowPurchaseDialog as false, and the
        // drawer's dialog below reads that value back.
        dontShow.performClick();
        dialog.findViewById(R.id.closeButton).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(prefs().getBoolean("shouldShowPurchaseDialog", true));

        // the drawer's "Remove ads": the choice was kept; Purchase starts the flow, which ends unpaid
        clickDrawerRow(main, "remove_ads");
        dialog = purchaseDialog(main);
        assertTrue(((CheckBox) dialog.findViewById(R.id.cbDontShow)).isChecked());
        dialog.findViewById(R.id.purchaseButton).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The test takes the cleared isAppOpenAllowed flag as the sign that the flow began;
        // resetStatics sets it back to true.
        assertFalse("the billing flow was started", AppDGController.isAppOpenAllowed);
        // The flow must have been started, not refused with the busy toast.
        assertFalse("Packages under Process".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppDGController.isInAppPurchased);
        assertTrue(main.upgradeMenu.isVisible());

        // a purchase made elsewhere is taken when the app comes back
        BillingClient.recordPurchaseForTest("remove_ads", false);
        // Pausing and resuming makes the activity query purchases again, which is how a purchase
        // made outside the app is picked up.
        controller.pause().resume();
        idle();
        assertTrue(AppDGController.isInAppPurchased);
        assertTrue(prefs().getBoolean(AppDGController.IS_ADS_FREE_VERSION, false));
        // With the purchase, the drawer keeps only these five rows; the remove-ads row and the
        // promoted-app rows are gone.
        assertEquals(Arrays.asList("map", "saved_measures", "groups", "settings", "contact"), drawerActions(main));
        // exitDGDialog is static on MainDGActivity, so it is read without an instance; for a
        // purchaser its cross links and its ad frame are both hidden.
        assertEquals(View.GONE, MainDGActivity.exitDGDialog.findViewById(R.id.clCrossLinks).getVisibility());
        assertEquals(View.GONE, MainDGActivity.exitDGDialog.findViewById(R.id.adViewFrameLayoutExit).getVisibility());
        assertFalse(main.upgradeMenu.isVisible());

        // consuming it gives the ads back on the next return
        View consume = new View(main);
        consume.setId(R.id.consume);
        main.onClick(consume);
        idle();
        // The consumption only shows after the next resume queries purchases again.
        controller.pause().resume();
        idle();
        assertFalse(AppDGController.isInAppPurchased);
        assertFalse(prefs().getBoolean(AppDGController.IS_ADS_FREE_VERSION, true));
        assertTrue(main.upgradeMenu.isVisible());

        // after a restart the box is still ticked
        controller.pause().stop().destroy();
        main = startMain().get();
        main.upgradeMenuView.performClick();
        idle();
        assertTrue(((CheckBox) purchaseDialog(main).findViewById(R.id.cbDontShow)).isChecked());
    }

    @Test
    public void drawerOpensItsScreensMailAndStore() throws Exception {
        MainDGActivity main = startMain().get();
        // Registers an app for mailto, so the contact row has something to resolve to.
        registerActivity("mail", new IntentFilter(Intent.ACTION_SENDTO), "mailto");

        clickDrawerRow(main, "saved_measures");
        assertFalse(main.drawer.isDrawerOpen(GravityCompat.START));
        // Each drawer row closes the drawer and puts its own screen into the container.
        assertTrue(containerFragment(main) instanceof SavedMeasuresDGFragment);
        assertEquals(main.getString(R.string.saved_measures), main.toolbar.getTitle().toString());
        clickDrawerRow(main, "groups");
        assertTrue(containerFragment(main) instanceof GroupsDGFragment);
        // Opening another screen replaces the previous one instead of stacking on top of it.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("SavedMeasuresFragment"));
        clickDrawerRow(main, "settings");
        // Settings opens after an interstitial attempt, which fails here, and the screen must
        // still appear.
        assertTrue("after the failed interstitial", containerFragment(main) instanceof SettingsDGFragment);
        clickDrawerRow(main, "map");
        assertNull(main.getSupportFragmentManager().findFragmentByTag("SettingsFragment"));
        // The map row empties the container area and brings back the bottom navigation.
        assertEquals(View.GONE, main.llMainDGContainer.getVisibility());
        assertEquals(View.VISIBLE, main.bottomNavigationView.getVisibility());

        clickDrawerRow(main, "contact");
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real mail intent under EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        // Pairs of a drawer action and the package whose store page it must open; the loop below
        // steps through them two at a time.
        String[] apps = {"ad1", "com.dma.smart.gps.altimeter.altitude.app", "ad2", "com.galrilix.smart.gpscamera.timestamp.newfree",
                "ad3", "com.galrilix.smart.gpslocation.share.photostamp"};
        for (int i = 0; i < apps.length; i += 2) {
            clickDrawerRow(main, apps[i]);
            assertEquals("market://details?id=" + apps[i + 1], shadowOf(main).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void withoutStoreOrMailAppTheLinksFallBack() throws Exception {
        MainDGActivity main = startMain().get();
        // With checkActivities on, Robolectric refuses any start that no registered activity can
        // handle, so nothing is recorded and the app's fallbacks run.
        shadowOf(app).checkActivities(true);

        clickDrawerRow(main, "contact");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("No email app found", ShadowToast.getTextOfLatestToast());

        clickDrawerRow(main, "ad2");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("No app found to open play store", ShadowToast.getTextOfLatestToast());

        // Once an https handler exists, the store link falls back to the web page, which now
        // resolves.
        registerActivity("browser", new IntentFilter(Intent.ACTION_VIEW), "https");
        clickDrawerRow(main, "ad2");
        assertEquals("https://play.google.com/store/apps/details?id=com.galrilix.smart.gpscamera.timestamp.newfree&hl=en",
                shadowOf(main).getNextStartedActivity().getDataString());
        // The exit dialog's logo uses the same web fallback as the drawer rows.
        MainDGActivity.exitDGDialog.findViewById(R.id.ivLogoAltimeter).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.dma.smart.gps.altimeter.altitude.app&hl=en",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void backClosesInOrderThenAsksToExit() throws Exception {
        // The point is stored as a POI before the app starts, so it is already on the map for the
        // selection step below.
        LatLng poi = new LatLng(30.0, 70.0);
        MeasureDGModel measure = new MeasureDGModel();
        measure.setMeasureName("Well");
        measure.setMeasureDescription("");
        measure.setMeasureType(AppDGConfig.MEASURE_TYPE_POI);
        measure.setLatLngArrayList(new ArrayList<>(Arrays.asList(poi)));
        new db.SQLiteDGDatabaseHelper(app).insertDGMeasure(measure);
        MainDGActivity main = startMain().get();

        // Back is checked against each open state in turn: the drawer, a drawing, a selection, a
        // drawer screen, and finally the exit dialog.
        openDrawer(main);
        assertTrue(main.drawer.isDrawerOpen(GravityCompat.START));
        back(main);
        assertFalse(main.drawer.isDrawerOpen(GravityCompat.START));

        // a drawing in progress: Back asks first, Discard ends it
        main.ivAddMeasure.performClick();
        // The Area popup item followed by the first area type starts a drawing, and the drawing
        // hides the add button.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.actionAddArea));
        ListView areaTypes = ShadowDialog.getLatestDialog().findViewById(R.id.lvAreaTypes);
        shadowOf(areaTypes).performItemClick(0);
        idle();
        assertEquals(View.GONE, main.ivAddMeasure.getVisibility());
        back(main);
        // The add button stays hidden while the confirmation is open, so the drawing has not yet
        // ended.
        Dialog discard = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.cancel_measure_confirmation_message),
                ((TextView) discard.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals(View.GONE, main.ivAddMeasure.getVisibility());
        discard.findViewById(R.id.btnYes).performClick();
        idle();
        assertEquals(View.VISIBLE, main.ivAddMeasure.getVisibility());

        // a selection
        tapAt(main, poi);
        // Tapping the stored point selects it: its name heads the information panel and the add
        // button hides.
        assertEquals(View.GONE, main.ivAddMeasure.getVisibility());
        assertTrue(main.tvMeasureDGInformationHeader.getText().toString().startsWith("Well"));
        back(main);
        assertEquals(View.VISIBLE, main.ivAddMeasure.getVisibility());

        // a drawer screen
        clickDrawerRow(main, "groups");
        back(main);
        // Back from a drawer screen empties the container and must not offer to exit yet.
        assertNull(containerFragment(main));
        assertEquals(View.GONE, main.llMainDGContainer.getVisibility());
        assertFalse(MainDGActivity.exitDGDialog.isShowing());

        // then the exit dialog: Cancel stays, Rate opens the store page, Exit leaves
        back(main);
        Dialog exit = MainDGActivity.exitDGDialog;
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.tvCancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
        // Cancel left the activity running, so a second Back shows the same dialog again.
        back(main);
        exit.findViewById(R.id.tvRate).performClick();
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        exit.findViewById(R.id.tvExit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void ratingRequestAfterTheThirdOpeningAndTwoDays() throws Exception {
        // Two seconds let the splash reach the main screen; the main activity is then built by
        // hand from the returned intent, so its timer can be swapped before setup.
        Intent toMain = openSplash(Duration.ofSeconds(2));
        ActivityController<MainDGActivity> controller = Robolectric.buildActivity(MainDGActivity.class, toMain);
        TimerTask[] ratingTask = new TimerTask[1];
        // The activity's own timer is cancelled so it never fires; the replacement records the
        // task and checks the 30 s delay instead of scheduling anything.
        controller.get().timerForRatingDialog.cancel();
        controller.get().timerForRatingDialog = new Timer(true) {
            @Override
            public void schedule(TimerTask task, long delay) {
                assertEquals(30000, delay);
                ratingTask[0] = task;
            }
        };
        controller.setup();
        idle();

        // Run by hand: after a single opening no request is made, so the stored time stays at its
        // default of 0.
        ratingTask[0].run();
        assertEquals("first opening: no request", 0, prefs().getLong(AppDGConfig.SP_LAST_RATING_API_DIALOG_VIEW_TIME, 0));
        // Two more openings make three, which is the point where the task asks for a rating and
        // stores the time.
        openSplash(Duration.ofSeconds(2));
        openSplash(Duration.ofSeconds(2));
        ratingTask[0].run();
        idle();
        long shown = prefs().getLong(AppDGConfig.SP_LAST_RATING_API_DIALOG_VIEW_TIME, 0);
        // Within a minute of now, which leaves room for the test's own run time.
        assertTrue("third opening: requested", Math.abs(System.currentTimeMillis() - shown) < 60000);

        // One minute short of the interval: the task must not ask again, so the stored value is
        // left as it is.
        long lessThanTwoDays = System.currentTimeMillis() - AppDGConfig.SP_RATING_API_DIALOG_INTERVAL + 60000;
        prefs().edit().putLong(AppDGConfig.SP_LAST_RATING_API_DIALOG_VIEW_TIME, lessThanTwoDays).commit();
        ratingTask[0].run();
        assertEquals(lessThanTwoDays, prefs().getLong(AppDGConfig.SP_LAST_RATING_API_DIALOG_VIEW_TIME, 0));
        // One second past the interval: the task asks again and stores a time more than a second
        // later than this one.
        long twoDays = System.currentTimeMillis() - AppDGConfig.SP_RATING_API_DIALOG_INTERVAL - 1000;
        prefs().edit().putLong(AppDGConfig.SP_LAST_RATING_API_DIALOG_VIEW_TIME, twoDays).commit();
        ratingTask[0].run();
        idle();
        assertTrue(prefs().getLong(AppDGConfig.SP_LAST_RATING_API_DIALOG_VIEW_TIME, 0) > twoDays + 1000);
    }

    @Test
    public void notificationPromptOnFirstRunAndGpsPromptWhenOff() throws Exception {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is turned off before the first start, so the location prompt is raised.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainDGActivity main = startMain().get();

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertTrue(shadowOf(prompt).getMessage().toString().startsWith("Please allow notifications permission"));
        // Accepting the explanation requests POST_NOTIFICATIONS with request code 1234.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1234, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // GPS off: the settings resolution, which opens the location settings
        assertEquals(99, shadowOf(main).getLastIntentSenderRequest().requestCode);
        // With GPS off, the app makes an intent-sender request with code 99; sending it is what
        // opens the location settings.
        shadowOf(main).getLastIntentSenderRequest().send();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // second run with GPS on: neither prompt
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        main = startMain().get();
        // The latest alert is still the one from the first run, so no notification prompt was
        // shown on this run.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(main).getLastIntentSenderRequest());
    }

    // ---- helpers ----

    private SharedPreferences prefs() {
        // The "main" preferences file, where the asserted keys such as the rating counter are
        // looked up.
        return app.getSharedPreferences("main", Context.MODE_PRIVATE);
    }

    private static void idle() {
        // Half a second of main-looper time: delayed posts that fall due within it run, later ones
        // wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Opens the launcher activity, runs the looper for the given time, returns the screen it started. */
    private Intent openSplash(Duration wait) throws Exception {
        AppStartHost.startProviders();
        // The launch intent resolves to the manifest's launcher activity, so the test opens
        // whatever activity the manifest declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(wait);
        // Null when the splash started nothing within the wait.
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The app from its launcher to the main screen, with the screens started on the way (permissions) taken off. */
    private ActivityController<MainDGActivity> startMain() throws Exception {
        ActivityController<MainDGActivity> controller = AppStartHost.startApp();
        // Drains the queue of started intents, so later getNextStartedActivity calls see only what
        // the test itself triggers.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        return controller;
    }

    private static Fragment containerFragment(MainDGActivity main) {
        // Null when the container holds no fragment, as after Back from a drawer screen.
        return main.getSupportFragmentManager().findFragmentById(R.id.llMainContainer);
    }

    private static Dialog purchaseDialog(MainDGActivity main) {
        // The dialog fragment is found by its "dialog" tag; the test fails here if it is missing
        // or not showing.
        PurchaseDGDialog fragment = (PurchaseDGDialog) main.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(fragment);
        assertTrue(fragment.getDialog().isShowing());
        return fragment.getDialog();
    }

    private static ArrayList<String> drawerActions(MainDGActivity main) {
        ArrayList<String> actions = new ArrayList<>();
        // clickDrawerRow takes an index in this list as the adapter position of the row.
        for (int i = 0; i < main.drawerDGModelArrayList.size(); i++) {
            actions.add(main.drawerDGModelArrayList.get(i).getAction());
        }
        return actions;
    }

    private static void back(MainDGActivity main) {
        main.onBackPressed();
        // Settling afterwards lets a closing drawer finish its slide before the next check.
        settleDrawer(main);
    }

    /** The drawer slides in draw passes (computeScroll), which Robolectric does not run: frames by hand. */
    private static void settleDrawer(MainDGActivity main) {
        // Forty frames of 16 ms, 640 ms in all, each followed by one scroll step, then a final
        // idle.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            main.drawer.computeScroll();
        }
        idle();
    }

    /** The toolbar's hamburger button. */
    private static void openDrawer(MainDGActivity main) {
        // The toolbar's navigation button is an ImageButton child, so clicking each such child
        // opens the drawer.
        for (int i = 0; i < main.toolbar.getChildCount(); i++) {
            View child = main.toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        settleDrawer(main);
    }

    private static void clickDrawerRow(MainDGActivity main, String action) {
        openDrawer(main);
        int position = drawerActions(main).indexOf(action);
        // A row off the screen has no view holder until it is scrolled to and laid out by the
        // idle.
        main.rvMenu.scrollToPosition(position);
        idle();
        // An action missing from the list gives -1 and no holder, which fails the test here.
        main.rvMenu.findViewHolderForAdapterPosition(position).itemView.performClick();
        settleDrawer(main);
    }

    private void registerActivity(String name, IntentFilter filter, String scheme) {
        // A component in a separate package; with its filter added, implicit intents with that
        // action and scheme resolve to it.
        ComponentName component = new ComponentName("other." + name, "other." + name + ".Main");
        filter.addDataScheme(scheme);
        // An implicit startActivity matches only filters that include CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** A tap on the map view at a point, placed by the map's projection. */
    private static void tapAt(MainDGActivity main, LatLng latLng) {
        // A one-element array, so the async callback can pass the map out of the lambda.
        GoogleMap[] map = new GoogleMap[1];
        main.customMapFragment.getMapAsync(googleMap -> map[0] = googleMap);
        idle();
        // The projection turns the point into view pixels, where the down and up events are sent.
        Point point = map[0].getProjection().toScreenLocation(latLng);
        View mapView = main.customMapFragment.getView();
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        // The up event comes 50 ms after the down event at the same spot, which reads as a tap.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point.x, point.y, 0));
        idle();
    }
}
