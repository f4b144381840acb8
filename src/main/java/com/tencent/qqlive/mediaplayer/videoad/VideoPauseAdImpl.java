/*
 * Shows an ad over the paused player. It requests the ad through an AdView and, at the same time,
 * captures a video frame that becomes the ad's blurred background. The ad is attached to the
 * display container only after both results are in: the ad response (state CGIED) and the capture
 * outcome (a bitmap or a failure). Whichever arrives second does the attach, and mIsHaveAttachView
 * stops a second attach. If that second arrival comes later than the configured capture timeout,
 * measured from startCaptureImage, the ad is closed instead. Once the state is DONE, any capture
 * result that arrives later just closes the ad view.
 */
package com.tencent.qqlive.mediaplayer.videoad;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.view.AdErrorCode;
import com.tencent.ads.view.AdPlayerCallback;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.AdServiceApi;
import com.tencent.ads.view.AdView;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.screenshot.IPlayerImageCapture;
import com.tencent.qqlive.mediaplayer.screenshot.PlayerImageCaptureFactory;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.Utils;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;

import java.util.List;

public class VideoPauseAdImpl implements AdPlayerCallback, IVideoPauseAdBase
{
	final private static String TAG = "MediaPlayerMgr";
	private static final String FILE_NAME = "VideoPauseAdImpl.java";

	private Context mContext;
	ViewGroup mDispView;

	AdView mAdView = null;

	/**
	 * Lifecycle of one pause ad: NONE before any request, CGIING while loadAd's request is
	 * outstanding, CGIED once onReceiveAd accepts the ad, and DONE after a close, a failure or a
	 * rejection.
	 */
	private static enum AdState
	{
		AD_STATE_NONE, AD_STATE_CGIING, AD_STATE_CGIED, AD_STATE_DONE
	}

	AdState mAdState = AdState.AD_STATE_NONE;
	/**
	 * Set before the attach attempt, so it is true even when mDispView is null and nothing was
	 * attached. Every close path clears it, so a later pair of results can attach again.
	 */
	boolean mIsHaveAttachView = false;
	/**
	 * The frame is held here until the ad arrives. Together with mIsCaptureFailed, it tells
	 * onReceiveAd whether the capture has finished: a bitmap means success, the flag means
	 * failure, and neither means it is still pending.
	 */
	Bitmap mCaptureBitmap;
	boolean mIsCaptureFailed = false;
	private IPlayerImageCapture mImageCap;

	private IVideoPauseAdBase.VideoPauseAdListener mAdListener;

