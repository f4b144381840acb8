/*
 * Client-side entry point for the push service: start registers for login events, starts the
 * service and binds to it, and PushServiceConnection then fills the shared service field and
 * registers the callback. Until that binding succeeds, and after a disconnect, service is null and
 * syncPushConfig and setPushMode do nothing. Incoming push messages reach the callback and are
 * passed on to listeners added through addListener.
 */
package com.tencent.qqlive.services.push;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.TextUtils;

import com.tencent.qqlive.component.login.GUIDManager;
import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.WeakRefList;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.HashMap;
import java.util.Map;

public class PushManager {
    private static final String MODULE_NAME = "PushManager";

    /**
     * Set and cleared by PushServiceConnection; PushLoginListener reads it too.
     */
    static IPushService service;
    static WeakRefList<PushListener> listeners = new WeakRefList<PushListener>();

    static PushMessageListener callback = new PushManagerCallback();

    private static ServiceConnection serviceConnection = new PushServiceConnection();

    private static LoginListener loginListener = new PushLoginListener();

    public static void syncPushConfig() {
        if (service != null) {
            try {
                service.updateConfig(buildConfigMap());
            } catch (Exception e) {
                AppLog.logException(MODULE_NAME, e);
            }
        }
    }

    public static void addListener(PushListener listener) {
        listeners.add(listener);
    }

    /**
     * Keys match those PushConfig.updateConfig reads. The uin is added only when logged in with a
     * non-empty id, and a null guid is sent as an empty string, which updateConfig then ignores.
     */
    private static Map buildConfigMap() {
        Map config = new HashMap();
        if (LoginManager.getInstance().isLoggedIn()) {
            String uin = LoginManager.getInstance().getVuserId();
            if (!TextUtils.isEmpty(uin)) {
                config.put("key_uin", uin);
            }
        }
        config.put("key_allow_push", SettingManager.getPushState());

        String guid = GUIDManager.getInstance().getGuid();
        config.put("key_guid", (guid == null) ? "" : guid);

        config.put("push_register_jce_enable", AppConfig.getConfig("Push_Register_Jce_Enable", 1));

        return config;
    }

    public static void start(Context context) {
        LoginManager.getInstance().addLoginListener(loginListener);

        Intent intent;
        try {
            intent = new Intent(context, PushService.class);
            // Starting the service before binding keeps it running after an unbind;
            // BIND_AUTO_CREATE creates it on bind if it is not already running.
            context.startService(intent);
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            AppLog.logException(MODULE_NAME, e);
        }
    }

    public static void setPushMode(int pushMode) {
        if (service != null) {
            try {
                service.setPushMode(pushMode);
            } catch (Exception e) {
                AppLog.logException(MODULE_NAME, e);
            }
        }
    }
}
