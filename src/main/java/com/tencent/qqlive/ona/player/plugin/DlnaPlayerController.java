/*
 * Drives playback on a DLNA or TV cast device in place of the local player: player events become
 * DlnaManager calls, and cast-session states become player events again. onEvent is the entry
 * point. Its first switch runs only while the player info is active and handles play, seek,
 * volume, definition and danmu actions. Its second switch always runs and loads the action URL,
 * detail and video, starts casting and switches play modes. Session callbacks are posted to the
 * main looper as task objects, and the package-level final methods such as onCastStateChanged and
 * updateProgress read DlnaManager state and dispatch matching events. loadActionUrl must run
 * before loadVideo, because needReload is set in the first and consumed and cleared in the second.
 */
package com.tencent.qqlive.ona.player.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.qqlive.dlna.DeviceSelectCallback;
import com.tencent.qqlive.dlna.DeviceSelector;
import com.tencent.qqlive.dlna.DlnaDevice;
import com.tencent.qqlive.dlna.DlnaDeviceListActivity;
import com.tencent.qqlive.dlna.DlnaDeviceSearchModel;
import com.tencent.qqlive.dlna.DlnaManager;
import com.tencent.qqlive.dlna.DlnaPlayController;
import com.tencent.qqlive.dlna.DlnaUtils;
import com.tencent.qqlive.dlna.TvProjectController;
import com.tencent.qqlive.ona.activity.StreamLiveActivity;
import com.tencent.qqlive.ona.activity.VideoDetailActivity;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.base.BaseActivity;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.live.TencentLiveActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.WatchRecordModel;
import com.tencent.qqlive.ona.player.BasePlayerController;
import com.tencent.qqlive.ona.player.EpisodeListInfo;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.PlayerManager;
import com.tencent.qqlive.ona.player.UIType;
import com.tencent.qqlive.ona.player.VideoDefinition;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.view.controller.PlayerControllerController;
import com.tencent.qqlive.ona.protocol.jce.LiveCameraInfo;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.projection.sdk.util.TvListManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 投屏播放控制器.
 */
public class DlnaPlayerController extends BasePlayerController implements DeviceSelectCallback {
    /**
     * The local player manager: releaseCast blocks it on the dispatcher while a cast runs, and
     * stopAndReset unblocks it.
     */
    private final PlayerManager listener;
    /**
     * Taken from the singleton once in the constructor, although some methods call
     * DlnaManager.getInstance() directly.
     */
    private DlnaManager dlnaManager;
    /**
     * Bound to the main looper so the session callbacks below are handled on the main thread, in
     * posting order.
     */
    private Handler mainHandler;
    /**
     * Starts empty. loadActionUrl sets it, and updateVideo and switchPlayMode append the vid. It
     * is compared with the cast session through DlnaUtils.isSameActionUrl.
     */
    private String actionUrl = "";
    private VideoInfo videoInfo;
    private EpisodeListInfo videoDetail;
    /**
     * Despite the name, updateProgress stores the last seen duration here. -1 means none seen, so
     * the next progress tick reports prepared; loadVideo, releaseCast and stopAndReset reset it.
     */
    private int lastPosition = -1;

    /**
     * For play type one, updateProgress uses this so the prepared event fires only on the first
     * progress tick after a load or reset.
     */
    private boolean hasPrepared = false;

    /**
     * Stops handleCastStatus from running more than once per preparation; onVideoPrepared clears
     * it again.
     */
    private boolean exitHandled = false;

    /**
     * Set by event 10015 and used by handleCastStatus to choose which definition tip to show.
     */
    private boolean fullScreen = false;

    /**
     * The last state read by onCastStateChanged; onPauseCast uses it to choose between stop and
     * play.
     */
    private int castState = 0;

    /**
     * Holds the return value of the last dlnaManager.setVolume call.
     */
    int gestureValue = -1;

    /**
     * Time of the last accepted pause event, shared by events 10000 and 10001 so only one of them
     * is acted on within each 1000 ms.
     */
    private long lastEventTime = -1;

    /**
     * Return values of dlnaManager.play() and dlnaManager.pause(), stored by onPauseCast and event
     * 10001.
     */
    long cachedPosition = -1;
    long castPosition = -1;
    /**
     * True only between a loadActionUrl that matched the cast session with a TencentLiveActivity
     * target and the next loadVideo, which adopts the cast stream id.
     */
    private boolean needReload = false;

    /**
     * Return values of setMuted(true) and setMuted(false) from events 32001 and 32002.
     */
    int nextIndex = -1;
    int prevIndex = -1;

    boolean isReady = false;

    /**
     * Cameras of the current live video, filled by event 2017. onVideoChanged uses them to pick a
     * fallback stream.
     */
    private List<LiveCameraInfo> cameraList = new ArrayList<LiveCameraInfo>();

