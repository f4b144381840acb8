package com.tencent.ads.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.ads.data.AdDownloadInfo;
import com.tencent.ads.utility.AdUtils;

/**
 * Decides how an app ad's app is had: started when it is installed (at the version asked),
 * fetched through the downloader SDK when the config allows it and that SDK is present, else by
 * the APK url the ad gives, and else through a web page.
 */
public class AdDownloader {
	public enum AppAndDownloaderStatus {
		AppReady, AppNotReady, AppNotReadyDownloaderReady, AppNotReadyDownloaderNotReady
	}

	public enum DownloadWith {
		APK, H5
	}

	private static final String SDK_CLASS = "com.tencent.ads.download.TMAssistantService";
	private static boolean useSdk;
	private static int downloadSetting;

	private final AdDownloadInfo info;
	private Context context;
	private int adMode;
	private String title;

	public AdDownloader(AdDownloadInfo info) {
		this.info = info;
	}

	public static void setUseSdk(boolean use) {
		useSdk = use;
	}

	/** 1 prefers the web page over the APK when the installed app cannot be started. */
	public static void setDownloadSetting(int setting) {
		downloadSetting = setting;
	}

	/** True when the downloader SDK's service class is in the app. */
	public static boolean isSupported() {
		try {
			Class.forName(SDK_CLASS);
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	/** Hands the task to the downloader SDK; throws when the SDK does not take it. */
	public static void startSdkDownload(Bundle task, Context context) {
		DownloadAssistant assistant = DownloadAssistant.getInstance();
		assistant.setContext(context);
		assistant.init(context);
		if (!assistant.start(task)) {
			throw new IllegalStateException("download sdk did not start");
		}
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setAdInfo(int adMode, String title) {
		this.adMode = adMode;
		this.title = title;
	}

	public String getPackageName() {
		return info.packageName;
	}

	public boolean isH5Preferred() {
		return downloadSetting == 1;
	}

	public String getDownloadUrl(DownloadWith with) {
		return info.downloadUrl;
	}

	/** The task the downloader SDK reads, under DownloadAssistant's keys. */
	public Bundle getDownloadTask() {
		DownloadAssistant assistant = DownloadAssistant.getInstance();
		Bundle task = new Bundle();
		task.putString(assistant.getConstValue(DownloadAssistant.PackageName), info.packageName);
		task.putString(assistant.getConstValue(DownloadAssistant.VersionCode), String.valueOf(info.versionCode));
		task.putString(assistant.getConstValue(DownloadAssistant.ChannelID), info.channelId);
		task.putString(assistant.getConstValue(DownloadAssistant.AutoDownload), String.valueOf(info.autoDownload));
		task.putString(assistant.getConstValue(DownloadAssistant.AutoInstall), String.valueOf(info.autoInstall));
		return task;
	}

	public AppAndDownloaderStatus checkStatus(Context context) {
		if (AdUtils.isAppInstalled(context, info.packageName, info.versionCode)) {
			return AppAndDownloaderStatus.AppReady;
		}
		if (useSdk && isSupported()) {
			return AppAndDownloaderStatus.AppNotReady;
		}
		if (AdUtils.isHttpUrl(info.downloadUrl)) {
			return AppAndDownloaderStatus.AppNotReadyDownloaderReady;
		}
		return AppAndDownloaderStatus.AppNotReadyDownloaderNotReady;
	}

	public AppAndDownloaderStatus getStatus(Context context) {
		return checkStatus(context);
	}

	@Override
	public String toString() {
		return "AdDownloader[" + title + "," + adMode + "," + info.packageName + "," + info.versionCode + ","
				+ info.downloadUrl + ",sdk=" + useSdk + "]";
	}
}
