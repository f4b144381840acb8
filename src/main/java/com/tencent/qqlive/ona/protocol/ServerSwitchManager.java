/*
 * Picks the server endpoint the app talks to: switch 0 and any other unlisted value ask
 * NACManager, while 1 and 2 return fixed endpoints built in the constructor. The choice sits in a
 * lazily created singleton and is kept in the app SharedPreferences. It is loaded once at
 * construction and written back when setServerSwitch changes it.
 */
package com.tencent.qqlive.ona.protocol;

import android.content.SharedPreferences;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.utils.AppUtils;

/**
 * 服务器切换管理，用于管理 公网和预发服务器的切换
 */
public class ServerSwitchManager {

    private static ServerSwitchManager instance;

    // 0: NACManager 提供的服务器，1: preServer，2: directServer
    private int serverSwitch = 2;

    private ServerEndpoint preServer;
    private ServerEndpoint directServer;

    private ServerSwitchManager() {
        preServer = new ServerEndpoint("pre.server.example", "80", 0);
        directServer = new ServerEndpoint("203.0.113.26", "8080", 0);
        initServer();
    }

    /**
     * The stored value (0 if absent) is assigned before setServerSwitch, which then sees no change
     * and neither clamps nor rewrites it. An out-of-range stored value therefore reaches
     * getServer's default branch. Without preferences the field keeps 2.
     */
    private void initServer() {
        SharedPreferences prefs = AppUtils.getAppSharedPreferences();
        if (prefs != null) {
            serverSwitch = prefs.getInt("SharedPreferences_ServerSwitchManager", 0);
            setServerSwitch(serverSwitch);
        }
    }

    /**
     * Synchronized so concurrent first calls create a single instance.
     */
    public synchronized static ServerSwitchManager getInstance() {
        if (instance == null) {
            instance = new ServerSwitchManager();
        }
        return instance;
    }

    /**
     * @return 根据serverSwitch的值返回对应服务器
     */
    public ServerEndpoint getServer() {
        ServerEndpoint endpoint = null;
        switch (serverSwitch) {
            case 0:
                endpoint = NACManager.getInstance().getServer();
                break;

            case 1:
                endpoint = preServer;
                break;

            case 2:
                endpoint = directServer;
                break;

            default:
                endpoint = NACManager.getInstance().getServer();
                break;
        }
        return endpoint;
    }

    public void setServerSwitch(int serverSwitch) {
        // Only a changed value is stored; anything outside 0..2 becomes 0 and is committed
        // synchronously. A failure, such as null preferences, is printed and keeps the new
        // in-memory value.
        if (this.serverSwitch != serverSwitch) {
            if (serverSwitch >= 0
                    && serverSwitch <= 2) {
                this.serverSwitch = serverSwitch;
            } else {
                this.serverSwitch = 0;
            }
            try {
                SharedPreferences.Editor editor = AppUtils.getAppSharedPreferences().edit();
                editor.putInt("SharedPreferences_ServerSwitchManager", this.serverSwitch);
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 白名单开关是否开启
     */
    public boolean isWhiteListEnabled() {
        // The default of 1 counts as enabled when the key is unset.
        return 1 == AppConfig.getConfig("server_switch_white_list",
                1);
    }

    /**
     * 0 lets MTAReport send its logs; the value is kept in preferences next to the server switch.
     */
    public int getMTAReportLogSwitch() {
        // A missing key reads as 0.
        return AppUtils.getAppSharedPreferences().getInt("SharedPreferences_MTAReportLogSwitch", 0);
    }

    public int getServerSwitch() {
        return serverSwitch;
    }
}