	/**
	 * Capture callbacks. Each one checks the timeout first, then attaches if the ad has already
	 * been accepted, or closes if the ad was already finished.
	 */
	IPlayerImageCapture.CaptureMediaImageListener capImageForPauseAdLis = new IPlayerImageCapture.CaptureMediaImageListener() {

		@Override
		public void onCaptureSucceed(int state, long timeStmp, int width, int height, Bitmap bmp, int viewId) {
			LogUtil.printTag(FILE_NAME, 0, 40, TAG, "onCaptureSucceed , width: " + width + " height: " + height);
			mCaptureBitmap = bmp;

			String cid = null;
			if (mVideoInfo != null)
			{
				cid = mVideoInfo.getCid();
			}

			MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(cid);

			try
			{
				long curTimeStmp = System.currentTimeMillis();
				// The config timeout is in seconds and diff is in milliseconds. For example, with
				// a timeout of 3, a result 3500 ms after startCaptureImage exceeds 3000, so the ad
				// is closed and marked DONE.
				long diff = curTimeStmp - mStartTimeStmp;
				if (diff > (adConfig.pause_ad_captureimage_timeout * 1000))
				{
					LogUtil.printTag(FILE_NAME, 0, 40, TAG, "onCaptureSucceed , timeout: " + diff);

					if (null != mAdView)
					{
						mIsHaveAttachView = false;
						mAdView.closeAd();
						mAdState = VideoPauseAdImpl.AdState.AD_STATE_DONE;
					}
				}
				else if (!mIsHaveAttachView && (mAdState == VideoPauseAdImpl.AdState.AD_STATE_CGIED))
				{
					// ad request has done and capture image succeed, attach ad view
					mIsHaveAttachView = true;
					if (null != mDispView)
					{
						if (mDispView instanceof ViewGroup)
						{
							mAdView.blurBackground(mCaptureBitmap);
							// Clearing the bitmap after the blur keeps this frame from being
							// reused by a later onReceiveAd.
							mCaptureBitmap = null;
							mAdView.attachToContainer(mDispView);
						}
					}
				}
				else if (mAdState == VideoPauseAdImpl.AdState.AD_STATE_DONE)
				{
					if (null != mAdView)
					{
						mIsHaveAttachView = false;
						mAdView.closeAd();
					}
				}
			}
			catch (Exception e)
			{
				LogUtil.e(TAG, e);
			}
		}

		@Override
		public void onCaptureFailed(int state, int errorCode) {
			LogUtil.printTag(FILE_NAME, 0, 10, TAG, "onCaptureFailed , errCode: " + errorCode);

			mCaptureBitmap = null;
			// A failed capture still counts as finished. onReceiveAd checks this flag to attach
			// without a background instead of waiting.
			mIsCaptureFailed = true;

			String cid = null;
			if (mVideoInfo != null)
			{
				cid = mVideoInfo.getCid();
			}

			MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(cid);

			try
			{
				long curTimeStmp = System.currentTimeMillis();
				long diff = curTimeStmp - mStartTimeStmp;
				if (diff > (adConfig.pause_ad_captureimage_timeout * 1000))
				{
					LogUtil.printTag(FILE_NAME, 0, 40, TAG, "onCaptureFailed , timeout: " + diff);

					if (null != mAdView)
					{
						mIsHaveAttachView = false;
						mAdView.closeAd();
						mAdState = VideoPauseAdImpl.AdState.AD_STATE_DONE;
					}
				}
				else if (!mIsHaveAttachView && (mAdState == VideoPauseAdImpl.AdState.AD_STATE_CGIED))
				{
					// ad request has done and capture image has failed, don't draw bg
					mIsHaveAttachView = true;
					if (null != mDispView)
					{
						if (mDispView instanceof ViewGroup)
						{
							mCaptureBitmap = null;
							mAdView.attachToContainer(mDispView);
						}
					}
				}
				else if (mAdState == VideoPauseAdImpl.AdState.AD_STATE_DONE)
				{
					if (null != mAdView)
					{
						mIsHaveAttachView = false;
						mAdView.closeAd();
					}
				}
			}
			catch (Exception e)
			{
				LogUtil.e(TAG, e);
			}
		}
	};

	/**
	 * The ad view takes its context from the display view's root when a display view is given, and
	 * otherwise from the passed context. If the provider is not an AdServiceApi, the cast fails,
	 * the exception is logged, and construction continues.
	 */
	public VideoPauseAdImpl(Context context, ViewGroup dispView, Object pProvider)
	{
		mContext = context;
		mDispView = dispView;

		Context adContext = context;
		if (null != mDispView)
		{
			adContext = mDispView.getRootView().getContext();
		}
		mAdView = new AdView(adContext);
		mAdView.setAdListener(this);
		try
		{
			mAdView.setAdProvider((AdServiceApi)pProvider);
		}
		catch (Exception e1)
		{
			LogUtil.printTag(FILE_NAME, 0, 40, TAG, "setAdServerHandler, error,: " + e1.toString());
		}
	}

	@Override
	public void setVideoPauseAdLisntener(IVideoPauseAdBase.VideoPauseAdListener listerner)
	{
		mAdListener = listerner;
	}

	@Override
	public void startCaptureImage(View srcView, String videoFilePath, int seekPosition, long timeStmp, int viewW, int viewH)
	{
		// Each call makes a new capture object and resets the bitmap and failure flag, so results
		// from an earlier pause do not count. If creation fails, mStartTimeStmp keeps its earlier
		// value.
		mImageCap = PlayerImageCaptureFactory.CreatePlayerImageCaptrue(mContext);
		if (null == mImageCap)
		{
			LogUtil.printTag(FILE_NAME, 0, 40, TAG, "startCaptureImage, create error");
		}
		else
		{
			mCaptureBitmap = null;
			mIsCaptureFailed = false;
			int ret = mImageCap.CaptureImageWithPosition(capImageForPauseAdLis, srcView, videoFilePath, seekPosition, timeStmp, viewW, viewH, MediaPlayerConfig.PlayerConfig.ad_post_seek_search_range);
			// A negative return is only logged. mIsCaptureFailed stays false, and the start time
			// is still recorded.
			if (ret < 0)
			{
				LogUtil.printTag(FILE_NAME, 0, 40, TAG, "startCaptureImage, error,: " + ret);
			}

			mStartTimeStmp = System.currentTimeMillis();
		}
	}

