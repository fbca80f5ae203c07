/*
 * An image view that stretches its drawable to the view's size and draws it rotated about the
 * view's center. updateDirection stores a new angle and requests a redraw, so the next onDraw uses
 * it.
 */
package helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CompassDGView extends androidx.appcompat.widget.AppCompatImageView {

    private float mDirectionDG = 0;
    private Drawable compassDG = null;

    public CompassDGView(Context context) {
        super(context);
    }

    public CompassDGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompassDGView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A drawable must be set before the first draw, because setBounds is called on it
        // directly; super.onDraw is not called.
        compassDG = getDrawable();
        compassDG.setBounds(0, 0, getWidth(), getHeight());

        // save and restore keep the rotation from affecting anything drawn later on this canvas.
        canvas.save();
        // The angle is in degrees. Integer division sets the pivot, so a width of 101 pivots at
        // 50.
        canvas.rotate(mDirectionDG, getWidth() / 2, getHeight() / 2);
        compassDG.draw(canvas);
        canvas.restore();
    }

    public void updateDirection(float mDirectionDG) {
        this.mDirectionDG = mDirectionDG;
        invalidate();
    }
}
