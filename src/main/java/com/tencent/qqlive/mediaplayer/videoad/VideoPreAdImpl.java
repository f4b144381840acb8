/*
 * Plays pre-roll video ads over a display view. loadAd sends an ad request through the AdView,
 * whose callbacks (onReceiveAd, onReceiveAdSelector, onFailed) drive the session.
 * dealReceivedAdItem turns the returned items into one joint URL or a list of per-segment URLs,
 * optionally through the download proxy. createPlayer builds players that post events to
 * EventHandler on mHandlerThread, which reports prepared, advances segments and ends the ad.
 * mAdState is the shared state that public calls check before acting, and the ending paths go
 * through Reset to DONE. Surface loss is bridged by mIsNeedContinuePlay, mIsNeedGetAdUrl and
 * mLastPlayPosition, which onSurfaceCreate uses to rebuild playback.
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
import com.tencent.ads.service.AdService;
import com.tencent.ads.view.AdView;
import com.tencent.ads.view.AdView.SkipCause;
import com.tencent.ads.view.AdPlayerCallback;
import com.tencent.ads.view.AdErrorCode;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.AdServiceApi;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.apiinner.IAdvDownloadListener;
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
 * 前广告播放实现
 *
 */
public class VideoPreAdImpl implements AdPlayerCallback, IVideoPreAdBase
{
    private static final String TAG = "MediaPlayerMgr";
    private static final String FILE_NAME = "VideoPreAdImpl.java";
    
    
    /**
     * Chooses between one player for all ads (mPlayUrl) and one player per segment (mPlayUrlList
     * indexed by mCurPlayIndex). dealReceivedAdItem is its only writer and only sets it to false,
     * so once false it stays false for this instance.
     */
    boolean USE_JOINT_PLAY = true; //前贴片是否用一个实例播放
    
    private String mDefinition;          // 请求广告所要播放正片的清晰度
    private TVK_UserInfo mUserInfo;
    private TVK_PlayerVideoInfo mVideoInfo;
    /**
     * Reset asks the play manager to stop each entry's data ID; Reset does not clear this list.
     */
    private ArrayList<VideoAdUtils.DwReturnVInfo> mDwUrlList; // 下载代理返回的广告视频列表
    /**
     * The player for the current open, rebuilt by createPlayer each time a URL is opened. Stop
     * paths set it to null, and the getters treat null as position 0 or as not playing.
     */
    IPlayerBase       mMediaPlayer;

    /**
     * Transitions in this class: loadAd sets CGIING. onReceiveAd sets RECEIVED_ADURL, and
     * dealReceivedAdItem and doPlay set PREPARING. EventHandler sets PREPARED. startAd sets
     * PLAYING, and EventHandler also sets it for later segments. onReceiveAdSelector sets
     * ADSELECT_RECEIVED and startAd moves that to ADSELECTING. Reset and the close paths set DONE.
     * NONE is only the initial value.
     */
    enum AdState
    {
        AD_STATE_NONE,            // 初始状态
        AD_STATE_CGIING,          // 开始发起CGI请求广告的状态
        AD_STATE_ADSELECTING,     // 选推广进行中
        AD_STATE_ADSELECT_RECEIVED, // 选推广接口后状态
        AD_STATE_RECEIVED_ADURL,  // 广告CGI回包状态
        AD_STATE_PREPARING,       // 初始化player阶段
        AD_STATE_PREPARED,        // player prepare后的状态
        AD_STATE_PLAYING,         // 播放中的状态
        AD_STATE_DONE,            // 广告结束（播完、跳过、出错或关闭）
    }

    /**
     * Created in the constructor, and again by loadAd when missing. Reset() and release() quit it
     * and clear the field.
     */
    private HandlerThread mHandlerThread = null; // 初始化播放器Handler线程
    private Context mContext;

    /**
     * Reset quits its thread but keeps this reference; loadAd replaces both only when
     * mHandlerThread is null.
     */
    private EventHandler mEventHandler;   // Player事件Handler

    /**
     * Ad SDK view, created in the constructor or by loadAd when null, and cleared by release.
     */
    AdView mAdView;
    /**
     * Must be a ViewGroup when non-null, because the constructor and loadAd cast it to get the
     * root context.
     */
    IVideoViewBase mDispView;              // 视频播放View

    VideoPreAdListener mVideoAdListener; // 前贴片广告回调

    /**
     * Set by onSurfaceCreate when it rebuilds playback and cleared by startAd. While it is set,
     * EventHandler reports prepared for any segment instead of auto-starting it.
     */
    boolean mIsContinuePlaying = false;      // 本次播放是否Continue Play
    
    /**
     * Set by the PREPARED branch of startAd and cleared by Reset; isFirstPlaying returns its
     * inverse.
     */
    private boolean mHaveStartAd = false;    // 标识代表is first play
    /**
     * Saved only when the surface is destroyed during PLAYING; otherwise the earlier value stays
     * and is still used as the reopen start.
     */
    private long mLastPlayPosition;          // 代表continue play播放位置
    boolean mHaveNotifyDownloadDone = false; //标示是否回调过downloadDone
    /**
     * Set by EventHandler; onSurfaceCreate clears it and reopens the player after 200 ms.
     */
    boolean mIsNeedCallPreparedOnCreated = false; //标示当surface没有ready，调过了prepare,需要弥补
    
    private boolean mIsNeedContinuePlay = false;  //标示是否需要continuePlay
    /**
     * Set only when the surface goes away during CGIING; onSurfaceCreate then reissues loadAd,
     * which clears it.
     */
    private boolean mIsNeedGetAdUrl = false;      //标示是否需要get，配合mIsNeedContinuePlay使用
    
    /**
     * Joint-mode URL for all ads, built by VideoAdUtils.PackUrlForJointPlay; in joint mode it is
     * also the capture file path.
     */
    private String mPlayUrl;
   
    /**
     * Sum of the items' getIndex() values from the last onReceiveAd or dealReceivedAdItem.
     * getRemainTime subtracts the played time from it, and release sets it to 0.
     */
    long mAllDuration = 0;

    private String mRequestID; // 此次广告请求id

    AdState mAdState = AdState.AD_STATE_NONE;    // 前贴片播放状态
    /**
     * Set by onFailed for codes 101 and 200 and checked by onClickReturn and onClickPlay; Reset
     * does not clear it.
     */
    private boolean mIsNeedCallAdReport = false; // 在此广告请求出错情况下是否回调上报用户操作
    private boolean mIsAdSelector = false;     // 是否为选推广
    /**
     * Kept across players: createPlayer reapplies it to each new player only when it is true.
     */
    private boolean mIsOutputMute = false;
    /**
     * Set by onPauseAdApplied and cleared by onResumeAdApplied. While it is set, startAd, resumeAd
     * and onLandingViewClosed skip mMediaPlayer.start().
     */
    private boolean mIsRequestPause = false;

    /**
     * 前广告构造函数
     *
     * @param context
     * @param surfaceCreator 视频播放view
     * @param adServiceHandler 广告服务处理对象
     */
    public VideoPreAdImpl(Context context, IVideoViewBase surfaceCreator, Object adServiceHandler) 
    {
        mContext = context;
        mDispView = surfaceCreator;
        
        
        // The handler thread must exist before any player is created, because createPlayer passes
        // mEventHandler to each player.
        mHandlerThread = new HandlerThread("VideoPostrollAdImpl");
        mHandlerThread.start();
        mEventHandler = new EventHandler(this, mHandlerThread.getLooper());

        Context finalContext = null;
        if (mDispView != null) 
        {
            // The AdView is built on the display view's root context when there is one, and on the
            // given context otherwise.
            finalContext = ((ViewGroup) mDispView).getRootView().getContext();
        } 
        else 
        {
            finalContext = mContext;
        }

        mAdView = new AdView(finalContext);
        mAdView.setAdListener(this);
        // A handler that is not an AdServiceApi fails the cast; the error is only logged and the
        // view is left without that provider.
        try
        {
            mAdView.setAdProvider((AdServiceApi)(adServiceHandler));
        }
        catch(Exception e)
        {
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "setAdServerHandler, error,: " + e.toString());
        }
        
