/*
 * Receives calls from clients of the push service and applies them to the owning PushService and
 * the shared PushConfig. A changed configuration or a login clears the started flag and calls
 * initService again, so the service restarts with the new values, while logout only clears the
 * uin.
 */
package com.tencent.qqlive.services.push;

import android.app.NotificationManager;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;
import java.util.Map;

class PushServiceListener extends PushServiceStub {
    final PushService service;

    PushServiceListener(PushService service) {
        this.service = service;
    }

    @Override
    public void updateConfig(Map configs) {
        PushConfig.getInstance().updateConfig(configs);
        this.service.started = false;
        this.service.initService();
    }

    /**
     * Only one listener is kept, so registering replaces the previous one.
     */
    @Override
    public void registerCallback(PushMessageListener listener) {
        this.service.pushListener = listener;
    }

    @Override
    public void unregisterCallback(PushMessageListener listener) {
        // Clears the listener whichever instance is passed in.
        this.service.pushListener = null;
    }

    @Override
    public void onLogin(String uin) {
        PushConfig.getInstance().setUin(uin);
        this.service.started = false;
        this.service.initService();
    }

    @Override
    public void onLogout() {
        PushConfig.getInstance().setUin(null);
    }

    /**
     * Mode 1 cancels every notification in the id range for category 3 and saves an empty state
     * for it; modes 5 and 6 clear stored message content; other values do nothing.
     */
    @Override
    public void setPushMode(int type) {
        AppLog.info("PushService", "start clearSomething : " + type);
        switch (type) {
            case 1:
                NotificationManager mNotificationManager = (NotificationManager) QQLiveApplication.appContext.getSystemService("notification");
                if (mNotificationManager != null) {
                    int nStartNotifyId = PushConfig.getNotifyIdBase(3);
                    int nMaxCount = PushConfig.getNotifyMaxCount(3);
                    // Ids run from the base to base plus the count minus one; for example, base
                    // 300 and count 5 cancel 300 through 304.
                    for (int i = 0; i < nMaxCount; i++) {
                        mNotificationManager.cancel(nStartNotifyId + i);
                    }
                    PushConfig.saveNotifyState(3, new ArrayList());
                    return;
                }
                return;
            case 2:
            case 3:
            case 4:
            default:
                return;
            case 5:
                PushConfig.setSubscribePushMsgContent("");
                return;
            case 6:
                PushConfig.setVPlusPushMsgContent("");
                return;
        }
    }
}