    /**
     * 构造.
     * @param context 上下文
     * @param playerInfo 包含了播放器信息的数据结构
     * @param eventProxy 事件分发器
     */
    public DlnaPlayerController(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy,
                                PlayerManager playerManager) {
        super(context, playerInfo, eventProxy);
        // Kept as the listener that releaseCast blocks and stopAndReset unblocks.
        listener = playerManager;
        dlnaManager = DlnaManager.getInstance();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public boolean onEvent(Event event) {
        // Only the first switch depends on isActive. The second switch below runs for every event,
        // so a code in both (20005) runs both branches while active.
        if (mPlayerInfo.isActive()) {
            switch (event.getCode()) {
                case 0: {
                    if (mPlayerInfo != null) {
                        mPlayerInfo.setState(PlayerInfo.PlayerState.INIT);
                    }
                    if (mEventProxy != null) {
                        mEventProxy.dispatchEvent(Event.create(1, mPlayerInfo));
                    }
                }
                break;

                case 10000: {
                    if (event.getData() != null) {
                        // Only a false flag is acted on, and only when more than 1000 ms have
                        // passed. lastEventTime starts at -1, so the first event always passes.
                        // Example: events at 0 ms and 600 ms give one onPauseCast.
                        if (!(Boolean) event.getData() && System.currentTimeMillis() - lastEventTime > 1000) {
                            lastEventTime = System.currentTimeMillis();
                            onPauseCast();
                        }
                    }
                }
                break;

                case 10001: {
                    if (event.getData() != null) {
                        boolean play = (Boolean) event.getData();
                        if (!play && System.currentTimeMillis() - lastEventTime > 1000) {
                            lastEventTime = System.currentTimeMillis();
                            castPosition = dlnaManager.pause();
                        }
                    }
                }
                break;

                case 10002:
                    // The data must be a position in milliseconds as a Long; seekTo sends whole
                    // seconds to the device.
                    seekTo((Long) event.getData());
                    break;
                case 10003:
                    // Only moves the displayed position; the device is not seeked here.
                    seekByRatio((Float) event.getData());
                    break;
                case 10010: {
                    onDefinitionChanged((VideoDefinition) event.getData());
                }
                break;
                case 10019: {
                    // The data is unboxed to int, so it must be a non-null Integer; the same holds
                    // for the other (int) casts in this method.
                    reportGesture((int) event.getData());
                    break;
                }
                case 10107: {
                    seekByGesture((int) event.getData());
                    break;
                }
                case 20001: {
                    // Reset only happens when the current activity is a detail or live page.
                    if (getActivity() instanceof VideoDetailActivity || getActivity() instanceof TencentLiveActivity ||
                            getActivity() instanceof StreamLiveActivity) {
                        resetAll();
                    }
                    break;
                }
                case 20003: {
                    notifyCompletion();
                    break;
                }
                case 20005: {
                    if (mPlayerInfo.isAutoPlayEnabled()) {
                        // Passes true as the payable flag and false for autoChange, so the cast is
                        // not stopped explicitly before the next video loads.
                        onVideoChanged(true, false);
                    }
                    break;
                }
                case 20009: {
                    if (mEventProxy != null) {
                        // onEvent handles 30403 by calling onVideoChanged with payable false and
                        // autoChange true.
                        mEventProxy.dispatchEvent(Event.create(30403, false));
                    }
                    break;
                }
                case 20012: {
                    updateVideo((VideoInfo) event.getData());
                    break;
                }
                case 30800: {
                    onVolumeChanged((int) event.getData());
                    break;
                }

                case 32000: {
                    if (event.getData() != null) {
                        String info = (String) event.getData();
                        DlnaManager.getInstance().sendDanmu(info);
                        // Reports the send with the current session type as the cast type.
                        MTAReport.reportUserEvent("cast_send_bullet", "cast_type", "" + DlnaManager.getInstance().getSessionType());
                    }
                    break;
                }

                case 32001: {
                    if (videoInfo != null && videoInfo.isDmEnabled()) {
                        // Muting only happens for videos with danmu enabled; the returned index is
                        // kept in nextIndex.
                        nextIndex = DlnaManager.getInstance().setMuted(true);
                    }
                    break;
                }

                case 32002: {
                    if (videoInfo != null && videoInfo.isDmEnabled()) {
                        prevIndex = DlnaManager.getInstance().setMuted(false);
                    }
                    break;
                }

                default:
                    break;
            }
        }

        switch (event.getCode()) {
            case 2017: {
                // Unchecked cast. An empty list leaves the stored cameras unchanged.
                List<LiveCameraInfo> cameras = (List<LiveCameraInfo>) event.getData();
                if (!CommonUtils.isEmpty(cameras)) {
                    // Cameras from each 2017 event replace the list. resetAll also clears it.
                    cameraList.clear();
                    cameraList.addAll(cameras);
                }
                break;
            }

            case 10015: {
                // The flag is unboxed; leaving full screen hides the cast entrance and entering it
                // updates the cast icon.
                fullScreen = (boolean) event.getData();
                if (!fullScreen) {
                    if (getActivity() instanceof CommonActivity) {
                        ((CommonActivity) getActivity()).hideDlnaEntrance();
                    }
                } else {
                    if (getActivity() instanceof CommonActivity) {
                        DlnaUtils.updateDlnaIconOnActivityStart((CommonActivity) getActivity());
                    }
                }
                break;
            }

            case 20000: {
                loadVideo((VideoInfo) event.getData());
                break;
            }

            case 20002: {
                loadDetail((EpisodeListInfo) event.getData());
                break;
            }

            case 20005: {
                // Starts a device search with false and reports an entry-icon exposure only when
                // devices are already known.
                DlnaDeviceSearchModel.getInstance().search(false);
                if (DlnaDeviceSearchModel.getInstance().hasDevices()) {
                    MTAReport.reportUserEvent("dlna_entry_icon_exposure");
                }
                break;
            }

            case 20015: {
                loadActionUrl((String) event.getData());
                break;
            }

            case 20021: {
                resetAll();
                break;
            }

            case 20022: {
                DlnaUtils.resetPendingCastCount();
                break;
            }

            case 30400: {
                startCasting();
                break;
            }

            case 30402: {
                // The mode value comes from dispatches inside this class: 0 start, 2 video
                // mismatch, 3 definition change, 5 single video, 6 stop after pause.
                switchPlayMode((int) event.getData());
                break;
            }

            case 30403: {
                // The data is a payable Boolean or null; onVideoChanged treats null as false.
                onVideoChanged(event.getData(), true);
                break;
            }

            default:
                break;
        }

        // Every path returns false, so the event stays available to other handlers.
        return false;
    }

    private void reportGesture(int gesture) {
        // Only gesture values 2 and 3 are reported; other values are ignored.
        if (gesture == 2) {
            MTAReport.reportUserEvent("dlna_gesture_operation", "operationType", "progress");

        } else if (gesture == 3) {
            MTAReport.reportUserEvent("dlna_gesture_operation", "operationType", "volume");
        }
    }

    private void startCasting() {
        // Prefers the device of the current session; otherwise DeviceSelector picks one from the
        // online TV list and the searched DLNA devices.
        DlnaDevice device = DlnaManager.getInstance().getTvDevice();
        if (null == device) {
            device = DeviceSelector.selectDevice(TvListManager.getInstance().getOnlineTvList(),
                    DlnaDeviceSearchModel.getInstance().getDevices());
        }

        if (device != null) {
            // When this action URL is already being cast, nothing is reconnected.
            if (!DlnaUtils.isSameActionUrl(actionUrl)) {
                // TV-info devices use the TV projection session, all others the DLNA play session;
                // the session must be set before connectDevice.
                if (device.isTvInfo()) {
                    DlnaManager.getInstance().setSession(TvProjectController.getInstance());
                } else {
                    DlnaManager.getInstance().setSession(DlnaPlayController.getInstance());
                }
                DlnaManager.getInstance().connectDevice(device);
                DlnaUtils.setCurrentDevice(device);
                if (mEventProxy != null) {
                    // Mode 0 makes switchPlayMode cast starting from the local player's current
                    // position.
                    mEventProxy.dispatchEvent(Event.create(30402, 0));
                }
            }
        } else {
            if (getActivity() != null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), DlnaDeviceListActivity.class);
                // With no device, the device list opens with from_type 0, and a
                // DeviceSelectHandler wrapping this controller is stored in the static callback to
                // get the choice.
                intent.putExtra("from_type", 0);
                getActivity().startActivity(intent);
                DlnaDeviceListActivity.callback = new DeviceSelectHandler(this);
            }
        }
    }

    private void loadActionUrl(String url) {
        AppLog.info("DlnaPlayerController", String.format("getActionUrl 5-->castActionUrl = %s, actionUrl = %s",
                DlnaManager.getInstance().getVideoUrl(), url));
        actionUrl = url;
        // Cleared first so a stale reload request from an earlier URL cannot reach the next
        // loadVideo.
        needReload = false;
        if(!TextUtils.isEmpty(actionUrl)){
            HashMap<String, String> params = ActionManager.getUrlParams(actionUrl);
            if(params != null){
                String lid = params.get("lid");
                String cid = params.get("cid");
                String[] hashParam = new String[1];
                hashParam[0] = "";
                // When lid or cid is present, the vid query parameter is removed before comparing
                // with the cast URL. Example: a URL with cid and vid keeps only cid, so episode
                // changes within one cid still match the session.
                if(!TextUtils.isEmpty(lid) || !TextUtils.isEmpty(cid)){
                    hashParam[0] = "vid";
                }
                actionUrl = DlnaUtils.removeQueryParams(actionUrl, hashParam);
            }
            if (DlnaUtils.isSameActionUrl(actionUrl)) {
                // Same session: resetCast blocks the local player and replays the current cast
                // state without attaching a listener.
                resetCast();
                String target = ActionManager.getActionTarget(actionUrl);
                if(!TextUtils.isEmpty(target) && target.equals("TencentLiveActivity")){
                    // Only a live target asks loadVideo to adopt the stream id being cast.
                    needReload = true;
                }
            } else {
                // A different or empty URL detaches from the session and gives control back to the
                // local player.
                stopAndReset();
            }
        } else {
            stopAndReset();
        }
    }

    private void loadDetail(EpisodeListInfo sets) {
        AppLog.info("DlnaPlayerController", "loadDetail");
        videoDetail = sets;
    }

    private void loadVideo(VideoInfo info) {
        // Cleared so that progress for the new video reports prepared again.
        lastPosition = -1;
        hasPrepared = false;
        videoInfo = info;
        String playPid = "";
        String playVid = "";
        if (videoInfo != null) {
            playPid = videoInfo.getPid();
            playVid = videoInfo.getVid();
        }
        // Cast state 1 with a single or downloaded video dispatches 30402 with 5.
        if (DlnaUtils.getCastState() == 1 && videoInfo != null && (videoInfo.isSingleVideo() || videoInfo.isDownloaded())) {
            if (mEventProxy != null) {
                mEventProxy.dispatchEvent(Event.create(30402, 5));
            }
            AppLog.info("DlnaPlayerController", String.format("loadVideo 1, mActionUrl = %s", actionUrl));
        }

        boolean shouldResetCast = true;
        VideoItemData item = dlnaManager.getVideoItemData();
        String castVideoId = "";
        if (item != null) {
            // The vid being cast, or empty when the session has no item; compared with the local
            // vid below.
            castVideoId = item.vid;
        }
        String castStreamId = dlnaManager.getStreamId();

        // Example: local pid "a", cast stream "b" with needReload set: the video takes pid "b",
        // 30410 is dispatched, and playPid becomes "b", so the pid check below no longer reports a
        // mismatch.
        if (needReload && videoInfo != null && !TextUtils.isEmpty(playPid) && !TextUtils.isEmpty(castStreamId) && !playPid.equals(castStreamId)) {
            videoInfo.setPid(castStreamId);
            if (mEventProxy != null) {
                mEventProxy.dispatchEvent(Event.create(30410));
            }
            playPid = castStreamId;
        }
        // For the same URL as the cast session there are three outcomes. Cast state 2 refreshes
        // the cast data and attaches. A different vid or pid detaches and dispatches 30402 with 2,
        // the code onEvent handles with switchPlayMode. A match attaches and replays the session
        // state.
        if (DlnaUtils.isSameActionUrl(actionUrl)) {
            if (DlnaUtils.getCastState() == 2) {
                AppLog.info("DlnaPlayerController", String.format("loadVideo 2, mActionUrl = %s, vid = %s, pid = %s",
                        actionUrl, castVideoId, castStreamId));
                // Only logs the vid mismatch; updateVideo still runs and the session is attached.
                if (castVideoId != null && !castVideoId.equals(playVid)) {
                    AppLog.info("DlnaPlayerController", String.format("loadVideo 3, mActionUrl = %s, vid = %s, pid = %s",
                            actionUrl, castVideoId, castStreamId));
                }
                // Pushes the local video and action URL into the cast data before attaching.
                updateVideo(videoInfo);
                shouldResetCast = true;
            } else if ((castVideoId != null && !castVideoId.equals(playVid)) || (!TextUtils.isEmpty(playPid)
                    && !TextUtils.isEmpty(castStreamId) && !playPid.equals(castStreamId))) {
                AppLog.info("DlnaPlayerController", String.format("loadVideo 4, mActionUrl = %s, vid = %s, pid = %s",
                        actionUrl, castVideoId, castStreamId));
                shouldResetCast = false;
                if (mEventProxy != null) {
                    mEventProxy.dispatchEvent(Event.create(30402, 2));
                }
            } else {
                AppLog.info("DlnaPlayerController", String.format("loadVideo 5, mActionUrl = %s, vid = %s, pid = %s",
                        actionUrl, castVideoId, castStreamId));
                shouldResetCast = true;
            }
            // Attaching registers this controller for session callbacks, then reports preparing
            // and, if the session state allows it, prepared.
            if (shouldResetCast) {
                dlnaManager.addListener(this);
                notifyPreparing();
                onPrepared();
            }
        } else {
            // A different URL still attaches when both URLs carry only a vid and the vids match;
            // resetCast first blocks the local player.
            if (DlnaUtils.isVidOnlyUrl(actionUrl) && DlnaUtils.isVidOnlyUrl(dlnaManager.getVideoUrl()) &&
                    castVideoId != null && castVideoId.equals(playVid)) {
                AppLog.info("DlnaPlayerController", String.format("loadVideo 6, mActionUrl = %s, vid = %s", actionUrl, castVideoId));
                resetCast();
                dlnaManager.addListener(this);
                notifyPreparing();
                onPrepared();
            } else {
                AppLog.info("DlnaPlayerController", String.format("loadVideo 7, mActionUrl = %s, vid = %s", actionUrl, castVideoId));
                // Otherwise the local player keeps playing and a cast tip may be offered.
                showCastTip();
            }
        }

        DlnaUtils.resetPendingCastCount();
        // Consumes the reload request whichever branch ran.
        needReload = false;
    }

    private void updateVideo(VideoInfo info) {
        videoInfo = info;
        // Cast data is only updated once episode detail has been loaded, and the action URL gets
        // the vid appended at the same moment.
        if (videoDetail != null && videoInfo != null) {
            if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getVid())) {
                actionUrl = DlnaUtils.appendVidParam(videoInfo.getVid(), actionUrl);//动作url加上vid参数
            }
            // Passes null for the fourth argument. The video item comes from buildVideoItem, so
            // the video's own item is used when present.
            dlnaManager.updateCastData(actionUrl, videoInfo.getVid(), null, videoInfo.getAlbumId(),
                    videoInfo.getStreamId(), videoInfo.getSourceTag(), buildVideoItem(videoInfo));
            AppLog.info("DlnaPlayerController", String.format("updateVideo-->mActionUrl = %s", actionUrl));
        }
    }

    private void showCastTip() {
        // The tip needs an inactive player, found devices, cast state 0 and a UI type other than
        // HotSpot. markNewFeatureShown then records that it was shown.
        if (DlnaUtils.shouldShowNewFeature() && !mPlayerInfo.isActive() && DlnaDeviceSearchModel.getInstance().hasDevices()
                && (DlnaUtils.getCastState() == 0) && mPlayerInfo.getUiType() != UIType.HotSpot
                && (videoInfo != null && (videoInfo.getPlayType() == 1 || TextUtils.isEmpty(videoInfo.getDataTag())))) {
            if (mEventProxy != null) {
                mEventProxy.dispatchEvent(Event.create(30404));
            }
            DlnaUtils.markNewFeatureShown();
        }
    }

    private void resetCast() {
        // Passes false, so no listener is added here; callers that need callbacks add it
        // afterwards.
        releaseCast(false);
        // Replays the session's current state as events so the UI matches a cast that is already
        // running.
        handleState();
    }

    private void switchPlayMode(int mode) {
        if (videoInfo != null) {
            // Any explicit cast hides the new-feature entrance for good.
            DlnaUtils.setNewFeatureShown(true);
            if (getActivity() instanceof CommonActivity) {
                ((CommonActivity) getActivity()).hideDlnaEntrance();
            }
            VideoDefinition definition = DlnaUtils.getDefinitionForMode(mode);
            // Modes 0, 1 and 2 reset the global cast state to 0 before casting; other modes keep
            // it.
            if (mode == 2 || mode == 0 || mode == 1) {
                DlnaUtils.setCastState(0);
            }
            // Skips recasting when the same video, definition and URL are already playing, except
            // for mode 4, which always recasts.
            if (DlnaUtils.isCurrentlyPlaying(videoInfo, definition, actionUrl) && mode != 4) {
                return;
            }
            if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getVid())) {
                actionUrl = DlnaUtils.appendVidParam(videoInfo.getVid(), actionUrl);//动作url加上vid参数
            }
            long playPos = 0;
            // Only mode 0 continues from the local player's position; other modes cast from 0 or
            // from a resume point.
            if (mPlayerInfo != null && mode == 0) {
                playPos = mPlayerInfo.getPosition();
            }
            DlnaUtils.stopOtherDlnaActivities(ActivityStack.getCurrentActivity());
            // Passes true so this controller is registered for session callbacks before the cast
            // starts.
            releaseCast(true);
            // Mode 3 is a resume after a definition change, so the placeholder definition is not
            // set.
            boolean resume = mode == 3;
            if (!resume) {
                setDefinition();
            }
            boolean succeeded;
            if (mode == 4) {
                // Mode 4 recasts the existing session instead of sending a new video.
                succeeded = dlnaManager.recast();
            } else {
                // Play type one is cast as a stream with the pid; other videos as a video item.
                // Both calls return a non-zero value on success.
                if(videoInfo.isPlayTypeOne()) {
                    succeeded = dlnaManager.castStream(getActivity(), actionUrl, definition, videoInfo.getPid(), videoInfo.getRelatedVid(),
                            videoInfo.getPosterUrl(), videoInfo.getExtra(), resume) != 0;
                } else {
                    VideoItemData videoItem = buildVideoItem(videoInfo);
                    succeeded = dlnaManager.castVideo(getActivity(), actionUrl, definition, videoItem.vid,
                            videoDetail != null ? videoInfo.getAlbumId() : null, null, videoDetail != null ? videoInfo.getStreamId() : null,
                            videoDetail != null ? videoInfo.getSourceTag() : null, videoItem, resume, playPos) != 0;
                }
            }
            if (!succeeded) {
                if (mEventProxy != null) {
                    // Failure is reported as 30401 with 5.
                    mEventProxy.dispatchEvent(Event.create(30401, 5));
                }

            } else {
                notifyPreparing();
                if (videoInfo != null && mPlayerInfo != null) {
                    videoInfo.setPlayed(true);
                    // Shows the controller at the current screen size, then reports 30401 with 1.
                    mEventProxy.dispatchEvent(Event.create(10006,
                            mPlayerInfo.isSmallScreen() ? PlayerControllerController.ShowType.Small :
                                    PlayerControllerController.ShowType.Large));
                }
                mEventProxy.dispatchEvent(Event.create(30401, 1));
            }
        }
    }

    private void releaseCast(boolean clearCache) {
        // The flag only decides whether this controller starts listening to the session.
        if (clearCache) {
            dlnaManager.addListener(this);
        }
        lastPosition = -1;
        hasPrepared = false;
        // The hand-over below only runs when both the dispatcher and the local player manager
        // exist; otherwise only the position flags reset.
        if (mEventProxy != null && listener != null) {
            // Completes local playback and refreshes the video, then 302 is dispatched before the
            // local player is blocked, so it still gets these events.
            mEventProxy.dispatchEvent(Event.create(20003));
            if (videoInfo != null && videoInfo.hasPlayableIdentity()) {
                videoInfo.setPlayed(false);
                mEventProxy.dispatchEvent(Event.create(20012, videoInfo));
            }
            mEventProxy.dispatchEvent(Event.create(302));
            mEventProxy.blockListener(listener);
            mEventProxy.dispatchEvent(Event.create(30401, 0));
            // Marks the player as casting and the cast UI as not yet shown, then reports 30408
            // with 1.
            mPlayerInfo.setCasting(true);
            mPlayerInfo.setCastShown(false);
            mEventProxy.dispatchEvent(Event.create(30408, 1));
        }
    }

    private void notifyPreparing() {
        if (mEventProxy != null && mPlayerInfo != null && videoInfo != null) {
            // Sends the video with event 2, then the preparing state with event 5.
            mEventProxy.dispatchEvent(Event.create(2, videoInfo));
            mPlayerInfo.setState(PlayerInfo.PlayerState.VIDEO_PREPARING);
            mEventProxy.dispatchEvent(Event.create(5, mPlayerInfo));
        }
    }

    private void notifyCompletion() {
        if (mPlayerInfo != null) {
            mPlayerInfo.setState(PlayerInfo.PlayerState.COMPLETION);
            if (mEventProxy != null) {
                // Completion is only announced when a dispatcher exists, but the state is set
                // either way.
                mEventProxy.dispatchEvent(Event.create(11, null));
            }
        }
    }

    private void resetAll() {
        // stopAndReset detaches and unblocks the local player; the cleared URL, video, detail and
        // cameras then make the next load start fresh.
        stopAndReset();
        actionUrl = "";
        videoInfo = null;
        videoDetail = null;
        cameraList.clear();
        DlnaUtils.resetPendingCastCount();
    }

    private void stopAndReset() {
        // Reverses releaseCast: stops session callbacks, reports 30401 with 7, unblocks the local
        // player and clears the casting flag.
        dlnaManager.removeListener(this);
        if (mEventProxy != null && listener != null) {
            mEventProxy.dispatchEvent(Event.create(30401, 7));
            mEventProxy.unblockListener(listener);
        }
        if (mPlayerInfo != null) {
            mPlayerInfo.setCasting(false);
        }
        if (mEventProxy != null) {
            mEventProxy.dispatchEvent(Event.create(30408, 0));
        }
        lastPosition = -1;
        hasPrepared = false;
        needReload = false;
    }

    private void onVideoChanged(Object data, boolean autoChange) {
        // The data must be a Boolean or null; null counts as not payable.
        Boolean isPayable = (Boolean) data;
        if (isPayable == null) {
            isPayable = false;
        }
        if (mEventProxy != null) {
            // Completes the cast playback for the UI before the local player takes over.
            mPlayerInfo.setState(PlayerInfo.PlayerState.COMPLETION);
            mEventProxy.dispatchEvent(Event.create(11, null));
        }
        if (autoChange) {
            // Only an auto change, via event 30403, stops the device and other cast activities;
            // the autoplay path leaves them running.
            dlnaManager.stop();
            DlnaUtils.stopOtherDlnaActivities((BaseActivity) null);
        }
        // The cast state returns to 0 and the controller detaches before the next video is loaded
        // locally.
        DlnaUtils.setCastState(0);
        stopAndReset();
        if (videoInfo != null &&
                (videoInfo.hasPlayableIdentity()) && mEventProxy != null) {
            videoInfo.setPayable(isPayable);
            //不在列表内切换到默认流
            String endStreamId = dlnaManager.getStreamId();
            // When the stream being cast is not among the known cameras, the video switches to the
            // first non-empty camera stream id. This needs a non-empty cast stream id and a non-empty
            // camera list.
            if (!TextUtils.isEmpty(endStreamId) && !CommonUtils.isEmpty(cameraList) &&
                    !containsStream(endStreamId)) {
                boolean hasDefault = false;
                String defaultStreamId = null;
                // Takes the first camera with a non-empty stream id. Example: cameras with ids "",
                // "s2", "s3" give "s2".
                for (LiveCameraInfo camera : cameraList) {
                    if (!TextUtils.isEmpty(camera.streamId)) {
                        hasDefault = true;
                        defaultStreamId = camera.streamId;
                        break;
                    }
                }
                if (hasDefault) {
                    videoInfo.setPid(defaultStreamId);
                    mEventProxy.dispatchEvent(Event.create(30410));
                }
            }

            // Looks up the local watch record by preview URL, title, vid and related vid.
            WatchRecord watchRecord = WatchRecordModel.getInstance().getRecord(
                    videoInfo.getPreviewUrl(),
                    videoInfo.getTitle(),
                    videoInfo.getVid(),
                    videoInfo.getRelatedVid());
            if (watchRecord != null && watchRecord.strTime >= 0 && watchRecord.vid != null
                    && watchRecord.vid.equals(videoInfo.getVid())) {
                // The record holds seconds: strTime 90 starts the video at 90000 ms. A record with
                // another vid or a negative time is ignored.
                videoInfo.setStartTime(watchRecord.strTime * 1000L);
            }
            // Reloads the video through event 20000, which loadVideo handles, then dispatches
            // 10005.
            mEventProxy.dispatchEvent(Event.create(20000, videoInfo));
            mEventProxy.dispatchEvent(Event.create(10005));
        }
    }

    private boolean containsStream(String streamId) {
        for (LiveCameraInfo camera : cameraList) {
            // Null cameras are skipped. The stream id must be non-null; onVideoChanged checks that
            // first.
            if (camera != null && streamId.equals(camera.streamId)) {
                return true;
            }
        }
        return false;
    }

    private void onDefinitionChanged(VideoDefinition data) {
        VideoDefinition definition = data;
        if (videoInfo != null && definition != null) {
            // Session type 2 keeps the choice only for casting; other sessions save it as the
            // player definition setting.
            if (DlnaManager.getInstance().getSessionType() == 2) {
                DlnaUtils.setSelectedDefinition(definition);
            } else {
                SettingManager.setPlayerDefinition(definition);
            }
            mPlayerInfo.setDefinition(definition);
            if (mEventProxy != null) {
                mEventProxy.dispatchEvent(Event.create(2, videoInfo));
                // 30402 with 3 makes switchPlayMode resume the cast with the new definition.
                mEventProxy.dispatchEvent(Event.create(30402, 3));
            }
        }
    }

    /**
     * 按比例快进到新的位置.
     */
    private void seekByRatio(float ratio) {
        // Duration and position come from the device in seconds and are turned into milliseconds.
        long duration = dlnaManager.getDuration() * 1000L;
        long position = dlnaManager.getPlayPosition() * 1000L;
        if (position < 0) position = 0;
        // Up to four minutes, the full ratio equals four minutes. Example: position 100000 ms,
        // ratio 0.5 gives +120000 ms.
        if (duration <= 240000) {
            position += (long) (ratio * 4 * 60 * 1000);
        } else {
            // Longer videos scale by a quarter of the duration times 1.01. Example: duration
            // 600000 ms, position 100000 ms, ratio 0.5 gives 0.5 * 150000 * 1.01 = 75750, so
            // 175750 ms.
            position += (long)(ratio * (duration / 4) * 1.01f);
        }
        // Keeps the target 3 s before the end; the short example above, with duration 120000,
        // becomes 117000. When the duration is under 3000 ms this is negative, and the next line
        // lifts it to 0.
        if (position > duration - 3000) position = duration - 3000;
        if (position < 0) position = 0;
        mPlayerInfo.setPosition(position);
        if (mEventProxy != null) {
            // Only the UI gets the new position with event 201; seekTo, through event 10002, sends
            // it to the device.
            mEventProxy.dispatchEvent(Event.create(201, mPlayerInfo));
        }
    }

    /**
     * seek到指定的位置.
     * @param pos 要seek到的位置
     */
    private void seekTo(long pos) {
        mPlayerInfo.setPosition(pos);
        if (mEventProxy != null) {
            mEventProxy.dispatchEvent(Event.create(200, mPlayerInfo));
        }
        // The device takes whole seconds, so 65500 ms becomes 65.
        dlnaManager.setPosition((int)(pos / 1000));
    }

    /**
     * 设置音量.
     */
    private void seekByGesture(int data) {
        // The value goes to setVolume unscaled, unlike onVolumeChanged.
        gestureValue = dlnaManager.setVolume(data);
        mPlayerInfo.setSeeking(false);
    }

    /**
     * 手势改变音量.
     */
    private void onVolumeChanged(int data) {
        final int max = 15 ;
        // Scales a 0..15 volume step to 0..100 with integer division: 7 gives 700 / 15 = 46, and
        // 15 gives 100.
        gestureValue = dlnaManager.setVolume(data * 100 / max);
        mPlayerInfo.setSeeking(false);
    }

    private void onVideoPrepared() {
        if (mEventProxy != null && mPlayerInfo != null) {
            // Publishes the device's player list and current player with event 401, then the
            // prepared state with event 6.
            mPlayerInfo.setPlayerList(dlnaManager.getPlayerList());
            mPlayerInfo.setCurrentPlayer(dlnaManager.getCurrentPlayer());
            mEventProxy.dispatchEvent(Event.create(401, mPlayerInfo));
            mPlayerInfo.setState(PlayerInfo.PlayerState.VIDEO_PREPARED);
            mEventProxy.dispatchEvent(Event.create(6, mPlayerInfo));
        }
        // Lets the next state 3 run handleCastStatus again.
        exitHandled = false;
    }

    private void onPauseCast() {
        // In states 0, 1 and 8 the cast is stopped and 30402 with 6 is dispatched; in any other
        // state playback is resumed and its return value kept.
        switch (castState) {
            case 0:
            case 1:
            case 8:
                DlnaManager.getInstance().stop();
                if (mEventProxy != null) {
                    mEventProxy.dispatchEvent(Event.create(30402, 6));
                }
                break;
            default:
                cachedPosition = dlnaManager.play();
                break;
        }
    }

    @Override
    public void onStateChanged(int what) {
        // Each session callback becomes a task on the main looper, so state is read and events are
        // dispatched there in callback order.
        mainHandler.post(new CastStateTask(this, what));
    }

    @Override
    public void onStateChangedWithFlag(int what, boolean flag) {
        mainHandler.post(new CastEventTask(this, what, flag));
    }

    final void onCastStateChanged() {
        // Caches the state for onPauseCast before it is mapped to events below.
        castState = dlnaManager.getState();
        switch (dlnaManager.getState()) {
            case 0:
                if (mEventProxy != null) {
                    mPlayerInfo.setState(PlayerInfo.PlayerState.COMPLETION);
                    // State 0 announces completion with the video as data.
                    mEventProxy.dispatchEvent(Event.create(11, videoInfo));
                }
                break;
            case 1:
            case 5:
                if (mEventProxy != null) {
                    // States 1 and 5 report 30401 with 4 and dispatch 102; state 2 only dispatches
                    // 102.
                    mEventProxy.dispatchEvent(Event.create(30401, 4));
                    mEventProxy.dispatchEvent(Event.create(102));
                }
                break;
            case 2:
                if (mEventProxy != null) {
                    mEventProxy.dispatchEvent(Event.create(102));
                }
                break;
            case 3:
                if (mEventProxy != null) {
                    // State 3 dispatches 101 and then the once-per-preparation status tips.
                    mEventProxy.dispatchEvent(Event.create(101));
                }
                handleCastStatus();
                break;
            case 6:
                if (mEventProxy != null) {
                    if (videoInfo != null && mPlayerInfo != null) {
                        // State 6 marks the video as played and reports 30401 with 1.
                        videoInfo.setPlayed(true);
                    }
                    mEventProxy.dispatchEvent(Event.create(30401, 1));
                }
                break;
            case 7:
                onVideoPrepared();
                break;
            case 8:
                onNotLoggedIn();
                break;
            case 10:
                if (mEventProxy != null) {
                    if (videoInfo != null && mPlayerInfo != null) {
                        videoInfo.setPlayed(true);
                        mEventProxy.dispatchEvent(Event.create(10006,
                                mPlayerInfo.isSmallScreen() ? PlayerControllerController.ShowType.Small :
                                        PlayerControllerController.ShowType.Large));

                    }
                    mEventProxy.dispatchEvent(Event.create(30401, 1));
                }
                // State 10 shows the controller and reports 30401 with 1, then onCastEnded
                // completes playback and pushes the video to the cast data again.
                onCastEnded();
                break;
            case 11:
                if (mEventProxy != null) {
                    mEventProxy.dispatchEvent(Event.create(30401, 2));
                }
                break;
            default:
                break;
        }
    }

    final void updateProgress() {
        if (mPlayerInfo != null && mPlayerInfo.isActive() && mEventProxy != null) {
            // The device position is in seconds; the UI gets milliseconds.
            mPlayerInfo.setPosition(dlnaManager.getPlayPosition() * 1000L);
            if (videoInfo != null) {
                boolean shouldUpdate = false;
                if (videoInfo.isPlayTypeOne()) {
                    if (!hasPrepared) {
                        shouldUpdate = true;
                    }
                } else {
                    // Other videos report prepared whenever the duration changes. lastPosition
                    // starts at -1, so the first tick always reports; a duration going from 0 to
                    // 3600 reports twice.
                    shouldUpdate = dlnaManager.getDuration() != lastPosition;
                }
                if (shouldUpdate) {
                    if (videoInfo.isPlayTypeOne() && !hasPrepared) {
                        hasPrepared = true;
                    }
                    lastPosition =  dlnaManager.getDuration();
                    mPlayerInfo.setState(PlayerInfo.PlayerState.VIDEO_PREPARED);
                    mEventProxy.dispatchEvent(Event.create(6, mPlayerInfo));
                    mEventProxy.dispatchEvent(Event.create(101));
                }
            }
            // The position event 200 is sent on every tick, whether or not prepared was reported.
            mEventProxy.dispatchEvent(Event.create(200, mPlayerInfo));
        }
    }

    final void refreshDuration() {
        if (mPlayerInfo != null && mPlayerInfo.isActive() && mEventProxy != null) {
            // Only publishes the player list and current player with event 401.
            mPlayerInfo.setPlayerList(dlnaManager.getPlayerList());
            mPlayerInfo.setCurrentPlayer(dlnaManager.getCurrentPlayer());
            mEventProxy.dispatchEvent(Event.create(401, mPlayerInfo));
        }
    }

    private void setDefinition() {
        if (mPlayerInfo != null && mPlayerInfo.isActive() && mEventProxy != null
                && DlnaManager.getInstance().getSessionType() == 2) {
            mPlayerInfo.setPlayerList((List) null);
            VideoDefinition definition = new VideoDefinition(
                    0,
                    new String[]{""},
                    new int[]{0},
                    AppConfig.getConfig("Player_Definition_MSD", "\u6e05\u6670\u5ea6"),
                    AppConfig.getConfig("Player_Definition_MSD_Long", "\u6e05\u6670\u5ea6"));
            mPlayerInfo.setDefinition(definition);
            mEventProxy.dispatchEvent(Event.create(401, mPlayerInfo));
        }
    }

    private void onNotLoggedIn() {
        // Extra states 1 to 5 become 30401 with 6, 3, 5, 8 and 9; other values report nothing.
        // Event 102 follows in every case.
        switch (dlnaManager.getExtraState()) {
            case 1:
                if (mEventProxy != null) {
                    mEventProxy.dispatchEvent(Event.create(30401, 6));

                }
                break;
            case 2:
                if (mEventProxy != null) {
                    mEventProxy.dispatchEvent(Event.create(30401, 3));
                }
                break;
            case 3:
                if (mEventProxy != null) {
                    mEventProxy.dispatchEvent(Event.create(30401, 5));
                }
                break;
            case 4:
                if (mEventProxy != null) {
                    mEventProxy.dispatchEvent(Event.create(30401, 8));
                }
                break;
            case 5:
                if (mEventProxy != null) {
                    mEventProxy.dispatchEvent(Event.create(30401, 9));
                }
                break;
            default:
                break;
        }
        if (mEventProxy != null) {
            mEventProxy.dispatchEvent(Event.create(102));
        }
    }

    private void onCastEnded() {
        // Completion is only announced with a video loaded, but updateVideo runs anyway and does
        // nothing without one.
        if (mPlayerInfo != null && mEventProxy != null && videoInfo != null) {
            mPlayerInfo.setState(PlayerInfo.PlayerState.COMPLETION);
            mEventProxy.dispatchEvent(Event.create(11, videoInfo));
        }
        updateVideo(videoInfo);
    }

    final void sendCastVideoData() {
        if (mPlayerInfo != null && mPlayerInfo.isActive() && mEventProxy != null &&
                DlnaManager.getInstance().getSessionType() == 2) {
            VideoItemData item = DlnaManager.getInstance().getVideoItemData();
            mEventProxy.dispatchEvent(Event.create(10109, item));
        }
    }

    private void handleCastStatus() {
        if (!exitHandled && mEventProxy != null) {
            mEventProxy.dispatchEvent(Event.create(30401, 2));
            // The first successful cast ever shows 30405 and records it, so this branch runs once.
            if (!DlnaUtils.hasFirstCastSuccess()) {
                mEventProxy.dispatchEvent(Event.create(30405));
                DlnaUtils.markFirstCastSuccess();
            } else if (!fullScreen && DlnaUtils.shouldShowFullScreenDefinitionTip()) {
                mEventProxy.dispatchEvent(Event.create(30407, 1));
            } else if (fullScreen && DlnaUtils.shouldShowSmallScreenDefinitionTip()) {
                mEventProxy.dispatchEvent(Event.create(30407, 0));
                DlnaUtils.markSmallScreenDefinitionShown();
            }
            // After any of these, the flag blocks repeats until the next prepared state, and the
            // small-screen definition tip is turned off.
            exitHandled = true;
            DlnaUtils.setSmallScreenDefinitionEnabled(false);
        }
    }

    private void handleState() {
        // Replays a running session's state. Unlike onCastStateChanged, state 0 is treated like 2
        // and 3, and state 7 counts as playing.
        switch (dlnaManager.getState()) {
            case 0:
            case 2:
            case 3:
                if (mEventProxy != null) {
                    mEventProxy.dispatchEvent(Event.create(30401, 2));
                }
                break;
            case 1:
            case 5: {
                if (mEventProxy != null && mPlayerInfo != null) {
                    mEventProxy.dispatchEvent(Event.create(30401, 4));
                    // States 1 and 5 also set the player state to completion.
                    mPlayerInfo.setState(PlayerInfo.PlayerState.COMPLETION);
                    mEventProxy.dispatchEvent(Event.create(102));
                }
            }
            break;
            case 6:
            case 7:
            case 10:
                if (mEventProxy != null) {
                    if (videoInfo != null && mPlayerInfo != null) {
                        videoInfo.setPlayed(true);
                        mEventProxy.dispatchEvent(Event.create(10006,
                                mPlayerInfo.isSmallScreen() ? PlayerControllerController.ShowType.Small :
                                        PlayerControllerController.ShowType.Large));
                    }
                    mEventProxy.dispatchEvent(Event.create(30401, 1));
                }
                break;
            case 8:
                onNotLoggedIn();
                break;
            default:
                break;
        }
    }

    private void onPrepared() {
        // Only states 2, 3 and 7 report prepared with the device's player list; in any other state
        // the prepared event waits for a later state change.
        switch (dlnaManager.getState()) {
            case 2:
            case 3:
            case 7:
                if (mEventProxy != null && mPlayerInfo != null && videoInfo != null) {
                    mPlayerInfo.setPlayerList(dlnaManager.getPlayerList());
                    mPlayerInfo.setCurrentPlayer(dlnaManager.getCurrentPlayer());
                    mEventProxy.dispatchEvent(Event.create(401, mPlayerInfo));
                    mPlayerInfo.setState(PlayerInfo.PlayerState.VIDEO_PREPARED);
                    mEventProxy.dispatchEvent(Event.create(6, mPlayerInfo));
                }
                break;
            default:
                break;
        }
    }

    private VideoItemData buildVideoItem(VideoInfo videoInfo) {
        VideoItemData item = null;
        if (videoInfo != null) {
            // Uses the video's own item when present; otherwise one is built with the vid, with
            // the poster URL as title and the extra as horizontal poster. A null video gives null.
            item = videoInfo.getVideoItem();
            if (item == null) {
                item = new VideoItemData();
                item.vid = videoInfo.getVid();
                item.title = videoInfo.getPosterUrl();
                item.horizontalPosterImgUrl = videoInfo.getExtra();
                item.poster = videoInfo.getPoster();
            }
        }
        return item;
    }
}
