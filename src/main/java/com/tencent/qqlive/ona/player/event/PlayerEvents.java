package com.tencent.qqlive.ona.player.event;

/**
 * 播放器核心层事件
 */
public final class PlayerEvents {
}
