/*
 * Links the end of the drag animation to the grid reorder in EditChannelListActivity. It reads the
 * isCanceled flag, which the scroll and refresh tasks also set.
 */
package com.tencent.qqlive.ona.activity;

import android.os.Handler;
import android.view.animation.Animation;

import com.tencent.qqlive.ona.view.AnimationStateListener;

/**
 * EditChannelListActivity 选中项移动动画的 AnimationStateListener。
 * onAnimationStart 为空；onAnimationEnd：isCanceled 为 true 时 commitSelect，否则经 Handler 提交换位。
 */
class EditChannelAnimCallback implements AnimationStateListener {
    final EditChannelListActivity activity;

    EditChannelAnimCallback(EditChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.isCanceled) {
            activity.commitSelect();
        } else {
            // new Handler() binds to the current thread's looper, so the swap runs after this
            // callback returns rather than inside it.
            new Handler().post(new EditChannelSwapTask(this));
        }
    }
}
