/*
 * First step of title bar sizing: posts TitleBarMeasureRunnable to the action view's queue, so the
 * measuring runs on a later UI pass.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

class TitleBarLayoutRunnable implements Runnable {

    final TitleBar titleBar;

    TitleBarLayoutRunnable(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void run() {
        View rightview = titleBar.actionView;
        rightview.post(new TitleBarMeasureRunnable(this));
    }
// End of TitleBarLayoutRunnable
}
