/*
 * Callbacks for showing and hiding controls, and for play, pause and release.
 */
package com.tencent.qqlive.ona.player.view;

public interface PlayerControlListener {
    void onShowControls();

    void onHideControls();
    
    void onPlay();
    void onPause();
    void onRelease();
}
