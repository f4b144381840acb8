/*
 * Applies cache results to the settings screen on the handler's thread. Message 20 opens a loading
 * dialog, and 21 shows a zero size, closes that dialog and toasts success. Message 3004 shows the
 * byte count carried in msg.obj. CacheClearRunnable sends 20 and 21, and CacheSizeRunnable sends
 * 3004.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.tencent.qqlive.ona.dialog.LoadingDialog;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.StorageUtils;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

class CacheSizeHandler extends Handler {

    final SettingActivity activity;

    CacheSizeHandler(SettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Drops every message once the activity is finishing or the current thread is interrupted,
        // so no views or dialogs are touched on a closing screen.
        if (activity.isFinishing() || Thread.currentThread().isInterrupted()) {
            return;
        }

        switch (msg.what) {
            // 清除cache开始
            case 20:
                AppLog.verbose("SettingSettingActivity", "MSG_CACHE_CLEAR_BEGIN");
                // The dialog is kept on the activity so that case 21 can dismiss it later.
                activity.unbindDialog = new LoadingDialog(activity,null);
                activity.unbindDialog.show();
                break;
            // 清除cache结束
            case 21:
                AppLog.verbose("SettingSettingActivity", "MSG_CACHE_CLEAR_END");
                activity.cacheSizeLayout.setVisibility(View.VISIBLE);
                activity.cacheSizeText.setText(
                        activity.getString(R.string.cachesize, StorageUtils.formatSize(0L)));
                if (activity.unbindDialog != null) {
                    activity.unbindDialog.dismiss();
                }
                ToastUtils.showToast(activity.getString(R.string.delete_success), Toast.LENGTH_SHORT);
                break;
            // 计算cache size结束
            case 3004:
                // msg.obj must be a non-null Long here, because unboxing a null or a different
                // type throws.
                long size = (Long) msg.obj;
                activity.cacheSizeLayout.setVisibility(View.VISIBLE);
                activity.cacheSizeText.setText(
                        activity.getString(R.string.cachesize, StorageUtils.formatSize(size)));
                break;
            default:
                break;
        }
    }
}
