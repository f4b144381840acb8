/*
 * Dialog callback that behaves like DuplicateResumePlayCallback: allowing sends a toast event with
 * false, while denying flags a network pause and, if a proxy exists, dispatches 30005.
 */
package com.tencent.qqlive.ona.player.plugin;

import com.tencent.qqlive.ona.player.event.Event;

class ResumePlayCallback implements DialogResultCallback {
    final NetworkController controller;

    ResumePlayCallback(NetworkController networkController) {
        this.controller = networkController;
    }

    @Override
    public void onAllow() {
        this.controller.sendToastEvent(false);
    }

    @Override
    public void onDeny() {
        // The pause flag is set even when no proxy exists to dispatch the event.
        this.controller.pausedByNetwork = true;
        if (this.controller.mEventProxy != null) {
            // user cancelled the network tip
            this.controller.mEventProxy.dispatchEvent(Event.create(30005));
        }
    }
}
