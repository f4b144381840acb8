/*
 * Starts and stops downloads through the download manager from FactoryManager. Records are picked
 * by one episode id, by a list of episode ids, by the DownloadModel's waiting queue, or all at
 * once. Resume paths first pass the user's VIP flag to the component manager, then log one MTA
 * event for each resumed record. Several paths return 0 even when nothing matched, so 0 does not
 * prove that a record was acted on.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import android.widget.Toast;

import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.offlinecache.callback.DownloadModel;
import com.tencent.qqlive.ona.protocol.jce.VipUserInfo;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadActionHelper {
	/**
	 * Supplies the waiting records, and is told to turn network downloading off before a manual
	 * resume.
	 */
	private DownloadModel cacheManager;
	public DownloadActionHelper(DownloadModel cacheManager)
	{
		this.cacheManager = cacheManager;
	}
	
	//恢复一个下载任务
	public int resumeRecordByEpisode(String episodeId, int playFlag) {
		int retval = 0;
		IDownloadRecord[] arrRecords = FactoryManager.getDownloadManager().getDownloadRecords();
		// With no record array this returns 0, the same value as a successful resume; only a
		// search that finds no match returns -1.
		if(arrRecords == null){
			return 0;
		}
		boolean isTencentVideoUser = false;
		VipUserInfo vipInfo = LoginManager.getInstance().getVipUserInfo();
		if(vipInfo!=null){
			isTencentVideoUser = vipInfo.isVip;
		}
		// The VIP flag is set before any start call, and it stays false when no VIP info is
		// available.
		FactoryManager.getComponentManager().setQQIsVip(isTencentVideoUser);
		cacheManager.setNetworkDownloadEnabled(false);
		for(int i=0; i<arrRecords.length; i++){
			IDownloadRecord record = arrRecords[i];
			// Only the first record whose episode id matches while ignoring case is resumed; for
			// example "AbC" matches "abc". Later matches are left alone.
			if(record.getEpisodeId().equalsIgnoreCase(episodeId)){
				// A playFlag of 1 also calls updateDownloadPosition after the start; any other
				// value only starts the download.
				if (playFlag==1) {
					FactoryManager.getDownloadManager().startDownload(record.getRecordId());
					FactoryManager.getDownloadManager().updateDownloadPosition(record.getRecordId());
				}else {
					FactoryManager.getDownloadManager().startDownload(record.getRecordId());
				}
				// The network type is reported as the current state's networkType, or "unknown"
				// when there is no current state.
				MTAReport.reportUserEvent("dl_user_resume_record",
						"type",String.valueOf(record.getType()),
						"cid", record.getCoverId(), 
						"vid", record.getEpisodeId(), 
						"network_type",String.valueOf(NetworkUtils.getCurrentState()!=null?NetworkUtils.getCurrentState().networkType:"unknown"));
				return 0;
			}
		}
		retval = -1;
		return retval;
	}

	//恢复多个下载任务
	public int resumeRecords(ArrayList<String> videoIds) {
		int retval = 0;
		IDownloadRecord[] arrRecords = FactoryManager.getDownloadManager().getDownloadRecords();
		// A null id list or record array returns 0 before the VIP flag or the network switch is
		// touched.
		if(arrRecords == null || videoIds == null){
			return retval;
		}
		boolean isTencentVideoUser = false;
		
		VipUserInfo vipInfo = LoginManager.getInstance().getVipUserInfo();
		if(vipInfo!=null){
			isTencentVideoUser = vipInfo.isVip;
		}
		FactoryManager.getComponentManager().setQQIsVip(isTencentVideoUser);
		cacheManager.setNetworkDownloadEnabled(false);
		List<String> recordList = new ArrayList<String>();
		for(int i=0; i<arrRecords.length; i++){
			IDownloadRecord record = arrRecords[i];
			// contains compares with equals, so here the match is case-sensitive, unlike
			// resumeRecordByEpisode, and every matching record is collected rather than just the
			// first.
			if(videoIds.contains(record.getEpisodeId())){
				recordList.add(record.getRecordId());
				MTAReport.reportUserEvent("dl_user_resume_record",
						"type",String.valueOf(record.getType()),
						"cid", record.getCoverId(), 
						"vid", record.getEpisodeId(), 
						"network_type",String.valueOf(NetworkUtils.getCurrentState()!=null?NetworkUtils.getCurrentState().networkType:"unknown"));
			}
		}
		// All matches go out in one startDownloads call, even when the list is empty, and the
		// result is always 0.
		FactoryManager.getDownloadManager().startDownloads(recordList);
		return retval;
	}
	
	//恢复所有等待中的（位于下载队列中的）下载任务
	public int autoResumeRecords() {
		List<IDownloadRecord> waitingRecords = this.cacheManager.getWaitingRecords();
		if(waitingRecords==null || waitingRecords.size() <= 0){
			return 0;
		}
		
		boolean isTencentVideoUser = false;
		VipUserInfo vipInfo = LoginManager.getInstance().getVipUserInfo();
		if(vipInfo!=null){
			isTencentVideoUser = vipInfo.isVip;
		}
		FactoryManager.getComponentManager().setQQIsVip(isTencentVideoUser);
		
		List<String> recordList = new ArrayList<String>();
		for(int i=0;i<waitingRecords.size();i++){
			IDownloadRecord tmp = waitingRecords.get(i);
			// Records in state 2 or 6 are skipped; every other waiting record is resumed and
			// logged as an automatic resume.
			if(tmp.getCurrState()!=2 && tmp.getCurrState()!=6){
				recordList.add(tmp.getRecordId());
				MTAReport.reportUserEvent("dl_auto_resume_record",
						"type",String.valueOf(tmp.getType()),
						"cid", tmp.getCoverId(), 
						"vid", tmp.getEpisodeId(), 
						"network_type",String.valueOf(NetworkUtils.getCurrentState()!=null?NetworkUtils.getCurrentState().networkType:"unknown"));
			}
		}
		if(recordList.size()>0){
			// The mobile-network toast appears only if at least one record will be resumed and the
			// network is up but not Wi-Fi.
			if(NetworkUtils.isNetworkAvailable() && !NetworkUtils.isWifi()){
				ToastUtils.show(R.string.download_warn_user_allow_download_in_mobilenet,Toast.LENGTH_LONG);
			}
		}
		FactoryManager.getDownloadManager().startDownloads(recordList);
		return 0;
	}
	
	//停止下载
	public int stopRecordByEpisode(String episodeId) {
		int retval = 0;
		
		IDownloadRecord[] arrRecords = FactoryManager.getDownloadManager().getDownloadRecords();
		if(arrRecords == null){
			return retval;
		}
		for(int i=0; i<arrRecords.length; i++)
		{
			IDownloadRecord record = arrRecords[i];
			// Only the first case-insensitive match is stopped. The result is -1 if stopDownload
			// returns false or no record matches, and 0 when the record array is null.
			if(record.getEpisodeId().equalsIgnoreCase(episodeId)){
				if (!FactoryManager.getDownloadManager().stopDownload(record.getRecordId(),false)) {
					retval = -1;
				}
				return retval;
			}
		}
		retval = -1;
		return retval;
	}
	
	//停止所有下载
	public int stopAllRecords() {
		
		IDownloadRecord[] arrRecords = FactoryManager.getDownloadManager().getDownloadRecords();
		if(arrRecords == null){
			return 0;
		}
		List<String> recordList = new ArrayList<String>();
		for(int i=0;i<arrRecords.length;i++){
			IDownloadRecord tmp = arrRecords[i];
			// Every record not in state 3 is collected and stopped in one stopDownloads call, and
			// the method always returns 0.
			if(tmp.getCurrState()!=3){
				recordList.add(tmp.getRecordId());
			}
		}
		
		FactoryManager.getDownloadManager().stopDownloads(recordList,false);
		return 0;
	}
}
