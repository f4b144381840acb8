/*
 * Drives one on-screen player purely through its event bus. The constructor creates the video
 * view, media player, PlayerInfo, UI controller, ad plugin, logger and plugins, registers them all
 * on the bus, and then sends event 0. Most public methods turn their arguments into one or more
 * bus events. The is* queries read PlayerInfo, and the mid-page ad methods call the media player
 * directly. currentVideo is the only playback state kept here: loadVideo and updateVideo set it,
 * reset clears it, and switchVideo compares pids against it.
 */
package com.tencent.qqlive.ona.player;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.mediaplayer.renderview.TVK_PlayerVideoView;
import com.tencent.qqlive.ona.activity.VideoPlayerActivity;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.circle.activity.FriendsScreenShotActivity;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventController;
import com.tencent.qqlive.ona.player.event.PlayerEventLogger;
import com.tencent.qqlive.ona.player.extras.ScreenShotHelper;
import com.tencent.qqlive.ona.player.plugin.PluginManager;
import com.tencent.qqlive.ona.player.view.controller.PlayerControllerFactory;
import com.tencent.qqlive.ona.protocol.jce.KVItem;
import com.tencent.qqlive.ona.protocol.jce.LiveCameraInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveGiftItem;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

import java.util.List;

/**
 * Player tied to one view. Unlike SharedPlayerManager, it builds its own bus, media player and plugins
 * in the constructor, and each public method becomes one or more bus events.
 */
public class PlayerController {
    /**
     * Created in the constructor and added at index 0 of the container, so it sits below the
     * container's other children.
     */
    final TVK_PlayerVideoView playerView;
    /**
     * Renders into playerView. hasAdMidPage and removeAdMidPage use it directly and do not go
     * through the bus.
     */
    private final TVK_IMediaPlayer mediaPlayer;
    /**
     * The state that the is* queries read. The UI controller, ad plugin, logger and plugin manager
     * receive this same instance.
     */
    final PlayerInfo playerInfo;
    private final EventController eventBus;
    /**
     * attachToContext and detachContext both reuse this holder: they store a context or null in
     * it, then visit the bus listeners with it.
     */
    private final ContextAwareListener contextHolder;
    private final PlayerManager adPlugin;
    private final PlayerEventLogger eventHandler;
    private final PluginManager pluginManager;
    private UIController controller;
    /**
     * Only stored here by setCallback. Package access lets other classes in this package read it.
     */
    PlayerUiListener callback;
    /**
     * Built with this controller and registered on the bus after the ad plugin.
     */
    private final EventForwarder innerListener = new EventForwarder(this);
    /**
     * The last video accepted by loadVideo or updateVideo, or null before any load and after
     * reset.
     */
    private VideoInfo currentVideo;

    public PlayerController(Context context, View view, UIType uiType) {
        this.eventBus = new EventController();

        playerView = new TVK_PlayerVideoView(context);
        playerView.setId(R.id.qqlive_mediaplayer_view);
        playerView.setBackgroundColor(Color.BLACK);
        // The media player is bound to playerView from creation, so no view has to be attached
        // later.
        mediaPlayer = TVK_SDKMgr.getProxyFactory().createMediaPlayer(context, playerView);
        playerInfo = new PlayerInfo(mediaPlayer, uiType);
        /** 初始化播放器的主要页面 */
        controller = PlayerControllerFactory.create(context, playerInfo, eventBus, view, uiType, true);
        ViewGroup videoContainer = (ViewGroup) view.findViewById(R.id.qqlive_player_view);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // If the layout has no container, the media player and plugins are still built, but the
        // video view is never shown.
        if (videoContainer != null) {
            videoContainer.addView(playerView, 0, layoutParams);
        }
        adPlugin = new PlayerManager(context, playerInfo, eventBus, mediaPlayer, uiType);
        // findViewById may return null here, and that value is passed on unchanged.
        adPlugin.setPauseClickView((ViewGroup) view.findViewById(R.id.player_ad_root_layout));
        eventHandler = new PlayerEventLogger(context, playerInfo, eventBus);

        //初始化截图插件
        ScreenShotHelper screenShotHelper = new ScreenShotHelper(context, mediaPlayer, view);
        // The screenshot helper and the ad plugin are handed in so the plugins can use them.
        pluginManager = new PluginManager(context, playerInfo, eventBus, view, uiType, screenShotHelper, adPlugin);
        // Same order as SharedPlayerManager, except the controller comes after the event plugins. Event
        // 0 is sent once, only after every listener is registered.
        eventBus.addListener(eventHandler);
        eventBus.addListeners(pluginManager.getEventPlugins());
        eventBus.addListener(controller);
        eventBus.addListener(adPlugin);
        eventBus.addListener(innerListener);
        eventBus.addListeners(pluginManager.getUiPlugins());
        eventBus.dispatchEvent(Event.create(0));
        /** 初始化插件完成 */

        contextHolder = new ContextAwareListener();
    }

