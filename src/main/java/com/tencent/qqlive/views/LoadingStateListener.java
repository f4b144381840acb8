/*
 * Pair of callbacks that mark the start and stop of a load.
 */
package com.tencent.qqlive.views;

public interface LoadingStateListener {
    public void onLoadStart();
    public void onLoadStop();
}
