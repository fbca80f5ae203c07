/*
 * Stand-in for the Mintegral (mbridge) ad SDK's FloatWebTemplateView (ad SDK, not served): an empty view, only so
 * that com/google/firebase/TimestampExternalSyntheticApiModelOutline0.kt compiles.
 */
package com.mbridge.msdk.newreward.player.view.floatview;

import android.content.Context;
import android.widget.FrameLayout;

public class FloatWebTemplateView extends FrameLayout {

    public FloatWebTemplateView(Context context) {
        super(context);
    }
}
