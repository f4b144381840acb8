/*
 * Holds the icon bounds captured in one layout callback and, when run from the tip view's queue,
 * hands them to the controller's layoutLiveMultiCameraTip.
 */
package com.tencent.qqlive.ona.player.view.controller;

/**
 * 多机位图标布局变化后重新布局提示。
 *
 */
class LayoutChangeRunnable implements Runnable {
    LayoutChangeRunnable(CameraIconLayoutListener listener, int left, int top, int right, int bottom) {
        this.listener = listener;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void run() {
        // Uses the bounds as captured at post time, not values re-read when the runnable runs.
        listener.controller.layoutLiveMultiCameraTip(left, top, right, bottom);
    }

    final CameraIconLayoutListener listener;
    final int left;
    final int top;
    final int right;
    final int bottom;
}
