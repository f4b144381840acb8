/*
 * On error code 0, stores the session tag and extra when non-empty; other codes or empty values
 * leave previously stored values untouched.
 */
package com.tencent.qqlive.ona.base;

import android.text.TextUtils;

import com.tencent.omgid.ResultCallback;
import com.tencent.qqlive.ona.utils.DeviceUtils;

final class OmgidLogListener
	implements ResultCallback {
	@Override
	public void onResult(int errCode, String sessionTag, String sessionCtr) {
		if(errCode == 0) {
			if(!TextUtils.isEmpty(sessionTag)) {
				DeviceUtils.setSessionTag(sessionTag);
			}
			if(!TextUtils.isEmpty(sessionCtr)) {
				DeviceUtils.setSessionExtra(sessionCtr);
			}
		}
	}
}
