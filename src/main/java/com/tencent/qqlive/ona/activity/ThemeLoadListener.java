/*
 * Registers with the UpgradeManager singleton and asks it to skip the update. The first
 * availability it reports is stored in HomeActivity.pendingRefresh, and then the listener
 * unregisters itself.
 */
package com.tencent.qqlive.ona.activity;

import android.app.Activity;

import com.tencent.qqlive.ona.upgrade.UpgradeManager;
import com.tencent.qqlive.ona.upgrade.UpdateStateListener;

/**
 * 一次性监听：收到状态回调后写入 HomeActivity.pendingRefresh 并注销自身。
 */
class ThemeLoadListener implements UpdateStateListener {
    /**
     * Never reset, so a second startListening call on the same instance does nothing, even after
     * the listener has removed itself.
     */
    private boolean listening;

    @Override
    public void onStateChanged(boolean available) {
        HomeActivity.pendingRefresh = available;
        UpgradeManager.getInstance().removeListener(this);
    }

    /** 注册监听（重复调用幂等），并调用 skipUpdate(true, activity) */
    void startListening(Activity activity) {
        if (listening) return;
        listening = true;
        UpgradeManager mgr = UpgradeManager.getInstance();
        mgr.addListener(this);
        mgr.skipUpdate(true, activity);
    }
}
