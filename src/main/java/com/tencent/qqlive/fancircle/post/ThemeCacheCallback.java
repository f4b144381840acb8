/*
 * Turns an object read from the cache into a message for ThemeDetailLoader's handler. It posts 256
 * with the list and an arg1 of 1 when there is content, and 257 otherwise, including when the
 * object is not a ThemeDetailListPO.
 */
package com.tencent.qqlive.fancircle.post;

import android.os.Message;

import com.tencent.qqlive.fancircle.entity.ThemeDetailListPO;
import com.tencent.qqlive.fancircle.helper.ResultCallback;

class ThemeCacheCallback implements ResultCallback {
	
	final ThemeCacheRunnable runnable;
	
	ThemeCacheCallback(ThemeCacheRunnable r) {
		runnable = r;
	}

	@Override
	public void onResult(Object returnData, int requestId) {
		Message msg = runnable.outer.handler.obtainMessage();
		if (returnData != null
				&& returnData instanceof ThemeDetailListPO) {
			ThemeDetailListPO po = (ThemeDetailListPO) returnData;
			// By Java precedence this reads as a non-null single post, or a theme list with at
			// least one entry.
			if (po != null && po.getTheme() != null
					|| po.getThemes() != null
					&& po.getThemes().size() > 0) {
				msg.what = 256;
				// 数据来自缓存
				msg.arg1 = 1;
				msg.obj = po;
			} else {
				msg.what = 257;
			}
		} else {
			msg.what = 257;
		}
		msg.sendToTarget();
	}
}
