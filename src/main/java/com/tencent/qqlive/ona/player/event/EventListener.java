package com.tencent.qqlive.ona.player.event;

/**
 * 事件监听器
 */
public interface EventListener {
    /**
     * 事件回调
     * @param event
     * @return
     */
    public abstract boolean onEvent(Event event);
}
