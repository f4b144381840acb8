/*
 * Keeps video playback in step with the device network: before playback starts, on each network
 * change, and on seek, definition-change or new-video events, it reads the current APN. It then
 * chooses between streaming, playing an offline-cache record, asking for mobile-data consent or
 * raising a no-network error. Player events arrive through onEvent, and NetworkListener callbacks
 * are posted to the main thread; both paths read and change the shared videoInfo and mPlayerInfo.
 * When a fresh URL is needed, requestVideoUrl starts a fetch whose result comes back through
 * onPlayInfoData, matched by playId. Dialogs and toasts go through MobileDataDialogHelper and
 * ApnWarningController, which receive this object as their ActivityProvider.
 */
package com.tencent.qqlive.ona.player.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.apiinner.IGetvinfoResult;
import com.tencent.httpproxy.apiinner.IPlayListener;
import com.tencent.qqlive.mediaplayer.vodcgi.DownloadFacadeOnlyGetUrl;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.model.pay.PayLogicModel;
import com.tencent.qqlive.ona.net.APN;
import com.tencent.qqlive.ona.net.NetworkChangeNotifier;
import com.tencent.qqlive.ona.net.NetworkListener;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.offlinecache.callback.DownloadModel;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadRecordInfo;
import com.tencent.qqlive.ona.player.BasePlayerController;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.ResidentTipsInfo;
import com.tencent.qqlive.ona.player.UIType;
import com.tencent.qqlive.ona.player.VideoDefinition;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.view.controller.PlayerControllerController;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

/**
 * 视频播放器网络监听控制类
 */
public class NetworkController extends BasePlayerController implements IPlayListener, NetworkListener, ActivityProvider {

    private static final String TAG = "NetworkController";

    private DownloadFacadeOnlyGetUrl urlFetcher;
    /**
     * Compared in onPlayInfoData, so a result from an older request is routed to onPlayInfoError
     * instead of being used.
     */
    private int playId;// 获取视频URL请求的播放ID
    /**
     * Bound to the main looper, so tasks posted from the network and URL callbacks run on the main
     * thread.
     */
    private final Handler mainHandler;
    /**
     * Set from the data of event 20000 and cleared by events 11 and 20003; most methods null-check
     * it, but isLocalPlayback and requestVideoUrl assume it is set.
     */
    VideoInfo videoInfo;// 视频信息类

    /**
     * When true, the next switch to WIFI or ETHERNET clears it and sends event 30004.
     */
    boolean pausedByNetwork = false;
    private final ApnWarningController wifiHelper;
    private final DownloadModel offlineCache;
    private final MobileDataDialogHelper tipHelper;

    /**
     * Registers with the global NetworkChangeNotifier until event 20001 removes it, and seeds
     * mPlayerInfo's APN so later comparisons against NetworkUtils.getApn() start from the current
     * network.
     */
    NetworkController(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy) {
        super(context, playerInfo,eventProxy);

        NetworkChangeNotifier.getInstance().addListener(this);
        mainHandler = new Handler(Looper.getMainLooper());
        tipHelper = new MobileDataDialogHelper(this);
        wifiHelper = new ApnWarningController(this);
        offlineCache = DownloadModel.getInstance();
        
        mPlayerInfo.setApn(NetworkUtils.getApn());
    }

    /**
     * Creates the fetcher on the first URL request and registers this object as its listener, so
     * results arrive in onPlayInfoData.
     */
    private void initUrlFetcher() {
        if (urlFetcher == null) {
            urlFetcher = new DownloadFacadeOnlyGetUrl();
            urlFetcher.setPlayListener(this);
        }
    }

    /** 是否本地回放 */
    private boolean isLocalPlayback() {
        return videoInfo.getPlayType() == 3;
    }

    private void showConfirmDialog() {
        sendConfirmEvent(null);
    }

