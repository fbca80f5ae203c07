/*
 * Stand-in for the Mintegral (mbridge) ad SDK's BaseTemplate (ad SDK, not served): an empty view, only so
 * that com/google/firebase/TimestampExternalSyntheticApiModelOutline0.kt compiles.
 */
package com.mbridge.msdk.newreward.player.view;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseTemplate extends FrameLayout {

    public BaseTemplate(Context context) {
        super(context);
    }
}
