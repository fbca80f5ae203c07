package com.galrilix.field.area.measure.calculator;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.AppDGConfig;
import app.AppDGController;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import fragments.CompassDGFragment;
import fragments.GroupsDGFragment;
import fragments.LocationInfoDGFragment;
import fragments.NearbyDGFragment;
import fragments.SavedMeasuresDGFragment;
import fragments.SettingsDGFragment;
import fragments.UnitsConverterDGFragment;
import helpers.MapWrapperDGLayout;
import helpers.MyDGUtility;

/**
 * Hosts the map and switches between drawer screens, which are added and removed in
 * llMainDGContainer, and bottom-tab screens, which are added once and then shown or hidden.
 */
public class MainDGActivity extends ParentDGActivity implements OnMapReadyCallback, SettingsDGFragment.OnFragmentInteractionListener, GroupsDGFragment.OnFragmentInteractionListener
        , View.OnClickListener, GoogleMap.OnMarkerClickListener, SavedMeasuresDGFragment.OnFragmentInteractionListener, View.OnDragListener, View.OnTouchListener,
        GoogleMap.OnCameraMoveListener, MapWrapperDGLayout.OnDragListener, GoogleMap.OnPolygonClickListener, GoogleMap.OnPolylineClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnMyLocationButtonClickListener
        , GoogleMap.OnCameraIdleListener, BottomNavigationView.OnNavigationItemSelectedListener {


    FrameLayout llMainDGContainer;
    Toolbar toolbar;


    Menu actionBarMenu;
    BottomNavigationView bottomNavigationView;
    DrawerLayout drawer;
    int onAdCloseType;
    ActionBarDrawerToggle toggle;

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
                SavedMeasuresDGFragment savesFragment = new SavedMeasuresDGFragment();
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
                GroupsDGFragment groupsFragment = new GroupsDGFragment();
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
                            SettingsDGFragment settingsFragment = new SettingsDGFragment();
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
                            SettingsDGFragment settingsFragment = new SettingsDGFragment();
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
                    SettingsDGFragment settingsFragment = new SettingsDGFragment();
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
                NearbyDGFragment fragmentNearby = new NearbyDGFragment();
                // A new instance is used only when no fragment tagged "nearby" exists yet.
                // Otherwise it is discarded and the existing one is shown.
                updateContainerDGFragmentVisibilities("nearby", NearbyDGFragment.newInstance("", ""), new String[]{"mapInfo", "unitConverter", "compass"});

                // -1 is passed instead of the bottom-menu position for these tabs.
                setDrawerDGMenuItemSelected(-1);
                toolbar.setTitle(R.string.nearby_places);
                llMainDGContainer.setVisibility(View.VISIBLE);


                break;

            case "unitConverter":
                UnitsConverterDGFragment fragmentUnitsConverter = new UnitsConverterDGFragment();
                updateContainerDGFragmentVisibilities("unitConverter", UnitsConverterDGFragment.newInstance("", ""), new String[]{"mapInfo", "nearby", "compass"});
                setDrawerDGMenuItemSelected(-1);
                toolbar.setTitle(R.string.units_converter);
                llMainDGContainer.setVisibility(View.VISIBLE);
                break;

            case "mapInfo":

                LocationInfoDGFragment fragmentLocationInfo = new LocationInfoDGFragment();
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
    private void updateContainerDGFragmentVisibilities(String fragmentTag, Fragment fragmentName, String[] hideTagsArray) {
        if (fragmentName != null) {
            if (fragmentDGManager.findFragmentByTag(fragmentTag) != null) {
                fragmentDGManager.beginTransaction().show(fragmentDGManager.findFragmentByTag(fragmentTag)).commit();
            } else {
                fragmentDGManager.beginTransaction().add(R.id.llMainContainer, fragmentName, fragmentTag).commit();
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


}
