/*
 * Turns raw orientation sensor readings into screen orientation changes for the player. It acts
 * only while the owning FullScreenOrientation's player is playing or seeking and is not buffering.
 * Each reading is snapped to 0, 90 or -90 degrees and written to the owner's currentAngle. With
 * auto-rotate on, a new snapped angle requests the matching activity orientation, switches
 * immersive mode, refreshes the owner's rotation lock state and reports a user event. With
 * auto-rotate off, a new angle only refreshes the lock state.
 */
package com.tencent.qqlive.ona.player.extras;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.tencent.qqlive.ona.logreport.MTAReport;

import java.lang.ref.WeakReference;

public class AutoRotateListener extends OrientationEventListener {

    /**
     * Weak so the listener does not keep the activity alive; readings that arrive after the
     * activity is gone are dropped.
     */
    private final WeakReference<Activity> activityRef;

    final FullScreenOrientation owner;

    /**
     * Last angle seen while auto-rotate is off, kept apart from lastAppliedOrientation so each
     * mode ignores repeats of its own last angle.
     */
    private int lastRequestedOrientation = 0;

    private int lastAppliedOrientation = 0;

    public AutoRotateListener(final FullScreenOrientation owner, final Activity activity, final int rate) {
        super(activity, rate);
        this.owner = owner;
        activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // No status, a completed video, or a player that is neither playing nor seeking means
        // rotation is ignored entirely.
        if (owner.playerStatus == null || owner.playerStatus.isCompleted() ||
                (!owner.playerStatus.isPlaying() && !owner.playerStatus.isSeeking())) {
            return;
        }

        if (owner.playerStatus.isBuffering()) {
            return;
        }

        int sensorOrientation = 0;
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        } else if ((orientation > 350) || (orientation < 10)) {
            owner.currentAngle = 0;
            sensorOrientation = 0;
        } else if ((orientation > 80) && (orientation < 100)) {
            owner.currentAngle = 90;
            sensorOrientation = 90;
        } else if ((orientation > 260) && (orientation < 280)) {
            owner.currentAngle = -90;
            sensorOrientation = -90;
        } else {
            return;
        }

        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (owner.autoRotate) {
            if (lastAppliedOrientation != sensorOrientation) {
                // A sensor angle of 90 maps to reverse landscape and -90 to landscape; portrait
                // leaves immersive mode, both landscapes enter it.
                if (sensorOrientation == 0) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    owner.setImmersive(false);
                } else if (sensorOrientation == 90) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    owner.setImmersive(true);
                } else if (sensorOrientation == -90) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    owner.setImmersive(true);
                }

                // autoRotate is true in this branch, so this always passes false and yields a
                // non-fixed lock state.
                owner.applyRotationState(!owner.autoRotate);
                int oldOrientation = lastAppliedOrientation;
                lastAppliedOrientation = sensorOrientation;

                MTAReport.reportUserEvent(
                        "video_jce_video_detail_rotation_full",
                        "oldorient", String.valueOf(oldOrientation),
                        "neworient", String.valueOf(sensorOrientation));
            }
        } else if (lastRequestedOrientation != sensorOrientation) {
            // autoRotate is false in this branch, so this always passes true and yields a fixed
            // lock state.
            owner.applyRotationState(owner.autoRotate ? false : true);
            lastRequestedOrientation = sensorOrientation;
        }
    }
}