	TVK_PlayerVideoInfo mVideoInfo;
	/**
	 * Stays 0 if startCaptureImage never ran. A timeout check then sees the full current epoch
	 * time as diff and treats the capture as timed out.
	 */
	long mStartTimeStmp;

	@Override
	public void loadAd(TVK_PlayerVideoInfo vinfo, String definition, TVK_UserInfo userinfo)
	{
		String adVid;
		String adCid;

		mVideoInfo = vinfo;
		adVid = vinfo.getVid();
		adCid = vinfo.getCid();

		// When the vid equals the cid, the request is sent with an empty cid.
		if (adVid != null && adVid.equals(adCid))
		{
			adCid = "";
		}

		MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(vinfo.getCid());
		adConfig.printAdConfig();

		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "load pause Ad, vid: " + adVid + " cid: " + adCid + ", uin: " + userinfo.getUin() + ", isVip: "
				+ userinfo.isVip());

		mAdState = VideoPauseAdImpl.AdState.AD_STATE_CGIING;

		VideoAdUtils.setAdConfig(vinfo);

		AdRequest adReq = new AdRequest(adVid, adCid, 2);
		adReq.setUin(userinfo.getUin());
		adReq.setLoginCookie(userinfo.getLoginCookie());
		adReq.setFmt(definition);
		adReq.setRequestTagFromInt(Utils.optInt(vinfo.getTypeID(), 0));
		adReq.setTraceId(VideoAdUtils.getMid(mContext));
		adReq.setSdtFrom(PlayerStrategy.getSdtfrom());
		adReq.setPlatform(PlayerStrategy.getPlatform());
		adReq.setExtraParams(vinfo.getAdRequestParamMap());
		adReq.setGuid(TencentVideo.getStaGuid());

		// When either ad switch is off in the config, the request is still sent, with play mode 3.
		if (!adConfig.use_ad || !adConfig.pause_use_ad)
		{
			LogUtil.printTag(FILE_NAME, 0, 40, TAG, "load pause Ad, config closed");
			adReq.setPlayMode(3);
		}
		else
		{
			// Play mode selection. Play type 1 sets the live flag and uses mode 4 for hot-point
			// videos, else mode 1. Types 3 and 4 use mode 4 for hot-point videos, else mode 2 with
			// the downloaded duration. Any other type uses mode 4 for hot-point videos, mode 2
			// when a local download record exists, and mode 1 otherwise.
			if (1 == vinfo.getPlayType()) // 直播
			{
				adReq.setLive(1);

				if (vinfo.isHotPointVideo())
				{
					adReq.setPlayMode(4);
				}
				else
				{
					adReq.setPlayMode(1);
				}
			}
			else if (3 == vinfo.getPlayType() || 4 == vinfo.getPlayType())
			{
				if (vinfo.isHotPointVideo())
				{
					adReq.setPlayMode(4);
				}
				else
				{
					adReq.setPlayMode(2);

					// The download record key is the vid and definition joined by a dot; for
					// example, vid abc with definition hd gives abc.hd.
					String recordKey = adVid + "." + definition;
					IDownloadRecord downloadRecord = FactoryManager.getDownloadManager().getDownloadRecord(recordKey);
					if(downloadRecord != null)
					{
						adReq.setVideoDuration(downloadRecord.getDuration());
					}
				}
			}
			else if(vinfo.isHotPointVideo())
			{
				adReq.setPlayMode(4);
			}
			else
			{
				if((FactoryManager.getDownloadManager() != null) && (FactoryManager.getDownloadManager().isLocalRecord(vinfo.getVid(), definition)))
				{
					adReq.setPlayMode(2);

					String recordKey = adVid + "." + definition;
					IDownloadRecord downloadRecord = FactoryManager.getDownloadManager().getDownloadRecord(recordKey);
					if(downloadRecord != null)
					{
						adReq.setVideoDuration(downloadRecord.getDuration());
					}
				}
				else
				{
					adReq.setPlayMode(1);
				}
			}
		}

