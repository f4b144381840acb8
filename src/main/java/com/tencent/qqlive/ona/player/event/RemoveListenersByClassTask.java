/*
 * Queued form of removeListenersByClass. When run, it walks the list with an iterator and removes
 * every instance of the stored class, subclasses included. It removes through iter.remove, so the
 * walk stays valid while elements are taken out.
 */
package com.tencent.qqlive.ona.player.event;

import java.util.Iterator;

class RemoveListenersByClassTask extends PendingTask {
    final EventController owner;
    final Class targetClass;

    RemoveListenersByClassTask(EventController controller, int code, Object data, Class claxx) {
        super(code, data);
        this.owner = controller;
        this.targetClass = claxx;
    }

    @Override
    public void run() {
        Iterator iter = this.owner.listeners.iterator();
        while (iter.hasNext()) {
            EventListener obj = (EventListener) iter.next();
            if (this.targetClass.isInstance(obj))
                iter.remove();
        }
    }
}
