package com.tencent.qqlive.ona.player.view.controller;

import android.view.View;

/**
 * Re-places the multi-camera tip over the camera icon each time the icon is laid out anew.
 */
class CameraIconLayoutChangeListener implements View.OnLayoutChangeListener {
    final PlayerUnresidentTipsController controller;

    CameraIconLayoutChangeListener(PlayerUnresidentTipsController controller) {
        this.controller = controller;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (left != oldLeft || right != oldRight || top != oldTop) {
            controller.layoutLiveMultiCameraTip(left, top, right, right);
        }
    }
}
