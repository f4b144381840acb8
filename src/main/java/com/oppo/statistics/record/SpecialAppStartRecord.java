package com.oppo.statistics.record;

/**
 * 特殊应用启动记录
 */
public final class SpecialAppStartRecord implements StatRecord {
    private String ssoid;
    private String loginTime;
    private int appId;

    public SpecialAppStartRecord(String ssoid, String loginTime, int appId) {
        this.ssoid = ssoid;
        this.loginTime = loginTime;
        this.appId = appId;
    }

    public final String getSsoid() {
        return ssoid;
    }

    public final String getLoginTime() {
        return loginTime;
    }

    public final int getAppId() {
        return appId;
    }

    @Override
    public final int getRecordType() {
        return 7;
    }
}
