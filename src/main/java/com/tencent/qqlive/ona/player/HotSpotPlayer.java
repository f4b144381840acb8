/*
 * Keeps one video player for the whole process and moves its single inline player view between a
 * list container and a full-page UI supplied by the caller, steering all of it through an event
 * bus. The private constructor builds the media player around a video view made with the
 * application context. The first load, cover or list call runs initPlayerViews, which builds the
 * inline view, the ad manager and the plugins, and registers them with PlayerEventHandler as bus
 * listeners. updateViews then chooses which UIController sits on the bus and which video view the
 * media player draws into. Most public entry points only dispatch numeric event codes once
 * initialized. A repeating timer polls the first registered live model, and stopPlayer detaches
 * the view and clears the per-video state.
 */
package com.tencent.qqlive.ona.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.mediaplayer.renderview.TVK_PlayerVideoView;
import com.tencent.qqlive.mediaplayer.renderview.TVK_PlayerVideoView_Scroll;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.base.WeakRefList;
import com.tencent.qqlive.ona.channel.HomeTabPlayerListener;
import com.tencent.qqlive.ona.channel.SimplePlayerListener;
import com.tencent.qqlive.ona.live.RepeatingTimer;
import com.tencent.qqlive.ona.live.TickListener;
import com.tencent.qqlive.ona.live.model.LivePollModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventController;
import com.tencent.qqlive.ona.player.event.PlayerEventLogger;
import com.tencent.qqlive.ona.player.extras.ScreenShotHelper;
import com.tencent.qqlive.ona.player.plugin.PluginManager;
import com.tencent.qqlive.ona.player.view.PlayerView;
import com.tencent.qqlive.ona.player.view.controller.PlayerControllerFactory;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HotSpotPlayer implements TickListener {
    /**
     * 主线程Handler
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 视频数据
     */
    VideoInfo videoInfo;
    /**
     * 父视图
     */
    ViewGroup parentView;
    /**
     * 是否横屏
     */
    boolean isLandscape;
    /**
     * 小窗口播放视图
     */
    View playerView;
    /**
     * 播放窗口位置
     */
    private int playPosition = -1;
    /**
     * 视频缓存数据
     */
    private VideoInfo pendingVideoInfo;
    private String pageKey;
    private String referrer;
    /**
     * Set to true only at the end of initPlayerViews and never reset in this class, so the bus
     * wiring happens once per process.
     */
    private boolean initialized = false;
    /**
     * One state object handed to every controller, plugin and the ad manager; the constructor
     * binds the media player into it.
     */
    private PlayerInfo playerInfo;
    private PluginManager plugin;
    private PlayerEventLogger eventPlugin;
    private PlayerManager adController;
    /**
     * Supplied by setCover or loadVideoPortrait and cleared by stopPlayer and resetState; unlike
     * portraitUI, it is never built here.
     */
    private UIController landscapeUI;
    /**
     * Built once in initPlayerViews around the inline playerView, and put back on the bus by the
     * non-portrait branch of updateViews.
     */
    private UIController portraitUI;
    private ActionCardInfo cover;
    /**
     * Render target supplied through loadVideoPortrait; the ORIENTATION_PORTRAIT branch of
     * updateViews points the media player at it only when it is non-null.
     */
    IVideoViewBase portraitVideoView;
    /**
     * Tab callback told about playback start, errors and stops by PlayerEventHandler, onSimplePlay
     * and stopPlayer.
     */
    HomeTabPlayerListener playerListener;
    /**
     * 是否自动播放
     */
    private boolean autoPlay = true;
    /**
     * 是否停止tab播放
     */
    private boolean stopOnPause = false;
    /**
     * Keyed by the load listener so clearLiveModels can unhook it from its model; putLiveModel
     * empties the map before each put.
     */
    private Map<LoadFinishListener, LivePollModel> liveModelMap = new ConcurrentHashMap<>();
    /**
     * Null means no polling; stopTimer sets it back to null and isTimerRunning reports exactly
     * that.
     */
    RepeatingTimer timer;
    /**
     * PlayerEventHandler visits and then empties this list when event code 2 arrives.
     */
    WeakRefList<LoadingListener> loadingListeners = new WeakRefList<>();
    /**
     * PlayerEventHandler visits this list for event codes 11, 10014 and 10105.
     */
    WeakRefList<HotSpotListener> hotSpotListeners = new WeakRefList<>();
    /**
     * Added to the bus in initPlayerViews; it reads this player's package-private fields directly.
     */
    private PlayerEventHandler eventListener = new PlayerEventHandler(this);
    private static HotSpotPlayer instance = null;
    /**
     * Created in the constructor, so it is non-null before initialization; listeners are added
     * only in initPlayerViews and updateViews.
     */
    EventController eventBus;
    /**
     * Called by PlayerEventHandler when event code 10004 arrives.
     */
    PlayerStopCallback stopCallback;
    /**
     * 是否静音
     */
    private boolean outputMuted;
    /**
     * 是否循环播放
     */
    private boolean loopbackEnabled;

    private TVK_IMediaPlayer mediaPlayer;

    /**
     * View the media player is created with; initPlayerViews puts it at index 0 of the player
     * layer, and the inline branch of updateViews makes it the render target again.
     */
    TVK_PlayerVideoView videoView;

    /**
     * The listener is told once, at the next playback start (event 2), and then dropped, so it
     * must register again for a later start.
     */
    public void addLoadingListener(LoadingListener loadingListener) {
        loadingListeners.add(loadingListener);
    }

    public boolean isMuted() {
        return stopOnPause;
    }

    public void setMuted(boolean muted) {
        stopOnPause = muted;
    }

    /**
     * Combines the media state kept in playerInfo with the isLandscape flag that updateViews sets.
     */
    public boolean isPlayingLandscape() {
        return playerInfo.isVideoLoaded() && isLandscape;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public UIController getPortraitUI() {
        return landscapeUI;
    }

    /**
     * Builds the views with the application context rather than an Activity; the media player is
     * bound to videoView here and moved to other views later through updatePlayerVideoView.
     */
    private HotSpotPlayer() {
        eventBus = new EventController();
        videoView = new TVK_PlayerVideoView(QQLiveApplication.getAppContext());
        videoView.setId(R.id.qqlive_mediaplayer_view);
        videoView.setBackgroundColor(0xFF000000);
        mediaPlayer = TVK_SDKMgr.getProxyFactory().createMediaPlayer(QQLiveApplication.getAppContext(), videoView);
        playerInfo = new PlayerInfo(mediaPlayer, UIType.HotSpot);
    }

    /**
     * Synchronized and checked again inside, so first calls from several threads create only one
     * instance.
     */
    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new HotSpotPlayer();
        }
    }

    /**
     * The unlocked null check avoids taking the lock once the instance exists.
     */
    public static HotSpotPlayer getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    public void setStopCallback(PlayerStopCallback stopCallback) {
        this.stopCallback = stopCallback;
    }

    /**
     * Records the flag even when there is no media player, so isOutputMuted reflects the last
     * request.
     */
    public void setOutputMute(boolean outputMute) {
        if (mediaPlayer != null) {
            mediaPlayer.setOutputMute(outputMute);
        }
        this.outputMuted = outputMute;
    }

    public void setLoopback(boolean isLoopback) {
        if (mediaPlayer != null) {
            mediaPlayer.setLoopback(isLoopback);
        }
    }

    /**
     * Changes only the stored flag and leaves the media player untouched.
     */
    public void setMutedFlag(boolean flag) {
        outputMuted = flag;
    }

    public boolean isOutputMuted() {
        return this.outputMuted;
    }

    public boolean isLoopback() {
        return loopbackEnabled;
    }

    public void setLoopbackEnabled(boolean isLoopback) {
        loopbackEnabled = isLoopback;
    }

    /**
     * Builds a controller on the shared bus and playerInfo around a view the caller supplies,
     * passing true where initPlayerViews passes false for portraitUI.
     */
    public UIController createPortraitUI(Context context, View playerView) {
        return PlayerControllerFactory.create(context, playerInfo, eventBus, playerView, UIType.HotSpot, true);
    }

    /**
     * Returns the new view even when rootView has no player layout, in which case the view is
     * attached nowhere; it is not stored here and becomes a render target only if passed back
     * through loadVideoPortrait.
     */
    public IVideoViewBase createVideoView(Context context, View rootView) {
        TVK_PlayerVideoView_Scroll videoView = new TVK_PlayerVideoView_Scroll(context);
        videoView.setId(R.id.qqlive_mediaplayer_view);
        videoView.setBackgroundColor(0xFF000000);
        ViewGroup layout = (ViewGroup) rootView.findViewById(R.id.qqlive_player_view);
        if (layout != null) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // 视频view放在最底层
            layout.addView(videoView, 0, params);
        }
        return videoView;
    }

    public void addHotSpotListener(HotSpotListener listener) {
        hotSpotListeners.add(listener);
    }

    public void removeHotSpotListener(HotSpotListener listener) {
        hotSpotListeners.remove(listener);
    }

    /**
     * 使用视频列表来启动点播
     *
     * @param videoItems 点播数据
     * @param posIndex   播放定位
     */
    public void playVideoList(List<VideoItemData> videoItems, int posIndex) {
        // initPlayerViews sets initialized when it succeeds, so the guard normally passes and the
        // list goes out as event 20002 with posIndex as its start.
        initPlayerViews();
        if (initialized) {
            eventBus.dispatchEvent(Event.create(20002, new EpisodeListInfo(videoItems, true, posIndex)));
        }
    }

    /**
     * 获取视频数据
     *
     * @return 视频数据
     */
    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int pos) {
        this.playPosition = pos;
    }

    public String getPageKey() {
        return pageKey;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    /**
     * 设置播放窗口播放状态
     *
     * @param pos       播放窗口位置
     * @param videoInfo 播放数据
     * @param pageKey   页面标签
     */
    public void setPlayState(int pos, VideoInfo videoInfo, String pageKey) {
        // Only stages the data; nothing plays until loadVideoPortrait copies pendingVideoInfo into
        // videoInfo.
        playPosition = pos;
        pendingVideoInfo = videoInfo;
        this.pageKey = pageKey;
    }

    /**
     * 是否已加载到竖屏播放视图
     */
    public boolean isPortraitAttached() {
        // False before any container has been set, or while playerView sits in some other parent.
        return null != parentView && parentView.indexOfChild(playerView) > -1;
    }

    /**
     * 更新视频
     */
    public void updateVideo(VideoInfo videoInfo) {
        AppLog.info("HotSpotPlayer", "updateVideo:" + videoInfo);
        // Does nothing before initialization, or for data without a playable identity.
        if (initialized && null != videoInfo && videoInfo.hasPlayableIdentity()) {
            eventBus.dispatchEvent(Event.create(20012, videoInfo));
        }
    }

    /**
     * Rewires UI and rendering for the given layout. ORIENTATION_PORTRAIT detaches the inline
     * view, puts landscapeUI on the bus and draws into portraitVideoView. Any other value,
     * including ORIENTATION_UNDEFINED from loadVideoLand, adds playerView back to parentView, puts
     * portraitUI on the bus and draws into videoView. When needNextEpisode is true and a playable
     * video exists, the chosen UI is then sent the current video and player state directly.
     */
    public void updateViews(int orientation, boolean needNextEpisode) {
        AppLog.info("HotSpotPlayer", "updateViews:requestedOrientation:" + orientation + ",needReload:" + needNextEpisode);
        if (!this.initialized) {
            return;
        }

        // Goes out to the listeners attached before the UI swap below.
        eventBus.dispatchEvent(Event.create(10007, true));
        //横竖屏ui切换
        eventBus.dispatchEvent(Event.create(10065, orientation == Configuration.ORIENTATION_PORTRAIT));
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = true;
            if (null != parentView && parentView.indexOfChild(playerView) != -1) {
                parentView.removeView(playerView);
            }
            // The rebuild is skipped when landscapeUI is already the only UIController on the bus;
            // otherwise every UIController is removed and landscapeUI is inserted ahead of
            // adController.
            if (eventBus.countListeners(UIController.class) != 1
                    || eventBus.findListener(UIController.class) != landscapeUI) {
                eventBus.removeListenersByClass(UIController.class);
                eventBus.addListenerBefore(landscapeUI, adController);
            }
            eventBus.cancelPending(2, landscapeUI);

            // Without a view from the caller, the media player keeps drawing into its previous
            // target.
            if (portraitVideoView != null) {
                mediaPlayer.updatePlayerVideoView(portraitVideoView);
            }
        } else {
            // The inline layout needs a container; with none, the method returns before the final
            // dispatches.
            if (parentView == null) {
                return;
            }
            isLandscape = false;
            if (parentView.indexOfChild(playerView) == -1) {
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                playerView.setKeepScreenOn(true);
                try {
                    // The view is first taken from any earlier parent, because Android's addView
                    // throws if the child already has one; any failure here is swallowed and
                    // leaves the view unattached.
                    ViewParent parent = playerView.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(playerView);
                    }
                    parentView.addView(playerView, params);
                } catch (Exception ex) {

                }
            }
            parentView.requestLayout();

            // Same single-controller check as above, but keeping portraitUI ahead of adController.
            if (eventBus.countListeners(UIController.class) != 1
                    || eventBus.findListener(UIController.class) != portraitUI) {
                eventBus.removeListenersByClass(UIController.class);
                eventBus.addListenerBefore(portraitUI, adController);
            }
            mediaPlayer.updatePlayerVideoView(videoView);
            // ReloadViewRunnable sends event 10000 500 ms later; a stopTimer or
            // cancelTimerCallbacks call before then removes it from mainHandler.
            mainHandler.postDelayed(new ReloadViewRunnable(this), 500);
        }
        eventBus.dispatchEvent(Event.create(1, playerInfo));
        // The replay goes straight to the chosen controller's onUIEvent rather than through the
        // bus, so only that UI receives it, and event 602 is skipped when there is no player
        // state.
        if (null != videoInfo && videoInfo.hasPlayableIdentity() && needNextEpisode) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (null != landscapeUI) {
                    landscapeUI.onUIEvent(Event.create(20000, videoInfo));
                    landscapeUI.onUIEvent(Event.create(2, videoInfo));
                    landscapeUI.onUIEvent(Event.create(6, playerInfo));
                    landscapeUI.onUIEvent(Event.create(401, playerInfo));

                    if(playerInfo.getPlayerState() != null) {
                        landscapeUI.onUIEvent(Event.create(602, playerInfo.getPlayerState()));
                    }
                }
            } else {
                // portraitUI exists once initialized has passed above; only the inline UI gets
                // 20003 before the replay.
                portraitUI.onUIEvent(Event.create(20003));
                portraitUI.onUIEvent(Event.create(20000, videoInfo));
                portraitUI.onUIEvent(Event.create(2, videoInfo));
                portraitUI.onUIEvent(Event.create(6, playerInfo));
                portraitUI.onUIEvent(Event.create(401, playerInfo));
                if(playerInfo.getPlayerState() != null) {
                    portraitUI.onUIEvent(Event.create(602, playerInfo.getPlayerState()));
                }
            }
            eventBus.dispatchEvent(Event.create(20012, videoInfo));
        }
        eventBus.dispatchEvent(Event.create(20100));
        AppLog.info("HotSpotPlayer", "after updateView:" + eventBus);
    }

    /**
     * A start also sends 10009 with the value 0; PlayerEventHandler checks status != 1, so 0 opens
     * the landscape page.
     */
    public void onPlayerPlayStateChanged(boolean isPlaying) {
        if (null != eventBus) {
            if (isPlaying) {
                eventBus.dispatchEvent(Event.create(10009, Integer.valueOf(0)));
            }
            eventBus.dispatchEvent(Event.create(20101, isPlaying));
        }
    }

    /**
     * These lifecycle forwarders check only eventBus, which the constructor sets, so they dispatch
     * even before initialization.
     */
    public void onPauseEvent() {
        if (null != eventBus) {
            eventBus.dispatchEvent(Event.create(10007));
        }
    }

    public void onFullScreenChanged(boolean fullScreen) {
        if (null != eventBus) {
            eventBus.dispatchEvent(Event.create(10502, fullScreen));
        }
    }

    public void onResumeEvent() {
        if (null != eventBus) {
            eventBus.dispatchEvent(Event.create(10503));
        }
    }

    public void onStopEvent() {
        if (null != eventBus) {
            eventBus.dispatchEvent(Event.create(10504));
        }
    }

    /**
     * 设置横屏播放视图容器
     *
     * @param parentView 横屏播放视图
     */
    public void setParentViewLand(ViewGroup parentView) {
        // Logs the container's hashCode so successive containers can be told apart in the logs.
        if (null != parentView) {
            AppLog.info("HotSpotPlayer", "setParentViewLand:,parentViewLand:" + parentView.hashCode());
        } else {
            AppLog.info("HotSpotPlayer", "setParentViewLand:,parentViewLand");
        }
        this.parentView = parentView;
    }

    /**
     * Runs once. It builds playerView and portraitUI, puts videoView at the bottom of the player
     * layer, and then registers listeners in this order: logger, event plugins, adController,
     * PlayerEventHandler, UI plugins. updateViews later inserts the active UIController before
     * adController.
     */
    private void initPlayerViews() {
        if (!initialized) {
            AppLog.info("HotSpotPlayer", "checkInit:");
            // init view
            playerView = new PlayerView(QQLiveApplication.getAppContext());
            playerView.setId(R.id.qqlive_player_view);
            playerView.setKeepScreenOn(true);
            portraitUI = PlayerControllerFactory.create(QQLiveApplication.getAppContext(), playerInfo, eventBus, playerView, UIType.HotSpot, false);
            portraitUI.setRootView(playerView);

            // findViewById matches playerView itself, which carries the same id, so layout is
            // never null here.
            ViewGroup layout = (ViewGroup) playerView.findViewById(R.id.qqlive_player_view);

            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // 视频view放在最底层
            layout.addView(videoView, 0, params);

            adController = new PlayerManager(QQLiveApplication.getAppContext(), playerInfo, eventBus, mediaPlayer, UIType.HotSpot);
            ViewGroup clickAdLayer = (ViewGroup) playerView.findViewById(R.id.player_ad_root_layout);
            adController.setPauseClickView(clickAdLayer);
            // init plugin
            eventPlugin = new PlayerEventLogger(QQLiveApplication.getAppContext(), playerInfo, eventBus);
            ScreenShotHelper screenShotHelper = new ScreenShotHelper(QQLiveApplication.getAppContext(), mediaPlayer, playerView);
            plugin = new PluginManager(QQLiveApplication.getAppContext(), playerInfo, eventBus, playerView, UIType.HotSpot, screenShotHelper, adController);
            eventBus.addListener(eventPlugin);
            eventBus.addListeners(plugin.getEventPlugins());
            eventBus.addListener(adController);
            eventBus.addListener(eventListener);
            eventBus.addListeners(plugin.getUiPlugins());
            // Sent only after every listener is registered, so all of them receive event 0;
            // initialized becomes true after it.
            eventBus.dispatchEvent(Event.create(0));
            initialized = true;
        }
    }

    /**
     * 加载竖向点播数据
     *
     * @param videoInfo     视频数据
     * @param parentViewLand 父视图
     */
    public void loadVideoLand(final VideoInfo videoInfo, final ViewGroup parentViewLand) {
        AppLog.info("HotSpotPlayer", "loadVideoLand:,videoInfo:" + videoInfo + " ,parentViewLand:" + parentViewLand);
        // && binds tighter than ||, so this returns when both containers are null, or when the
        // video is null or cannot be played.
        if (null == parentViewLand && null == this.parentView || null == videoInfo || !videoInfo.hasPlayableIdentity()) {
            return;
        }
        this.pendingVideoInfo = videoInfo;
        this.videoInfo = videoInfo;

        // 初始化视图
        initPlayerViews();
        // If a video is already loaded, 20003 with false goes out first; PlayerEventHandler then
        // detaches playerView before updateViews adds it back.
        if(isLandscapePlaying()) {
            eventBus.dispatchEvent(Event.create(20003, false));
        }
        // A null argument keeps the previous container.
        if (parentViewLand != null) {
            this.parentView = parentViewLand;
        }
        // ORIENTATION_UNDEFINED selects the inline branch of updateViews.
        updateViews(Configuration.ORIENTATION_UNDEFINED, false);
        if (videoInfo != null && videoInfo.hasPlayableIdentity()) {
            eventBus.dispatchEvent(Event.create(20000, videoInfo));
            eventBus.dispatchEvent(Event.create(20012, videoInfo));
        }
    }

    /**
     * A null card is ignored; otherwise the caller's controller is installed through the portrait
     * branch before the card goes out as 20009, so the new UI is on the bus when it arrives.
     */
    public void setCover(ActionCardInfo actionCardInfo, UIController lanController) {
        AppLog.info("HotSpotPlayer", "setCover:" + actionCardInfo);
        if (null != actionCardInfo) {
            initPlayerViews();
            // 更新横向ui
            landscapeUI = lanController;
            // 切换竖视图
            updateViews(Configuration.ORIENTATION_PORTRAIT, false);
            this.cover = actionCardInfo;
            eventBus.dispatchEvent(Event.create(20009, actionCardInfo));
        }
    }

    public void setPlayerListener(HomeTabPlayerListener listener) {
        this.playerListener = listener;
    }

    public void loadVideoPortrait(Activity activity, UIController playerPortraitUIController, IVideoViewBase mediaPlayerPortraitView, HomeTabPlayerListener playerListener) {
        AppLog.info("HotSpotPlayer", "loadVideoPortrait:"
                + "activity:" + activity
                + ",playerPortraitUIController:" + playerPortraitUIController
                + ",mediaPlayerPortraitView:" + mediaPlayerPortraitView
                + ",listener:" + playerListener);
        // Copied before any check, so even a call that returns early replaces videoInfo with the
        // staged data, which may be null.
        this.videoInfo = pendingVideoInfo;
        if (null == activity || activity.isFinishing()) {
            return;
        }
        if (null == playerPortraitUIController || null == mediaPlayerPortraitView) {
            return;
        }
        if (null == videoInfo || !videoInfo.hasPlayableIdentity()) {
            return;
        }
        // 初始化视图
        initPlayerViews();
        // Both the view and the controller are stored before updateViews so that its portrait
        // branch draws into this view and installs this controller.
        this.portraitVideoView = mediaPlayerPortraitView;

        this.landscapeUI = playerPortraitUIController;
        this.playerListener = playerListener;
        if(isLandscapePlaying()) {
            eventBus.dispatchEvent(Event.create(20003, false));
        }
        updateViews(Configuration.ORIENTATION_PORTRAIT, false);
        if (videoInfo != null && videoInfo.hasPlayableIdentity()) {
            eventBus.dispatchEvent(Event.create(20000, videoInfo));
            eventBus.dispatchEvent(Event.create(20012, videoInfo));
        }
    }

    /**
     * Only listeners that also implement SimplePlayerListener hear this; null or empty ids are
     * dropped.
     */
    public void onSimplePlay(String vid) {
        if (!TextUtils.isEmpty(vid) && playerListener instanceof SimplePlayerListener) {
            ((SimplePlayerListener)playerListener).onSimplePlayerPlay(vid);
        }
    }

    /**
     * Clears the per-video fields without touching the bus, the views or the timer; stopPlayer
     * does the same clearing after its teardown.
     */
    public void resetState() {
        cover = null;
        videoInfo = null;
        portraitVideoView = null;
        landscapeUI = null;
        playPosition = -1;
        pendingVideoInfo = null;
        pageKey = null;
    }

    /**
     * The timer stops even before initialization, but the rest needs the bus. 20003 with true goes
     * out while landscapeUI is still attached, and only then is it removed.
     */
    public void stopPlayer() {
        AppLog.info("HotSpotPlayer", "stop");
        stopTimer();
        if (!initialized) {
            return;
        }

        eventBus.dispatchEvent(Event.create(20003, true));
        eventBus.removeListener(landscapeUI);
        // Covers the case where playerView is still attached after the 20003 handling.
        if (isPortraitAttached()) {
            parentView.removeView(playerView);
        }
        cover = null;
        videoInfo = null;
        portraitVideoView = null;
        landscapeUI = null;
        playPosition = -1;
        pendingVideoInfo = null;
        pageKey = null;

        if (playerListener != null) {
            // Passes null as the video, whereas onVideoStop forwards the stopped VideoInfo.
            playerListener.onSimplePlayerStop(null);
        }
    }

    public VideoInfo getPendingVideoInfo() {
        return pendingVideoInfo;
    }

    public void onActivityResumed(boolean isContainer) {
        if (this.initialized) {
            this.eventBus.dispatchEvent(Event.create(20005, isContainer));
        }
    }

    public void onVideoPaused() {
        if (initialized) {
            this.eventBus.dispatchEvent(Event.create(20006));
        }
    }

    public void onVideoResumed() {
        if (initialized) {
            this.eventBus.dispatchEvent(Event.create(20007));
        }
    }

    public void onSeekTo(int time) {
        if (initialized) {
            this.eventBus.dispatchEvent(Event.create(20008, time));
        }
    }

    /**
     * Before initialization, playerInfo is not consulted at all.
     */
    public boolean isLandscapePlaying() {
        if(!initialized){
            return false;
        }
        return playerInfo.isVideoLoaded();
    }

    public boolean hasCover() {
        return initialized && cover != null;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    /**
     * Unhooks the listener from its model for the first entry the iterator yields, then empties
     * the map; putLiveModel keeps at most one entry.
     */
    private void clearLiveModels() {
        LivePollModel liveModel;
        LoadFinishListener finishListener;
        Set<Map.Entry<LoadFinishListener, LivePollModel>> entries = liveModelMap.entrySet();
        Iterator<Map.Entry<LoadFinishListener, LivePollModel>> iterator = entries.iterator();
        if (iterator.hasNext()) {
            Map.Entry<LoadFinishListener, LivePollModel> entry = iterator.next();
            finishListener = entry.getKey();
            liveModel = entry.getValue();
            if (liveModel != null && finishListener != null) {
                liveModel.removeListener(finishListener);
            }
        }
        liveModelMap.clear();
    }

    /**
     * Clearing before the put leaves this model as the single poll target.
     */
    public void putLiveModel(LivePollModel model, LoadFinishListener listener) {
        this.clearLiveModels();
        liveModelMap.put(listener, model);
    }

    /**
     * The first value the iterator yields, or null when the map is empty.
     */
    public LivePollModel getLiveModel() {
        Set<Map.Entry<LoadFinishListener, LivePollModel>> entries = liveModelMap.entrySet();
        Iterator<Map.Entry<LoadFinishListener, LivePollModel>> iterator = entries.iterator();
        if (iterator.hasNext()) {
            Map.Entry<LoadFinishListener, LivePollModel> entry = iterator.next();
            return entry.getValue();
        }
        return null;
    }

    /**
     * interval is in seconds: startTimer(5) gives a 5000 ms repeat. An existing timer is stopped
     * and given the new interval rather than replaced, and this player is added as a listener on
     * every call.
     */
    public void startTimer(int interval) {
        if(timer == null){
            timer = new RepeatingTimer(1000 * interval);
        }else{
            timer.stop();
            timer.setInterval(1000 * interval);
        }
        timer.addListener(this);
        timer.start();
    }

    /**
     * Cancels the callbacks, stops the timer, unhooks the live models and then nulls the timer, so
     * isTimerRunning turns false.
     */
    public void stopTimer() {
        cancelTimerCallbacks();
        if(timer != null){
            timer.stop();
        }

        clearLiveModels();
        timer = null;
    }

    public boolean isTimerRunning() {
        return timer != null;
    }

    /**
     * removeCallbacksAndMessages(null) empties the whole mainHandler queue, including a pending
     * ReloadViewRunnable, not only work tied to the timer.
     */
    public void cancelTimerCallbacks() {
        if (null != timer) {
            timer.removeListener(this);
        }
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Each tick polls only the first non-null model it finds and flags it for refresh; with no
     * models, the timer stops itself. Both paths return false.
     */
    @Override
    public boolean onTick() {
        if ( liveModelMap.size() != 0) {

            Set<LoadFinishListener> listenerSet = liveModelMap.keySet();
            Iterator<LoadFinishListener> listenerIterator = listenerSet.iterator();
            while (listenerIterator.hasNext()) {

                LoadFinishListener listener = listenerIterator.next();
                LivePollModel livePollModel = liveModelMap.get(listener);

                if (livePollModel != null) {

                    livePollModel.requestPoll(false);
                    livePollModel.setRefreshRequested(true);
                    // 只刷新第一个有效的model
                    break;
                }
            }
            return false;
        }
        stopTimer();
        return false;
    }

    /**
     * covered maps to 0 and otherwise to 1, so onOrientationChanged(true) sends 30409 with the
     * value 0.
     */
    public void onOrientationChanged(boolean covered) {
        if (eventBus != null && initialized) {
            eventBus.dispatchEvent(Event.create(30409, Integer.valueOf(covered ? 0 : 1)));
        }
    }

    /**
     * PlayerEventHandler calls this on event 11 while isLandscape is set.
     */
    public void onVideoStop(VideoInfo videoInfo){
        if(playerListener != null){
            playerListener.onSimplePlayerStop(videoInfo);
        }
    }
}
