package com.oppo.upgrade.model;

/**
 * The answer of an upgrade check. upgradeFlag: 1 no upgrade, 2 forced, 3 optional.
 */
public class UpgradeInfo {
    public int versionCode;
    public String versionName;
    public String downloadUrl;
    public String upgradeComment;
    public int upgradeFlag;
    public long apkFileSize;
    public String fileMd5;
    public long patchFileSize;
    public String patchFileUrl;
    public String patchFileMd5;
}
