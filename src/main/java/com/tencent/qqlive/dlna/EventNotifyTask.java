package com.tencent.qqlive.dlna;

/**
 * Delivers one onDlnaStateChanged call to one listener when the posted task runs.
 */
class EventNotifyTask implements Runnable
{
    final ProjectionEventDispatcher owner;
    final ProjectionListener listener;

    EventNotifyTask(ProjectionEventDispatcher owner, ProjectionListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public void run() {
        this.listener.onDlnaStateChanged();
    }
}
