/*
 * Connects a player's display view to an AdView from the ads SDK, which requests, shows and
 * reports one kind of in-playback ad. The constructor builds the AdView from the display view's
 * root context and attaches the inner callback. loadAd turns video and user info into an AdRequest
 * and picks a play mode before loading. The callback attaches the AdView to the display container
 * when an ad arrives, and it passes SDK events on to the listener given through
 * setVideoIvbAdLisntener. release detaches the callback and drops the AdView, after which loadAd
 * builds a new one.
 */
package com.tencent.qqlive.mediaplayer.videoad;

import android.content.Context;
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
import com.tencent.ads.view.AdView.SkipCause;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

import java.util.List;

public class VideoIvbAdImpl implements IIvbAdBase
{
	private static final String FILE_NAME	= "VideoIvbAdImpl.java";
	private static final String TAG 		= "MediaPlayerMgr";

	IIvbAdBase.VideoIvbAdListener mIvbAdListener;
	/**
	 * Each forwarding method checks the listener for null, because setVideoIvbAdLisntener may not
	 * have been called yet.
	 */
	private AdPlayerCallback mAdListener = new AdPlayerCallback()
	{
		@Override
		public void onReceiveAdSelector(int selector) 
		{

		}

		@Override
		public void onReceiveAd(AdVideoItem[] onDemandList, int liveList) 
		{
			LogUtil.printTag(FILE_NAME,0, 40, TAG, "onReceiveAd, ivb ad: " + liveList);
			// The AdView is attached only when the display view is a ViewGroup; otherwise the
			// listener is still told that an ad was received.
			if (mDispView instanceof ViewGroup)
			{
				mAdView.attachToContainer((ViewGroup) mDispView);
			}

			if (mIvbAdListener != null)
			{
				mIvbAdListener.onReceivedAd();
			}
		}

		@Override
		public void onFailed(AdErrorCode err) 
		{
			LogUtil.printTag(FILE_NAME,0, 10, TAG, "onFailed, errcode: " + err.getCode() + " msg: " + err.getMsg());
			if (mIvbAdListener != null)
			{
				// The second argument is true only when the SDK error code is exactly 200.
				mIvbAdListener.onGetAdError(err.getCode(), err.getCode() == 200);
			}
		}

		@Override
		public void onFullScreenClicked() 
		{
			LogUtil.printTag(FILE_NAME, 0, 40, TAG, "onFullScreenClicked");
		}

		@Override
		public void onGetBreaktime(List<Integer> breakList) 
		{

		}

		@Override
		public int getDevice() 
		{
			// The SDK receives the device's player level as its device value.
			return VcSystemInfo.getPlayerLevel();
		}

		@Override
		public int reportPlayPosition() 
		{
			// The playback position reported to the SDK is always 0.
			return 0;
		}

		@Override
		public void onForceSkipAd() 
		{
			LogUtil.printTag(FILE_NAME, 0, 40, TAG, "onForceSkipAd ");
			// A forced skip closes the ad, reports the FORCE_SKIP cause, and then tells the
			// listener the ad completed, as onIvbDestoryed also does.
			if (mAdView != null)
			{
				mAdView.closeAd();
				mAdView.notifyAdSkipped(SkipCause.FORCE_SKIP);
			}
			if (mIvbAdListener != null)
			{
				mIvbAdListener.onAdCompletion();
			}
		}

		@Override
		public void onIvbDestoryed() 
		{
			if (mIvbAdListener != null)
			{
				mIvbAdListener.onAdCompletion();
			}
		}

		@Override
		public void onReturnClicked() {

		}

		@Override
		public void onLandingViewWillPresent() {
			if (mIvbAdListener != null)
			{
				mIvbAdListener.onLandingViewWillPresent();
			}
		}

		@Override
		public void onLandingViewPresented() {

		}

		@Override
		public void onLandingViewClosed() {

			if (mIvbAdListener != null)
			{
				mIvbAdListener.onLandingViewClosed();
			}
		}

		@Override
		public void onSkipAdClicked() {

		}

		@Override
		public void onPauseAdApplied() {
			if (mIvbAdListener != null)
			{
				mIvbAdListener.onPauseAdApplied();
			}
		}

		@Override
		public void onResumeAdApplied() {
			if (mIvbAdListener != null)
			{
				mIvbAdListener.onResumeAdApplied();
			}
		}

		@Override
		public void onGetIvbBreaktime(List<Integer> breakList) 
		{

		}

		@Override
		public void onWarnerTipClick() 
		{

		}
	};
	private Context mContext;
	IVideoViewBase mDispView;
	AdView mAdView;


