/*
 * Exits the app on any broadcast it receives. The intent is not inspected, so which broadcasts
 * trigger it depends only on the filter it is registered with.
 */
package com.tencent.qqlive.ona.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Home 页的广播接收器：收到广播时调用 activity.exitApp()。 */
class HomeReceiver extends BroadcastReceiver {
    final HomeActivity activity;
    HomeReceiver(HomeActivity activity) { this.activity = activity; }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.exitApp();
    }
}
