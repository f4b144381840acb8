/*
 * Receives the outcome of the download check that MoreViewController starts, and either starts the
 * download through its owner or shows a toast.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.text.TextUtils;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.videodetail.PayResultCallback;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

class DownloadCheckCallback implements PayResultCallback {

	final MoreViewController owner;
	DownloadCheckCallback(MoreViewController owning) {
		this.owner = owning;
	}
	@Override
	public void onFinished(int requestCode) {
		// Ignores requestCode and shows a short toast built from the "download_check_failed"
		// config tip and its bundled string resource.
		ToastUtils.showShort(AppConfig.getConfigTips("download_check_failed", R.string.download_state_check_failed));
	}

	@Override
	public void onPayResult(int requestCode, int operation, String message) {
		// Request code 1 hands off to the owner's downloadCurrent. Code 0 shows the given message,
		// or a string resource when the message is null or empty. Any other code does nothing.
		if(requestCode == 1){
		    this.owner.downloadCurrent();
		}else if(requestCode == 0){
			if(!TextUtils.isEmpty(message)) {
				ToastUtils.showLong(message);
			} else {
				ToastUtils.showLong(R.string.copyright_limited_body);
			}
		}

	}
}