	public VideoIvbAdImpl(Context context, IVideoViewBase view, Object adServerHander) {
		mContext = context;
		mDispView = view;
		Context viewContext;
		// A non-null display view must be a ViewGroup for this cast; its root view's context is
		// used in place of the given context.
		if (mDispView != null) {
			View rootView = ((ViewGroup)mDispView).getRootView();
			viewContext = rootView.getContext();
		} else {
			viewContext = mContext;
		}
		mAdView = new AdView(viewContext);
		mAdView.setAdListener(mAdListener);

		// A provider that is not an AdServiceApi throws ClassCastException, which is caught and
		// logged so that construction still completes.
		try
		{
			mAdView.setAdProvider((AdServiceApi) adServerHander);
		}
		catch (Exception e)
		{
			LogUtil.printTag(FILE_NAME,0, 40, TAG, "setAdServerHandler, error,: " + e.toString());
		}
	}

	@Override
	public void setVideoIvbAdLisntener(VideoIvbAdListener videoAdListener)
	{
		mIvbAdListener = videoAdListener;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void loadAd(int type, TVK_PlayerVideoInfo videoInfo, String defn, TVK_UserInfo userInfo)
	{
		String vid = videoInfo.getVid();
		String cid = videoInfo.getCid();
		// When the vid and cid are equal, an empty cid is sent in the request, for example vid
		// "a1" and cid "a1" give cid "".
		if (null != vid && vid.equals(cid))
		{
			cid = "";
		}

		// The config is looked up with the cid from the video info, even when the request's cid
		// was blanked above.
		MediaPlayerConfig.AdConfig adCfg = MediaPlayerConfig.getAdConfig(videoInfo.getCid());
		adCfg.printAdConfig();

		LogUtil.printTag(FILE_NAME, 0, 40, TAG, 
				"load ivb Ad, vid: " + vid + " cid: " + cid + ", uin: " + userInfo.getUin() + ", isVip: " + userInfo.isVip() + ", index: " + type);

		VideoAdUtils.setAdConfig(videoInfo);

		AdRequest adRequest = new AdRequest(vid, cid, 5);
		adRequest.setZIndex(type);
		adRequest.setUin(userInfo.getUin());
		adRequest.setLoginCookie(userInfo.getLoginCookie());
		adRequest.setFmt(defn);
		adRequest.setDtype(videoInfo.getTypeID());
		adRequest.setTraceId(VideoAdUtils.getMid(mContext));
		adRequest.setSdtFrom(PlayerStrategy.getSdtfrom());
		adRequest.setPlatform(PlayerStrategy.getPlatform());
		adRequest.setExtraParams(videoInfo.getAdRequestParamMap());
		adRequest.setGuid(TencentVideo.getStaGuid());

		// When both config flags are on, play type 1 sets live and mode 1, or mode 4 for hot-point
		// videos. Types 3 and 4 give mode 4 for hot point, otherwise mode 2 plus a download
		// duration. Other types give 4 for hot point, 2 for a local download record, or else 1. A
		// config turned off gives mode 3.
		if(adCfg.use_ad && adCfg.pause_use_ad){
			if(1 == videoInfo.getPlayType()){
				adRequest.setLive(1);
				if (videoInfo.isHotPointVideo())
				{
					adRequest.setPlayMode(4);
				}
				else
				{
					adRequest.setPlayMode(1);
				}
			}else if(3 == videoInfo.getPlayType() || 4 == videoInfo.getPlayType()){
				if (videoInfo.isHotPointVideo())
				{
					adRequest.setPlayMode(4);
				}
				else
				{
					adRequest.setPlayMode(2);
					// The download record key is vid, a dot, then the definition, e.g. "a1" and
					// "hd" give "a1.hd"; the duration is set only when a record is found.
					String formatId = vid + "." + defn;
					IDownloadRecord record = FactoryManager.getDownloadManager().getDownloadRecord(formatId);
					if (record != null)
					{
						adRequest.setVideoDuration(record.getDuration());
					}
				}
			}else if (videoInfo.isHotPointVideo()){
				adRequest.setPlayMode(4);
			}else if (FactoryManager.getDownloadManager()!=null && 
					FactoryManager.getDownloadManager().isLocalRecord(videoInfo.getVid(),defn)){
				adRequest.setPlayMode(2);
				String formatId = vid + "." + defn;
				IDownloadRecord record = FactoryManager.getDownloadManager().getDownloadRecord(formatId);
				if (record != null)
				{
					adRequest.setVideoDuration(record.getDuration());
				}
			}else {
				adRequest.setPlayMode(1);
			}
		}else{
			LogUtil.printTag(FILE_NAME, 0, 40, TAG, "load pause Ad, config closed");
			adRequest.setPlayMode(3);
		}

		//* 用户身份(0=匿名用户，1=普通用户，2=VIP用户)
		if (TextUtils.isEmpty(userInfo.getAccessToken()) && TextUtils.isEmpty(userInfo.getLoginCookie()))
		{
			adRequest.setPu(0);
		}
		else if (userInfo.isVip())
		{
			adRequest.setPu(2);
		}
		else
		{
			adRequest.setPu(1);
		}

		// The AdView is null only after release, so a new one is built here with the same context
		// choice as the constructor.
		if (mAdView == null)
		{
			Context viewContext = mContext;
			if (mDispView != null)
			{
				View rootView = ((ViewGroup)mDispView).getRootView();
				viewContext = rootView.getContext();
			}

			mAdView = new AdView(viewContext);
		}
		// The callback is set again because release clears it.
		mAdView.setAdListener(mAdListener);
		// Mini mode follows the video info on every load, overriding any earlier setAdUiMin call.
		if (videoInfo.isMiniWindow())
		{
			mAdView.setMiniViewMode(true);
		}
		else
		{
			mAdView.setMiniViewMode(false);
		}

		mAdView.loadAd(adRequest);

	}

	@Override
	public void closeAd()
	{
		LogUtil.printTag(FILE_NAME,0, 40, TAG, "closeAd");
		if (mAdView != null)
		{
			mAdView.closeAd();
		}
	}

	@Override
	public void release() 
	{
		// After release, SDK callbacks no longer reach this class, and every other method except
		// loadAd does nothing or returns false until loadAd builds a new AdView.
		if (mAdView != null)
		{
			mAdView.setAdListener(null);
			mAdView = null;
		}
	}

	@Override
	public void setAdUiMin(boolean isMin) 
	{
		if (mAdView != null)
		{
			mAdView.setMiniViewMode(isMin);
		}
	}

	@Override
	public boolean onTouchEvent(View v, MotionEvent event)
	{
		boolean ret = false;
		if (mAdView != null)
		{
			// The touch is passed to the ad's rich media; with no AdView it is reported as not
			// handled.
			ret = mAdView.dispatchRichMediaTouch(v, event);
		}

		return ret;
	}

	@Override
	public boolean isAdMidPagePresent() 
	{
		boolean ret = false;
		if (mAdView == null)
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
		if (mAdView == null)
		{
			LogUtil.printTag(FILE_NAME, 0, 20, TAG, "Ad RemoveAdMidPage adview is null");
		}
		else
		{
			// The landing view is closed only if one is present, so calling this repeatedly is
			// harmless.
			if (mAdView.hasLandingView())
			{
				mAdView.closeLandingView();
			}
		}
	}

	@Override
	public boolean isCopyRightForWarner()
	{
		// With no AdView, the video is reported as not a Warner video.
		return (mAdView != null ? mAdView.isWarnerVideo() : false);
	}
}
