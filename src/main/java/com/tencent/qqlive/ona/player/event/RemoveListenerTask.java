/*
 * Queued form of removeListener. When run after dispatch ends, it removes the first element equal
 * to the stored listener, or does nothing if it is gone.
 */
package com.tencent.qqlive.ona.player.event;

class RemoveListenerTask extends PendingTask {
    final EventController owner;
    final EventListener graphNode;

    RemoveListenerTask(EventController controller, int code, Object data, EventListener node) {
        super(code, data);
        this.owner = controller;
        this.graphNode = node;
    }

    @Override
    public void run() {
        this.owner.listeners.remove(this.graphNode);
    }
}
