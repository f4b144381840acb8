/*
 * Draws a zero-padded number as a row of image views, each cropping one digit out of a shared
 * digit-strip asset by shifting it with an image matrix. setNumber rebuilds the row on every call,
 * reusing ImageViews cached in digitViews and creating more only when a number has more characters
 * than any earlier one.
 */
package com.tencent.ads.view;

import android.content.Context;
import android.graphics.Matrix;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.ads.utility.AdLog;
import com.tencent.ads.utility.AdUtils;

import java.util.ArrayList;

class CountdownDigitsView extends LinearLayout {
    /**
     * Computed once when the class is initialised, using the density at that moment;
     * AdCountdownView also reads digitHeight to size its skip icon. At density 2 a cell is 20 × 30
     * px.
     */
    public static final int digitWidth = (int) (10.0F * AdUtils.sDensity);
    public static final int digitHeight = (int) (15.0F * AdUtils.sDensity);
    private final int digitCount;
    private final String format;
    private final ArrayList<ImageView> digitViews = new ArrayList();

    CountdownDigitsView(Context context, int digitCount) {
        super(context);
        setOrientation(0);
        setGravity(Gravity.CENTER);
        this.digitCount = digitCount;
        // For digitCount 2 this produces the pattern %02d; a longer number such as 123 still
        // prints all three characters.
        this.format = String.format("%%0%dd", Integer.valueOf(this.digitCount));
        setNumber(0);
    }

    void setNumber(int number) {
        int i = 0;
        // Clearing first means a shorter number leaves no stale digit views behind; the needed
        // cached views are added again below.
        removeAllViews();
        String str = String.format(this.format, Integer.valueOf(number));
        // Scale passed to drawableFromAssets, e.g. 1.0 at density 2.
        float densityScale = AdUtils.sDensity / 2.0F;
        int j = 0;
        while (j < str.length()) {
            int digit = str.charAt(j) - '0';
            if (i >= this.digitViews.size()) {
                ImageView digitView = new ImageView(getContext());
                digitView
                        .setLayoutParams(new LinearLayout.LayoutParams(
                                this.digitWidth, this.digitHeight));
                digitView.setImageDrawable(AdUtils.drawableFromAssets(
                        "images/ad_digital.png", densityScale));
                digitView.setScaleType(ImageView.ScaleType.MATRIX);
                this.digitViews.add(digitView);
            }
            ImageView digitView = digitViews.get(i);
            Matrix matrix = new Matrix();
            // Shift the digit strip so that only the wanted digit is visible.
            int offset = -(digit * this.digitWidth);
            AdLog.d("offset:" + offset);
            // Example at density 2: digit 3 gives an offset of −60, so the strip moves 60 px left
            // inside the 20 px cell.
            matrix.postTranslate(offset, 0.0F);
            digitView.setImageMatrix(matrix);
            if (digitView.getParent() == null)
                addView(digitView);
            i++;
            j++;
        }
    }
}
