/*
 * Wraps two MainDGActivity calls as static methods: a runtime permission check and receiver
 * registration with flags. Each forwards its arguments unchanged and returns the platform result.
 * The flags overload requires API 26 and checkSelfPermission requires API 23.
 */
package com.galrilix.field.area.measure.calculator;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

public final class MainDGActivityApiHelper {
    public static int checkPermission(MainDGActivity mainDGActivity, String permission) {
        return mainDGActivity.checkSelfPermission(permission);
    }
    public static Intent registerReceiver(MainDGActivity mainDGActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int receiverFlags) {
        return mainDGActivity.registerReceiver(broadcastReceiver, intentFilter, receiverFlags);
    }
}
