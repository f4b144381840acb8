package com.tencent.qqlive.ona.player.event;

/**
 * 插件类事件
 */
public final class PluginEvents {
}
