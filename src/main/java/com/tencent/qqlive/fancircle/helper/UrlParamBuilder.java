/*
 * Builds the common query-string tail for fan-circle requests from the values stored in
 * FanCircleAppInfo. buildParams simply delegates to buildQueryString.
 */
package com.tencent.qqlive.fancircle.helper;

public class UrlParamBuilder {
    public static String buildParams(int platform) {
        return buildQueryString(platform);
    }

    public static String buildQueryString(int platform) {
        StringBuilder sb = new StringBuilder();
        // The result starts with "&" and uses this order: qq, appver, market_id, install_time, the
        // cached sysver/device/lang plus platform, guid, selfguid. Only the platform fragment
        // values are URL-encoded.
        sb.append("&qq=").append(FanCircleAppInfo.getQq()).append("&appver=")
                .append(FanCircleAppInfo.getAppVersion()).append("&market_id=").append(FanCircleAppInfo.getMarketId())
                .append("&install_time=").append(FanCircleAppInfo.getInstallTime()).append(FanCircleAppInfo.getPlatformParams(platform))
                .append("&guid=").append(FanCircleAppInfo.getGuid()).append("&selfguid=").append(FanCircleAppInfo.getSelfGuid());

        return sb.toString();
    }
}
