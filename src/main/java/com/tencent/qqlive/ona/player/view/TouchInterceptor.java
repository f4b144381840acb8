package com.tencent.qqlive.ona.player.view;

import android.view.MotionEvent;

/**
 * Used to intercept touch events.
 * <br>触摸事件拦截</br>
 */
public interface TouchInterceptor {

    /**
     * Called on intercept one single touch event.
     * @param motionEvent The MotionEvent.
     */
    boolean interceptTouch(MotionEvent motionEvent);
}
