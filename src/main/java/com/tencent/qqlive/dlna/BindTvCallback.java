/*
 * Reacts to the result of binding a TV through the projection SDK. On failure it shows the SDK's
 * message, or a configured fallback tip. On success it saves the TV with status 1, refreshes the
 * TV list and connects to it through TvProjectController. When the list activity was opened with
 * fromType 0, it also fires the static callback and closes the activity; otherwise it connects
 * only if no TV device is active yet.
 */
package com.tencent.qqlive.dlna;

import android.text.TextUtils;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.projection.sdk.jce.TVInfo;
import com.tencent.qqlive.projection.sdk.util.ResultListener;
import com.tencent.qqlive.projection.sdk.util.TvListManager;
import com.tencent.tvoem.R;

class BindTvCallback implements ResultListener {

	final DlnaDeviceListActivity activity;

	BindTvCallback(DlnaDeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int errCode, String errStr) {
		// A non-empty SDK message wins. The configured tip is the fallback, and the numeric code
		// is appended only when file logging is on.
		if (!TextUtils.isEmpty(errStr)) {
			ToastUtils.showShort(errStr);
		} else {
			String tips = AppConfig.getConfigTips("bind_tv_fail", R.string.bind_tv_fail);
			if (AppLog.isFileLogEnabled()) {
				tips = tips + " errCode:" + errCode;
			}
			ToastUtils.showShort(tips);
		}
	}

	@Override
	public void onSuccess(Object tvInfo) {
		ToastUtils.showShort(AppConfig.getConfigTips("bind_tv_suc", R.string.bind_tv_suc));

		// Saving only happens for a TVInfo result; any other object still gets the success toast
		// and the list refresh.
		if (tvInfo != null && tvInfo instanceof TVInfo) {
			TVInfo info = (TVInfo) tvInfo;
			// Status 1 is the value SearchResultClickListener requires before a TV entry can be
			// selected.
			info.tvStatus = 1;
			// 绑定完成后，保存该设备
			TvListManager.getInstance().saveTv(info);
		}
		TvListManager.getInstance().refreshTvList();
		// With fromType 0 the activity always finishes, even when the result is not a TVInfo and
		// nothing was connected.
		if (activity.fromType == 0) {
			if (tvInfo != null && tvInfo instanceof TVInfo) {
				TVInfo tvInfo2 = (TVInfo) tvInfo;
				DlnaManager.getInstance().setSession(TvProjectController.getInstance());
				DlnaDevice dlnaDevice = new DlnaDevice(tvInfo2);
				DlnaManager.getInstance().connectDevice(dlnaDevice);
				DlnaUtils.setCurrentDevice(dlnaDevice);
				if (DlnaDeviceListActivity.callback != null) {
					DlnaDeviceListActivity.callback.onEvent();
				}
			}
			activity.finish();
		} else {
			// For other fromType values, an existing TV connection is kept rather than replaced.
			if (DlnaManager.getInstance().getTvDevice() == null) {
				if (tvInfo != null && tvInfo instanceof TVInfo) {
					TVInfo tvInfo2 = (TVInfo) tvInfo;
					DlnaManager.getInstance().setSession(TvProjectController.getInstance());
					DlnaDevice dlnaDevice = new DlnaDevice(tvInfo2);
					DlnaManager.getInstance().connectDevice(dlnaDevice);
					DlnaUtils.setCurrentDevice(dlnaDevice);
				}
			}
		}
	}
}
