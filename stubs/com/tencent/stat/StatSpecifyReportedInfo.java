// Stand-in for the statistics SDK's StatSpecifyReportedInfo (outside code, not served by any
// registry): the app key and version under which a module's events are reported.
package com.tencent.stat;

public class StatSpecifyReportedInfo {
    private String appKey;
    private String version;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
