package com.galrilix.field.area.measure.calculator;

import adapters.DrawerDGAdapter;
import android.app.Dialog;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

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
import helpers.MapWrapperDGLayout;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import model.DrawerDGModel;

/**
 * Main screen host. It routes bottom-tab taps, gates some taps behind an interstitial ad, and
 * shows the current coordinates and address in the info header.
 */
public class MainDGActivity extends ParentDGActivity implements OnMapReadyCallback,
        SettingsDGFragment.OnFragmentInteractionListener,
        GroupsDGFragment.OnFragmentInteractionListener,View.OnClickListener
        ,GoogleMap.OnMarkerClickListener ,
        SavedMeasuresDGFragment.OnFragmentInteractionListener,
        View.OnDragListener, View.OnTouchListener, GoogleMap.OnCameraMoveListener, MapWrapperDGLayout.OnDragListener, GoogleMap.OnPolygonClickListener, GoogleMap.OnPolylineClickListener,
        GoogleMap.OnMapClickListener, GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnCameraIdleListener,
        BottomNavigationView.OnNavigationItemSelectedListener
{

    BottomNavigationView bottomNavigationView;
    Toolbar toolbar;
    /**
     * Static, so the tab-tap count is shared by every instance of this activity in the process and
     * survives the activity being recreated.
     */
    public static int requestAfterInterstitial = 0;
    /**
     * Records which screen to open once the interstitial closes: 1 settings, 2 compass, 3 unit
     * converter, 4 map, 5 nearby, 6 map info. It is reset to -1 after handling.
     */
    int onAdCloseType;
    MenuItem upgradeMenu;
    static Dialog exitDGDialog = null;

    ArrayList<DrawerDGModel> drawerDGModelArrayList;
    DrawerDGAdapter drawerDGAdapter;
    FrameLayout llMainDGContainer;
    /**
     * -1 means no measuring action is active. Only then may the geocoder result overwrite the
     * header.
     */
    private int currentActionType = -1;
    private String latHeader="";
    private String defaultHeaderText="Searching for location...";
    private String longHeader="";
    /**
     * Locale.ENGLISH keeps '.' as the decimal separator on every device. The default number
     * instance keeps at most three fraction digits, so 12.3456789 is shown as "12.346".
     */
    NumberFormat latLongDGDF = DecimalFormat.getInstance(Locale.ENGLISH);
    public Location location = null;
    public String currentAddress = "";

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
                requestAfterInterstitial++;
                performDGBottomMenuClickAction("map", 0);
                break;

            case R.id.compass_fragment:
                requestAfterInterstitial++;
                // Once the count reaches the limit and the ads-free flag is not set, navigation is
                // deferred until the ad is dismissed or fails to show. Both paths clear the
                // showing flag and open the same screen.
                if (requestAfterInterstitial >= AppDGConfig.INTERSTITIAL_AD_ON_BOTTOM_TABS_CLICKS_LIMIT && !dataDGSavingPrefs.getBooleanPrefValue(context,AppDGController.IS_ADS_FREE_VERSION)) {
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
                    requestAfterInterstitial=0;
                    onAdCloseType = 2;
                } else {
                    performDGBottomMenuClickAction("compass", 1);
                }
                break;

            case R.id.unit_converter_fragment:
                requestAfterInterstitial++;
                if (requestAfterInterstitial >= AppDGConfig.INTERSTITIAL_AD_ON_BOTTOM_TABS_CLICKS_LIMIT && !dataDGSavingPrefs.getBooleanPrefValue(context,AppDGController.IS_ADS_FREE_VERSION)) {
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
                    requestAfterInterstitial=0;
                    onAdCloseType = 3;
                } else {
                    performDGBottomMenuClickAction("unitConverter", 2);
                }
                break;

            case R.id.nearby_fragment:
                requestAfterInterstitial++;
                if (requestAfterInterstitial >= AppDGConfig.INTERSTITIAL_AD_ON_BOTTOM_TABS_CLICKS_LIMIT && !dataDGSavingPrefs.getBooleanPrefValue(context,AppDGController.IS_ADS_FREE_VERSION)) {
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
                    requestAfterInterstitial=0;
                    onAdCloseType = 5;
                } else {
                    performDGBottomMenuClickAction("nearbyPlaces", 2);
                }
                break;

            case R.id.map_detail_fragment:
                requestAfterInterstitial++;
                if (requestAfterInterstitial >= AppDGConfig.INTERSTITIAL_AD_ON_BOTTOM_TABS_CLICKS_LIMIT && !dataDGSavingPrefs.getBooleanPrefValue(context,AppDGController.IS_ADS_FREE_VERSION)) {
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
                    requestAfterInterstitial=0;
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
            if (currentActionType==-1)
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
            if ((CompassDGFragment) fragmentDGManager.findFragmentByTag("compass") != null)
            {
                ((CompassDGFragment) fragmentDGManager.findFragmentByTag("compass")).updateCurrentDGAddressParam(currentAddress);
            }
            // The fragment can exist before its address view is created, so both are checked.
            if (((LocationInfoDGFragment) fragmentDGManager.findFragmentByTag("mapInfo") != null) && ((LocationInfoDGFragment) fragmentDGManager.findFragmentByTag("mapInfo")).tvDGAddress != null)
            {
                ((LocationInfoDGFragment) fragmentDGManager.findFragmentByTag("mapInfo")).tvDGAddress.setText(currentAddress);
            }

        }
    }

    TextView tvMeasureDGInformationHeader;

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
