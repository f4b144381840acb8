/*
 * Sizes the title bar's action view to the given width and height, with a right margin of 11dp
 * when an icon is given and 0 otherwise.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.tencent.qqlive.ona.utils.AppUtils;

class TitleRightViewLayoutRunnable implements Runnable {

    final TitleBar titleBar;
    final int width;
    final int height;
    final Drawable icon;
    final Context context;

    TitleRightViewLayoutRunnable(TitleBar titleBar, int width, int height, Drawable icon, Context context) {
        this.titleBar = titleBar;
        this.width = width;
        this.height = height;
        this.icon = icon;
        this.context = context;
    }

    @Override
    public void run() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleBar.actionView.getLayoutParams();
        // Skipped when the view has no layout params. Size and margin are applied together in one
        // setLayoutParams call.
        if (params != null) {
            params.width = width;
            params.height = height;
            if (icon == null) {
                params.rightMargin = 0;
            } else {
                params.rightMargin = AppUtils.dip2px(context, 11.0f);
            }
            titleBar.actionView.setLayoutParams(params);
        }
    }
// End of TitleRightViewLayoutRunnable
}
