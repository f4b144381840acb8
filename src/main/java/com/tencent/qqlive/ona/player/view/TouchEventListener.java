/*
 * Callback that receives raw motion events from a touch source.
 */
package com.tencent.qqlive.ona.player.view;

import android.view.MotionEvent;

public interface TouchEventListener {
    void onTouch(MotionEvent ev);
}
