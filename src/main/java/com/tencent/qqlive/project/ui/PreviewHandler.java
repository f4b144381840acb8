/*
 * Main-thread router for CameraActivity messages. what=2 triggers auto-focus, and what=1 carries a
 * QrScanTask outcome in arg1. Outcome 0 paints the frame red, clears scanning and re-arms the
 * one-shot callback so a fresh frame is captured. Outcome 1 paints it yellow, puts the result
 * bundle into an intent for DlnaDeviceListActivity, returns it as RESULT_OK and finishes. Other
 * outcomes change nothing, so scanning stays set.
 */
package com.tencent.qqlive.project.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.tencent.qqlive.dlna.DlnaDeviceListActivity;

class PreviewHandler extends Handler {

    final CameraActivity activity;

    PreviewHandler(CameraActivity cameraActivity) {
        activity = cameraActivity;
    }

    @Override
    public void handleMessage(Message message) {
        // Messages that arrive while the activity is finishing are dropped, including late scan
        // results.
        if(activity.isFinishing()){
            return ;
        }
        switch (message.what) {
            case 1:
                int result = message.arg1;
                switch (result) {
                    case 0:
                        activity.scanning = false;
                        activity.overlayView.getPaint().setColor(Color.RED);
                        activity.overlayView.invalidate();
                        activity.camera.setOneShotPreviewCallback(activity.previewCallback);
                        break;
                    case 1:
                        activity.overlayView.getPaint().setColor(Color.YELLOW);
                        activity.overlayView.invalidate();
                        Intent intent = new Intent(activity, DlnaDeviceListActivity.class);
                        intent.putExtras(message.getData());
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                activity.triggerAutoFocus();
                break;
            default:
                break;
        }
    }
}
