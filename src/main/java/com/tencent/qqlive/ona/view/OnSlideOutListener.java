/*
 * Callback for a finished slide-out gesture, fired from the gesture listener's fling handling.
 */
package com.tencent.qqlive.ona.view;

/**
 * 滑出手势完成时被调用
 */
public interface OnSlideOutListener {
    public void onSlideOut();
}
