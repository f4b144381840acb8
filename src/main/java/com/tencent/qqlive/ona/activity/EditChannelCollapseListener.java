/*
 * Finishes the unselect animation in EditChannelListActivity by releasing its touch guard and
 * committing the unselect.
 */
package com.tencent.qqlive.ona.activity;

import android.view.animation.Animation;

/**
 * EditChannelListActivity 取消选中动画的 AnimationListener。
 *
 * <ul>
 *   <li>onAnimationEnd：清除 isAnimatingUnselect，调用 activity.commitUnselect() + activity.hideDragButton()</li>
 *   <li>其余回调为空实现</li>
 * </ul>
 */
class EditChannelCollapseListener implements Animation.AnimationListener {
    final EditChannelListActivity activity;

    EditChannelCollapseListener(EditChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // Cleared first so that EditChannelTouchListener, which rejects touches while this flag is
        // set, accepts input again once the animation ends.
        activity.isAnimatingUnselect = false;
        activity.commitUnselect();
        activity.hideDragButton();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
