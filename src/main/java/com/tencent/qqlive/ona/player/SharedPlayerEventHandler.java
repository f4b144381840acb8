/*
 * Listens on SharedPlayerManager's bus and reacts to four event codes by updating the manager's
 * fields, notifying its listeners, or stopping it.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventListener;

/**
 * Bus listener that copies selected player events into SharedPlayerManager and its listeners. It always
 * returns false.
 */
class SharedPlayerEventHandler implements EventListener {
    final SharedPlayerManager playerManager;

    SharedPlayerEventHandler(SharedPlayerManager playerManager) {
        this.playerManager = playerManager;
    }

    @Override
    public boolean onEvent(Event evt) {
        switch (evt.getCode()) {
            case 11:
                // The manager's video and view are cleared before the listeners are notified, so
                // listeners already see the cleared state. Each listener gets the event's data as
                // the finished video.
                playerManager.currentVideo = null;
                playerManager.videoView = null;
                playerManager.listeners.forEach(new PlayCompleteNotifier(this, evt));
                break;
            case 6:
                // Event 6 without data notifies no one.
                if (evt.getData() != null) {
                    playerManager.listeners.forEach(new VideoPreparedNotifier(this));
                }
                break;
            case 101:
                // The listener comes from the latest valid play call and may be null.
                if (playerManager.playerListener != null) {
                    playerManager.playerListener.onSimplePlayerPlaying();
                }
                break;
            case 30005:
                // stop itself dispatches 20003 on the same bus while this handler is still inside
                // onEvent.
                playerManager.stop();
                break;
            default:
                break;
        }
        return false;
    }
}
