/*
 * Reacts to connectivity-change broadcasts while the DownloadingActivity is not finishing, keeping
 * its networkConnected flag current and asking it to refresh. Each handled change posts code 2007
 * and then 1000 to the activity's shared handler. DownloadingActivityHandler maps these to a
 * remove count update followed by a reload of the waiting records.
 */
package com.tencent.qqlive.ona.offlinecache.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class DownloadingNetworkReceiver extends BroadcastReceiver {
    final DownloadingActivity activity;

    DownloadingNetworkReceiver(DownloadingActivity downloadingactivity) {
        activity = downloadingactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, and broadcasts that arrive while the activity is finishing, are ignored.
        if (!activity.isFinishing() && "android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            ConnectivityManager connectivitymanager = (ConnectivityManager)activity.context.getSystemService("connectivity");
            if (connectivitymanager != null) {
                NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
                if (networkinfo != null) {
                    android.net.NetworkInfo.State state = networkinfo.getState();
                    if (state == android.net.NetworkInfo.State.CONNECTED) {
                        activity.networkConnected = true;
                        DownloadingActivity.handler.sendEmptyMessage(2007);
                        DownloadingActivity.handler.sendEmptyMessage(1000);
                        return;
                    }
                    // A disconnect refreshes but leaves networkConnected unchanged; other states,
                    // such as CONNECTING, send nothing.
                    if (state == android.net.NetworkInfo.State.DISCONNECTED) {
                        DownloadingActivity.handler.sendEmptyMessage(2007);
                        DownloadingActivity.handler.sendEmptyMessage(1000);
                        return;
                    }
                } else {
                    // With no active network at all, networkConnected is cleared before the same
                    // refresh.
                    if (activity.networkConnected)
                        activity.networkConnected = false;
                    DownloadingActivity.handler.sendEmptyMessage(2007);
                    DownloadingActivity.handler.sendEmptyMessage(1000);
                    return;
                }
            }
        }
    }
}
