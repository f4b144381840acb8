/*
 * Handles theme images exactly like its base class but passes false to playStarThemeAnimation, on
 * both the direct path and the posted path.
 */
package com.tencent.qqlive.ona.activity;

/**
 * HomeThemeRequestCallback 的变体，与基类差异仅 isMainThreadCallback() 返回 false。
 */
class HomeThemeRequestBackgroundCallback extends HomeThemeRequestCallback {
    final HomeActivity activity2;

    HomeThemeRequestBackgroundCallback(HomeActivity activity) {
        super(activity);
        this.activity2 = activity;
    }

    @Override
    protected boolean isMainThreadCallback() {
        return false;
    }
}
