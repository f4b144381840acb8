/*
 * Pair of callbacks that mark the start and end of a pull gesture.
 */
package com.tencent.qqlive.views;

public interface PullStateListener {
    public void onPullStart();
    public void onPullEnd();
}
