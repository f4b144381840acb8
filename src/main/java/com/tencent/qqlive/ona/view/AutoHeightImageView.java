/*
 * Image view whose height follows its width through a fixed aspect ratio (width divided by
 * height), read from the AutoHeightImageView styleable or defaulting to 1.786. onMeasure lets
 * TXImageView measure first, then overrides the result with the width spec size and the derived
 * height.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.tencent.qqlive.ResourceIds;

public class AutoHeightImageView extends TXImageView {
    private float aspectRatio;

    public AutoHeightImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public AutoHeightImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public AutoHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            this.aspectRatio = 1.786f;
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.AutoHeightImageView);
        // Index 0 is the first attribute of the styleable; a missing attribute keeps the 1.786
        // default.
        this.aspectRatio = a.getFloat(0, 1.786f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(widthMeasureSpec, heightMeasureSpec));
    }

    private int measureWidth(int widthMeasureSpec) {
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            // AT_MOST and EXACTLY both use the spec size, while UNSPECIFIED width measures 0.
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                return MeasureSpec.getSize(widthMeasureSpec);
            default:
                return 0;
        }
    }

    // Height follows the width spec size divided by the aspect ratio
    private int measureHeight(int widthMeasureSpec, int heightMeasureSpec) {
        // E.g. width 1000 with ratio 1.786 gives 559, since the cast truncates 559.9.
        int maxHeight = (int) (((float) MeasureSpec.getSize(widthMeasureSpec)) / this.aspectRatio);
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            // AT_MOST caps the ratio height, e.g. a limit of 400 gives 400, while EXACTLY ignores
            // the ratio entirely.
            case MeasureSpec.AT_MOST:
                return Math.min(maxHeight, MeasureSpec.getSize(heightMeasureSpec));
            case MeasureSpec.UNSPECIFIED:
                return maxHeight;
            case MeasureSpec.EXACTLY:
                return MeasureSpec.getSize(heightMeasureSpec);
            default:
                return 0;
        }
    }
}
