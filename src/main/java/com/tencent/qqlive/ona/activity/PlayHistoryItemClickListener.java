/*
 * Handles taps on play-history rows. Row 0 has no record, so row n maps to records index n-1. In
 * edit mode a tap flips the row's checkbox and the record's checked flag, then updates the remove
 * count. Otherwise it opens the record. A cloud record runs its poster action. A local record is
 * sent to a player by intent, and its last-played time is written back to the local database.
 */
package com.tencent.qqlive.ona.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.tencent.qqlive.localdb.PlayHistoryDatabase;
import com.tencent.qqlive.model.info.ItemInfo;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;
import com.tencent.qqlive.ona.utils.ServerTimeUtils;
import com.tencent.tvoem.R;

class PlayHistoryItemClickListener implements AdapterView.OnItemClickListener {
	final PlayHistroryActivity activity;
	PlayHistoryItemClickListener(PlayHistroryActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position <= 0)
			return;
		if (activity.editMode) {
			CheckBox checkbox = (CheckBox) view.findViewById(R.id.history_choice);
			if (checkbox != null) {
				boolean checked = !checkbox.isChecked();
				((PlayHistoryItem) activity.records.get(position - 1)).setChecked(checked);
				checkbox.setChecked(checked);
				activity.updateRemoveCount();
			}
		} else {
			MTAReport.reportUserEvent("my_playhistory_item_click");
			PlayHistoryItem phItem = (PlayHistoryItem) activity.records.get(position - 1);
			if (phItem != null) {
				if (!phItem.selected) {
					WatchRecord item = phItem.getWatchRecord();
					// The action runs only when poster, action and a non-empty url are all
					// present; otherwise the tap does nothing.
					if (item != null && item.poster != null && item.poster.action != null && !TextUtils.isEmpty(item.poster.action.url))
						ActionManager.doAction(item.poster.action, view.getContext());
				} else {
					ItemInfo itemInfo = phItem.getLocalItem();
					String dataType = itemInfo.getSummary();
					if (TextUtils.isEmpty(dataType))
						dataType = "video/*";
					Intent intent = new Intent("com.oppo.intent.tencent_video_play");
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setDataAndType(Uri.parse(itemInfo.getSubtitle()), dataType);
					activity.startActivity(intent);
					int now = (int) (ServerTimeUtils.getServerTimeMillis() / 1000);
					// A server time of 0 is taken to mean unavailable, so the device clock in
					// seconds is stored instead.
					itemInfo.setTotal(now == 0 ? (int) (System.currentTimeMillis() / 1000) : now);
					PlayHistoryDatabase.getInstance().updateHistory(itemInfo);
					MTAReport.reportUserEvent("oppo_local_video_player_event");
				}
			}
		}
	}
}
