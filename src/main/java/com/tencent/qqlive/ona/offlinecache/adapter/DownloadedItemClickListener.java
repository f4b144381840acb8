/*
 * Handles a tap on one row of the downloaded-video list. In edit mode it flips the row's check box
 * and mirrors the change into the adapter's selection by episode id. Otherwise it opens the video
 * detail for that record and logs a usage event.
 */
package com.tencent.qqlive.ona.offlinecache.adapter;

import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadHelper;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadRecordInfo;

class DownloadedItemClickListener implements View.OnClickListener {

	final DownloadedVideoAdapter adapter;
	final int position;

	/**
	 * The position is fixed when getView binds the row, and every bind creates a fresh listener.
	 */
	DownloadedItemClickListener(DownloadedVideoAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (adapter.editMode) {
			if(view != null){
				// The holder is the tag set when the row was inflated; a row without one is
				// ignored.
				DownloadedViewHolder viewHolder = (DownloadedViewHolder) view.getTag();
				if(viewHolder != null && viewHolder.checkBox != null){
					DownloadRecordInfo info = (DownloadRecordInfo) adapter.items.get(position);
					if(viewHolder.checkBox.isChecked()){
						viewHolder.checkBox.setChecked(false);
						if(info!=null){
							String eid = info.getEpisodeId();
							adapter.removeSelected(eid);
						}
					}else{
						viewHolder.checkBox.setChecked(true);
						if(info!=null){
							String eid = info.getEpisodeId();
							adapter.addSelected(eid);
						}
					}
					// Message 1003 goes to the owner's handler after either toggle.
					adapter.handler.sendEmptyMessage(1003);
				}
			}
        } else {
				DownloadHelper.openVideoDetail((DownloadRecordInfo) adapter.items.get(position),adapter.context);
				// mta上报：点击离线视频进行播放
	            MTAReport.reportUserEvent("dl_file_click_to_player_times");
         }
    }
}
