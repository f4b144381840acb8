/*
 * Drives a postroll video ad. It asks the ad SDK view for an ad, turns the returned items into
 * play URLs, plays them on a media player and reports progress to a VideoPostrollAdListener. The
 * AdView calls back through AdPlayerCallback (onReceiveAd, onReceiveAdSelector, onFailed, click
 * and landing-view callbacks). Player events go to a PostrollEventHandler on a private
 * HandlerThread, which reads and changes this class's package-private fields. mAdState moves from
 * CGIING through a received URL, PREPARING and PREPARED to PLAYING and ends at DONE, which Reset
 * sets and which several entry points check before acting. In joint play a single URL carries
 * every item; otherwise mPlayUrlList is played item by item at mCurPlayIndex, and a destroyed
 * surface leaves flags that onSurfaceCreate uses to redo the interrupted step.
 */
package com.tencent.qqlive.mediaplayer.videoad;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.view.AdPlayerCallback;
import com.tencent.ads.view.AdErrorCode;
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
import com.tencent.qqlive.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.mediaplayer.player.PlayerBaseFactory;
import com.tencent.qqlive.mediaplayer.screenshot.IPlayerImageCapture;
import com.tencent.qqlive.mediaplayer.screenshot.PlayerImageCaptureFactory;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.Utils;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: VKP 后贴片广告实现类
 **/
public class VideoPostrollAdImpl implements AdPlayerCallback, IVideoPostrollAdBase {
    private static final String FILE_NAME = "VideoPostrollAdImpl.java";
    private static final String TAG = "MediaPlayerMgr";

    private Context mContext;                                //广告播放器上下文
    /**
     * Saved by closeAdVideoBySurfaceDestroy only when the state is PLAYING, and used by
     * onSurfaceCreate as the start position when it reopens the player. In other states it keeps
     * its earlier value.
     */
    private long mLastPlayPosition;                            //保存播放位置

    /**
     * Package-private so PostrollEventHandler can check isSurfaceReady. When non-null it is cast
     * to ViewGroup, both to attach the ad view and to reach the root context.
     */
    IVideoViewBase mDispView = null;                            //显示view
    /**
     * Owns the looper that mEventHandler runs on. Reset and release quit it and set it to null;
     * loadAd starts a new one when it is null.
     */
    private HandlerThread mHandlerThread = null;                    //消息轮询线程

    /**
     * Replaced on every doPlay call and on surface recreation; code that drops it calls stop() and
     * then sets it to null.
     */
    IPlayerBase mMediaPlayer;                                //MediaPlayer
    /**
     * Filled only in single-play mode. Entry j is the item played in order j, and the durations of
     * finished entries add up to the reported position.
     */
    List<VideoAdUtils.AdPlayUrlInfo> mPlayUrlList;                        //播放url列表

    /**
     * Used only in joint play, where it is packed from all received items.
     */
    private String mPlayUrl;                                //实际播放的url字符串（View播放）
    /**
     * Kept so that Reset can stop each download-proxy transfer listed in it.
     */
    private ArrayList<VideoAdUtils.DwReturnVInfo> mDwUrlList; //下载代理返回的信息列表
    /**
     * Advanced by PostrollEventHandler on each completion in single play and set back to 0 by
     * Reset; in joint play it stays 0.
     */
    int mCurPlayIndex;                                        //当前播放item的index
    /**
     * The sum of getIndex() over the received items, passed to the listener as the ad length and
     * returned by getAdDuration.
     */
    int mAllDuration = 0;                                        //广告的总时长
    /**
     * Set by onSurfaceCreate when it reloads or reopens the ad, cleared by startAd and loadAd.
     * While it is set, the prepared event in single play reports to the listener even for a later
     * item.
     */
    boolean mIsContinuePlaying = false;                    //外部用，标记是否恢复播放阶段

    /**
     * Gets the events of every player made by createPlayer and is built on the looper of
     * mHandlerThread.
     */
    private PostrollEventHandler mEventHandler;
    private TVK_PlayerVideoInfo mVideoInfo;
    private String mDefinition;
    boolean mIsNeedCallPreparedOnCreated = false;    //是否需要在surfaceCreated后回调Prepared
    /**
     * Set when the surface goes away during an active ad. While it is set, the doPlay methods
     * refuse to open a player and reportPlayPosition returns 0.
     */
    private boolean mIsNeedContinuePlay = false;            //是否需要在surfaceCreated后恢复播放
    private boolean mIsNeedGetAdUrl = false;                //是否需要在surfaceCreated后继续请求后贴告地址
    /**
     * Set by startAd and cleared by Reset; isFirstPlaying returns its negation.
     */
    private boolean mHaveStartAd = false;                    //是否已经开始播放
    private TVK_UserInfo mUserInfo = null;
    IVideoPostrollAdBase.VideoPostrollAdListener mVideoAdListener;
    AdView mAdView;
    AdState mAdState = AdState.AD_STATE_NONE;
    /**
     * Set by onFailed for codes 101 and 200; only then does onClickReturn report a USER_RETURN
     * skip.
     */
    private boolean mIsNeedCallAdReport = false;        //返回时是否需要通知广告sdk
    /**
     * Remembered so that createPlayer applies the same mute setting to each new player.
     */
    private boolean mIsOutputMute = false;//是否设置静音
    /**
     * Set by pauseAd while a later single-play item is still loading, so the prepared event leaves
     * that item stopped until resumeAd.
     */
    boolean mIsPauseForSinglePlay = false;                    //外部用，标记单个播放时是否暂停
    /**
     * Static, so every instance shares it. dealReceivedAdItem may set it to false, and nothing in
     * this class sets it back to true.
     */
    static boolean USE_JOINT_PLAY = true;

    /**
     * Set by onPauseAdApplied and cleared by onResumeAdApplied. While it is set, startAd, resumeAd
     * and onLandingViewClosed do not start the player.
     */
    private boolean mIsRequestPause = false;

    /**
     * desc: 内部状态
     **/
    enum AdState {
        /**
         * The usual order is NONE, then CGIING after loadAd sends a request, ADSELECT_RECEIVED and
         * ADSELECTING on the selector path, RECEIVED_ADURL after onReceiveAd, then PREPARING,
         * PREPARED and PLAYING for the player, and DONE after Reset or a close.
         */
        AD_STATE_NONE,
        AD_STATE_CGIING,
        AD_STATE_ADSELECT_RECEIVED,
        AD_STATE_ADSELECTING,
        AD_STATE_RECEIVED_ADURL,
        AD_STATE_PREPARING,
        AD_STATE_PREPARED,
        AD_STATE_PLAYING,
        AD_STATE_DONE,
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param dispView 显示view
     * @param adServiceHandler 广告服务处理对象
     */
    public VideoPostrollAdImpl(Context context, IVideoViewBase dispView, Object adServiceHandler) {
        mContext = context;
        mDispView = dispView;
        // The thread is started before the handler is built, because getLooper on a thread that
        // was never started returns null.
        mHandlerThread = new HandlerThread("VideoPostrollAdImpl");
        mHandlerThread.start();
        mEventHandler = new PostrollEventHandler(this, mHandlerThread.getLooper());
        Context newcontext = mContext;
        if (mDispView != null) {
            // The ad view is built with the context of the display view's root, so a non-null
            // mDispView must be a ViewGroup or this cast throws.
            newcontext = ((ViewGroup) mDispView).getRootView().getContext();
        }
        mAdView = new AdView(newcontext);
        mAdView.setAdListener(this);

        try {
            // If adServiceHandler is not an AdServiceApi, the cast fails, the failure is only
            // logged, and the ad view has no provider.
            mAdView.setAdProvider((AdServiceApi) adServiceHandler);
        } catch (Exception ex) {
            LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "setAdServerHandler, error,: " + ex.toString());
        }

