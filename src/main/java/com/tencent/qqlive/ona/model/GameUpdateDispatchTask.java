/*
 * Started by every GameUpdateManager.addListener call: it answers the new listener from the
 * response in memory, or loads the cached one, and in both cases then sends a fresh update
 * request.
 */
package com.tencent.qqlive.ona.model;

class GameUpdateDispatchTask implements Runnable {
    final GameUpdateManager manager;
    final Callback listener;

    GameUpdateDispatchTask(GameUpdateManager manager, Callback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (manager.response != null) {
            manager.notifyListener(listener);// 直接回调监听者
        } else {
            manager.loadFromCache();// 先加载缓存
        }

        manager.requestUpdate();// 再去请求下网络
    }
}