        // Single-mode playback starts from the first segment; Reset also returns the index to 0.
        mCurPlayIndex = 0;
        mIsAdSelector = false;
    }

    @Override
    public void loadAd(TVK_PlayerVideoInfo videoInfo, String definition, TVK_UserInfo userInfo) 
    {
        mVideoInfo = videoInfo;
        mDefinition = definition;
        mUserInfo = userInfo;
        
        // Clears the surface-recovery and continue-play flags for each new request.
        mIsNeedCallPreparedOnCreated = false;
        mIsNeedContinuePlay = false;
        mIsNeedGetAdUrl = false;
        
        mIsContinuePlaying = false;

        // Reset and release quit the handler thread, so a new session rebuilds it here before any
        // player can be created.
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("VideoPostrollAdImpl");
            mHandlerThread.start();
            mEventHandler = new EventHandler(this, mHandlerThread.getLooper());
        }

        String vid = videoInfo.getVid();
        String cid = videoInfo.getCid();
        // vid与cid相同时，不向广告SDK传递cid
        if (vid != null && vid.equals(cid)) {
            cid = "";
        }
        // 获取广告配置
        MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(videoInfo.getCid());
        adConfig.printAdConfig();

        LogUtil.printTag(FILE_NAME, 0, 40, TAG, "loadpreAd, vid: " + vid + " cid: " + cid
                      + ", uin: " + mUserInfo.getUin() + ", isVip: " + mUserInfo.isVip() + ", def: " + definition);
        // CGIING marks the request as in flight; closeAdVideoBySurfaceDestroy uses this to decide
        // that the whole request must be sent again.
        mAdState = AdState.AD_STATE_CGIING;
        VideoAdUtils.setAdConfig(videoInfo);
        
        AdRequest request = new AdRequest(vid, cid, 1);
        // 设置uin
        request.setUin(mUserInfo.getUin());
        // With an access token, the cookie is assembled from the user fields, e.g.
        // openid=A;access_token=B;oauth_consumer_key=C;pf=D, then ';' and the login cookie are
        // appended when that is non-empty. Without a token, only the login cookie is sent.
        if (!TextUtils.isEmpty(mUserInfo.getAccessToken())) {
            String loginCookie = "openid=" + mUserInfo.getOpenId() + ";access_token="
                    + mUserInfo.getAccessToken() + ";oauth_consumer_key="
                    + mUserInfo.getOauthConsumeKey() + ";pf=" + mUserInfo.getPf();
            if (!TextUtils.isEmpty(mUserInfo.getLoginCookie())) {
                loginCookie += ";" + mUserInfo.getLoginCookie();
            }
            request.setLoginCookie(loginCookie);
        } else {
            request.setLoginCookie(mUserInfo.getLoginCookie());
        }
        // 设置播放视频的格式
        request.setFmt(definition);
        // 设置正片的视频类型
        request.setDtype(videoInfo.getTypeID());
        // 设置mid
        request.setTraceId(VideoAdUtils.getMid(mContext));
        // 设置广告从属的业务
        request.setSdtFrom(PlayerStrategy.getSdtfrom());
        // 设置广告从属的平台
        request.setPlatform(PlayerStrategy.getPlatform());
        request.setExtraParams(videoInfo.getAdRequestParamMap());
        // 设置STA guid
        request.setGuid(TencentVideo.getStaGuid());

        // 设置播放模式
        if (adConfig.pre_ad_on && adConfig.use_ad) 
        {
            // Play type 1 marks the request as live and uses mode 4 for hot-point videos, else 1.
            // Types 3 and 4 use 4 for hot-point, else 2 with the downloaded duration. Other types
            // use 4 for hot-point, 2 when a local record exists for vid and definition, else 1.
            if (1 == videoInfo.getPlayType()) 
            {
                request.setLive(1);
                if (videoInfo.isHotPointVideo()) 
                {
                    request.setPlayMode(4);
                } 
                else 
                {
                    request.setPlayMode(1);
                }
            } 
            else if (3 == videoInfo.getPlayType()
                    || 4 == videoInfo.getPlayType()) 
            {
                if (videoInfo.isHotPointVideo()) 
                {
                    request.setPlayMode(4);
                }
                else
                { 
                    request.setPlayMode(2);
                    // The download record key is vid + "." + definition; e.g. vid abc with
                    // definition hd gives abc.hd. With no record, no duration is set.
                    String currentKey = vid + "." + definition;
                    IDownloadRecord dr = FactoryManager.getDownloadManager().getDownloadRecord(currentKey);
                    if (dr != null) {
                        request.setVideoDuration(dr.getDuration());
                    }
                }
            } 
            else if (videoInfo.isHotPointVideo()) 
            {
                request.setPlayMode(4);
            } 
            else 
            {
                if (FactoryManager.getDownloadManager() != null
                        && FactoryManager.getDownloadManager().isLocalRecord(videoInfo.getVid(),
                                definition)) 
                {
                    request.setPlayMode(2);
                    String currentKey = vid + "." + definition;
                    IDownloadRecord dr = FactoryManager.getDownloadManager().getDownloadRecord(currentKey);
                    if (dr != null) {
                        request.setVideoDuration(dr.getDuration());
                    }
                } 
                else 
                {
                    request.setPlayMode(1);
                }
            }
        } 
        else 
        {
            // Mode 3 is sent when the pre-roll or ads are switched off in config; the request is
            // still made.
            request.setPlayMode(3);
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "loadpreAd, config closed");
        }

        // 设置用户会员状态：0未登录，1普通用户，2会员
        if (TextUtils.isEmpty(mUserInfo.getAccessToken()) && TextUtils.isEmpty(mUserInfo.getLoginCookie())) 
        {
            // The checks run in order, so a VIP user with neither token nor cookie is still sent
            // 0.
            request.setPu(0);
        } 
        else if (mUserInfo.isVip()) 
        {
            request.setPu(2);
        } 
        else 
        {
            request.setPu(1);
        }
        // release() nulls mAdView, so a reused instance rebuilds it here with the same context
        // rule as the constructor.
        if(mAdView == null)
        {
            Context finalContext = null;
            if (mDispView != null) 
            {
                finalContext = ((ViewGroup) mDispView).getRootView().getContext();
            } 
            else 
            {
                finalContext = mContext;
            }
            mAdView = new AdView(finalContext);
            mAdView.setAdListener(this);
        }
        
        mAdView.setAdListener(this);
        
        // The mini-window mode is set per request here; setAdUiMin can change it later.
        if (videoInfo.isMiniWindow()) 
        {
            mAdView.setMiniViewMode(true);
        } 
        else 
        {
            mAdView.setMiniViewMode(false);
        }
        
        // 发起广告请求
        mAdView.loadAd(request);
        // The request ID is read after loadAd; getRequestID returns NONE while it is empty.
        mRequestID = request.getRequestId();
    }
    
    
    
    @Override
    public void preLoadNextAd(TVK_PlayerVideoInfo videoInfo, String definition, TVK_UserInfo userInfo) 
    {
        mUserInfo = userInfo;
        
        String nextVid = videoInfo.getNextVid();
        String nextCid = videoInfo.getNextCid();
        
        // With no next vid there is nothing to preload; mUserInfo has already been replaced above.
        if(TextUtils.isEmpty(nextVid))
        {
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "preLoadNextAd, vid empty, need not load, vid: " + nextVid + " cid: " + nextCid);
            return;
        }
        if (nextVid.equals(nextCid)) 
        {
            nextCid = "";
        }
        LogUtil.printTag(FILE_NAME, 0, 40, TAG, "preLoadNextAd, vid: " + nextVid + " cid: " + nextCid + ", uin: " + mUserInfo.getUin() + ", isVip: " + mUserInfo.isVip());
        // The config is looked up by the current video's cid, not the next one's.
        MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(videoInfo.getCid());
        VideoAdUtils.setAdConfig(videoInfo);
        
        // 设置广告参数
        AdRequest request = new AdRequest(nextVid, nextCid, 1);
        // 设置uin
        request.setUin(mUserInfo.getUin());
        if (!TextUtils.isEmpty(mUserInfo.getAccessToken())) 
        {
            String loginCookie = "openid=" + mUserInfo.getOpenId() + ";access_token="
                    + mUserInfo.getAccessToken() + ";oauth_consumer_key="
                    + mUserInfo.getOauthConsumeKey() + ";pf=" + mUserInfo.getPf();
            if (!TextUtils.isEmpty(mUserInfo.getLoginCookie())) 
            {
                loginCookie += ";" + mUserInfo.getLoginCookie();
            }
            request.setLoginCookie(loginCookie);
        } 
        else 
        {
            request.setLoginCookie(mUserInfo.getLoginCookie());
        }
        // 设置播放视频的格式
        request.setFmt(definition);
        // 设置正片的视频类型
        request.setDtype(videoInfo.getTypeID());
        // 设置mid
        request.setTraceId(VideoAdUtils.getMid(mContext));
        // 设置广告从属的业务
        request.setSdtFrom(PlayerStrategy.getSdtfrom());
        // 设置广告从属的平台
        request.setPlatform(PlayerStrategy.getPlatform());
        request.setExtraParams(videoInfo.getAdRequestParamMap());
        // 设置STA guid
        request.setGuid(TencentVideo.getStaGuid());

        // 设置播放模式
        if(adConfig.pre_ad_on && adConfig.use_ad)
        {
            // Same mode rules as loadAd, with the next vid used for the local-record lookup and
            // the download record key.
            if(1 == videoInfo.getPlayType())
            {
                request.setLive(1);
                if(videoInfo.isHotPointVideo())
                {
                    request.setPlayMode(4);
                }
                else
                {                     
                    request.setPlayMode(1);
                }
            }
            else if(3 == videoInfo.getPlayType()
            		|| 4 == videoInfo.getPlayType())
            {                
                if(videoInfo.isHotPointVideo())
                {                 
                    request.setPlayMode(4);
                }
				else
				{				    
					request.setPlayMode(2);
					String currentKey = nextVid + "." + definition;
                    IDownloadRecord dr = FactoryManager.getDownloadManager().getDownloadRecord(currentKey);
                    if (dr != null) 
                    {
                        request.setVideoDuration(dr.getDuration());
                    }
    			}
            }
            else 
            {
                if (videoInfo.isHotPointVideo()) 
                {
                    request.setPlayMode(4);
                } 
                else if (FactoryManager.getDownloadManager() != null 
                        && FactoryManager.getDownloadManager().isLocalRecord(nextVid,definition))
			    {
                    request.setPlayMode(2);
                    String currentKey = nextVid + "." + definition;
                    IDownloadRecord dr = FactoryManager.getDownloadManager().getDownloadRecord(currentKey);
                    if (dr != null) 
                    {
                        request.setVideoDuration(dr.getDuration());
                    }
                } 
                else 
                {
                    request.setPlayMode(1);
                }
            }
        }
        else
        {
            request.setPlayMode(3);
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "preLoadNextAd, config closed");
        }
        
        // 设置用户会员状态：0未登录，1普通用户，2会员
        if(TextUtils.isEmpty(mUserInfo.getAccessToken()) && TextUtils.isEmpty(mUserInfo.getLoginCookie()))
        {
            request.setPu(0);
        }
        else if(mUserInfo.isVip())
        {
            request.setPu(2);
        }
        else
        {
            request.setPu(1);
        }
        // The request goes to AdService instead of mAdView, so no AdView state changes here.
        AdService.getInstance().preLoadAd(mContext, this, request);
    }
 
    @Override
    public void setVideoAdListener(VideoPreAdListener listener) 
    {
        mVideoAdListener = listener;
    }

    /**
     * <b>功能说明：</b>开始播放广告
     */
    @Override
    public void startAd() 
    {
        // 防止空指针
        if (mAdView == null) {
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "startAd, mAdView or mMediaPlayer is null, state: " + mAdState);
            return;
        }
        LogUtil.printTag(FILE_NAME, 0, 40, TAG, "startAd, mIsRequestPause: " + mIsRequestPause);
        // Only PREPARED starts playback. The landing-page check returns early and leaves the state
        // PREPARED, so a later startAd can still start. The state moves to PLAYING even while a
        // requested pause blocks start(), so later resumes see a playing session.
        if (AdState.AD_STATE_PREPARED == mAdState) 
        {
            // 落地页存在不start视频
            if (mAdView.hasLandingView()) 
            {
                LogUtil.printTag(FILE_NAME, 0, 20, TAG, "startAd, have midPage, return");
                return;
            }
            if (mAdView != null)
            {
                if(mDispView != null && mDispView instanceof ViewGroup)
                {
                    mAdView.attachToContainer((ViewGroup) mDispView);
                }
                else
                {
                    LogUtil.printTag(FILE_NAME, 0, 10, TAG, "Dispview is error");
                }
            }
            if (mIsContinuePlaying) 
            {
                mIsContinuePlaying = false;
            }
            
            mAdState = AdState.AD_STATE_PLAYING;
            mHaveStartAd = true;
            try
            {
                // 对申请暂停进行拦截
                if (!mIsRequestPause) {
                    mMediaPlayer.start();
                }
            }
            catch (Exception e)
            {
                LogUtil.e(TAG, e);
            }
        }
        else if(mAdState == AdState.AD_STATE_ADSELECT_RECEIVED)
        {
            if(mAdView != null)
            {
                mAdState = AdState.AD_STATE_ADSELECTING;
                if(mDispView != null && mDispView instanceof ViewGroup)
                {
                    mAdView.attachToContainer((ViewGroup) mDispView);
                }
                else
                {
                    LogUtil.printTag(FILE_NAME, 0, 10, TAG, "onReceiveAdSelector, Dispview is error");
                }
            }
        }
        else
        {
            // Any other state is treated as a resume request, and resumeAd acts only in PLAYING.
            resumeAd();
        }
    }

    /**
     * 功能说明：终止广告
     */
    @Override
    public void closeAd() 
    {
        // Locks this object like onReceiveAd and onReceiveAdSelector, so a close and a received ad
        // are handled one after the other. The SDK is told USER_RETURN and the player is stopped
        // only for a live session; Reset runs regardless.
        synchronized (this) 
        {
            try 
            {
                LogUtil.printTag(FILE_NAME, 0, 40, TAG, "CloseVideo");

                if(mAdState != AdState.AD_STATE_DONE && mAdState != AdState.AD_STATE_NONE)
                {
                    mAdState = AdState.AD_STATE_DONE;
                    
                    // 通知广告SDK用户退出
                    if (mAdView != null) 
                    {
                        mAdView.notifyAdSkipped(SkipCause.USER_RETURN);
                    }

                    if (mMediaPlayer == null) 
                    {
                        LogUtil.printTag(FILE_NAME, 0, 20, TAG, "CloseAd, mMediaPlayer is null");
                    } 
                    else 
                    {
                        try
                        {
                            mMediaPlayer.stop();
                            mMediaPlayer = null;
                        }
                        catch (Exception e)
                        {
                            LogUtil.e(TAG, e);
                        }
                    }
                }

                Reset();
            }
            catch (Exception e)
            {
                LogUtil.e(TAG, e);
            }
        }

    }

    /**
     * <b>功能说明：</b>跳过广告
     */
    @Override
    public void skipAd() 
    {
        LogUtil.printTag(FILE_NAME, 0, 40, TAG, "SkipAd ");

        // Same flow as closeAd, but the SDK is told USER_SKIP.
        if(mAdState != AdState.AD_STATE_DONE && mAdState != AdState.AD_STATE_NONE)
        {
            mAdState = AdState.AD_STATE_DONE;
            
            // 通知广告SDK用户跳过
            if (mAdView != null) 
            {
                mAdView.notifyAdSkipped(SkipCause.USER_SKIP);
            }
        
            if (mMediaPlayer == null) 
            {
                LogUtil.printTag(FILE_NAME, 0, 10, TAG, "SkipAd, mMediaPlayer is null");
            } 
            else 
            {
                try
                {
                    mMediaPlayer.stop();
                    mMediaPlayer = null;
                }
                catch (Exception e)
                {
                    LogUtil.e(TAG, e);
                }
            }
        }
        
        Reset();
    }

    /**
     * <b>功能说明：</b>暂停广告
     */
    @Override
    public void pauseAd() 
    {
        if(!USE_JOINT_PLAY)
        {
            // Single mode: while a later segment is still preparing, pausing only records the
            // request; EventHandler then leaves the prepared player unstarted.
            if (mAdState == AdState.AD_STATE_PREPARING && !mIsNeedContinuePlay
                    && mCurPlayIndex >= 1) 
            { 
                mIsPauseForSinglePlay = true;
                return;
            }
        }
               
        // Only a PLAYING session with a player is paused; the state stays PLAYING.
        if(mAdState == AdState.AD_STATE_PLAYING && mMediaPlayer != null) 
        {
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "pauseAd");
            try
            {
                mMediaPlayer.pause();
            }
            catch (Exception e)
            {
                LogUtil.e(TAG, e);
            }
        } 
        else 
        {
            LogUtil.printTag(FILE_NAME, 0, 20, TAG, "pauseAd, state error or mediaPlayer is null");
        }
    }

    /**
     * <b>功能说明：</b>恢复广告播放
     */
    private void resumeAd() 
    {
        if(!USE_JOINT_PLAY)
        {
            // Clears a pending single-mode pause while a later segment is preparing, so
            // EventHandler starts that segment when it is prepared.
            if(mAdState == AdState.AD_STATE_PREPARING && !mIsNeedContinuePlay && mCurPlayIndex >= 1)
            { 
                    mIsPauseForSinglePlay = false;
            } 
        }
        if (mAdState == AdState.AD_STATE_PLAYING && mMediaPlayer != null) 
        {
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "resumeAd, mIsRequestPause:" + mIsRequestPause);
            // Same hasLandingView() guard as startAd.
            if (mAdView != null && !mAdView.hasLandingView()) 
            {
                try
                {
                    // 对申请暂停进行拦截
                    if (!mIsRequestPause) {
                        mMediaPlayer.start();
                    }
                }
                catch (Exception e)
                {
                    LogUtil.e(TAG, e);
                }
            }
            else 
            {
                LogUtil.printTag(FILE_NAME, 0, 20, TAG, "resumeAd, have midPage, return");
            }
        }
        else 
        {
            LogUtil.printTag(FILE_NAME, 0, 20, TAG, "resumeAd, state error or mediaPlayer is null, state: " + mAdState);
        }
    }
    /**
     * <b>功能说明：</b>surface被销毁时调用
     */
    @Override
    public void closeAdVideoBySurfaceDestroy() 
    {
        LogUtil.printTag(FILE_NAME, 0, 40, TAG, "CloseAdVideoBySurfaceDestroy");
        // Set only while a session is live, so onSurfaceCreate knows to rebuild whatever was interrupted.
        mIsNeedContinuePlay = (mAdState != AdState.AD_STATE_DONE && mAdState != AdState.AD_STATE_NONE);
        // In CGIING the request itself is redone when the surface returns. In ADSELECTING the SDK
        // is told of the status change. In ADSELECT_RECEIVED nothing is done. Any other state,
        // DONE included, pauses and stops a remaining player.
        if(mAdState == AdState.AD_STATE_CGIING)
        {
            mIsNeedGetAdUrl = true;
        }
        else if(mAdState == AdState.AD_STATE_ADSELECTING)
        {
            if(mAdView != null)
            {
                // 通知广告SDK进入后台
                mAdView.informAppStatus(1);
            }
        }
        else
        {
            if(mAdState == AdState.AD_STATE_ADSELECT_RECEIVED)
            {
                
            }
            else
            {
                try 
                {
                    if (mAdState == AdState.AD_STATE_PLAYING) 
                    {
                        // The position is saved only while PLAYING; in PREPARING or PREPARED the
                        // earlier mLastPlayPosition is kept and used as the reopen start.
                        mLastPlayPosition = mMediaPlayer.getCurrentPostion();
                    }
                    LogUtil.printTag(FILE_NAME, 0, 40, TAG, "CloseAdVideoBySurfaceDestroy\uff0c mLastPlayPosition: " + mLastPlayPosition);
                    if(mMediaPlayer != null)
                    {
                        pauseAd();
                        mMediaPlayer.stop();
                        mMediaPlayer = null;
                    }
                }   
                catch (Exception e) 
                {
                    LogUtil.e(TAG, e);
                }
            }
        }
    }

    /**
     * <b>功能说明：</b>surface被重建时调用
     */
    @Override
    public void onSurfaceCreate() 
    {
        int playTime = 0;
        // Three cases: a prepared report held back for the surface, a session interrupted by
        // surface loss, or nothing to do.
        if(mIsNeedCallPreparedOnCreated)
        {
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "OnSurfaceCreate, NeedOpenPlayerOnCreated, doplay");
            mIsNeedCallPreparedOnCreated = false;
            // Runs on the handler thread after 200 ms and redoes the whole open from position 0
            // rather than only reporting prepared.
            mEventHandler.postDelayed(new Runnable() 
            {
                public void run() {
                    if(!USE_JOINT_PLAY)
                    {
                        doPlayForSinglePlay();
                    }
                    else
                    {
                        doPlayForJointPlay();
                    }
                }
            }, 200);
            
        }
        else if(mIsNeedContinuePlay)
        {
            mIsNeedContinuePlay = false;
            // The request was in flight when the surface went away, so it is sent again.
            // mIsContinuePlaying is set after loadAd because loadAd clears it.
            if(mIsNeedGetAdUrl)
            {
                LogUtil.printTag(FILE_NAME, 0, 40, TAG, "OnSurfaceCreate, ContinuePlay, need get url");
                //重新get广告
                loadAd(mVideoInfo, mDefinition, mUserInfo);
                mIsContinuePlaying = true;
                if(mVideoAdListener != null)
                {
                    mVideoAdListener.onContinuePrepareing();
                }
            }
            else
            {
                if(mAdState == AdState.AD_STATE_ADSELECTING)
                {
                    if(mAdView != null)
                    {
                        // 通知广告SDK回到前台
                        mAdView.informAppStatus(2);
                    }
                }
                else
                {
                    // The selector was received but not yet started, so there is nothing to
                    // rebuild; startAd attaches the view later.
                    if(mAdState == AdState.AD_STATE_ADSELECT_RECEIVED)
                    {    
                        
                    }
                    else
                    {
                        LogUtil.printTag(FILE_NAME, 0, 40, TAG, "OnSurfaceCreate, ContinuePlay, need continue play, startPosition: " + mLastPlayPosition);
                        mIsContinuePlaying = true;
                        if(mVideoAdListener != null)
                        {
                            mVideoAdListener.onContinuePrepareing();
                        }
                        // Reopens the joint URL, or the current segment, at mLastPlayPosition,
                        // using the same open arguments as doPlayForJointPlay and
                        // doPlayForSinglePlay except for the start position.
                        mAdState = AdState.AD_STATE_PREPARING;
                        try 
                        {
                            createPlayer();
                            if(USE_JOINT_PLAY)
                            {
                                mMediaPlayer.openPlayerByURL(mPlayUrl, null, 2, 99, mLastPlayPosition, 0, false);
                            }
                            else 
                            {
                                mMediaPlayer.openPlayerByURL(mPlayUrlList.get(mCurPlayIndex).getPlayUrl(), null, 2, 6, mLastPlayPosition, 0, false);
                            }
        
                        } 
                        catch (Exception e) 
                        {
                            LogUtil.e(TAG, e);
                            // A failed reopen ends the ad with PLAY_FAILED and error 2012, the
                            // same as a failed first open.
                            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "OnSurfaceCreate, ContinuePlay, exception happed " + e.toString());
                            if(mAdView != null)
                            {
                                playTime = mAdView.getPlayedPosition();
                                mAdView.notifyAdSkipped(SkipCause.PLAY_FAILED);
                            }
                            Reset();
                            if(mVideoAdListener != null)
                            {
                                mVideoAdListener.onPlayAdError(2012, playTime);
                            }
                        }
                    }
                }
            }            
        }
        else
        {
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "OnSurfaceCreate, ContinuePlay, do nothing");
        }
    }

    /************************* 广告SDK回调 ***********************************/

    /**
     * 广告请求到数据回调
     * @param items 请求到的广告列表
     * @param position 广告类型
     */
    @Override
    public void onReceiveAd(AdVideoItem[] items, int position) 
    {
        synchronized (this) 
        {
            try
            {
                // Callbacks that arrive after close, skip or Reset (DONE), before any loadAd
                // (NONE), or after release has dropped the view are ignored.
                if(mAdView == null || mAdState == AdState.AD_STATE_DONE || mAdState == AdState.AD_STATE_NONE) 
                {
                    LogUtil.printTag(FILE_NAME, 0, 40, TAG, "onReceiveAd state error, state: " + mAdState);
                    return;
                }

                LogUtil.printTag(FILE_NAME, 0, 40, TAG, "onReceiveAd, type: " + position 
                        + ", itmes: " + (items == null ? 0 : items.length) + ", isWarner: " + mAdView.isWarnerVideo());
                // With null items the total is 0, and it is still reported to the listener before
                // dealReceivedAdItem ends the ad.
                mAllDuration = 0;
                if (items != null) {
                    for (AdVideoItem item : items) {
                        mAllDuration += item.getIndex();
                    }
                }
                // In ADSELECTING the listener has already had onReceivedAd from
                // onReceiveAdSelector, so it is not told again.
                if(mVideoAdListener != null && mAdState != AdState.AD_STATE_ADSELECTING)
                {
                    mVideoAdListener.onReceivedAd(mAllDuration);
                }
                // RECEIVED_ADURL is set before dealReceivedAdItem, which moves on to PREPARING or
                // DONE.
                mAdState = AdState.AD_STATE_RECEIVED_ADURL;
                dealReceivedAdItem(items);
            }
            catch (Exception e)
            {
                LogUtil.e(TAG, e);
            }
        }
    }
    
    @Override
    public void onReceiveAdSelector(int position)
    {
        synchronized (this) 
        {
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "onReceiveAdSelector, state: " + mAdState);
            // startAd later moves ADSELECT_RECEIVED to ADSELECTING.
            if (mAdState == AdState.AD_STATE_DONE) {
                return;
            }
            // mAllDuration is passed as it stands; this callback does not recompute it.
            mIsAdSelector = true;
            if(mVideoAdListener != null)
            {
                mVideoAdListener.onReceivedAd(mAllDuration);
            }
            mAdState = AdState.AD_STATE_ADSELECT_RECEIVED;
        }
    }
    
    @Override
    public boolean isAdSelector()
    {
        return mIsAdSelector;
    }
    
    @Override
    public long getAdDuration()
    {
        return mAllDuration;
    }
    
    private void dealReceivedAdItem(AdVideoItem []items)
    {
        int playTime = 0;
        // A null item list closes the view with OTHER_REASON and ends the ad as completed with
        // play time 0. Reset always runs, before the callback when a listener exists.
        if(items == null)
        {
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "dealReceivedAdItem, array is null");
            if(mAdView != null)
            {
                mAdView.closeAd();
                mAdView.notifyAdSkipped(SkipCause.OTHER_REASON);
            }
            
            if(mVideoAdListener != null)
            {
                Reset();
                mVideoAdListener.onAdCompletion(playTime);
            }
            else
            {
                Reset();
            }
            
        }
        else
        {
            // The ad is played only if a listener exists and still wants it; otherwise the view is
            // closed with REQUEST_TIMEOUT and completion is reported.
            if(mVideoAdListener != null && mVideoAdListener.isNeedPlayAd())
            {
                LogUtil.printTag(FILE_NAME, 0, 40, TAG, "dealReceivedAdItem, itmes: " + items.length + ", isWarner: " + mAdView.isWarnerVideo());
                // Example: getIndex() values 15 and 30 give mAllDuration 45. bDownloaded stays true
                // only if every isDownloaded() is true; an empty array gives 0 and true.
                mAllDuration = 0;
                int nItemSize = items.length;
                boolean bDownloaded = true; 
                for(int i = 0; i < nItemSize; ++i)
                {
                    mAllDuration += items[i].getIndex();      
                    bDownloaded = (items[i].isDownloaded() ? bDownloaded : false);
                }
                
                // 不满足条件时不使用拼接播放
                MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(mVideoInfo.getCid());
                
                // Joint play needs the self-developed player to be configured and available and
                // joint play to be enabled. If any one of these fails, playback switches to
                // per-segment URLs.
                if(!adConfig.use_self_player || !PlayerStrategy.isSelfPlayerAvailable(mContext) || !adConfig.use_joint_play) 
                {
                    USE_JOINT_PLAY = false;
                }           
                mAdState = AdState.AD_STATE_PREPARING;
                try 
	            { 
	                // The download proxy is used only when some item is not yet downloaded, the ad
	                // config allows download, P2P exists and the proxy is on. A non-empty answer
	                // from the proxy is parsed into mDwUrlList and combined with the items into
	                // the play URLs, so Reset can later stop those downloads. An empty answer
	                // falls back to the item URLs.
	                if(bDownloaded == false && adConfig.is_use_download && FactoryManager.getComponentManager().isExistP2P()
				                && MediaPlayerConfig.PlayerConfig.use_proxy)
				    {
	                    LogUtil.printTag(FILE_NAME, 0, 40, TAG, "use download local proxy ");
	                    FactoryManager.getComponentManager().setCookie(mUserInfo.getLoginCookie());
	                    FactoryManager.getComponentManager().pushEvent(101, 6);
                        // Registers downloadListener so that the proxy's all-finished callback can
                        // send onAdDownloadDone.
                        FactoryManager.getPlayManager().setAdvDownloadListener(downloadListener);
	                    String xmlValue=VideoAdUtils.PackOnlineUrlForDW(items);
	                    String ret = FactoryManager.getPlayManager().startAdvPlay(xmlValue);
	                    if(USE_JOINT_PLAY)
	                    {
		                    if(TextUtils.isEmpty(ret))
		                    {
		                    	mPlayUrl = VideoAdUtils.PackUrlForJointPlay(items);
		                    	doPlayForJointPlay();
		                    } 
		                    else
		                    { 
		                        mDwUrlList = VideoAdUtils.parseDwXml(ret);
		                        mPlayUrl = VideoAdUtils.PackUrlForJointPlay(items, mDwUrlList);
		                        doPlayForJointPlay();
		                    }        			        
	                    }
	                    else
	                    {
		                    if(TextUtils.isEmpty(ret))
		                    {
		                    	mPlayUrlList = VideoAdUtils.PackUrlForSinglePlay(items); 
		                    	doPlayForSinglePlay();                                
		                    }
		        		    else
		        		    {
		        			    mDwUrlList = VideoAdUtils.parseDwXml(ret);
		        			    mPlayUrlList = VideoAdUtils.PackUrlForSinglePlay(items, mDwUrlList);
		        			    doPlayForSinglePlay();
		        		    }        			        
	                    }
			 	    }
	                else
	                {
		                if(USE_JOINT_PLAY)
		                {
			        	    mPlayUrl = VideoAdUtils.PackUrlForJointPlay(items);
			        	    doPlayForJointPlay();
		                }
		                else
		                {
				            mPlayUrlList = VideoAdUtils.PackUrlForSinglePlay(items);
				            doPlayForSinglePlay();
		                }	    
			        }
	                
	                // When every item is already local, the proxy path and its listener were
	                // skipped, so DownloadDoneNotifier is posted to send onAdDownloadDone on the
	                // handler thread.
	                if(bDownloaded)
	                {
	                    LogUtil.printTag(FILE_NAME, 0, 40, TAG, " all ad is local file, haveNotify: " + mHaveNotifyDownloadDone);
	                    // 如果广告全部是本地视频
	                    if(mEventHandler != null)
	                    {
		                    mEventHandler.post(new DownloadDoneNotifier(this));
	                    }
	                }
		       }
		       catch (Exception e) 
		       {
			      // Any exception while packing or opening ends the ad: PLAY_FAILED goes to the
			      // view and error 999 to the listener, with Reset after the callback on this
			      // path.
			      LogUtil.printTag(FILE_NAME, 0, 10, TAG, "dealReceivedAdItem, pack Exception");	
			      if(mAdView != null)
			      {
                    mAdView.notifyAdSkipped(SkipCause.PLAY_FAILED);
			      }
			      
			      if(mVideoAdListener != null)
			      {
	                  mVideoAdListener.onPlayAdError(999, 0);
			      }
			      Reset();
			    }			    
            }
            else
            {
                LogUtil.printTag(FILE_NAME, 0, 10, TAG, "dealReceivedAdItem, need not play ad, ");
                if(mAdView != null) 
                { 
                    mAdView.closeAd();
                    mAdView.notifyAdSkipped(SkipCause.REQUEST_TIMEOUT);
                }
                
                if(mVideoAdListener != null)
                {
                    Reset();
                    mVideoAdListener.onAdCompletion(playTime);
                }
                else
                {
                    Reset();
                }
            }
        }
    }
    

    @Override
    public void onFailed(AdErrorCode errcode) 
    {
        LogUtil.printTag(FILE_NAME, 0, 10, TAG, "onFailed, errcode: " + errcode.getCode() + " msg: " + errcode.getMsg());
        boolean isLocalAd = false;
        // Codes 101 and 200 turn on mIsNeedCallAdReport so that later onClickReturn and
        // onClickPlay report to the view; code 200 is also passed on as isLocalAd.
        if(errcode.getCode() == 101 || errcode.getCode() == 200)
        {
            mIsNeedCallAdReport = true;
        }
        
        if(errcode.getCode() == 200)
        {
            isLocalAd = true;
        }
        
        // Reset runs before onGetAdError, so the listener already sees DONE.
        Reset();
        int vecErr = errcode.getCode();
        if(mVideoAdListener != null)
        {
            mVideoAdListener.onGetAdError(vecErr, isLocalAd);
        }
    }

    // 结束落地页回调
    @Override
    public void onLandingViewClosed() 
    {
        // Restarts the player whatever mAdState is, unless a pause was requested; the listener is
        // told only when a player exists.
        if (mMediaPlayer == null)
        {
            LogUtil.printTag(FILE_NAME, 0, 20, TAG, "onLandingViewClosed, mediaPlayer is null");
        }
        else
        {
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "onLandingViewClosed, mIsRequestPause: " + mIsRequestPause);
            
            try
            {
                // 对申请暂停进行拦截
                if (!mIsRequestPause) {
                    mMediaPlayer.start();
                }
            }
            catch (Exception e)
            {
                LogUtil.e(TAG, e);
            }
            if (mVideoAdListener != null)
                mVideoAdListener.onLandingViewClosed();
            
        }
    }

    @Override
    public void onLandingViewPresented() 
    {
    }

    // 开始落地页回调
    @Override
    public void onLandingViewWillPresent() 
    {
        // The listener is told first, then the player is paused; startAd and resumeAd do not start
        // while the landing view exists.
        if(mVideoAdListener != null)
        {
            mVideoAdListener.onClickDetail();
        }
        
        if (mMediaPlayer == null)
        {
            LogUtil.printTag(FILE_NAME, 0, 20, TAG, "onLandingViewWillPresent, mediaPlayer is null");
        }
        else
        {
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "onLandingViewWillPresent,");
            
            try
            {
                mMediaPlayer.pause();
            }
            catch (Exception e)
            {
                LogUtil.e(TAG, e);
            }
        }
    }

    @Override
    public void onReturnClicked() 
    {
        int videoDuration = 0;
        // 横屏时退出全屏，否则退出广告
        if (mContext.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) 
        {
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "onReturnClicked ORIENTATION_LANDSCAPE, exit fullscreen");
            if (mVideoAdListener != null) 
            {
                mVideoAdListener.onExitFullScreenClick();
            }
        }
        else
        {
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "onReturnClicked, return");
            
            // The played position is read before stopping. Any exception skips the rest of this
            // cleanup, but finally still resets and calls onReturnClick with the position read so
            // far, or 0 if none was read.
            try 
            {
                videoDuration = mAdView.getPlayedPosition();
                mMediaPlayer.stop();
                mMediaPlayer = null;
                
                mAdView.closeAd();
                mAdView.notifyAdSkipped(SkipCause.USER_RETURN);
            }
            catch (Exception e) 
            {
                LogUtil.e(TAG, e);
            }
            finally 
            {
                Reset();
                if (mVideoAdListener != null) 
                {
                    mVideoAdListener.onReturnClick(videoDuration);
                }
            }
        }
    }

    @Override
    public void onSkipAdClicked() 
    {
        int videoDuration = 0;
        if(mAdView == null)
        {
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "onSkipAdClicked adview is null");
            return;
        }
        MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(mVideoInfo.getCid());
        // A missing config returns without any listener callback.
        if(adConfig == null)
        {
            LogUtil.printTag(FILE_NAME, 0, 40, TAG,  "onSkipAdClicked, config is null ");
            return;
        }
        
        int adVideoDuration = mAdView.getVideoDuration(); 

        LogUtil.printTag(FILE_NAME, 0, 40, TAG, "onSkipAdClicked, videoDuration: " + adVideoDuration 
                + " isWarnerVideo: " + mAdView.isWarnerVideo()
                + "minvideosize_skip: " + adConfig.min_videosize_for_can_skip_video);

        // The played position is taken before any stop, so each onClickSkip call reports it.
        videoDuration = mAdView.getPlayedPosition();
        
        // Skip works only below the threshold. Example: threshold 30 and getVideoDuration() 15 skips;
        // getVideoDuration() 45 only reports false.
        if(adVideoDuration < adConfig.min_videosize_for_can_skip_video)
        {
            if(mAdView.isWarnerVideo() && adConfig.isSpecielDealForSkipWarner)
            {//是华纳广告，应用方不关闭。
                if(mVideoAdListener != null)
                {
                    mVideoAdListener.onClickSkip(videoDuration, false, mAdView.isWarnerVideo());
                }
			    return;
            }

            mAdView.notifyAdSkipped(SkipCause.USER_SKIP);
		    
		    // Stop errors are logged; finally still resets and reports the skip as accepted
		    // (true).
		    try 
		    {
		        mMediaPlayer.stop();
		        mMediaPlayer = null;
		    }
		    catch (Exception e) 
		    {
		        LogUtil.e(TAG, e);
		    }
		    finally 
		    {
		        Reset();
		        if(mVideoAdListener != null)
		        {
		            mVideoAdListener.onClickSkip(videoDuration, true, mAdView.isWarnerVideo());
		        }
            }
        }
        else
        {
            // At or above the threshold the ad keeps playing, and the listener only hears that the
            // skip was refused (false).
            if(mVideoAdListener != null)
            {
                mVideoAdListener.onClickSkip(videoDuration, false, mAdView.isWarnerVideo());
            }
        }
    }

    // 点击全屏回调
    @Override
    public void onFullScreenClicked() 
    {
        LogUtil.printTag(FILE_NAME, 0, 40, TAG, "onFullScreenClicked");
        if(mVideoAdListener != null)
        {
            mVideoAdListener.onFullScreenClick();
        }
    }

    @Override
    public int reportPlayPosition() 
    {
        // Reports 0 once the ad is done or while waiting for the surface to return.
        if(mAdState == AdState.AD_STATE_DONE)
        {
            return 0;
        }
        if(mIsNeedContinuePlay)
        {
            return 0;
        }
        
        int time = 0;
        // 上报播放的状态信息
        if(USE_JOINT_PLAY)
        {
            if(mMediaPlayer != null) 
            {
                time = (int)mMediaPlayer.getCurrentPostion();
            }
        }
        else
        {
            // Single mode adds the durations of finished segments to the current position. For
            // example, durations 15000 and 20000 with index 1 and the player at 4000 give 19000.
            // The player position counts only in PLAYING.
            for(int i = 0; i < mCurPlayIndex; ++i)
            {
                time += (int)mPlayUrlList.get(i).getDuration();
            }
            if(mMediaPlayer != null && mAdState == AdState.AD_STATE_PLAYING) 
            {
                time += (int)mMediaPlayer.getCurrentPostion();
            }
        }
        return time;
    }

    private void doPlayForJointPlay()
    {
        int playTime = 0;
        
        // Skips the open if the ad ended in the meantime or the surface is gone; in the second
        // case onSurfaceCreate reopens later.
        if(mAdState == AdState.AD_STATE_DONE)
        {
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "doPlayForJointPlay, is closed");
            return;
        }
        
        if(mIsNeedContinuePlay)
        {
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "doPlayForJointPlay, surface destory, don't play");
            return;
        }
        
        try 
        {
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "doPlayForJointPlay, Ad doPlay");
            mAdState = AdState.AD_STATE_PREPARING;
            if(!TextUtils.isEmpty(mPlayUrl))
            {
               // An older player is stopped and dropped first; stop errors are ignored so the new
               // open still happens.
               if(mMediaPlayer != null)
               {
                   try 
                   {
                        mMediaPlayer.stop();
                        mMediaPlayer = null;
                   } 
                   catch (Exception e) 
                   {
	
		          }
                }
                createPlayer();
                mMediaPlayer.openPlayerByURL(mPlayUrl, null, 2, 99, 0, 0, false);
            }
            else
            {
                // An empty URL goes through the same failure path: PLAY_FAILED, then Reset, then
                // error 2012.
                throw (new Exception("url is NULL"));
            }
        } 
        catch (Exception e) 
        {
            LogUtil.e(TAG, e);
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "doPlayForJointPlay, exception happed " + e.toString());
            if(mAdView != null)
            {
                playTime = mAdView.getPlayedPosition();
                mAdView.notifyAdSkipped(SkipCause.PLAY_FAILED);
            }
            Reset();
            if(mVideoAdListener != null)
            {
                mVideoAdListener.onPlayAdError(2012,playTime);
            }
        }
    }
    
    /**
     * Pending pause for a later single-mode segment that is still preparing; set by pauseAd and
     * cleared by resumeAd and Reset.
     */
    boolean mIsPauseForSinglePlay = false;
    /**
     * Index into mPlayUrlList of the segment being played; EventHandler advances it on completion,
     * and Reset returns it to 0.
     */
    int mCurPlayIndex;
    /**
     * Per-segment URLs and durations for single mode, built by VideoAdUtils.PackUrlForSinglePlay;
     * reportPlayPosition, getRemainTime and getAdCurrentPosition sum its durations.
     */
    List<VideoAdUtils.AdPlayUrlInfo> mPlayUrlList;
    final void doPlayForSinglePlay()
    {
        int playTime = 0;
        
        if(mAdState == AdState.AD_STATE_DONE)
        {
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "doPlayForSinglePlay, is closed");
            return;
        }
        
        if(mIsNeedContinuePlay)
        {
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "doPlayForSinglePlay, surface destory, don't play");
            return;
        }
        // Valid indexes run from 0 to size-1. A null list or an index past the end, e.g. index 3
        // with three segments, ends the ad with error 2012.
        if(mPlayUrlList == null || mCurPlayIndex > mPlayUrlList.size() - 1)
        {
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "doPlayForSinglePlay, index error, cur:" + mCurPlayIndex);
            if(mAdView != null)
            {
                playTime = mAdView.getPlayedPosition();
                mAdView.notifyAdSkipped(SkipCause.PLAY_FAILED);
            }
            Reset();
            if(mVideoAdListener != null)
            {
                mVideoAdListener.onPlayAdError(2012,playTime);
            }
            return;
        }
        try 
        {
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "doPlayForSinglePlay, Ad doPlay");
            mAdState = AdState.AD_STATE_PREPARING;
            if(!TextUtils.isEmpty(mPlayUrlList.get(mCurPlayIndex).getPlayUrl()))
            {
               if(mMediaPlayer != null)
               {
                   try 
                   {
                        mMediaPlayer.stop();
                        mMediaPlayer = null;
                   } 
                   catch (Exception e) 
                   {
	
		          }
                }
                createPlayer();
                mMediaPlayer.openPlayerByURL(mPlayUrlList.get(mCurPlayIndex).getPlayUrl(), null, 2, 6, 0, 0, false);
            }
            else
            {
                throw (new Exception("url is NULL"));
            }
        } 
        catch (Exception e) 
        {
            LogUtil.e(TAG, e);
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "doPlayForSinglePlay, exception happed " + e.toString());
            if(mAdView != null)
            {
                playTime = mAdView.getPlayedPosition();
                mAdView.notifyAdSkipped(SkipCause.PLAY_FAILED);
            }
            Reset();
            if(mVideoAdListener != null)
            {
                mVideoAdListener.onPlayAdError(2012,playTime);
            }
        }
    }
    

    // 前贴片是否正在展示落地页
    @Override
    public boolean isAdMidPagePresent() 
    {
        if (mAdView == null)
        {
            LogUtil.printTag(FILE_NAME, 0, 20, TAG, "Ad IsAdMidPagePresent adview is null");
            return false;
        }
        else
        {
            return mAdView.hasLandingView();
        }
    }

    @Override
    public void removeAdMidPage() {
        if (mAdView == null)
        {
            LogUtil.printTag(FILE_NAME, 0, 20, TAG, "Ad RemoveAdMidPage adview is null");
        }
        else if(mAdView.hasLandingView())
        {
            // After the landing view closes, any existing player is started again.
            mAdView.closeLandingView();
            try {
                if (mMediaPlayer != null) {
                mMediaPlayer.start();
                }
            }
            catch (Exception e) 
            {
                LogUtil.e(TAG, e);
            }
        }
    }

    final void Reset() 
    {
        // Stops each proxy download recorded for this session, passing each data ID through
        // Utils.optInt with 0.
        if (mDwUrlList != null) 
        {
            for (VideoAdUtils.DwReturnVInfo info : mDwUrlList) 
            {
                FactoryManager.getPlayManager().stopPlay(Utils.optInt(info.getDataID(), 0));
            }
        }
        // Clears the per-session flags and returns to DONE; mIsContinuePlaying,
        // mIsNeedContinuePlay, mMediaPlayer and USE_JOINT_PLAY are left as they are.
        mHaveNotifyDownloadDone = false;
        mAdState = AdState.AD_STATE_DONE;
        mHaveStartAd = false;
        mIsPauseForSinglePlay = false;
        mCurPlayIndex = 0;
        mIsAdSelector = false;
        // Quitting the thread ends delivery of player events to EventHandler; loadAd starts a new
        // one.
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }
    // 当前是否在continue播放
    @Override
    public boolean isContinuePlaying() {
        return mIsContinuePlaying;
    }
    
    @Override
    public boolean isFirstPlaying() 
    {
        return !mHaveStartAd;
    }

    @Override
    public boolean isPauseState() {
    	return mMediaPlayer ==null ? false :mMediaPlayer.isPauseing();
    }
     

    @Override
    public boolean isPlayState() { 
    	// ADSELECTING counts as playing even without a player.
    	if(mAdState == AdState.AD_STATE_ADSELECTING)
        {
           return true;    
        }
        else
        { 
          return mMediaPlayer ==null ? false:mMediaPlayer.isPlaying();
        }
    }
    
    @Override
    public int getDevice() {
        return VcSystemInfo.getPlayerLevel();
    }

    @Override
    public void release() 
    {
        // Detaches this object as listener before dropping the view; the next loadAd builds a new
        // AdView.
        if (mAdView != null) 
        {
            mAdView.setAdListener((AdPlayerCallback) null);
            mAdView = null;
        }
        // 恢复变量到初始值
        mAllDuration = 0;
        mVideoAdListener = null;

        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }

    @Override
    public void onClickReturn() 
    {
        // Reported only after onFailed has set mIsNeedCallAdReport, that is for error codes 101
        // and 200.
        if (mAdView != null && mIsNeedCallAdReport) 
        {
            LogUtil.printTag(FILE_NAME, 0, 50, TAG, "onClickReturn");
            try
            {
                mAdView.notifyAdSkipped(SkipCause.USER_RETURN);
            }
            catch (Exception e)
            {
                LogUtil.e(TAG, e);
            }
        }
    }

    @Override
    public void onClickPlay() 
    {
        try
        {
            if (mAdView != null && mIsNeedCallAdReport) 
            {
                LogUtil.printTag(FILE_NAME, 0, 50, TAG, "onClickPlay");
                mAdView.informVideoPlayed();
            }
        } 
        catch (Exception e) 
        {
            LogUtil.printTag(FILE_NAME, 0, 50, TAG, "informVideoPlayed exception, :" + e.toString());
        }
    }

    private void createPlayer() throws Exception
    {
        MediaPlayerConfig.AdConfig adConfig = MediaPlayerConfig.getAdConfig(mVideoInfo.getCid());
        // Uses the self-developed player when it is configured and available, otherwise the system
        // player. Both post to mEventHandler, so the handler thread must exist.
        if(adConfig.use_self_player && PlayerStrategy.isSelfPlayerAvailable(mContext))
        {
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "createPlayer, create self player");
  	        mMediaPlayer = PlayerBaseFactory.CreateSelfDevelopedMediaPlayer(mContext, mEventHandler, mDispView);
        }
        else
        {
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "createPlayer, create system player");
            mMediaPlayer = PlayerBaseFactory.CreateSystemMediaPlayer(mContext, mEventHandler, mDispView);
        }
        
        // 广告播放超时、重试次数等参数
        mMediaPlayer.setExtraParameters(2, String.valueOf(adConfig.max_adplay_timeout * 1000));
        // max_adplay_timeout is multiplied by 1000 and sent as text for keys 2 and 4, e.g. 10
        // becomes "10000"; the retry count is sent unchanged for key 3.
        mMediaPlayer.setExtraParameters(3, String.valueOf(adConfig.max_adretry_times));
        mMediaPlayer.setExtraParameters(4, String.valueOf(adConfig.max_adplay_timeout * 1000));
        if(mIsOutputMute)
        {
            mMediaPlayer.setOutputMute(mIsOutputMute);
        }
    }
    
    @Override
    public long getRemainTime() 
    {
        long remainTime = 0;
        // Example in single mode: mAllDuration 45000, a first segment of 15000 finished and the
        // player at 5000 give 45000 - 20000 = 25000. In joint mode with no player the result is 0.
        if(USE_JOINT_PLAY)
        {
            remainTime = mMediaPlayer != null ? mAllDuration - mMediaPlayer.getCurrentPostion() : 0;
        }
        else
        {
            int curTime = 0;
            for(int i = 0; i < mCurPlayIndex; ++i)
            {
                curTime += (int)mPlayUrlList.get(i).getDuration();
            }
            curTime += mMediaPlayer != null ? (int)mMediaPlayer.getCurrentPostion() : 0;
            remainTime = mAllDuration - curTime;
        }
        return remainTime;
    }
    
    @Override
    public long getAdCurrentPosition()
    {
        long curTime = 0;
        // Same sum as reportPlayPosition, but it counts the player position in any state and does
        // not return 0 for DONE or surface loss.
        if(USE_JOINT_PLAY)
        {
            curTime = mMediaPlayer != null ? mMediaPlayer.getCurrentPostion() : 0;
        }
        else
        {
            for(int i = 0; i < mCurPlayIndex; ++i)
            {
                curTime += (int)mPlayUrlList.get(i).getDuration();
            }
            curTime += mMediaPlayer != null ? (int)mMediaPlayer.getCurrentPostion() : 0;
        }
        return curTime;
    }

    @Override
    public void updateUserInfo(TVK_UserInfo userInfo) 
    {
        mUserInfo = userInfo;
        LogUtil.printTag(FILE_NAME, 0, 40, TAG, "updateUserInfo, uin: " + userInfo.getUin() + ", vip: " + userInfo.isVip());
    }

    @Override
    public String getRequestID() 
    {
        if(TextUtils.isEmpty(mRequestID))
        {
            return "NONE";
        }
        return mRequestID;
    }
    
    @Override
    public int captureImageInTime(int width, int height) throws IllegalAccessException
    {
        if(mAdState != AdState.AD_STATE_PLAYING || mMediaPlayer == null)
        {
            LogUtil.printTag(FILE_NAME, 0, 40, TAG, "CaptureImageInTime, mediaplayer is not running");
            throw new IllegalStateException("ad mediaplayer is not running");
        }
        long time = mMediaPlayer.getCurrentPostion();
        LogUtil.printTag(FILE_NAME, 0, 40, TAG, "CaptureImageInTime, width:" + width + " height:" + height 
                + " position: " + time);
        int imageWidth = width;
        int imageHeight = height;
        // A non-positive width or height means the video's own size is used for both.
        if(width <= 0 || height <= 0)
        {
            imageWidth = mMediaPlayer.getVideoWidth();
            imageHeight = mMediaPlayer.getVideoHeight();
        }
        String filePath = "";
        // The capture source is the URL now playing: the joint URL, or segment mCurPlayIndex.
        if(USE_JOINT_PLAY)
        {
            filePath = mPlayUrl;
        }
        else
        {
            filePath = mPlayUrlList.get(mCurPlayIndex).getPlayUrl();
        }
        IPlayerImageCapture playerImageCapture = PlayerImageCaptureFactory.CreatePlayerImageCaptrue(mContext);
        if(playerImageCapture == null)
        {
            throw new IllegalAccessException("Device not support");
        }
        View displayView = null;
        if(mDispView != null)
        {
            displayView = mDispView.getCurrentDisplayView();
        }
        // The result arrives later through capImageLis (CaptureListener); a negative return means
        // the capture could not be created.
        int createRet = playerImageCapture.CaptureImageWithPosition(capImageLis,
                displayView, filePath,
                99, time, imageWidth,
                imageHeight, MediaPlayerConfig.PlayerConfig.post_seek_search_range);
        if(createRet < 0)
        {
            throw new IllegalAccessException("Create capture image class failed");
        }
        return createRet;
    }
    
    
    @Override
    public void onPauseAdApplied()
    {
        LogUtil.printTag(FILE_NAME, 0, 10, TAG, "onPauseAdApplied ");
        // The flag is set before pausing so the start paths keep honouring it until
        // onResumeAdApplied.
        mIsRequestPause = true;
        if (mMediaPlayer != null)
        {
        	try
            {
        		mMediaPlayer.pause();
        	}
        	catch (Exception e)
            {
            	e.printStackTrace();
            }
        }
    }
    
    @Override
    public void onResumeAdApplied()
    {
        LogUtil.printTag(FILE_NAME, 0, 10, TAG, "onResumeAdApplied ");
        // Clears the flag and starts any existing player regardless of mAdState.
        mIsRequestPause = false;
        if (mMediaPlayer != null)
        {
        	try
            {
        		mMediaPlayer.start();
        	}
        	catch (Exception e)
            {
            	e.printStackTrace();
            }
        }
    }
    
    @Override
    public void onWarnerTipClick()
    {
        LogUtil.printTag(FILE_NAME, 0, 40, TAG, "onWarnerTipClick ");
        if(mVideoAdListener != null)
        {
            mVideoAdListener.onWarnerTipClick();
        }
    }
    
    @Override
	public void onGetBreaktime(List<Integer> breaktime) 
    {
		if(mVideoAdListener != null)
        {
			mVideoAdListener.onReceivedMidAdBreakTime(breaktime);
        }
	}
    
    @Override
	public void setAdUiMin(boolean val)
    {
		if(mAdView != null)
        {
			mAdView.setMiniViewMode(val);
        }
	}
    
    @Override
	public void onGetIvbBreaktime(List<Integer> breaktime) 
    {
		if(mVideoAdListener != null)
        {
			mVideoAdListener.onReceivedIVBAdBreakTime(breaktime);
        }
	}

    @Override
    public void onIvbDestoryed() 
    {
    }
    @Override
    public boolean isCopyRightForWarner()
    {
        if(mAdView != null)
        {
            return mAdView.isWarnerVideo();
        }
        return false;
    }

    @Override
    public void onForceSkipAd()
    {
        LogUtil.printTag(FILE_NAME, 0, 40, TAG, "onForceSkipAd ");
        
        try 
        {
            // Stop errors are logged and do not stop the view from being closed with FORCE_SKIP.
            mMediaPlayer.stop();
            mMediaPlayer = null;
        }
        catch (Exception e) 
        {
            LogUtil.e(TAG, e);
        }
        
        if(mAdView != null)
        {
            mAdView.closeAd();
            mAdView.notifyAdSkipped(SkipCause.FORCE_SKIP);
        }
        
        if(mVideoAdListener != null)
        {
            // Reset always runs; with a listener it comes before onAdCompletion(0).
            Reset();
            mVideoAdListener.onAdCompletion(0);
        }
        else
        {
            Reset();
        }
    }


    

    
    /**
     * Registered with the play manager by dealReceivedAdItem when the download proxy is used.
     */
    IAdvDownloadListener downloadListener = new AdvDownloadListener(this);
    /**
     * Passed to each capture request; it forwards results to mVideoAdListener.
     */
    IPlayerImageCapture.CaptureMediaImageListener capImageLis = new CaptureListener(this);

    @Override
    public boolean setOutputMute(boolean isOutputMute) {
        // Stored even without a player so that createPlayer can apply it later; the method always
        // returns true.
        mIsOutputMute = isOutputMute;
        if (mMediaPlayer != null)
            mMediaPlayer.setOutputMute(mIsOutputMute);
        return true;
    }

    @Override
    public boolean getOutputMute() {
        return mIsOutputMute;
    }

    /**
     * Forwards capture success and failure from the image capturer to the owner's listener. It
     * reads mVideoAdListener at callback time, so once release has cleared the listener the
     * results go nowhere.
     */
    static class CaptureListener implements IPlayerImageCapture.CaptureMediaImageListener {
        final VideoPreAdImpl owner;
        CaptureListener(VideoPreAdImpl ownerIn) {
            owner = ownerIn;
        }

        @Override
        public void onCaptureSucceed(int requestId, long absPos, int width,
                int height, Bitmap bitmap,int result) {
            LogUtil.printTag("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "onCaptureSucceed , width: " + width + " height: " + height);
            if (owner.mVideoAdListener != null) {
                owner.mVideoAdListener.onCaptureSucceed(requestId, absPos,
                        width, height, bitmap,result);
            }
        }

        @Override
        public void onCaptureFailed(int requestId, int errCode) {
            LogUtil.printTag("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "onCaptureFailed , errCode: " + errCode);
            if (owner.mVideoAdListener != null) {
                owner.mVideoAdListener.onCaptureFailed(requestId,errCode);
            }
        }
    }
}
