// Stand-in for the app-store download SDK's manager (tmassistant download client): one client per
// key and one setting client, all sharing the task limit.
package com.tencent.tmassistantsdk.downloadclient;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TMAssistantDownloadSDKManager {
    private static TMAssistantDownloadSDKManager instance;
    private final Context context;
    private final Map<String, TMAssistantDownloadSDKClient> clients = new HashMap<String, TMAssistantDownloadSDKClient>();
    private final TMAssistantDownloadSDKSettingClient settingClient;

    private TMAssistantDownloadSDKManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        settingClient = new TMAssistantDownloadSDKSettingClient(this.context, "");
    }

    public static synchronized TMAssistantDownloadSDKManager getInstance(Context context) {
        if (instance == null) {
            instance = new TMAssistantDownloadSDKManager(context);
        }
        return instance;
    }

    public synchronized TMAssistantDownloadSDKClient getDownloadSDKClient(String key) {
        TMAssistantDownloadSDKClient client = clients.get(key);
        if (client == null) {
            client = new TMAssistantDownloadSDKClient(context);
            clients.put(key, client);
        }
        return client;
    }

    public TMAssistantDownloadSDKSettingClient getDownloadSDKSettingClient() {
        return settingClient;
    }

    public static synchronized void closeAllService(Context context) {
        if (instance != null) {
            for (TMAssistantDownloadSDKClient client : instance.clients.values()) {
                client.close();
            }
            instance = null;
        }
    }

    static boolean allFinished() {
        if (instance != null) {
            for (TMAssistantDownloadSDKClient client : instance.clients.values()) {
                if (client.isRunning()) {
                    return false;
                }
            }
        }
        return true;
    }
}
