/*
 * Receives pre-roll ad callbacks and moves the shared MediaPlayerManager through the ad phase. It
 * sends ad event reports and play-count reports, moves mPreAdState among PREPARING, PREPARED,
 * PLAYING and DONE, and releases mVideoPreAdBase. The completion, play-error and direct-skip paths
 * release the ad, set DONE and call playVideoAfterAd(false) so the main video starts. The
 * fetch-error path also sets DONE and calls playVideoAfterAd(false). Later work is posted to
 * mWorkThreadHandler as StartPreAdTask, PreAdSelectorTask or PreAdPreparingTask, and those tasks
 * read the manager back through this listener. Most handlers catch any exception and only log it,
 * so a failure leaves the state wherever it had got to.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.graphics.Bitmap;

import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig.PlayerConfig;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.videoad.IVideoPreAdBase.VideoPreAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于前贴的所有监听
 *
 */
class PreAdListener implements VideoPreAdListener 
{
	/**
	 * Manager whose fields these callbacks read and write; the posted tasks reach it through this
	 * field as well.
	 */
	final MediaPlayerManager manager;

	PreAdListener(MediaPlayerManager manager)
	{
		this.manager = manager;
	}
	
	@Override
	public void onReceivedAd(long adDuration)
	{
		try
		{
			// Two ad events are sent back to back through the one shared mAdReportPara. The first
			// is a fetch success timed from mStartGetAdInfoTime, and the second is a buffer start
			// with duration 0. Each field is set again before each send.
			manager.mAdReportPara.setEventID(AdReportPara.AD_REPORT_EVENT_GETAD_SUCCESS);
			manager.mAdReportPara.setAd_time((int)adDuration);
			manager.mAdReportPara.setDuration((int) (System.currentTimeMillis() - manager.mStartGetAdInfoTime));
			manager.mAdReportPara.setErrcode(0);
			manager.mReport.ReportAdEvent(manager.mContext, manager.mAdReportPara, MediaPlayerManager.mReportSerialNo);
			
			manager.mAdReportPara.setEventID(AdReportPara.AD_REPORT_EVENT_BUFFERAD_START);
			manager.mAdReportPara.setAd_time((int)adDuration);
			manager.mAdReportPara.setDuration(0);
			manager.mAdReportPara.setErrcode(0);
			manager.mReport.ReportAdEvent(manager.mContext, manager.mAdReportPara, MediaPlayerManager.mReportSerialNo);
			
			// Starts the clock that onAdPrepared subtracts from to report how long the ad took to
			// buffer.
			manager.mStartBuffAdTime = System.currentTimeMillis();
			
			LogUtil.printTag("MediaPlayerManager.java", 0, 10, "播放量上报", "获取广告信息结束上报播放量");
			// Play-count report with code 7 and the current mGetVinfoCompleteReport flag. The flag
			// is set to 1 right after, so any later code-7 report carries 1.
			manager.mReport.reportVV(manager.mContext, null, 0,
					7,
					manager.mGetVinfoCompleteReport,
					manager.mReportTypePlayStatus, MediaPlayerManager.mReportSerialNo, manager.mIsHotPlay, manager.mVideoInfo.getExtraParamsMap());
			manager.mGetVinfoCompleteReport = 1;
			
			manager.mReport.setAd_duration((int)adDuration);
			
			manager.mNewPlayerQualityReport.preADAfterFetchPlayUrl();
			
			LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnReceivedAd, "
							+ "" );
			// The ad is now preparing. For a selector ad, PreAdSelectorTask is posted to either
			// hand the ad to the UI listener or start it.
			manager.mPreAdState = MediaPlayerManager.VideoAdState.AD_STATE_PREPARING;
			if (manager.mVideoPreAdBase != null && manager.mVideoPreAdBase.isAdSelector())
			{
				manager.mWorkThreadHandler.post(new PreAdSelectorTask(this));
			}
		}
		catch(Exception e)
		{
			LogUtil.e("MediaPlayerMgr", e);
		}
	}

	@Override
	public void onAdCompletion(int playDuration)
	{
		try
		{
			// Ad played to the end: records the played time, then sends the completion event with
			// playDuration as both play time and duration.
			manager.mReport.setAd_playDuration(playDuration);
			manager.mReport.setAd_PlayComplete(60);
			LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnAdCompletion ");
			manager.mPreAdState = MediaPlayerManager.VideoAdState.AD_STATE_DONE;
			
			manager.mAdReportPara.setEventID(AdReportPara.AD_REPORT_EVENT_AD_PLAY_COMPLETE);
			manager.mAdReportPara.setAd_play_time(playDuration);
			manager.mAdReportPara.setDuration(playDuration);
			manager.mAdReportPara.setErrcode(0);
			manager.mReport.ReportAdEvent(manager.mContext, manager.mAdReportPara, MediaPlayerManager.mReportSerialNo);
			
			manager.mNewPlayerQualityReport.preADfinishPlay(playDuration);
			
			// onPlayAdError, onClickSkip and onReturnClick also release and clear the ad, so it
			// may already be null here.
			if(manager.mVideoPreAdBase != null)
			{
				manager.mVideoPreAdBase.release();
				manager.mVideoPreAdBase = null;
			}
			manager.playVideoAfterAd(false);
		}
		catch(Exception e)
		{
			LogUtil.e("MediaPlayerMgr", e);
		}
	}

	@Override
	public void onGetAdError(int error, boolean isVip)
	{
		LogUtil.printTag("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
				"OnGetAdError pre ad: , error: " + error + ", isvip: " + isVip);
		try
		{
			// Remembers the isVip flag from the failed fetch in mIsNeedNotifyUISkipAdForVIP.
			manager.mIsNeedNotifyUISkipAdForVIP = isVip;
			
			manager.mAdReportPara.setEventID(AdReportPara.AD_REPORT_EVENT_GETAD_FAILED);
			manager.mAdReportPara.setDuration((int) (System.currentTimeMillis() - manager.mStartGetAdInfoTime));
			manager.mAdReportPara.setErrcode(error);
			manager.mReport.ReportAdEvent(manager.mContext, manager.mAdReportPara, MediaPlayerManager.mReportSerialNo);
			LogUtil.printTag("MediaPlayerManager.java", 0, 10, "播放量上报", "获取广告信息结束上报播放量");
			// Same code-7 play-count report as in onReceivedAd, but with the fetch error code in
			// place of 0; no ad object is released on this path.
			manager.mReport.reportVV(manager.mContext, null, error, 7,
					manager.mGetVinfoCompleteReport,
					manager.mReportTypePlayStatus, MediaPlayerManager.mReportSerialNo, manager.mIsHotPlay, manager.mVideoInfo.getExtraParamsMap());
			manager.mGetVinfoCompleteReport = 1;
			manager.mPreAdState = MediaPlayerManager.VideoAdState.AD_STATE_DONE;
			manager.playVideoAfterAd(false);
		}
		catch(Exception e)
		{
			LogUtil.e("MediaPlayerMgr", e);
		}
	}
	
	@Override
	public void onPlayAdError(int error, int playTime)
	{
		try
		{
			// A playTime of 0 means the ad failed before any playback, so it is reported as a
			// prepare failure. For example, playTime 3000 gives AD_PLAY_FAILED and 0 gives
			// AD_PREPARE_FAILED.
			int eventID = playTime == 0 ? AdReportPara.AD_REPORT_EVENT_AD_PREPARE_FAILED : AdReportPara.AD_REPORT_EVENT_AD_PLAY_FAILED;
			manager.mAdReportPara.setEventID(eventID);
			manager.mAdReportPara.setAd_play_time(playTime);
			manager.mAdReportPara.setDuration(playTime);
			manager.mAdReportPara.setErrcode(error);
			manager.mReport.ReportAdEvent(manager.mContext, manager.mAdReportPara, MediaPlayerManager.mReportSerialNo);
			manager.mReport.setAd_playDuration(playTime);
			LogUtil.printTag("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "OnPlayAdError error: " + error);
			manager.mPreAdState = MediaPlayerManager.VideoAdState.AD_STATE_DONE;
			
			if(manager.mVideoPreAdBase != null)
			{
				manager.mVideoPreAdBase.release();
				manager.mVideoPreAdBase = null;
			}
			
			manager.playVideoAfterAd(false);
		}
		catch(Exception e)
		{
			LogUtil.e("MediaPlayerMgr", e);
		}
	}

	@Override
	public boolean isNeedPlayAd() 
	{
		// True in every manager state except STATE_RUNNING.
		boolean isNeedPlayAd = manager.mMgrState != MediaPlayerManager.PlayerMgrState.STATE_RUNNING;
		LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", 
				"IsNeedPlayAd, state: " + String.valueOf(manager.mMgrState));
		return isNeedPlayAd;
	}

	@Override
	public void onAdPrepared(long adDuration) {
		// A skip, error or return may already have released the ad, so a late prepare callback is
		// dropped here.
		if(manager.mVideoPreAdBase == null)
		{
			LogUtil.printTag("MediaPlayerManager.java", 0, 40, 
					"MediaPlayerMgr", "OnAdPrepared, mVideoPreAdBase is null , state: " + String.valueOf(manager.mMgrState));
			return;
		}
		LogUtil.printTag("MediaPlayerManager.java", 0, 40, 
				"MediaPlayerMgr", "OnAdPrepared, mgrState: " + String.valueOf(manager.mMgrState));
		
		try
		{
			// When the manager is already RUNNING, the prepared ad is not played. Reports still go
			// out unless the ad is continuing, and then the ad is closed, released and marked
			// DONE.
			if(manager.mMgrState == MediaPlayerManager.PlayerMgrState.STATE_RUNNING)
			{
				// When isContinuePlaying is true, the prepare-success and play-count reports are
				// skipped.
				if(!manager.mVideoPreAdBase.isContinuePlaying())
				{
					manager.mAdReportPara.setEventID(AdReportPara.AD_REPORT_EVENT_AD_PREPARE_SUCCESS);
					// Buffer time is measured from mStartBuffAdTime, which onReceivedAd sets. For
					// example, a start at 1000 and a prepare at 1800 gives 800.
					manager.mAdReportPara.setDuration((int) (System.currentTimeMillis() - manager.mStartBuffAdTime));
					manager.mAdReportPara.setErrcode(0);
					manager.mReport.ReportAdEvent(manager.mContext, manager.mAdReportPara, MediaPlayerManager.mReportSerialNo);
					LogUtil.printTag("MediaPlayerManager.java", 0, 10, "播放量上报", "广告缓冲就绪上报播放量");
					// Play-count report with code 9 and mOnPrepareReport; the flag is then set to
					// 1 for later reports.
					manager.mReport.reportVV(
							manager.mContext, null, 0, 9, 
							manager.mOnPrepareReport, manager.mReportTypePlayStatus, MediaPlayerManager.mReportSerialNo, manager.mIsHotPlay, manager.mVideoInfo.getExtraParamsMap());
					manager.mOnPrepareReport = 1;
					
					manager.mNewPlayerQualityReport.preADOnprepared();
				}
				
				// 释放对象
				manager.mVideoPreAdBase.closeAd();
				manager.mVideoPreAdBase.release();
				manager.mVideoPreAdBase = null;
				manager.mPreAdState = MediaPlayerManager.VideoAdState.AD_STATE_DONE;
			}
			else
			{
				// Not running yet. This branch sends the same reports plus onPreAdOnPrepared, then
				// marks the ad PREPARED.
				if(!manager.mVideoPreAdBase.isContinuePlaying())
				{
					manager.mAdReportPara.setEventID(AdReportPara.AD_REPORT_EVENT_AD_PREPARE_SUCCESS);
					manager.mAdReportPara.setDuration((int) (System.currentTimeMillis() - manager.mStartBuffAdTime));
					manager.mAdReportPara.setErrcode(0);
					manager.mReport.ReportAdEvent(manager.mContext, manager.mAdReportPara, MediaPlayerManager.mReportSerialNo);
					LogUtil.printTag("MediaPlayerManager.java", 0, 10, "播放量上报", "广告缓冲就绪上报播放量");
					manager.mReport.reportVV(
							manager.mContext, null, 0, 9, 
							manager.mOnPrepareReport, manager.mReportTypePlayStatus, MediaPlayerManager.mReportSerialNo, manager.mIsHotPlay, manager.mVideoInfo.getExtraParamsMap());
					manager.mOnPrepareReport = 1;
					
					manager.mNewPlayerQualityReport.preADOnprepared();
					
					manager.mReport.onPreAdOnPrepared();
				}
				manager.mPreAdState = MediaPlayerManager.VideoAdState.AD_STATE_PREPARED;
				// A non-selector ad with a pre-ad listener is handed to the UI through
				// onPreAdPrepared. Otherwise StartPreAdTask is posted to play it directly.
				if(manager.mLisMgr != null && manager.mLisMgr.isHavaOnPreAdListener() && !manager.mVideoPreAdBase.isAdSelector())
				{
					if(manager.mLisMgr != null)
					{
						manager.mLisMgr.onPreAdPrepared(manager, adDuration);
					}
				}
				else
				{
					manager.mWorkThreadHandler.post(new StartPreAdTask(this));
				}
			}
		}
		catch(Exception e)
		{
			LogUtil.e("MediaPlayerMgr", e);
		}
	}

	@Override
	public void onClickDetail() {
		// Only flags the detail click in the report; the ad state is not touched.
		manager.mReport.setAd_isClickDetail(1);
	}

	@Override
	public void onClickSkip(int playDuration, boolean isskipDirect, boolean isWarnerVideo)
	{
		LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", 
				"OnClickSkip, isskipDirect: " + isskipDirect + " isWarnerVideo: " +isWarnerVideo);
		try
		{
			// A direct skip ends the ad here, the same way completion does. Otherwise the skip
			// goes to the UI listener through onAdSkipClick and the ad state stays unchanged. With
			// no listener, the ad simply carries on.
			if(isskipDirect)
			{
				manager.mReport.setAd_isClickSkip(1);
				manager.mReport.setAd_playDuration(playDuration);
				
				if(manager.mVideoPreAdBase != null)
				{
					manager.mVideoPreAdBase.release();
					manager.mVideoPreAdBase = null;
				}
				manager.mPreAdState = MediaPlayerManager.VideoAdState.AD_STATE_DONE;
				manager.playVideoAfterAd(false);
			}
			else
			{
				if(manager.mLisMgr != null)
				{
					manager.mReport.setAd_playDuration(playDuration);
					manager.mLisMgr.onAdSkipClick(manager,isWarnerVideo);
				}
				else
				{
					LogUtil.printTag("MediaPlayerManager.java", 0, 40, 
							"MediaPlayerMgr", "OnClickSkip, skipClickListener is null, resume ad");
				}
			}
		}
		catch(Exception e)
		{
			LogUtil.e("MediaPlayerMgr", e);
		}
	}

	@Override
	public void onReturnClick(int playDuration) 
	{
		try
		{
			// The user left from the ad. The return is reported, the ad is marked DONE and
			// released, any active download is stopped, the manager is reset and the listener is
			// told. The main video is not started.
			manager.mReport.setAd_isClickStop(1);
			manager.mReport.setAd_playDuration(playDuration);
			manager.reportAdReturn(playDuration);
			
			LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnReturnClick ");
			manager.mPreAdState = MediaPlayerManager.VideoAdState.AD_STATE_DONE;
			
			if(manager.mVideoPreAdBase != null)
			{
				manager.mVideoPreAdBase.release();
				manager.mVideoPreAdBase = null;
			}
			
			// A positive mPlayDWID marks an active download; it is set to -1 afterwards so this
			// stop runs only once.
			if (manager.mPlayDWID > 0 && manager.mIDownloadProxy != null)
			{
				LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", 
						"OnReturnClick FacadeFactory.getFacade(FacadeFactory.NONP2P).stopPlay(mPlayID=%d)", manager.mPlayDWID);
				manager.mIDownloadProxy.stopPlay(manager.mPlayDWID);
				manager.mIDownloadProxy.setPlayListener(null);
				manager.mPlayDWID = -1;
			}
			manager.reset();
			if(manager.mLisMgr != null)
			{
				manager.mLisMgr.onAdReturnClick(manager);
			}
		}
		catch(Exception e)
		{
			LogUtil.e("MediaPlayerMgr", e);
		}
	}

	@Override
	public void onFullScreenClick() 
	{
		LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnFullScreenClick ");
		if(manager.mLisMgr != null)
		{
			manager.mLisMgr.onAdFullScreenClick(manager);
		}
	}

	@Override
	public void onExitFullScreenClick() 
	{
		LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnExitFullScreenClick ");
		if(manager.mLisMgr != null)
		{
			manager.mLisMgr.onAdExitFullScreenClick(manager);
		}
	}

	@Override
	public void onAdDownloadDone() {
		LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", 
				"OnAdDownloadDone, mMgrState: " + String.valueOf(manager.mMgrState));
		
		try
		{
			// Records that the ad download finished. The main video's download is prepared only
			// when a download proxy exists and the manager is in STATE_CGIED.
			manager.mAdIsDownloadDone = true;
			manager.mNewPlayerQualityReport.onAdDownloadDone();
			if(manager.mIDownloadProxy == null)
			{
				LogUtil.printTag("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr", 
						"OnAdDownloadDone, download is null ,return");
			}
			else if(manager.mMgrState == MediaPlayerManager.PlayerMgrState.STATE_CGIED)
			{
				LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", 
						"OnAdDownloadDone, start prepared download, mIsPreparedDownload: " + manager.mIsPreparedDownload);
				// mIsPreparedDownload stops prepareMP4 from running twice if this callback
				// repeats.
				if(!manager.mIsPreparedDownload)
				{
					manager.mIsPreparedDownload = true;
					manager.mIDownloadProxy.prepareMP4(manager.mPlayDWID);
					
					// When PlayerConfig allows preloading and the self player is available,
					// playVideoAfterAd is called with true, unlike the false passed when the ad
					// ends.
					if(PlayerConfig.is_allow_preload_video && PlayerStrategy.isSelfPlayerAvailable(manager.mContext))
					{
						manager.playVideoAfterAd(true);
					}
				}
			}
		}
		catch(Exception e)
		{
			LogUtil.e("MediaPlayerMgr", e);
		}
	}

	@Override
	public void onCaptureSucceed(final int id, long time, int width,
			int height, Bitmap bitmap, int times) 
	{
		LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", 
				"ad onCaptureSucceed , width: " + width +" height: " + height + ", times: " +times);
		
		// Forwards the ad frame capture result to the listener; the times count is only logged.
		if (manager.mLisMgr != null)
		{
			manager.mLisMgr.onCaptureImageSucceed(manager,id,
					width, height, bitmap);
		}
	}

	@Override
	public void onCaptureFailed(final int id, final int errCode) 
	{
		LogUtil.printTag("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", 
				"ad onCaptureFailed , errCode: " + errCode);
		
		if (manager.mLisMgr != null)
		{
			manager.mLisMgr.onCaptureImageFailed(manager,id, errCode);
		}
	}

	@Override
	public void onWarnerTipClick() {
		LogUtil.printTag("MediaPlayerManager.java", 0, 40, 
				"MediaPlayerMgr", "OnWarnerTipClick");
		if(manager.mLisMgr != null)
		{
			manager.mLisMgr.onAdWarnerTipClick(manager);
		}
		else
		{
			LogUtil.printTag("MediaPlayerManager.java", 0, 40, 
					"MediaPlayerMgr", "OnWarnerTipClick, listener is null");
		}
	}

	@Override
	public void onContinuePrepareing() 
	{
		// Posts PreAdPreparingTask so that onPreAdPreparing reaches the listener from the work
		// thread; nothing happens if there is no handler.
		if(manager.mWorkThreadHandler != null)
		{
			manager.mWorkThreadHandler.post(new PreAdPreparingTask(this));
		}
	}

	@Override
	public void onReceivedMidAdBreakTime(List<Integer> urls) 
	{
		// Replaces the mid-ad break list with one entry per time, indexed in order of arrival. For
		// example, [30, 90] gives indexes 0 and 1 and logs "30,90,". An empty input leaves an
		// empty list.
		manager.mMidAdBreakTimeList = new ArrayList<MediaPlayerManager.MidAdBreakTime>();
		int id = 0;
		String times = "";
		for(Integer s : urls)
		{
			MediaPlayerManager.MidAdBreakTime midBreakTime = manager.new MidAdBreakTime();
			midBreakTime.adBreakTime = s;
			midBreakTime.index = id;
			
			manager.mMidAdBreakTimeList.add(midBreakTime);
			
			id++;
			times += s.toString();
			times += ",";
		}
		LogUtil.printTag("MediaPlayerManager.java", 0, 40, 
				"MediaPlayerMgr", "OnReceivedMidAdBreakTime, breakTime: " + urls.size() + ", times: " + times);
	}

	@Override
	public void onLandingViewClosed() 
	{
		if (manager.mLisMgr != null)
		{
			manager.mLisMgr.onLandingViewClosed(manager);
		}
		
	}

	@Override
	public void onReceivedIVBAdBreakTime(List<Integer> urls) 
	{
		// Works the same way as onReceivedMidAdBreakTime, but fills mIvbAdBreakTimeList.
		manager.mIvbAdBreakTimeList = new ArrayList<MediaPlayerManager.IvbAdBreakTime>();
		int id = 0;
		String times = "";
		for(Integer s : urls)
		{
			MediaPlayerManager.IvbAdBreakTime midBreakTime = manager.new IvbAdBreakTime();
			midBreakTime.adBreakTime = s;
			midBreakTime.index = id;
			
			manager.mIvbAdBreakTimeList.add(midBreakTime);
			
			id++;
			times += s.toString();
			times += ",";
		}
		LogUtil.printTag("MediaPlayerManager.java", 0, 40, 
				"MediaPlayerMgr", "OnReceivedIVBAdBreakTime, breakTime: " + urls.size() + ", times: " + times);
	}
}
