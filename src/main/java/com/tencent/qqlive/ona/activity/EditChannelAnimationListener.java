/*
 * Ends an EditChannelListActivity animation by optionally committing the selection and then always
 * hiding the drag button.
 */
package com.tencent.qqlive.ona.activity;

import android.view.animation.Animation;

/**
 * EditChannelListActivity 动画的 AnimationListener。
 *
 * <ul>
 *   <li>onAnimationStart：空</li>
 *   <li>onAnimationEnd：refreshOnEnd 为 true 时调用 activity.commitSelect()；最后调用 activity.hideDragButton()</li>
 *   <li>onAnimationRepeat：空</li>
 * </ul>
 */
class EditChannelAnimationListener implements Animation.AnimationListener {
    final EditChannelListActivity activity;
    /**
     * Fixed per listener at construction; true adds the commitSelect step before the drag button
     * is hidden.
     */
    final boolean refreshOnEnd;

    EditChannelAnimationListener(EditChannelListActivity activity, boolean refreshOnEnd) {
        this.activity = activity;
        this.refreshOnEnd = refreshOnEnd;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        if (refreshOnEnd) {
            activity.commitSelect();
        }
        // When both steps apply, this runs after commitSelect, so the drag button stays visible
        // until the selection is committed.
        activity.hideDragButton();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
