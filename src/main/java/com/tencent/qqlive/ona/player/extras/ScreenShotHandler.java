/*
 * Main-looper handler that turns ScreenShotHelper's messages into ScreenShotCallback calls: 203
 * means started (plus the shutter effect when saving to the gallery), 204 means saved and 202
 * means failed. It reads listener and saveToGallery from the helper when each message is
 * delivered, so a later shotScreen call redirects messages still queued.
 */
package com.tencent.qqlive.ona.player.extras;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ScreenShotHandler extends Handler {
    final ScreenShotHelper owner;

    ScreenShotHandler(final ScreenShotHelper owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // The super call still runs any message callback or handleMessage first; the switch then
        // acts on the message code, and unknown codes are ignored.
        super.dispatchMessage(msg);
        switch (msg.what) {
            case 203:
                // Without a listener the event is dropped silently.
                if (owner.listener != null) {
                    owner.listener.onCaptureStart();
                }

                if (owner.saveToGallery) {
                    owner.playShutterEffect();
                }
                break;

            case 204:
                if (owner.listener != null) {
                    // A 204 whose obj is not a ScreenShotResult is turned into a -102 failure,
                    // which arrives later as a 202 message.
                    if (msg.obj != null && msg.obj instanceof ScreenShotResult) {
                        ScreenShotResult result = (ScreenShotResult) msg.obj;
                        owner.listener.onCaptureSaved(result.getTimestamp(),
                                result.getPath(), result.getBitmap());
                    } else {
                        owner.reportFailure(-102);
                    }

                }
                break;

            case 202:
                if (owner.listener != null) {
                    // The failure text travels in obj and the error code in arg1, as set by
                    // reportFailure.
                    if (msg.obj != null && msg.obj instanceof String) {
                        String message = (String) msg.obj;
                        owner.listener.onCaptureDone(msg.arg1, message);
                    } else {
                        owner.reportFailure(-102);
                    }
                }
                break;
        }
    }

}
