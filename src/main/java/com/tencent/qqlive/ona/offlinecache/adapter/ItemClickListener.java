/*
 * Click handler shared by every row of a SelectableDownloadAdapter; it finds the row through the
 * ViewHolder tag and the position that getView stores there. In edit mode a click flips the row's
 * check box and the adapter's selection, then sends code 3 to the listener. For the downloading
 * row at position 0 this changes the all-selected flag; for other rows it adds or removes their
 * group mark. Outside edit mode a click opens the downloading screen, the player for a single
 * video, or the group's downloaded list.
 */
package com.tencent.qqlive.ona.offlinecache.adapter;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.offlinecache.activity.DownloadedActivity;
import com.tencent.qqlive.ona.offlinecache.activity.DownloadingActivity;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadDisplayItem;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadDisplayItem.DisplayType;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadHelper;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadRecordInfo;

/**
 * 列表项点击事件回调默认实现
 *
 */
class ItemClickListener implements View.OnClickListener {
	final SelectableDownloadAdapter adapter;
	
	ItemClickListener(SelectableDownloadAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		if (v != null) {
			// getView writes the current position into the holder on each bind, so a reused row
			// reports its present index.
			ViewHolder h = (ViewHolder) v.getTag();
			int position = h.position;
			DownloadDisplayItem item = null;
			// A position outside the current snapshot leaves item null, and the click does
			// nothing.
			if (position >= 0 && position < adapter.items.size()) {
				item = adapter.items.get(position);
			}
			
			if (item != null) {
				if (adapter.editMode) {
					boolean b = false;
					if (h != null && h.choiceBox != null) {
					
						// Position 0 is the downloading group only while a download is running.
						// There the box drives allSelected instead of a group mark, and the same
						// rule decides how getView checks the box.
						if (adapter.getDownloadingCount() > 0) {
							if (position == 0) {
								b = h.choiceBox.isChecked();
								if (b) {
									h.choiceBox.setChecked(false);
									adapter.setAllSelected(false);
								} else {
									h.choiceBox.setChecked(true);
									adapter.setAllSelected(true);
								}
							} else {
								b = h.choiceBox.isChecked();
								if (b) {
									h.choiceBox.setChecked(false);
									adapter.removeSelectedId(item.getGroupMark());
								} else {
									h.choiceBox.setChecked(true);
									adapter.addSelectedId(item.getGroupMark());
								}
							}
							
							if (adapter.listener != null) {
								adapter.listener.onPositionChanged(3);
							}
						} else {
							// With nothing downloading, every row, row 0 included, toggles its own
							// group mark.
							b = h.choiceBox.isChecked();
							if (b) {
								h.choiceBox.setChecked(false);
								adapter.removeSelectedId(item.getGroupMark());
							} else {
								h.choiceBox.setChecked(true);
								adapter.addSelectedId(item.getGroupMark());
							}
							
							if (adapter.listener != null) {
								adapter.listener.onPositionChanged(3);
							}
						}
					}
				} else {
					// Position 0 opens the downloading screen only while getDownloadingCount is
					// positive; otherwise it falls through to the same type checks as any other
					// row.
					if (adapter.getDownloadingCount() > 0 && position == 0) {//正在下载
						adapter.context.startActivity(new Intent(adapter.context, DownloadingActivity.class));
						MTAReport.reportUserEvent("dl_file_click_to_downloading_times");
					} else if (item.getDisplayType() ==DisplayType.DISPLAYTYPE_SINGLE){//单个视频
						// A single-video row holds one record; its first element is cast to
						// DownloadRecordInfo and opened directly.
						DownloadHelper.openVideoDetail((DownloadRecordInfo)item.getItems().get(0), adapter.context);
						MTAReport.reportUserEvent("dl_file_click_to_player_times");
					} else {//单行剧集
						Intent intent = new Intent(adapter.context, DownloadedActivity.class);
						// Passes the jump flag, the group mark as "id" and the title. Cover groups
						// also pass their subtitle under "image_url".
						intent.putExtra("needjumpcachechoicepage", adapter.needJumpToChoicePage);
						intent.putExtra("id", item.getGroupMark());
						intent.putExtra("title", item.getTitle());
						if (item.getDisplayType() ==DisplayType.DISPLAYTYPE_COVER) {
							intent.putExtra("image_url", item.getSubtitle());
						}
						adapter.context.startActivity(intent);
						MTAReport.reportUserEvent("dl_director_click_to_finish_times");
					}
				}
			}
		}
	}
}
