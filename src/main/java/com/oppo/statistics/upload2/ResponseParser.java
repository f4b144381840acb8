/*
 * Reads the JSON replies from the statistics server: a numeric "code" at the top level and, for
 * configuration replies, a nested "config" object holding "configUrl" and "configMd5". Each method
 * parses the string afresh. On bad input they log instead of throwing, and return 0, false, an
 * empty string or null.
 */
package com.oppo.statistics.upload2;

import com.oppo.stats.Logger;

import org.json.JSONObject;

/**
 * 数据上传响应解析
 * 
 */
public final class ResponseParser {
    /**
     * 判断数据上传是否成功
     * 
     * @param response
     *            服务器返回的json串
     * @return 是否成功
     */
    public static boolean isSuccess(String response) {
        // Returns true only for code 1001. Any other code, including the 0 from an unparseable
        // reply, gives false.
        boolean success = false;
        try {
            int code = getCode(response);
            if (code == 1001) {
                success = true;
            } else {
                success = false;
            }

            if (success) {
                Logger.info("StatisticsSdk", "Parser success! ");
            } else {
                Logger.warn("StatisticsSdk", "Parser error!");
            }
        } catch (Exception e) {
            Logger.error("StatisticsSdk", e);
        }
        return success;
    }

    /**
     * 解析返回号
     * 
     * @param response
     *            数据上传的返回json
     * @return 解析的返回号
     */
    public static int getCode(String response) {
        // Returns 0 when the reply is not JSON or has no integer "code", so that result cannot be
        // told apart from a server code of 0.
        int code = 0;
        try {
            JSONObject respJson = new JSONObject(response);
            code = respJson.getInt("code");
        } catch (Exception e) {
            Logger.error("StatisticsSdk", e);
        }
        return code;
    }

    /**
     * 获得configUrl
     * 
     * @param response
     *            服务器返回结果
     * @return configUrl
     */
    public static String getConfigUrl(String response) {
        // For a reply like {"code":1002,"config":{"configUrl":"u","configMd5":"m"}} this gives
        // "u", and getConfigMd5 gives "m". A missing config object or key gives "".
        String configUrl = "";
        JSONObject config = getConfigObject(response);
        if (config != null) {
            try {
                configUrl = config.getString("configUrl");
            } catch (Exception e) {
                Logger.error("StatisticsSdk", e);
            }
        }
        return configUrl;
    }

    /**
     * 获得configMd5
     * 
     * @param response
     *            服务器返回结果
     * @return configMd5
     */
    public static String getConfigMd5(String response) {
        String configMd5 = "";
        JSONObject config = getConfigObject(response);
        if (config != null) {
            try {
                configMd5 = config.getString("configMd5");
            } catch (Exception e) {
                Logger.error("StatisticsSdk", e);
            }
        }
        return configMd5;
    }

    private static JSONObject getConfigObject(String response) {
        JSONObject config = null;
        try {
            JSONObject respJson = new JSONObject(response);
            config = respJson.getJSONObject("config");
        } catch (Exception e) {
            Logger.error("StatisticsSdk", e);
        }
        return config;
    }
}
