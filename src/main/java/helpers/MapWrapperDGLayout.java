/*
 * A frame layout that passes each touch event it dispatches to an optional drag listener, then
 * dispatches it normally.
 */
package helpers;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapWrapperDGLayout extends FrameLayout {

    private OnDragListener mOnDragListener;

    public MapWrapperDGLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener only observes the event. It cannot consume it, so children such as the map
        // still receive it through super.
        if (mOnDragListener != null) {
            mOnDragListener.onDrag(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    public void setOnDragListener(OnDragListener onDragListener) {
        mOnDragListener = onDragListener;
    }

    public  interface OnDragListener {
         void onDrag(MotionEvent motionEvent);
    }
}
