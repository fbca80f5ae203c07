/*
 * Static helpers for the app: read and write the altitude unit in the "main" shared preferences,
 * show the purchase dialog fragment, and convert values between feet and meters or into other
 * pressure scales. The constructor only stores a context, which the static methods do not use.
 */
package helpers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

public class MyDGUtility {
    Context context;

    public MyDGUtility(Context context) {
        this.context = context;
    }

    public static String getDGAltitudeUnit(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("main", 0);
        // Returns "meter" when no unit has been saved yet.
        return prefs.getString("altitude", "meter");
    }

    public static void setAltitudeDGUnit(Context context, String value) {
        SharedPreferences prefs = context.getSharedPreferences("main", 0);
        // commit writes synchronously on the calling thread.
        prefs.edit().putString("altitude", value).commit();
    }

    public static void showPurchaseDGDialog(Activity activity) {

        if (activity != null) {

            // Nothing is shown for a null or destroyed activity. The activity must be an
            // AppCompatActivity for the cast below.
            if (!activity.isDestroyed()) {

                PurchaseDGDialog dialog = PurchaseDGDialog.newInstance();
                FragmentTransaction fragmentManager =
                        ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
                fragmentManager.add(dialog, "dialog");
                // Allowing state loss lets the dialog be added even after the activity has saved
                // its state.
                fragmentManager.commitAllowingStateLoss();
            }

        }
    }

    public static double feetDGToMeter(double value) {
        // 1 m equals 3.28084 ft, so 10 ft gives about 3.048 m.
        return value / 3.28084;
    }


    public static double meterDGToFeet(double value) {
        return (value * 3.28084);

    }


    /**
     * For example, 1013.25 gives about 29.92.
     */
    public static double toDGINHG(double value) {
        return (value * 0.02953);

    }

    /**
     * For example, 1013.25 gives about 14.70.
     */
    public static double toDGPSI(double value) {
        return (value * 0.0145038);

    }

    /**
     * For example, 1013.25 gives about 1.000.
     */
    public static double toDGATM(double value) {
        return (value * 0.000986923);

    }

}
