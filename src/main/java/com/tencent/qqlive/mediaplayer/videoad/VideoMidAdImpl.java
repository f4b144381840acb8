/*
 * Plays a mid-roll video ad in its own display view, which the constructor adds to the host view
 * group. The constructor also starts a HandlerThread and builds an AdView. loadAd builds an
 * AdRequest from the video and user info and hands it to the AdView. createPlayer gives each new
 * player the EventHandler, so player events land on that thread and move mAdState through
 * PREPARING, PREPARED and DONE, while startAd moves it to PLAYING. A countdown Runnable on the
 * same handler tells the listener when the ad may begin. Reset removes the display view and quits
 * the handler thread.
 */
package com.tencent.qqlive.mediaplayer.videoad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.ads.view.AdCountView;
import com.tencent.ads.view.AdView;
import com.tencent.ads.view.AdView.SkipCause;
import com.tencent.ads.view.AdPlayerCallback;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.AdServiceApi;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.mediaplayer.player.PlayerBaseFactory;
import com.tencent.qqlive.mediaplayer.renderview.TVK_PlayerVideoView;
import com.tencent.qqlive.mediaplayer.renderview.TVK_PlayerVideoView_Scroll;
import com.tencent.qqlive.mediaplayer.screenshot.IPlayerImageCapture;
import com.tencent.qqlive.mediaplayer.screenshot.PlayerImageCaptureFactory;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.ThreadUtil;
import com.tencent.qqlive.mediaplayer.utils.Utils;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

import java.util.ArrayList;
import java.util.List;

public class VideoMidAdImpl implements IVideoMidAdBase {
    private static final String FILE_NAME = "VideoMidAdImpl.java";
    private static final String TAG = "MediaPlayerMgr";
    /**
     * Index into mPlayUrlList of the part now playing when parts are played one at a time; message
     * 4 on the EventHandler advances it.
     */
    int mCurPlayIndex;
    private String mDefinition;
    /**
     * Reset calls the play manager's stopPlay with each entry's data ID, parsed as an int with 0
     * as the fallback.
     */
    ArrayList<VideoAdUtils.DwReturnVInfo> mDwUrlList;
    /**
     * Start offset passed to openPlayerByURL when dealOnSurfaceCreate reopens an interrupted ad
     * instead of starting from 0.
     */
    long mLastPlayPosition;
    IPlayerBase mMediaPlayer;
    private int mMidAdIndex;
    /**
     * The single URL opened in joint-play mode; captureImageInTime also reads it.
     */
    String mPlayUrl;
    /**
     * Parts opened one by one when USE_JOINT_PLAY is false; getAdCurrentPosition sums the
     * durations of the parts already played.
     */
    List<VideoAdUtils.AdPlayUrlInfo> mPlayUrlList;
    private String mRequestID;
    TVK_UserInfo mUserInfo;
    IVideoMidAdBase.VideoMidAdListener mVideoAdListener;
    TVK_PlayerVideoInfo mVideoInfo;
    /**
     * True opens mPlayUrl with type value 99; false opens each part of mPlayUrlList in turn with
     * value 6 and lets message 4 chain them.
     */
    boolean USE_JOINT_PLAY = true;
    /**
     * Started in the constructor and quit by release and Reset; after quitting, anything still
     * queued on mEventHandler no longer runs.
     */
    private HandlerThread mHandlerThread = null;
    boolean mIsContinuePlaying = false;
    private boolean mHaveStartAd = false;
    /**
     * Milliseconds left before the ad may start. loadAd sets it from the configured seconds, each
     * countdown tick takes 200 off, and isReadyToStart is true once it reaches 0 or below.
     */
    long mMidPlayCountdownTimes = 0L;
    /**
     * While true, countdown ticks keep re-posting but do not reduce mMidPlayCountdownTimes.
     */
    boolean mIsPausedCountdown = false;
    boolean mIsGetUrlOk = false;
    /**
     * When dealOnSurfaceCreate finds this set, it clears it, opens the player 200 ms later and
     * restarts the countdown.
     */
    boolean mIsNeedCallPreparedOnCreated = false;
    /**
     * While set, both doPlay methods refuse to open a player and onSurfaceCreate does nothing;
     * dealOnSurfaceCreate clears it and resumes the ad.
     */
    boolean mIsNeedContinuePlay = false;
    /**
     * In the continue-play path, picks a fresh loadAd over reopening the saved URL at
     * mLastPlayPosition.
     */
    boolean mIsNeedGetAdUrl = false;
    /**
     * Player duration read when message 1 marks the ad PREPARED; getDuration returns it and
     * release zeroes it.
     */
    long mAllDuration = 0L;
    VideoMidAdImpl.AdState mAdState = VideoMidAdImpl.AdState.AD_STATE_NONE;
    Context mContext;
    IVideoViewBase mBaseView;
    /**
     * The ad's own render view inside mBaseView; the player draws into it and the AdView attaches
     * to it in startAd.
     */
    IVideoViewBase mDispView;
    private VideoMidAdImpl.EventHandler mEventHandler;
    AdView mAdView;
    AdCountView mAdCountdownView;
    /**
     * Gates the reports sent to the AdView by onClickReturn and onClickPlay.
     */
    boolean mIsNeedCallAdReport = false;
    /**
     * Kept so that createPlayer applies the mute setting to each player it builds, not only the
     * current one.
     */
    private boolean mIsOutputMute = false;
    /**
     * When true, startAd and resumeAd leave the player unstarted even though the state becomes or
     * stays PLAYING.
     */
    boolean mIsRequestPause = false;
    /**
     * Capture results, surface events and ad SDK callbacks go to CaptureListener, SurfaceCallback
     * and AdCallbackHandler.
     */
    IPlayerImageCapture.CaptureMediaImageListener capImageLis = new CaptureListener(this);
    IVideoViewBase.IVideoViewCallBack mViewCallBack = new SurfaceCallback(this);
    private AdPlayerCallback mAdListener = new AdCallbackHandler(this);
    /**
     * A single shared instance, so startCountdown's removeCallbacks can cancel any pending tick
     * before posting a new one.
     */
    private Runnable mMidAdCountdownThread = new VideoMidAdImpl.MidAdCountdown();

