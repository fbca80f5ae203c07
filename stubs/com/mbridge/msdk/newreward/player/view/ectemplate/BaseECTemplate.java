/*
 * Stand-in for the Mintegral (mbridge) ad SDK's BaseECTemplate (ad SDK, not served): an empty view, only so
 * that com/google/firebase/TimestampExternalSyntheticApiModelOutline0.kt compiles.
 */
package com.mbridge.msdk.newreward.player.view.ectemplate;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseECTemplate extends FrameLayout {

    public BaseECTemplate(Context context) {
        super(context);
    }
}
