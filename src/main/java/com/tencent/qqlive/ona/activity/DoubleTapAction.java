package com.tencent.qqlive.ona.activity;

/** 主页双击 TAB 时触发的动作接口。 */
public interface DoubleTapAction {
    /**
     * Invoked by HomeGestureListener on the hot and recommend tabs.
     */
    void performDoubleTap();
}