    /**
     * The host view must be a ViewGroup, because the display view is added to it by a cast.
     * adServerHandler must be an AdServiceApi for the AdView to get a provider.
     */
    public VideoMidAdImpl(Context context, IVideoViewBase videoView, Object adServerHandler) {
        this.mContext = context;
        this.mBaseView = videoView;
        // Below API 14 the display view is a TVK_PlayerVideoView built with the flags false and
        // true; from API 14 on it is the scroll variant. Both take focus.
        if (Build.VERSION.SDK_INT < 14) {
            this.mDispView = new TVK_PlayerVideoView(this.mContext, false, true);
            ((TVK_PlayerVideoView) this.mDispView).setFocusable(true);
            ((TVK_PlayerVideoView) this.mDispView).requestFocus();
        } else {
            this.mDispView = new TVK_PlayerVideoView_Scroll(this.mContext);
            ((TVK_PlayerVideoView_Scroll) this.mDispView).setFocusable(true);
            ((TVK_PlayerVideoView_Scroll) this.mDispView).requestFocus();
        }

        // Registers mViewCallBack on the display view; Reset removes it again before dropping the
        // view.
        this.mDispView.addViewCallBack(this.mViewCallBack);
        // -1 is MATCH_PARENT and gravity 17 is Gravity.CENTER, so the display view fills and
        // centres in the host.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = 17;
        ((ViewGroup) this.mBaseView).addView((View) this.mDispView, params);
        // The thread must be started before its looper is read; the EventHandler then runs player
        // events, countdown ticks and delayed opens on it, not on the main thread.
        this.mHandlerThread = new HandlerThread("VideoMidAdImpl");
        this.mHandlerThread.start();
        this.mEventHandler = new VideoMidAdImpl.EventHandler(this.mHandlerThread.getLooper());
        Context tempContext = this.mContext;
        // mDispView is always set by this point, so the AdView gets the context of the root of the
        // view tree the display view has just joined.
        if (this.mDispView != null) {
            tempContext = ((ViewGroup) this.mDispView).getRootView().getContext();
        }

        this.mAdView = new AdView(tempContext);
        this.mAdView.setAdListener(this.mAdListener);

        // A handler of another type throws ClassCastException, which is caught and logged, leaving
        // the AdView without a provider.
        try {
            this.mAdView.setAdProvider((AdServiceApi) adServerHandler);
        } catch (Exception e) {
            LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "setAdServerHandler, error,: " + e.toString());
        }

