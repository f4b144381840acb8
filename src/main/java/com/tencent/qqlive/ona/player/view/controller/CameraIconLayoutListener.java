/*
 * Watches layout passes of the controller's multi-camera icon and, when that view's bounds really
 * change, posts a LayoutChangeRunnable onto the tip view so the controller re-lays the tip against
 * the new bounds.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.view.View;

import com.tencent.qqlive.ona.utils.AppLog;

/**
 * PlayerUnresidentTipsController 的多机位图标布局监听。
 *
 */
class CameraIconLayoutListener implements View.OnLayoutChangeListener {
    CameraIconLayoutListener(PlayerUnresidentTipsController controller) {
        this.controller = controller;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The target is read from the controller on every call, so layout passes of any other view
        // are ignored.
        if (view == controller.layoutTargetView) {
            AppLog.verbose("PlayerUnresidentTipsController", "multi camera icon layout changed!");
            // A pass that leaves all four edges where they were posts nothing, so the tip is only
            // re-laid when the icon moved or resized.
            if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                controller.liveMultiCameraTipView.post(new LayoutChangeRunnable(this, left, top, right, bottom));
            }
        }
    }

    final PlayerUnresidentTipsController controller;
}
