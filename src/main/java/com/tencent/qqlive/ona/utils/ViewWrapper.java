package com.tencent.qqlive.ona.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a view a "height" property (its layout height) that an ObjectAnimator can drive.
 */
public class ViewWrapper {
    private final View view;

    public ViewWrapper(View view) {
        this.view = view;
    }

    public int getHeight() {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp != null ? lp.height : view.getHeight();
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }
}
