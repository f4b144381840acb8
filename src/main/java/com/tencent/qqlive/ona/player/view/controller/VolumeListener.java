/*
 * Progress listener set as the more panel's menu listener. Each progress change is dispatched at
 * once as event 30800 carrying the progress value; start and stop do nothing.
 */
package com.tencent.qqlive.ona.player.view.controller;

import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.view.ProgressListener;

class VolumeListener implements ProgressListener {

    final MoreViewController owner;
    VolumeListener(MoreViewController owning) {
    	this.owner = owning;
    }
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onProgress(int progress) {
        this.owner.mEventProxy.dispatchEvent(Event.create(30800, progress));
    }

}
