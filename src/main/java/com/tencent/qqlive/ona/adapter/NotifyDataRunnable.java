/*
 * Runnable that calls notifyDataSetChanged on a VipChannelAdapter, which posts it to its
 * main-looper handler.
 */
package com.tencent.qqlive.ona.adapter;

class NotifyDataRunnable implements Runnable {
    final VipChannelAdapter adapter;

    NotifyDataRunnable(VipChannelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        this.adapter.notifyDataSetChanged();
    }
}
