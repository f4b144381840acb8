/*
 * Queued form of addListenerBefore, where whom holds the new listener and listener holds the
 * anchor. When run, it does nothing if whom is already present; otherwise it inserts whom at the
 * anchor's index, which pushes the anchor back. If the anchor has gone, nothing is added.
 */
package com.tencent.qqlive.ona.player.event;

class InsertListenerTask extends PendingTask {
    final EventController owner;
    final EventListener listener;
    final EventListener whom;

    InsertListenerTask(EventController controller, int code, Object data, EventListener listener,
            EventListener whom) {
        super(code, data);
        this.owner = controller;
        this.listener = listener;
        this.whom = whom;
    }

    @Override
    public void run() {
        if (this.owner.listeners.contains(this.whom))
            return;
        int sz = this.owner.listeners.size();
        for (int i = 0; i < sz; i++)
            if (this.owner.listeners.get(i) == this.listener) {
                this.owner.listeners.add(i, this.whom);
                break;
            }
    }
}
