/*
 * On any message, looks up the reference stored in WxPerformanceDemo.sWeakObjects under the
 * activity's weakObjectKey. If get() returns null the activity finishes; otherwise the activity's
 * dialog is shown.
 */
package com.tencent.qqlive.performance;

import android.os.Handler;
import android.os.Message;

import com.tencent.mm.performance.demo.WxPerformanceDemo;

class MemoryLeakHandler extends Handler {
    final MemoryLeakActivity activity;

    MemoryLeakHandler(MemoryLeakActivity activity) {
		this.activity = activity;
	}
    
	@Override
    public void handleMessage(Message msg) {
        if (WxPerformanceDemo.sWeakObjects.get(activity.weakObjectKey).get() == null) {
            activity.finish();
        } else {
            activity.dialog.show();
        }
    }
}
