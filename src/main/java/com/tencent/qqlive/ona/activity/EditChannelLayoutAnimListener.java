/*
 * Wraps the drop animation in the activity's isDropping flag, which EditChannelTouchListener
 * checks to reject touches while the dragged item settles.
 */
package com.tencent.qqlive.ona.activity;

import android.view.animation.Animation;

/**
 * EditChannelListActivity 放置动画的监听器。
 *
 * <ul>
 *   <li>onAnimationStart：isDropping=true（标记正在放置动画中）</li>
 *   <li>onAnimationEnd：hideDragButton + showDraggedView，然后 isDropping=false</li>
 * </ul>
 */
class EditChannelLayoutAnimListener implements Animation.AnimationListener {
    final EditChannelListActivity activity;

    EditChannelLayoutAnimListener(EditChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.isDropping = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.hideDragButton();
        activity.showDraggedView();
        // Cleared only after the drag button is hidden and the dragged view is shown, so touches
        // stay blocked until both view changes are done.
        activity.isDropping = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