    /**
     * Dispatches event 30000 carrying who as data; showConfirmDialog passes null, while
     * handleNetworkChangeEvent passes the originating event's data.
     */
    private void sendConfirmEvent(Object who) {
        Log.e(TAG, "networkChanged to 3G,pause video and show confirm dialog");
        if (mEventProxy != null) {
            mEventProxy.dispatchEvent(Event.create(30000, who));
        }
    }

    /** 非WIFI弹出提示 */
    private void showNetworkToast() {
        if (mEventProxy != null) {
            mEventProxy.dispatchEvent(Event.create(30001));
        }
        Log.e(TAG, "networkChanged to 3G,show toast");
        // Unlike sendToastEvent, this path always shows the toast and sends 30001 rather than
        // 30002.
        tipHelper.showNoWifiToast();
    }

    /**
     * Sends event 30002; the no-WIFI toast is shown only when isMobileNetworkAutoPlay is false.
     */
    void sendToastEvent(boolean isMobileNetworkAutoPlay) {
        if (mEventProxy != null) {
            mEventProxy.dispatchEvent(Event.create(30002));
        }
        Log.e(TAG, "networkChanged to 3G,show toast");
        if (!isMobileNetworkAutoPlay) {
            tipHelper.showNoWifiToast();
        }
    }

    private void sendSourceEvent(String info) {
        // Skipped when videoInfo is null; otherwise event 30004 goes out through
        // dispatchEventAfter with this controller as the first argument.
        if (mEventProxy != null && videoInfo != null) {
            mEventProxy.dispatchEventAfter(this, Event.create(30004, info));
        }
    }

    /** 自动播放视频 */
    final void sendPlayVideoEvent() {
        // Sends event 20000 carrying videoInfo; nothing is sent when videoInfo or the dispatcher
        // is null.
        if (videoInfo != null) {
            if (mEventProxy != null) {
                if (videoInfo != null) {
                    mEventProxy.dispatchEventAfter(this, Event.create(20000, videoInfo));
                }
            }
        }
    }

    /** 没有网络*/
    private boolean showNoNetworkError() {
        // Builds the error tip from string resources, marks the player state ERROR and dispatches
        // event 12 with the tip. It returns true in every case, so callers return it as their
        // handled result.
        ResidentTipsInfo errorInfo = new ResidentTipsInfo();
        errorInfo.setTitleText(QQLiveApplication.getAppContext().getString(R.string.no_network_message));
        errorInfo.setIconUrl(getContext().getString(R.string.error_retry_btn));
        if (mEventProxy != null) {
            if (mPlayerInfo != null) {
                mPlayerInfo.setPlayerState(PlayerInfo.PlayerState.ERROR);
            }
            mEventProxy.dispatchEvent(Event.create(12, errorInfo));
        }
        return true;
    }

    /**
     * Used when the network turns mobile during playback: with mobile data already allowed only a
     * toast appears; otherwise confirm event 30000 goes out and a mobile-data dialog is shown with
     * a ResumePlayCallback.
     */
    private void handleNetworkCheck() {
        if (tipHelper.isMobileDataAllowed()) {
            showNetworkToast();
        } else {
            showConfirmDialog();
            tipHelper.showMobileDataDialog(new ResumePlayCallback(this), false, false);
        }
    }

    /**
     * Makes the same choice as handleNetworkCheck for a video already loaded at start, but uses
     * sendToastEvent and a DuplicateResumePlayCallback, and always reports the event handled.
     */
    private boolean checkAndConfirm() {
        if (tipHelper.isMobileDataAllowed()) {
            sendToastEvent(false);
        } else {
            showConfirmDialog();
            tipHelper.showMobileDataDialog(new DuplicateResumePlayCallback(this), false, false);
        }
        return true;
    }

