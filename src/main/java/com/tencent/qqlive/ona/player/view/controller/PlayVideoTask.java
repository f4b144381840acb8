/*
 * Posted by SelectionGridController 500 ms after an episode tap. When run, it dispatches event
 * 10007 and then event 10105 carrying the chosen VideoItemData, skipping both if the owner has no
 * event proxy.
 */
package com.tencent.qqlive.ona.player.view.controller;

import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;

class PlayVideoTask implements Runnable {
	final VideoItemData videoData;
	final SelectionGridController owner; 
	PlayVideoTask(SelectionGridController owning, VideoItemData video) {
		this.owner = owning;
		this.videoData = video;
	}
	@Override
	public void run() {
		if (owner.mEventProxy != null) {
			owner.mEventProxy.dispatchEvent(Event.create(10007));
			owner.mEventProxy.dispatchEvent(Event.create(10105, videoData));
		}		
	}

}
