/*
 * Handles a tap on a watch-record entry. It hides the host's tip, stops the shared player and,
 * when the host is attached and the record's poster carries an action, runs that action.
 */
package com.tencent.qqlive.ona.channel;

import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.player.HotSpotPlayer;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;
import com.tencent.qqlive.ona.startheme.StarThemeManager;
import com.tencent.qqlive.ona.utils.ViewBinder;

class WatchRecordClickListener implements ViewBinder {
	final RecommendPagerFragment host;

	WatchRecordClickListener(RecommendPagerFragment host) {
		this.host = host;
	}

	@Override
	public void bind(View view, Object data) {
		// Data of any other type is ignored entirely, so no event is reported.
		if (data != null && data instanceof WatchRecord) {
			final WatchRecord record = (WatchRecord) data;
			String url = "";
			host.hideXiaomeiTip();
			HotSpotPlayer.getInstance().stopPlayer();
			if (host.isAdded() && host.getActivity() != null && record != null
					&& record.poster != null && record.poster.action != null) {
				ActionManager.doAction(record.poster.action, host.getActivity());
				url = record.poster.action.url;
			}
			// Reported even when no action ran; url then stays empty.
			MTAReport.reportUserEvent("video_jce_recent_btn",
					"starthemeid", StarThemeManager.getInstance().getCurrentThemeId(),
					"action", url);
		}
	}
}