    /**
     * Returns false after only a toast when mobile data is already allowed; otherwise it may start
     * a URL fetch, may show the mobile-data dialog, and returns true.
     */
    private boolean requestVideoUrl() {
        // 重新获取URL
        if (tipHelper.isMobileDataAllowed()) {
            tipHelper.showNoWifiToast();
            return false;
        }
        // Only play type two starts a fetch; the returned id is kept in playId for matching in
        // onPlayInfoData.
        if (videoInfo.isPlayTypeTwo()) {
            initUrlFetcher();
            playId = urlFetcher.getDlnaUrl(
                    1,
                    videoInfo.getTitle(),
                    videoInfo.getVid(),
                    videoInfo.getDefaultDefinition(),
                    PayLogicModel.isPayRequired(videoInfo.getVideoType()),
                    false, "", null);
            AppLog.info(TAG, "getVideoInfo:" + playId + ",vid:" + videoInfo.getVid());
        }

        // 判断是否需要提示moblie dialog
        if (videoInfo.isPayable()) {
            // The dialog depends on the payable flag, which is then forced to true, so a later
            // call on the same VideoInfo shows the dialog again unless something clears it.
            tipHelper.showMobileDataDialog(new WifiDialogCallback(this), false, false);
        }
        videoInfo.setPayable(true);
        return true;
    }

    /**
     * Runs for each APN change unless the player is suspended; event 30003 always goes out with
     * the new APN before the per-network handling.
     */
    final void onNetworkTypeChanged(APN apn) {
        if (mPlayerInfo != null && mPlayerInfo.isSuspended()) {
            return;
        }

        if (mEventProxy != null) {
            mEventProxy.dispatchEvent(Event.create(30003, apn));
        }
        switch (apn) {
            case WIFI: // WIFI
            case ETHERNET:
                if (mEventProxy != null) {
                    mEventProxy.dispatchEvent(Event.create(30001, apn));
                }

                // Resuming after a pause by network sends event 30004 with null data.
                if (pausedByNetwork) {
                    pausedByNetwork = false;
                    sendSourceEvent(null);
                }
                tipHelper.dismissDialog();
                // Event 10000 is handled in onEvent by handlePlayStart, so a player waiting for a
                // network reruns its start checks now that WIFI or ETHERNET is up.
                if (mPlayerInfo.isWaitingForNetwork()) {
                    mEventProxy.dispatchEvent(Event.create(10000));
                }
                break;
            // Losing the network takes no action here; errors for that case come from
            // handleNetworkSwitch and handlePlayStart.
            case NO_NETWORK:
                break;
            default: // 移动网络
                if (videoInfo != null) {
                    // On a mobile network, only a playing, non-local video triggers the consent
                    // check.
                    if (!isLocalPlayback() && mPlayerInfo.isPlaying()) {
                        handleNetworkCheck();
                    }
                }
                break;
        }
    }

    /* 同步播放器视频格式 */
    private void syncVideoFormat() {
        // For anything but play type 3, a default definition equal to HD's first key is replaced
        // with HD's second key; other definitions are left unchanged.
        if (videoInfo != null && videoInfo.getPlayType() != 3) {
            if (VideoDefinition.HD.getKeys()[0].equals(videoInfo.getDefaultDefinition())) {
                videoInfo.setDefaultDefinition(VideoDefinition.HD.getKeys()[1]);
            }
        }
    }

