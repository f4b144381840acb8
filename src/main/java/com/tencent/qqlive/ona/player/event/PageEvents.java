package com.tencent.qqlive.ona.player.event;

/**
 * 页面级事件
 */
public final class PageEvents {
}
