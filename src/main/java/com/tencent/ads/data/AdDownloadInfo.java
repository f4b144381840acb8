package com.tencent.ads.data;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * The app download an ad offers (its "isdownload" plugin): action type 1 (through AdDownloader)
 * or 2 (started or downloaded by the app itself), the package and version it installs, the
 * channel, whether it downloads and installs by itself, and the logo shown while it loads.
 */
public class AdDownloadInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int actionType;
	public String packageName;
	public int versionCode;
	public String channelId;
	public boolean autoDownload;
	public boolean autoInstall;
	public String appName;
	public String downloadUrl;
	public String logoUrl;
	public String adId;
	public int openType;
	public String openUrl;
	public transient Bitmap logoBitmap;
	/** Where TadDownloadManager saves the APK, and its download state, as its broadcasts give them. */
	public String savePath;
	public int downloadState;
}
