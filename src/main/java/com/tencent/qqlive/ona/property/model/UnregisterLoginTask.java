/*
 * Runnable that removes the given RemainingSumModel from LoginManager's listeners.
 * RemainingSumModel posts it after a token refresh finishes.
 */
package com.tencent.qqlive.ona.property.model;

import com.tencent.qqlive.component.login.LoginManager;

/**
 * <p>Description: 取消监听任务</p>
 */
class UnregisterLoginTask implements Runnable {
    final RemainingSumModel owner;

    UnregisterLoginTask(final RemainingSumModel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LoginManager.getInstance().removeLoginListener(owner);
    }
}