    /**
     * 当Context可用的时候，动态绑定Context
     */
    public void attachToContext(Context context) {
        // The context is stored before the visit, so every visited listener reads the new value.
        contextHolder.setContext(context);
        eventBus.visitListeners(contextHolder);
    }

    /**
     * 当Activity不可用的时候，动态解除和Activity的引用
     */
    public void detachContext() {
        contextHolder.setContext(null);
        eventBus.visitListeners(contextHolder);
    }

    /**
     * 设置回调
     */
    public void setCallback(PlayerUiListener callback) {
        this.callback = callback;
    }

    /**
     * 设置播放源
     */
    public void loadVideo(VideoInfo videoInfo) {
        AppLog.info("PLAYER", "loadVideo:" + videoInfo);
        // While playing, 20003 is sent with false before the new video is sent.
        // SharedPlayerManager.play takes the same step, and reset sends the same code with true.
        if (isPlaying()) {
            eventBus.dispatchEvent(Event.create(20003, Boolean.valueOf(false)));
        }
        // A null video, or one without a playable identity, leaves currentVideo unchanged, so at
        // most the 20003 above has been sent.
        if (videoInfo != null
                && videoInfo.hasPlayableIdentity()) {
            currentVideo = videoInfo;
            // 20000 is sent first and then 20012 with the same video. updateVideo sends only
            // 20012.
            eventBus.dispatchEvent(Event.create(20000, videoInfo));
            eventBus.dispatchEvent(Event.create(20012, videoInfo));
        }
    }

    /**
     * 设置播放器的全屏信息
     *
     * @param isFullscreen true.全屏;false.小屏
     */
    public void setFullScreen(boolean isFullscreen) {
        // Entering fullscreen sends 10009 with 0 before 20101 carrying true. Leaving it sends only
        // 20101 with false.
        if (isFullscreen) {
            eventBus.dispatchEvent(Event.create(10009, Integer.valueOf(0)));
        }
        eventBus.dispatchEvent(Event.create(20101, Boolean.valueOf(isFullscreen)));
    }

    /**
     * 播放器截图
     */
    public void onScreenShot() {
        // The event goes out only when FriendsScreenShotActivity is in the activity stack.
        if (!ActivityStack.isClassNotInStack(FriendsScreenShotActivity.class.getName())) {
            eventBus.dispatchEvent(Event.create(30302));
        }
    }

    public void setMute(boolean isMute) {
        eventBus.dispatchEvent(Event.create(20102, Boolean.valueOf(isMute)));
    }

    public void requestCut(VideoPlayerActivity.CutType cutType) {
        // Each cut type maps to exactly one code. A null or unlisted value sends nothing.
        if (cutType == VideoPlayerActivity.CutType.ScreenCut) {
            eventBus.dispatchEvent(Event.create(10032));
        } else if (cutType == VideoPlayerActivity.CutType.VideoCut) {
            eventBus.dispatchEvent(Event.create(10031));
        } else if (cutType == VideoPlayerActivity.CutType.All) {
            eventBus.dispatchEvent(Event.create(10035));
        } else if (cutType == VideoPlayerActivity.CutType.None) {
            eventBus.dispatchEvent(Event.create(10034));
        }
    }

    public void refresh() {
        eventBus.dispatchEvent(Event.create(31005));
    }

    /**
     * 更新当前播放器的详细视频信息
     * 设置播发视频信息
     */
    public void updateVideo(VideoInfo videoInfo) {
        AppLog.info("PLAYER", "updateVideo:" + videoInfo);
        // Unlike loadVideo, this sends neither the 20003 stop nor 20000, only 20012.
        if (videoInfo != null
                && videoInfo.hasPlayableIdentity()) {
            currentVideo = videoInfo;
            eventBus.dispatchEvent(Event.create(20012, videoInfo));
        }
    }

