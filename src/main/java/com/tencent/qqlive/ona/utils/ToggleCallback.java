package com.tencent.qqlive.ona.utils;

/**
 * Told when a feature is switched on or off, e.g. the live page's vote entry.
 */
public interface ToggleCallback {
    void onEnabledChanged(boolean isEnabled);
}
