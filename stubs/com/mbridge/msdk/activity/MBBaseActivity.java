/*
 * Stand-in for the Mintegral (mbridge) ad SDK's MBBaseActivity (ad SDK, not served): an empty
 * activity, only so that com/google/firebase/TimestampExternalSyntheticApiModelOutline0.kt compiles.
 */
package com.mbridge.msdk.activity;

import android.app.Activity;

public class MBBaseActivity extends Activity {
}
