/*
 * Builds the plugins for one UIType and keeps them in two lists, eventListeners and uiListeners,
 * which callers fetch through the two getters. Every plugin is constructed with the same context,
 * PlayerInfo and EventDispatcher, and the switch in the constructor decides which group is built.
 * This class adds nothing after construction. The Live set is the Vod set plus
 * IdleTimeoutController and LiveVipController; HotSpot drops DlnaPlayerController and
 * AdingAudioController; LightWeight holds only a NetworkController.
 */
package com.tencent.qqlive.ona.player.plugin;

import android.content.Context;
import android.view.View;

import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.PlayerManager;
import com.tencent.qqlive.ona.player.UIType;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.event.EventListener;
import com.tencent.qqlive.ona.player.extras.ScreenShotHelper;

import java.util.ArrayList;
import java.util.List;

public class PluginManager {
    /**
     * Event plugins in the order they were added; add order is the only ordering this class sets.
     */
    private final List<EventListener> eventListeners = new ArrayList<>();
    /**
     * UI plugins; this list is empty for LightWeight.
     */
    private final List<EventListener> uiListeners = new ArrayList<>();

    /**
     * The view, UIType, ScreenShotHelper and PlayerManager are used only by the Vod, Live and
     * HotSpot builders.
     */
    public PluginManager(Context context, PlayerInfo playerInfo, EventDispatcher dispatcher, View view, UIType type, ScreenShotHelper helper, PlayerManager manager) {
        // Exactly one builder runs for each manager. A UIType with no case leaves both lists
        // empty, and a null type throws NullPointerException at the switch.
        switch(type) {
            case LightWeight:
                addBasicPlugins(context, playerInfo, dispatcher);
                break;
            case Vod:
                addVodPlugins(context, playerInfo, dispatcher, view, type, helper, manager);
                break;
            case Live:
                addLivePlugins(context, playerInfo, dispatcher, view, type, helper, manager);
                break;
            case HotSpot:
                addHotSpotPlugins(context, playerInfo, dispatcher, view, type, helper, manager);
                break;
        }
    }

    /**
     * LightWeight gets one NetworkController on the event list and no UI plugins.
     */
    private void addBasicPlugins(Context context, PlayerInfo playerInfo, EventDispatcher dispatcher) {
        NetworkController networkController = new NetworkController(context, playerInfo, dispatcher);
        this.eventListeners.add(networkController);
    }


    /**
     * Vod gets 11 event plugins and 5 UI plugins. One playerLayout is shared by every plugin that
     * takes a view, and one ScreenShotHelper is shared by ScreenShotButtonPlugin and
     * ScreenShotController.
     */
    private void addVodPlugins(Context context, PlayerInfo playerInfo, EventDispatcher dispatcher, View playerLayout, UIType type, ScreenShotHelper helper, PlayerManager manager) {
        LiveVotePlugin liveVotePlugin = new LiveVotePlugin(context, playerInfo, dispatcher);
        ExternalPlayerPlugin externalPlayerPlugin = new ExternalPlayerPlugin(context, playerInfo, dispatcher, playerLayout, type);
        ErrorTipsController errorTipsController = new ErrorTipsController(context, playerInfo, dispatcher);
        NetworkController networkController = new NetworkController(context, playerInfo, dispatcher);
        BulletController playerViewPlugin = new BulletController(context, playerInfo, dispatcher, playerLayout);
        PayVipPlugin payVipPlugin = new PayVipPlugin(context, playerInfo, dispatcher, playerLayout, type);
        PlayerTipPlugin playerTipPlugin = new PlayerTipPlugin(context, playerInfo, dispatcher);
        ShareController shareController = new ShareController(context, playerInfo, dispatcher);
        ScreenShotButtonPlugin screenShotButtonPlugin = new ScreenShotButtonPlugin(context, playerInfo, dispatcher, playerLayout, helper);
        ScreenShotController screenShotController = new ScreenShotController(context, playerInfo, dispatcher, helper);
        MiniVideoShotPlugin miniVideoShotPlugin = new MiniVideoShotPlugin(context, playerInfo, dispatcher, playerLayout);
        HeartBeatController heartBeatController = new HeartBeatController(context, playerInfo, dispatcher);
        DownloadRecordPlugin downloadRecordPlugin = new DownloadRecordPlugin(context, playerInfo, dispatcher);
        // This is the only plugin that receives the PlayerManager, and only in the Vod and Live
        // sets.
        DlnaPlayerController dlnaPlayerController = new DlnaPlayerController(context, playerInfo, dispatcher, manager);
        ControllerMaskPlugin controllerMaskPlugin = new ControllerMaskPlugin(context, playerInfo, dispatcher, playerLayout);
        AdingAudioController adingAudioController = new AdingAudioController(context, playerInfo, dispatcher);
        // The construction order above differs from the add order below, and only the add order
        // reaches the lists.
        this.eventListeners.add(heartBeatController);
        this.eventListeners.add(shareController);
        this.eventListeners.add(screenShotButtonPlugin);
        this.eventListeners.add(externalPlayerPlugin);
        this.eventListeners.add(payVipPlugin);
        this.eventListeners.add(downloadRecordPlugin);
        this.eventListeners.add(networkController);
        this.eventListeners.add(errorTipsController);
        this.eventListeners.add(playerTipPlugin);
        this.eventListeners.add(liveVotePlugin);
        this.eventListeners.add(dlnaPlayerController);
        // Taking the layout does not decide the list. ExternalPlayerPlugin, PayVipPlugin and
        // ScreenShotButtonPlugin take it yet go to eventListeners, while AdingAudioController and
        // ScreenShotController take no layout yet go here.
        this.uiListeners.add(controllerMaskPlugin);
        this.uiListeners.add(adingAudioController);
        this.uiListeners.add(playerViewPlugin);
        this.uiListeners.add(screenShotController);
        this.uiListeners.add(miniVideoShotPlugin);
    }

