/*
 * Single-method callback receiving an int show value and two boolean flags.
 */
package com.tencent.qqlive.ona.player.view.adapter;

public interface ShowStateListener {
    void onStateChanged(int show, boolean playerInfo, boolean stageType);
}
