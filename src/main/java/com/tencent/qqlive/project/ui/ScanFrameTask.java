/*
 * Timer tick that uses the activity's scanning flag to keep at most one QrScanTask queued or
 * running. It hands the task the latest frame and the preview size on the shared thread pool.
 */
package com.tencent.qqlive.project.ui;

import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.project.camera.QrScanTask;

import java.util.TimerTask;

class ScanFrameTask extends TimerTask {

    final CameraActivity activity;

    ScanFrameTask(CameraActivity context) {
        activity = context;
    }

    @Override
    public void run() {
        if (!activity.scanning) {
            activity.scanning = true;
            ThreadPoolManager.getInstance().execute(
                    new QrScanTask(activity.handler, activity.previewData, activity.previewWidth, activity.previewHeight));
        }

    }

}
