/*
 * Deferred task that settles the screen controller's ad-playing flag and then re-runs its ready
 * logic. It writes straight into the controller's package-private fields, and in the shown code it
 * is only posted to the main looper by that controller.
 */
package com.tencent.qqlive.ona.player.view.controller;

import com.tencent.qqlive.ona.player.event.Event;

class AdStateRunnable implements Runnable {
    final Event event;
    final PlayerScreenController screen;

    AdStateRunnable(PlayerScreenController screen, Event event) {
        this.screen = screen;
        this.event = event;
    }

    @Override
    public void run() {
        boolean adPlaying = false;
        // Reset first so that the flag ends up false when the event carries no data and no video
        // is current.
        this.screen.isAdPlaying = false;
        // Prefer the event's flag; otherwise derive it from the current video
        if (this.event.getData() != null) {
            this.screen.isAdPlaying = ((Boolean) this.event.getData()).booleanValue();
        } else if (this.screen.currentVideo != null) {
            if (this.screen.currentVideo.isLoaded()) {
                adPlaying = true;
            }
            this.screen.isAdPlaying = adPlaying;
        }
        // onReady dispatches the settled flag as event 20101.
        this.screen.onReady();
    }
}
