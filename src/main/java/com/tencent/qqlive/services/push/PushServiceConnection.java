/*
 * Links the bound push service into PushManager: on connect it stores the service interface,
 * registers the shared callback and sends the current config; on disconnect it clears the service
 * so PushManager calls become no-ops.
 */
package com.tencent.qqlive.services.push;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.qqlive.ona.utils.AppLog;

final class PushServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        AppLog.info("PushManager", "onServiceConnected");
        PushManager.service = PushServiceStub.asInterface(service);
        try {
            // Both calls share one try, so if registration fails the config sync is skipped.
            PushManager.service.registerCallback(PushManager.callback);
            PushManager.syncPushConfig();
        } catch (Exception e) {
            AppLog.logException("PushManager", e);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        AppLog.info("PushManager", "onServiceDisconnected");
        PushManager.service = null;
    }
}
