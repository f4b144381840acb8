/*
 * visitListeners calls onVisit for each listener in order, then onVisitComplete once.
 */
package com.tencent.qqlive.ona.player.event;

/**
 * 事件监听遍历器
 */
public abstract interface EventVisitor {
    void onVisitComplete();

    void onVisit(EventListener listener);
}
