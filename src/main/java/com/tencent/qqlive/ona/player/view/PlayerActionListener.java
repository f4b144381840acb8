/*
 * Callback pair that signals a player control being shown or hidden.
 */
package com.tencent.qqlive.ona.player.view;

public interface PlayerActionListener {
    void onShow();

    void onHide();
}
