/*
 * Reads endpoint hosts from the asset player_sdk_config.ini and rebuilds the matching ConfigUrl
 * fields from them. Any key the file lacks falls back to a built-in host name. getProperties does
 * the asset read and does not throw. setAllConfigFromFile combines each host with fixed scheme
 * prefixes and paths, then assigns the results straight to ConfigUrl's public statics, overwriting
 * whatever parseHostConfig set earlier.
 */
package com.tencent.qqlive.mediaplayer.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Properties;

public class FileConfig {

	private static final String FILE_NAME = "FileConfig.java";

	private static final String TAG = "MediaPlayerMgr";

	private static final String VIDEO_HOST = "VIDEO_HOST";
	private static final String DEFAULT_VIDEO_HOST = "video.qq.com";

	private static final String V_HOST = "V_HOST";
	private static final String DEFAULT_V_HOST = "v.qq.com";
	private static final String DEFAULT_V_HOST_PRE = "http://mcgi.";

	private static final String INFO_ZB_HOST = "INFO_ZB_HOST";
	private static final String DEFAULT_INFO_ZB_HOST = "info.zb.qq.com";

	private static final String INFO_ZB_BK_HOST = "INFO_ZB_BK_HOST";
	private static final String DEFAULT_INFO_ZB_BK_HOST = "bk.info.zb.qq.com";

	private static final String AD_DOMAIN = "AD_DOMAIN";
	private static final String DEFAULT_AD_DOMAIN = "";

	private static final String AD_CHID = "AD_CHID";
	private static final String DEFAULT_AD_CHID = "";

	private static final String DEFAULT_VIDEO_HOST_PRE = "http://vv.";
	private static final String DEFAULT_VIDEO_BK_HOST_PRE = "http://bkvv.";
	private static final String V_INFO_SUB = "/getvinfo";
	private static final String V_KEY_SUB = "/getvkey";

	private static final String DEFAULT_SDK_COFIG_HOST_PRE = "http://sdkconfig.";
	private static final String V_SDK_CONFIG_SUB = "/getmfomat";

	private static final String CHECK_TIME_SUB = "/checktime";

	private static final String DEFAULT_UPDATE_HOST_PRE = "mcgi.";

	private static final String V_AD_CONFIG_SUB = "/commdatav2";

	/**
	 * A missing or unreadable asset is logged and an empty Properties is returned, so every lookup
	 * then uses its default. The stream is closed in finally, and close errors are ignored.
	 */
	private static Properties getProperties(Context context) {
		Properties properties = new Properties();
		InputStream inputStream = null;
		try {
			AssetManager am = context.getAssets();
			inputStream = am.open("player_sdk_config.ini");
			properties.load(inputStream);
		} catch (Exception e) {
			LogUtil.printTag(FILE_NAME, 0, 20, TAG, "");
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}
		}

		return properties;
	}

	/**
	 * Assignments are unconditional: a missing key still rewrites its fields from the default
	 * host. The open_* hosts, vbkey hosts, mdevstat addresses and ports, and update_host_path and
	 * update_host_port are left alone.
	 */
	public static void setAllConfigFromFile(Context context) {
		Properties pro = getProperties(context);
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "[FileConfig] "
				+ pro.toString());

		String host = pro.getProperty(VIDEO_HOST, DEFAULT_VIDEO_HOST);
		ConfigUrl.time_cgi_host = DEFAULT_VIDEO_HOST_PRE + host + CHECK_TIME_SUB;
		ConfigUrl.time_cgi_host_bk = DEFAULT_VIDEO_BK_HOST_PRE + host + CHECK_TIME_SUB;

		ConfigUrl.vinfo_cgi_host = DEFAULT_VIDEO_HOST_PRE + host + V_INFO_SUB;
		ConfigUrl.vinfo_cgi_host_bk = DEFAULT_VIDEO_BK_HOST_PRE + host + V_INFO_SUB;
		ConfigUrl.vkey_cgi_host = DEFAULT_VIDEO_HOST_PRE + host + V_KEY_SUB;
		ConfigUrl.vkey_cgi_host_bk = DEFAULT_VIDEO_BK_HOST_PRE + host + V_KEY_SUB;
		ConfigUrl.sdk_config_cgi_host = DEFAULT_SDK_COFIG_HOST_PRE + host
				+ V_SDK_CONFIG_SUB;

		String v_host = pro.getProperty(V_HOST, DEFAULT_V_HOST);
		ConfigUrl.ad_config_cgi_host = DEFAULT_V_HOST_PRE + v_host
				+ V_AD_CONFIG_SUB;
		// update_host gets no scheme, matching ConfigUrl's bare-host form for the update server.
		ConfigUrl.update_host = DEFAULT_UPDATE_HOST_PRE + v_host;

		host = pro.getProperty(INFO_ZB_HOST, DEFAULT_INFO_ZB_HOST);
		ConfigUrl.zb_cgi_host = "http://" + host + "/";

		host = pro.getProperty(INFO_ZB_BK_HOST, DEFAULT_INFO_ZB_BK_HOST);
		ConfigUrl.zb_cgi_host_bk = "http://" + host + "/";

		// Only a non-empty AD_DOMAIN triggers the same reflective setDomain call that
		// parseHostConfig uses. Failures are logged and ignored.
		String adDomain = pro.getProperty(AD_DOMAIN, DEFAULT_AD_DOMAIN);
		if (!TextUtils.isEmpty(adDomain)) {
			try {
				Class cls = Class.forName("com.tencent.ads.service.t");
				Method getInstanceMethod = cls.getMethod("getInstance");
				Object instance = getInstanceMethod.invoke(null);
				Method setDomainMethod = cls.getMethod("setDomain", String.class);
				setDomainMethod.invoke(instance, adDomain);
			} catch (Throwable e) {
				LogUtil.printTag(FILE_NAME, 0, 20, TAG, "reflection:" + e.toString());
			}
		}
	}
}
