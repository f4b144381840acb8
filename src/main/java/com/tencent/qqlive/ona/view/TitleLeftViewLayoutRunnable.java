/*
 * Sizes the title bar's back button to the given width and height. It sets the left margin to 11dp
 * when an icon is given and to 0 when not.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.tencent.qqlive.ona.utils.AppUtils;

class TitleLeftViewLayoutRunnable implements Runnable {

    final TitleBar titleBar;
    final int width;
    final int height;
    final Drawable icon;
    final Context context;

    TitleLeftViewLayoutRunnable(TitleBar titleBar, int width, int height, Drawable icon, Context context) {
        this.titleBar = titleBar;
        this.width = width;
        this.height = height;
        this.icon = icon;
        this.context = context;
    }

    @Override
    public void run() {
        // Left View
        RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) titleBar.backButton.getLayoutParams();
        // Nothing changes when the button has no layout params yet.
        if (leftParams != null) {
            leftParams.width = width;
            leftParams.height = height;
            // The size is applied first. The same params object is then given the margin and
            // applied again so that the margin takes effect too.
            titleBar.backButton.setLayoutParams(leftParams);

            if (icon == null) {
                leftParams.leftMargin = 0;
            } else {
                leftParams.leftMargin = AppUtils.dip2px(context, 11.0f);
            }
            titleBar.backButton.setLayoutParams(leftParams);
        }
    }
// End of TitleLeftViewLayoutRunnable
}
