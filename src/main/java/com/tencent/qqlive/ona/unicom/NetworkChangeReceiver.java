/*
 * Reacts to each connectivity broadcast in two independent steps. When an active network of a
 * supported type exists, the mobile data prompt flags are cleared so the user is asked again. It
 * then decides whether the connection is Unicom 3G and, if so, asks the manager for an immediate
 * validation with its flags reset.
 */
package com.tencent.qqlive.ona.unicom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.qqlive.ona.photo.util.NetworkTypeUtils;
import com.tencent.qqlive.ona.player.plugin.MobileDataDialogHelper;
import com.tencent.qqlive.ona.utils.AppLog;

class NetworkChangeReceiver extends BroadcastReceiver {

    final UnicomManager manager;
    final ConnectivityManager connectivityManager;
    final Context context;

    NetworkChangeReceiver(UnicomManager manager, ConnectivityManager connectivityManager, Context context) {
        this.manager = manager;
        this.connectivityManager = connectivityManager;
        this.context = context;
    }

    @Override
    public void onReceive(Context contex, Intent intent) {

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo info = connectivityManager
                    .getActiveNetworkInfo();
            if (info != null) {
                if (NetworkTypeUtils.isSupportedNetworkType(info.getType())) {
                    MobileDataDialogHelper.setMobileDataPromptShown(false);
                    MobileDataDialogHelper.setMobileDataAllowed(false);
                }
            }

            boolean is3g = false;
            // The network info carried by the broadcast is preferred. Only when it is absent is
            // the current state queried, through the stored context rather than the one passed to
            // onReceive.
            if (intent.hasExtra(ConnectivityManager.EXTRA_NETWORK_INFO)) {
                NetworkInfo networkInfo = (NetworkInfo) intent.getExtras()
                        .get(ConnectivityManager.EXTRA_NETWORK_INFO);
                is3g = UnicomUtils.isUnicom3gInfo(networkInfo);
            } else {
                is3g = UnicomUtils.isUnicom3gNetwork(context);
            }
            if (is3g) {
                AppLog.info(UnicomManager.LOG_TAG, "Start validateSubscription() for Unicom (3gnet) connection");
                // Attempt count 0 with reset true makes the handler clear the remote and
                // subscription checked flags, so a fresh pass begins. It also replaces any pending
                // validation.
                manager.scheduleValidate(0, true, 0);
            }
        }
    }
}
