/*
 * Builds and sends one analytics event named boss_cmd_adevent on whatever thread runs it: the
 * report's general fields go into a new Properties, the caller's params are added on top, and the
 * set goes to StatFacade.trackEvent.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;

import com.tencent.omg.stat.StatFacade;
import com.tencent.qqlive.mediaplayer.report.MtaOptions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

class AdEventTask implements Runnable {

	final PlayerQualityReport report;
	final HashMap params;
	final Context context;

	AdEventTask(final PlayerQualityReport report, final HashMap params,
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
			// Properties rejects null keys and values, so such entries are dropped rather than
			// failing the whole report.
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
