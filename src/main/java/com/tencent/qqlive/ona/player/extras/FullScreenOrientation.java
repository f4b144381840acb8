/*
 * Manages the host activity's requested orientation and fullscreen window flags for the player,
 * and feeds a PlayerRotationLock with a lock state derived from the sensor angle. In
 * non-fullscreen mode it owns an AutoRotateListener, which writes currentAngle and calls
 * applyRotationState and setImmersive back on this object. In fullscreen mode it drops the
 * listener and forces landscape. The auto-rotate preference and the stored fullscreen orientation
 * are read from and written to AppUtils. After release() clears the activity, lock and status, the
 * methods that check activity return without doing anything.
 */
package com.tencent.qqlive.ona.player.extras;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.WindowManager;

import com.tencent.qqlive.ona.player.PlayerController;
import com.tencent.qqlive.ona.player.view.PlayerRotationLock;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;

public class FullScreenOrientation {
    Activity activity;

    /**
     * Null until setPlayerStatus; while null, both the listener and applyRotationState do nothing.
     */
    PlayerController playerStatus;

    /**
     * Chooses the listener's mode: true makes sensor changes rotate the activity, false only
     * updates the lock state.
     */
    boolean autoRotate;

    /**
     * Gates toggleAutoRotate and applyRotationState.
     */
    private boolean rotateEnabled = true;

    private boolean fullScreen;

    private PlayerRotationLock rotationLock;

    /**
     * Snapped sensor angle (0, 90 or -90) written by AutoRotateListener and compared against the
     * requested orientation in applyRotationState.
     */
    int currentAngle;

    private AutoRotateListener orientationListener;

    public FullScreenOrientation(Activity host, PlayerRotationLock lock,
            boolean full) {
        activity = host;
        fullScreen = full;
        rotationLock = lock;
        rotationLock.setLockListener(this);
        // The listener is only created here, not enabled; sensor events start after
        // enableAutoRotate.
        if (!full) {
            orientationListener = new AutoRotateListener(this, host,
                    SensorManager.SENSOR_DELAY_NORMAL);
            autoRotate = AppUtils.isAutoRoateScreen();

        } else {
            orientationListener = null;
        }

        if (full) {
            this.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void release() {
        rotationLock = null;
        activity = null;
        playerStatus = null;
    }

    /**
     * fullScreen is assigned before setOrientation runs because setOrientation ignores portrait
     * requests while fullScreen is true.
     */
    public void setFullScreen(boolean fs) {
        if (activity == null) {
            return;
        }

        fullScreen = fs;

        // Entering fullscreen disables and discards the listener and clears autoRotate; leaving it
        // recreates the listener (not yet enabled) and reloads the preference.
        if (fullScreen) {
            this.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (orientationListener != null) {
                orientationListener.disable();
            }
            orientationListener = null;
            autoRotate = false;
        } else {
            this.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (orientationListener == null) {
                orientationListener = new AutoRotateListener(this, activity,
                        SensorManager.SENSOR_DELAY_NORMAL);
            }

            autoRotate = AppUtils.isAutoRoateScreen();
        }
    }

    /**
     * In fullscreen the listener stays null, so this does nothing until fullscreen is left.
     */
    public void enableAutoRotate() {
        if (!fullScreen && orientationListener == null) {
            orientationListener = new AutoRotateListener(this, activity,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }

        if (orientationListener != null) {
            orientationListener.enable();
        }
    }

    public void disableAutoRotate() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    public void toggleAutoRotate() {
        if (!rotateEnabled || activity == null) {
            return;
        }

        // Turning auto-rotate off fixes the lock state and stores which landscape to use later.
        // Landscape or portrait stores landscape, reverse landscape stores portrait, and
        // setOrientation turns a stored portrait into reverse landscape.
        if (autoRotate) {
            applyRotationState(true);
            autoRotate = false;
            AppUtils.setAutoRoateScreen(false);
            int basedOn = activity.getRequestedOrientation();
            if (basedOn == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || basedOn == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                AppUtils.setFullScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (basedOn == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                AppUtils.setFullScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            applyRotationState(false);
            autoRotate = true;
            AppUtils.setAutoRoateScreen(true);
        }
    }

    public void setPlayerStatus(PlayerController status) {
        playerStatus = status;
    }

    /**
     * Compares the sensor angle with the requested orientation to pick one of eight lock states.
     * Example: requested landscape (-90) with currentAngle 90 gives delta 180, so +3, and a fixed
     * rotation gives 7. Requested portrait with currentAngle 90 gives delta 90, so 1. Orientations
     * other than the three listed count as angle 0.
     */
    final void applyRotationState(boolean fixedRotation) {
        if (!rotateEnabled || activity == null) {
            return;
        }

        if (playerStatus == null || playerStatus.isBuffering()) {
            return;
        }

        // Values from {0, 90, -90} minus values from {0, -90, 90} can only be 0, ±90 or ±180, so
        // one branch below always matches.
        int basedOnOrientation = activity.getRequestedOrientation();
        int basedOnAngle = 0;
        if (basedOnOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            basedOnAngle = 0;
        } else if (basedOnOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            basedOnAngle = -90;
        } else if (basedOnOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            basedOnAngle = 90;
        }

        int deltaAngle = currentAngle - basedOnAngle;
        // 4 marks a fixed rotation; the added offset encodes the sensor angle
        // relative to the requested orientation
        int lockState = fixedRotation ? 4 : 0;

        if (deltaAngle == 0) {
            lockState += 0;

        } else if (deltaAngle == 90) {
            lockState += 1;

        } else if (deltaAngle == -90) {
            lockState += 2;

        } else if (deltaAngle == 180 || deltaAngle == -180) {
            lockState += 3;
        }

        if (rotationLock != null) {
            rotationLock.setLockState(lockState);
        }
    }

    /**
     * Entering immersive mode sets FLAG_FULLSCREEN and, on API 19 and above, installs a listener
     * that hides the system UI again whenever it reappears. Leaving it clears the flag through the
     * window attributes and removes that listener.
     */
    public void setImmersive(boolean state) {
        if (activity == null) {
            return;
        }

        if (state) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= 19) {
                activity.getWindow()
                        .getDecorView()
                        .setOnSystemUiVisibilityChangeListener(
                                new SystemUiVisibilityListener(this, state));
                DisplayUtils.hideSystemUi(activity);
            }

        } else {
            WindowManager.LayoutParams attrs = activity.getWindow()
                    .getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().clearFlags(512);
            if (Build.VERSION.SDK_INT >= 19) {
                activity.getWindow().getDecorView()
                        .setOnSystemUiVisibilityChangeListener(null);
                DisplayUtils.setLayoutStable(activity);
            }
        }
    }

    /**
     * Returns true only when not fullscreen and a non-portrait orientation was replaced by
     * portrait; otherwise nothing changes and it returns false.
     */
    public boolean restorePortrait() {
        if (!fullScreen && activity != null) {
            int orientation = activity.getRequestedOrientation();
            if (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * In fullscreen, portrait requests are ignored. Non-portrait requests enter immersive mode,
     * and become reverse landscape when auto-rotate is off and the stored fullscreen orientation
     * is portrait.
     */
    public void setOrientation(int orientation) {
        if (activity == null) {
            return;
        }

        try {
            if (!fullScreen
                    || orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setImmersive(false);
                    activity.setRequestedOrientation(orientation);
                } else {
                    setImmersive(true);
                    if (!AppUtils.isAutoRoateScreen()
                            && AppUtils.isFullScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    } else {
                        activity.setRequestedOrientation(orientation);
                    }
                }
            }
        } catch (IllegalStateException e) {

        }
    }
}