    /**
     * Live is the Vod set with IdleTimeoutController and LiveVipController added, giving 13 event
     * plugins and 5 UI plugins; these two controllers are built only here.
     */
    private void addLivePlugins(Context context, PlayerInfo playerInfo, EventDispatcher dispatcher, View playerLayout, UIType type, ScreenShotHelper helper, PlayerManager manager) {
        IdleTimeoutController idleTimeoutController = new IdleTimeoutController(context, playerInfo, dispatcher);
        // LiveVipController finds R.id.player_live_vip in playerLayout while it is constructed, so
        // the layout has to contain that stub for the cover to inflate later.
        LiveVipController liveVipController = new LiveVipController(context, playerInfo, dispatcher, playerLayout);
        LiveVotePlugin liveVotePlugin = new LiveVotePlugin(context, playerInfo, dispatcher);
        ExternalPlayerPlugin externalPlayerPlugin = new ExternalPlayerPlugin(context, playerInfo, dispatcher, playerLayout, type);
        ErrorTipsController errorTipsController = new ErrorTipsController(context, playerInfo, dispatcher);
        NetworkController networkController = new NetworkController(context, playerInfo, dispatcher);
        BulletController playerViewPlugin = new BulletController(context, playerInfo, dispatcher, playerLayout);
        PayVipPlugin payVipPlugin = new PayVipPlugin(context, playerInfo, dispatcher, playerLayout, type);
        PlayerTipPlugin playerTipPlugin = new PlayerTipPlugin(context, playerInfo, dispatcher);
        ShareController shareController = new ShareController(context, playerInfo, dispatcher);
        ScreenShotButtonPlugin screenShotButtonPlugin = new ScreenShotButtonPlugin(context, playerInfo, dispatcher, playerLayout, helper);
        ScreenShotController screenShotController = new ScreenShotController(context, playerInfo, dispatcher, helper);
        MiniVideoShotPlugin miniVideoShotPlugin = new MiniVideoShotPlugin(context, playerInfo, dispatcher, playerLayout);
        HeartBeatController heartBeatController = new HeartBeatController(context, playerInfo, dispatcher);
        DownloadRecordPlugin downloadRecordPlugin = new DownloadRecordPlugin(context, playerInfo, dispatcher);
        DlnaPlayerController dlnaPlayerController = new DlnaPlayerController(context, playerInfo, dispatcher, manager);
        ControllerMaskPlugin controllerMaskPlugin = new ControllerMaskPlugin(context, playerInfo, dispatcher, playerLayout);
        AdingAudioController adingAudioController = new AdingAudioController(context, playerInfo, dispatcher);
        // IdleTimeoutController comes first in the event list.
        this.eventListeners.add(idleTimeoutController);
        this.eventListeners.add(heartBeatController);
        this.eventListeners.add(shareController);
        this.eventListeners.add(screenShotButtonPlugin);
        this.eventListeners.add(externalPlayerPlugin);
        this.eventListeners.add(payVipPlugin);
        // LiveVipController sits right after PayVipPlugin and before DownloadRecordPlugin; the
        // rest keeps the Vod order.
        this.eventListeners.add(liveVipController);
        this.eventListeners.add(downloadRecordPlugin);
        this.eventListeners.add(networkController);
        this.eventListeners.add(errorTipsController);
        this.eventListeners.add(playerTipPlugin);
        this.eventListeners.add(liveVotePlugin);
        this.eventListeners.add(dlnaPlayerController);
        this.uiListeners.add(controllerMaskPlugin);
        this.uiListeners.add(adingAudioController);
        this.uiListeners.add(playerViewPlugin);
        this.uiListeners.add(screenShotController);
        this.uiListeners.add(miniVideoShotPlugin);
    }

