/*
 * Tracks the current video from player events and reacts to two download-related events. One
 * reports and toasts when there is no video or its paid type is not 1. The other, for an eligible
 * video with a non-empty vid, may show an APN warning dialog. The plugin also acts as that
 * dialog's ActivityProvider by handing out its own activity.
 */
package com.tencent.qqlive.ona.player.plugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.player.BasePlayerController;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.unicom.UnicomManager;
import com.tencent.qqlive.ona.unicom.UnicomUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

public class DownloadRecordPlugin extends BasePlayerController implements
		ActivityProvider {
	/**
	 * Set by event 20012 and cleared by events 0 and 11; both download checks treat null as not
	 * allowed.
	 */
	private VideoInfo currentVideo = null;

	public DownloadRecordPlugin(Context context, PlayerInfo playerInfo,
			EventDispatcher eventProxy) {
		super(context, playerInfo, eventProxy);
	}

	@Override
	public boolean onEvent(Event event) {
		switch (event.getCode()) {
		case 20012:
			currentVideo = (VideoInfo) event.getData();
			break;
		case 0:
			currentVideo = null;
			break;
		case 11:
			currentVideo = null;
			break;

		case 10026:
			// The success branch is empty: paid type 1 passes silently, and anything else,
			// including no video, is reported and toasted.
			if (currentVideo != null
					&& currentVideo.getPaidType() == 1) {
			} else {
				MTAReport.reportUserEvent("dl_download_record_add_no_right");
				ToastUtils.show(R.string.no_download_right,
						Toast.LENGTH_SHORT);
			}
			break;
		case 10027:
			if (currentVideo == null
					|| !(currentVideo.getPaidType() == 1)
					|| TextUtils.isEmpty(currentVideo.getVid())) {
				MTAReport.reportUserEvent("dl_download_record_add_no_right");
			} else {

				// Both conditions must hold, otherwise an eligible 10027 event produces nothing
				// here.
				if (UnicomUtils.isUnicom3gWap()
						&& UnicomManager.getInstance().isValid(false)) {
					// on a Unicom 3G WAP APN, ask the user whether to switch APN
					ApnWarningController apnWarning = new ApnWarningController(this);
					apnWarning.showApnWarning(true);
				}
			}
			break;
		default:
			break;
		}
		// Returns false for every event code, including the ones handled above.
		return false;
	}

	@Override
	public Activity getDialogActivity() {
		return getActivity();
	}
}
