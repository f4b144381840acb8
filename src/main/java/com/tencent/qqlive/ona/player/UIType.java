package com.tencent.qqlive.ona.player;

/**
 * The kind of player screen: on-demand, live, the hot-spot list player and the light-weight one.
 * PluginManager and PlayerControllerFactory pick their plugins and controllers by it.
 */
public enum UIType {
    Vod, Live, HotSpot, LightWeight
}
