package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;

import com.tencent.omg.stat.StatFacade;
import com.tencent.qqlive.mediaplayer.report.MtaOptions;

import java.util.Properties;

/**
 * Sends the player's user events to the statistics service, under the player's own report
 * settings (MtaOptions) or the app's.
 */
public class MTAReport {

	public static void reportUserEvent(Context context, String eventCode, Properties properties,
			boolean usePlayerSettings) {
		if (context == null || eventCode == null || properties == null) {
			return;
		}
		if (usePlayerSettings) {
			StatFacade.trackEvent(context, eventCode, properties, MtaOptions.getMtaSpecifInfo());
		} else {
			StatFacade.trackEvent(context, eventCode, properties);
		}
	}
}