    /**
     * Chooses how videoInfo will play on the current APN and returns whether onEvent reports the
     * event handled: true after a no-network error or a URL request that returned true, false
     * otherwise. isPlayerControllerOperation marks a manual definition change, which keeps the
     * current position and blocks falling back to a cached record of another definition.
     */
    private boolean handleNetworkSwitch(VideoInfo videoInfo, boolean isPlayerControllerOperation) {
        switch (NetworkUtils.getApn()) {
            case WIFI: // WIFI
            case ETHERNET:
                if (!videoInfo.isPlayTypeOne()) {
                    // On WIFI or ETHERNET a record switches the video to local play type 3 only if
                    // its format is at least the requested definition and its state is 3; the
                    // record's format then becomes the definition.
                    IDownloadRecord record = DownloadModel.getInstance().getRecord(videoInfo.getVid());
                    if (record != null && VideoDefinition.fromKey(record.getFormat()).isAtLeast(VideoDefinition.fromKey(videoInfo.getDefaultDefinition()))
                            && record.getCurrState() == 3) {
                        videoInfo.setPlayType(3);
                        videoInfo.setDefaultDefinition(record.getFormat());
                    }
                } else  {
                    syncVideoFormat();
                }
                break;
            case NO_NETWORK: // 没有网络
                // Play type one has no cache fallback, so it gets the no-network error straight
                // away.
                if (videoInfo.isPlayTypeOne()) {
                    return showNoNetworkError();
                }
                // With task status 2 and record state 3 the video switches to local play, and a
                // missing poster URL is filled from the record's episode name; any other case
                // becomes play type 2, normalises the definition and shows the error.
                if (offlineCache.getTaskStatus(videoInfo.getVid()) == 2) {
                    IDownloadRecord record = offlineCache.getRecord(videoInfo.getVid());
                    if (record != null && record.getCurrState() == 3) {
                        videoInfo.setPlayType(3);
                        if (TextUtils.isEmpty(videoInfo.getPosterUrl())) {
                            videoInfo.setPosterUrl(record.getEpisodeName());
                        }
                        videoInfo.setDefaultDefinition(record.getFormat());
                    }else{
                        videoInfo.setPlayType(2);
                        syncVideoFormat();
                        return showNoNetworkError();
                    }
                } else {
                    videoInfo.setPlayType(2);
                    syncVideoFormat();
                    return showNoNetworkError();
                }
                break;
            default: // 移动网络
                if (mEventProxy != null) {
                    mEventProxy.dispatchEvent(Event.create(30001));
                }
                // Play type one keeps streaming and, on a manual switch, resumes from the current
                // time before a new URL is requested.
                if (videoInfo.isPlayTypeOne()) {
                    videoInfo.setPlayType(1);
                    syncVideoFormat();
                    if(isPlayerControllerOperation){
                        videoInfo.setStartTime(mPlayerInfo.getCurrentTime());
                    }
                    return requestVideoUrl();
                }
                // A record with task status 2 is played locally when its format equals the
                // requested definition, or with any format when the change was not manual.
                // Example: request definition A with a record in B on an automatic start, and B
                // plays from cache; after a manual switch to A it falls through to streaming.
                if (offlineCache.getTaskStatus(videoInfo.getVid()) == 2) {
                    IDownloadRecord record = offlineCache.getRecord(videoInfo.getVid());
                    if (record != null) {
                        if (videoInfo.getDefaultDefinition().equals(record.getFormat())) {
                            // 相同的清晰度本地播放
                            videoInfo.setPlayType(3);
                            videoInfo.setDefaultDefinition(record.getFormat());
                            break;
                        }else if (!videoInfo.getDefaultDefinition().equals(record.getFormat())
                                && !isPlayerControllerOperation) { // 清晰度不同且非手动切换清晰度
                            videoInfo.setPlayType(3);
                            // 不同清晰度本地播放
                            videoInfo.setDefaultDefinition(record.getFormat());
                            break;
                        }
                    }
                }
                // Otherwise the video streams as play type 2, and requestVideoUrl's result becomes
                // the return value.
                videoInfo.setPlayType(2);
                syncVideoFormat();
                // 切换清晰度时记录位置
                if(isPlayerControllerOperation){
                    videoInfo.setStartTime(mPlayerInfo.getCurrentTime());
                }
                // 需要重新获取url
                return requestVideoUrl();
        }
        return false;
    }

    /**
     * Keeps mPlayerInfo's APN current, then on any mobile network sends confirm event 30000 with
     * the event data and reports it handled; WIFI, ETHERNET and NO_NETWORK leave it unhandled.
     */
    private boolean handleNetworkChangeEvent(Object object) {
        if (NetworkUtils.getApn() != mPlayerInfo.getApn()) {
            mPlayerInfo.setApn(NetworkUtils.getApn());
        }
        boolean handled = false;
        switch (NetworkUtils.getApn()) {
            case WIFI:
            case ETHERNET:
            case NO_NETWORK:
                break;
            default:
                sendConfirmEvent(object);
                handled = true;
        }
        return handled;
    }

