/*
 * Called by PlayerEventHandler when event code 10004 arrives on the player's bus.
 */
package com.tencent.qqlive.ona.player;

public interface PlayerStopCallback {
    void onPlayerStop();
}
