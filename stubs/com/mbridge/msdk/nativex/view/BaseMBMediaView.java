/*
 * Stand-in for the Mintegral (mbridge) ad SDK's BaseMBMediaView (ad SDK, not served): an empty view, only so
 * that com/google/firebase/TimestampExternalSyntheticApiModelOutline0.kt compiles.
 */
package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseMBMediaView extends FrameLayout {

    public BaseMBMediaView(Context context) {
        super(context);
    }
}