    /**
     * 设置播发器视频详情
     *
     * @param title    视频标题
     * @param upStr    视频的描述
     * @param vid      视频vid
     * @param cid      视频cid
     * @param doctype  视频类型
     * @param showType 视频数据格式
     * @param nextPage 下一页数据请求
     * @param videos   视频列表或者综艺
     * @param nextVid  下一个视频vid
     */
    public void loadDetailInfo(String title, String upStr, String vid, String cid, String doctype, int showType, String nextPage, List<KVItem> videos, List<KVItem> varietys, String nextVid) {
        // The EpisodeListInfo constructor takes nextVid before varietys, which is the reverse of
        // this method's parameter order.
        eventBus.dispatchEvent(Event.create(20002, new EpisodeListInfo(title, upStr, vid, cid, doctype, showType, nextPage, videos, nextVid, varietys)));
    }

    /**
     * 设置播发器视频列表
     *
     * @param showType 视频数据格式
     * @param nextPage 下一页数据请求
     * @param videos   视频列表或者综艺
     */
    public void loadVideoList(int showType, String nextPage, List<VideoItemData> videos) {
        // Uses the same code 20002 as loadDetailInfo but carries only the list data.
        eventBus.dispatchEvent(Event.create(20002, new EpisodeListInfo(showType, nextPage, videos)));
    }

    /**
     * 设置播放器的封面
     *
     * @param cover 封面信息
     */
    public void setCover(ActionCardInfo cover) {
        AppLog.info("PLAYER", "setCover:" + cover);
        // A null cover is ignored.
        if (cover != null) {
            eventBus.dispatchEvent(Event.create(20009, cover));
        }
    }

    /**
     * 设置播放器的浮层
     *
     * @param overlay 浮层信息
     */
    public void setOverlay(OverlayInfo overlay) {
        if (overlay != null) {
            eventBus.dispatchEvent(Event.create(20010, overlay));
        }
    }

    /**
     * 设置头部信息
     *
     * @param headerInfo 头部信息
     */
    public void setHeaderInfo(LiveVoteLotteryInfo headerInfo) {
        // headerInfo must not be null. Nothing is sent unless it holds a vote or a lottery.
        if (headerInfo.getVoteInfo() != null || headerInfo.getLotteryInfo() != null) {
            eventBus.dispatchEvent(Event.create(20011, headerInfo));
        }
    }

    /**
     * 设置banner图信息
     *
     * @param bannerInfo banner图信息
     */
    public void setBanner(InteractionInfoHolder bannerInfo) {
        // bannerInfo must not be null. Nothing is sent unless it holds interaction info.
        if (bannerInfo.getInteractionInfo() != null) {
            eventBus.dispatchEvent(Event.create(20019, bannerInfo));
        }
    }

    /**
     * 设置摄像头列表
     */
    public void setCameraList(List<LiveCameraInfo> cameras) {
        // A null or empty list sends nothing.
        if (!(CollectionUtils.isEmpty(cameras))) {
            eventBus.dispatchEvent(Event.create(2017, cameras));
        }
    }

    /**
     * 设置播放器的底部信息
     *
     * @param footerInfo 底部信息
     */
    public void setFooterInfo(LiveVoteLotteryInfo footerInfo) {
        // footerInfo must not be null. Nothing is sent unless it holds a vote or a lottery.
        if (footerInfo.getVoteInfo() != null || footerInfo.getLotteryInfo() != null) {
            eventBus.dispatchEvent(Event.create(20016, footerInfo));
        }
    }

    /**
     * 礼物效果展示
     *
     * @param giftInfo 礼物信息
     */
    public void sendGift(LiveGiftItem giftInfo) {
        // A null gift is ignored.
        if (giftInfo != null) {
            eventBus.dispatchEvent(Event.create(30603, giftInfo));
        }
    }

    /**
     * 播放器的状态初始化
     */
    public void reset() {
        // Same event and value as SharedPlayerManager.stop. Clearing currentVideo makes switchVideo
        // send no 2018 until a video is loaded again.
        eventBus.dispatchEvent(Event.create(20003, Boolean.valueOf(true)));
        currentVideo = null;
    }

    /**
     * 暂停当前播放
     */
    public void pauseByUser() {
        eventBus.dispatchEvent(Event.create(10001, Boolean.valueOf(true)));
    }

    /**
     * 播放
     */
    public void play() {
        eventBus.dispatchEvent(Event.create(10000));
    }

    /**
     * 播放
     */
    public void startPlayback() {
        eventBus.dispatchEvent(Event.create(20001));
    }

    /**
     * 暂停播放当前视频
     */
    public void pausePlayback() {
        eventBus.dispatchEvent(Event.create(20005));
    }

