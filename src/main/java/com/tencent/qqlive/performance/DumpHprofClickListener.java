/*
 * Dialog button handler that first writes a heap dump under the given file name through
 * Util.dumpHprofFileForName. It then dismisses the activity's dialog if it is showing and finishes
 * the activity.
 */
package com.tencent.qqlive.performance;

import android.content.DialogInterface;

import com.tencent.mm.performance.util.Util;

class DumpHprofClickListener implements DialogInterface.OnClickListener {
    final MemoryLeakActivity activity;
    final String fileName;

    DumpHprofClickListener(MemoryLeakActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Util.dumpHprofFileForName(fileName);
        if (activity.dialog != null && activity.dialog.isShowing()) {
        	activity.dialog.dismiss();
        }
        activity.finish();
    }
}
