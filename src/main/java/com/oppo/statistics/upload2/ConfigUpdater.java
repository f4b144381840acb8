/*
 * Checks with the server whether the client's configuration is current and, when the server
 * reports a newer one, downloads it and saves its settings to the statistics preferences.
 * updateServerConfig posts the client info as JSON through RetryUploader with upload type 5 and
 * reads the reply code with ResponseParser. On code 1002 it fetches the config by GET through
 * HttpUploader and hands it to applyConfig. The md5 saved at the end is what
 * ClientConfigInfo.fromContext reads back for the next check, so the server can compare it.
 */
package com.oppo.statistics.upload2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.oppo.statistics.json.StatisticsJsonBuilder;
import com.oppo.config.StatisticsPrefs;
import com.oppo.statistics.record.ClientConfigInfo;
import com.oppo.stats.Logger;

import org.json.JSONObject;

/**
 * 配置更新类
 * 
 */
public final class ConfigUpdater {

    /**
     * 更新服务器配置
     * 
     * @param clientConfigInfo
     *            客户端配置信息
     * @return 更新结果
     */
    public static boolean updateServerConfig(Context context, ClientConfigInfo clientConfigInfo) {
        Logger.debug("StatisticsSdk", "updateServerConfig start.");
        boolean result = false;

        // 组装上传数据的json
        String body = StatisticsJsonBuilder.buildConfigJson(clientConfigInfo);

        // 上传数据
        String response = RetryUploader.uploadWithRetry(context, 5, body);

        // An empty response means every upload attempt failed, and the method then returns false.
        if (!TextUtils.isEmpty(response)) {
            int respHandler = ResponseParser.getCode(response);
            // 1002: 服务器配置有更新
            if (1002 == respHandler) {
                String url = ResponseParser.getConfigUrl(response);
                if (!TextUtils.isEmpty(url)) {
                    String rightResp = HttpUploader.getData(context, url);
                    Logger.info("StatisticsSdk", "updateServerConfig get response is "
                            + rightResp);
                    if (!TextUtils.isEmpty(rightResp)) {
                        result = applyConfig(context, rightResp);
                        // The md5 from the first reply is saved only after applyConfig succeeds. A
                        // failed apply keeps the old md5, so the next check sends it again.
                        if (result) {
                            String md5 = ResponseParser.getConfigMd5(response);
                            SharedPreferences sp = StatisticsPrefs.getPreferences(context);
                            if (sp != null) {
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("config.md5", md5);
                                editor.commit();
                            }
                        }
                    }
                }
            } else {
                // Any code other than 1002 counts as success only when it is 1001, as decided by
                // ResponseParser.isSuccess.
                result = ResponseParser.isSuccess(response);
            }
        }
        return result;
    }

    /**
     * Reads all four settings before writing any. A missing or mistyped key throws, nothing is
     * saved and false is returned. Each setting is then committed on its own. If the preferences
     * are unavailable, the writes are skipped but the result is still true.
     */
    private static boolean applyConfig(Context context, String rightResp) {
        boolean result = false;
        try {
            JSONObject rightRespJson = new JSONObject(rightResp);
            int uploadPeriod = rightRespJson.getInt("uploadPeriod");
            String uploadStrategy = rightRespJson.getString("uploadStrategy");
            String needlessApp = rightRespJson.getString("needlessApp");
            int pauseTimeout = rightRespJson.getInt("appPauseTimeout");

            SharedPreferences spPeriod = StatisticsPrefs.getPreferences(context);
            if (spPeriod != null) {
                SharedPreferences.Editor editor = spPeriod.edit();
                editor.putInt("data.upload.period", uploadPeriod);
                editor.commit();
            }

            SharedPreferences spStrategy = StatisticsPrefs.getPreferences(context);
            if (spStrategy != null) {
                SharedPreferences.Editor editor = spStrategy.edit();
                editor.putString("data.upload.strategy.v305", uploadStrategy);
                editor.commit();
            }

            SharedPreferences spNeedlessApp = StatisticsPrefs.getPreferences(context);
            if (spNeedlessApp != null) {
                SharedPreferences.Editor editor = spNeedlessApp.edit();
                editor.putString("needless.app", needlessApp);
                editor.commit();
            }

            SharedPreferences spAppPause = StatisticsPrefs.getPreferences(context);
            if (spAppPause != null) {
                SharedPreferences.Editor editor = spAppPause.edit();
                editor.putInt("activity.pause.timeout", pauseTimeout);
                editor.commit();
            }

            result = true;
        } catch (Exception e) {
            Logger.error("StatisticsSdk", e);
        }
        return result;
    }
}
