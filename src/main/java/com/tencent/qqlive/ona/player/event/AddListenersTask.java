/*
 * Queued form of addListeners. When run after dispatch ends, it appends each entry of the stored
 * list in order and skips those already present. The list is held by reference, so entries the
 * caller changes before the task runs are the ones added.
 */
package com.tencent.qqlive.ona.player.event;

import java.util.List;

class AddListenersTask extends PendingTask {
    final EventController owner;
    final List listeners;

    AddListenersTask(EventController controller, int code, Object data, List l) {
        super(code, data);
        this.owner = controller;
        this.listeners = l;
    }

    @Override
    public void run() {
        int sz = this.listeners.size();
        for (int i = 0; i < sz; i++) {
            EventListener graphNode = (EventListener) this.listeners.get(i);
            if (!this.owner.listeners.contains(graphNode))
                this.owner.listeners.add(graphNode);
        }
    }
}
