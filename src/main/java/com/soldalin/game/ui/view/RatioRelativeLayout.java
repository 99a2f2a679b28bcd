/*
 * A RelativeLayout that forces one of its sides to be a fixed multiple of the other, with the two
 * ratio numbers and the direction read from RatioLayout XML attributes. The shorter constructors
 * chain to the three-argument one, which reads the attributes once. onMeasure then replaces one
 * measure spec with an EXACTLY spec before passing both specs to RelativeLayout.
 */
package com.soldalin.game.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.soldalin.mlzb.R;

public class RatioRelativeLayout extends RelativeLayout {

    private float heightRatio;
    private float widthRatio;
    private int ratioMode;

    public RatioRelativeLayout(Context context) {
        this(context, null);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout);
        // The ratios are kept as floats so the division below is not integer division.
        heightRatio = t.getInt(R.styleable.RatioLayout_heightRatio, 1);
        // When neither attribute is set, both default to 1 and the layout is square.
        widthRatio = t.getInt(R.styleable.RatioLayout_widthRatio, 1);
        // Mode 0, the default, derives the height from the width, and any other value derives the
        // width from the height.
        ratioMode = t.getInt(R.styleable.RatioLayout_ratioMode, 0);
        t.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratioMode == 0) {
            // height follows the measured width
            float ratio = widthRatio / heightRatio;
            // Example: widthRatio 2, heightRatio 1 and a width of 300 give a height of 600.
            // Fractional results round up. An UNSPECIFIED width spec of size 0 gives a height of
            // 0.
            int height = (int) Math.ceil(MeasureSpec.getSize(widthMeasureSpec) * ratio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // width follows the measured height
            float ratio = heightRatio / widthRatio;
            // Example: heightRatio 3, widthRatio 4 and a height of 400 give a ratio of 0.75 and a
            // width of 300.
            int width = (int) Math.ceil(MeasureSpec.getSize(heightMeasureSpec) * ratio);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

}