        // The countdown view exists only under this strategy flag; closeAd checks the same flag
        // before stopping it.
        if (PlayerStrategy.IS_USE_OWN_MIDAD_COUNTDOWN) {
            this.mAdCountdownView = new AdCountView(this.mContext);
        }

    }

    @Override
    public void updateUserInfo(TVK_UserInfo userInfo) {
        this.mUserInfo = userInfo;
        LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "updateUserInfo, uin: " + userInfo.getUin() + ", vip: " + userInfo.isVip());
    }

    @Override
    public void loadAd(int uinIndex, TVK_PlayerVideoInfo videoInfo, String definition, TVK_UserInfo userInfo) {
        this.mMidAdIndex = uinIndex;
        this.mVideoInfo = videoInfo;
        this.mDefinition = definition;
        this.mUserInfo = userInfo;
        this.mIsNeedCallPreparedOnCreated = false;
        this.mIsNeedContinuePlay = false;
        this.mIsGetUrlOk = false;
        this.mIsNeedGetAdUrl = false;
        this.mIsContinuePlaying = false;
        String cid = "";
        String vid = videoInfo.getVid();
        String currentCid = videoInfo.getCid();
        // cid is sent only when it differs from vid, or when vid is null; for vid "a" with cid
        // "a", an empty cid goes out.
        if (vid == null || !vid.equals(currentCid)) {
            cid = currentCid;
        }

        MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(videoInfo.getCid());
        adConfig.printAdConfig();
        LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "loadMidAd, vid: " + vid + " cid: " + cid + ", index:" + uinIndex + ", uin: " + this.mUserInfo.getUin() + ", isVip: " + this.mUserInfo.isVip() + ", def: " + definition);
        this.mAdState = VideoMidAdImpl.AdState.AD_STATE_CGIING;
        VideoAdUtils.setAdConfig(videoInfo);
        // The configured seconds become milliseconds; for example, 5 gives 5000, which runs out
        // after 25 ticks of 200 ms.
        this.mMidPlayCountdownTimes = (long) (adConfig.play_mid_ad_countdown_time * 1000);
        AdRequest request = new AdRequest(vid, cid, 4);
        request.setZIndex(this.mMidAdIndex);
        request.setUin(this.mUserInfo.getUin());
        String loginCookie;
        // With an access token, the cookie is openid, access_token, oauth_consumer_key and pf
        // joined by ';', plus the user's own login cookie when one exists. Without a token, the
        // login cookie is sent alone.
        if (!TextUtils.isEmpty(this.mUserInfo.getAccessToken())) {
            loginCookie = "openid=" + this.mUserInfo.getOpenId() + ";access_token=" + this.mUserInfo.getAccessToken() + ";oauth_consumer_key=" + this.mUserInfo.getOauthConsumeKey() + ";pf=" + this.mUserInfo.getPf();
            if (!TextUtils.isEmpty(this.mUserInfo.getLoginCookie())) {
                loginCookie = loginCookie + ";" + this.mUserInfo.getLoginCookie();
            }

            request.setLoginCookie(loginCookie);
        } else {
            request.setLoginCookie(this.mUserInfo.getLoginCookie());
        }

        request.setFmt(definition);
        request.setDtype(videoInfo.getTypeID());
        request.setTraceId(VideoAdUtils.getMid(this.mContext));
        request.setSdtFrom(PlayerStrategy.getSdtfrom());
        request.setPlatform(PlayerStrategy.getPlatform());
        request.setExtraParams(videoInfo.getAdRequestParamMap());
        request.setGuid(TencentVideo.getStaGuid());
        // Play mode is 3 unless both ad and mid_ad_on are enabled. Play type 1 also sets live to
        // 1, with mode 4 for hot-point videos and 1 otherwise. Types 3 and 4 give 4 for hot-point
        // and 2 otherwise. Other types give 4 for hot-point, 2 when the download manager has a
        // local record, and 1 otherwise.
        if (adConfig.use_ad && adConfig.mid_ad_on) {
            if (1 == videoInfo.getPlayType()) {
                request.setLive(1);
                if (videoInfo.isHotPointVideo()) {
                    request.setPlayMode(4);
                } else {
                    request.setPlayMode(1);
                }
            } else if (3 != videoInfo.getPlayType() && 4 != videoInfo.getPlayType()) {
                if (videoInfo.isHotPointVideo()) {
                    request.setPlayMode(4);
                } else if (FactoryManager.getDownloadManager() != null && FactoryManager.getDownloadManager().isLocalRecord(videoInfo.getVid(), definition)) {
                    request.setPlayMode(2);
                    // The download record key is vid, a dot and the definition, e.g. "v1.hd"; its
                    // duration goes into the request when a record is found.
                    String key = vid + "." + definition;
                    IDownloadRecord downloadRecord = FactoryManager.getDownloadManager().getDownloadRecord(key);
                    if (downloadRecord != null) {
                        request.setVideoDuration(downloadRecord.getDuration());
                    }
                } else {
                    request.setPlayMode(1);
                }
            } else if (videoInfo.isHotPointVideo()) {
                request.setPlayMode(4);
            } else {
                request.setPlayMode(2);
                String key = vid + "." + definition;
                IDownloadRecord downloadRecord = FactoryManager.getDownloadManager().getDownloadRecord(key);
                if (downloadRecord != null) {
                    request.setVideoDuration(downloadRecord.getDuration());
                }
            }
        } else {
            request.setPlayMode(3);
        }

        // Pu is 2 for a logged-in VIP, 1 for a logged-in non-VIP, and 0 when neither an access
        // token nor a login cookie is present.
        if (!TextUtils.isEmpty(this.mUserInfo.getAccessToken()) || !TextUtils.isEmpty(this.mUserInfo.getLoginCookie())) {
            if (this.mUserInfo.isVip()) {
                request.setPu(2);
            } else {
                request.setPu(1);
            }
        } else {
            request.setPu(0);
        }

        // release drops the AdView, so it is rebuilt here with the same root-view context rule as
        // in the constructor.
        if (this.mAdView == null) {
            Context tempContext = this.mContext;
            if (this.mDispView != null) {
                tempContext = ((ViewGroup) this.mDispView).getRootView().getContext();
            }

            this.mAdView = new AdView(tempContext);
            this.mAdView.setAdListener(this.mAdListener);
        }

        this.mAdView.setAdListener(this.mAdListener);
        if (videoInfo.isMiniWindow()) {
            this.mAdView.setMiniViewMode(true);
        } else {
            this.mAdView.setMiniViewMode(false);
        }

        this.mAdView.loadAd(request);
        // The ID is read after loadAd; getRequestID reports "NONE" while it is empty.
        this.mRequestID = request.getRequestId();
    }

    @Override
    public void setVideoAdListener(IVideoMidAdBase.VideoMidAdListener listener) {
        this.mVideoAdListener = listener;
    }

    @Override
    public void startAd() {
        LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "startAd, mIsRequestPause: " + this.mIsRequestPause);
        if (this.mAdState == VideoMidAdImpl.AdState.AD_STATE_PREPARED) {
            if (this.mAdView != null && this.mMediaPlayer != null) {
                if (!this.mAdView.hasLandingView()) {
                    if (this.mIsContinuePlaying) {
                        this.mIsContinuePlaying = false;
                    }

                    this.mAdState = VideoMidAdImpl.AdState.AD_STATE_PLAYING;
                    this.mHaveStartAd = true;
                    if (this.mAdView != null) {
                        if (this.mDispView != null && this.mDispView instanceof ViewGroup) {
                            this.mAdView.attachToContainer((ViewGroup) this.mDispView);
                            // View changes must run on the main thread, so off it the black
                            // background (-16777216 is opaque black) is posted instead of set
                            // directly.
                            if (Looper.myLooper() != Looper.getMainLooper()) {
                                ThreadUtil.postRunnableOnMainThread(new Runnable() {
                                    public void run() {
                                        ((ViewGroup) VideoMidAdImpl.this.mDispView).setBackgroundColor(-16777216);
                                    }
                                });
                            } else {
                                ((ViewGroup) this.mDispView).setBackgroundColor(-16777216);
                            }
                        } else {
                            LogUtil.printTag("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "Dispview is error");
                        }
                    }

                    if (this.mMediaPlayer != null) {
                        try {
                            // The state is already PLAYING, so a later resumeAd can start the
                            // player once mIsRequestPause is cleared.
                            if (!this.mIsRequestPause) {
                                this.mMediaPlayer.start();
                            }
                        } catch (Exception e) {
                            LogUtil.e("MediaPlayerMgr", e);
                        }
                    }

                } else {
                    LogUtil.printTag("VideoMidAdImpl.java", 0, 20, "MediaPlayerMgr", "startAd, have midPage, return");
                }
            } else {
                LogUtil.printTag("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "startAd, mAdView or mMediaPlayer is null");
            }
        } else {
            this.resumeAd();
        }

    }

    @Override
    public void pauseAd() {
        LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "pauseAd");
        // Only a PLAYING ad with a player is paused; the countdown is not touched here.
        if (this.mAdState == VideoMidAdImpl.AdState.AD_STATE_PLAYING && this.mMediaPlayer != null) {
            try {
                this.mMediaPlayer.pause();
            } catch (Exception e) {
                LogUtil.e("MediaPlayerMgr", e);
            }
        } else {
            LogUtil.printTag("VideoMidAdImpl.java", 0, 20, "MediaPlayerMgr", "pauseAd, state error or mediaPlayer is null");
        }

    }

    private void resumeAd() {
        // Restarts the player only in PLAYING and only when no landing page is open. A null AdView
        // also takes the landing-page log branch.
        if (this.mAdState == VideoMidAdImpl.AdState.AD_STATE_PLAYING && this.mMediaPlayer != null) {
            LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "resumeAd, mIsRequestPause:" + this.mIsRequestPause);
            if (this.mAdView != null && !this.mAdView.hasLandingView()) {
                try {
                    if (!this.mIsRequestPause) {
                        this.mMediaPlayer.start();
                    }
                } catch (Exception e) {
                    LogUtil.e("MediaPlayerMgr", e);
                }
            } else {
                LogUtil.printTag("VideoMidAdImpl.java", 0, 20, "MediaPlayerMgr", "resumeAd, have midPage, return");
            }
        } else {
            LogUtil.printTag("VideoMidAdImpl.java", 0, 20, "MediaPlayerMgr", "resumeAd, state error or mediaPlayer is null, state: " + this.mAdState);
        }

    }

    @Override
    public void release() {
        // The listener is detached before the AdView is dropped, so the ad SDK no longer calls
        // back into this object.
        if (this.mAdView != null) {
            this.mAdView.setAdListener((AdPlayerCallback) null);
            this.mAdView = null;
        }

        this.mAllDuration = 0L;
        this.mVideoAdListener = null;
        if (this.mHandlerThread != null) {
            this.mHandlerThread.quit();
            this.mHandlerThread = null;
        }

    }

    @Override
    public void closeAdVideoBySurfaceDestroy() {
        LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "CloseAdVideoBySurfaceDestroy");

        try {
            this.mIsPausedCountdown = true;
            if (this.mMediaPlayer != null) {
                this.mMediaPlayer.pause();
            }
        } catch (Exception e) {
            LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "CloseAdVideoBySurfaceDestroy\uff0c pause exception:" + e.toString());
        }

    }

    @Override
    public void closeAd() {
        synchronized (this) {
            LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "CloseVideo");
            if (this.mAdState != VideoMidAdImpl.AdState.AD_STATE_DONE && this.mAdState != VideoMidAdImpl.AdState.AD_STATE_NONE) {
                this.mAdState = VideoMidAdImpl.AdState.AD_STATE_DONE;
                if (this.mAdView != null) {
                    this.mAdView.notifyAdSkipped(SkipCause.USER_RETURN);
                }

                if (this.mAdCountdownView != null && PlayerStrategy.IS_USE_OWN_MIDAD_COUNTDOWN) {
                    this.mAdCountdownView.stopCount();
                }

                if (this.mMediaPlayer == null) {
                    LogUtil.printTag("VideoMidAdImpl.java", 0, 20, "MediaPlayerMgr", "CloseAd, mMediaPlayer is null");
                } else {
                    try {
                        this.mMediaPlayer.stop();
                        this.mMediaPlayer = null;
                    } catch (Exception e) {
                        LogUtil.e("MediaPlayerMgr", e);
                        this.Reset();
                    }
                }
            }

            this.Reset();
        }
    }

    @Override
    public void skipAd() {
        LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "SkipAd ");
        if (this.mAdState != VideoMidAdImpl.AdState.AD_STATE_DONE && this.mAdState != VideoMidAdImpl.AdState.AD_STATE_NONE) {
            this.mAdState = VideoMidAdImpl.AdState.AD_STATE_DONE;
            if (this.mAdView != null) {
                this.mAdView.notifyAdSkipped(SkipCause.USER_SKIP);
            }

            if (this.mAdCountdownView != null) {
                this.mAdCountdownView.stopCount();
            }

            if (this.mMediaPlayer == null) {
                LogUtil.printTag("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "SkipAd, mMediaPlayer is null");
            } else {
                try {
                    this.mMediaPlayer.stop();
                    this.mMediaPlayer = null;
                } catch (Exception e) {
                    LogUtil.e("MediaPlayerMgr", e);
                }
            }
        }

        this.Reset();
    }

    @Override
    public void onSurfaceCreate() {
        this.mIsPausedCountdown = false;
        if (null != this.mMediaPlayer && !this.mIsNeedContinuePlay) {
            if (this.isReadyToStart()) {
                LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "OnSurfaceCreate, start mediaplayer directly");

                try {
                    this.mEventHandler.postDelayed(new Runnable() {
                        public void run() {
                            VideoMidAdImpl.this.dealOnSurfaceCreate();
                        }
                    }, 200L);
                } catch (Exception e) {
                    LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "OnSurfaceCreate, start exception");
                }
            } else {
                this.mEventHandler.postDelayed(new Runnable() {
                    public void run() {
                        VideoMidAdImpl.this.dealOnSurfaceCreate();
                    }
                }, 200L);
                this.startCountdown();
            }
        }

    }

    /**
     * Has three cases: a deferred first open, a continue-play after the surface came back, or
     * nothing. Continue-play either reloads the ad or reopens the saved URL at mLastPlayPosition.
     */
    final void dealOnSurfaceCreate() {
        int errorCode = 0;
        if (this.mIsNeedCallPreparedOnCreated) {
            LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "dealOnSurfaceCreate, NeedOpenPlayerOnCreated, doplay");
            this.mIsNeedCallPreparedOnCreated = false;
            // A second 200 ms delay before opening; the doPlay methods re-check for DONE, since
            // the ad may be closed in between.
            this.mEventHandler.postDelayed(new Runnable() {
                public void run() {
                    if (VideoMidAdImpl.this.USE_JOINT_PLAY) {
                        VideoMidAdImpl.this.doPlayForJointPlay();
                    } else {
                        VideoMidAdImpl.this.doPlayForSinglePlay();
                    }

                }
            }, 200L);
            this.startCountdown();
        } else {
            if (this.mIsNeedContinuePlay) {
                this.mIsNeedContinuePlay = false;
                // A fresh countdown view is built for the resumed ad when the strategy flag is
                // set.
                if (PlayerStrategy.IS_USE_OWN_MIDAD_COUNTDOWN) {
                    this.mAdCountdownView = new AdCountView(this.mContext);
                }

                if (this.mIsNeedGetAdUrl) {
                    LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "dealOnSurfaceCreate, ContinuePlay, need get url");
                    this.loadAd(this.mMidAdIndex, this.mVideoInfo, this.mDefinition, this.mUserInfo);
                    this.mIsContinuePlaying = true;
                } else {
                    LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "dealOnSurfaceCreate, ContinuePlay, need continue play, startPosition: " + this.mLastPlayPosition);
                    this.mIsContinuePlaying = true;
                    this.mAdState = VideoMidAdImpl.AdState.AD_STATE_PREPARING;

                    try {
                        this.createPlayer();
                        if (this.USE_JOINT_PLAY) {
                            // Reopens the same media the interrupted ad was playing: joint mode
                            // uses mPlayUrl with 99, and single mode uses the current part with 6.
                            this.mMediaPlayer.openPlayerByURL(this.mPlayUrl, null, 2, 99, this.mLastPlayPosition, 0L, false);
                        } else {
                            this.mMediaPlayer.openPlayerByURL(this.mPlayUrlList.get(this.mCurPlayIndex).getPlayUrl(), null, 2, 6, this.mLastPlayPosition, 0L, false);
                        }
                    } catch (Exception e) {
                        LogUtil.e("MediaPlayerMgr", e);
                        LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "dealOnSurfaceCreate, ContinuePlay, exception happed " + e.toString());
                        // On failure the listener gets 2012 together with the AdView's played
                        // position, or 0 when there is no AdView.
                        if (this.mAdView != null) {
                            errorCode = this.mAdView.getPlayedPosition();
                            this.mAdView.notifyAdSkipped(SkipCause.PLAY_FAILED);
                        }

                        this.Reset();
                        if (this.mVideoAdListener != null) {
                            this.mVideoAdListener.onPlayAdError(2012, errorCode);
                        }
                    }
                }
            } else {
                LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "dealOnSurfaceCreate, ContinuePlay, do nothing");
            }

        }
    }

    @Override
    public boolean isAdMidPagePresent() {
        // False when there is no AdView.
        boolean flag = false;
        if (null == this.mAdView) {
            LogUtil.printTag("VideoMidAdImpl.java", 0, 20, "MediaPlayerMgr", "Ad IsAdMidPagePresent adview is null");
        } else {
            flag = this.mAdView.hasLandingView();
        }

        return flag;
    }

    @Override
    public void removeAdMidPage() {
        if (null == this.mAdView) {
            LogUtil.printTag("VideoMidAdImpl.java", 0, 20, "MediaPlayerMgr", "Ad RemoveAdMidPage adview is null");
        } else if (this.mAdView.hasLandingView()) {
            this.mAdView.closeLandingView();

            try {
                if (this.mMediaPlayer != null) {
                    this.mMediaPlayer.start();
                }
            } catch (Exception e) {
                LogUtil.e("MediaPlayerMgr", e);
            }
        }

    }

    @Override
    public boolean isContinuePlaying() {
        return this.mIsContinuePlaying;
    }

    @Override
    public boolean isFirstPlaying() {
        // True until startAd sets mHaveStartAd; Reset clears it again.
        return !this.mHaveStartAd;
    }

    @Override
    public boolean isPauseState() {
        return this.mMediaPlayer == null ? false : this.mMediaPlayer.isPauseing();
    }

    @Override
    public boolean isPlayState() {
        return this.mMediaPlayer == null ? false : this.mMediaPlayer.isPlaying();
    }

    @Override
    public void onClickReturn() {
        if (this.mAdView != null) {
            if (this.mIsNeedCallAdReport) {
                LogUtil.printTag("VideoMidAdImpl.java", 0, 50, "MediaPlayerMgr", "onClickReturn");
                this.mAdView.notifyAdSkipped(SkipCause.USER_RETURN);
            }

        }
    }

    @Override
    public void onClickPlay() {
        if (this.mAdView != null) {
            if (this.mIsNeedCallAdReport) {
                LogUtil.printTag("VideoMidAdImpl.java", 0, 50, "MediaPlayerMgr", "onClickPlay");
                this.mAdView.informVideoPlayed();
            }

        }
    }

    @Override
    public long getAdCurrentPosition() {
        long position = 0L;
        if (this.USE_JOINT_PLAY) {
            if (null != this.mMediaPlayer) {
                position = this.mMediaPlayer.getCurrentPostion();
            }

            return position;
        } else {
            // Sum of the durations of the ad parts already played
            int playedDuration = 0;
            for (int index = 0; index < this.mCurPlayIndex; ++index) {
                playedDuration = (int) (playedDuration + this.mPlayUrlList.get(index).getDuration());
            }

            position = playedDuration;
            if (null != this.mMediaPlayer) {
                position = playedDuration + (int) this.mMediaPlayer.getCurrentPostion();
            }

            return position;
        }
    }

    @Override
    public String getRequestID() {
        // Empty or null IDs are reported as "NONE".
        return !TextUtils.isEmpty(this.mRequestID) ? this.mRequestID : "NONE";
    }

    @Override
    public int captureImageInTime(int width, int height) throws IllegalAccessException {
        if (this.mAdState == VideoMidAdImpl.AdState.AD_STATE_PLAYING && null != this.mMediaPlayer) {
            long curPos = this.mMediaPlayer.getCurrentPostion();
            LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "CaptureImageInTime, width:" + width + " height:" + height + " position: " + curPos);
            int capSeq;
            if (width <= 0 || height <= 0) {
                width = this.mMediaPlayer.getVideoWidth();
                height = this.mMediaPlayer.getVideoHeight();
            }

            String url = "";
            if (this.USE_JOINT_PLAY) {
                url = this.mPlayUrl;
            } else {
                url = this.mPlayUrlList.get(this.mCurPlayIndex).getPlayUrl();
            }

            IPlayerImageCapture playerImageCapture = PlayerImageCaptureFactory.CreatePlayerImageCaptrue(this.mContext);
            // IllegalAccessException is thrown when the factory returns no capture object, and
            // again when the capture call returns a negative sequence.
            if (null == playerImageCapture) {
                throw new IllegalAccessException("Device not support");
            } else {
                View playerView = null;
                if (this.mDispView != null) {
                    playerView = this.mDispView.getCurrentDisplayView();
                }

                capSeq = playerImageCapture.CaptureImageWithPosition(this.capImageLis, playerView, url, 99, curPos, width, height, MediaPlayerConfig.PlayerConfig.post_seek_search_range);
                if (capSeq < 0) {
                    throw new IllegalAccessException("Create capture image class failed");
                } else {
                    return capSeq;
                }
            }
        } else {
            LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "CaptureImageInTime, mediaplayer is not running");
            throw new IllegalStateException("ad mediaplayer is not running");
        }
    }

    final void Reset() {
        // Stops the background play of every mDwUrlList entry, detaches the display view, sets
        // DONE, clears mHaveStartAd and quits the handler thread. Nothing queued on mEventHandler
        // runs after this.
        LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "MidAd reset");
        if (null != this.mDwUrlList) {
            for (VideoAdUtils.DwReturnVInfo dwUrl : this.mDwUrlList) {
                FactoryManager.getPlayManager().stopPlay(Utils.optInt(dwUrl.getDataID(), 0));
            }
        }

        // Reset is usually reached from the handler thread, so the view removal is posted to the
        // main thread. The posted code reads mDispView when it runs, and the parent check makes a
        // second removal a no-op once the field is null.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadUtil.postRunnableOnMainThread(new Runnable() {
                public void run() {
                    if (VideoMidAdImpl.this.mDispView != null && ((View) VideoMidAdImpl.this.mDispView).getParent() != null) {
                        VideoMidAdImpl.this.mDispView.removeViewCallBack(VideoMidAdImpl.this.mViewCallBack);
                        ((ViewGroup) VideoMidAdImpl.this.mDispView).removeAllViews();
                        ((ViewGroup) ((View) VideoMidAdImpl.this.mDispView).getParent()).removeView((View) VideoMidAdImpl.this.mDispView);
                        VideoMidAdImpl.this.mDispView = null;
                    }

                }
            });
        } else if (this.mDispView != null && ((View) this.mDispView).getParent() != null) {
            this.mDispView.removeViewCallBack(this.mViewCallBack);
            ((ViewGroup) this.mDispView).removeAllViews();
            ((ViewGroup) ((View) this.mDispView).getParent()).removeView((View) this.mDispView);
            this.mDispView = null;
        }

        this.mAdState = VideoMidAdImpl.AdState.AD_STATE_DONE;
        this.mHaveStartAd = false;
        if (this.mHandlerThread != null) {
            this.mHandlerThread.quit();
            this.mHandlerThread = null;
        }

    }

    /**
     * Returns early if the ad was closed during the delay, or if the surface is gone and
     * continue-play is pending. An empty URL is thrown on purpose so it takes the same failure
     * path as an open error.
     */
    final void doPlayForJointPlay() {
        if (this.mAdState == VideoMidAdImpl.AdState.AD_STATE_DONE) {
            LogUtil.printTag("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "doPlayForJointPlay, is closed");
        } else if (this.mIsNeedContinuePlay) {
            LogUtil.printTag("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "doPlayForJointPlay, surface destory, don't play");
        } else {
            try {
                LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "doPlayForJointPlay, Ad doPlay");
                this.mAdState = VideoMidAdImpl.AdState.AD_STATE_PREPARING;
                if (TextUtils.isEmpty(this.mPlayUrl)) {
                    throw new Exception("url is NULL");
                }

                // An old player is stopped and dropped first, with its errors ignored, so only one
                // player draws into the display view.
                if (this.mMediaPlayer != null) {
                    try {
                        this.mMediaPlayer.stop();
                        this.mMediaPlayer = null;
                    } catch (Exception ignored) {
                    }
                }

                this.createPlayer();
                this.mMediaPlayer.openPlayerByURL(this.mPlayUrl, null, 2, 99, 0L, 0L, false);
            } catch (Exception e) {
                LogUtil.e("MediaPlayerMgr", e);
                LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "doPlayForJointPlay, exception happed " + e.toString());
                int errorCode = 0;
                if (this.mAdView != null) {
                    errorCode = this.mAdView.getPlayedPosition();
                    this.mAdView.notifyAdSkipped(SkipCause.PLAY_FAILED);
                }

                this.Reset();
                if (this.mVideoAdListener != null) {
                    this.mVideoAdListener.onPlayAdError(2012, errorCode);
                }
            }

        }
    }

    /**
     * Besides the checks in doPlayForJointPlay, it needs a list with mCurPlayIndex in range. An
     * out-of-range index reports PLAY_FAILED and 2012 just like an open error.
     */
    final void doPlayForSinglePlay() {
        if (this.mAdState == VideoMidAdImpl.AdState.AD_STATE_DONE) {
            LogUtil.printTag("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "doPlayForSinglePlay, is closed");
        } else if (this.mIsNeedContinuePlay) {
            LogUtil.printTag("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "doPlayForSinglePlay, surface destory, don't play");
        } else if (this.mPlayUrlList != null && this.mCurPlayIndex <= this.mPlayUrlList.size() - 1) {
            try {
                LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "doPlayForSinglePlay, Ad doPlay");
                this.mAdState = VideoMidAdImpl.AdState.AD_STATE_PREPARING;
                if (TextUtils.isEmpty(this.mPlayUrlList.get(this.mCurPlayIndex).getPlayUrl())) {
                    throw new Exception("url is NULL");
                }

                if (this.mMediaPlayer != null) {
                    try {
                        this.mMediaPlayer.stop();
                        this.mMediaPlayer = null;
                    } catch (Exception ignored) {
                    }
                }

                this.createPlayer();
                this.mMediaPlayer.openPlayerByURL(this.mPlayUrlList.get(this.mCurPlayIndex).getPlayUrl(), null, 2, 6, 0L, 0L, false);
            } catch (Exception e) {
                LogUtil.e("MediaPlayerMgr", e);
                LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "doPlayForSinglePlay, exception happed " + e.toString());
                int errorCode = 0;
                if (this.mAdView != null) {
                    errorCode = this.mAdView.getPlayedPosition();
                    this.mAdView.notifyAdSkipped(SkipCause.PLAY_FAILED);
                }

                this.Reset();
                if (this.mVideoAdListener != null) {
                    this.mVideoAdListener.onPlayAdError(2012, errorCode);
                }
            }

        } else {
            LogUtil.printTag("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "doPlayForSinglePlay, index error, cur:" + this.mCurPlayIndex);
            int playedPosition = 0;
            if (this.mAdView != null) {
                playedPosition = this.mAdView.getPlayedPosition();
                this.mAdView.notifyAdSkipped(SkipCause.PLAY_FAILED);
            }

            this.Reset();
            if (this.mVideoAdListener != null) {
                this.mVideoAdListener.onPlayAdError(2012, playedPosition);
            }
        }

    }

    private int selectPlayer() {
        // Returns 2, the self-developed player, only when the config asks for it and the strategy
        // reports it available; otherwise it returns 1, the system player.
        boolean isUseOwnMidAd = MediaPlayerConfig.getAdConfig(this.mVideoInfo.getCid()).use_self_player;
        return isUseOwnMidAd && PlayerStrategy.isSelfPlayerAvailable(this.mContext) ? 2 : 1;
    }

    /**
     * Each player gets mEventHandler, which is how its events reach this class. Extra parameters 2
     * and 4 get the timeout in ms (10 s gives "10000") and 3 gets the retry count. Hardware
     * acceleration is forced off unless is_mid_ad_use_ha is set, and the stored mute state is
     * re-applied.
     */
    private void createPlayer() throws Exception {
        if (1 == this.selectPlayer()) {
            LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "createPlayer, create system player");
            this.mMediaPlayer = PlayerBaseFactory.CreateSystemMediaPlayer(this.mContext, this.mEventHandler, this.mDispView);
        } else {
            LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "createPlayer, create self player");
            this.mMediaPlayer = PlayerBaseFactory.CreateSelfDevelopedMediaPlayer(this.mContext, this.mEventHandler, this.mDispView);
        }

        MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(this.mVideoInfo.getCid());
        this.mMediaPlayer.setExtraParameters(2, String.valueOf(adConfig.max_adplay_timeout * 1000));
        this.mMediaPlayer.setExtraParameters(3, String.valueOf(adConfig.max_adretry_times));
        this.mMediaPlayer.setExtraParameters(4, String.valueOf(adConfig.max_adplay_timeout * 1000));
        if (!MediaPlayerConfig.PlayerConfig.is_mid_ad_use_ha) {
            this.mMediaPlayer.isForcedToShutdownHardwareAcceleration(true);
        }

        if (this.mIsOutputMute) {
            this.mMediaPlayer.setOutputMute(this.mIsOutputMute);
        }

    }

    @Override
    public long getDuration() {
        return this.mAllDuration;
    }

    final void startCountdown() {
        // Removing the pending tick first keeps a single tick chain alive; the first tick runs 200
        // ms later.
        this.mEventHandler.removeCallbacks(this.mMidAdCountdownThread);
        this.mEventHandler.postDelayed(this.mMidAdCountdownThread, 200L);
    }

    @Override
    public boolean isReadyToStart() {
        return this.mMidPlayCountdownTimes <= 0L;
    }

    @Override
    public void resumeCountdown() {
        this.mIsPausedCountdown = false;
        // Only restarts the ticks when time is left; at zero, the pause flag is simply cleared.
        if (this.mMidPlayCountdownTimes > 0L) {
            this.startCountdown();
        }

    }

    @Override
    public void pauseCountdown() {
        // Ticks keep being re-posted but stop counting down until resumeCountdown or
        // onSurfaceCreate clears the flag.
        this.mIsPausedCountdown = true;
    }

    @Override
    public void setAdUiMin(boolean isMinui) {
        if (this.mAdView != null) {
            this.mAdView.setMiniViewMode(isMinui);
        }

    }

    @Override
    public boolean isCopyRightForWarner() {
        return this.mAdView != null ? this.mAdView.isWarnerVideo() : false;
    }

    @Override
    public boolean setOutputMute(boolean isMute) {
        this.mIsOutputMute = isMute;
        if (null != this.mMediaPlayer) {
            this.mMediaPlayer.setOutputMute(this.mIsOutputMute);
        }

        return true;
    }

    @Override
    public boolean getOutputMute() {
        return this.mIsOutputMute;
    }

    /**
     * Set in code as follows: CGIING in loadAd, PREPARING when a player is opened, PREPARED on
     * message 1, PLAYING in startAd, and DONE on close, skip, completion, error and Reset.
     */
    static enum AdState {
        AD_STATE_NONE,
        AD_STATE_CGIING,
        AD_STATE_CGIED,
        AD_STATE_PREPARED,
        AD_STATE_PLAYING,
        AD_STATE_DONE,
        AD_STATE_PREPARING;

        private AdState() {
        }
    }

    // Counts down the wait before the mid-roll ad may begin, ticking every 200 ms
    class MidAdCountdown implements Runnable {
        MidAdCountdown() {
        }

        /**
         * Starting from 5000 ms, the first tick leaves 4800 and logs 4, since seconds are
         * truncated. At zero or below, the value is clamped to 0. If the ad is PREPARED, the
         * listener is told once and the chain stops; otherwise the tick keeps polling every 200 ms
         * until preparation ends.
         */
        public void run() {
            if (VideoMidAdImpl.this.mIsPausedCountdown) {
                VideoMidAdImpl.this.mEventHandler.postDelayed(this, 200L);
                return;
            }
            if (VideoMidAdImpl.this.mMidPlayCountdownTimes > 0L) {
                VideoMidAdImpl.this.mMidPlayCountdownTimes -= 200L;
                long second = VideoMidAdImpl.this.mMidPlayCountdownTimes / 1000L;
                LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "CallStartAdRun, countdown:" + second);
                VideoMidAdImpl.this.mEventHandler.postDelayed(this, 200L);
            } else {
                VideoMidAdImpl.this.mMidPlayCountdownTimes = 0L;
                VideoMidAdImpl.this.mEventHandler.removeCallbacks(this);
                if (VideoMidAdImpl.this.mAdState == VideoMidAdImpl.AdState.AD_STATE_PREPARED) {
                    VideoMidAdImpl.this.mVideoAdListener.onAdCountDownCompletion();
                } else {
                    VideoMidAdImpl.this.mEventHandler.postDelayed(this, 200L);
                }
            }

        }
    }

    protected class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        /**
         * Runs on mHandlerThread and handles the message codes sent by the player that
         * createPlayer built.
         */
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The player is prepared: the state becomes PREPARED, which lets the countdown
                // finish and startAd play, and the listener gets the duration and 0.
                case 1:
                    LogUtil.printTag("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "ad present called");
                    VideoMidAdImpl.this.mAdState = VideoMidAdImpl.AdState.AD_STATE_PREPARED;
                    VideoMidAdImpl.this.mAllDuration = VideoMidAdImpl.this.mMediaPlayer.getDuration();
                    if (VideoMidAdImpl.this.mVideoAdListener != null) {
                        VideoMidAdImpl.this.mVideoAdListener.onAdPrepared(VideoMidAdImpl.this.mAllDuration, 0L);
                    }
                    break;
                // Re-posts the work to this same handler: the countdown view is shown, the
                // countdown resumed, and the listener told when there is no underlying player
                // object.
                case 2:
                    VideoMidAdImpl.this.mEventHandler.post(new Runnable() {
                        public void run() {
                            if (VideoMidAdImpl.this.mAdCountdownView != null) {
                                VideoMidAdImpl.this.mAdCountdownView.setVisibility(View.VISIBLE);
                            }

                            VideoMidAdImpl.this.resumeCountdown();
                            if ((VideoMidAdImpl.this.mMediaPlayer == null || VideoMidAdImpl.this.mMediaPlayer.getPlayer() == null) && VideoMidAdImpl.this.mVideoAdListener != null) {
                                VideoMidAdImpl.this.mVideoAdListener.onPlayAdNetVideoStart();
                            }

                        }
                    });
                    break;
                // Does the same as message 2 inline, but in single-part mode the listener hears
                // only for part 0; it then falls through to the empty cases and breaks.
                case 111:
                    if (VideoMidAdImpl.this.mAdCountdownView != null) {
                        VideoMidAdImpl.this.mAdCountdownView.setVisibility(View.VISIBLE);
                    }

                    VideoMidAdImpl.this.resumeCountdown();
                    if (VideoMidAdImpl.this.USE_JOINT_PLAY) {
                        if ((VideoMidAdImpl.this.mMediaPlayer == null || VideoMidAdImpl.this.mMediaPlayer.getPlayer() == null) && VideoMidAdImpl.this.mVideoAdListener != null) {
                            VideoMidAdImpl.this.mVideoAdListener.onPlayAdNetVideoStart();
                        }
                    } else if (VideoMidAdImpl.this.mCurPlayIndex == 0) {
                        if ((VideoMidAdImpl.this.mMediaPlayer == null || VideoMidAdImpl.this.mMediaPlayer.getPlayer() == null) && VideoMidAdImpl.this.mVideoAdListener != null) {
                            VideoMidAdImpl.this.mVideoAdListener.onPlayAdNetVideoStart();
                        }
                    }
                case 5:
                case 6:
                case 10001:
                    break;
                // Hides the countdown view and pauses the countdown until a later message resumes
                // it.
                case 3:
                    if (VideoMidAdImpl.this.mAdCountdownView != null) {
                        VideoMidAdImpl.this.mAdCountdownView.setVisibility(View.GONE);
                    }

                    VideoMidAdImpl.this.pauseCountdown();
                    break;
                case 4:
                    // The value 1 is what onAdCompletion receives. The && stops the index from
                    // advancing in joint mode. With three parts, finishing part 1 moves the index
                    // to 2 and opens that part; finishing part 2 moves it to 3, which is not below
                    // 3, so the whole ad ends.
                    int errorCode = 1;
                    // With separate parts, the end of a part opens the next one and the AdView is
                    // told. The end of the joint clip or of the last part ends the whole ad: the
                    // state is DONE, Reset runs, and the listener gets 1.
                    if (!VideoMidAdImpl.this.USE_JOINT_PLAY && ++VideoMidAdImpl.this.mCurPlayIndex < VideoMidAdImpl.this.mPlayUrlList.size()) {
                        if (VideoMidAdImpl.this.mAdView != null) {
                            VideoMidAdImpl.this.mAdView.informVideoFinished();
                        }
                        VideoMidAdImpl.this.doPlayForSinglePlay();
                        break;
                    }
                    VideoMidAdImpl.this.mAdState = VideoMidAdImpl.AdState.AD_STATE_DONE;
                    if (VideoMidAdImpl.this.mAdView != null) {
                        VideoMidAdImpl.this.mAdView.informAdFinished();
                    }

                    VideoMidAdImpl.this.Reset();
                    if (VideoMidAdImpl.this.mVideoAdListener != null) {
                        VideoMidAdImpl.this.mVideoAdListener.onAdCompletion(errorCode);
                    }
                    break;
                case 7:
                // Any unlisted code is treated as a playback error and sets DONE. In joint mode
                // the AdView is told PLAY_FAILED, Reset runs and the listener gets arg1 and arg2.
                // In single mode only the AdView is told.
                default:
                    try {
                        LogUtil.printTag("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "Ad error:" + msg.arg1 + ",what:" + msg.what + ",extra:" + msg.arg2);
                        VideoMidAdImpl.this.mAdState = VideoMidAdImpl.AdState.AD_STATE_DONE;
                        if (VideoMidAdImpl.this.USE_JOINT_PLAY) {
                            LogUtil.printTag("VideoMidAdImpl.java", 0, 20, "MediaPlayerMgr", "SURPRISinformMediaPlayererror");
                            if (VideoMidAdImpl.this.mAdView != null) {
                                VideoMidAdImpl.this.mAdView.notifyAdSkipped(SkipCause.PLAY_FAILED);
                            }

                            VideoMidAdImpl.this.Reset();
                            if (VideoMidAdImpl.this.mVideoAdListener != null) {
                                VideoMidAdImpl.this.mVideoAdListener.onPlayAdError(msg.arg1, msg.arg2);
                            }
                        } else if (VideoMidAdImpl.this.mAdView != null) {
                            VideoMidAdImpl.this.mAdView.notifyAdSkipped(SkipCause.PLAY_FAILED);
                        }
                    } catch (Exception e) {
                        LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad error:" + msg.arg1 + ",inform exception:" + e.toString());
                    }
                    break;
                // While a player exists, arg1 is passed to the AdView as the ad duration, download
                // figures are logged, and the countdown view is shown unless the countdown is
                // paused.
                case 20000:
                    if (VideoMidAdImpl.this.mMediaPlayer != null) {
                        if (VideoMidAdImpl.this.mAdView != null) {
                            VideoMidAdImpl.this.mAdView.updateAdDuration((long) msg.arg1);
                        }

                        LogUtil.printTag("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "periodDownload= " + VideoMidAdImpl.this.mMediaPlayer.getPeriodDownload() + ",totalDownload= " + VideoMidAdImpl.this.mMediaPlayer.getTotalDownload() + ",period=" + msg.arg1);
                        if (VideoMidAdImpl.this.mAdCountdownView != null && !VideoMidAdImpl.this.mIsPausedCountdown) {
                            VideoMidAdImpl.this.mAdCountdownView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "INFO_LOAD_STATUS, MediaPlayer is null");
                    }
            }

        }
    }
}
