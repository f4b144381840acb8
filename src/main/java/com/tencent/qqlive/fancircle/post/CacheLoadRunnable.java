/*
 * Runnable that FanCircleMessagePresenter.saveCacheAsync posts to its handler. It asks
 * TaskLauncher to load the object stored under key and hands the outcome to a CacheLoadCallback.
 */
package com.tencent.qqlive.fancircle.post;

import com.tencent.qqlive.fancircle.helper.TaskLauncher;

class CacheLoadRunnable implements Runnable {


    final FanCircleMessagePresenter presenter;
    final String key;

    CacheLoadRunnable(FanCircleMessagePresenter presenter, String key) {
        this.presenter = presenter;
        this.key = key;
    }

    @Override
    public void run() {
        TaskLauncher.loadObject(key, new CacheLoadCallback(this));
    }
}
