/*
 * One tick of the recording loop, posted by startRecord and reposting itself every checkInterval
 * ms. Each tick moves shotRange.end to the playback position and measures wall-clock time since
 * the press. A tick that finds isCutReady ends recording like a release, one past maxDuration
 * requests a cut, and otherwise it reports progress with 31011.
 */
package com.tencent.qqlive.ona.player.plugin;

import android.content.SharedPreferences;

import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.utils.AppUtils;

class ShotProgressRunnable implements Runnable {
    final MiniVideoShotPlugin owner;

    ShotProgressRunnable(MiniVideoShotPlugin owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.shotRange.end = owner.mPlayerInfo.getCurrentTime();
            owner.elapsedTime = (int)(System.currentTimeMillis() - owner.recordStartTime);

            //判断是否已经达到截屏条件
            //自动结束录制，请求裁剪
            if (owner.isCutReady(owner.mPlayerInfo)) {
                owner.isPressed = false;
                owner.progressHandler.removeCallbacks(this);
                owner.hintState = 0;

                if (owner.shotRange.end - owner.shotRange.start <= 3000) {
                    owner.stopRecord();
                } else {
                    owner.requestCut();
                }
            } else {
                if (owner.elapsedTime <= owner.maxDuration) {
                    owner.progressHandler.postDelayed(this, owner.checkInterval);

                    SharedPreferences.Editor editor;
                    // With maxDuration 8000, the hint is considered from 7000 ms, once per
                    // recording through hintState. The count kept in shared preferences limits it
                    // to three showings across sessions.
                    if (owner.elapsedTime >= owner.maxDuration - 1000
                            && owner.hintState == 0) {
                        owner.hintState = 1;
                        // 接近最大时长时提示，最多提示三次
                        int times = AppUtils.getAppSharedPreferences().getInt("key_v420_video_cut_hint_times", 0);
                        if (times < 3) {
                            editor = AppUtils.getAppSharedPreferences()
                                    .edit();
                            editor.putInt("key_v420_video_cut_hint_times", times + 1).apply();

                            owner.mEventProxy.dispatchEvent(Event
                                    .create(31002));
                        }
                    }

                    owner.mEventProxy.dispatchEvent(Event.create(31011, owner.elapsedTime));
                } else if (!owner.isCutting) {
                    owner.isPressed = false;
                    owner.hintState = 0;
                    owner.progressHandler.removeCallbacks(this);

                    owner.requestCut();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
