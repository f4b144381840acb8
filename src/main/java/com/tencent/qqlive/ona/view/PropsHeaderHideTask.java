/*
 * Runnable that ends the cheer effect. It clears the cheer view's animation, stops the cheer
 * animation object, and removes the view from layout with GONE.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

/**
 * 任务Runnable，停止动画并隐藏欢呼图标
 * 
 * @see PropsHeaderView#cheerUpView
 * @see PropsHeaderView#cheerAnimation
 */
final class PropsHeaderHideTask implements Runnable {

    final PropsHeaderView header;
    
    PropsHeaderHideTask(PropsHeaderView header) {
        this.header = header;
    }

    @Override
    public void run() {
        header.cheerUpView.clearAnimation();
        header.cheerAnimation.stop();
        header.cheerUpView.setVisibility(View.GONE);
    }
}
