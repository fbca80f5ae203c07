/*
 * Stand-in for the Mintegral (mbridge) ad SDK's WebViewTemplate (ad SDK, not served): an empty view, only so
 * that com/google/firebase/TimestampExternalSyntheticApiModelOutline0.kt compiles.
 */
package com.mbridge.msdk.newreward.player.view;

import android.content.Context;
import android.widget.FrameLayout;

public class WebViewTemplate extends FrameLayout {

    public WebViewTemplate(Context context) {
        super(context);
    }
}
