// Part of the stand-in for the Google Maps SDK (which draws through Google Play services, which no
// machine here has): the view SupportMapFragment shows. It draws what its GoogleMap keeps, turns a
// tap into GoogleMap.onTap, and holds the map's own buttons: zoom controls (id 1) and, beside them
// in the same parent, the my-location button (id 2), as MainDGActivity looks them up.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class MapStandInView extends FrameLayout {

    final RelativeLayout controls;
    final LinearLayout zoomControls;
    final TextView zoomIn;
    final TextView zoomOut;
    final ImageView myLocationButton;

    GoogleMap map;

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean tapping;
    private float tapX = Float.NaN;
    private float tapY = Float.NaN;

    MapStandInView(Context context) {
        super(context);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        int size = Math.round(40 * density);
        int margin = Math.round(12 * density);

        controls = new RelativeLayout(context);

        zoomControls = new LinearLayout(context);
        zoomControls.setId(1);
        zoomControls.setOrientation(LinearLayout.VERTICAL);
        zoomIn = controlButton(context, "+");
        zoomOut = controlButton(context, "\u2212");
        zoomControls.addView(zoomIn, new LinearLayout.LayoutParams(size, size));
        zoomControls.addView(zoomOut, new LinearLayout.LayoutParams(size, size));
        RelativeLayout.LayoutParams zoomParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        zoomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        zoomParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        zoomParams.setMargins(margin, margin, margin, margin);
        zoomControls.setVisibility(GONE);
        controls.addView(zoomControls, zoomParams);

        myLocationButton = new ImageView(context);
        myLocationButton.setId(2);
        myLocationButton.setImageResource(android.R.drawable.ic_menu_mylocation);
        myLocationButton.setBackgroundColor(0xF2FFFFFF);
        RelativeLayout.LayoutParams locationParams = new RelativeLayout.LayoutParams(size, size);
        locationParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        locationParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        locationParams.setMargins(margin, margin, margin, margin);
        myLocationButton.setVisibility(GONE);
        controls.addView(myLocationButton, locationParams);

        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static TextView controlButton(Context context, String label) {
        TextView button = new TextView(context);
        button.setText(label);
        button.setTextSize(20);
        button.setTextColor(0xFF444444);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(0xF2FFFFFF);
        button.setClickable(true);
        return button;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map != null) {
            map.draw(canvas);
        }
    }

    /**
     * A touch that goes up without moving further than the touch slop is a tap; the map does not
     * pan or zoom by gestures.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The SDK map pans and zooms on drags and pinches; here those are consumed and dropped.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tapX = downX;
                tapY = downY;
                tapping = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    tapping = false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
                tapping = false;
                break;
            case MotionEvent.ACTION_UP:
                if (tapping) {
                    tapping = false;
                    tapX = event.getX();
                    tapY = event.getY();
                    performClick();
                }
                break;
        }
        return true;
    }

    /**
     * Taps the map where the last touch was, or at its centre when there was none.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        if (map != null) {
            if (Float.isNaN(tapX)) {
                map.onTap(getWidth() / 2f, getHeight() / 2f);
            } else {
                map.onTap(tapX, tapY);
            }
        }
        return true;
    }
}
