/*
 * Runs on a pool thread started by ScreenShotHelper.shotScreen. It asks the player for a frame
 * capture and stores a ScreenShotResult holding the playback timestamp and a new file path under
 * the request id the player returns. Success posts message 203 to the helper's handler. Each
 * caught exception kind is reported through reportFailure with its own code.
 */
package com.tencent.qqlive.ona.player.extras;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ImageFileUtils;

class CaptureRunnable implements Runnable {

    final ScreenShotHelper owner;

    final long position;

    CaptureRunnable(final ScreenShotHelper owner, final long timeStamp) {
        super();
        this.owner = owner;
        this.position = timeStamp;
    }

    @Override
    public void run() {
        int ret = 0;
        try {
            // The returned id is the key onCaptureImageSucceed and onCaptureImageFailed later use
            // to find or drop this entry.
            int requestPTS = owner.player.captureImageInTime(0, 0);
            ScreenShotResult result = new ScreenShotResult(
                    position, ImageFileUtils.createShotFilePath(), null);
            owner.pendingCaptures.put(requestPTS, result);
        } catch (IllegalStateException e) {
            AppLog.logException("ScreenShotUtil", e);
            // -101, -102 and -103 tell the three exception kinds apart in the failure message.
            ret = -101;
        } catch (IllegalArgumentException e) {
            AppLog.logException("ScreenShotUtil", e);
            ret = -102;
        } catch (IllegalAccessException e) {
            AppLog.logException("ScreenShotUtil", e);
            ret = -103;
        }

        if (ret != 0) {
            owner.reportFailure(ret);
        } else {
            owner.handler.obtainMessage(203).sendToTarget();
        }
    }

}
