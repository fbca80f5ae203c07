/*
 * Stand-in for the Mintegral (mbridge) ad SDK's WebViewEC (ad SDK, not served): an empty view, only so
 * that com/google/firebase/TimestampExternalSyntheticApiModelOutline0.kt compiles.
 */
package com.mbridge.msdk.newreward.player.view.ectemplate;

import android.content.Context;
import android.widget.FrameLayout;

public class WebViewEC extends FrameLayout {

    public WebViewEC(Context context) {
        super(context);
    }
}
