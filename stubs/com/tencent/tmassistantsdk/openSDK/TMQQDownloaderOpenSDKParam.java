// Stand-in for the app-store open SDK's task parameter (tmassistant open SDK).
package com.tencent.tmassistantsdk.openSDK;

public class TMQQDownloaderOpenSDKParam {
    public String SNGAppId;
    public String taskAppId;
    public String taskApkId;
    public int taskVersion;
    public String via;
    public String taskPackageName;
    public String uin;
    public String uinType;
    public String channelId;
    public String actionFlag;

    public TMQQDownloaderOpenSDKParam() {
    }

    public TMQQDownloaderOpenSDKParam(String SNGAppId, String taskAppId, String taskApkId, int taskVersion, String via,
            String taskPackageName, String uin, String uinType, String channelId, String actionFlag) {
        this.SNGAppId = SNGAppId;
        this.taskAppId = taskAppId;
        this.taskApkId = taskApkId;
        this.taskVersion = taskVersion;
        this.via = via;
        this.taskPackageName = taskPackageName;
        this.uin = uin;
        this.uinType = uinType;
        this.channelId = channelId;
        this.actionFlag = actionFlag;
    }
}
