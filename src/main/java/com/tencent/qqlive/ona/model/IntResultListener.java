/*
 * Callback receiving a single int result.
 */
package com.tencent.qqlive.ona.model;

public interface IntResultListener {
    void onResult(int result);
}
