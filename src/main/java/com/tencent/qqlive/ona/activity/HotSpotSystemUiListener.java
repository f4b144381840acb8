/*
 * Re-hides the system UI each time its visibility changes, but only for a listener built with
 * hideSystemUi true; with false the callback does nothing.
 */
package com.tencent.qqlive.ona.activity;

import android.app.Activity;
import android.view.View;

import com.tencent.qqlive.ona.utils.DisplayUtils;

/**
 * HotSpotPlayerLandActivity 的 OnSystemUiVisibilityChangeListener。
 *
 * onSystemUiVisibilityChange：hideSystemUi 为 true 时调用 DisplayUtils.hideSystemUi(window) 重新隐藏系统 UI。
 */
class HotSpotSystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    final HotSpotPlayerLandActivity activity;
    /**
     * Fixed at construction, so changing the behavior needs a new listener.
     */
    final boolean hideSystemUi;
    /**
     * The activity whose window DisplayUtils.hideSystemUi acts on; it is passed separately from
     * the activity field.
     */
    final Activity window;

    HotSpotSystemUiListener(HotSpotPlayerLandActivity activity, boolean hideSystemUi, Activity window) {
        this.activity = activity;
        this.hideSystemUi = hideSystemUi;
        this.window = window;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if (hideSystemUi) {
            DisplayUtils.hideSystemUi(window);
        }
    }
}
