/*
 * Carries an image result to the main thread. When run, it reads the bitmap and calls the
 * callback's isMainThreadCallback, so a callback subclass decides the second argument.
 */
package com.tencent.qqlive.ona.activity;

import com.tencent.qqlive.ona.image.ImageResult;

/**
 * 主题图片加载完成后在主线程调用 playStarThemeAnimation(bitmap, isMainThreadCallback()) 的 Runnable。
 */
class HomeThemeRequestTask implements Runnable {
    final HomeThemeRequestCallback callback;
    final ImageResult response;

    HomeThemeRequestTask(HomeThemeRequestCallback callback, ImageResult response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.playStarThemeAnimation(response.bitmap, callback.isMainThreadCallback());
    }
}
