package com.tencent.ads.data;

import java.io.Serializable;

/**
 * The app download an ad offers (its "isdownload" plugin): type 1 or 2, the package and version
 * it installs, the channel, and whether it downloads and installs by itself.
 */
public class AdDownloadInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int downloadType;
	public String packageName;
	public int versionCode;
	public String channelId;
	public boolean autoDownload;
	public boolean autoInstall;
	public String appName;
	public String appDownloadUrl;
	public String appLogoUrl;
	public String adId;
}
