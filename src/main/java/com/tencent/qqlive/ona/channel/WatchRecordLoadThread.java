/*
 * Worker thread that decorates the WeekFollowFragment's follow items. For each poster it looks up
 * a watch record to fill timeText and, where an attentKey exists, sets attentState from
 * VideoAttentModel. The items are edited in place, then a NotifyAdapterRunnable is posted to the
 * fragment's handler so the list redraws off this thread. WeekFollowFragment starts a new one each
 * time it becomes visible.
 */
package com.tencent.qqlive.ona.channel;

import android.text.TextUtils;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.model.FollowTvItem;
import com.tencent.qqlive.ona.model.VideoAttentModel;
import com.tencent.qqlive.ona.model.WatchRecordModel;
import com.tencent.qqlive.ona.protocol.jce.FollowTVPoster;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;
import com.tencent.qqlive.ona.utils.PlayTimeUtils;

final class WatchRecordLoadThread extends Thread {

	final WeekFollowFragment fragment;

	WatchRecordLoadThread(WeekFollowFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		// Thread.run() does nothing here because no Runnable target was given.
		super.run();
		// Holding the fragment lock keeps two of these threads from updating the same items at
		// once, and onLoadFinish from refilling them meanwhile.
		synchronized(fragment){
			if (CollectionUtils.isEmpty(fragment.items)) {
				return;
			}
			for (int i = fragment.items.size() - 1; i >= 0; i--) {
				FollowTvItem item = fragment.items.get(i);
				FollowTVPoster poster = item.poster;
				WatchRecord wr = WatchRecordModel.getInstance().getRecord(
						poster.lid, poster.cid,	poster.vid, "");
				// Items with no matching record keep their previous timeText.
				if (wr != null) {
					// 填充观看进度文本信息。
					item.timeText = PlayTimeUtils.buildRemainingText(wr.strTime,wr.totalTime, wr.seriesText,
							TextUtils.isEmpty(wr.pid));
				}
						
				// 获取关注TV剧信息。
				if (!TextUtils.isEmpty(poster.attentKey)){
					VideoAttentItem vaItem = new VideoAttentItem();
					vaItem.attentKey = poster.attentKey;
					if (VideoAttentModel.getInstance().isAttention(vaItem)) {
						// 1 means followed and 0 not; items with an empty attentKey keep their
						// previous attentState.
						item.attentState = 1;
					} else {
						item.attentState = 0;
					}
				}
			}
			// handler stays null until the fragment's onCreateView has run.
			if (fragment.handler != null) {
				fragment.handler.post(new NotifyAdapterRunnable(this));
			}
		}
	}
}
