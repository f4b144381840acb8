/*
 * Runs a player screenshot request with a three-second fallback. Event 30500 sets shotPending,
 * asks the ScreenShotHelper to capture, and schedules ShotTimeoutTask on the main looper. Each
 * capture callback removes that pending timeout, and the timeout clears shotPending, so a late
 * callback dispatches nothing. Results leave as event 30501 carrying a ScreenShotEvent. When
 * capture fails or times out, the video's extra or poster image is loaded through
 * ThumbnailListener as a substitute shot.
 */
package com.tencent.qqlive.ona.player.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.image.ImageCache;
import com.tencent.qqlive.ona.image.ImageLoadListener;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.player.BasePlayerController;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.extras.ScreenShotCallback;
import com.tencent.qqlive.ona.player.extras.ScreenShotHelper;
import com.tencent.qqlive.ona.player.plugin.screenshot.ScreenShotEvent;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

public class ScreenShotController extends BasePlayerController implements ScreenShotCallback {
	public ScreenShotController(Context context, PlayerInfo playerInfo, EventDispatcher eventDispatcher, ScreenShotHelper screenShotRequester) {
		super(context, playerInfo, eventDispatcher);
		this.screenShotRequester = screenShotRequester;
	}

	private final ScreenShotHelper screenShotRequester;
	/**
	 * Set from event 2; read here and by ShotTimeoutTask only to find a fallback image.
	 */
	VideoInfo currentVideo;

	@Override
	public boolean onEvent(Event event) {
		switch (event.getCode()) {
			case 30500:
				AppLog.info("ScreenShotController", "SCREEN_SHOT_START!");
				shotPending = true;
				screenShotRequester.shotScreen(this, true);
				// If neither capture callback arrives within 3000 ms, ShotTimeoutTask runs on the
				// main thread.
				mainHandler.postDelayed(timeoutTask, 3000L);
				break;
			case 2:
				currentVideo = (VideoInfo) event.getData();
				break;
			default:
				break;
		}

		return false;
	}

	@Override
	public void onCaptureStart() {
	}

	public Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Written by the main-looper timeout and read in the capture callbacks; volatile makes that
	 * write visible across threads.
	 */
	volatile boolean shotPending = false;
	Runnable timeoutTask = new ShotTimeoutTask(this);

	@Override
	public void onCaptureSaved(final long timeStamp, final String path, Bitmap bitmap) {
		AppLog.info("ScreenShotController", "onShotSuccess:" + timeStamp);
		// Removing the timeout first keeps ShotTimeoutTask from reporting a second, failed result
		// after this one.
		mainHandler.removeCallbacks(timeoutTask);
		if (shotPending) {
			ScreenShotEvent e = new ScreenShotEvent(timeStamp, path, 0, "", bitmap);
			if (mEventProxy != null) {
				mEventProxy.dispatchEvent(Event.create(30501, e));
			}
		}
	}

	/**
	 * Shared with ShotTimeoutTask, so both fallback paths report through the same listener.
	 */
	final ImageLoadListener thumbnailListener = new ThumbnailListener(this);

	@Override
	public void onCaptureDone(final int errorCode, final String errorMsg) {
		AppLog.info("ScreenShotController", "onShotFailed:" + errorCode);
		mainHandler.removeCallbacks(timeoutTask);
		if (shotPending) {
			if (currentVideo != null) {
				String extra = currentVideo.getExtra();
				// The fallback source is the video's extra string, or the poster URL when extra is
				// empty. If the result is non-empty, ThumbnailListener produces the result, and no
				// toast or failure event is sent here.
				if (TextUtils.isEmpty(extra) && currentVideo.getPoster() != null) {
					extra = currentVideo.getPoster().imageUrl;
				}
				if (!TextUtils.isEmpty(extra)) {
					ImageCache.getInstance().loadImage(extra, thumbnailListener);
					return;
				}
			}
			String replaceMsg = errorMsg;
			// For example, -101 gives a toast that depends on network availability and -103 gives
			// a fixed toast. Any other code with an empty message, such as -5, toasts the
			// screen_shot_error_tips text followed by -5.
			if (errorCode == -101) {
				if (NetworkUtils.isNetworkAvailable()) {
					ToastUtils.showShort(R.string.video_is_loading);
				} else {
					ToastUtils.showShort(R.string.no_network_can_use);
				}
			} else if (errorCode == -103) {
				ToastUtils.showShort(R.string.screen_shoting_please_wait);

			} else {
				if (TextUtils.isEmpty(errorMsg)) {
					replaceMsg = QQLiveApplication.getAppContext().getResources().getString(R.string.screen_shot_error_tips) + errorCode;
				}
				ToastUtils.showShort(replaceMsg);
			}

			// The failure event carries timestamp -1, an empty path, no bitmap and the message
			// after replacement.
			ScreenShotEvent e = new ScreenShotEvent(-1, "", errorCode, replaceMsg, null);
			if (mEventProxy != null) {
				mEventProxy.dispatchEvent(Event.create(30501, e));
			}
		}

	}
}
