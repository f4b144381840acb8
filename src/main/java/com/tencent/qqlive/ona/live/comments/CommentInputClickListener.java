/*
 * Handles taps on the input board's edit field. When an interaction tab exists, it switches to
 * that tab and notifies its chat room fragment. It wires a CommentActionHandler for the post
 * result and opens the comment editor targeted at dataKey.
 */
package com.tencent.qqlive.ona.live.comments;

import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.utils.ToastUtils;

class CommentInputClickListener implements View.OnClickListener {
    final LiveFragment fragment;

    CommentInputClickListener(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.commentAdapter == null) {
            return;
        }

        // refreshTabs sets dataKey and interactionTabIndex together from the first module with
        // modType 2. Without such a module a toast is shown instead.
        if (!TextUtils.isEmpty(fragment.dataKey) && fragment.interactionTabIndex >= 0) {
            // getChartFragment also switches the tab host to the interaction tab, which fires
            // onTabChanged.
            final LiveChartRoomFragment chartRoom = fragment.getChartFragment();
            if (chartRoom != null) {
                chartRoom.notifyNewComments(2);
            }
            fragment.commentAdapter.setPostListener(new CommentActionHandler(this, chartRoom));

            fragment.commentAdapter.setTargetId(fragment.dataKey);
            fragment.commentAdapter.onToggleAction(false, null);
        } else {
            ToastUtils.showToast("参数不足 无法评论", 0);
        }
    }
}
