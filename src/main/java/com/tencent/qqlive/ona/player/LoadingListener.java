/*
 * Callback told once at the next playback start, after which the player forgets it.
 */
package com.tencent.qqlive.ona.player;

public interface LoadingListener {
    void onStopLoading();
}
