/*
 * Drives one TVK media player from the app's event bus. onEvent hands every numbered event to a
 * PlayerArbiter first, then maps codes to load, play, pause, seek, stop, definition or
 * phone-number switches, and release. Loading builds a TVK_PlayerVideoInfo from a VideoInfo,
 * attaches report fields and user credentials, stops the old playback and opens the player at a
 * skip-adjusted start. Most player callbacks are re-posted to the main looper as tasks, while the
 * user-info request is answered directly and login, logout and VIP-load results act on the player.
 * State is shared through PlayerInfo, the current VideoInfo, a play counter and a few pause and
 * axis flags.
 */
package com.tencent.qqlive.ona.player;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.oppo.statistics.StatisticsReporter;
import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginStorage;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer.OnAdClickedListener;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer.OnCompletionListener;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer.OnErrorListener;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer.OnGetUserInfoListener;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer.OnInfoListener;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer.OnMidAdListener;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer.OnNetVideoInfoListener;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer.OnPermissionTimeoutListener;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer.OnPostrollAdListener;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer.OnPreAdListener;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer.OnVideoPreparedListener;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer.OnVideoPreparingListener;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.ona.appconfig.ChannelManager;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.logreport.CriticalPathLog;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.model.WatchRecordModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.model.pay.VipUserInfoModel;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.plugin.HeartBeatController;
import com.tencent.qqlive.ona.protocol.jce.VipUserInfo;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;
import com.tencent.qqlive.ona.share.ShareDismissListener;
import com.tencent.qqlive.ona.share.WeixinShareManager;
import com.tencent.qqlive.ona.unicom.UnicomManager;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance serves one media player and is both its listener and a dispatcher-driven
 * controller: onEvent is the entry point from the rest of the player UI, and the listener methods
 * are the entry point from the media player itself.
 */
