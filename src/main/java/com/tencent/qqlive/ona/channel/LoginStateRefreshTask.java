/*
 * Posted from setUserVisibleHint; forces the fragment's account items to be requested again.
 */
package com.tencent.qqlive.ona.channel;

class LoginStateRefreshTask implements Runnable {
    LoginStateRefreshTask(SettingCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadData(true);
    }

    final SettingCenterFragment fragment;
}
