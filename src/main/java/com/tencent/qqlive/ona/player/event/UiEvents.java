package com.tencent.qqlive.ona.player.event;

/**
 * UI层事件
 */
public final class UiEvents {
}
