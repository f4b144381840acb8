package com.tencent.qqlive.ona.utils;

/**
 * Receives a yes/no outcome with an optional result object; the live pop-up panels report their
 * hiding through it.
 */
public interface BooleanResultCallback {
    void onResult(boolean result, Object data);
}
