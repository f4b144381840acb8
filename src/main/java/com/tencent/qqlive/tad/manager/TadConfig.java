/*
 * A lazily created singleton in front of the ad SDK's AdConfig. Almost every getter reads the
 * matching value straight from AdConfig.getInstance() on each call, so callers see SDK refreshes
 * at once. The first getInstance call seeds AdSessionState with a session id and page id, and
 * update later replaces the page id before asking the SDK to refresh its config. Only
 * lastUpdateTime is held here, and callers write it through setLastUpdateTime.
 */
package com.tencent.qqlive.tad.manager;

import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdSessionState;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.tad.utils.TadUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class TadConfig {

    /**
     * Kept only in this object and not pushed to AdConfig; it stays 0 until a caller sets it.
     */
    private long lastUpdateTime = 0;
    private static TadConfig mAdConfig = null;

    private TadConfig() {

    }

    public static synchronized TadConfig getInstance() {
        if (mAdConfig == null) {
            mAdConfig = new TadConfig();
            // Runs only when the singleton is first built, so later calls leave the session and
            // page ids as update last set them.
            AdSessionState.getInstance().setSessionId(TadUtil.getMid());
            AdSessionState.getInstance().setPageId(TadUtil.getQq());
        }

        return mAdConfig;
    }

    public String getVersion() {
        return AdConfig.getInstance().getVersion();
    }

    public int getCacheExpiredTime() {
        return AdConfig.getInstance().getCacheExpiredTime();
    }

    public int getConfigExpiredTime() {
        return AdConfig.getInstance().getExpiredTime();
    }

    public int getSplashInterval() {
        return AdConfig.getInstance().getSplashAdInterval();
    }

    public int getChannelInterval() {
        return AdConfig.getInstance().getChannelAdInterval();
    }

    public int getWifiTimeout() {
        return AdConfig.getInstance().getTotalTimeout();
    }

    public int getWwanTimeout() {
        return AdConfig.getInstance().getWwanRequestTimeout();
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public int getPvType() {
        return AdConfig.getInstance().getPvType();
    }

    public String getMindUrl() {
        return AdConfig.getInstance().getMindUrl();
    }

    public String getClickUrl() {
        return AdConfig.getInstance().getClickUrl();
    }

    public String getExposureUrl() {
        return AdConfig.getInstance().getExposureUrl();
    }

    public String getExceptionUrl() {
        return AdConfig.getInstance().getExceptionUrl();
    }

    public String getLviewUrl() {
        return AdConfig.getInstance().getLviewUrl();
    }

    public String getMonitorUrl() { return AdConfig.getInstance().getMonitorUrl(); }

    public HashMap<String, ArrayList<String>> getReportChannelType() {
        return AdConfig.getInstance().getMonitoringRanges();
    }

    public void setLastUpdateTime(long tick) {
        this.lastUpdateTime = tick;
    }

    public void update(boolean fullUpdate) {
        // The page id switches to the logged-in QQ token here, replacing the value seeded in
        // getInstance.
        AdSessionState.getInstance().setPageId(LoginManager.getInstance().getQQToken());
        boolean is_use_mma = MediaPlayerConfig.getAdConfig(null).is_use_mma;

        // Any Throwable from the SDK refresh is printed and swallowed, so callers cannot tell
        // whether the update started.
        try {
            AdConfig.getInstance().startUpdate(fullUpdate, is_use_mma);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean shouldUseAdSdk() {
        // useAdvertSdk returns true, so the outcome comes from AdConfig; if reading it throws, ads
        // are treated as enabled.
        if (useAdvertSdk()) {
            try {
                return AdConfig.getInstance().isAdEnabled();
            } catch (Throwable e) {
                e.printStackTrace();
                return true;
            }
        }
        return false;
    }

    public int getDeviceLevel() {
        return AdConfig.getInstance().getSplashDeviceLevel();
    }

    public String getDefn() {
        return AdConfig.getInstance().getSplashDefn();
    }

    public boolean useAdvertSdk() {
        return true;
    }

    public boolean useAdvertSplash() {
        return true;
    }

    public boolean isByGet() {
        return true;
    }

    public int getMonitorInterval() {
        int interval = AdConfig.getInstance().getMonitorInterval();
        // Clamps the SDK value, then multiplies by 1000: 10 gives 30000, 120 gives 120000, and
        // 7000 drops to 180 and gives 180000.
        if (interval < 30) {
            interval = 30;
        } else if (interval > 6000) {
            interval = 3 * 60;
        }

        return interval * 1000;
    }

    public boolean isUseWebp() { return AdConfig.getInstance().isUseWebp(); }
}
