/*
 * Handles a tap on a download row. In select mode it flips the row's checkbox, updates the
 * adapter's selection and refreshes the activity's remove count. Otherwise it acts on the state
 * captured at bind time. Waiting, paused and error rows go through changeRecordStatus with state
 * 1, downloading rows go to startRecord, and the list is refreshed. Every tap outside select mode
 * is reported, except the VIP-only case.
 */
package com.tencent.qqlive.ona.offlinecache.adapter;

import android.view.View;

import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.qqlive.common.PageLauncher;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.net.NetworkUtils;

class DownloadingItemClickListener implements View.OnClickListener {
	final DownloadingAdapter adapter;
	final IDownloadRecord record;
	final int state;
	final String episodeId;
	final int scReason;

	DownloadingItemClickListener(final DownloadingAdapter adapter,
			final IDownloadRecord record, final int state,
			final String episodeId, final int scReason) {
		this.adapter = adapter;
		this.record = record;
		this.state = state;
		this.episodeId = episodeId;
		this.scReason = scReason;
	}

	@Override
	public void onClick(View v) {
		if (adapter.isSelectMode()) {
			if (v != null) {
				// The tag is the DownloadingViewHolder set in getView. The checkbox is flipped directly, so
				// the row updates without a redraw.
				DownloadingViewHolder holder = (DownloadingViewHolder)v.getTag();
				if (holder != null && holder.checkBox != null) {
					if (holder.checkBox.isChecked()) {
						holder.checkBox.setChecked(false);
						adapter.deselectId(record.getEpisodeId());
					}
					else {
						holder.checkBox.setChecked(true);
						adapter.selectId(record.getEpisodeId());
					}
					adapter.activity.updateRemoveCount();
				}
			}
		}
		else {
			String status = adapter.storageManager != null?null:null;

			switch(state){
			//waiting or paused
			case 0:
			case 2:
				adapter.changeRecordStatus(record, 1);
				adapter.notifyDataSetChanged();
				break;
			//error
			case 4:
				//14: VIP only
				if(scReason == 14 && !LoginManager.getInstance().isVip()){
					PageLauncher.openVipPageForService(adapter.activity, 1002, false, -1, 1, 11);
					return;
				}
				else{
					adapter.changeRecordStatus(record, 1);
					adapter.notifyDataSetChanged();
				}
				break;
			//downloading
			case 1:
			case 5:
				adapter.startRecord(episodeId);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			
			// The report reads the record's live state, which may differ from the state captured
			// at bind time.
			MTAReport.reportUserEvent(
					"dl_click_record_to_change_status_times",
					"cid",
					record.getCoverId(),
					"vid",
					record.getEpisodeId(),
					"record_status",
					String.valueOf(record.getCurrState()),
					"network_type",
					String.valueOf(NetworkUtils.getCurrentState()!=null?NetworkUtils.getCurrentState().networkType:"unknown"));
		}
	}
}
