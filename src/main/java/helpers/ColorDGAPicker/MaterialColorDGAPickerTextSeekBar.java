/*
 * A seek bar that draws a bold, centered label above its thumb. The label is either a fixed string
 * from XML attributes or, when none is given, the current progress number. All three constructors
 * go through init, which reads the attributes, sets up the shared Paint, measures a sample label
 * into textDGARect and raises the top padding to fit it. onDraw then reuses that Paint and Rect on
 * every frame.
 */
package helpers.ColorDGAPicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.galrilix.field.area.measure.calculator.R;

class MaterialColorDGAPickerTextSeekBar extends AppCompatSeekBar {

    private Paint textDGAPaint;
    private Rect textDGARect;

    private int textDGAColor;
    private float textDGASize;
    /**
     * Fixed label from XML; null means the progress value is drawn instead.
     */
    private String textDGA;

    public MaterialColorDGAPickerTextSeekBar(Context context) {
        super(context);
        init(null);
    }

    public MaterialColorDGAPickerTextSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MaterialColorDGAPickerTextSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * When attrs is null, as with the code-only constructor, textDGAColor and textDGASize keep
     * their field default of 0, and the paint is set up with those values.
     */
    private void init(final AttributeSet attrs) {
        textDGAPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textDGARect = new Rect();

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MaterialColorDGAPickerTextSeekBar);
            try {
                // styleable indices: 0 = text size, 1 = text color, 2 = text
                textDGAColor = typedArray.getColor(1, Color.BLACK);
                textDGASize = typedArray.getDimension(0,
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
                textDGA = typedArray.getString(2);
            } finally {
                typedArray.recycle();
            }
        }

        textDGAPaint.setColor(textDGAColor);
        textDGAPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textDGAPaint.setTextSize(textDGASize);
        textDGAPaint.setTextAlign(Paint.Align.CENTER);
        // The height of this three-digit sample sets both the top padding and the text baseline in
        // onDraw. The top padding becomes 0.6 of that height, treated as dp and converted to
        // pixels. Left, right and bottom padding are kept.
        textDGAPaint.getTextBounds("255", 0, 3, textDGARect);

        // Adjusting padding so we don't cut the text
        setPadding(getPaddingLeft(),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) (textDGARect.height() * 0.6), getResources().getDisplayMetrics()),
                getPaddingRight(),
                getPaddingBottom());

    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // The label is centered on the thumb's left edge plus the left padding. Its baseline sits
        // one text height plus a quarter of the top padding below the top of the view.
        canvas.drawText(textDGA == null ? String.valueOf(getProgress()) : textDGA,
                getThumb().getBounds().left + getPaddingLeft(),
                textDGARect.height() + (getPaddingTop() >> 2),
                textDGAPaint);
    }
}
