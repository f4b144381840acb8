/*
 * Opens the screen that matches a clicked tile, reporting a usage event for each case. A leading
 * downloading entry opens the downloading list, group entries open the downloaded list, and a
 * single download opens video detail.
 */
package com.tencent.qqlive.ona.offlinecache.adapter;

import static com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadDisplayItem.DisplayType.DISPLAYTYPE_COVER;
import static com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadDisplayItem.DisplayType.DISPLAYTYPE_DOWNLING;
import static com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadDisplayItem.DisplayType.DISPLAYTYPE_SINGLE;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.offlinecache.activity.DownloadedActivity;
import com.tencent.qqlive.ona.offlinecache.activity.DownloadingActivity;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadDisplayItem;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadHelper;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadRecordInfo;

/**
 * Shared by every tile of DownloadTileAdapter. It maps a click back to an item through
 * DownloadTileViewHolder.position.
 */
class DownloadTileClickListener implements View.OnClickListener{

	final DownloadTileAdapter adapter;

	DownloadTileClickListener(DownloadTileAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {

		if(v != null) {
			DownloadTileViewHolder holder = (DownloadTileViewHolder)v.getTag();
			int position = holder.position;
			// Reads the item list under the download manager's lock. The stored position is
			// rechecked because the list may have changed since the tile was bound.
			synchronized (adapter.downloadManager) {
				if (position >= 0 && position < adapter.items.size()) {
					// Only position 0 can be the downloading shortcut, matching how getView draws
					// the progress tile.
					if(position == 0 && adapter.items.size() > 0 && adapter.items.get(0) != null
							&& adapter.items.get(0).getDisplayType() == DISPLAYTYPE_DOWNLING){
						MTAReport.reportUserEvent("dl_file_click_to_downloading_times");
						Intent it = new Intent(adapter.context, DownloadingActivity.class);
						adapter.context.startActivity(it);
						return;
					}
					final DownloadDisplayItem dispMark = adapter.items.get(position);
					// Anything that is not a single video, covers included, opens the downloaded
					// list keyed by group mark and title; only covers also pass their subtitle as
					// the image address.
					if(dispMark.getDisplayType() != DISPLAYTYPE_SINGLE) {
						MTAReport.reportUserEvent("dl_director_click_to_finish_times");
						Intent layout = new Intent(adapter.context, DownloadedActivity.class);
						layout.putExtra("needjumpcachechoicepage",true);
						layout.putExtra("id",dispMark.getGroupMark());
						layout.putExtra("title",dispMark.getTitle());
						if(dispMark.getDisplayType() == DISPLAYTYPE_COVER) {
							layout.putExtra("image_url", dispMark.getSubtitle());
						}
						adapter.context.startActivity(layout);
					} else {
						MTAReport.reportUserEvent("dl_file_click_to_player_times");
						// A single entry opens its first record, cast to DownloadRecordInfo.
						DownloadHelper.openVideoDetail((DownloadRecordInfo) dispMark.getItems().get(0), adapter.context);
					}
				}
			}
		}
	}

}
