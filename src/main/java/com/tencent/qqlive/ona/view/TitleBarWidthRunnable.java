/*
 * Last step of title bar sizing: gives the back and action placeholders the same width, the larger
 * side measured by TitleBarMeasureRunnable, so both sides of the bar reserve equal space.
 */
package com.tencent.qqlive.ona.view;

import android.widget.RelativeLayout;

class TitleBarWidthRunnable implements Runnable {

    final TitleBarMeasureRunnable measureRunnable;
    final int maxWidth;

    TitleBarWidthRunnable(TitleBarMeasureRunnable runnable, int maxWidth) {
        this.measureRunnable = runnable;
        this.maxWidth = maxWidth;
    }

    @Override
    public void run() {
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) measureRunnable.titleBarRunnable.titleBar.backPlaceholder
                .getLayoutParams();
        // The width changes only where layout params exist. Calling setLayoutParams is what
        // requests the new layout.
        if (titleParams != null) {
            titleParams.width = maxWidth;
        }
        measureRunnable.titleBarRunnable.titleBar.backPlaceholder.setLayoutParams(titleParams);

        RelativeLayout.LayoutParams subTitleParams = (RelativeLayout.LayoutParams) measureRunnable.titleBarRunnable.titleBar.actionPlaceholder
                .getLayoutParams();
        if (subTitleParams != null) {
            subTitleParams.width = maxWidth;
        }
        measureRunnable.titleBarRunnable.titleBar.actionPlaceholder.setLayoutParams(subTitleParams);
    }
 // End of TitleBarWidthRunnable
}