		/*设置登录态*/
		if (TextUtils.isEmpty(userinfo.getAccessToken()) && TextUtils.isEmpty(userinfo.getLoginCookie())) //未登录
		{
			adReq.setPu(0);
		}
		else //已登录
		{
			if (userinfo.isVip())
			{
				adReq.setPu(2);
			}
			else
			{
				adReq.setPu(1);
			}
		}

		// The ad view is recreated here if release() dropped it, using the same context choice as
		// the constructor. The listener is set again on every load.
		if (null == mAdView)
		{
			Context adContext = mContext;
			if (null != mDispView)
			{
				adContext = mDispView.getRootView().getContext();
			}
			mAdView = new AdView(adContext);
		}

		mAdView.setAdListener(this);
		if (vinfo.isMiniWindow())
		{
			mAdView.setMiniViewMode(true);
		}
		else
		{
			mAdView.setMiniViewMode(false);
		}
		mAdView.loadAd(adReq);
	}

	@Override
	public void closeAd()
	{
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "CloseVideo");

		// After release() there is no ad view, so nothing happens and mAdState keeps its value.
		if (null != mAdView)
		{
			mIsHaveAttachView = false;
			mAdView.closeAd();
			mAdState = VideoPauseAdImpl.AdState.AD_STATE_DONE;
		}
	}

	@Override
	public boolean onTouchEvent(View srcView, MotionEvent event)
	{
		boolean ret = false;
		// Returns false when there is no ad view, so the touch is left to the caller.
		if (null != mAdView)
		{
			ret = mAdView.dispatchRichMediaTouch(srcView, event);
		}
		return ret;
	}

	@Override
	public int getDevice() {
		return VcSystemInfo.getPlayerLevel();
	}

	@Override
	public int reportPlayPosition() {
		return 0;
	}

	@Override
	public void updateUserInfo(TVK_UserInfo userinfo)
	{
	}

	/**
	 * Marks the ad DONE, so a capture result that arrives later closes the ad view instead of
	 * attaching it.
	 */
	@Override
	public void onFailed(AdErrorCode arg0)
	{
		LogUtil.printTag(FILE_NAME, 0, 10, TAG, "onFailed, errcode: " + arg0.getCode()+" msg: "+arg0.getMsg());
		mIsHaveAttachView = false;
		mAdState = VideoPauseAdImpl.AdState.AD_STATE_DONE;
	}

	@Override
	public void onFullScreenClicked()
	{
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "onFullScreenClicked");
	}

	@Override
	public void onLandingViewClosed()
	{
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "onLandingViewClosed,");
	}

	@Override
	public void onLandingViewPresented()
	{
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "onLandingViewPresented,");
	}

	@Override
	public void onLandingViewWillPresent()
	{
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "onLandingViewWillPresent,");
	}

	/**
	 * The ad is accepted only when a listener exists and says an ad is needed; otherwise it is
	 * closed. If the capture has already finished, the ad attaches now. If the capture is pending
	 * and within the timeout, the attach is left to the capture callback, which will see CGIED.
	 */
	@Override
	public void onReceiveAd(AdVideoItem[] adItems, int preAdGap)
	{
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "onReceiveAd, pausetype ad");

		if (null != mAdListener && mAdListener.isNeedPlayAd())
		{
			mAdState = VideoPauseAdImpl.AdState.AD_STATE_CGIED;
			if (null != mAdListener)
			{
				mAdListener.onReceivedPauseAd();
			}

			// A bitmap means success and the flag means failure. With neither set, the capture is
			// still pending.
			if (mCaptureBitmap != null || mIsCaptureFailed)
			{
				// capture finished, and ad request has succeed too, attach ad
				if (!mIsHaveAttachView)
				{

					mIsHaveAttachView = true;
					if (null != mDispView)
					{
						if (mDispView instanceof ViewGroup)
						{
							if (mCaptureBitmap != null)
							{
								mAdView.blurBackground(mCaptureBitmap);
							}
							mCaptureBitmap = null;
							mIsCaptureFailed = false;
							mAdView.attachToContainer(mDispView);
						}
					}
				}
			}
			else
			{
				// ad has return, capture image has not return, attach ad when have return
				String cid = null;
				if (mVideoInfo != null)
				{
					cid = mVideoInfo.getCid();
				}

				MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(cid);

				long curTimeStmp = System.currentTimeMillis();
				long diff = curTimeStmp - mStartTimeStmp;
				// The timeout is measured from startCaptureImage, just as in the capture
				// callbacks. Past it, the ad is closed rather than waiting any longer for a
				// background.
				if (diff > (adConfig.pause_ad_captureimage_timeout * 1000))
				{
					LogUtil.printTag(FILE_NAME, 0, 40, TAG, "onReceiveAd, capture bitmap timeout, close ad");

					mIsHaveAttachView = false;
					mAdView.closeAd();
					mAdState = VideoPauseAdImpl.AdState.AD_STATE_DONE;
				}
				else
				{
					LogUtil.printTag(FILE_NAME, 0, 40, TAG, "onReceiveAd, capture bitmap have not ready, wait");
				}
			}
		}
		else
		{
			LogUtil.printTag(FILE_NAME, 0, 10, TAG, "onReceiveAd, pausetype ad need not play");
			if (null != mAdView)
			{
				mIsHaveAttachView = false;
				mAdView.closeAd();
				mAdState = VideoPauseAdImpl.AdState.AD_STATE_DONE;
			}
		}
	}

	@Override
	public void onReceiveAdSelector(int arg0)
	{
	}

	/**
	 * Closes the ad and reports a user-return skip. Unlike closeAd, this leaves mAdState
	 * unchanged.
	 */
	@Override
	public void onReturnClicked()
	{
		if (mAdView != null)
		{
			LogUtil.printTag(FILE_NAME, 0, 40, TAG, "onReturnClicked, ");

			mIsHaveAttachView = false;
			mAdView.closeAd();
			mAdView.notifyAdSkipped(AdView.SkipCause.USER_RETURN);
		}
	}

	@Override
	public void onSkipAdClicked() {
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "onSkipAdClicked, ");
	}

	/**
	 * Detaches this listener and drops the ad view. Methods that check mAdView then do nothing,
	 * and loadAd creates a new ad view.
	 */
	@Override
	public void release() {
		if (mAdView != null) {
			mAdView.setAdListener((AdPlayerCallback) null);
			mAdView = null;
		}
	}

	@Override
	public void onGetBreaktime(List<Integer> breaktimes)
	{
	}

	@Override
	public boolean isAdMidPagePresent()
	{
		boolean ret = false;
		if (null == mAdView)
		{
			LogUtil.printTag(FILE_NAME, 0, 20, TAG, "Ad IsAdMidPagePresent adview is null");
		}
		else
		{
			ret = mAdView.hasLandingView();
		}
		return ret;
	}

	@Override
	public void removeAdMidPage()
	{
		if (null == mAdView)
		{
			LogUtil.printTag(FILE_NAME, 0, 20, TAG, "Ad RemoveAdMidPage adview is null");
		}
		else
		{
			// The landing view is closed only when one is showing.
			if (mAdView.hasLandingView())
			{
				mAdView.closeLandingView();
			}
		}
	}

	@Override
	public void setAdUiMin(boolean isMinWnd) {
		// Updates the current ad view only. loadAd also sets mini mode from the video info on each
		// request.
		if (mAdView != null) {
			mAdView.setMiniViewMode(isMinWnd);
		}
	}


	@Override
	public void onGetIvbBreaktime(List<Integer> breaktimes) {

	}

	@Override
	public void onIvbDestoryed() {

	}

	@Override
	public void onPauseAdApplied() {

	}

	@Override
	public void onResumeAdApplied() {

	}

	@Override
	public void onWarnerTipClick() {
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "onWarnerTipClick ");
	}

	/**
	 * Returns false when there is no ad view; otherwise the ad view decides.
	 */
	@Override
	public boolean isCopyRightForWarner() {
		if (mAdView != null) {
			return mAdView.isWarnerVideo();
		} else {
			return false;
		}
	}

	@Override
	public void onForceSkipAd() {
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "onForceSkipAd ");
		if (null != mAdView)
		{
			mAdView.closeAd();
			mAdView.notifyAdSkipped(AdView.SkipCause.FORCE_SKIP);
		}
	}
}
