/*
 * Coordinates player frame captures for screenshots. shotScreen stores the callback and gives a
 * CaptureRunnable to the thread pool. The player's capture callbacks look up the pending
 * ScreenShotResult by request id, and a SaveBitmapRunnable writes the file. Outcomes reach the
 * main-looper ScreenShotHandler as messages 202, 203 or 204. pendingCaptures is a
 * ConcurrentHashMap because it is written from pool threads and read from the player's callbacks.
 */
package com.tencent.qqlive.ona.player.extras;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.error.ErrorManager;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ScreenShotHelper implements TVK_IMediaPlayer.OnCaptureImageListener {
    final TVK_IMediaPlayer player;

    private final Context context;

    final View flashView;

    /**
     * Keyed by the request id from captureImageInTime; each entry is removed when the player
     * reports success or failure for that id.
     */
    final Map<Integer, ScreenShotResult> pendingCaptures;

    final Handler handler;

    /**
     * Set on every shotScreen call and read when message 203 is handled to decide on the shutter
     * effect.
     */
    boolean saveToGallery = true;

    ScreenShotCallback listener;

    private MediaPlayer shutterPlayer;

    private Animation fadeAnimation;

    public ScreenShotHelper(Context context, TVK_IMediaPlayer player,
            View anchor) {
        super();
        this.player = player;
        this.context = context;
        flashView = anchor.findViewById(R.id.screen_shot_complete);

        pendingCaptures = new ConcurrentHashMap<Integer, ScreenShotResult>();
        handler = new ScreenShotHandler(this, Looper.getMainLooper());
        // The player reports finished or failed captures back through this object.
        player.setOnCaptureImageListener(this);
    }

    public void shotScreen(ScreenShotCallback source, boolean saveToGallery) {
        // Assigned before the null checks, so it changes even when the call then returns early.
        this.saveToGallery = saveToGallery;
        AppLog.info("ScreenShotUtil", "shotScreen: " + source);
        if (player == null || source == null) {
            return;
        }
        listener = source;

        long timeStamp;
        // Positive positions are divided by 1000, so 12345 becomes 12; zero or negative values are
        // passed on unchanged.
        if (player.getCurrentPostion() > 0) {
            timeStamp = player.getCurrentPostion() / 1000;
        } else {
            timeStamp = player.getCurrentPostion();
        }

        ThreadPoolManager.getInstance().execute(new CaptureRunnable(this, timeStamp));
    }

    @Override
    public void onCaptureImageSucceed(TVK_IMediaPlayer mp,
            int requestPTS, int timeout, int errCode, Bitmap bitmap) {
        AppLog.info("ScreenShotUtil", "onCaptureImageSucceed: " + requestPTS);
        // Removing the entry means each id is handled once; an unknown id or an empty path is
        // reported as -102.
        ScreenShotResult result = pendingCaptures.remove(requestPTS);
        if (result == null || TextUtils.isEmpty(result.getPath())) {
            reportFailure(-102);
        } else {
            result.setBitmap(bitmap);

            // The file write runs on a pool thread; the bitmap is already attached so message 204
            // can hand it to the callback.
            ThreadPoolManager.getInstance().execute(
                    new SaveBitmapRunnable(this, bitmap, result, requestPTS));
        }
    }

    @Override
    public void onCaptureImageFailed(TVK_IMediaPlayer player,
            int requestPTS, int ret) {
        AppLog.error("ScreenShotUtil", "onCaptureImageFailed:" + ret + " "
                + requestPTS);
        // The player's own code is passed on as the error code.
        pendingCaptures.remove(requestPTS);
        reportFailure(ret);
    }

    /**
     * The animation is created once and then reused; the sound is released once it completes.
     */
    final void playShutterEffect() {
        if (this.fadeAnimation == null) {
            // The flash view fades from full to 10% opacity over one second;
            // ShutterAnimationListener receives the animation events.
            this.fadeAnimation = new AlphaAnimation(1.0f, 0.1f);
            this.fadeAnimation.setAnimationListener(new ShutterAnimationListener(
                    this));
            this.fadeAnimation.setDuration(1000L);
        }
        // 启动切换动画
        flashView.startAnimation(fadeAnimation);

        // MediaPlayer.create returns null on failure, in which case only the animation plays.
        if (shutterPlayer == null) {
            shutterPlayer = MediaPlayer.create(context,
                    R.raw.screen_shot_voice_effect);
        }

        if (shutterPlayer != null) {
            shutterPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            shutterPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    // Identity check so that a player created by a later call is not cleared by an
                    // earlier one finishing.
                    if (shutterPlayer == mp) {
                        shutterPlayer = null;
                    }
                }
            });
            shutterPlayer.start();
        }
    }

    /**
     * Can be called from any thread. It posts message 202 with the code in arg1 and, in obj, the
     * text from ErrorManager.getMessageOr, which is given the screenshot-failure string resource.
     */
    final void reportFailure(int errCode) {
        Message msg = handler.obtainMessage(202);
        msg.arg1 = errCode;
        msg.obj = ErrorManager.getMessageOr(1,
                780, errCode, QQLiveApplication
                        .getAppContext().getResources().getString(R.string.player_screen_shot_fail));
        msg.sendToTarget();
    }
}
