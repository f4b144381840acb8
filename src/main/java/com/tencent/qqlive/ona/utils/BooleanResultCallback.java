package com.tencent.qqlive.ona.utils;

/**
 * Receives a yes/no outcome with an optional extra object (a selection, a response), e.g. when a
 * live panel is hidden or a load ends.
 */
public interface BooleanResultCallback {
    void onResult(boolean result, Object info);
}
