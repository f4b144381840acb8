package com.tencent.qqlive.fancircle.helper;

public class UrlParamBuilder {
    /**
     * The result starts with '&', so it is meant to be appended after an existing query.
     */
    public static String buildParams(int platform) {
        return buildQueryString(platform);
    }

    public static String buildQueryString(int platform) {
        StringBuilder sb = new StringBuilder();
        // The order is qq, appver, market_id, install_time, the device part with platform, guid,
        // then selfguid.
        sb.append("&qq=").append(AppInfo2.getQq()).append("&appver=")
                .append(AppInfo2.getAppVersion()).append("&market_id=").append(AppInfo2.getMarketId())
                .append("&install_time=").append(AppInfo2.getInstallTime()).append(AppInfo2.getPlatformParams(platform))
                .append("&guid=").append(AppInfo2.getGuid()).append("&selfguid=").append(AppInfo2.getSelfGuid());

        return sb.toString();
    }
}
