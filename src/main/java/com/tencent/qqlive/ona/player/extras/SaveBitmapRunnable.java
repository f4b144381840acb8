/*
 * On a pool thread, writes the captured bitmap to the result's path. On success it posts message
 * 204 to the helper's main-thread handler with the capture id in arg1 and the result in obj. If
 * the write fails, it reports failure code -104.
 */
package com.tencent.qqlive.ona.player.extras;

import android.graphics.Bitmap;
import android.os.Message;

import com.tencent.qqlive.ona.utils.ImageFileUtils;

class SaveBitmapRunnable implements Runnable {

    final ScreenShotHelper owner;

    final Bitmap bitmap;

    final ScreenShotResult result;

    final int captureId;

    SaveBitmapRunnable(final ScreenShotHelper owner, final Bitmap bitmap,
            final ScreenShotResult result, final int captureId) {
        super();
        this.owner = owner;
        this.bitmap = bitmap;
        this.result = result;
        this.captureId = captureId;
    }

    @Override
    public void run() {
        if (ImageFileUtils.saveBitmapToFile(bitmap, result.getPath(), 100)) {
            Message doneMsg = owner.handler
                    .obtainMessage(204);
            doneMsg.arg1 = captureId;
            doneMsg.obj = result;
            doneMsg.sendToTarget();
        } else {
            owner.reportFailure(-104);
        }
    }

}
