package com.tencent.qqlive.projection.sdk.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by ProjectionManager.init for CONNECTIVITY_ACTION: reads the network kind anew on
 * each change, so the long poll's timeouts and its wait while offline follow the network.
 */
public class NetworkMonitorReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        NetworkTypes.refresh(context);
    }
}
