/*
 * Runnable that FanCircleDetailPresenter.loadCacheAsync posts to its handler. It asks TaskLauncher
 * to load the object stored under cacheKey and passes the outcome to a DetailCacheCallback.
 */
package com.tencent.qqlive.fancircle.post;

import com.tencent.qqlive.fancircle.helper.TaskLauncher;

class DetailCacheRunnable implements Runnable {


    final FanCircleDetailPresenter presenter;
    final String cacheKey;

    DetailCacheRunnable(FanCircleDetailPresenter presenter, String key) {
        this.presenter = presenter;
        cacheKey = key;
    }

    @Override
    public void run() {
        TaskLauncher.loadObject(cacheKey, new DetailCacheCallback(this));
    }
}
