package app;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.maps.GoogleMap;

/**
 * The app's saved settings. A key never written reads as its first-run value: all shapes shown,
 * every unit shown, the purchase dialog shown, the normal map, and false or 0 for everything else.
 */
public class DataDGSavingPrefs {

    private static final String PREFS_DG_NAME = "main";

    private SharedPreferences getDGPrefs(Context context) {
        return context.getSharedPreferences(PREFS_DG_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBooleanPrefValue(Context context, String key) {
        // This is a prefix match: every key beginning with measurementUnit reads as true until it
        // is written.
        boolean firstRunValue = key.equals("showPOIs") || key.equals("showAreas") || key.equals("showDistances")
                || key.startsWith("measurementUnit") || key.equals(AppDGConfig.SHOULD_SHOW_PURCHASE_DIALOG);
        return getDGPrefs(context).getBoolean(key, firstRunValue);
    }

    public void setBooleanPrefValue(Context context, String key, boolean value) {
        // apply() writes to disk in the background, while later reads in this process already see
        // the new value.
        getDGPrefs(context).edit().putBoolean(key, value).apply();
    }

    public int getIntPrefValue(Context context, String key) {
        // Only mapType has a first-run value other than 0.
        int firstRunValue = key.equals("mapType") ? GoogleMap.MAP_TYPE_NORMAL : 0;
        return getDGPrefs(context).getInt(key, firstRunValue);
    }

    public void setIntPrefValue(Context context, String key, int value) {
        getDGPrefs(context).edit().putInt(key, value).apply();
    }

    public long getLongPrefValue(Context context, String key) {
        return getDGPrefs(context).getLong(key, 0);
    }

    public void setLongPrefValue(Context context, String key, long value) {
        getDGPrefs(context).edit().putLong(key, value).apply();
    }
}
