package com.tencent.qqlive.ona.player.event;

/**
 * 事件分发器
 *
 */
public interface EventDispatcher {

    /**
     * 分发当前事件
     *
     * @param event
     * @return
     */
    boolean dispatchEvent(Event event);

    /**
     * 在某个事件监听后，继续分发事件
     *
     * @param listener
     * @param event
     * @return
     */
    boolean dispatchEventAfter(EventListener listener, Event event);

    /**
     * 禁用监听器
     *
     * @param listener
     */
    void blockListener(EventListener listener);

    /**
     * 取消禁用监听器
     *
     * @param listener
     */
    void unblockListener(EventListener listener);
}
