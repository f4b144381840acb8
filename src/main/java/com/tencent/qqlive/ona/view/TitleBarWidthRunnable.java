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
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) measureRunnable.titleBarRunnable.titleBar.titleContainer
                .getLayoutParams();
        if (titleParams != null) {
            // The title and subtitle containers get the same pixel width, taken from the wider
            // side view.
            titleParams.width = maxWidth;
        }
        measureRunnable.titleBarRunnable.titleBar.titleContainer.setLayoutParams(titleParams);

        RelativeLayout.LayoutParams subTitleParams = (RelativeLayout.LayoutParams) measureRunnable.titleBarRunnable.titleBar.titleSubContainer
                .getLayoutParams();
        if (subTitleParams != null) {
            subTitleParams.width = maxWidth;
        }
        measureRunnable.titleBarRunnable.titleBar.titleSubContainer.setLayoutParams(subTitleParams);
    }
 // End of TitleBarWidthRunnable
}
