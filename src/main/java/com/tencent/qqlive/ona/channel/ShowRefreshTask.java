/*
 * Posted 300 ms after onResume; forces a fresh request of the fragment's account items.
 */
package com.tencent.qqlive.ona.channel;

class ShowRefreshTask implements Runnable {
    ShowRefreshTask(SettingCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadData(true);
    }

    final SettingCenterFragment fragment;
}
