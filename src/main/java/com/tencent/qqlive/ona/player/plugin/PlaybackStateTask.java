/*
 * Runnable that applies a code and a success flag to a DlnaPlayerController by comparing the code
 * with host fields in order, so the first equal field wins. A gestureValue match only sets the
 * player flag.
 */
package com.tencent.qqlive.ona.player.plugin;

import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

class PlaybackStateTask implements Runnable {

	final DlnaPlayerController host;
	final int code;

	final boolean succeeded;

	PlaybackStateTask(DlnaPlayerController host, int code, boolean succeeded) {
		this.host = host;
		this.code = code;
		this.succeeded = succeeded;
	}

	@Override
	public void run() {
		if (host.gestureValue == code) {
			host.mPlayerInfo.setFlag(true);
			return;
		} else if (host.prevIndex == code) {
			if (succeeded) {
				if (host.mEventProxy != null && host.isReady) {
					host.mEventProxy.dispatchEvent(Event.create(
							30102, true));
				}
			} else {
				if (host.mEventProxy != null) {
					host.mEventProxy.dispatchEvent(Event.create(
							30103, true));
				}
				host.isReady = false;
			}
			return;
		} else if (host.nextIndex == code) {
			if (succeeded) {
				if (host.mEventProxy != null && !host.isReady) {
					host.mEventProxy.dispatchEvent(Event.create(
							30103, true));
				}
			} else {
				if (host.mEventProxy != null) {
					host.mEventProxy.dispatchEvent(Event.create(
							30102, true));
				}
				host.isReady = true;
			}
			return;
		} else if (host.castPosition == code && succeeded) {
			ToastUtils.showShort(R.string.cast_pause_fail);
			return;
		} else if (host.cachedPosition == code && succeeded) {
			ToastUtils.showShort(R.string.cast_play_fail);
		}

	}

}
