/*
 * Queued form of EventController.addListener. When run after dispatch ends, it appends the
 * listener only if the list lacks it, so queuing the same listener twice adds it once.
 */
package com.tencent.qqlive.ona.player.event;

class AddListenerTask extends PendingTask {
    final EventController owner;
    final EventListener graphNode;

    AddListenerTask(EventController controller, int code, Object data, EventListener node) {
        super(code, data);
        this.owner = controller;
        this.graphNode = node;
    }

    @Override
    public void run() {
        if (!this.owner.listeners.contains(this.graphNode))
            this.owner.listeners.add(this.graphNode);
    }
}
