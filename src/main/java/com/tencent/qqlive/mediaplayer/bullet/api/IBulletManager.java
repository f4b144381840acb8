/*
 * Declares the contract for a danmaku (bullet-comment) layer tied to a TVK_IMediaPlayer. start
 * attaches it to a player and a container ViewGroup. Playback-style calls (pause, resume, seek,
 * stop, release) act on the layer, and comment calls post entries or praise them.
 */
package com.tencent.qqlive.mediaplayer.bullet.api;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer.DanmuCallback;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer.OnDanmuStateCallBack;

public interface IBulletManager {
    public abstract void start(TVK_IMediaPlayer mp, boolean featureBullet, ViewGroup view);

    //开关
    public abstract void toggle(boolean on);

    public abstract void setCallBack(OnDanmuStateCallBack callback);

    public abstract void setOnDanmakuClickListener(DanmuCallback listener);

    public abstract void settargetid(String targetid);

    //点击事件
    public abstract boolean onTouchEvent(final MotionEvent event);

    // 移除
    public abstract void stop();

    public abstract void seek(final long progress);

    public abstract void release();

    public abstract void resume();

    public abstract void pause();

    public abstract boolean isOpend();

    public abstract void SetCookies(String mycookies);

    //获取视频的真实中id
    void requestTargetId(String vid, int vid_type);

    /**
     * This overload takes the target id as an argument. The single-argument addComment below
     * receives only the text.
     */
    public abstract void addComment(String targetid, String commentText);

    public abstract void addComment(String commentText);

    public abstract void praiseComment(long comment_Id);

    public View getBulletView();

}
