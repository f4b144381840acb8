/*
 * Handles the upload-failure dialog: -2 retries loadShotVideo with the same shotRange, passed
 * through clampRange again, while isCutting stays set. -1 gives up by dispatching events and
 * clearing the recording flag.
 */
package com.tencent.qqlive.ona.player.plugin;

import android.content.DialogInterface;

import com.tencent.qqlive.ona.player.UIType;
import com.tencent.qqlive.ona.player.event.Event;

class UploadFailDialogListener implements DialogInterface.OnClickListener {
    final MiniVideoShotPlugin owner;

    UploadFailDialogListener(MiniVideoShotPlugin owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case -2:
                this.owner.loadShotVideo();
                break;
            case -1:
                if (this.owner.mPlayerInfo.getUIType() == UIType.Live) {
                    this.owner.mEventProxy.dispatchEvent(Event.create(10000));
                }

                // 31005 is the code that the plugin's onEvent handles by stopping both loops,
                // ending the cut and resetting the range; live video first gets 10000.
                this.owner.mEventProxy.dispatchEvent(Event.create(10007));
                this.owner.mEventProxy.dispatchEvent(Event.create(31005));
                if (this.owner.mPlayerInfo != null) {
                    this.owner.mPlayerInfo.setRecordingMiniVideo(false);
                }
            default:
                break;
        }
    }
}
