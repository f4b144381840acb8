/*
 * Handles a tap on a tile built by WatchRecordAdapter. A server WatchRecord runs its poster action
 * through ActionManager. A local ItemInfo is opened with a player intent, then stamped with the
 * current time in seconds and written back to the local history database. That stamped value is
 * what RecordDateComparator sorts local items by. A click event is reported for every tap.
 */
package com.tencent.qqlive.ona.usercenter.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.localdb.PlayHistoryDatabase;
import com.tencent.qqlive.model.info.ItemInfo;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;
import com.tencent.qqlive.ona.utils.ServerTimeUtils;

class RecordClickListener implements View.OnClickListener {
	final WatchRecordAdapter adapter;
	final Object item;
	RecordClickListener(WatchRecordAdapter adapter, Object item) {
		this.adapter = adapter;
		this.item = item;
	}
    @Override
    public void onClick(View v) {
        if (item instanceof WatchRecord) {
            WatchRecord record = (WatchRecord) item;
            // The action runs only when the poster, its action and the action URL are all present.
            // Otherwise the tap just reports the click event below.
            if (record != null && record.poster != null
                    && record.poster.action != null
                    && !TextUtils.isEmpty(record.poster.action.url)) {
                //我的观看纪录列表播放的一个item的回调
                ActionManager.doAction(record.poster.action, adapter.context);
            }
        } else if (item instanceof ItemInfo) { //播放本地保存的历史记录
            ItemInfo itemInfo = (ItemInfo) item;
            String summary = itemInfo.getSummary();
            // The summary serves as the intent's MIME type, and an empty one falls back to any
            // video type.
            if (TextUtils.isEmpty(summary)) {
                summary = "video/*";
            }
            Intent oppoIntent = new Intent("com.oppo.intent.tencent_video_play");
            oppoIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // The item's subtitle is parsed as the data URI to play.
            oppoIntent.setDataAndType(Uri.parse(itemInfo.getSubtitle()), summary);
            adapter.context.startActivity(oppoIntent);

            // Server time in seconds is preferred. If it comes out as 0, the device clock is used
            // instead, so the saved value is never taken from an unset server time.
            int currentTime = (int) (ServerTimeUtils.getServerTimeMillis() / 1000);
            currentTime = currentTime == 0 ? (int) (System.currentTimeMillis() / 1000) : currentTime;
            itemInfo.setTotal(currentTime);
            PlayHistoryDatabase.getInstance().updateHistory(itemInfo);

            MTAReport.reportUserEvent("oppo_local_video_player_event");
        }

        // Sent on every tap, so a local item reports both this event and the local player event
        // above.
        MTAReport.reportUserEvent("video_jce_watch_record_item_click");
    }
}