        mCurPlayIndex = 0;
    }

    @Override
    public void updateUserInfo(TVK_UserInfo userInfo) {
        // userInfo must be non-null, because the log line calls into it. loadAd and the proxy
        // cookie set in dealReceivedAdItem later read this value.
        mUserInfo = userInfo;
        LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr",
                "updateUserInfo, uin: " + mUserInfo.getUin() + ", vip: " + mUserInfo.isVip());
    }

    /**
     * desc: 获取广告信息接口
     *
     * @param videoInfo  视频信息
     * @param Definition 清晰度
     * @param userInfo   用户信息
     **/
    @Override
    public void loadAd(TVK_PlayerVideoInfo videoInfo, String Definition, TVK_UserInfo userInfo) {
        // The arguments are stored so that onSurfaceCreate can call loadAd again with the same
        // values after a request was cut off.
        mVideoInfo = videoInfo;
        mDefinition = Definition;
        mUserInfo = userInfo;

        // Clears the surface-recovery flags for a new load. onSurfaceCreate sets
        // mIsContinuePlaying back to true right after its own reload.
        mIsNeedCallPreparedOnCreated = false;
        mIsNeedContinuePlay = false;
        mIsNeedGetAdUrl = false;
        mIsContinuePlaying = false;

        String vid = mVideoInfo.getVid();
        String cid = mVideoInfo.getCid();
        // A cid equal to the vid is sent as an empty cid, e.g. vid "x1" with cid "x1" sends cid
        // "".
        if (vid != null && vid.equals(cid)) {
            cid = "";
        }

        // The config is looked up by the cid taken from videoInfo, so the blanking above does not
        // affect which config is used.
        MediaPlayerConfig.AdConfig ad_config = MediaPlayerConfig.getAdConfig(videoInfo.getCid());
        ad_config.printAdConfig();
        // With postroll disabled in config, no request is made and mAdState is left as it was.
        if (!ad_config.postroll_use_ad) {
            LogUtil.printTag(FILE_NAME, 0, 10, "MediaPlayerMgr", "load postroll Ad, config need not get, vid: " + vid + " cid: "
                    + cid + ", uin: " + mUserInfo.getUin() + ", isVip: " + mUserInfo.isVip());
        } else {
            LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "load postroll Ad, vid: " + vid + " cid: " + cid + ", uin: "
                    + mUserInfo.getUin() + ", isVip: " + mUserInfo.isVip() + ", def: " + Definition);
            // CGIING marks a request in flight; closeAdVideoBySurfaceDestroy uses it to decide
            // that loadAd must run again once the surface returns.
            mAdState = AdState.AD_STATE_CGIING;
            VideoAdUtils.setAdConfig(videoInfo);
            AdRequest request = new AdRequest(vid, cid, 3);
            request.setUin(mUserInfo.getUin());
            // With an access token, the cookie is built from openid, access_token,
            // oauth_consumer_key and pf joined by ';', with the login cookie appended after a
            // further ';' when present. Without a token, only the login cookie is sent.
            if (!TextUtils.isEmpty(mUserInfo.getAccessToken())) {
                // oauth方式鉴权
                String accesssToken = "openid=" + mUserInfo.getOpenId() + ";" + "access_token=" + mUserInfo.getAccessToken() + ";" + "oauth_consumer_key="
                        + mUserInfo.getOauthConsumeKey() + ";" + "pf=" + mUserInfo.getPf();
                if (!TextUtils.isEmpty(mUserInfo.getLoginCookie())) {
                    // 发生过登陆，使用新的cookie
                    request.setLoginCookie(accesssToken + ";" + mUserInfo.getLoginCookie());
                } else {
                    // 传oauth鉴权串
                    request.setLoginCookie(accesssToken);
                }
            } else {
                // 传cookie
                request.setLoginCookie(mUserInfo.getLoginCookie());
            }
            request.setFmt(Definition);
            request.setDtype(mVideoInfo.getTypeID());
            request.setTraceId(VideoAdUtils.getMid(mContext));
            request.setSdtFrom(PlayerStrategy.getSdtfrom());
            request.setPlatform(PlayerStrategy.getPlatform());

            request.setExtraParams(mVideoInfo.getAdRequestParamMap());
            request.setGuid(TencentVideo.getStaGuid());

            // Play mode is chosen only when both ad and pause-ad config are on. Live gives 1, or 4
            // for a hot-point video. Play types 3 and 4 give 4 for hot point, else 2. Other
            // on-demand video gives 4 for hot point, 2 for a local download record, else 1. With
            // either config switch off the mode is 3.
            if (ad_config.use_ad && ad_config.pause_use_ad) {
                if (1 == mVideoInfo.getPlayType()) {
                    request.setLive(1);
                    if (mVideoInfo.isHotPointVideo())        //热点直播
                    {
                        request.setPlayMode(4);
                    } else            //常规直播
                    {
                        request.setPlayMode(1);
                    }
                } else // 点播
                {
                    if (3 == mVideoInfo.getPlayType() || 4 == mVideoInfo.getPlayType()) {
                        if (mVideoInfo.isHotPointVideo())        //热点点播
                        {
                            request.setPlayMode(4);
                        } else            //常规点播
                        {
                            request.setPlayMode(2);
                            // The download-record key joins vid and definition with a dot, e.g.
                            // vid "abc" and definition "hd" give "abc.hd"; a found record adds its
                            // duration to the request.
                            final String itemId = vid + "." + Definition;
                            IDownloadRecord record = FactoryManager.getDownloadManager().getDownloadRecord(itemId);
                            if (record != null) {
                                request.setVideoDuration(record.getDuration());
                            }
                        }
                    } else            //普通点播
                    {
                        if (mVideoInfo.isHotPointVideo()) {
                            request.setPlayMode(4);
                        } else if (FactoryManager.getDownloadManager() != null && FactoryManager.getDownloadManager().isLocalRecord(mVideoInfo.getVid(), Definition)) {
                            request.setPlayMode(2);
                            final String itemId = vid + "." + Definition;
                            IDownloadRecord record = FactoryManager.getDownloadManager().getDownloadRecord(itemId);
                            if (record != null) {
                                request.setVideoDuration(record.getDuration());
                            }
                        } else {
                            request.setPlayMode(1);
                        }
                    }

                }
            } else {
                LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "load pause Ad, config closed");
                request.setPlayMode(3);
            }

            // 设置是否是VIP
            if (TextUtils.isEmpty(mUserInfo.getAccessToken()) && TextUtils.isEmpty(mUserInfo.getLoginCookie())) {
                // 未登陆
                request.setPu(0);
            } else if (mUserInfo.isVip()) {
                // 登陆,VIP
                request.setPu(2);
            } else {
                // 登陆,普通用户
                request.setPu(1);
            }

            // release() sets mAdView to null and Reset quits the thread, so both are rebuilt here
            // when a released or reset instance loads again.
            if (null == mAdView) {
                Context newcontext = mContext;
                if (mDispView != null) {
                    newcontext = ((ViewGroup) mDispView).getRootView().getContext();
                }
                mAdView = new AdView(newcontext);
                mAdView.setAdListener(this);
            }
            mAdView.setAdListener(this);
            if (null == mHandlerThread) {
                mHandlerThread = new HandlerThread("VideoPostrollAdImpl");
                mHandlerThread.start();
                mEventHandler = new PostrollEventHandler(this, mHandlerThread.getLooper());
            }
            if (videoInfo.isMiniWindow()) {
                mAdView.setMiniViewMode(true);
            } else {
                mAdView.setMiniViewMode(false);
            }
            // Results come back through this object's AdPlayerCallback methods: onReceiveAd,
            // onReceiveAdSelector or onFailed.
            mAdView.loadAd(request);
        }
    }

    /**
     * desc: 注册广告事件回调函数
     *
     * @param listener 广告事件回调函数的接口句柄
     */
    @Override
    public void setVideoAdListener(VideoPostrollAdListener listener) {
        mVideoAdListener = listener;
    }

    /**
     * desc: 通知广告sdk视频播放结束
     **/
    @Override
    public void informVideoFinish() {
        // Exceptions from the ad view are logged and not rethrown.
        if (mAdView != null) {
            try {
                mAdView.informVideoFinished();
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        }
    }

    /**
     * desc: 是否有后贴片广告
     *
     * @return 是否有后贴片广告
     **/
    @Override
    public boolean havePostrollAd() {
        // Returns true for every state from a received selector or URL up to PREPARED. NONE,
        // CGIING, PLAYING and DONE return false.
        if (AdState.AD_STATE_ADSELECT_RECEIVED == mAdState || AdState.AD_STATE_ADSELECTING == mAdState || AdState.AD_STATE_RECEIVED_ADURL == mAdState
                || AdState.AD_STATE_PREPARING == mAdState || AdState.AD_STATE_PREPARED == mAdState) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * desc: 播放广告文件
     **/
    @Override
    public void preparedAd() {
        LogUtil.printTag(FILE_NAME, 0, 10, "MediaPlayerMgr", "preparedAd, state: " + mAdState);
        // A received selector is shown by attaching the ad view to the display container and
        // moving to ADSELECTING; no player is created on this path.
        if (AdState.AD_STATE_ADSELECT_RECEIVED == mAdState) {
            if (null != mAdView) {
                mAdState = AdState.AD_STATE_ADSELECTING;
                if (null == mDispView || !(mDispView instanceof ViewGroup)) {
                    LogUtil.printTag(FILE_NAME, 0, 10, "MediaPlayerMgr",
                            "onReceiveAdSelector, Dispview is error");
                } else {
                    mAdView.attachToContainer((ViewGroup) mDispView);
                }
            }
        } else {
            // With preload on, dealReceivedAdItem has already started preparation, so this call
            // does nothing.
            if (isUsePlayPreload()) {
                return;
            } else if (AdState.AD_STATE_RECEIVED_ADURL != mAdState) {
                LogUtil.printTag(FILE_NAME, 0, 20, "MediaPlayerMgr", "startAd, state is error!");
                return;
            }
            LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "preparedAd ");
            mAdState = AdState.AD_STATE_PREPARING;
            if (USE_JOINT_PLAY) {
                doPlayForJointPlay();
            } else {
                doPlayForSinglePlay();
            }
        }
    }

    @Override
    public void startAd() {
        LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "startAd, mIsRequestPause: " + mIsRequestPause);
        // Only a prepared ad is started here. Any other state goes to resumeAd, which restarts a
        // running player or a pending single-play item.
        if (AdState.AD_STATE_PREPARED == mAdState) {
            //调用start函数
            if (null == mAdView || null == mMediaPlayer) {
                LogUtil.printTag(FILE_NAME, 0, 10, "MediaPlayerMgr", "startAd, mAdView or mMediaPlayer is null");
                return;
            }
            // While a landing page is open the ad stays PREPARED and is not started, so a later
            // startAd can try again.
            if (mAdView.hasLandingView()) {
                LogUtil.printTag(FILE_NAME, 0, 20, "MediaPlayerMgr", "startAd, have midPage, return");
                return;
            }

            if (mIsContinuePlaying) {
                mIsContinuePlaying = false;
            }

            // PLAYING is what lets pauseAd, captureImageInTime and the single-play branch of
            // reportPlayPosition act on the player.
            mAdState = AdState.AD_STATE_PLAYING;
            mHaveStartAd = true;

            if (null != mAdView) {
                if (null == mDispView || !(mDispView instanceof ViewGroup)) {
                    LogUtil.printTag(FILE_NAME, 0, 10, "MediaPlayerMgr", "Dispview is error");
                } else {
                    mAdView.attachToContainer((ViewGroup) mDispView);
                }
            }

            if (mMediaPlayer != null) {
                try {
                    //请求暂停，则不能继续play，否则在loading会出现播放的bug
                    if (!mIsRequestPause) {
                        mMediaPlayer.start();
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, e);
                }
            }
        } else {
            resumeAd();
        }
    }

    @Override
    public void pauseAd() {
        // PREPARING with an index of at least 1 and no pending surface recovery means a later
        // single-play item is loading. mCurPlayIndex only grows in single play, so this branch
        // does not apply to joint play.
        if (AdState.AD_STATE_PREPARING == mAdState && !mIsNeedContinuePlay && mCurPlayIndex >= 1) {
            // 单个播放器播放，并且当前不是第一个后贴片视频，此时暂停仅仅设置状态为暂停
            mIsPauseForSinglePlay = true;
        } else if (AdState.AD_STATE_PLAYING == mAdState && mMediaPlayer != null) {
            LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "pauseAd");
            try {
                mMediaPlayer.pause();
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        } else {
            LogUtil.printTag(FILE_NAME, 0, 20, "MediaPlayerMgr", "pauseAd, state error or mediaPlayer is null");
        }
    }

    private void resumeAd() {
        // Mirrors pauseAd: it clears the single-play pause flag and starts the loading item
        // directly. A null or failing player falls into the catch, which reports PLAY_FAILED,
        // resets, and sends error 2012 with the played position.
        if (AdState.AD_STATE_PREPARING == mAdState && !mIsNeedContinuePlay && mCurPlayIndex >= 1) {
            // 单播放器播放，并且当前不是第一个后贴片视频，此时播放仅仅设置状态
            mIsPauseForSinglePlay = false;

            int postionPlayed = 0;
            try {
                mMediaPlayer.start();
                mAdState = AdState.AD_STATE_PLAYING;
            } catch (Exception ex) {
                LogUtil.printTag(FILE_NAME, 0, 10, "MediaPlayerMgr", "Ad start exception");
                ex.printStackTrace();
                if (mAdView != null) {
                    postionPlayed = mAdView.getPlayedPosition();
                    mAdView.notifyAdSkipped(AdView.SkipCause.PLAY_FAILED);
                }
                Reset();

                if (mVideoAdListener != null) {
                    mVideoAdListener.onPlayAdError(2012, postionPlayed);
                }
            }
        } else if (AdState.AD_STATE_PLAYING == mAdState && mMediaPlayer != null) {
            LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "resumeAd, mIsRequestPause: " + mIsRequestPause);
            // A null ad view is handled like an open landing page, and the player is left paused.
            if (null == mAdView || mAdView.hasLandingView()) {
                LogUtil.printTag(FILE_NAME, 0, 20, "MediaPlayerMgr", "resumeAd, have midPage, return");
                return;
            }
            try {
                //请求暂停，则不能继续play，否则在loading会出现播放的bug
                if (!mIsRequestPause) {
                    mMediaPlayer.start();
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        } else {
            LogUtil.printTag(FILE_NAME, 0, 20, "MediaPlayerMgr", "resumeAd, state error or mediaPlayer is null");
        }
    }

    /**
     * desc: 主动释放后贴片广告的资源
     **/
    @Override
    public void release() {
        // The listener is removed from the ad view before the reference is dropped, so the view no
        // longer holds this object.
        if (null != mAdView) {
            mAdView.setAdListener(null);
            mAdView = null;
        }
        mAllDuration = 0;
        mVideoAdListener = null;
        // Quitting the thread stops the looper mEventHandler runs on; loadAd starts a new thread
        // and handler if it is called again.
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }

    /**
     * desc: surface销毁时调用，此时关闭当前广告
     **/
    @Override
    public void closeAdVideoBySurfaceDestroy() {
        LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "CloseAdVideoBySurfaceDestroy");
        // Every state other than DONE or NONE needs recovery on the next onSurfaceCreate. While
        // this flag is set, the doPlay methods will not open a player.
        mIsNeedContinuePlay = (AdState.AD_STATE_DONE != mAdState && AdState.AD_STATE_NONE != mAdState);
        // A request still in flight is reissued through loadAd once the surface returns.
        if (AdState.AD_STATE_CGIING == mAdState) {
            mIsNeedGetAdUrl = true;
        } else if (AdState.AD_STATE_ADSELECTING == mAdState) {
            // In the selector phase the player is kept; the ad view gets status 1 here and status
            // 2 from onSurfaceCreate.
            if (mAdView != null) {
                mAdView.informAppStatus(1);
            }
        } else if (AdState.AD_STATE_ADSELECT_RECEIVED == mAdState) {
            // 已收到广告选择器，不做处理
        } else {
            try {
                // Only a playing ad saves its position; PREPARING or PREPARED keep the earlier
                // mLastPlayPosition, which is 0 unless an earlier pass set it.
                if (AdState.AD_STATE_PLAYING == mAdState) {
                    mLastPlayPosition = mMediaPlayer.getCurrentPostion();
                }

                LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "CloseAdVideoBySurfaceDestroy， mLastPlayPosition: " + mLastPlayPosition);

                //释放掉该mPlayer（然后重新创建一个）
                if (mMediaPlayer != null) {
                    // pauseAd runs first and pauses only when PLAYING. The player is then stopped
                    // and dropped, and onSurfaceCreate builds a new one.
                    pauseAd();
                    mMediaPlayer.stop();
                    mMediaPlayer = null;
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        }
    }

    /**
     * desc: 播放过程中主动关闭广告
     **/
    @Override
    public void closeAd() {
        // Shares the lock with onReceiveAd and onReceiveAdSelector, so a close and an arriving ad
        // do not interleave; the DONE set here makes both callbacks return early.
        synchronized (this) {
            LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "CloseAd");
            //已经关闭过就不再关闭
            if (AdState.AD_STATE_DONE != mAdState && AdState.AD_STATE_NONE != mAdState) {
                mAdState = AdState.AD_STATE_DONE;
                if (null != mAdView) {
                    mAdView.notifyAdSkipped(AdView.SkipCause.USER_RETURN);
                }

                if (mMediaPlayer == null) {
                    LogUtil.printTag(FILE_NAME, 0, 20, "MediaPlayerMgr", "CloseAd, mMediaPlayer is null");
                } else {
                    try {
                        mMediaPlayer.stop();
                        mMediaPlayer = null;
                    } catch (Exception e) {
                        LogUtil.e(TAG, e);
                    }
                }
            }

            //释放其他资源
            Reset();
        }
    }

    /**
     * desc: 取消广告
     */
    @Override
    public void cancelAd() {
        // Follows the same steps as closeAd, but reports SkipCause.REQUEST_TIMEOUT.
        LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "cancelAd");
        //已经关闭过就不再关闭
        if (AdState.AD_STATE_DONE != mAdState && AdState.AD_STATE_NONE != mAdState) {
            mAdState = AdState.AD_STATE_DONE;
            if (null != mAdView) {
                mAdView.notifyAdSkipped(AdView.SkipCause.REQUEST_TIMEOUT);
            }

            if (mMediaPlayer == null) {
                LogUtil.printTag(FILE_NAME, 0, 20, "MediaPlayerMgr", "CloseAd, mMediaPlayer is null");
            } else {
                try {
                    mMediaPlayer.stop();
                    mMediaPlayer = null;
                } catch (Exception e) {
                    LogUtil.e(TAG, e);
                }
            }
        }

        //释放其他资源
        Reset();
    }

    /**
     * desc: 获取广告当前位置
     *
     * @return 返回广告当前位置
     **/
    @Override
    public long getAdCurrentPosition() {
        // In single play the position is the sum of the finished items' durations plus the current
        // player's position. For example, items of 15000 and 10000 with index 1 and the player at
        // 3000 give 18000.
        long position = 0;
        int duration = 0;
        if (USE_JOINT_PLAY) {
            if (mMediaPlayer != null) {
                position = mMediaPlayer.getCurrentPostion();
            }
        } else {
            for (int j = 0; j < mCurPlayIndex; j++) {
                VideoAdUtils.AdPlayUrlInfo urlInfo = mPlayUrlList.get(j);
                duration += urlInfo.getDuration();
            }
            if (mMediaPlayer != null) {
                position = duration + (int) mMediaPlayer.getCurrentPostion();
            } else {
                position = duration;
            }
        }
        return position;
    }

    /**
     * desc: 跳过广告
     **/
    @Override
    public void skipAd() {
        // Unlike closeAd this does not set DONE before reporting; the Reset at the end sets it.
        LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "SkipAd ");
        //已经关闭过就不再关闭
        if (AdState.AD_STATE_DONE != mAdState && AdState.AD_STATE_NONE != mAdState) {

            if (mAdView != null) {
                mAdView.notifyAdSkipped(AdView.SkipCause.USER_SKIP);
            }

            if (mMediaPlayer == null) {
                LogUtil.printTag(FILE_NAME, 0, 10, "MediaPlayerMgr", "SkipAd, mMediaPlayer is null");
            } else {
                try {
                    mMediaPlayer.stop();
                    mMediaPlayer = null;
                } catch (Exception e) {
                    LogUtil.e(TAG, e);
                }
            }
        }

        //释放其他资源
        Reset();
    }

    /**
     * desc: SurfaceCreated时调用
     **/
    @Override
    public void onSurfaceCreate() {
        // A pending prepared callback comes first. It is posted to mEventHandler so the listener
        // hears it on the ad thread, like the prepared event in PostrollEventHandler.
        if (mIsNeedCallPreparedOnCreated) {
            LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "OnSurfaceCreate, NeedOpenPlayerOnCreated, doplay");
            mIsNeedCallPreparedOnCreated = false;
            mEventHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onAdPrepared(mAllDuration);
                    }
                }
            });
        } else if (mIsNeedContinuePlay) {
            mIsNeedContinuePlay = false;
            // A request cut off in CGIING is reissued through loadAd with the stored arguments.
            if (mIsNeedGetAdUrl) {
                LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "OnSurfaceCreate, ContinuePlay, need get url");
                this.loadAd(mVideoInfo, mDefinition, mUserInfo);
                // Set after loadAd, because loadAd clears it.
                mIsContinuePlaying = true;
                if (mVideoAdListener != null) {
                    mVideoAdListener.onContinuePrepareing();
                }
            } else if (AdState.AD_STATE_ADSELECTING == mAdState) {
                if (mAdView != null) {
                    mAdView.informAppStatus(2);
                }
            } else if (AdState.AD_STATE_ADSELECT_RECEIVED == mAdState) {

            } else {
                LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "OnSurfaceCreate, ContinuePlay, need continue play, startPosition: "
                        + mLastPlayPosition);

                // In any other active state the player is rebuilt and opened at mLastPlayPosition.
                // The state returns to PREPARING, so the prepared event treats it as a
                // continuation.
                mIsContinuePlaying = true;
                mAdState = AdState.AD_STATE_PREPARING;
                if (mVideoAdListener != null) {
                    mVideoAdListener.onContinuePrepareing();
                }
                try {
                    createPlayer();
                    if (USE_JOINT_PLAY) {
                        mMediaPlayer.openPlayerByURL(mPlayUrl, null, 2, 99, mLastPlayPosition, 0L, false);
                    } else {
                        // Single play reopens the current item, and the saved position came from
                        // this item's player, so it is relative to this item.
                        mMediaPlayer.openPlayerByURL(mPlayUrlList.get(mCurPlayIndex).getPlayUrl(), null, 2, 6, mLastPlayPosition, 0L, false);
                    }
                } catch (Exception ex) {
                    LogUtil.e(TAG, ex);
                    LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "OnSurfaceCreate, ContinuePlay, exception happed " + ex.toString());
                    int postionPlayed = 0;
                    if (mAdView != null) {
                        postionPlayed = mAdView.getPlayedPosition();
                        mAdView.notifyAdSkipped(AdView.SkipCause.PLAY_FAILED);
                    }
                    Reset();

                    if (mVideoAdListener != null) {
                        mVideoAdListener.onPlayAdError(2012, postionPlayed);
                    }
                }
            }
        } else {
            LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "OnSurfaceCreate, ContinuePlay, do nothing");
        }
    }

    /**
     * desc: 是否有落地页广告
     *
     * @return 是否有落地页广告
     **/
    @Override
    public boolean isAdMidPagePresent() {
        if (null == mAdView) {
            LogUtil.printTag(FILE_NAME, 0, 20, "MediaPlayerMgr", "Ad IsAdMidPagePresent adview is null");
            return false;
        }
        return mAdView.hasLandingView();
    }

    /**
     * desc: 移除落地页广告
     **/
    @Override
    public void removeAdMidPage() {
        if (null == mAdView) {
            LogUtil.printTag(FILE_NAME, 0, 20, "MediaPlayerMgr", "Ad RemoveAdMidPage adview is null");
            return;
        }
        // Only an open landing page is closed; the player is then restarted if it exists.
        if (mAdView.hasLandingView()) {
            mAdView.closeLandingView();
            try {
                if (mMediaPlayer != null) {
                    mMediaPlayer.start();
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        }
    }

    /**
     * desc: 返回广告是否处于恢复播放阶段
     *
     * @return 返回广告是否处于恢复播放阶段
     **/
    @Override
    public boolean isContinuePlaying() {
        return mIsContinuePlaying;
    }

    /**
     * desc: 返回广告是否处于主片首播阶段
     *
     * @return 返回广告是否处于主片首播阶段
     **/
    @Override
    public boolean isFirstPlaying() {
        return !mHaveStartAd;
    }

    /**
     * desc: 返回广告播放器暂停状态
     *
     * @return 返回广告播放器暂停状态
     **/
    @Override
    public boolean isPauseState() {
        return mMediaPlayer == null ? false : mMediaPlayer.isPauseing();
    }

    /**
     * desc: 返回广告播放器播放状态
     *
     * @return 返回广告播放器播放状态
     **/
    @Override
    public boolean isPlayState() {
        // The selector phase counts as playing even though no player is running.
        if (AdState.AD_STATE_ADSELECTING == mAdState) {
            return true;
        }
        return mMediaPlayer == null ? false : mMediaPlayer.isPlaying();
    }

    /**
     * 用户点击“返回”
     */
    @Override
    public void onClickReturn() {
        // A USER_RETURN skip is reported only after onFailed has set mIsNeedCallAdReport.
        if (mAdView != null && mIsNeedCallAdReport) {
            LogUtil.printTag(FILE_NAME, 0, 50, "MediaPlayerMgr", "onClickReturn");
            mAdView.notifyAdSkipped(AdView.SkipCause.USER_RETURN);
        }
    }

    @Override
    public int getDevice() {
        return VcSystemInfo.getPlayerLevel();
    }

    @Override
    public void onFailed(AdErrorCode errorCode) {
        LogUtil.printTag(FILE_NAME, 0, 10, "MediaPlayerMgr", "onFailed, errcode: " + errorCode.getCode() + " msg: " + errorCode.getMsg());
        // Codes 101 and 200 enable the report made by onClickReturn. Every failure resets the ad
        // and forwards the code to onGetAdError.
        if (errorCode.getCode() == 101 || errorCode.getCode() == 200) {
            mIsNeedCallAdReport = true;
        }
        Reset();
        if (mVideoAdListener != null) {
            mVideoAdListener.onGetAdError(errorCode.getCode());
        }
    }

    /**
     * desc: 全屏按钮点击回调
     **/
    @Override
    public void onFullScreenClicked() {
        LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "onFullScreenClicked");
        if (mVideoAdListener != null) {
            mVideoAdListener.onFullScreenClick();
        }
    }

    /**
     * desc: 落地页关闭时，恢复广告播放
     **/
    @Override
    public void onLandingViewClosed() {
        if (mMediaPlayer == null) {
            LogUtil.printTag(FILE_NAME, 0, 20, "MediaPlayerMgr", "onLandingViewClosed, mediaPlayer is null");
        } else {
            LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "onLandingViewClosed, mIsRequestPause: " + mIsRequestPause);
            try {
                //请求暂停，则不能继续play，否则在loading会出现播放的bug
                if (!mIsRequestPause) {
                    mMediaPlayer.start();
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
            if (mVideoAdListener != null) {
                mVideoAdListener.onLandingViewClosed();
            }
        }
    }

    @Override
    public void onLandingViewPresented() {
    }

    @Override
    public void onLandingViewWillPresent() {
        if (mVideoAdListener != null)
            mVideoAdListener.onClickDetail();
        if (mMediaPlayer == null) {
            LogUtil.printTag(FILE_NAME, 0, 20, "MediaPlayerMgr", "onLandingViewWillPresent, mediaPlayer is null");
            return;
        } else {
            LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "onLandingViewWillPresent,");
            try {
                mMediaPlayer.pause();
            } catch (Exception exp) {
                LogUtil.e(TAG, exp);
            }
        }
    }

    /**
     * desc: 成功获取后贴片地址成功后回调此函数
     *
     * @param itmes 后贴片广告列表
     * @param type  后贴片类型
     **/
    @Override
    public void onReceiveAd(AdVideoItem[] itmes, int type) {
        synchronized (this) {
            try {
                //已经关闭过就不回调
                if (null == mAdView || AdState.AD_STATE_DONE == mAdState || AdState.AD_STATE_NONE == mAdState) {
                    LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "onReceiveAd state error, state: " + mAdState);
                    return;
                }
                LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "onReceiveAd, type: " + type + ", itmes: " + (itmes == null ? 0 : itmes.length) + ", isWarner: "
                        + mAdView.isWarnerVideo());
                mAllDuration = 0;
                if (itmes != null) {
                    for (AdVideoItem item : itmes) {
                        // mAllDuration is the sum of getIndex() over all items, e.g. 15 and 30
                        // give 45; dealReceivedAdItem computes the same sum again.
                        mAllDuration += item.getIndex();
                    }
                }
                // When the ad came through the selector path, onReceiveAdSelector has already
                // called onReceivedAd, so the listener is not told twice.
                if (mVideoAdListener != null && mAdState != AdState.AD_STATE_ADSELECTING) {
                    mVideoAdListener.onReceivedAd(mAllDuration);
                }
                mAdState = AdState.AD_STATE_RECEIVED_ADURL;
                dealReceivedAdItem(itmes);
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        }
    }

    @Override
    public void onReceiveAdSelector(int type) {
        synchronized (this) {
            LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "onReceiveAdSelector, state: " + mAdState);
            // Unlike onReceiveAd this accepts NONE. It reports the current mAllDuration, which is
            // 0 on a new or released instance.
            if (AdState.AD_STATE_DONE == mAdState) {
                return;
            }
            if (mVideoAdListener != null) {
                mVideoAdListener.onReceivedAd(mAllDuration);
            }
            mAdState = AdState.AD_STATE_ADSELECT_RECEIVED;
        }
    }

    private void dealReceivedAdItem(AdVideoItem[] itmes) {
        // A null array ends the ad as a completion at position 0, not as an error.
        if (itmes == null) {
            LogUtil.printTag(FILE_NAME, 0, 10, "MediaPlayerMgr", "dealReceivedAdItem, array is null");
            if (null != mAdView) {
                mAdView.closeAd();
                mAdView.notifyAdSkipped(AdView.SkipCause.OTHER_REASON);
            }
            Reset();
            if (mVideoAdListener != null) {
                mVideoAdListener.onAdCompletion(0);
            }
            return;
        }
        LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "dealReceivedAdItem, itmes: " + itmes.length + ", isWarner: "
                + mAdView.isWarnerVideo());
        mAllDuration = 0;
        List<Object> playList = new ArrayList<Object>();
        boolean isDownloaded = true;
        // Each item adds its getIndex() to mAllDuration and its first URL to playList. If even one
        // item is not downloaded, all items may go through the download proxy.
        for (int i = 0; i < itmes.length; i++) {
            mAllDuration += itmes[i].getIndex();
            playList.add(itmes[i].getUrlList().get(0));
            //只要有一个不是下载态，就需要走下载
            if ((itmes[i].isDownloaded() == false))
            {
                isDownloaded = false;
            }
        }

        MediaPlayerConfig.AdConfig ad_config = MediaPlayerConfig.getAdConfig(mVideoInfo.getCid());

        // Joint play needs the self player enabled in config, the self player available, and joint
        // play enabled; if any of these is missing, the shared static switches to single play.
        if (!ad_config.use_self_player || !PlayerStrategy.isSelfPlayerAvailable(mContext) || !ad_config.use_joint_play) {
            USE_JOINT_PLAY = false;
        }

        try {
            // The proxy path runs only when some item is not downloaded, download is enabled in
            // config, P2P exists and the proxy is on. A non-empty proxy reply is parsed into
            // mDwUrlList and used when packing; an empty reply packs the items' own URLs.
            if (isDownloaded == false && ad_config.is_use_download && FactoryManager.getComponentManager().isExistP2P() && MediaPlayerConfig.PlayerConfig.use_proxy) {
                LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "use download local proxy ");
                FactoryManager.getComponentManager().setCookie(mUserInfo.getLoginCookie());
                FactoryManager.getComponentManager().pushEvent(101, 6);
                String reqParam = VideoAdUtils.PackOnlineUrlForDW(itmes);
                String dwReturnStr = FactoryManager.getPlayManager().startAdvPlay(reqParam);

                if (USE_JOINT_PLAY) {
                    if (TextUtils.isEmpty(dwReturnStr)) {
                        mPlayUrl = VideoAdUtils.PackUrlForJointPlay(itmes);
                    } else {
                        mDwUrlList = VideoAdUtils.parseDwXml(dwReturnStr);
                        mPlayUrl = VideoAdUtils.PackUrlForJointPlay(itmes, mDwUrlList);
                    }
                } else {
                    if (TextUtils.isEmpty(dwReturnStr)) {
                        mPlayUrlList = VideoAdUtils.PackUrlForSinglePlay(itmes);
                    } else {
                        mDwUrlList = VideoAdUtils.parseDwXml(dwReturnStr);
                        mPlayUrlList = VideoAdUtils.PackUrlForSinglePlay(itmes, mDwUrlList);
                    }
                }
            } else {
                if (USE_JOINT_PLAY) {
                    mPlayUrl = VideoAdUtils.PackUrlForJointPlay(itmes);
                } else {
                    mPlayUrlList = VideoAdUtils.PackUrlForSinglePlay(itmes);
                }
            }
        } catch (Exception ex) {
            // A packing failure reports PLAY_FAILED, sends error 999 with position 0, and resets.
            LogUtil.printTag(FILE_NAME, 0, 10, "MediaPlayerMgr", "dealReceivedAdItem, pack Exception");

            if (null != mAdView) {
                mAdView.notifyAdSkipped(AdView.SkipCause.PLAY_FAILED);
            }
            if (mVideoAdListener != null) {
                mVideoAdListener.onPlayAdError(999, 0);
            }
            Reset();
        }

        // With preload on, preparation starts as soon as the URLs are packed; otherwise it waits
        // for preparedAd.
        if (isUsePlayPreload()) {
            mAdState = AdState.AD_STATE_PREPARING;
            if (USE_JOINT_PLAY) {
                doPlayForJointPlay();
            } else {
                doPlayForSinglePlay();
            }
        }
    }

    private boolean isUsePlayPreload() {
        // Read from the global player config on each call, so preparedAd and dealReceivedAdItem
        // both see its current value.
        return MediaPlayerConfig.PlayerConfig.is_allow_preload_postrollad;
    }

    @Override
    public void onReturnClicked() {
        // In landscape, return only leaves full screen and the ad goes on; in portrait it stops
        // the ad.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "onReturnClicked ORIENTATION_LANDSCAPE, exit fullscreen");
            if (mVideoAdListener != null) {
                mVideoAdListener.onExitFullScreenClick();
            }
        } else {
            LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "onReturnClicked, return");
            int position = 0;
            try {
                // The position is read first, so onReturnClick still gets it if stopping or
                // closing throws; the finally block resets and notifies in every case.
                position = mAdView.getPlayedPosition();
                //停止播放器
                mMediaPlayer.stop();
                mMediaPlayer = null;

                //关闭广告弹窗，并上报
                mAdView.closeAd();
                mAdView.notifyAdSkipped(AdView.SkipCause.USER_RETURN);
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            } finally {
                //释放其他资源
                Reset();
                if (mVideoAdListener != null) {
                    mVideoAdListener.onReturnClick(position);
                }
            }
        }
    }

    @Override
    public void onSkipAdClicked() {
        if (null == mAdView) {
            LogUtil.printTag(FILE_NAME, 0, 10, "MediaPlayerMgr", "onSkipAdClicked adview is null");
            return;
        }

        MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(mVideoInfo.getCid());
        if (adConfig == null) {
            LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "onSkipAdClicked, config is null ");
            return;
        }

        // Ads shorter than min_videosize_for_can_skip_video are skipped here with isExit true,
        // e.g. duration 10 against a minimum of 15. Longer ads, and warner videos when special
        // handling is on, go to the listener with isExit false.
        int videoDuration = mAdView.getVideoDuration();
        LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "onSkipAdClicked, videoDuration: " + videoDuration + " isWarnerVideo: "
                + mAdView.isWarnerVideo() + "minvideosize_skip: " + adConfig.min_videosize_for_can_skip_video);
        boolean isExit = false;
        int position = mAdView.getPlayedPosition();
        //广告时长小于可跳过的最小时长时，直接跳过
        if (videoDuration < adConfig.min_videosize_for_can_skip_video) {
            if (mAdView.isWarnerVideo() && adConfig.isSpecielDealForSkipWarner) {
                if (mVideoAdListener != null) {
                    mVideoAdListener.onClickSkip(position, isExit, mAdView.isWarnerVideo());
                }
            } else {
                mAdView.notifyAdSkipped(AdView.SkipCause.USER_SKIP);
                try {
                    mMediaPlayer.stop();
                    mMediaPlayer = null;
                } catch (Exception e) {
                    LogUtil.e(TAG, e);
                } finally {
                    //释放其他资源
                    Reset();
                    isExit = true;
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onClickSkip(position, isExit, mAdView.isWarnerVideo());
                    }
                }
            }
        } else {
            if (mVideoAdListener != null) {
                mVideoAdListener.onClickSkip(position, isExit, mAdView.isWarnerVideo());
            }
        }
    }

    @Override
    public int reportPlayPosition() {
        int time = 0;

        // Returns 0 once DONE, or while waiting for the surface to return.
        if (AdState.AD_STATE_DONE != mAdState && !mIsNeedContinuePlay) {
            if (USE_JOINT_PLAY) {
                if (mMediaPlayer != null) {
                    time = (int) mMediaPlayer.getCurrentPostion();
                }
            } else {
                for (int j = 0; j < mCurPlayIndex; j++) {
                    VideoAdUtils.AdPlayUrlInfo urlInfo = mPlayUrlList.get(j);
                    time += urlInfo.getDuration();
                }

                // Unlike getAdCurrentPosition, the current item's position is added only while
                // PLAYING, so while the next item loads the total stays at the finished items'
                // sum.
                if (mMediaPlayer != null && AdState.AD_STATE_PLAYING == mAdState) {
                    int position = (int) mMediaPlayer.getCurrentPostion();
                    time += position;
                }
            }
        }

        return time;
    }

    /**
     * desc: 联合播放后贴片广告
     **/
    private void doPlayForJointPlay() {
        //已经关闭过就不再播放
        if (AdState.AD_STATE_DONE == mAdState) {
            LogUtil.printTag(FILE_NAME, 0, 10, "MediaPlayerMgr", "doPlayForJointPlay, is closed");
            return;
        }
        // A destroyed surface puts off opening until onSurfaceCreate.
        if (mIsNeedContinuePlay) {
            LogUtil.printTag(FILE_NAME, 0, 10, "MediaPlayerMgr", "doPlayForJointPlay, surface destory, don't play");
            return;
        }

        try {
            LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "Ad doPlay");
            mAdState = AdState.AD_STATE_PREPARING;
            // An empty URL is thrown so that it goes through the same failure report as an open
            // error.
            if (TextUtils.isEmpty(mPlayUrl)) {
                throw new Exception("url is NULL");
            }
            {
                //创建播放器
                if (mMediaPlayer != null) {
                    // Any earlier player is stopped and dropped, and errors from its stop are
                    // ignored so a new player can still be made.
                    try {
                        mMediaPlayer.stop();
                        mMediaPlayer = null;
                    } catch (Exception e) {
                    }
                }
                createPlayer();

                // Opens from position 0; the player's prepared event then arrives in
                // PostrollEventHandler.
                mMediaPlayer.openPlayerByURL(mPlayUrl, null, 2, 99, 0L, 0L, false);
            }

        } catch (Exception ex) {
            LogUtil.e(TAG, ex);
            LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "doPlayForJointPlay, exception happed " + ex.toString());
            int postionPlayed = 0;
            if (mAdView != null) {
                postionPlayed = mAdView.getPlayedPosition();
                mAdView.notifyAdSkipped(AdView.SkipCause.PLAY_FAILED);
            }
            Reset();
            if (mVideoAdListener != null) {
                mVideoAdListener.onPlayAdError(2012, postionPlayed);
            }
        }
    }

    /**
     * desc: 逐个播放后贴片广告
     **/
    final void doPlayForSinglePlay() {
        //已经关闭过就不再播放
        if (AdState.AD_STATE_DONE == mAdState) {
            LogUtil.printTag(FILE_NAME, 0, 10, "MediaPlayerMgr", "doPlayForSinglePlay, is closed");
            return;
        }
        if (mIsNeedContinuePlay) {
            LogUtil.printTag(FILE_NAME, 0, 10, "MediaPlayerMgr", "doPlayForSinglePlay, surface destory, don't play");
            return;
        }
        // A missing list or an index past the end is reported as a play failure; with 2 items only
        // indices 0 and 1 pass.
        if (null == mPlayUrlList
                || mCurPlayIndex > mPlayUrlList.size() - 1) {
            LogUtil.printTag(FILE_NAME, 0, 10, "MediaPlayerMgr", "doPlayForSinglePlay, index error, cur:" + mCurPlayIndex);
            int postionPlayed = 0;
            if (mAdView != null) {
                postionPlayed = mAdView.getPlayedPosition();
                mAdView.notifyAdSkipped(AdView.SkipCause.PLAY_FAILED);
            }
            Reset();
            if (mVideoAdListener != null) {
                mVideoAdListener.onPlayAdError(2012, postionPlayed);
            }
            return;
        }
        try {
            LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "doPlayForSinglePlay," + "Ad doPlay");
            mAdState = AdState.AD_STATE_PREPARING;
            if (TextUtils.isEmpty(mPlayUrlList.get(mCurPlayIndex).getPlayUrl())) {
                throw new Exception("url is NULL");
            }
            {
                if (mMediaPlayer != null) {
                    try {
                        mMediaPlayer.stop();
                        mMediaPlayer = null;
                    } catch (Exception e) {
                    }
                }
                //创建播放器
                createPlayer();
                // Each item starts at 0; the per-item positions are added up by
                // getAdCurrentPosition and reportPlayPosition.
                mMediaPlayer.openPlayerByURL(mPlayUrlList.get(mCurPlayIndex).getPlayUrl(), null, 2, 6, 0L, 0L, false);
            }
        } catch (Exception ex) {
            LogUtil.e(TAG, ex);
            LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "doPlayForSinglePlay, exception happed " + ex.toString());
            int postionPlayed = 0;
            if (mAdView != null) {
                postionPlayed = mAdView.getPlayedPosition();
                mAdView.notifyAdSkipped(AdView.SkipCause.PLAY_FAILED);
            }
            Reset();
            if (mVideoAdListener != null) {
                mVideoAdListener.onPlayAdError(2012, postionPlayed);
            }
        }
    }

    /**
     * desc: 释放后贴片播放过程中所用到的资源
     */
    final void Reset() {
        // 停止下载代理的拉取
        if (null != mDwUrlList) {
            // Stops each download-proxy transfer listed in mDwUrlList, using the data ID of each
            // entry.
            for (VideoAdUtils.DwReturnVInfo eachUrl : mDwUrlList) {
                FactoryManager.getPlayManager().stopPlay(Utils.optInt(eachUrl.getDataID(), 0));
            }
        }
        // DONE is the state that makes closeAd, cancelAd, skipAd, onReceiveAd and the doPlay
        // methods stop acting.
        mAdState = AdState.AD_STATE_DONE;
        mHaveStartAd = false;
        mIsPauseForSinglePlay = false;
        mCurPlayIndex = 0;
        // Quitting the thread stops processing of this ad's player events; loadAd starts a new
        // thread when needed.
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }

    /**
     * desc: 选择系统播发器还是自研播放器
     *
     * @return 系统播发器(1)还是自研播放器(2)类型
     */
    private int selectPlayer() {
        MediaPlayerConfig.AdConfig ad_config = MediaPlayerConfig.getAdConfig(mVideoInfo.getCid());
        int ePlayerType = 1;
        if (ad_config.use_self_player && PlayerStrategy.isSelfPlayerAvailable(mContext)) {
            ePlayerType = 2;
        }
        return ePlayerType;
    }

    /**
     * desc: 根据系统播发器还是自研播放器类型创建播放器
     */
    private void createPlayer() throws Exception {
        if (1 == selectPlayer()) {
            LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "createPlayer, create system player");
            // The player is given mEventHandler, so its events go through PostrollEventHandler on
            // the ad thread.
            mMediaPlayer = PlayerBaseFactory.CreateSystemMediaPlayer(mContext, mEventHandler, mDispView);
        } else {
            LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "createPlayer, create self player");
            mMediaPlayer = PlayerBaseFactory.CreateSelfDevelopedMediaPlayer(mContext, mEventHandler, mDispView);
        }

        // 广告播放时，调用adconfig，不调用vkpconfig。
        MediaPlayerConfig.AdConfig ad_config = MediaPlayerConfig.getAdConfig(mVideoInfo.getCid());
        // Timeout values from the ad config are multiplied by 1000 and passed as strings, e.g. 10
        // becomes "10000"; the retry count is passed as is.
        mMediaPlayer.setExtraParameters(2, String.valueOf(ad_config.max_adplay_timeout * 1000));
        mMediaPlayer.setExtraParameters(3, String.valueOf(ad_config.max_adretry_times));
        mMediaPlayer.setExtraParameters(4, String.valueOf(ad_config.max_adplay_timeout * 1000));
        // Mute is applied again here because each call creates a new player.
        if (mIsOutputMute) {
            mMediaPlayer.setOutputMute(mIsOutputMute);
        }
    }

    @Override
    public int captureImageInTime(int width, int height) throws IllegalAccessException {
        // Only a playing ad can be captured; other states throw IllegalStateException, not the
        // declared IllegalAccessException.
        if (AdState.AD_STATE_PLAYING != mAdState || mMediaPlayer == null) {
            LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "CaptureImageInTime, mediaplayer is not running");
            throw new IllegalStateException("ad mediaplayer is not running");
        }

        long position = mMediaPlayer.getCurrentPostion();

        LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "CaptureImageInTime, width:" + width + " height:" + height + " position: " + position);
        // If either width or height is not positive, both are taken from the video's own size.
        if (width <= 0 || height <= 0) {
            width = mMediaPlayer.getVideoWidth();
            height = mMediaPlayer.getVideoHeight();
        }

        // The capture is given the URL currently being played and the player's current position.
        String url = USE_JOINT_PLAY ? mPlayUrl : mPlayUrlList.get(mCurPlayIndex).getPlayUrl();
        IPlayerImageCapture imagecature = PlayerImageCaptureFactory.CreatePlayerImageCaptrue(mContext);
        if (imagecature == null) {
            throw new IllegalAccessException("Device not support");
        }
        View playerView = (mDispView != null) ? mDispView.getCurrentDisplayView() : null;
        int iCaptureImageID = imagecature.CaptureImageWithPosition(capImageLis, playerView, url, 99, position, width, height,
                MediaPlayerConfig.PlayerConfig.post_seek_search_range);

        // A negative ID means the capture could not be created.
        if (iCaptureImageID < 0) {
            throw new IllegalAccessException("Create capture image class failed");
        }

        return iCaptureImageID;
    }

    /**
     * Passes capture results on to the listener; with no listener they are dropped.
     */
    IPlayerImageCapture.CaptureMediaImageListener capImageLis = new IPlayerImageCapture.CaptureMediaImageListener() {
        @Override
        public void onCaptureSucceed(int id, long position, int width, int height, Bitmap bitmap, int channelId) {
            LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "onCaptureSucceed , width: " + width + " height: " + height);
            if (mVideoAdListener != null) {
                mVideoAdListener.onCaptureSucceed(id, position, width, height, bitmap, channelId);
            }
        }

        @Override
        public void onCaptureFailed(int id, int errorCode) {
            LogUtil.printTag(FILE_NAME, 0, 10, "MediaPlayerMgr", "onCaptureFailed , errCode: " + errorCode);
            if (mVideoAdListener != null) {
                mVideoAdListener.onCaptureFailed(id, errorCode);
            }
        }
    };

    @Override
    public void onPauseAdApplied() {
        LogUtil.printTag(FILE_NAME, 0, 10, "MediaPlayerMgr", "onPauseAdApplied ");
        // The flag is set before pausing, so startAd, resumeAd and onLandingViewClosed keep the
        // player paused afterwards.
        mIsRequestPause = true;
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.pause();
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }

    @Override
    public void onResumeAdApplied() {
        LogUtil.printTag(FILE_NAME, 0, 10, "MediaPlayerMgr", "onResumeAdApplied ");
        // Clears the flag and starts the player directly, so playback resumes even where startAd
        // or resumeAd held back while the pause was requested.
        mIsRequestPause = false;
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.start();
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }

    @Override
    public void onWarnerTipClick() {
        LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "onWarnerTipClick ");
        if (mVideoAdListener != null) {
            mVideoAdListener.onWarnerTipClick();
        }
    }

    /**
     * desc: 获取广告时长
     *
     * @return 获取广告时长
     */
    @Override
    public long getAdDuration() {
        return mAllDuration;
    }

    @Override
    public void setAdUiMin(boolean isMin) {
        if (mAdView != null) {
            mAdView.setMiniViewMode(isMin);
        }
    }

    @Override
    public void onGetIvbBreaktime(List<Integer> timelist) {

    }

    @Override
    public void onIvbDestoryed() {

    }

    @Override
    public void onGetBreaktime(List<Integer> timelist) {

    }

    @Override
    public boolean isCopyRightForWarner() {
        return (mAdView != null) ? mAdView.isWarnerVideo() : false;
    }

    /**
     * desc: 强制跳过广告
     **/
    @Override
    public void onForceSkipAd() {
        LogUtil.printTag(FILE_NAME, 0, 40, "MediaPlayerMgr", "onForceSkipAd ");
        //停止播放器
        try {
            // A null player throws here and is only logged, so the ad view is still closed and the
            // skip reported.
            mMediaPlayer.stop();
            mMediaPlayer = null;
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }

        //关闭广告弹窗，并上报
        if (null != mAdView) {
            mAdView.closeAd();
            mAdView.notifyAdSkipped(AdView.SkipCause.FORCE_SKIP);
        }
        //释放其他资源
        Reset();
        if (mVideoAdListener != null) {
            // A forced skip reaches the listener as a completion at position 0, not as an error.
            mVideoAdListener.onAdCompletion(0);
        }

    }

    @Override
    public boolean setOutputMute(boolean isMute) {
        // Stored for players created later; the method returns true in every case.
        mIsOutputMute = isMute;
        if (mMediaPlayer != null) {
            mMediaPlayer.setOutputMute(mIsOutputMute);
        }
        return true;
    }

    @Override
    public boolean getOutputMute() {
        return mIsOutputMute;
    }


}
