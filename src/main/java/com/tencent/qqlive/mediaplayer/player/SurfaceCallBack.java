/*
 * Surface callback for the video view. When a surface is created it checks two one-shot flags and
 * posts a start or a view update to the main thread 50 later. The start flag takes precedence, so
 * at most one action is taken for each surface creation. Surface changes and destruction are
 * ignored here.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.view.SurfaceHolder;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase.IVideoViewCallBack;

class SurfaceCallBack implements IVideoViewCallBack {

    final SystemMediaPlayer systemPlayer;


    SurfaceCallBack(SystemMediaPlayer systemPlayer) {
        this.systemPlayer = systemPlayer;
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr",
                "onSurfaceCreated, mIsNeedStartWhenSurfaceCreated: " + systemPlayer.mIsNeedStartWhenSurfaceCreated + ", " + "needupdateview: "
                        + systemPlayer.mIsNeedUpdateViewSurfaceCreated);
        // Each flag is cleared before the task is posted, so a later surface creation does not
        // repeat the action unless the flag is set again. When both flags are set, only the start
        // runs, and the update flag stays set for a later creation.
        if (systemPlayer.mIsNeedStartWhenSurfaceCreated) {
            systemPlayer.mIsNeedStartWhenSurfaceCreated = false;
            systemPlayer.mMainThreadHandler.postDelayed(new SurfaceCreatedStartRunnable(this), 50);
        } else if (systemPlayer.mIsNeedUpdateViewSurfaceCreated) {
            systemPlayer.mIsNeedUpdateViewSurfaceCreated = false;
            systemPlayer.mMainThreadHandler.postDelayed(new SurfaceCreatedUpdateRunnable(this), 50);
        }
    }

    /**
     * Surface size changes need no handling in this callback.
     */
    @Override
    public void onSurfaceChanged(SurfaceHolder holder) {

    }

    @Override
    public void onSurfaceDestory(SurfaceHolder holder) {

    }
}