public class PlayerManager
        extends BasePlayerController
        implements LoginListener, OnAdClickedListener, OnCompletionListener,
        OnErrorListener, OnGetUserInfoListener, OnInfoListener, OnMidAdListener,
        OnNetVideoInfoListener, OnPermissionTimeoutListener,
        OnPostrollAdListener, OnPreAdListener,
        OnVideoPreparedListener, OnVideoPreparingListener
        , LoadFinishListener, ShareDismissListener
{
    /**
     * Receives every event before this class handles it and keeps ad flags that loadItem clears
     * and that both switch methods mark as a video switch.
     */
    final PlayerArbiter adController;
    final TVK_IMediaPlayer mediaPlayer;
    VideoInfo currentItem;
    /**
     * Bound to the main looper; player callbacks post their tasks here so the task work runs on
     * the main thread, in posting order.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UIType uiType;
    /**
     * Counts start and seek requests since the last load, stop or reset event. play sends event
     * 10007 only while it is at most 1, and tryPlay picks event 301 over 303 during an ad once it
     * is above 0.
     */
    int playCount;
    /**
     * Set only by event 10015; when true, a non-forced pause uses a plain player pause and skips
     * the click-view path.
     */
    private boolean userPaused;
    /**
     * Optional; when set, a pause that is neither forced nor user-requested goes through the
     * player's onClickPause with this view.
     */
    private ViewGroup pauseClickView;
    /**
     * Chooses the axis value the next event 10021 applies: true gives 2, false gives 0, and the
     * flag flips after each use. It is reset to true on construction and on every load.
     */
    private boolean xyAxisSwapped;


    /**
     * Registers this object as the player's listener for every callback type it implements, and
     * adds it to the share, login and VIP-info singletons; release later removes the login and VIP
     * listeners.
     */
    public PlayerManager(Context applicationContext, PlayerInfo playerInfo, EventDispatcher eventProxy,
                         TVK_IMediaPlayer mediaPlayer, UIType uiType) {
        super(applicationContext, playerInfo, eventProxy);
        this.adController = new PlayerArbiter(applicationContext, playerInfo, eventProxy, mediaPlayer);
        this.uiType = uiType;
        this.mediaPlayer = mediaPlayer;
        this.mediaPlayer.setOnErrorListener(this);
        this.mediaPlayer.setOnCompletionListener(this);
        this.mediaPlayer.setOnPreAdListener(this);
        this.mediaPlayer.setOnVideoPreparingListener(this);
        this.mediaPlayer.setOnVideoPreparedListener(this);
        this.mediaPlayer.setOnInfoListener(this);
        this.mediaPlayer.setOnAdClickedListener(this);
        this.mediaPlayer.setOnPostrollAdListener(this);
        this.mediaPlayer.setOnGetUserInfoListener(this);
        this.mediaPlayer.setOnPermissionTimeoutListener(this);
        this.mediaPlayer.setOnNetVideoInfoListener(this);
        this.mediaPlayer.setOnMidAdListener(this);
        this.xyAxisSwapped = true;
        WeixinShareManager.getInstance().setCallback(this);
        LoginManager.getInstance().addLoginListener(this);
        VipUserInfoModel.getInstance().addListener(this);
    }

    public void setPauseClickView(ViewGroup pauseClickView){
        this.pauseClickView = pauseClickView;
    }
    /**
     * Starts a fresh load: resets the play counter, makes videoInfo the current item and the
     * PlayerInfo video, clears arbiter state, then stops any current playback before opening the
     * new one. videoInfo must be non-null because it is dereferenced at once. The open call only
     * happens when a context is present; without one the state still becomes LOADING_VIDEO and the
     * events still go out.
     */
    private void loadItem(final VideoInfo videoInfo)
    {
        this.playCount = 0;
        this.currentItem = videoInfo;

        // The live flag is cleared on every load, so the event 20000 exception for live items
        // holds only until the next load.
        this.currentItem.setInLive(false);

        this.mPlayerInfo.setVideoInfo(videoInfo);

        this.adController.clearState();
        // Auto-play means payable and not subscribed; the same pair later decides setPlayed and
        // event 303.
        this.adController.setVideoAutoPlay(videoInfo.isPayable() && !videoInfo.isSubscribed());

        TVK_PlayerVideoInfo playerVideoInfo = new TVK_PlayerVideoInfo();

        // Play type 1 sends the pid as vid and the related vid as pid; any other type sends the
        // title as cid and the vid as vid. switchUpc and switchDefinition repeat this mapping, so
        // a change must be made in all three.
        if (videoInfo.getPlayType() == 1) {
            playerVideoInfo.setVid(videoInfo.getPid());
            playerVideoInfo.setPid(videoInfo.getRelatedVid());
        } else {
            playerVideoInfo.setCid(videoInfo.getTitle());
            playerVideoInfo.setVid(videoInfo.getVid());
        }
        playerVideoInfo.setHotPointVideo(videoInfo.isSkipable());
        playerVideoInfo.setPlayType(videoInfo.getPlayType());
        playerVideoInfo.setPayType(videoInfo.getVideoType());
        playerVideoInfo.setNeedCharge(videoInfo.isNoWatchHistory());

        // Next vid and cid are set only when the item has a pay id.
        if (videoInfo.hasPayId())
        {
            playerVideoInfo.setNextVid(videoInfo.getPayId());
            playerVideoInfo.setNextCid(videoInfo.getAlbumId());
        }

        // Skip bounds default to 0 and come from the item only when the skip setting is on; a
        // positive start time then overrides the start. For example, with skip on, a skip start of
        // 90000 and a start time of 300000, the player opens at 300000 with the item's skip end.
        long videoSkipStart = 0;
        long videoSkipEnd = 0;

        if (SettingManager.getSkipState())
        {
            videoSkipStart = videoInfo.getSkipStart();
            videoSkipEnd = videoInfo.getSkipEnd();
        }

        if (videoInfo.getStartTime() > 0)
        {
            videoSkipStart = videoInfo.getStartTime();
        }

        AppLog.info("PlayerManager", "Player Stop");
        // Stopping before the state change and the open ensures the previous video is halted while
        // the new one is set up.
        this.mediaPlayer.stop();

        this.mPlayerInfo.setState(PlayerInfo.PlayerState.LOADING_VIDEO);
        // UI flag 0 marks a fresh load; switchDefinition uses 1 and switchUpc uses 2, and the item
        // travels with event 2 in each case.
        videoInfo.setUiFlag(0);

        if (this.mEventProxy != null)
            this.mEventProxy.dispatchEvent(Event.create(2, videoInfo));

        if ((this.mEventProxy != null) && (videoInfo.isPayable()) && (!videoInfo.isSubscribed()))
        {
            videoInfo.setPlayed(true);
        }
        // Report fields must be attached before openMediaPlayer reads playerVideoInfo.
        fillReportInfo(playerVideoInfo, videoInfo);
        if ((videoInfo.isPayable()) && (!videoInfo.isSubscribed()))
        {
            this.mEventProxy.dispatchEvent(Event.create(303, this.mPlayerInfo));
        }
        String wantedDefinition = videoInfo.getDefaultDefinition();

        // HotSpot and LightWeight layouts open with axis 2 and all others with 0. The flag is then
        // reset to true regardless, so the first event 10021 after any load applies axis 2.
        if (this.mPlayerInfo.getUiType() == UIType.HotSpot || this.mPlayerInfo.getUiType() == UIType.LightWeight) {
            this.mediaPlayer.setXYaxis(2);
        } else {
            this.mediaPlayer.setXYaxis(0);
        }
        xyAxisSwapped = true;

        AppLog.info("PlayerManager", "open");

        // The proxy cache type is set on this initial-load path only; the switch paths do not set
        // it.
        playerVideoInfo.setProxyCacheType(0);
        if (mContext != null) {
            this.mediaPlayer.openMediaPlayer(this.mContext, buildUserInfo(), playerVideoInfo, wantedDefinition, videoSkipStart, videoSkipEnd);
        }

        AppLog.info("PlayerManager", "loadData:" + "isLive:" + videoInfo.isPlayTypeOne() + ",isAutoPlay:" + (this.currentItem.isPayable() && !this.currentItem.isSubscribed()) + ",uiType:" + this.uiType + ",videoSkipStart:" + videoSkipStart + ", wantedDefinition: " + wantedDefinition + ",videoInfo:" + videoInfo + "," + "isNeedCharge:" + playerVideoInfo.isNeedCharge());


        // The same load goes to two analytics reporters, each carrying the item's string form.
        MTAReport.reportUserEvent("video_jce_video_load_video", new String[] { "isLive", videoInfo.isPlayTypeOne() + "", "uiType", this.uiType + "", "videoSkipStart", videoSkipStart + "", "videoInfo", videoInfo + "" });


        StatisticsReporter.reportEvent(QQLiveApplication.getAppContext(), "video_jce_video_load_video", String.valueOf(videoInfo));
    }

    /**
     * Reopens the current item from the player's current position with freshly built user info,
     * keeping the definition held in PlayerInfo, or an empty key if none is set. Returns at once
     * when no item is loaded.
     */
    private void switchUpc(String definition)
    {
        if (this.currentItem == null) {
            return;
        }
        // Marks the coming reopen as a switch for the arbiter before any player call.
        this.adController.setSwitchVideo(true);

        // The start is the player's live position rather than the item's skip start; only the skip
        // end still depends on the skip setting.
        long videoSkipStart = this.mediaPlayer.getCurrentPostion();
        long videoSkipEnd = 0;

        if (SettingManager.getSkipState()) {
            videoSkipEnd = this.currentItem.getSkipEnd();
        }

        TVK_PlayerVideoInfo playerVideoInfo = new TVK_PlayerVideoInfo();
        if (this.currentItem.getPlayType() == 1) {
            playerVideoInfo.setVid(this.currentItem.getPid());
            playerVideoInfo.setPid(this.currentItem.getRelatedVid());
        } else {
            playerVideoInfo.setCid(this.currentItem.getTitle());
            playerVideoInfo.setVid(this.currentItem.getVid());
        }
        playerVideoInfo.setHotPointVideo(this.currentItem.isSkipable());
        playerVideoInfo.setPlayType(this.currentItem.getPlayType());
        playerVideoInfo.setPayType(this.currentItem.getVideoType());
        playerVideoInfo.setNeedCharge(this.currentItem.isNoWatchHistory());

        if (this.currentItem.hasPayId())
        {
            playerVideoInfo.setNextVid(this.currentItem.getPayId());
            playerVideoInfo.setNextCid(this.currentItem.getAlbumId());
        }

        this.currentItem.setUiFlag(2);
        if (this.mEventProxy != null)
            this.mEventProxy.dispatchEvent(Event.create(2, this.currentItem));
        fillReportInfo(playerVideoInfo, this.currentItem);

        // Only this path sets the screenshot page flag, and only for the LightWeight layout.
        if (this.mPlayerInfo.getUiType() == UIType.LightWeight) {
            playerVideoInfo.setScreenShotPage(true);
        }
        AppLog.info("PlayerManager", "switchUPC:" + "isLive:" + this.currentItem.isPlayTypeOne() + ",isAutoPlay:" + (this.currentItem.isPayable() && !this.currentItem.isSubscribed()) + ",uiType:" + this.uiType + ",videoSkipStart:" + videoSkipStart + ",videoInfo:" + this.currentItem + "");
        // While an ad plays, the player is not reopened; instead it gets new user info and an
        // in-place definition switch, and any Throwable is logged and swallowed so that it never
        // reaches onEvent. Otherwise the player is reopened, provided a context exists.
        if (this.mPlayerInfo.isAdPlaying())
        {
            try
            {
                this.mediaPlayer.updateUserInfo(buildUserInfo());
                this.mediaPlayer.switchDefinition(this.mPlayerInfo.getDefinition() == null ? "" : this.mPlayerInfo.getDefinition().getKey());
            }
            catch (Throwable ex)
            {
                AppLog.info("PlayerManager", "switchDefinition exception");
            }
        }
        else if (mContext != null)
        {
            this.mediaPlayer.openMediaPlayer(this.mContext, buildUserInfo(), playerVideoInfo, this.mPlayerInfo.getDefinition() == null ? "" : this.mPlayerInfo.getDefinition().getKey(), videoSkipStart, videoSkipEnd);
        }
    }

    /**
     * Changes quality for the current item: saves the choice as the user setting, stores it in
     * PlayerInfo, and reopens from the current position, or switches in place during an ad. A null
     * item or a null definition returns before any state changes.
     */
    private void switchDefinition(VideoDefinition definition) {
        if ((this.currentItem == null) || (definition == null)) {
            return;
        }
        // The setting is saved before the switch is attempted, so it persists even if the in-place
        // switch throws during an ad.
        SettingManager.setPlayerDefinition(definition);
        this.adController.setSwitchVideo(true);

        long videoSkipStart = this.mediaPlayer.getCurrentPostion();
        long videoSkipEnd = 0;

        if (SettingManager.getSkipState()) {
            videoSkipEnd = this.currentItem.getSkipEnd();
        }

        TVK_PlayerVideoInfo playerVideoInfo = new TVK_PlayerVideoInfo();
        if (this.currentItem.getPlayType() == 1) {
            playerVideoInfo.setVid(this.currentItem.getPid());
            playerVideoInfo.setPid(this.currentItem.getRelatedVid());
        } else {
            playerVideoInfo.setCid(this.currentItem.getTitle());
            playerVideoInfo.setVid(this.currentItem.getVid());
        }
        playerVideoInfo.setHotPointVideo(this.currentItem.isSkipable());
        playerVideoInfo.setPlayType(this.currentItem.getPlayType());
        playerVideoInfo.setPayType(this.currentItem.getVideoType());

        playerVideoInfo.setNeedCharge(this.currentItem.isNoWatchHistory());

        if (this.currentItem.hasPayId())
        {
            playerVideoInfo.setNextVid(this.currentItem.getPayId());
            playerVideoInfo.setNextCid(this.currentItem.getAlbumId());
        }

        // Stored before event 2 is sent, so listeners that read PlayerInfo on that event already
        // see the new definition.
        this.mPlayerInfo.setDefinition(definition);
        this.currentItem.setUiFlag(1);
        if (this.mEventProxy != null)
            this.mEventProxy.dispatchEvent(Event.create(2, this.currentItem));
        fillReportInfo(playerVideoInfo, this.currentItem);
        AppLog.info("PlayerManager", "switchDefinition:" + "isLive:" + this.currentItem.isPlayTypeOne() + ",isAutoPlay:" + (this.currentItem.isPayable() && !this.currentItem.isSubscribed()) + ",uiType:" + this.uiType + ",videoSkipStart:" + videoSkipStart + ",videoInfo:" + this.currentItem + "" + ",changeDenifition:" + definition.getKey());

        if (this.mPlayerInfo.isAdPlaying())
        {
            try
            {
                this.mediaPlayer.updateUserInfo(buildUserInfo());
                this.mediaPlayer.switchDefinition(definition.getKey());
            }
            catch (Throwable ex)
            {
                AppLog.info("PlayerManager", "switchDefinition exception");
            }
        }
        else if (mContext != null)
        {
            this.mediaPlayer.openMediaPlayer(this.mContext, buildUserInfo(), playerVideoInfo, definition.getKey(), videoSkipStart, videoSkipEnd);
        }
    }

    /**
     * Attaches a newly built map of report fields to playerVideoInfo; it does nothing if either
     * argument is null. Values come from page tracking, device ids, login storage and the channel,
     * with fixed text for the rest.
     */
    public static void fillReportInfo(TVK_PlayerVideoInfo playerVideoInfo, VideoInfo videoInfo)
    {
        if ((playerVideoInfo != null) && (videoInfo != null))
        {
            Map<String, String> reportInfoMap = new HashMap();
            reportInfoMap.put("pt", "8");
            reportInfoMap.put("page_step", CriticalPathLog.getPageStep() + "");
            reportInfoMap.put("page_id", CriticalPathLog.getPageId());
            reportInfoMap.put("ref_page_id", CriticalPathLog.getRefPageId());
            reportInfoMap.put("devid", DeviceUtils.getAndroidId());
            // Account ids are added only when present, so a logged-out user yields no vuserid,
            // wx_openid or qq keys.
            if (!TextUtils.isEmpty(LoginStorage.getInstance().getInnerId()))
                reportInfoMap.put("vuserid", LoginStorage.getInstance().getInnerId());
            if (!TextUtils.isEmpty(LoginStorage.getInstance().getWxOpenId())) {
                reportInfoMap.put("wx_openid", LoginStorage.getInstance().getWxOpenId());
            }
            // The account object is checked for null before its uin is read.
            if ((LoginStorage.getInstance().getQqAccount() != null) && (!TextUtils.isEmpty(LoginStorage.getInstance().getQqAccount().getUin())))
                reportInfoMap.put("qq", LoginStorage.getInstance().getQqAccount().getUin());
            reportInfoMap.put("is_auto", "1");
            reportInfoMap.put("app_ver", "4.3.1.9677");
            reportInfoMap.put("call_type", CriticalPathLog.getCallType());
            reportInfoMap.put("from", CriticalPathLog.getFrom());
            reportInfoMap.put("channel_id", "" + ChannelManager.getInstance().getChannel());
            reportInfoMap.put("imei", DeviceUtils.getImei());
            reportInfoMap.put("os", "android");
            reportInfoMap.put("os_version", "" + Build.VERSION.SDK_INT);
            reportInfoMap.put("app_start_time", "" + CriticalPathLog.getAppStartTime());
            reportInfoMap.put("omgid", DeviceUtils.getSessionTag());
            reportInfoMap.put("omgbizid", DeviceUtils.getSessionExtra());
            // The isAutoPlay key carries the item's isPaid value as the text true or false.
            reportInfoMap.put("isAutoPlay", videoInfo.isPaid()+ "");
            // reportParams is added only when the item has a definition string.
            if (videoInfo.getDefinition() != null)
                reportInfoMap.put("reportParams", videoInfo.getDefinition());
            reportInfoMap.put("oem_ver", "3.2.1.7002");
            reportInfoMap.put("oem_tag", "oppo");
            playerVideoInfo.setReportInfoMap(reportInfoMap);
        }
    }

    /**
     * Builds a new TVK_UserInfo from the login singletons on each call. loadItem, both switch
     * methods, the login callbacks and the player's own user-info request all use it, so each open
     * or update sees the current login and VIP state.
     */
    public static TVK_UserInfo buildUserInfo()
    {
        TVK_UserInfo userInfo = new TVK_UserInfo();
        // Uin, cookie and vuser id stay unset when the user is not logged in.
        if (LoginManager.getInstance().isLoggedIn()) {
            userInfo.setUin(LoginManager.getInstance().getQQToken());
            userInfo.setLoginCookie(LoginManager.getInstance().buildLoginCookie());
            userInfo.setVuserId(LoginManager.getInstance().getVuserId());
        }
        String upc = "";
        int upcReturn = 0;

        // The phone number is sent only when the local IP check returns a positive value and the
        // status is valid now; otherwise upc is an empty string.
        UnicomManager unicomManager = UnicomManager.getInstance();
        if (unicomManager != null)
        {
            upcReturn = unicomManager.checkLocalUnicomIp();
            if ((upcReturn > 0) && (unicomManager.isValidNow()))
                upc = unicomManager.getLocalUserPhoneNumber();
        }
        userInfo.setUpc(upc);

        // VIP is true only when the info is non-null and has isVip set.
        VipUserInfo vipInfo = LoginManager.getInstance().getVipUserInfo();
        if ((vipInfo != null) && (vipInfo.isVip)) {
            userInfo.setVip(true);
        } else {
            userInfo.setVip(false);
        }
        // Login type 2 maps to LOGIN_QQ, 1 to LOGIN_WX, and any other value to OTHERS.
        int majorLoginType = LoginManager.getInstance().getLoginType();
        if (majorLoginType == 2) {
            userInfo.setLogintype(TVK_UserInfo.LOGINTYPE.LOGIN_QQ);
        } else if (majorLoginType == 1) {
            userInfo.setLogintype(TVK_UserInfo.LOGINTYPE.LOGIN_WX);
        } else {
            userInfo.setLogintype(TVK_UserInfo.LOGINTYPE.OTHERS);
        }
        AppLog.info("PlayerManager", "getUserInfo:" + "upc:" + upc + ",majorLoginType:" + majorLoginType + ",isvip:" + ((vipInfo != null) && (vipInfo.isVip)));

        return userInfo;
    }

    /**
     * Handles a play request by checking PlayerInfo states in a fixed order, where the first match
     * wins: pending play, load required, paused for buffer, replay, retry, then ad playing. If
     * none matches, the only effect is marking the arbiter as user triggered.
     */
    private void tryPlay() {
        AppLog.info("PlayerManager", "tryPlay:" + this.mPlayerInfo.isPendingPlay());

        // A pending play keeps the pending flag and only announces event 101, without starting the
        // player.
        if (this.mPlayerInfo.isPendingPlay()) {
            this.mPlayerInfo.setPendingPlay(true);
            if (this.mEventProxy != null)
                this.mEventProxy.dispatchEvent(Event.create(101));
        } else {
            // Every non-pending path marks the request as user triggered for the arbiter before
            // acting.
            this.adController.setUserTriggered(true);

            // Load required also needs a current item. The item becomes payable, so loadItem
            // treats it as auto-play unless it is subscribed.
            if ((this.mPlayerInfo.isLoadRequired())
                    && (this.currentItem != null)) {
                this.currentItem.setPayable(true);
                // For items not of play type 1, a watch record whose vid equals the item's vid
                // sets the start time to strTime times 1000. For example, a record time of 95
                // gives 95000, which loadItem then uses as the start.
                if (!this.currentItem.isPlayTypeOne()) {
                    WatchRecord record = WatchRecordModel.getInstance().getRecord(this.currentItem.getPreviewUrl(), this.currentItem.getTitle(), this.currentItem.getVid(), "");
                    if ((record != null) && (record.vid != null) && (record.vid.equals(this.currentItem.getVid())))
                        this.currentItem.setStartTime((long) (record.strTime * 1000));
                }
                loadItem(this.currentItem);
            } else if (this.mPlayerInfo.isPausedForBuffer()) {
                // After a buffer pause, the player is started only if it is not already playing,
                // which avoids a second playCount increment.
                if (!this.mediaPlayer.isPlaying())
                    play();
            } else if (this.mPlayerInfo.isReplayRequested()) {
                // the video played to its end loads again (its item was cleared at the end) and plays
                this.mEventProxy.dispatchEvent(Event.create(20000, this.mPlayerInfo.getVideoInfo()));
            } else if (this.mPlayerInfo.isRetryRequested()) {
                // A retry starts the existing player without reloading.
                play();
            } else if (this.mPlayerInfo.isAdPlaying()) {
                // During an ad, an earlier start (playCount above 0) sends event 301; otherwise
                // event 303 is sent.
                if (this.playCount > 0) {
                    this.mEventProxy.dispatchEvent(Event.create(301, this.mPlayerInfo));
                } else {
                    this.mEventProxy.dispatchEvent(Event.create(303, this.mPlayerInfo));
                    AppLog.verbose("playertrace", "startbuffing");
                }
            }
        }
    }

    /**
     * Starts the player, counts the start, marks the item played and sends event 101. Event 10007
     * with false goes out only for the first start since the counter was reset. For example, after
     * a load playCount is 0: play makes it 1 and sends 10007, and a second play makes it 2 and
     * does not.
     */
    private void play() {
        AppLog.info("PlayerManager", "play");

        this.playCount += 1;
        this.mediaPlayer.start();

        if (this.currentItem != null) {
            this.currentItem.setPlayed(true);
        }
        if (this.mEventProxy != null) {
            this.mEventProxy.dispatchEvent(Event.create(101));
            if (this.playCount <= 1) {
                this.mEventProxy.dispatchEvent(Event.create(10007, Boolean.valueOf(false)));
            }
        }
    }

    /**
     * A true flag or a user pause forces a plain pause, and a null flag is treated like false.
     * Otherwise the click-view path is used when a view is set. Event 102 is sent after every
     * path.
     */
    void pause(Boolean pauseFlag) {
        AppLog.info("PlayerManager", "pause:" + pauseFlag);
        if ((pauseFlag != null) && (pauseFlag.booleanValue())) {
            this.mediaPlayer.pause();
        } else if (this.userPaused) {
            this.mediaPlayer.pause();
        } else {
            if (this.pauseClickView == null) {
                this.mediaPlayer.pause();
            } else {
                this.mediaPlayer.onClickPause(this.pauseClickView);
            }
        }
        if (this.mEventProxy != null) {
            this.mEventProxy.dispatchEvent(Event.create(102));
        }
    }

    private void resumeDownload() {
        this.mediaPlayer.resumeDownload();
    }

    /**
     * Undoes both halves of pauseWithAdSkip: the download restarts first, then a play request runs
     * through tryPlay's state checks.
     */
    private void resumePlay()
    {
        resumeDownload();
        tryPlay();
    }

    /**
     * Skips a running ad only when asked, resetting the arbiter flags first. It then pauses
     * through the non-forced path of pause and halts the download, which resumeDownload or
     * resumePlay restart.
     */
    private void pauseWithAdSkip(boolean skipAd) {
        if ((skipAd) && (this.mediaPlayer.isPlayingAD())) {
            this.adController.resetFlags();
            this.mediaPlayer.skipAd();
        }

        pause(null);
        this.mediaPlayer.pauseDownload();
    }

    /**
     * Ends playback and clears the current item and the PlayerInfo video, so later play requests
     * skip the load branch until a new load. The state becomes COMPLETION and event 11 goes out
     * with no data.
     */
    private void stop() {
        AppLog.info("PlayerManager", "stop");

        this.playCount = 0;

        // The forced pause sends event 102 before the stop.
        pause(Boolean.valueOf(true));
        this.mediaPlayer.stop();
        this.mPlayerInfo.setState(PlayerInfo.PlayerState.COMPLETION);
        this.currentItem = null;
        this.mPlayerInfo.setVideoInfo(null);
        if (this.mEventProxy != null)
            this.mEventProxy.dispatchEvent(Event.create(11, null));
    }

    /**
     * Counts a start before play counts another, so a seek right after a load leaves playCount at
     * 2 and suppresses event 10007. The position is cast to int, so it must fit in an int.
     */
    private void seekTo(long position) {
        this.playCount += 1;

        this.adController.setUserTriggered(true);

        this.mediaPlayer.seekTo((int)position);
        play();
        // The heartbeat event follows the seek and play; seekRelative sends its own heartbeat
        // event 10037 before computing.
        if (this.mEventProxy != null)
            this.mEventProxy.dispatchEvent(Event.create(10036, HeartBeatController.HeartBeatSwichWhere.PLAYER_MANAGER));
    }

    /**
     * Does not seek the player. It computes a target position, stores it in PlayerInfo and
     * announces event 201, leaving the actual seek to the handlers of that event.
     */
    private void seekRelative(float speed)
    {
        if (this.mEventProxy != null)
            this.mEventProxy.dispatchEvent(Event.create(10037, HeartBeatController.HeartBeatSwichWhere.PLAYER_MANAGER));
        long duration = this.mPlayerInfo.getDuration();
        long position = this.mediaPlayer.getCurrentPostion();
        // A negative position from the player counts as 0.
        if (position < 0)
            position = 0;
        // Videos up to four minutes move four minutes per unit, longer ones about a quarter of their length
        long offset = duration <= 240000L ? (long) (4.0F * speed * 60.0F * 1000.0F) : (long) (speed * (float)(duration / 4L) * 1.01F);

        // For example, a duration of 600000 and a speed of 1 give an offset of 151500, and from
        // 500000 the target of 651500 is clamped to 597000. A 200000 video at speed -0.5 moves
        // back 120000, and any negative result is clamped to 0.
        long targetPosition = position + offset;
        // The upper clamp keeps the target 3000 short of the end; for durations under 3000 that
        // value is negative, and the next check lifts it to 0.
        if (targetPosition > duration - 3000) {
            targetPosition = duration - 3000;
        }
        if (targetPosition < 0) {
            targetPosition = 0L;
        }

        this.mPlayerInfo.setPosition(targetPosition);
        if (this.mEventProxy != null)
            this.mEventProxy.dispatchEvent(Event.create(201, this.mPlayerInfo));
    }

    /**
     * Releases the player and removes the login and VIP listeners that the constructor added.
     */
    private void release()
    {
        this.mediaPlayer.release();
        LoginManager.getInstance().removeLoginListener(this);
        VipUserInfoModel.getInstance().removeListener(this);
    }

    /**
     * Each playback and ad callback from here on only posts a task carrying this manager to the
     * main handler, so the work runs later on the main thread in posting order.
     */
    @Override
    public void onPreAdPreparing(TVK_IMediaPlayer player)
    {
        this.mainHandler.post(new PreAdPreparingTask(this));
    }

    @Override
    public void onPreAdPrepared(TVK_IMediaPlayer player, long videoFormat)
    {
        this.mainHandler.post(new PreAdPreparedTask(this));
    }

    @Override
    public void onVideoPreparing(TVK_IMediaPlayer player)
    {
        this.mainHandler.post(new VideoPreparingTask(this));
    }

    @Override
    public void onVideoPrepared(TVK_IMediaPlayer player)
    {
        this.mainHandler.post(new VideoPreparedReadyTask(this));
    }

    @Override
    public void onPostrollAdPreparing(TVK_IMediaPlayer player)
    {
        this.mainHandler.post(new PostAdPreparingTask(this));
    }

    @Override
    public void onPostrollAdPrepared(TVK_IMediaPlayer player, long videoFormat)
    {
        this.mainHandler.post(new PostAdPreparedTask(this));
    }

    @Override
    public void onCompletion(TVK_IMediaPlayer player)
    {
        this.mainHandler.post(new PlayerResetTask(this));
    }

    @Override
    public void onAdExitFullScreenClick(TVK_IMediaPlayer player)
    {
        this.mainHandler.post(new PlayerDismissTask(this));
    }

    @Override
    public void onAdFullScreenClick(TVK_IMediaPlayer player)
    {
        this.mainHandler.post(new PlayerVolumeTask(this));
    }

    @Override
    public void onAdSkipClick(TVK_IMediaPlayer player, boolean needAdvance)
    {
        this.mainHandler.post(new PauseTask(this, needAdvance));
    }

    @Override
    public void onAdReturnClick(TVK_IMediaPlayer player)
    {
        this.mainHandler.post(new PlayerErrorNotifyTask(this));
    }

    /**
     * Answered synchronously, unlike the other player callbacks, with user info built on the
     * calling thread.
     */
    @Override
    public TVK_UserInfo onGetUserInfo(TVK_IMediaPlayer player)
    {
        return buildUserInfo();
    }

    /**
     * Posts the info code and extra object, then reports the info as handled by returning true.
     */
    @Override
    public boolean onInfo(TVK_IMediaPlayer mp, int what, Object extra)
    {
        this.mainHandler.post(new PlayerCommandTask(this, what, extra));
        return true;
    }

    /**
     * Posts the error codes and message but not the last argument, then returns false.
     */
    @Override
    public boolean onError(TVK_IMediaPlayer player, int what, int extra, int detailCode, String message, Object formatString)
    {
        this.mainHandler.post(new PlayerErrorTask(this, what, extra, detailCode, message));
        return false;
    }

    @Override
    public void onAdWarnerTipClick(TVK_IMediaPlayer mp)
    {
        this.mainHandler.post(new PlayerAdEndTask(this));
    }

    @Override
    public void onPermissionTimeout(TVK_IMediaPlayer player)
    {
        this.mainHandler.post(new PlayerCompletionTask(this));
    }

    @Override
    public void onNetVideoInfo(TVK_IMediaPlayer mediaPlayer, TVK_NetVideoInfo netVideoInfo) {
        this.mainHandler.post(new NetVideoInfoTask(this, netVideoInfo));
    }
    /**
     * Share dismissal needs no action here.
     */
    @Override
    public void onDismissed() {
    }

    /**
     * The countdown time, not the video position, is what reaches event 14.
     */
    @Override
    public void onMidAdStartCountdown(TVK_IMediaPlayer mediaPlayer, long time, long videoPisztion) {
        this.mainHandler.post(new MidAdPreparingTask(this, time));
    }

    @Override
    public void onMidAdCountdown(TVK_IMediaPlayer mediaPlayer, long time) {
        // Each countdown tick posts its remaining time.
        this.mainHandler.post(new PlayPositionTask(this, time));
    }
    @Override
    public void onMidAdEndCountdown(TVK_IMediaPlayer mediaPlayer, long eventId) {
        this.mainHandler.post(new MidAdPreparedTask(this));
    }
    @Override
    public void onMidAdPlayCompleted(TVK_IMediaPlayer mediaPlayer) {
        this.mainHandler.post(new VideoPreparedTask(this));
    }

    @Override
    public void onLandingViewClosed(TVK_IMediaPlayer  mp) {
        this.mainHandler.post(new PlayStartTask(this));
    }

    /**
     * The arbiter sees every event first, then the code picks an action; unknown codes are ignored
     * and false is always returned. Event data is cast without type checks, so each sender must
     * attach the type used here, such as Long for 10002 and 10030 or Float for 10003.
     */
    @Override
    public boolean onEvent(Event event)
    {
        this.adController.onEvent(event);

        switch (event.getCode())
        {

            case 10000:
                tryPlay();
                break;
            case 10001:
                Boolean pauseFlag = (Boolean)event.getData();
                // Pauses on an explicit true flag even while an ad is pending; any other pause
                // request is ignored while one is pending.
                if (((pauseFlag != null) && (pauseFlag.booleanValue())) || (!this.mPlayerInfo.isAdPending())) {
                    pause(pauseFlag);
                }
                break;
            case 10002:
            case 10030:
                seekTo(((Long)event.getData()).longValue());
                break;
            case 10003:
                seekRelative(((Float)event.getData()).floatValue());
                break;
            case 10009:
                // Any value other than 1 becomes a fresh 10000 play request, sent through the
                // dispatcher rather than by calling tryPlay directly.
                if ((1 != ((Integer)event.getData()).intValue()) &&
                        (this.mEventProxy != null)) {
                    this.mEventProxy.dispatchEvent(Event.create(10000));
                }

                break;
            case 10010:
                switchDefinition((VideoDefinition)event.getData());
                break;
            case 10015:
                this.userPaused = ((Boolean)event.getData()).booleanValue();
                break;
            case 10021:
                // Alternates between axis 2 and axis 0 on each event.
                if (this.xyAxisSwapped) {
                    this.mediaPlayer.setXYaxis(2);
                } else {
                    this.mediaPlayer.setXYaxis(0);
                }

                this.xyAxisSwapped = (!this.xyAxisSwapped);
                break;
            case 10107:
                if (mPlayerInfo != null) {
                    mPlayerInfo.setPlayerType(((Integer) event.getData()).intValue());
                }
                break;
            case 10302:
                // The skip-ad result is forwarded only while an ad is playing.
                if (this.mPlayerInfo.isAdPlaying()) {
                    this.mediaPlayer.onSkipAdResult((Boolean)event.getData());
                }
                break;
            // Reset sets state INIT and clears the play counter without touching the current item,
            // then announces event 1.
            case 0:
                this.playCount = 0;
                this.mPlayerInfo.setState(PlayerInfo.PlayerState.INIT);
                if (this.mEventProxy != null) {
                    this.mEventProxy.dispatchEvent(Event.create(1, this.mPlayerInfo));
                }

                break;
            case 20000:
                // A load is accepted when no ad is playing, or when the current item is live even
                // during an ad; a null PlayerInfo with no live item drops the request.
                if (((this.mPlayerInfo != null) && (!this.mPlayerInfo.isAdPlaying())) || ((this.currentItem != null) && (this.currentItem.isInLive())))
                {
                    loadItem((VideoInfo)event.getData());
                }
                break;
            case 20001:
                release();
                break;
            case 20003:
                stop();
                break;
            case 30000:
                // Missing data means pause without skipping the ad.
                pauseWithAdSkip(event.getData() == null ? false : ((Boolean)event.getData()).booleanValue());

                break;
            case 30001:
                resumeDownload();
                break;
            case 30002:
                resumePlay();
                break;
            case 30004:
                switchUpc((String)event.getData());
                break;
        }
        return false;
    }

    /**
     * A successful login or logout pushes freshly built user info into the running player;
     * failures and cancels change nothing.
     */
    @Override
    public void onLoginFinish(boolean isSuccess, int loginType, int m3uResult, String errMsg)
    {
        if (isSuccess)
            this.mediaPlayer.updateUserInfo(buildUserInfo());
    }

    @Override
    public void onLogoutFinish(boolean isSuccess, int loginType, int errNo)
    {
        if (isSuccess)
            this.mediaPlayer.updateUserInfo(buildUserInfo());
    }

    @Override
    public void onLoginCancel(boolean isOtherSucceed, int loginType)
    {
    }

    /**
     * The result arguments are ignored. A skip-ad result of true is reported only when the user is
     * VIP and an ad is pending.
     */
    @Override
    public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isCache, boolean hasMore)
    {
        if ((!LoginManager.getInstance().isVip()) || (!this.mPlayerInfo.isAdPending()))
            return;
        this.mediaPlayer.onSkipAdResult(true);
    }
}