    /**
     * HotSpot gets 10 event plugins and 4 UI plugins, with no DlnaPlayerController and no
     * AdingAudioController.
     */
    private void addHotSpotPlugins(Context context, PlayerInfo playerInfo, EventDispatcher dispatcher, View playerLayout, UIType type, ScreenShotHelper helper, PlayerManager manager) {
        LiveVotePlugin liveVotePlugin = new LiveVotePlugin(context, playerInfo, dispatcher);
        ExternalPlayerPlugin externalPlayerPlugin = new ExternalPlayerPlugin(context, playerInfo, dispatcher, playerLayout, type);
        ErrorTipsController errorTipsController = new ErrorTipsController(context, playerInfo, dispatcher);
        NetworkController networkController = new NetworkController(context, playerInfo, dispatcher);
        BulletController playerViewPlugin = new BulletController(context, playerInfo, dispatcher, playerLayout);
        PayVipPlugin payVipPlugin = new PayVipPlugin(context, playerInfo, dispatcher, playerLayout, type);
        PlayerTipPlugin playerTipPlugin = new PlayerTipPlugin(context, playerInfo, dispatcher);
        ShareController shareController = new ShareController(context, playerInfo, dispatcher);
        ScreenShotButtonPlugin screenShotButtonPlugin = new ScreenShotButtonPlugin(context, playerInfo, dispatcher, playerLayout, helper);
        ScreenShotController screenShotController = new ScreenShotController(context, playerInfo, dispatcher, helper);
        MiniVideoShotPlugin miniVideoShotPlugin = new MiniVideoShotPlugin(context, playerInfo, dispatcher, playerLayout);
        HeartBeatController heartBeatController = new HeartBeatController(context, playerInfo, dispatcher);
        DownloadRecordPlugin downloadRecordPlugin = new DownloadRecordPlugin(context, playerInfo, dispatcher);
        ControllerMaskPlugin controllerMaskPlugin = new ControllerMaskPlugin(context, playerInfo, dispatcher, playerLayout);
        this.eventListeners.add(heartBeatController);
        this.eventListeners.add(shareController);
        this.eventListeners.add(screenShotButtonPlugin);
        this.eventListeners.add(externalPlayerPlugin);
        this.eventListeners.add(payVipPlugin);
        this.eventListeners.add(downloadRecordPlugin);
        this.eventListeners.add(networkController);
        this.eventListeners.add(errorTipsController);
        this.eventListeners.add(playerTipPlugin);
        this.eventListeners.add(liveVotePlugin);
        this.uiListeners.add(controllerMaskPlugin);
        this.uiListeners.add(playerViewPlugin);
        this.uiListeners.add(screenShotController);
        this.uiListeners.add(miniVideoShotPlugin);
    }

    /**
     * Returns the list itself, not a copy, so changes a caller makes show up in this manager.
     */
    public List<EventListener> getEventPlugins() {
        return this.eventListeners;
    }

    /**
     * Likewise returns the live UI list rather than a copy.
     */
    public List<EventListener> getUiPlugins() {
        return this.uiListeners;
    }

}
