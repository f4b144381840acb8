/*
 * Posted 50 ms after resume; calls refresh on each entry view the fragment registered in
 * onCreateView.
 */
package com.tencent.qqlive.ona.channel;

import com.tencent.qqlive.ona.usercenter.view.UserCenterRefreshable;

class RefreshItemsRunnable implements Runnable {
    RefreshItemsRunnable(SettingCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        for (UserCenterRefreshable v : fragment.itemViews) {
            v.refresh();
        }
    }

    final SettingCenterFragment fragment;
}
