/*
 * Records where and when a touch on EditChannelListActivity starts and ends, and which
 * unselected-grid item was pressed. On release it starts the unselected drop.
 */
package com.tencent.qqlive.ona.activity;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlive.ona.utils.AppLog;

/**
 * EditChannelListActivity 的触摸监听器：处理"未选中频道块"的点击。
 *
 * <ul>
 *   <li>ACTION_DOWN：记录 downTime/x/y，命中 unselectedGrid 的子视图时取其 index 作为 pendingUnselectIndex</li>
 *   <li>ACTION_UP：记录 upTime，调用 animateUnselectedDrop</li>
 *   <li>ACTION_CANCEL：记录 upTime</li>
 *   <li>ACTION_MOVE：日志</li>
 * </ul>
 *
 * 守卫条件：任一动画进行中（isAnimating/isDropping/isAnimatingUnselect）或触点不止一个时不响应。
 */
class EditChannelTouchListener implements View.OnTouchListener {
    final EditChannelListActivity activity;

    EditChannelTouchListener(EditChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false here, while any animation flag is set or on multi-touch, leaves every
        // recorded position and time unchanged.
        if (activity.isAnimating || activity.isDropping || activity.isAnimatingUnselect
                || event.getPointerCount() > 1) {
            return false;
        }
        // Raw screen coordinates are stored on the activity and then used for the hit test on
        // unselectedGrid.
        activity.currentX = (int) event.getRawX();
        activity.currentY = (int) event.getRawY();
        boolean hasTargetView = activity.unselectedGrid.getItemViewAt(activity.currentX, activity.currentY) != null;
        switch (event.getAction()) {
            // 0, 1, 2 and 3 are MotionEvent ACTION_DOWN, ACTION_UP, ACTION_MOVE and ACTION_CANCEL.
            // getAction is compared without masking, so pointer actions fall to default.
            case 0:
                AppLog.info("onTouchEventLog", "ACTION_DOWN");
                activity.downTime = System.currentTimeMillis();
                activity.downX = activity.currentX;
                activity.downY = activity.currentY;
                // A down outside every unselected item leaves pendingUnselectIndex at whatever
                // value it held before.
                if (hasTargetView) {
                    activity.pendingUnselectIndex = activity.unselectedGrid.findChildAt(
                            activity.currentX, activity.currentY);
                }
                // Only DOWN returns true. That claims the gesture, so the later MOVE and UP events
                // are delivered to this listener.
                return true;
            case 1:
                AppLog.info("onTouchEventLog", "ACTION_UP");
                activity.upTime = System.currentTimeMillis();
                activity.animateUnselectedDrop();
                return false;
            case 2:
                AppLog.info("onTouchEventLog", "ACTION_MOVE");
                return false;
            case 3:
                AppLog.info("onTouchEventLog", "ACTION_CANCEL");
                // CANCEL records upTime but, unlike UP, starts no drop animation.
                activity.upTime = System.currentTimeMillis();
                return false;
            default:
                return false;
        }
    }
}
