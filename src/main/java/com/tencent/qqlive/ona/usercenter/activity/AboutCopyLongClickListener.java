/*
 * Copies a fixed text to the system clipboard on a long press and shows a "copy success" toast,
 * using the platform ClipboardManager on API 11+ and the older text ClipboardManager otherwise.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

/**
 * 设置--关于
 */
class AboutCopyLongClickListener implements View.OnLongClickListener {
    final SettingAboutActivity activity;
    final String text;

    @SuppressWarnings("javadoc")
    AboutCopyLongClickListener(SettingAboutActivity settingAboutActivity, String text) {
        this.activity = settingAboutActivity;
        this.text = text;
    }

    @Override
    public boolean onLongClick(View v) {
        // A null or empty text skips the copy and the toast entirely; otherwise the text is
        // trimmed before copying, so surrounding spaces are never placed on the clipboard.
        if (!TextUtils.isEmpty(this.text)) {
            if (CompatUtils.isApi11()) {
                ClipboardManager clipboard = (ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(this.text.trim());// 复制到剪切板
                ToastUtils.showToast(this.activity.getResources().getString(R.string.copy_success), 0);
            } else {
                @SuppressWarnings("deprecation")
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(this.text.trim());// 复制到剪切板
                ToastUtils.showToast(this.activity.getResources().getString(R.string.copy_success), 0);
            }
        }
        // Returning false leaves the long click unconsumed, so the view's own long-press handling
        // can still run after the copy.
        return false;
    }
}
