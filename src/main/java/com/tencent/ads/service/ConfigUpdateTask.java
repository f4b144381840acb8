/*
 * Refreshes the shared AdConfig on a worker thread. Unless only updateMma is asked for, it posts
 * user and app data as JSON to the config's updateUrl and saves any XML document returned. It then
 * runs updateMma, trims the image cache and applies the video cache limits, reading and writing
 * fields of the AdConfig passed in.
 */
package com.tencent.ads.service;

import com.tencent.ads.network.AdUrlBuilder;
import com.tencent.ads.utility.AdSetting;
import com.tencent.ads.utility.AdUtils;
import com.tencent.ads.utility.AppEnv;
import com.tencent.ads.utility.ImageCache;
import com.tencent.ads.utility.VideoUrlUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.w3c.dom.Document;

class ConfigUpdateTask implements Runnable {
	final AdConfig service;

	private final boolean fetchConfig;
	private final boolean refresh;
	private final boolean reload;

	ConfigUpdateTask(AdConfig service, boolean fetchConfig, boolean refresh, boolean reload) {
		this.service = service;
		this.fetchConfig = fetchConfig;
		this.refresh = refresh;
		this.reload = reload;
	}

	@Override
	public void run() {
		// Without fetchConfig, only updateMma runs, with refresh and reload combined; cache
		// trimming and limits are skipped.
		if (!fetchConfig) {
			service.updateMma(refresh && reload);
			return;
		}

		Map<String, String> postMap = new HashMap<String, String>();
		postMap.put("data", AdUtils.getUserData());
		postMap.put("openudid", AppEnv.getOpenUdid());
		postMap.put("appversion", AppEnv.getAppVersion());
		postMap.put("pf", AppEnv.getPlatform());
		postMap.put("chid", AdSetting.getChid());
		postMap.put("sdktype", "1");
		postMap.put("get_type", "sdkconfig");
		try {
			JSONObject jsonObject = new JSONObject(postMap);
			if (jsonObject != null) {
				Document responseDocument = AdUrlBuilder.postForDocument(service.updateUrl, jsonObject.toString());
				
				if (responseDocument != null) {
					service.saveConfig(responseDocument);
				}
			}
		} catch (Throwable t) {
			PingHelper.reportException(t, "update config");
		}

		// useMma is read after saveConfig has run.
		service.updateMma(refresh && service.useMma);
		ImageCache.trimCache();

		if (service.enableVideoCache) {
			VideoUrlUtil.setCacheLimits(service.maxVideoCacheCount, service.lviewLimit);
		}
	}
}
