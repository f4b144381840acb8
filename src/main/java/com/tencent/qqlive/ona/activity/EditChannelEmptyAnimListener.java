/*
 * Gives EditChannelListActivity a no-op AnimationStateListener: both callbacks ignore the
 * animation, so nothing extra happens at its start or end.
 */
package com.tencent.qqlive.ona.activity;

import android.view.animation.Animation;

import com.tencent.qqlive.ona.view.AnimationStateListener;

/** EditChannelListActivity 使用的 AnimationStateListener，回调为空实现。 */
class EditChannelEmptyAnimListener implements AnimationStateListener {
    final EditChannelListActivity activity;

    EditChannelEmptyAnimListener(EditChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {}
}
