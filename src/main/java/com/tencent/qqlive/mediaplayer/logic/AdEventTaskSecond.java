/*
 * Sends a boss_cmd_adevent analytics event when run: the report's general fields come first, then
 * each string pair from params, and the whole set goes out through StatFacade.trackEvent.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;

import com.tencent.omg.stat.StatFacade;
import com.tencent.qqlive.mediaplayer.report.MtaOptions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

class AdEventTaskSecond implements Runnable {

	final PlayerQualityReport report;
	final HashMap params;
	final Context context;

	AdEventTaskSecond(final PlayerQualityReport report, final HashMap params,
			final Context context) {
		this.report = report;
		this.params = params;
		this.context = context;
	}

	@Override
	public void run() {
		// 上报字段
		Properties prop = new Properties();
		report.addGeneralPara(prop);
		// 添加其他字段
		for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			// Null entries are skipped because Properties would throw on them; a key or value that
			// is not a String fails the cast above instead and aborts run.
			if (key == null || value == null) {
				continue;
			}
			prop.put(key, value);
		}
		// 发送
		StatFacade.trackEvent(context, "boss_cmd_adevent", prop,
				MtaOptions.getMtaSpecifInfo());
	}

}
