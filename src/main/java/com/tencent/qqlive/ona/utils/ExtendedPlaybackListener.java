/*
 * Callback that receives an integer state code plus four boolean flags whenever that extended
 * playback state changes.
 */
package com.tencent.qqlive.ona.utils;

public interface ExtendedPlaybackListener {
    void onExtendedStateChanged(int i, boolean z, boolean z2, boolean z3, boolean z4);
}