    /**
     * 恢复暂停的视频
     */
    public void resumePlayback() {
        eventBus.dispatchEvent(Event.create(20006));
    }

    /**
     * 快进
     */
    public void fastForward() {
        eventBus.dispatchEvent(Event.create(20007));
    }

    /**
     * 进入全屏
     */
    public void enterFullScreen() {
        eventBus.dispatchEvent(Event.create(10022));
    }

    /**
     * 退出全屏
     */
    public void exitFullScreen() {
        eventBus.dispatchEvent(Event.create(10023));
    }

    /**
     * 设置跳过结果
     */
    public void setSkipResult(boolean isBlock) {
        AppLog.info("PLAYER", "setSkipResult:" + isBlock);
        eventBus.dispatchEvent(Event.create(20004, Boolean.valueOf(isBlock)));
    }

    /**
     * 控制是否要显示或者隐藏操作控制台
     */

    public boolean setHide(boolean shouldShow) {
        AppLog.info("PLAYER", "setHide:" + shouldShow);
        // The event is kept in a local so its extra can be read after dispatchEvent returns.
        Event event = Event.create(20013, Boolean.valueOf(shouldShow));
        eventBus.dispatchEvent(event);
        // A listener can set a Boolean extra to supply the result. If it does not, the method
        // returns false.
        return (event.getExtra() instanceof Boolean) ? (Boolean) event.getExtra() : false;
    }

    /**
     * 设置当前的播放控制模式
     */
    public void setDisplayMode(int mode) {
        eventBus.dispatchEvent(Event.create(20008, Integer.valueOf(mode)));
    }

    public boolean isLiveStream() {
        return playerInfo.isLiveStream();
    }

    /**
     * 当前播放器的播放状态
     *
     * @return true.播放，false.未播放
     */
    public boolean isPlaying() {
        return playerInfo.isPlaying();
    }

    /**
     * 当前播放器的播放状态
     *
     * @return true.播放完成，false.未播放完成
     */
    public boolean isCompleted() {
        return playerInfo.isCompleted();
    }

    public boolean isSeeking() {
        return playerInfo.isSeeking();
    }

    //是否有中贴
    public boolean hasAdMidPage() {
        // Asks the media player directly, without a bus event.
        return mediaPlayer.isAdMidPagePresent();
    }


    public void removeAdMidPage() {
        mediaPlayer.removeAdMidPagePresent();
    }

    /**
     * 当前播放器的播放状态
     *
     * @return true.正在缓冲，false.没有缓冲
     */
    public boolean isBuffering() {
        return playerInfo.isBuffering();
    }

    public void openAdPage() {
        eventBus.dispatchEvent(Event.create(20022));
    }

    public void showMenu() {
        eventBus.dispatchEvent(Event.create(20020));
    }

    public void hideMenu() {
        eventBus.dispatchEvent(Event.create(20021));
    }

    public void setTitle(String title) {
        eventBus.dispatchEvent(Event.create(20015, title));
    }

    public boolean hasNext() {
        return (playerInfo != null) ? playerInfo.hasNext() : false;
    }

    /**
     * 设置跟随旋转
     */
    public void setLandscape(boolean isLandscape) {
        // true becomes 0 and false becomes 1.
        eventBus.dispatchEvent(Event.create(30409, Integer.valueOf(isLandscape ? 0 : 1)));
    }

    /**
     * 切换视频
     *
     * @param pid 视频pid
     */
    public void switchVideo(String pid) {
        // 10007 with false is sent on every call, even when no switch follows.
        eventBus.dispatchEvent(Event.create(10007, Boolean.valueOf(false)));
        // 2018 is sent only for a non-empty pid that differs from the current video's pid. With a
        // different pid while a video is loaded, both events go out. With the same pid, an empty
        // pid, or no current video, only 10007 is sent.
        if (!(TextUtils.isEmpty(pid)) && currentVideo != null && !pid.equals(currentVideo.getPid())) {
            eventBus.dispatchEvent(Event.create(2018, pid));
        }
    }

    /**
     * 触发重播
     */
    public void replay() {
        eventBus.dispatchEvent(Event.create(30300));
    }

    /**
     * Returns null before any accepted load and after reset.
     */
    public VideoInfo getCurrentVideo() {
        return currentVideo;
    }

    /**
     * Exposes the bus so callers can register listeners or dispatch events themselves.
     */
    public EventController getEventBus() {
        return eventBus;
    }

    public PlayerInfo getPlayerInfo() {
        return playerInfo;
    }
}
