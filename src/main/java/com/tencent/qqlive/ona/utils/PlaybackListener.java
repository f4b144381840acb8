/*
 * Callback that receives an integer state code plus three boolean flags whenever the playback
 * state changes.
 */
package com.tencent.qqlive.ona.utils;

public interface PlaybackListener {
    void onPlaybackStateChanged(int i, boolean z, boolean z2, boolean z3);
}
