/*
 * Measures the space each side of the title bar takes: the back button's and the action view's
 * left and right margins plus their widths. It then posts the larger of the two to
 * TitleBarWidthRunnable through the back placeholder's queue.
 */
package com.tencent.qqlive.ona.view;

import android.widget.RelativeLayout;

class TitleBarMeasureRunnable implements Runnable {

    final TitleBarLayoutRunnable titleBarRunnable;

    TitleBarMeasureRunnable(TitleBarLayoutRunnable runnable) {
        this.titleBarRunnable = runnable;
    }

    @Override
    public void run() {
        // Left Margin & Right Margin
        int leftSide = 0;
        RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) titleBarRunnable.titleBar.backButton
                .getLayoutParams();
        if (leftParams != null) {
            leftSide = leftParams.leftMargin + leftParams.rightMargin;
            leftSide += titleBarRunnable.titleBar.backButton.getWidth();
        }

        int rightSide = 0;
        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) titleBarRunnable.titleBar.actionView
                .getLayoutParams();
        if (rightParams != null) {
            rightSide = rightParams.leftMargin + rightParams.rightMargin;
            rightSide += titleBarRunnable.titleBar.actionView.getWidth();
        }

        // Example: a back button with margins 10 and 0 and width 40 needs 50. An action view with
        // margins 0 and 20 and width 60 needs 80. So 80 is passed on. A view without layout params
        // counts as 0.
        int maxWidth = Math.max(leftSide, rightSide);
        titleBarRunnable.titleBar.backPlaceholder.post(new TitleBarWidthRunnable(this, maxWidth));
    }
// End of TitleBarMeasureRunnable
}
