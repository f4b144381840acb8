/*
 * Handles messages for a HeartBeatController on the given looper: what 1 calls scheduleHeartBeat
 * before sendHeartBeatEvent, and other codes are ignored.
 */
package com.tencent.qqlive.ona.player.plugin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class HeartBeatHandler extends Handler {

	final HeartBeatController controller;

	HeartBeatHandler(HeartBeatController controller, Looper looper) {
		super(looper);
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			controller.scheduleHeartBeat();
			controller.sendHeartBeatEvent();
			break;
		}
	}

}
