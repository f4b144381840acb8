/*
 * Turns postroll ad events into updates on the shared MediaPlayerManager: report fields,
 * mPostrollAdState, the mPostrollAdBase object, and calls to mLisMgr when it is set. The normal
 * path is onReceivedAd (PREPARING), then onAdPrepared (PREPARED, then PLAYING once the main video
 * is COMPLETE), then an end event. Return, error and direct skip release the ad, mark it DONE and
 * usually reset the manager. Most handlers wrap their work in a catch that logs any Exception, so
 * a throwing step skips the steps after it.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.graphics.Bitmap;

import com.tencent.qqlive.mediaplayer.logic.MediaPlayerManager.PlayerMgrState;
import com.tencent.qqlive.mediaplayer.logic.MediaPlayerManager.VideoAdState;
import com.tencent.qqlive.mediaplayer.report.AdPostReportPara;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.videoad.IVideoPostrollAdBase.VideoPostrollAdListener;

class MediaPlayerPostrollAdListener implements VideoPostrollAdListener {
	/**
	 * Shared manager that every callback reads and writes; it is set once in the constructor.
	 */
	MediaPlayerManager manager;
	
	MediaPlayerPostrollAdListener(MediaPlayerManager manager){
		this.manager = manager;
	}

	@Override
	public void onReturnClick(int playTime) {
		try {
			// Records that the ad was stopped by a click, and its play time, before the return is
			// reported and the ad is released.
			manager.mReport.setAd_isClickStop(1);
			manager.mReport.setAd_playDuration(playTime);

			manager.reportPostAdReturn(playTime);
			LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
				"OnReturnClick post");
			manager.mPostrollAdState = VideoAdState.AD_STATE_DONE;
			if (manager.mPostrollAdBase != null) {
				manager.mPostrollAdBase.release();
				manager.mPostrollAdBase = null;
			}

			// Reset runs before onAdReturnClick, so the listener is called on a manager that has
			// already been reset.
			manager.reset();
			if (manager.mLisMgr != null) {
				manager.mLisMgr.onAdReturnClick(manager);
			}
		} catch (Exception e) {
			LogUtil.e("MediaPlayerMgr", e);
		}
	}

	@Override
	public void onReceivedAd(int adTime) {
		try {
			// One report object is reused for two sends: get-ad success, then buffering start with
			// duration 0. Every field is set again before each send.
			manager.mAdPostReportPara.setEventID(AdPostReportPara.AD_POST_ROLL_REPORT_EVENT_GETAD_SUCCESS);
			manager.mAdPostReportPara.setAd_time(adTime);
			// Elapsed milliseconds cast to int; for example, a start at 1000 and a current time of
			// 1350 give 350.
			manager.mAdPostReportPara.setDuration((int)(System.currentTimeMillis() - manager.mStartGetAdInfoTime));
			manager.mAdPostReportPara.setErrcode(0);
			manager.mReport.ReportPostAdEvent(manager.mContext,
					manager.mAdPostReportPara, MediaPlayerManager.mReportSerialNo);

			manager.mAdPostReportPara.setEventID(AdPostReportPara.AD_POST_ROLL_REPORT_EVENT_BUFFERAD_START);
			manager.mAdPostReportPara.setAd_time(adTime);
			manager.mAdPostReportPara.setDuration(0);
			manager.mAdPostReportPara.setErrcode(0);
			manager.mReport.ReportPostAdEvent(manager.mContext,
					manager.mAdPostReportPara, MediaPlayerManager.mReportSerialNo);
			// Start point for the prepare duration that onAdPrepared reports.
			manager.mStartBuffAdTime = System.currentTimeMillis();

			manager.mReport.setAd_duration(adTime);
			LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
				"OnReceivedAd, ");
			// State changes last, so if any report throws, the state stays at its earlier value.
			manager.mPostrollAdState = VideoAdState.AD_STATE_PREPARING;
		} catch (Exception e) {
			LogUtil.e("MediaPlayerMgr", e);
		}
	}

	@Override
	public void onPlayAdError(int errorCode, int time) {
		try {
			int eventID = 0;
			// A time of 0 is reported as a prepare failure; any other value is reported as a play
			// failure.
			if (time == 0)
				eventID = AdPostReportPara.AD_POST_ROLL_REPORT_EVENT_AD_PREPARE_FAILED;
			else
				eventID = AdPostReportPara.AD_POST_ROLL_REPORT_EVENT_AD_PLAY_FAILED;
			manager.mAdPostReportPara.setEventID(eventID);
			manager.mAdPostReportPara.setAd_play_time(time);
			// The play time is also sent as the duration.
			manager.mAdPostReportPara.setDuration(time);
			manager.mAdPostReportPara.setErrcode(errorCode);
			manager.mReport.ReportPostAdEvent(manager.mContext,
					manager.mAdPostReportPara, MediaPlayerManager.mReportSerialNo);

			manager.mReport.setAd_playDuration(time);
			LogUtil.printTag("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
					"OnPlayAdError error: " + errorCode);
			manager.mPostrollAdState = VideoAdState.AD_STATE_DONE;
			if (manager.mPostrollAdBase != null){
				manager.mPostrollAdBase.release();
				manager.mPostrollAdBase = null;
			}
			// While the manager is RUNNING the error ends only the ad, and the manager is neither
			// reset nor notified. In any other state, reset and onCompletion end playback.
			if (manager.mMgrState == PlayerMgrState.STATE_RUNNING) {
				LogUtil.printTag("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
						"OnPlayAdError, player is running, so wait: mMgrState:" + manager.mMgrState );
			} else {
				manager.reset();
				if (manager.mLisMgr != null) {
					manager.mLisMgr.onCompletion(manager);
				}
			}
		} catch (Exception e) {
			LogUtil.e("MediaPlayerMgr", e);
		}
	}

	@Override
	public void onGetAdError(int errCode) {
		try {
			LogUtil.printTag("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
					"OnGetAdError post ad: , error: " + errCode);

			manager.mAdPostReportPara.setEventID(AdPostReportPara.AD_POST_ROLL_REPORT_EVENT_GETAD_FAILED);
			manager.mAdPostReportPara.setDuration((int)(System.currentTimeMillis() - manager.mStartGetAdInfoTime));
			manager.mAdPostReportPara.setErrcode(errCode);
			manager.mReport.ReportPostAdEvent(manager.mContext,
					manager.mAdPostReportPara, MediaPlayerManager.mReportSerialNo);
			// Only the state changes here: no ad object is released, no reset runs and the
			// listener is not called.
			manager.mPostrollAdState = VideoAdState.AD_STATE_DONE;
		} catch (Exception e) {
			LogUtil.e("MediaPlayerMgr", e);
		}
	}

	@Override
	public void onFullScreenClick() {
		LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
			"OnFullScreenClick ");
		if (manager.mLisMgr != null) {
			manager.mLisMgr.onAdFullScreenClick(manager);
		}
	}

	@Override
	public void onExitFullScreenClick() {
		LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
			"OnExitFullScreenClick ");
		if (manager.mLisMgr != null) {
			manager.mLisMgr.onAdExitFullScreenClick(manager);
		}
	}

	@Override
	public void onClickSkip(int playTime, boolean isSkipDirect, boolean isWarnerVideo) {
		try {
			LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
				"OnClickSkip, isskipDirect: " + isSkipDirect + " isWarnerVideo: " + isWarnerVideo);
			// A direct skip ends the ad in this method: it records the skip, releases the ad,
			// marks it DONE, resets and reports completion. Otherwise the listener decides through
			// onAdSkipClick, and nothing is released or changed here.
			if (isSkipDirect) {
				manager.mReport.setAd_isClickSkip(1);
				manager.mReport.setAd_playDuration(playTime);
				if (manager.mPostrollAdBase != null){
					manager.mPostrollAdBase.release();
					manager.mPostrollAdBase = null;
				}

				manager.mPostrollAdState = VideoAdState.AD_STATE_DONE;
				manager.reset();
				if (manager.mLisMgr != null) {
					manager.mLisMgr.onCompletion(manager);
				}
			} else {
				if (manager.mLisMgr != null) {
					manager.mLisMgr.onAdSkipClick(manager, isWarnerVideo);
				} else {
					LogUtil.printTag("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
						"OnClickSkip, lis is null, SkipAD");
				}
			}
		} catch (Exception e) {
			LogUtil.e("MediaPlayerMgr", e);
		}
	}

	@Override
	public void onClickDetail() {
		// Only sets a report flag; ad state and playback are untouched.
		manager.mReport.setAd_isClickDetail(1);
	}

	@Override
	public void onAdPrepared(long duration) {
		try {
			LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
				"OnAdPrepared, mgrState: " + manager.mMgrState + ", duration: " + duration);

			// The return, error and direct-skip paths set this to null. In that case the event is
			// dropped and the state is left as it was.
			if (manager.mPostrollAdBase == null) {
				LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
					"OnAdPrepared, mVideoPreAdBase is null , state: " + manager.mMgrState);
				return;
			}
			manager.mPostrollAdState = VideoAdState.AD_STATE_PREPARED;
			// Prepare success is reported only when isContinuePlaying is false, timed from
			// mStartBuffAdTime set in onReceivedAd.
			if (!manager.mPostrollAdBase.isContinuePlaying()) {
				manager.mAdPostReportPara.setEventID(AdPostReportPara.AD_POST_ROLL_REPORT_EVENT_AD_PREPARE_SUCCESS);
				manager.mAdPostReportPara.setDuration((int)(System.currentTimeMillis() - manager.mStartBuffAdTime));
				manager.mAdPostReportPara.setErrcode(0);
				manager.mReport.ReportPostAdEvent(manager.mContext,
						manager.mAdPostReportPara, MediaPlayerManager.mReportSerialNo);
			}

			// The ad starts only once the main video is COMPLETE; otherwise it stays PREPARED.
			if (manager.mMgrState == PlayerMgrState.STATE_COMPLETE) {
				manager.mPostrollAdBase.startAd();
				manager.mPostrollAdState = VideoAdState.AD_STATE_PLAYING;
				if (manager.mLisMgr != null) {
					manager.mLisMgr.onPostrollAdPrepared(manager, duration);
				}
			}
		} catch (Exception e) {
			LogUtil.e("MediaPlayerMgr", e);
		}
	}

	@Override
	public void onAdCompletion(int playTime) {
		try {
			LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
				"OnAdCompletion post");
			manager.mReport.setAd_playDuration(playTime);
			manager.mReport.setAd_PlayComplete(60);
			manager.mAdPostReportPara.setEventID(AdPostReportPara.AD_POST_ROLL_REPORT_EVENT_AD_PLAY_COMPLETE);
			// As in onPlayAdError, the play time is sent both as ad play time and as duration.
			manager.mAdPostReportPara.setAd_play_time(playTime);
			manager.mAdPostReportPara.setDuration(playTime);
			manager.mAdPostReportPara.setErrcode(0);
			manager.mReport.ReportPostAdEvent(manager.mContext,
					manager.mAdPostReportPara, MediaPlayerManager.mReportSerialNo);

			// Reset comes before onCompletion, the same order as the other end paths.
			manager.reset();
			if (manager.mLisMgr != null) {
				manager.mLisMgr.onCompletion(manager);
			}
		} catch (Exception e) {
			LogUtil.e("MediaPlayerMgr", e);
		}
	}

	@Override
	public void onCaptureSucceed(int playTime, long executeDuration, int width, int height, Bitmap bitmap, int times) {
		// The times value appears only in the log and is not passed to the listener.
		LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
			"ad onCaptureSucceed , width: " + width + " height: " + height + ", times: " + times);
		if (manager.mLisMgr != null) {
			manager.mLisMgr.onCaptureImageSucceed(manager, playTime, width, height, bitmap);
		}
	}

	@Override
	public void onCaptureFailed(int playTime, int errCode) {
		LogUtil.printTag("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr",
			"ad onCaptureFailed , errCode: " + errCode);
		if (manager.mLisMgr != null) {
			manager.mLisMgr.onCaptureImageFailed(manager, playTime, errCode);
		}
	}

	@Override
	public void onWarnerTipClick() {
		LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
				"OnWarnerTipClick");
		if (manager.mLisMgr != null) {
			manager.mLisMgr.onAdWarnerTipClick(manager);
		} else {
			LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr",
					"OnWarnerTipClick, listener is null");
		}
	}

	@Override
	public void onContinuePrepareing() {
		// The notification is posted to mWorkThreadHandler rather than run inline. Without a
		// handler, the event is dropped.
		if (manager.mWorkThreadHandler != null) {
			manager.mWorkThreadHandler.post(new PostrollPrepareRunnable(this));
		}
	}

	@Override
	public void onLandingViewClosed() {
		if (manager.mLisMgr != null) {
			manager.mLisMgr.onLandingViewClosed(manager);
		}
	}

}
