// Stand-in for the app-store agent SDK's download record (tmassistant agent SDK): one app's download
// as the agent tracks it; downloadType 0 runs through the download client, 1 through the store app.
package com.tencent.tmassistantagentsdk.business.model;

public class DownloadInfo {
    public String appId;
    public String taskAppId;
    public String url;
    public String packageName;
    public int versionCode;
    public String via;
    public String mode;
    public int downloadType;
    public int installFlag;
    public boolean autoDownload;
    public boolean autoInstall;
    private int status;

    public DownloadInfo() {
    }

    public DownloadInfo(String appId, String url, String packageName, String mode, String via, boolean autoDownload,
            boolean autoInstall, int installFlag) {
        this.appId = appId;
        this.url = url;
        this.packageName = packageName;
        this.mode = mode;
        this.via = via;
        this.autoDownload = autoDownload;
        this.autoInstall = autoInstall;
        this.installFlag = installFlag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
