// Stand-in for the app-store agent SDK's download bundle keys (tmassistant agent SDK).
package com.tencent.tmassistantagentsdk.business;

public class DownloadParamKeys {
    public static final String APP_ID = "appId";
    public static final String TASK_APP_ID = "taskAppId";
    public static final String URL = "url";
    public static final String PACKAGE_NAME = "packageName";
    public static final String VERSION_CODE = "versionCode";
    public static final String VIA = "via";
    public static final String MODE = "mode";
    public static final String ACTION = "action";
    public static final String STATE = "state";
    public static final String DOWNLOAD_CONFIG = "downloadConfig";
    public static final String AUTO_DOWNLOAD = "autoDownload";
    public static final String AUTO_INSTALL = "autoInstall";
}