    /**
     * Runs the pre-start check for event 10000. On WIFI or ETHERNET an unloaded video is started;
     * without a network it plays a cached record or shows the error; on mobile a local video
     * starts directly, a loaded stream goes through checkAndConfirm and an unloaded one through
     * requestVideoUrl.
     */
    private boolean handlePlayStart() {
        if (NetworkUtils.getApn() != mPlayerInfo.getApn()) {
            mPlayerInfo.setApn(NetworkUtils.getApn());
        }

        switch (NetworkUtils.getApn()) { // 根据不同的网络环境预处理本地播放状态
            case WIFI:
            case ETHERNET:
                if (!mPlayerInfo.isVideoLoaded()) {
                    syncVideoFormat();
                    sendPlayVideoEvent();
                }
                break;
            case NO_NETWORK:
                if (videoInfo != null) {
                    if (videoInfo.getPlayType() == 1) {
                        return showNoNetworkError();
                    }
                    // An unloaded video with task status 2 plays from its record when one exists;
                    // a loaded video is left as it is.
                    if (offlineCache.getTaskStatus(videoInfo.getVid()) == 2) {
                        IDownloadRecord record = offlineCache.getRecord(videoInfo.getVid());
                        if (!mPlayerInfo.isVideoLoaded()) {
                            if (record != null) {
                                videoInfo.setPlayType(3);
                                videoInfo.setDefaultDefinition(record.getFormat());
                                sendPlayVideoEvent();
                            }else {
                                videoInfo.setPlayType(2);
                                syncVideoFormat();
                                return showNoNetworkError();
                            }
                        }
                    } else {
                        videoInfo.setPlayType(2);
                        syncVideoFormat();
                        return showNoNetworkError();
                    }
                }
                break;
            default: // 移动网络
                if (mPlayerInfo != null) {
                    if (videoInfo != null && videoInfo.getPlayType() == 3) {// 本地
                        if (!mPlayerInfo.isVideoLoaded()) {
                            sendPlayVideoEvent();
                        }
                    } else {
                        if (mPlayerInfo.isVideoLoaded()) {
                            return checkAndConfirm();
                        } else if (videoInfo != null) {
                            return requestVideoUrl();
                        }
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Callers read NetworkUtils.getApn() right after this, so the refresh must come first; for the
     * HotSpot UI type both the refresh and the APN sync are skipped.
     */
    private void refreshNetworkState() {
        if (mPlayerInfo.getUIType() != UIType.HotSpot) { // 非热点板块
            NetworkUtils.refreshNetwork();
            if (NetworkUtils.getApn() != mPlayerInfo.getApn()) {
                mPlayerInfo.setApn(NetworkUtils.getApn());
            }
        }
    }

    /**
     * Marks the video payable, stores the target time, reruns handleNetworkSwitch and then sends
     * event 10036; the switch result is not passed back.
     */
    private void resumeAtPosition(long time) {
        if (videoInfo != null) {
            videoInfo.setPayable(true);
            videoInfo.setStartTime(time);
            handleNetworkSwitch(videoInfo, false);
            if (mEventProxy != null) {
                mEventProxy.dispatchEvent(Event.create(10036, HeartBeatController.HeartBeatSwichWhere.NETWORK_CONTROLLER));
            }
        }
    }

    /**
     * Moves the stored start time forward: for videos up to four minutes by speed × 240000 ms,
     * otherwise by a quarter of the total time × speed × 1.01. The result is capped at three
     * seconds before the end, floored at 0 and sent as the seek time with event 201. Example:
     * total 600000, start 10000, speed 0.5 gives 10000 + 150000 × 0.5 × 1.01 = 85750.
     */
    private void fastForwardByRate(float speed) {
        if (videoInfo != null) {
            mEventProxy.dispatchEvent(Event.create(10037, HeartBeatController.HeartBeatSwichWhere.NETWORK_CONTROLLER));
            long totalTime = mPlayerInfo.getTotalTime();
            long startTime = videoInfo.getStartTime();
            if (startTime < 0) {
                startTime = 0;
            }
            if (totalTime <= 4 * 60 * 1000) { // 总时间不超过4分钟
                startTime += (long) (speed * 4 * 60 * 1000);
            } else {
                // totalTime / 4 is integer division, done before the float multiply.
                startTime += (long) ((totalTime / 4) * speed * 1.01f);
            }
            // 不超过总时长减3秒
            if (startTime > totalTime - 3 * 1000) {
                startTime = totalTime - 3 * 1000;
            }
            // The floor matters when totalTime is under three seconds, where the cap above goes
            // negative.
            if (startTime < 0) {
                startTime = 0;
            }
            mPlayerInfo.setSeekTime(startTime);
            mEventProxy.dispatchEvent(Event.create(201, mPlayerInfo));
        }
    }

    @Override
    public boolean onEvent(Event event) {
        boolean handled = false;
        switch (event.getCode()) {
            case 20001:
                // Ends network callbacks for this controller; nothing here registers it again.
                NetworkChangeNotifier.getInstance().removeListener(this);
                break;

            case 11:
            case 20003:
                videoInfo = null;
                break;

            case 10000: {
                if ((mPlayerInfo == null || !mPlayerInfo.isSuspended())) {
                    refreshNetworkState();
                    handled = handlePlayStart();
                }
                break;
            }

            case 10001: {
                if ((mPlayerInfo == null || !mPlayerInfo.isSuspended())) {
                    refreshNetworkState();
                    handled = handleNetworkChangeEvent(event.getData());
                }
                break;
            }

            case 10002:
            case 10030: {
                refreshNetworkState();
                switch (NetworkUtils.getApn()) {
                    case WIFI:
                    case ETHERNET:
                    case NO_NETWORK:
                        break;

                    default:
                        // Local play type three or prior mobile-data consent leaves the seek
                        // unhandled here; otherwise the event data must be a non-null Long holding
                        // the target time, or the cast or unboxing fails.
                        if ((videoInfo != null && videoInfo.isPlayTypeThree())
                                || tipHelper.isMobileDataAllowed()) {
                            break;
                        }
                        resumeAtPosition((Long) event.getData());
                        handled = true;
                        break;
                }
                break;
            }

            case 10003: {
                refreshNetworkState();
                switch (NetworkUtils.getApn()) {
                    case WIFI:
                    case ETHERNET:
                    case NO_NETWORK:
                        break;
                    default:
                        if ((videoInfo != null && videoInfo.isPlayTypeThree())
                                || tipHelper.isMobileDataAllowed()) {
                            break;
                        }
                        // The data must be a non-null Float speed.
                        fastForwardByRate((Float) event.getData());
                        handled = true;
                        break;
                }
                break;
            }

            case 10010:
                if (mEventProxy != null) {
                    // The definition is forwarded as event 10011 before any checks, even when
                    // videoInfo is null.
                    mEventProxy.dispatchEvent(Event.create(10011, event.getData()));
                }
                refreshNetworkState();

                if (videoInfo != null) {
                    VideoDefinition definition = (VideoDefinition) event.getData();
                    // A video that is not play type one is set to streaming type 2 before the
                    // definition changes; subscription state is cleared and handleNetworkSwitch
                    // runs as a manual switch.
                    if (!videoInfo.isPlayTypeOne()) {
                        videoInfo.setPlayType(2);
                    }
                    videoInfo.setDefaultDefinition(definition.getKey());
                    videoInfo.setPayable(true);
                    // 清除订阅信息
                    videoInfo.setSubscribed(false);
                    handled = handleNetworkSwitch(videoInfo, true);
                }

                break;

            case 20000:
                refreshNetworkState();
                // videoInfo is replaced even with null; the download-flag update runs either way
                // and ignores null.
                videoInfo = (VideoInfo) event.getData();
                if (videoInfo != null) {
                    handled = handleNetworkSwitch(videoInfo, false);
                }

                updateDownloadFlag(videoInfo);

                // Only a handled start shows the controller, sized by the current screen mode, and
                // forwards a non-empty extra as event 10016.
                if (handled && mPlayerInfo != null) {
                    if (mPlayerInfo.isSmallScreen()) {
                        mEventProxy.dispatchEvent(Event.create(10006,
                                PlayerControllerController.ShowType.Small));
                    } else {
                        mEventProxy.dispatchEvent(Event.create(10006,
                                PlayerControllerController.ShowType.Large));
                    }
                }

                if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getExtra()) && handled) {
                    mEventProxy.dispatchEvent(Event.create(10016, videoInfo.getExtra()));
                }
                break;
        }

        return handled;
    }

    @Override
    public void onApnConnected(APN apn) {
        // All three NetworkListener callbacks post their work to the main handler instead of
        // acting on the calling thread.
        mainHandler.post(new OnConnectedTask(this, apn));
    }

    @Override
    public void onApnDisconnected(APN apn) {
        mainHandler.post(new OnDisconnectedTask(this, apn));
    }

    @Override
    public void onApnSwitched(APN from, APN to) {
        mainHandler.post(new OnConnectivityChangedTask(this, to));
    }

    @Override
    public void onPlayInfoData(int playId, IGetvinfoResult playResult) {
        AppLog.info(TAG, "onPlayInfoData(playId=" + playId + "),data:" + playResult);
        // A result counts only when it matches the latest playId and has a non-empty play URL, and
        // is then handed to the main thread; anything else goes to onPlayInfoError with code -1.
        if ((this.playId == playId) && (playResult != null)  && !TextUtils.isEmpty(playResult.getPlayURL())) {
            AppLog.info(TAG, "onPlayInfoData() URL=" + playResult.getPlayURL());
            mainHandler.post(new DurationUpdateTask(this, playResult));
        } else {
            onPlayInfoError(playId, -1);
        }
    }

    /**
     * Marks the offline task for this vid as selected and passes it back through addTask; a video
     * with no task is left alone.
     */
    private void updateDownloadFlag(VideoInfo data) {
        if (data != null && data.getVid() != null) {
            DownloadRecordInfo task = DownloadModel.getInstance().getTask((data.getVid()));
            if (task != null) {
                task.setSelected(true);
                DownloadModel.getInstance().addTask(task);
            }
        }
    }

    /**
     * The playback callbacks of IPlayListener are empty and its queries return 0; only the
     * URL-result callbacks do work here.
     */
    @Override
    public void onPlayError(int what) {
    }

    @Override
    public void onCurrentPlayClipConnectFailed(int errCode) {
    }

    @Override
    public void onCurrentPlayClipConnectSuccess(int total_time) {
    }

    @Override
    public void onCurrentPlayClipDownLoadFinish(int cid, int errCode) {
    }

    @Override
    public void onPlayProgress(long ms_current, long ms_total) {
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public long getAdvRemainTime() {
        return 0;
    }

    @Override
    public long getPlayerBufferLength() {
        return 0;
    }

    @Override
    public int getCurrentPlayClipNo() {
        return 0;
    }

    @Override
    public void onPlayError(int errClipNo, int errCode, int errPlayId) {}

    @Override
    public Activity getDialogActivity() {
        return getActivity();
    }


    @Override
    public void onPlayInfoError(int playId, int errCode) {
        // Only logs; no retry or state change follows a failed or stale URL result.
        AppLog.info(TAG, "onPlayInfoError:" + playId + ",errorCode:" + errCode);
    }
}
