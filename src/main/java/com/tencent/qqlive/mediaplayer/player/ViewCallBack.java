/*
 * Listens for surface creation on the video view and carries out an action the adapter put off
 * because the surface was not ready. Only one action runs per callback, checked in the order
 * start, decoder-switch reopen, then view update. Its flag is cleared first so it does not repeat.
 * The action is posted to the main thread with a 50 ms delay, and surface change and destroy
 * events are ignored.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.view.SurfaceHolder;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.ThreadUtil;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase.IVideoViewCallBack;

class ViewCallBack implements IVideoViewCallBack {

    ViewCallBack(SelfMediaPlayerAdapter selfMediaPlayerAdapter) {
        adapter = selfMediaPlayerAdapter;
    }

    public void onSurfaceCreated(SurfaceHolder holder) {
        LogUtil.printTag("SelfMediaPlayerAdapter.java", 0, 40,
                "MediaPlayerMgr", (new StringBuilder()).append("onSurfaceCreated, mIsNeedStart: ").append(adapter.mIsNeedStartWhenSurfaceCreated).append(", misNeedReopen: ").append(adapter.mIsNeedReopenWhenSurfaceCreated).append(", isNeedUpdateView: ").append(adapter.mIsNeedUpdateViewSurfaceCreated).toString());
        if (adapter.mIsNeedStartWhenSurfaceCreated) {
            adapter.mIsNeedStartWhenSurfaceCreated = false;
            ThreadUtil.postDelayRunnableOnMainThread(new Runnable() {

                public void run() {
                    try {
                        // start_inner skips start's state check, which already passed when the
                        // flag was set.
                        adapter.start_inner();
                    } catch (Exception e) {
                        LogUtil.e("MediaPlayerMgr", e);
                    }
                }
            }, 50L);
        } else if (adapter.mIsNeedReopenWhenSurfaceCreated) {
            adapter.mIsNeedReopenWhenSurfaceCreated = false;
            ThreadUtil.postDelayRunnableOnMainThread(new Runnable() {

                public void run() {
                    adapter.dealDecFailed_OnPrepared();
                }
            }, 50L);
        } else if (adapter.mIsNeedUpdateViewSurfaceCreated) {
            adapter.mIsNeedUpdateViewSurfaceCreated = false;
            ThreadUtil.postDelayRunnableOnMainThread(new Runnable() {

                public void run() {
                    if (adapter.mSelfMediaPlayer != null) {
                        adapter.mSelfMediaPlayer.updateVideoView(adapter.mViewBase);
                    }
                }
            }, 50L);
        }
    }

    public void onSurfaceChanged(SurfaceHolder holder) {
    }

    public void onSurfaceDestory(SurfaceHolder holder) {
    }

    /**
     * The adapter whose deferral flags and fields these callbacks read. It is assigned in the
     * constructor.
     */
    final SelfMediaPlayerAdapter adapter;
}
