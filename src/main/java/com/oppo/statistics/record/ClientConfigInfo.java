/*
 * Gathers the values the client sends when asking the server for configuration: the device id and
 * app key from AppInfo, and the config md5 last saved in the statistics preferences. ConfigUpdater
 * writes that md5 under "config.md5" after a new config is applied.
 */
package com.oppo.statistics.record;

import android.content.Context;
import android.content.SharedPreferences;

import com.oppo.config.StatisticsPrefs;
import com.oppo.statistics.util.AppInfo;

/**
 * 客户端配置信息
 * 
 */
public final class ClientConfigInfo implements StatRecord {

    private String deviceId = "";
    private String configMd5 = "";
    private String appKey = "";

    /**
     * 从context获得数据
     * 
     * @return 配置信息实体
     */
    public static ClientConfigInfo fromContext(Context context) {
        ClientConfigInfo clientConfigInfo = new ClientConfigInfo();

        SharedPreferences sp = StatisticsPrefs.getPreferences(context);
        // This is null when the preferences are unavailable and an empty string when no md5 has
        // been saved yet, so the field can end up holding either.
        String configMd5 = sp != null ? sp.getString("config.md5", "") : null;

        String deviceId = AppInfo.getDeviceId(context);
        String appKey = AppInfo.getAppKey(context);

        clientConfigInfo.configMd5 = configMd5;
        clientConfigInfo.deviceId = deviceId;
        clientConfigInfo.appKey = appKey;

        return clientConfigInfo;
    }

    public final String getConfigMd5() {
        return configMd5;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    public final String getAppKey() {
        return appKey;
    }

    @Override
    public final int getRecordType() {
        return 6;
    }
}
