/*
 * Turns update-check messages into screen state on the about page. Codes 1 to 5 mean no new
 * version, checking or downloading, new version found, download complete, and download in
 * progress. Each case sets versionTips, versionNewIcon and the loading indicator, null-checking
 * the two views. Any other code is only logged.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.tencent.qqlive.ona.upgrade.UpdateChecker;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

class UpdateHandler extends Handler {

	final SettingAboutActivity activity;

	UpdateHandler(SettingAboutActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		AppLog.debug("UpdateManager.TAG:SettingAboutActivity",
				"mUpdataHandler msg = " + msg.what);
		switch (msg.what)
		{
			case 1:// 没有新版本
				if(activity.versionTips != null){
					activity.versionTips.setText(R.string.app_is_last_version);
					activity.versionTips.setVisibility(View.VISIBLE);
				}
				if(activity.versionNewIcon != null){
					activity.versionNewIcon.setVisibility(View.GONE);
				}
				activity.hideLoading();
				// The no-upgrade toast shows only when updateChecking is set, and clearing the
				// flag here limits the toast to one per time it is raised.
				if(activity.updateChecking){
					activity.updateChecking = false;
					ToastUtils.showToast(
							activity.getString(R.string.no_upgrade),
							Toast.LENGTH_SHORT);
				}
				break;
			case 2:// 正在检测或下载版本
				activity.showLoading();
				if(activity.versionNewIcon != null){
					activity.versionNewIcon.setVisibility(View.GONE);
				}
				if(activity.versionTips != null){
					activity.versionTips.setVisibility(View.GONE);
				}
				break;
			case 3:// 有新版本
				if(activity.versionTips != null){
					activity.versionTips.setVisibility(View.GONE);
				}
				if(activity.versionNewIcon != null){
					activity.versionNewIcon.setVisibility(View.VISIBLE);
					// The checker is marked as having an update only when the new-version icon
					// exists.
					UpdateChecker.getInstance().setCheckUpdate(true);
				}
				activity.hideLoading();
				break;
			// Download complete only shows a toast; the views and loading state are left as they
			// were.
			case 4:// 发现新版本且下载完成
				ToastUtils.showToast(activity.getString(R.string.update_already),
						Toast.LENGTH_SHORT);
				break;
			case 5://正在下载中
				if(activity.versionTips != null){
					activity.versionTips.setText(R.string.app_update_updating);
					activity.versionTips.setVisibility(View.VISIBLE);
				}
				if(activity.versionNewIcon != null){
					activity.versionNewIcon.setVisibility(View.GONE);
				}
				activity.hideLoading();
				break;
		}
	}
}
