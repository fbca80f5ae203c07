/*
 * An image view that measures its height against the same constraint as its width.
 */
package helpers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GridViewDGItem extends androidx.appcompat.widget.AppCompatImageView {


    public GridViewDGItem(Context context) {
        super(context);
    }

    public GridViewDGItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewDGItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec for both dimensions applies the parent's width limit to the
        // height too. For example, an 80px-wide cell is measured against 80px for height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }



}
